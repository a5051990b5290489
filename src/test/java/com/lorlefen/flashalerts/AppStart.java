package com.lorlefen.flashalerts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts an app under Robolectric as the launcher does, lets the splash run out, follows the
 * activities it starts and saves a PNG of each screen under target/start/. Not a test: its name
 * keeps it out of the normal run; the README names the command for each app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void flashAlerts() throws Exception {
        start("flash-alerts", com.lorlefen.flashalerts.activities.SplashActivity.class);
    }

    @Test
    public void speakerBooster() throws Exception {
        start("speaker-booster", evbetra.app.speakerlouder90.activities.SplashActivity.class);
    }

    private void start(String app, Class<? extends Activity> launcher) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            save(activity.getWindow().getDecorView(), app + "-" + screen + "-" + type.getSimpleName());
            intent = null;
            // A splash hands over after a few seconds of its own timer.
            for (int waited = 0; intent == null && waited < 8000; waited += 100) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // a system screen (e.g. a permission request), not one of the app's
                }
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
