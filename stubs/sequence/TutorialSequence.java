/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package sequence;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import target.TutorialTarget;

public class TutorialSequence {

    public static WeakReference<Activity> contextRef;
    public static WeakReference<TutorialView> viewRef;

    public int backgroundColour;
    public long duration;
    public TimeInterpolator interpolator;
    public ArrayList<TutorialTarget> targets = new ArrayList<>();
    public boolean dismissOnTap;
    public SequenceListener tutorialListener;

    public TutorialSequence(Activity activity) {
        contextRef = new WeakReference<>(activity);
    }

    public static Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public static TutorialView getTutorialView() {
        return viewRef == null ? null : viewRef.get();
    }
}
