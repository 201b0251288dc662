/*
 * Keeps the logged-in user and a few settings in a preferences store named session, with the user
 * also cached in a static field. The user is saved as JSON encrypted with CryptoUtil. It is read
 * back lazily by getLoginUser whenever the cache is empty, and isLoggedIn, getUserId and
 * checkUsable all go through that call. Values stored with putData and getData are encrypted the
 * same way.
 */
package com.zenvolio.app.navigation;

import android.content.Context;

import com.zenvolio.app.AppContext;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.PrefsHelper;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.util.CryptoUtil;
import com.zenvolio.util.StringUtils;

public final class SessionManager {

    private static PrefsHelper store = null;

    private static LoginUserEntity loginUser = null;

    public static void setLoginUser(LoginUserEntity user) {
        loginUser = user;

        // A null user is written as an empty string instead of encrypted JSON.
        String userData = "";
        if (user != null) {
            userData = JsonUtil.toJson(user);
            // setLoginUser, getLoginUser, putData and getData use this same key string, so all
            // must change together or stored values can no longer be decrypted.
            userData = CryptoUtil.encrypt(userData, "bWlkdWJpIHNlc3Npb24ga2V5");
        }

        getSessionStore().putString("login_user", userData);
    }

    public static LoginUserEntity getLoginUser() {
        if (loginUser == null) {
            String userData = getSessionStore().getString("login_user", null);
            if (!StringUtils.isEmpty(userData)) {
                userData = CryptoUtil.decrypt(userData, "bWlkdWJpIHNlc3Npb24ga2V5");
                loginUser = JsonUtil.fromJson(userData, LoginUserEntity.class);
            }
        }
        return loginUser;
    }

    public static boolean isLoggedIn() {
        return (getLoginUser() != null);
    }

    public static void clearLoginUser() {
        loginUser = null;
        getSessionStore().putString("login_user", null);
    }

    public static int getUserId() {
        LoginUserEntity user = getLoginUser();
        return (user == null) ? 0 : user.userid;
    }

    public static void setNotifyEnabled(boolean enabled) {
        getSessionStore().putBoolean("setting_is_notify", enabled);
    }

    public static boolean isNotifyEnabled() {
        return getSessionStore().getBoolean("setting_is_notify", true);
    }

    public static void setVisitCount(int count) {
        getSessionStore().putInt("visit_count", count);
    }

    public static int getVisitCount() {
        return getSessionStore().getInt("visit_count", 0);
    }

    public static void putData(String key, String value) {
        // For example putData("city", v) stores under data_city, which keeps such keys apart from
        // fixed ones like login_user. An empty value is stored without encryption.
        key = "data_" + key;
        if (!StringUtils.isEmpty(value)) {
            value = CryptoUtil.encrypt(value, "bWlkdWJpIHNlc3Npb24ga2V5");
        }
        getSessionStore().putString(key, value);
    }

    public static String getData(String key) {
        key = "data_" + key;
        String value = getSessionStore().getString(key, null);
        if (!StringUtils.isEmpty(value)) {
            value = CryptoUtil.decrypt(value, "bWlkdWJpIHNlc3Npb24ga2V5");
        }
        return value;
    }

    /**
     * Checks in order: no user shows a toast, and an unregistered user gets a dialog leading to
     * quick account. A user missing avatar or role gets a dialog leading to the profile. Only a
     * registered user with both returns true.
     */
    public static boolean checkUsable(Context context) {
        boolean available = false;
        LoginUserEntity user = getLoginUser();
        if (user == null) {
            ViewUtil.showToast(context, "尚未登录或者网络异常！");
        } else if (user.isNotAccount()) {
            ViewUtil.showDialog(context, "你尚未注册", "你必须注册，才能使用此功能", new GoQuickAccountListener(context), "现在去注册");
        } else {
            if (StringUtils.isEmpty(user.avatar) || StringUtils.isEmpty(user.role)) {
                ViewUtil.showDialog(context, "你的资料尚未完善", "请完善资料才能使用此功能：\n1.上传头像\n2.设置角色\n", new GoProfileListener(context), "现在去设置");
            } else {
                available = true;
            }
        }
        return available;
    }

    /**
     * Created on first use from the AppContext instance, not from any caller's context.
     */
    private static PrefsHelper getSessionStore() {
        if (store == null) {
            store = new PrefsHelper(AppContext.getInstance(), "session");
        }
        return store;
    }
}
