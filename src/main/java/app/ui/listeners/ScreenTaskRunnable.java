/*
 * A Runnable for three owners, picked by the kind code from its constructor: 0 moves the splash
 * screen on to its next screen, 1 reports updated purchases to a billing listener, 2 shows the
 * refresh loading icon on the package list fragment.
 */
package app.ui.listeners;

import com.valdara.rastreiocorreios.SplashScreen;
import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;

import app.billing.BillingContext;

public final class ScreenTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenTaskRunnable(SplashTimerTask task) {
        this.kind = 0;
        this.target = task;
    }

    public ScreenTaskRunnable(BillingContext.BillingListener listener) {
        this.kind = 1;
        this.target = listener;
    }

    public ScreenTaskRunnable(ListaEncomendasFragments.RefreshCallback fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    @Override
    public final void run() {
        // The kind field is final and set only by the three constructors, so no value outside 0 to
        // 2 reaches this switch.
        switch (this.kind) {
            case 0:
                // Kind 0 is posted by SplashTimerTask through runOnUiThread, so navigateNext runs
                // on the UI thread.
                SplashScreen splash = ((SplashTimerTask) this.target).splash;
                splash.navigateNext();
                return;
            case 1:
                ((BillingContext.BillingListener) this.target).onPurchasesUpdated();
                return;
            case 2:
                ((ListaEncomendasFragments.RefreshCallback) this.target).fragment.exibirIconeRefreshLoading();
                return;
        }
    }
}
