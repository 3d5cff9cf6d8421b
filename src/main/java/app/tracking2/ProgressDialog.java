/*
 * Shows and hides one progress dialog for an activity, inflating its layout the first time it is
 * needed.
 */
package app.tracking2;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valdara.rastreiocorreios.R;

/**
 * Builds one dialog the first time it is used and reuses it afterwards. Message and title take
 * effect only on that first call.
 */
public class ProgressDialog {
  public Activity activity;
  /**
   * Stays null until the first setProgressVisible call, which may be a dismiss.
   */
  public Dialog dialog = null;

  public ProgressDialog(Activity activity) {
    this.activity = activity;
  }

  public void dismiss() {
    // When called before any show, this still builds the dialog, with the layout's default
    // message.
    setProgressVisible(false, null, null);
  }

  public final void setProgressVisible(boolean visible, String message, String titulo) {
    if (dialog == null) {
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
      View view = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
      if (message != null && !message.isEmpty()) {
        ((TextView) view.findViewById(R.id.loading_msg)).setText(message);
      }
      builder.setView(view);
      dialog = builder.create();
      if (titulo != null && !titulo.isEmpty()) {
        dialog.setTitle(titulo);
      }
    }

    try {
      // The dialog is not shown while the activity is finishing; in that case a visible dialog is
      // dismissed instead.
      if (visible && !activity.isFinishing()) {

        dialog.show();
      } else if (dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      // Window errors from show or dismiss are logged and swallowed so the caller continues.
      Log.e("ProgressDialog", "[ERRO AO ABRIR OU FECHAR DIALOG. CONTORNADO]", e);
    }

  }
}
