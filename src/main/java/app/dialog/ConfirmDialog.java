/*
 * Confirmation dialog whose OK button is handled by ActionClickListener kind 2 and whose cancel
 * button by MainActionClickListener. The title and message views are handed to a UiTask posted 100
 * ms after inflation.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import app.adapter.UiTask;
import app.ui.listeners.MainActionClickListener;

import com.valdara.rastreiocorreios.R;

/**
 * Dialog de confirmação com título e mensagem.
 */
public class ConfirmDialog extends BaseDialog {

    public String title, message;

    public interface ConfirmListener {

    }

    public ConfirmListener callback;


    public ConfirmDialog(String title, String message, Context context, Host host,  ConfirmListener callback) {

        super(context, host);

        this.title = title;

        this.message = message;

        this.callback = callback;

    }

    @Override
    public void inflateView() {

        this.layoutResId = R.layout.dialog_confirm_alert;

        super.inflateView();

        ((Button) this.view.findViewById(R.id.bt_ok)).setOnClickListener(new ActionClickListener(this));

        ((Button) this.view.findViewById(R.id.bt_cancelar)).setOnClickListener(new MainActionClickListener(this));

        final TextView tvTitulo =  this.view.findViewById(R.id.titulo_dialog);

        final TextView tvMessage = this.view.findViewById(R.id.msg_dialog);

        Handler handler = new Handler();

        // inflateView runs from the base constructor before title, message and callback are
        // assigned. The task is posted to this thread's looper, so it runs only after the
        // constructor has returned, plus the 100 ms delay.
        handler.postDelayed(new UiTask(this, tvTitulo, tvMessage), 100);
    }

}
