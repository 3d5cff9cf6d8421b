package app.ui.listeners;

import android.view.View;

import com.valdara.rastreiocorreios.ArquivadasActivity;
import com.valdara.rastreiocorreios.MainActivity;

/**
 * Runs the wrapped action on click. Mode 0 and every other mode behave the same; each only reads a
 * different activity's flag first.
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
                int i = ArquivadasActivity.defaultId;
                runnable.run();
                return;
            default:
                int i2 = MainActivity.defaultFlag;
                runnable.run();
                return;
        }
    }
}
