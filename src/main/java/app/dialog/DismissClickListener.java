/*
 * Closes the underlying dialog of the AboutDialog when the attached close icon is clicked.
 */
package app.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final AboutDialog dialog;

    public DismissClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dialog.dismiss();
    }
}
