/*
 * A single test walks a chain of at most six activities. Each one is built from the class named in
 * the current intent, brought up and focused, given time for network answers, captured, and the
 * intent it started next becomes the following step. Before the walk, the app's API and upload
 * hosts point at a backend started locally, and every permission the manifest requests is granted.
 * The backend is stopped at the end.
 */
package com.quaravel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app from its launcher under Robolectric against the backend stand-in with the
 * sample data in stubs/server/data, follows each activity that gets started, writes each screen to
 * target/screens/&lt;Activity&gt;.png and prints each screen's class and the texts that it shows.
 * Run with: mvn -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = new BackendStandIn().start().load(new File("stubs/server/data"));
        Apis.HOST = backend.url();
        ImageUpLoader.UPLOAD_HOST = backend.host();
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Grants every permission the manifest requests, so the app's runtime permission checks
        // pass.
        shadowOf(app).grantPermissions(permissions);

        // The launcher intent names the first activity; a null intent would skip the loop
        // entirely.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // The limit of six pages ends the walk even when each page keeps starting another.
        for (int i = 0; i < 6 && intent != null; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().windowFocusChanged(true).get();
            settle();
            show(activity, screens);
            // Only the last activity this page started is followed, and null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        backend.stop();
    }

    /** Runs the main looper past the screen's timers, letting the stand-in's answers come in. */
    static void settle() throws InterruptedException {
        // Thirty rounds move the looper's clock on by 6 seconds in all, while sleeping about 1.5
        // seconds of real time so the backend's threads can answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    static void show(Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // still gets a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + " (" + dir + "/" + name + ".png)");
        System.out.println("   " + String.join(" | ", texts));
    }

    static void collectTexts(View view, List<String> texts) {
        // A hidden view contributes nothing, and neither does anything beneath it.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. TextView subclasses such as Button are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so that each screen's texts print on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
