/*
 * Copies the text currently shown in the given TextView to the system clipboard as a plain-text
 * clip when the bound view is clicked, then shows a long toast confirming the copy.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valdara.rastreiocorreios.DetalhesEncomendaActivity;
import com.valdara.rastreiocorreios.MyApplication;

public class CopyTrackingCodeListener implements View.OnClickListener {

    public final DetalhesEncomendaActivity activity;
    public final TextView trackingText;

    public CopyTrackingCodeListener(DetalhesEncomendaActivity activity, TextView trackingText) {
        this.activity = activity;
        this.trackingText = trackingText;
    }

    @Override
    public void onClick(View view) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("codigo_rastreio", trackingText.getText()));
        // The toast uses the application-wide context from MyApplication; the activity is used
        // only to reach the clipboard service.
        Toast.makeText(MyApplication.appContext, "Código de rastreio copiado!", Toast.LENGTH_LONG).show();
    }
}
