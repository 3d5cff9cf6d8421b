package app.ui.listeners;

import com.valdara.rastreiocorreios.SplashScreen;

public class SplashCallback extends m3.i_2 {

    public final SplashLoadCallback owner;

    public SplashCallback(SplashLoadCallback owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public void a() {
        // Opens the link in the browser only when the splash screen reports a link extra.
        SplashScreen splash = owner.splash;
        int i = SplashScreen.DEFAULT_STATE;
        if (splash.hasLinkExtra()) {
            owner.splash.openLinkInBrowser();
        }
    }

    @Override
    public void b() {
        // Drops the ad reference the splash screen holds.
        owner.splash.interstitialAd = null;
    }
}
