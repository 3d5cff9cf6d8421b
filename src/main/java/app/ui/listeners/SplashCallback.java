/*
 * Reacts to full-screen ad events on the splash screen: once the ad is showing, the screen's
 * stored ad reference is cleared, and when the ad is dismissed the screen opens its link in the
 * browser if a link extra is present.
 */
package app.ui.listeners;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.valdara.rastreiocorreios.SplashScreen;

public class SplashCallback extends FullScreenContentCallback {

    public final SplashLoadCallback owner;

    public SplashCallback(SplashLoadCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        SplashScreen splash = owner.splash;
        if (splash.hasLinkExtra()) {
            owner.splash.openLinkInBrowser();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        owner.splash.interstitialAd = null;
    }
}
