/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package sequence;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Once the overlay has faded in, shows the sequence's first target. */
public class ShowAnimationListener extends AnimatorListenerAdapter {

    public final TutorialSequence sequence;

    public ShowAnimationListener(TutorialSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        TutorialView view = TutorialSequence.getTutorialView();
        if (view != null && !sequence.targets.isEmpty()) {
            view.showTarget(sequence.targets.get(0), sequence.dismissOnTap);
        }
    }
}
