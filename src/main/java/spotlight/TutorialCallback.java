/*
 * Declares no members of its own and serves as the sequence's tutorialListener.
 */
package spotlight;

import sequence.SequenceListener;

public class TutorialCallback implements SequenceListener {
}
