/*
 * Runs the app under Robolectric from its launcher entry and reports the screen it ends on. It
 * starts the backend, launches the splash activity with a MAIN/LAUNCHER intent, advances the main
 * looper, then moves to whatever activity the splash started. If the start.user property is set
 * and that screen is the login activity, it fills in the form, taps login and moves on once
 * another activity has started. It prints the final screen's class and texts, then lays its decor
 * view out at 1080×1920 and saves it as a PNG.
 */
package com.veltatro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The README's start command: the program as Android starts it (the manifest's Application, then
 * the launcher activity and on), against the stand-in server. Prints the screen it reaches and
 * writes a picture of it to target/start-screen.png. With -Dstart.user and -Dstart.password it logs
 * in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppRunner.startBackend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.veltatro.android", SplashActivity.class.getName());
        Activity screen = AppRunner.launch(SplashActivity.class, launcher);
        // Runs main-looper tasks due within 1100 ms, so that anything the splash posts with a
        // delay up to that long has run before next follows the activity it started.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        screen = AppRunner.next(screen);

        String user = System.getProperty("start.user");
        // If start.password is missing, the password field gets an empty string.
        if (user != null && screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.edit_user_name)).setText(user);
            ((EditText) screen.findViewById(R.id.edit_passwd)).setText(System.getProperty("start.password", ""));
            AppRunner.click(screen.findViewById(R.id.btn_login));
            // The lambda needs an effectively final copy, since screen is reassigned below.
            final Activity login = screen;
            AppRunner.waitUntil(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
            screen = AppRunner.next(screen);
        }

        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRunner.texts(screen)) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // EXACTLY specs force the decor view to this size; the same width and height then size the
        // ARGB_8888 bitmap it is drawn into.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist. PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }
}
