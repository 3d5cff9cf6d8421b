/*
 * Splash activity that decides whether ads are shown, then moves on either to the main screen or
 * to a web link in the browser. onCreate subscribes to a messaging topic and connects billing. The
 * billing callbacks set the global MyApplication.adsEnabled flag and then either navigate straight
 * away after an ad-removal purchase or call init. init preloads ads, loads a splash interstitial
 * and schedules a 16-second timeout, handing this activity to the load callback and the timer
 * task. Navigation only happens while the window is on screen, and onResume retries it after a
 * pause.
 */
package com.valdara.rastreiocorreios;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.ads.AdUnitId;
import app.ads.NativeAdLoader;
import app.adapter.EncomendaAdapter;
import app.billing.BillingContext;
import app.billing.BillingManager;
import app.ui.listeners.SplashLoadCallback;
import app.ui.listeners.SplashTimerTask;

import com.valdara.rastreiocorreios.models.configApp.ConfigRastreioBlack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

public class SplashScreen extends AppCompatActivity implements BillingContext.BillingListener {

    public BillingManager billingManager;

    /**
     * When non-null, onResume shows this interstitial instead of navigating.
     */
    public InterstitialAd interstitialAd;

    public Timer timeoutTimer;

    /**
     * Set on every pause, so that the next resume navigates onward when no interstitial is
     * waiting.
     */
    public Boolean pendingNavigation = false;


    @Override
    public void onBillingReady() {}


    @Override
    public void onPurchasesUpdated() {
        try {
            // Buyers of this product skip ad loading entirely and leave the splash at once.
            if (this.billingManager.hasPurchased("remover_propaganda_definitivo")) {
                MyApplication.adsEnabled = false;
                navigateNext();
            } else {
                MyApplication.adsEnabled = true;
                init();
            }
        }catch (Exception exception) {
            Log.e("SplashScreen", "Falha ao verificar o sistema de compras", exception);
            MyApplication.adsEnabled = true;
            init();
        }
    }

    @Override
    public void onBillingError(int errorCode) {
        MyApplication.adsEnabled = true;
        init();
    }

    public final void init() {
        ConfigRastreioBlack configRastreioBlack = ConfigRastreioBlack.getInstance();

        // Native ads are preloaded only when the remote config selects native list ads, with one
        // ad for each of the three list ad units.
        if (configRastreioBlack.getAds().getTipoListaAds() == EncomendaAdapter.AdType.NATIVE) {
            new NativeAdLoader(AdUnitId.NATIVE_LISTA_TODOS.toString(), this).preloadAds(1);
            new NativeAdLoader(AdUnitId.NATIVE_LISTA_PENDENTES.toString(), this).preloadAds(1);
            new NativeAdLoader(AdUnitId.NATIVE_LISTA_ENTREGUES.toString(), this).preloadAds(1);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                AdUnitId.INTERSTITIAL_SPLASHSCREEN.toString(),
                adRequest,
                new SplashLoadCallback(this));

        timeoutTimer = new Timer();
        // The 16000 ms delay is 16 seconds; the task runs unless onPause cancels the timer first.
        // A cancelled Timer cannot be rescheduled, which is why each call creates a new one.
        timeoutTimer.schedule(new SplashTimerTask(this), 16000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        FirebaseMessaging.getInstance().subscribeToTopic("com.valdara.rastreiocorreios");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        billingManager = new BillingManager(this, this);
        billingManager.connect();

    }

    @Override
    public void onPause() {
        if (timeoutTimer != null)
            timeoutTimer.cancel();

        pendingNavigation = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else if (pendingNavigation) {
            navigateNext();
        }

    }


    public final boolean hasLinkExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            String link = intent.getStringExtra("link");
            // Only links starting with "http" count, which matches the extra that
            // MyFirebaseMessagingService attaches for web links.
            return link != null && link.startsWith("http");
        }
        return false;
    }

    public final void navigateNext() {
        if (hasLinkExtra()) {
            openLinkInBrowser();
        } else {
            openMainActivity();
        }
    }

    public final void openMainActivity() {
        // isShown is false while the activity is in the background, so calls made then do nothing
        // and are retried through pendingNavigation in onResume. The link check stops the main
        // screen from opening when the intent carries a web link.
        if (getWindow().getDecorView().isShown() && !hasLinkExtra()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    public final void openLinkInBrowser() {
        if (getWindow().getDecorView().isShown()) {
            String link = getIntent().getStringExtra("link");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing back from the browser
            // does not return to it.
            finish();
        }
    }

}
