/*
 * Shakes the phone through the shadowed accelerometer. The first reading opens nothing, and each
 * of the next five, spaced more than a second apart, opens a list of other users and leaves a 500
 * ms vibration. A sixth shake is refused with a dialog and opens no screen. The attempt count it
 * fills is the one SharkRecordTest checks.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SharkTest {
    /** A shake past the threshold vibrates and lists random others; five replies fill the window, so the sixth shake is refused. */
    @Test
    public void shakingListsRandomOthersUntilTheSixthShakeIsRefused() throws Exception {
        // An extra user is created so that the shake always has someone else to list.
        new TestUtil.Phone("被摇到的");
        String email = TestUtil.uniqueEmail("shark");
        TestUtil.createUser(email, "摇一摇");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_discover).performClick();
        home.findViewById(R.id.discover_shark).performClick();
        SharkActivity shark = TestUtil.next(SharkActivity.class);
        SensorManager sensors = (SensorManager) shark.getSystemService(Context.SENSOR_SERVICE);
        // ShadowSensor makes an accelerometer instance, and the shadow SensorManager sends events
        // built for it to the listeners the activity registered.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {12, 0, 9.8f}).build());
        // peekNextStartedActivity leaves the queue as it is, and null here shows the first reading
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        for (int shake = 1; shake <= 5; shake++) {
            // The sleep is in real time, so readings arrive more than a second apart.
            Thread.sleep(1100);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, -14, 9.8f}).build());
            // TestUtil.next takes the list screen that this shake opened. If a shake opened
            // nothing, the loop would fail here.
            ListView list = TestUtil.next(SharkListActivity.class).findViewById(R.id.list_xlist);
            assertTrue(list.getCount() > 2);
        }
        Vibrator vibrator = (Vibrator) shark.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator shadow holds the length of the last vibration, and each accepted shake asks
        // for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        Thread.sleep(1100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {14, 0, 9.8f}).build());
        // The sixth shake is refused with a dialog, and the final assert shows no list screen was
        // queued.
        assertEquals("手(yi)太(gao)快(chao)了，晚点再来试试...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
