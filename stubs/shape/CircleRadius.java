/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package shape;

public class CircleRadius {

    public final float radius;

    public CircleRadius(float radius) {
        this.radius = radius;
    }
}
