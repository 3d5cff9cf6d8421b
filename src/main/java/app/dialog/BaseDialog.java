/*
 * Base for the app's dialogs. The constructor creates an AlertDialog builder, takes the inflater
 * from the host and calls inflateView, which subclasses override to set layoutResId first. show
 * attaches the inflated view and shows the dialog unless the activity is finishing. It also
 * reports dismissal back to the host through DialogDismissListener.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.DialogHost;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Classe base para dialogs do sistema
 */
public abstract class BaseDialog {

    public int layoutResId;

    public Context context;

    public   View view;

    public AlertDialog.Builder builder;

    public LayoutInflater inflater;

    public AlertDialog dialog;

    public Host host;

    public BaseDialog(Context context, Host host) {

        this.context = context;

        this.builder = new AlertDialog.Builder(context);

        this.inflater = host.getInflater();

        this.host = host;

        // Runs from the constructor, so a subclass override executes before that subclass's own
        // field initializers and constructor body. Overrides must not rely on fields the subclass
        // constructor assigns.
        inflateView();
    }

    public void show() {
        try {

            // Showing over a finishing activity is skipped quietly, which leaves dialog unset and
            // attaches no dismiss listener.
            if ((this.context instanceof Activity) && ((Activity)this.context).isFinishing()) {

                return;

            }

            this.builder.setView(this.view);

            this.dialog = this.builder.show();

            this.dialog.setOnDismissListener(new DialogDismissListener(this));

        }catch (Exception ex){

            FirebaseCrashlytics.getInstance().log("[VALDARA] Activity finalizada. Falhou ao abrir o Dialog");

        }

    }

    /**
     * Subclasses set layoutResId before calling this. The view is inflated with no parent, and
     * show hands it to the builder.
     */
    public void inflateView(){

         this.view = this.inflater.inflate(layoutResId, null);

    }

    public interface Host extends DialogHost {

        /**
         * retorna uma instancia do inflater
         */
        LayoutInflater getInflater();

        void onDialogDismissed(BaseDialog dialog);

        void showMessage(String message);

    }
}
