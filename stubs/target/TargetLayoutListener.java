/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package target;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewTreeObserver;

import shape.CircleRadius;

/** Once laid out, puts the text 100 px above the circle. */
public class TargetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View container;
    public final PointF center;
    public final CircleRadius radius;

    public TargetLayoutListener(TutorialTarget.Builder builder, View container, PointF center, CircleRadius radius) {
        this.container = container;
        this.center = center;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        container.setY(center.y - radius.radius - 100 - container.getHeight());
    }
}
