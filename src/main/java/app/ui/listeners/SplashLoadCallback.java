/*
 * Receives the result of loading the splash interstitial. The pendingNavigation flag is shared
 * with SplashTimerTask: a failed load navigates on only if the flag is still unset, while a loaded
 * ad sets the flag, cancels the timer, starts the main activity unless a link extra is present,
 * and shows the ad.
 */
package app.ui.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.valdara.rastreiocorreios.SplashScreen;

public class SplashLoadCallback extends InterstitialAdLoadCallback {

    public final SplashScreen splash;

    public SplashLoadCallback(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (!splash.pendingNavigation) {
            splash.navigateNext();
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        splash.interstitialAd = ad;
        ad.setFullScreenContentCallback(new SplashCallback(this));
        if (!splash.pendingNavigation) {
            // The flag is set before the timer is cancelled; from here on, a load failure callback
            // no longer navigates.
            splash.pendingNavigation = Boolean.TRUE;
            splash.timeoutTimer.cancel();
            boolean hasLinkExtra = splash.hasLinkExtra();
            // Without a link extra the main activity is started before the ad is shown; with one,
            // SplashCallback opens the link once the ad is dismissed.
            if (!hasLinkExtra) {
                splash.openMainActivity();
            }
            splash.interstitialAd.show(splash);
        }
    }
}
