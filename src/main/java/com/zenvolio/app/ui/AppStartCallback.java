/*
 * Handles the startup config request for AppStartActivity. A code 0 response is parsed into a
 * ConfigEntity and saved through AppConfig. onFinish marks the config as loaded and calls
 * navigateNext only if splashAdShown is already true.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.AppConfig;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.ConfigEntity;
import com.zenvolio.app.navigation.AppLogger;

final class AppStartCallback extends ApiResponseHandler {
    final AppStartActivity appStartActivity;

    AppStartCallback(AppStartActivity activity, Context context) {
        super(context);
        this.appStartActivity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        try {
            // Other codes, API errors and failures save nothing. A parse or save exception is only
            // logged, so onFinish still lets startup go on.
            if (response.code == 0) {
                ConfigEntity config = response.getDataObject(ConfigEntity.class);
                AppConfig.saveConfig(config);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    @Override
    public final void onApiError(ApiResponse response) {
    }

    @Override
    public final void onFailure(String message, Throwable error) {
    }

    @Override
    public final void onFinish() {
        this.appStartActivity.setConfigLoaded(true);
        if (this.appStartActivity.splashAdShown)
            this.appStartActivity.navigateNext();
    }
}
