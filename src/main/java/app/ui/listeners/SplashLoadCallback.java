package app.ui.listeners;

import com.valdara.rastreiocorreios.SplashScreen;

public class SplashLoadCallback extends u3.b_2 {

    public final SplashScreen splash;

    public SplashLoadCallback(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void a(m3.j_2 error) {
        // On load failure, navigates only if the timer or an earlier load has not already claimed
        // navigation.
        if (!splash.pendingNavigation) {
            splash.navigateNext();
        }
    }

    @Override
    public void b(Object result) {
        u3.a_2 ad = (u3.a_2) result;
        splash.interstitialAd = ad;
        ad.b(new SplashCallback(this));
        // Setting pendingNavigation and cancelling the timer stops a second navigation. The main
        // screen opens only when there is no link, and the ad shows in either case.
        if (!splash.pendingNavigation) {
            splash.pendingNavigation = Boolean.TRUE;
            splash.timeoutTimer.cancel();
            boolean hasLinkExtra = splash.hasLinkExtra();
            if (!hasLinkExtra) {
                splash.openMainActivity();
            }
            splash.interstitialAd.d(splash);
        }
    }
}
