package com.valdara.rastreiocorreios;

import android.content.Context;
import android.os.Looper;

import androidx.work.impl.WorkManagerInitializer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    public HttpServer trackingServer;
    public File trackingData;

    @Before
    public void freshInstall() throws Exception {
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
        MyApplication.adsEnabled = false;
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.valdara.rastreiocorreios.workmanager-init");
        Context context = RuntimeEnvironment.getApplication();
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
        trackingData = File.createTempFile("rastreio", ".json");
        Files.copy(new File("stubs/data/rastreio.json").toPath(), trackingData.toPath(), StandardCopyOption.REPLACE_EXISTING);
        trackingServer = TrackingServer.start(0, trackingData);
        ConsultaService.baseUrl = "http://localhost:" + trackingServer.getAddress().getPort();
    }

    /** Runs what the app posted until its background work has ended. */
    public static void settle() throws InterruptedException {
        Start.settle();
    }
}
