/*
 * Helpers for Robolectric tests that drive the app end to end. waitFor pumps the main looper while
 * network replies arrive on other threads, and next, login and quickRegister build on it to follow
 * each activity the app starts. Phone talks straight to the test server over HttpURLConnection
 * with its own session cookie, so a test can set up other users, profiles, uploads and
 * friendships. recordRequests hooks the app's own HTTP client. image, png and PNG supply picture
 * bytes, and findRow, findUser and footer find rows in list views.
 */
package com.zenvolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.ui.AppStartActivity;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.LoginActivity;
import com.zenvolio.app.ui.QuickRegisterActivity;
import com.zenvolio.honey.R;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import java.util.function.Predicate;

/**
 * Drives the app under Robolectric against the API stand-in: runs the main looper while HTTP answers
 * come back, follows the screens the app starts, and makes other users on the stand-in.
 */
public final class TestUtil {
    /**
     * Every Phone registers with this password, so a test can log in as one with
     * login(phone.email, PASSWORD).
     */
    public static final String PASSWORD = "secret123";

    /**
     * Polls the condition for up to 30 seconds of real time and fails with "timed out" after that.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main-looper tasks due in the next 50 ms of simulated time, such as
            // callbacks posted from HTTP threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives background threads time to finish their work between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to start an activity, checks its class and starts it. */
    public static <T extends Activity> T next(Class<T> type) {
        // A one-slot array, since the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // only once.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Builds the activity from that intent and runs setup, which takes it through create,
        // start and resume.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers a user on the stand-in, as another phone would. */
    public static Phone createUser(String email, String nickname) {
        return new Phone(email, nickname);
    }

    public static String uniqueEmail(String name) {
        // nanoTime makes each address differ from the last, so repeated runs do not clash on
        // registration.
        return name + System.nanoTime() + "@test.example";
    }

    /** From the launcher through the login screen, typing the account and password, to the home screen. */
    public static HomeActivity login(String email, String password) {
        // The launcher is built only for the intent it starts, which next then picks up.
        Robolectric.buildActivity(AppStartActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edit_account, email);
        type(login, R.id.edit_password, password);
        // The click sends the login request; next waits until the reply leads to the home screen.
        login.findViewById(R.id.btn_login).performClick();
        HomeActivity home = next(HomeActivity.class);
        assertNotNull(home);
        return home;
    }

    /** From the launcher through login's quick register link (nickname, female) to the home screen. */
    public static HomeActivity quickRegister(String nickname) {
        Robolectric.buildActivity(AppStartActivity.class).setup();
        next(LoginActivity.class).findViewById(R.id.txt_quick_register).performClick();
        QuickRegisterActivity quick = next(QuickRegisterActivity.class);
        type(quick, R.id.edit_nickname, nickname);
        quick.findViewById(R.id.rb_female).performClick();
        quick.findViewById(R.id.btn_register).performClick();
        return next(HomeActivity.class);
    }


    /** Puts a small JPEG named name on the device, as the gallery, camera or crop app would; its colour follows the name. */
    public static File image(Context context, String name) {
        try {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Color(int) uses the low 24 bits as RGB, so one name always gives the same colour and
            // different names usually differ.
            g.setColor(new Color(name.hashCode()));
            g.fillRect(0, 0, 64, 64);
            // Saved in the app's files directory under the given name.
            File file = new File(context.getFilesDir(), name);
            ImageIO.write(image, "jpg", file);
            return file;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String enc(String s) {
        try {
            // Form-encodes a value for the request bodies, e.g. a space becomes "+" and "@"
            // becomes "%40".
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A 1x1 PNG image. */
    public static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A black PNG image of the given size, so a test can tell which image a view shows. */
    public static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A new BufferedImage is all zeros, so only the size tells two results apart.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The list position (headers counted) of the first item that match accepts, or -1. */
    public static int findRow(ListView list, Predicate<Object> match) {
        // getItemAtPosition counts header rows, so the result fits calls that take list positions.
        for (int i = 0; i < list.getCount(); i++) {
            if (match.test(list.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The list position (headers counted) of the row showing user userid, or -1. */
    public static int findUser(ListView list, int userid) {
        // Matches only BaseUserEntity rows; other row types are skipped.
        return findRow(list, o -> o instanceof BaseUserEntity && ((BaseUserEntity) o).userid == userid);
    }

    /** The load-more footer of a pull list. */
    public static View footer(ListView list) {
        // The adapter of a list with a footer covers the footer as its last position; the footer's
        // first child is returned.
        return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Runs loadMore once while the phone is off the network, then once back on it. */
    public static void loadMoreOfflineThenOnline(Runnable loadMore) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes getActiveNetworkInfo return null during the first run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        loadMore.run();
        // The saved info is put back for the second run.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        loadMore.run();
    }

    /** Records each request the app's HTTP client sends from now on, as "POST https://host/path" (a GET with its query). */
    public static List<String> recordRequests() {
        try {
            // Calls ApiClient.getClient through reflection, with access checks turned off, to get
            // its AsyncHttpClient instance.
            Method client = ApiClient.class.getDeclaredMethod("getClient", Context.class, boolean.class);
            client.setAccessible(true);
            AsyncHttpClient http = (AsyncHttpClient) client.invoke(null, RuntimeEnvironment.getApplication(), false);
            // Copy-on-write, because the interceptor adds from HTTP worker threads while the test
            // reads; the interceptor runs before each request and records the method, the target
            // host and the request URI, which includes a GET's query.
            List<String> sent = new CopyOnWriteArrayList<>();
            ((DefaultHttpClient) http.getHttpClient()).addRequestInterceptor((request, context) -> sent.add(request.getRequestLine().getMethod()
                    + " " + context.getAttribute(ExecutionContext.HTTP_TARGET_HOST) + request.getRequestLine().getUri()));
            return sent;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Another user's phone on the stand-in: registers, then calls the API with that user's session cookie. */
    public static final class Phone {
        public final String email;
        public final int userid;
        /**
         * The session cookie as name=value, set from the latest Set-Cookie reply; null until one
         * arrives.
         */
        String cookie;

        public Phone(String nickname) {
            // Each such phone gets a fresh address from uniqueEmail.
            this(uniqueEmail("phone"), nickname);
        }

        Phone(String email, String nickname) {
            this.email = email;
            // Registers with sex=1 and reads data.userid from the reply; a reply without data
            // throws.
            userid = call("https://app.example/api/user/register", "email=" + enc(email) + "&password=" + PASSWORD
                    + "&nickname=" + enc(nickname) + "&sex=1").optJSONObject("data").optInt("userid");
        }

        public JSONObject call(String url, String form) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // setDoOutput makes the request a POST with the form as its body.
                c.setDoOutput(true);
                if (cookie != null) {
                    // Sends the session from earlier calls; the first call, registration, goes
                    // without one.
                    c.setRequestProperty("Cookie", cookie);
                }
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
                // getInputStream throws on an HTTP error status, which ends up as a
                // RuntimeException.
                try (InputStream in = c.getInputStream()) {
                    String set = c.getHeaderField("Set-Cookie");
                    // Keeps only the part before the first ";", dropping attributes such as path;
                    // with no Set-Cookie the old cookie stays.
                    cookie = set != null ? set.split(";")[0] : cookie;
                    return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /** Uploads an avatar and sets a role, as the profile screen does, so SessionManager.checkUsable lets the user post. */
        public void completeProfile() {
            // The upload runs first, and its fileid goes into the form.
            call("http://service.example/api/user/update", "avatarfileid=" + upload(PNG) + "&role=" + enc("学生"));
        }

        /** Uploads an image to the stand-in (multipart "file"); answers its fileid. */
        public int upload(byte[] image) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/api/upload/image").openConnection();
                c.setDoOutput(true);
                // Uses the session cookie from earlier calls.
                c.setRequestProperty("Cookie", cookie);
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
                // A hand-built multipart body: one part named file under boundary b0, the raw
                // image bytes, then the closing boundary.
                c.getOutputStream().write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                c.getOutputStream().write(image);
                c.getOutputStream().write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
                return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("data").optInt("fileid");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /** Asks the other for friendship; the other accepts on its phone. */
        public void befriend(Phone other) {
            // This phone sends the request, then the other phone lists its incoming requests.
            call("http://app-server.example/api/friend/reqadd", "userid=" + other.userid);
            JSONArray list = other.call("http://app-server.example/api/friend/reqlist", "").optJSONObject("data").optJSONArray("list");
            // Takes the first listed request, so the other phone must have no older pending
            // request, or the wrong one is accepted.
            int requestid = list.optJSONObject(0).optInt("requestid");
            other.call("http://app-server.example/api/friend/reqaccept", "requestid=" + requestid + "&type=1");
        }
    }
}
