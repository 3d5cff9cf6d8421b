/*
 * Dialog button handler that dismisses the dialog it is attached to, whichever button index is
 * pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.valdara.rastreiocorreios.DetalhesEncomendaActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(DetalhesEncomendaActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
