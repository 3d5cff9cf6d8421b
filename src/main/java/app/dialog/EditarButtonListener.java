/*
 * Saves the changes made in IncluirEncomendaDialog's edit mode. It validates the fields, may
 * rename the stored tracking number, and then updates the user description on the row under its
 * current number, reporting each outcome through the dialog's host. A duplicate code keeps the
 * dialog open. Every other outcome closes it, whether the save succeeded or threw.
 */
package app.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.dao.PackageDao;
import app.tracking2.TrackingHelper;

public final class EditarButtonListener implements View.OnClickListener
{
    public final IncluirEncomendaDialog dialog;
    /**
     * When false, the code field is locked, so only the description is validated and no rename
     * happens.
     */
    public final boolean editavel;
    public final String numeroOriginal;

    public EditarButtonListener(IncluirEncomendaDialog dialog, boolean editavel, String numeroOriginal)
    {
        this.dialog = dialog;
        this.editavel = editavel;
        this.numeroOriginal = numeroOriginal;
    }

    @Override
    public final void onClick(View view)
    {
        String descricao = this.dialog.descricao.getText().toString();
        String codigoRastreio = this.dialog.codigoRastreio.getText().toString();

        boolean result;
        if(editavel)
            result = this.dialog.validarDescricao(descricao) && this.dialog.validarCodigo(codigoRastreio);
        else
            result = this.dialog.validarDescricao(descricao);

        if (result)
        {
            try
            {
                boolean alterado = false;

                // Only an editable package whose code differs from the stored one is renamed. An
                // identical code goes straight to the description update.
                if (this.editavel && !codigoRastreio.equals(this.numeroOriginal))
                {
                    if (TrackingHelper.isAlreadyAdded(codigoRastreio, this.dialog.tilCodigo))
                    {
                        // Returns without saving, so the dialog stays open for another code.
                        // isAlreadyAdded is handed tilCodigo.
                        return;
                    }

                    alterado = true;
                    SQLiteDatabase database = PackageDao.getWritableDatabase();
                    String sql = "UPDATE encomenda SET enco_tx_numero = ? WHERE enco_tx_numero = ?";
                    database.execSQL(sql, new Object[]{codigoRastreio, this.numeroOriginal});
                }

                String numeroConsulta;
                // After a rename the row exists only under the new number. For example, if
                // original A is renamed to B, the description update must match B, or it would
                // change no row.
                if (alterado)
                    numeroConsulta = codigoRastreio;
                else
                    numeroConsulta = this.numeroOriginal;

                SQLiteDatabase database = PackageDao.getWritableDatabase();
                String sql = "UPDATE encomenda SET enco_tx_descricao_user = ? WHERE enco_tx_numero = ?";
                database.execSQL(sql, new Object[]{descricao, numeroConsulta});

                this.dialog.host.showMessage("Editada com sucesso!");
                this.dialog.host.onResult(descricao);
            }
            catch (Exception e)
            {
                // Any failure in either UPDATE lands here, and the dialog still closes below.
                this.dialog.host.showMessage("Falha ao salvar!");
            }

            this.dialog.dialog.dismiss();
        }
    }
}
