/*
 * Host for dialogs opened from the package details screen: a result string is written into the
 * header description text view, messages appear as short snackbars on the coordinator layout, and
 * the activity's layout inflater is handed out. The dismissal callback has an empty body.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.widget.TextView;

import app.dialog.BaseDialog;

import com.valdara.rastreiocorreios.DetalhesEncomendaActivity;
import com.valdara.rastreiocorreios.R;
import com.google.android.material.snackbar.Snackbar;

public class TrackingViewCallbacks implements BaseDialog.Host {

    public final DetalhesEncomendaActivity activity;

    public TrackingViewCallbacks(DetalhesEncomendaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String packageName) {
        ((TextView) activity.findViewById(R.id.tv_cabecalho_desc_usuario)).setText(packageName);
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(activity.findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public LayoutInflater getInflater() {
        return activity.getLayoutInflater();
    }

    @Override
    public void onDialogDismissed(BaseDialog dialog) {
    }
}
