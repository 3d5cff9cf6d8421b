/*
 * Puts a confirmation step in front of error reports. A click shows an AlertDialog saying the app
 * is separate from the carriers. Only "SIM" goes on to AboutDialog.sendEmail with the "ERRO" tag;
 * "NÃO" just closes the alert.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ReportErrorClickListener implements View.OnClickListener {

    public final AboutDialog dialog;

    public ReportErrorClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog.context);
        builder.setTitle("Atenção!");
        builder.setMessage("Nós do aplicativo não temos vínculo algum com as transportadoras. Fornecemos apenas o rastreio " +
                "das encomendas. Caso esteja com problemas relacionados a entrega de alguma encomenda, sugerimos entrar em " +
                "contato diretamente com a Transportadora! \n\nDeseja reportar algum erro relacionado ao aplicativo?");
        builder.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ReportErrorClickListener.this is needed because the callback's own dialog
                // parameter shadows the outer field.
                AboutDialog.sendEmail(ReportErrorClickListener.this.dialog, "ERRO");
            }
        });
        builder.setNegativeButton("NÃO", null);
        builder.show();
    }
}
