/*
 * Listens to the accelerometer while the screen is resumed and treats a strong reading on the x or
 * y axis as a shake, rate-limited through lastShakeTime. Each accepted shake vibrates. If the
 * SharkRecord allows another attempt, it posts a random-list request with a SharkLookupCallback;
 * otherwise it shows an out-of-energy dialog. loadCachedList and cacheKey give access to the
 * per-user cache entry that SharkListActivity reads to display results.
 */
package com.zenvolio.app.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.NotificationUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;

public class SharkActivity extends BaseLoginActivity implements SensorEventListener, View.OnClickListener {

    private SensorManager sensorManager;
    /** 后退 */
    ImageButton backButton = null;
    /** 标题 */
    TextView titleText = null;

    /**
     * Loaded lazily on the first accepted shake, then reused for the life of this activity.
     */
    SharkRecord energy = null;
    /**
     * Time of the last accepted shake. It is null until the first one, so the first strong reading
     * always passes the time check.
     */
    private Date lastShakeTime = null;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_back:
            this.finish();
            break;
        default:
            break;
        }
    }

    /**
     * Returns the parsed cached list for the current user. Returns null when nothing is cached or
     * when loading or parsing throws; the exception is only printed.
     */
    public static UserListEntity loadCachedList(Context context) {
        try {
            String json = CacheUtil.loadString(context, cacheKey());
            if (json != null) {
                return JsonUtil.fromJson(json, UserListEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized so that overlapping calls cannot both create the record. If no stored record
     * loads, a fresh SharkRecord is used instead.
     */
    private synchronized void requestRandomList() {
        if (energy == null) {
            energy = SharkRecord.loadRecord();
        }
        if (energy == null) {
            energy = new SharkRecord();
        }
        if (energy.canAttempt()) {
            // Vibration happens on both branches, so every accepted shake is felt even when the
            // attempt is refused.
            NotificationUtil.vibrate(context, 500L);
            SharkLookupCallback callback = new SharkLookupCallback(this, context);
            ApiClient.post(context, "http://app.example/api/discover/randomlist", new RequestParams(), callback);
        } else {
            NotificationUtil.vibrate(context, 500L);
            ViewUtil.showDialog(context, "体力不足！！！", "手(yi)太(gao)快(chao)了，晚点再来试试...");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shark);
        titleText = (TextView) this.findViewById(R.id.actionbar_title);
        titleText.setText("么么搭");
        backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        // Unregistering here and in onStop pairs with the registration in onResume, so readings
        // stop whenever the screen leaves the foreground.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        TCAgent.onResume(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        float[] values = event.values;

        if (type == Sensor.TYPE_ACCELEROMETER) {
            // Threshold of 13 m/s² on the x or y axis only; the z axis is ignored. For example, an
            // x reading of -14 counts, while 12 on both axes does not.
            if (Math.abs(values[0]) >= 13 || Math.abs(values[1]) >= 13) {
                // A shake is accepted when there was none before, or when the last one is no later
                // than the time returned by DateUtil.getSecondsAgo(-1). The timestamp is updated
                // before the request so later readings are measured from this shake.
                if (lastShakeTime == null || lastShakeTime.getTime() <= DateUtil.getSecondsAgo(-1).getTime()) {
                    lastShakeTime = DateUtil.getNow();
                    requestRandomList();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);
    }

    /**
     * The key ends with the session's user id, so each user's cached results are kept apart.
     */
    static String cacheKey() {
        return "api_discover_random_list_" + SessionManager.getUserId();
    }

}
