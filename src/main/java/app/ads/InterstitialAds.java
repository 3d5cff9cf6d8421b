/*
 * Holds at most one splash interstitial in a static field. loadInterstitial fills or clears it
 * asynchronously, and showInterstitial uses it up, so a caller must load again before another show
 * can do anything.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one loaded interstitial, shown at most once; without one, showInterstitial does nothing.
 */
public class InterstitialAds {

    /**
     * Shared by every screen. Null means no ad is ready: none was loaded, the load failed, or the
     * ad was already shown.
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Activity activity) {
        InterstitialAd.load(activity, AdUnitId.INTERSTITIAL_SPLASHSCREEN.toString(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failed load also drops any ad kept from an earlier successful load.
                        interstitialAd = null;
                    }
                });
    }

    public static void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Cleared right after show, so the same ad object is never shown twice.
            interstitialAd = null;
        }
    }
}
