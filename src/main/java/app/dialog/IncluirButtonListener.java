/*
 * Handles the add dialog's buttons, chosen by acao. A value of 0 closes the dialog. Any other
 * value validates the form and adds the package through TrackingHelper.addEncomenda, passing
 * IncluirEncomendaDialog as the callback that later closes the progress dialog and reports the
 * result.
 */
package app.dialog;

import android.os.Build;
import android.view.View;

import app.tracking2.ProgressDialog;
import app.tracking2.TrackingHelper;

public final class IncluirButtonListener implements View.OnClickListener
{
    public final int acao;
    public final IncluirEncomendaDialog dialog;

    public IncluirButtonListener(IncluirEncomendaDialog dialog, int acao)
    {
        this.acao = acao;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.acao)
        {
            case 0:
                this.dialog.dialog.dismiss();
                break;
            default:

                String descricao = this.dialog.descricao.getText().toString();
                // Writing the uppercased value back makes the field show exactly the code that is
                // validated and saved.
                String codRastreio = this.dialog.codigoRastreio.getText().toString().toUpperCase();

                this.dialog.codigoRastreio.setText(codRastreio);

                boolean valido = this.dialog.validarDescricao(descricao) && this.dialog.validarCodigo(codRastreio);

                if(valido)
                {
                    this.dialog.tilCodigo.setError(null);
                    this.dialog.tilDescricao.setError(null);

                    // The progress dialog is created at most once per IncluirEncomendaDialog, and
                    // only while its activity is still running.
                    if ((this.dialog.progressDialog == null) && this.dialog.atividade != null && !this.dialog.atividade.isFinishing())
                    {
                        // A destroyed activity can't host the progress dialog
                        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.dialog.atividade.isDestroyed()))
                            this.dialog.progressDialog = new ProgressDialog(this.dialog.atividade);
                    }

                    if (this.dialog.progressDialog != null)
                        this.dialog.progressDialog.setProgressVisible(true,"Incluindo encomenda...", null);

                    // Takes the TrackingHelper class lock, so this add cannot interleave with
                    // other code synchronized on that class.
                    synchronized (TrackingHelper.class)
                    {
                        TrackingHelper.addEncomenda(codRastreio, descricao, null, this.dialog.tilCodigo, false, this.dialog, this.dialog.context, true);
                    }

                    // Both errors were cleared just before the call, so any error present now was
                    // set during addEncomenda, which received tilCodigo. The dialog then stays
                    // open to show it.
                    if(this.dialog.tilCodigo.getError() == null && this.dialog.tilDescricao.getError() == null)
                    {
                        this.dialog.dialog.dismiss();
                    }

                }
                break;
        }
    }
}
