/*
 * Defers the spotlight until layout has given the view real coordinates. It passes itself so
 * showSpotlight can unregister it, and so shows the tutorial once per registration.
 */
package spotlight;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class TutorialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final View view;

    public TutorialLayoutListener(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        SpotlightTutorial.showSpotlight(activity, view, this);
    }
}
