/*
 * Shows a one-button alert. The constructor's title and message reach their TextViews through a
 * UiTask posted 100 ms after inflation. The class itself is the OK button's listener, and a click
 * dismisses the alert.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdara.rastreiocorreios.R;

import app.adapter.UiTask;

public class SimpleAlertDialog extends BaseDialog implements View.OnClickListener
{
    public String titulo;
    public String mensagem;

    public SimpleAlertDialog(String titulo, String mensagem, Context context, Host host)
    {
        super(context, host);

        this.titulo = titulo;
        this.mensagem = mensagem;
    }

    @Override
    public void inflateView()
    {
        layoutResId = R.layout.dialog_simple_alert;
        super.inflateView();

        Button botao = view.findViewById(R.id.bt_ok);
        botao.setOnClickListener(this);

        TextView tTitulo = view.findViewById(R.id.titulo_dialog);
        TextView tMensagem = view.findViewById(R.id.msg_dialog);

        // The texts are not set here; UiTask receives this dialog and both TextViews.
        new Handler().postDelayed(new UiTask(this, tTitulo, tMensagem), 100);
    }

    @Override
    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
