/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package target;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import java.lang.ref.WeakReference;

import sequence.TypeCapture;
import shape.CircleRadius;

public class TutorialTarget {

    public final CircleRadius radius;
    public final PointF center;
    public final View overlay;
    public final long duration;

    public TutorialTarget(CircleRadius radius, PointF center, View overlay, long duration, int tint,
                          TypeCapture<TutorialTarget> tag, Object listener) {
        this.radius = radius;
        this.center = center;
        this.overlay = overlay;
        this.duration = duration;
    }

    public static class Builder {
        public final WeakReference<Activity> activity;
        public PointF center;
        public CircleRadius radius;
        public String title;
        public String description;
        public int tint;
        public TypeCapture<TutorialTarget> tag;

        public Builder(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }
}
