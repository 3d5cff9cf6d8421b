/*
 * Follows the app's activity chain under Robolectric. Each activity is built from the intent the
 * one before it started, settle drains the main looper, and show then prints the visible texts and
 * saves a PNG. The order matters because answers that the stubs post reach the app only when the
 * looper runs. The chain ends at a null intent, at an intent without a component, or after ten
 * screens.
 */
package com.valdara.rastreiocorreios;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as the host: creates the WorkManager
 * provider, sends the launcher intent to SplashScreen and follows every activity the app starts.
 * Each screen is written to target/screens/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Done before any activity exists, as Android creates providers first.
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.valdara.rastreiocorreios.workmanager-init");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.valdara.rastreiocorreios", SplashScreen.class.getName());
        Activity activity = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            settle();
            show(activity, screen);
            // Takes one started intent off Robolectric's record, so each screen leads to at most
            // one next screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Runs what the app posted until its background work has ended. */
    public static void settle() throws InterruptedException {
        // Ends after ten passes in a row find nothing queued, about 500 ms of quiet at 50 ms each.
        // A pass that ran work resets the count to zero.
        for (int quiet = 0; quiet < 10; ) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // createBitmap throws on zero width or height, so the window must be laid out by now.
        // These qualifiers give a display of 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The screen number keeps the names apart: SplashScreen seen as screens 1 and 3 gives
        // 1-SplashScreen.png and 3-SplashScreen.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels print as well. Empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
