/*
 * Wraps a MainActivity so it can serve as an UpdateTask message callback and as a
 * PresentationDialog host.
 */
package app.ui.listeners;

import app.dialog.PresentationDialog;
import app.tracking.UpdateTask;

import com.valdara.rastreiocorreios.MainActivity;

public final class MainActivityHolder implements UpdateTask.MessageCallback, PresentationDialog.PresentationHost {

    /**
     * MainActionClickListener reads this field to start an activity from the presentation dialog.
     */
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity, int dummy) {
        this.activity = activity;
    }
}
