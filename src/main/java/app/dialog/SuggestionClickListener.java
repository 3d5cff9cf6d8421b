/*
 * Starts the AboutDialog e-mail flow with the "SUGESTÃO" subject tag when the attached button is
 * clicked.
 */
package app.dialog;

import android.view.View;

public class SuggestionClickListener implements View.OnClickListener {

    public final AboutDialog dialog;

    public SuggestionClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AboutDialog.sendEmail(this.dialog, "SUGESTÃO");
    }
}
