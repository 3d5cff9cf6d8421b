/*
 * Base class for the Robolectric tests. Before each test it resets the static state the app keeps
 * across screens, reinstalls WorkManager through its initializer provider and marks the first-run
 * prompts as handled. After each test it stops the tracking server if one was started. Tests also
 * get a local tracking server fed from a temp copy of the data file, and two helpers that pump the
 * paused main looper: settle() until nothing has run for ten steps, and waitForText() until a text
 * shows.
 */
package com.valdara.rastreiocorreios;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;

import app.ads.InterstitialAds;
import app.ads.NativeAdLoader;
import app.billing.BillingManager;
import app.dao.PackageDao;
import app.session.SessionManager;
import app.tracking.UpdateTask;
import com.android.billingclient.api.BillingClient;
import config.RemoteConfigSetup;
import consulta.ConsultaService;
import servers.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test on a fresh install: the process-wide state the app keeps is cleared, WorkManager
 * is set up as its provider would be, and the first-run dialogs count as seen unless a test asks
 * for them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set only by startTrackingServer; null means there is no server to stop after the test.
     */
    public HttpServer trackingServer;
    public File trackingData;

    @Before
    public void freshInstall() throws Exception {
        // Frames run only as settle() steps the clock, so endless animations (spinners) cannot
        // run the clock away; with a spoken-feedback service on, snackbars show without animation.
        ShadowChoreographer.setPaused(true);
        AccessibilityServiceInfo spoken = new AccessibilityServiceInfo();
        spoken.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(spoken));
        // Static holders the app fills lazily; left over from an earlier test, they would carry
        // its database, session, billing client, purchases, update flag, preloaded ads and remote
        // config into the next one.
        PackageDao.databaseHelper = null;
        PackageDao.readableDatabase = null;
        PackageDao.writableDatabase = null;
        SessionManager.instance = null;
        BillingManager.billingClient = null;
        BillingClient.clearPurchases();
        UpdateTask.isUpdating = false;
        NativeAdLoader.preloaded.clear();
        InterstitialAds.interstitialAd = null;
        RemoteConfigSetup.instance = null;
        // Starts false, so ads count as enabled only if the app's startup turns them on.
        MyApplication.adsEnabled = false;
        // WorkManager keeps its instance in these static fields; clearing them by reflection lets
        // the initializer provider below build a new instance for this test's application.
        for (String instance : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(instance);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.valdara.rastreiocorreios.workmanager-init");
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both flags are stored before any activity reads them.
        context.getSharedPreferences("baterry_optimization_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("baterry_optimization_setting_key", false).commit();
        context.getSharedPreferences("RB_TUTORIAL", Context.MODE_PRIVATE).edit().putBoolean("RB_TUTORIAL_KEY", true).commit();
    }

    @After
    public void stopServers() {
        if (trackingServer != null) {
            trackingServer.stop(0);
        }
    }

    /** Serves a copy of the tracking data file, which the test may change. */
    public void startTrackingServer() throws Exception {
        // Each test serves its own copy, so edits a test makes never reach the file under stubs.
        trackingData = File.createTempFile("rastreio", ".json");
        Files.copy(new File("stubs/data/rastreio.json").toPath(), trackingData.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The port is read back from the started server rather than assumed.
        trackingServer = TrackingServer.start(0, trackingData);
        ConsultaService.baseUrl = "http://localhost:" + trackingServer.getAddress().getPort();
    }

    /**
     * Runs what the app posts until the text shows under the view. It is checked as soon as it
     * can show, since a message leaves the screen after a while.
     */
    public static void waitForText(View root, String text) throws InterruptedException {
        // At most 500 rounds of 16 ms of looper time plus 20 ms of real sleep, about 18 s of wall
        // time, before it fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Checked after every step, so a message is seen before it times out and leaves the
            // screen.
            if (AddPackageTest.shows(root, text)) {
                return;
            }
            // The real sleep lets background threads finish and post their results to the main
            // looper.
            Thread.sleep(20);
        }
        throw new AssertionError("\"" + text + "\" never showed");
    }

    /** Runs what the app posts, a frame at a time, until its background work has ended. */
    public static void settle() throws InterruptedException {
        // Ends only after ten steps in a row found the main looper idle before advancing it, and
        // any step with queued work resets the count. Example: if work is queued only at steps 1
        // and 3, the loop ends after step 13.
        for (int quiet = 0; quiet < 10; ) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            quiet = ran ? 0 : quiet + 1;
            // 30 ms of real time per step lets worker threads post their results, which advancing
            // the paused looper alone would not wait for.
            Thread.sleep(30);
        }
    }
}
