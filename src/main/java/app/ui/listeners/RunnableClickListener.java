package app.ui.listeners;

import android.view.View;

/**
 * Runs the wrapped action on click. Mode 0 and every other mode behave the same.
 */
public final class RunnableClickListener implements View.OnClickListener {
    public final int mode;
    public final Runnable action;

    public RunnableClickListener(Runnable action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = action;
        switch (mode) {
            case 0:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
