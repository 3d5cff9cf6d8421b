/*
 * Shows the about screen with the version label and three actions: a close icon that dismisses it,
 * and suggestion and error-report buttons that both end in sendEmail with different subject tags.
 * The error-report path asks for confirmation first, through ReportErrorClickListener. sendEmail
 * builds a mailto intent, checks that some installed app can take it, and shows a toast when none
 * can.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdara.rastreiocorreios.R;

public class AboutDialog extends BaseDialog
{
    public AboutDialog(Context context, Host host)
    {
        super(context, host);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inflateView()
    {
        // Assigned before super.inflateView(). Every findViewById below reads view, which is used
        // only after that call.
        layoutResId = R.layout.sobre_app;
        super.inflateView();

        ImageView imageView_bt_fechar = view.findViewById(R.id.bt_fechar);
        Button btn_action_sugestao = view.findViewById(R.id.bt_sugestao);
        Button btn_action_reportar_erro = view.findViewById(R.id.bt_reportar_erro);

        imageView_bt_fechar.setOnClickListener(new DismissClickListener(this));
        btn_action_sugestao.setOnClickListener(new SuggestionClickListener(this));
        btn_action_reportar_erro.setOnClickListener(new ReportErrorClickListener(this));

        final TextView textVersao = view.findViewById(R.id.tv_versao);
        textVersao.setText("v".concat("1.6.17"));
    }

    public static void sendEmail(AboutDialog dialog, String tipo)
    {
        // ACTION_SENDTO with a mailto URI limits the match to apps that handle e-mail.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        // For tipo "ERRO" the subject starts with "[ERRO] ".
        String subject = "["+tipo+"] RastreioBlack";
        String url = "mailto:suporte@app.example";

        email.setData(Uri.parse(url));
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Lets startActivity work even when context is not an Activity.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try
        {
            // A chooser always opens, even empty, so the email apps are looked for first.
            if (email.resolveActivity(dialog.context.getPackageManager()) == null) throw new ActivityNotFoundException();
            dialog.context.startActivity(Intent.createChooser(email, "Selecione seu E-mail preferido"));
        }
        catch (ActivityNotFoundException ex)
        {
            // Reached both by the forced throw above and by a failure inside startActivity.
            Toast.makeText(dialog.context, "Você não tem um cliente de e-mail instalado.", Toast.LENGTH_SHORT).show();
        }
    }
}
