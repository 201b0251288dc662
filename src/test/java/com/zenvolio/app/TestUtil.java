package com.zenvolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenvolio.app.ui.AppStartActivity;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.LoginActivity;
import com.zenvolio.honey.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric against the API stand-in: runs the main looper while HTTP answers
 * come back, follows the screens the app starts, and makes other users on the stand-in.
 */
public final class TestUtil {
    public static final String PASSWORD = "secret123";

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to start an activity, checks its class and starts it. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers a user on the stand-in, as another phone would; answers the raw JSON. */
    public static String createUser(String email, String nickname) {
        return call("https://app.example/api/user/register", "email=" + enc(email) + "&password=" + PASSWORD
                + "&nickname=" + enc(nickname) + "&sex=1");
    }

    public static String uniqueEmail(String name) {
        return name + System.nanoTime() + "@test.example";
    }

    /** From the launcher through the login screen, typing the account and password, to the home screen. */
    public static HomeActivity login(String email, String password) {
        Robolectric.buildActivity(AppStartActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edit_account, email);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        HomeActivity home = next(HomeActivity.class);
        assertNotNull(home);
        return home;
    }

    static String call(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
