/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package sequence;

import android.view.ViewGroup;

/** Takes the overlay off the screen. */
public class SequenceDismissListener {

    public final TutorialSequence sequence;

    public SequenceDismissListener(TutorialSequence sequence) {
        this.sequence = sequence;
    }

    public void onDismiss(TutorialView view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
