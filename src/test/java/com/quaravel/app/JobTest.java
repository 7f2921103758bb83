package com.quaravel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.server.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * Base of the job tests: the backend stand-in with the sample data (stubs/server/data), the app
 * pointed at it, the manifest's permissions granted, and the app's process-wide singletons cleared
 * so that each test starts as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    private static BackendStandIn current;
    protected BackendStandIn backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn().start().load(new File("stubs/server/data"));
        current = backend;
        Apis.HOST = backend.url();
        ImageUpLoader.UPLOAD_HOST = backend.host();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        delete(new File(Constants.BasePath));
    }

    /** The app's files (Constants.BasePath) outlive a test's storage folder: clear them as a new install would. */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        for (String name : new String[] {"utils.PreferenceHelper", "models.UserInfo", "data.sql.DatabaseHelper",
                "http.HttpStringRequest", "core.ScreenManager", "core.ListenerManager", "core.MyInterfaceManager",
                "core.ChatInterfaceManager", "core.MyDataUpdateListenerManager", "utils.ChatUtils",
                "utils.ImageLoaderUtils"}) {
            for (Field f : Class.forName("com.quaravel.app." + name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The text of a sample answer file in stubs/server/data. */
    protected static String sample(String file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(new File("stubs/server/data", file).toPath()), "UTF-8");
    }

    /** Stores the sample user (User/login's answer) as the app does after a login. */
    protected void loggedIn() throws Exception {
        String json = sample("User.login.json").replace("${host}", backend.host());
        org.json.JSONObject data = new org.json.JSONObject(json).getJSONObject("data");
        PreferenceHelper.putString("hx_username", data.getString("hx_uname"));
        PreferenceHelper.putString("hx_nickname", data.getString("hx_nickname"));
        PreferenceHelper.putString("hx_password", data.getString("hx_password"));
        new com.google.gson.Gson().fromJson(data.toString(), UserInfo.class);
        UserInfo.getInstance().commit();
    }

    /**
     * Runs the main looper, letting the stand-in's answers (delivered on it by Volley) come in: at least
     * 15 rounds, and on while the stand-in is answering or has answered within the last 300 ms.
     */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 15 || (i < 300 && current.busy(300)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        return open(cls, new Intent(app, cls));
    }

    /** Opens the activity that the given one started last, as Android would. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }
}
