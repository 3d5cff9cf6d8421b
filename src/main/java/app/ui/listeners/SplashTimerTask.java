/*
 * Timer fallback for the splash screen: it marks navigation as pending on the timer thread, then
 * posts a ScreenTaskRunnable so navigateNext runs on the UI thread.
 */
package app.ui.listeners;

import com.valdara.rastreiocorreios.SplashScreen;

import java.util.TimerTask;

public class SplashTimerTask extends TimerTask {

    public final SplashScreen splash;

    public SplashTimerTask(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.pendingNavigation = Boolean.TRUE;
        splash.runOnUiThread(new ScreenTaskRunnable(this));
    }
}
