/*
 * Provides the package add/edit form. inflateView binds the fields, input filters and keyboard
 * switching. editarEncomenda refills the form for edit mode and attaches EditarButtonListener, and
 * pasteTrackingFromClipboard can prefill the code. The listener classes read the fields directly
 * and call validarDescricao and validarCodigo, which mark the matching TextInputLayout on failure.
 * As the ResultCallback of an add, the class closes any progress dialog opened by
 * IncluirButtonListener and reports to the host.
 */
package app.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.google.android.material.textfield.TextInputLayout;

import app.dao.PackageDao;
import app.tracking2.ProgressDialog;
import app.tracking2.TrackingHelper;
import validation.CodeValidator;
import app.util.FilterUtils;
import consulta.ConsultaTask;
import consulta.ResultCallback;

public class IncluirEncomendaDialog extends BaseDialog implements ResultCallback
{
    public EditText descricao;
    public EditText codigoRastreio;
    public TextInputLayout tilDescricao;
    public ImageView ivBarcode;
    public TextInputLayout tilCodigo;
    public TextView titulo;
    /**
     * Starts null; within this class only editarEncomenda sets it, to EDITAR.
     */
    public Modo modo = null;
    public Activity atividade;
    /**
     * Created lazily by IncluirButtonListener and reused for later adds. onSuccess and onError
     * close it.
     */
    public ProgressDialog progressDialog = null;

    public IncluirEncomendaDialog(Context context, Host host)
    {
        super(context, host);

        // The cast requires context to be an Activity. IncluirButtonListener uses it to check that
        // the activity is still alive before showing progress.
        this.atividade = (Activity) context;
    }

    @Override
    public void onSuccess()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }

        this.host.showMessage("Encomenda Incluída!");
        this.host.onResult(null);
    }

    @Override
    public void onError(ConsultaTask.ResultCode resultCode)
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Only these three codes show a message, but every code still reaches host.onResult(null).
        switch(resultCode)
        {
            case OBJETO_VAZIO:
                this.host.showMessage("Falha ao obter dados");
                break;

            case FALHA_INTERNA:
                this.host.showMessage("Ops! Estamos resolvendo!");
                break;

            case OBJETO_NAO_ENCONTRADO:
                this.host.showMessage("Objeto ainda não encontrado!");
                break;
        }

        this.host.onResult(null);
    }

    @Override
    public void inflateView()
    {
        layoutResId = R.layout.incluir_encomenda;
        super.inflateView();

        this.descricao = this.view.findViewById(R.id.et_descricao);
        this.codigoRastreio = this.view.findViewById(R.id.et_cod_rastreio);
        this.tilDescricao = this.view.findViewById(R.id.ti_descricao);
        this.tilCodigo = this.view.findViewById(R.id.ti_cod_rastreio);
        this.titulo = this.view.findViewById(R.id.titulo_dialog);
        this.ivBarcode = this.view.findViewById(R.id.iv_bt_barcode);

        // Uppercases the input and caps it at 13 characters, the length of the sample
        // XX123456789YY. The field's existing filters are kept alongside these two.
        this.codigoRastreio.setFilters(FilterUtils.concatFilters(new InputFilter[][]  {
                { new InputFilter.AllCaps(), new InputFilter.LengthFilter(13) },
                this.codigoRastreio.getFilters()
        }));

        this.descricao.setOnFocusChangeListener(new DescricaoFocusListener(this));
        this.codigoRastreio.setOnFocusChangeListener(new CodigoFocusListener(this));

        this.codigoRastreio.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
            {
                String textoDigitado = text.toString();

                // Shows a numeric keyboard while the digits are typed. From "XX" (length 2) up to
                // length 10 the keyboard is numeric, so the 11th character, the last digit of
                // XX123456789YY, is still typed on it. Below 2 and from 11 on, the text keyboard
                // returns for the letters.
                if((textoDigitado.length() >= 2) && (textoDigitado.length() <= 10))
                {
                    if(codigoRastreio.getInputType() != InputType.TYPE_CLASS_NUMBER)
                    {
                        codigoRastreio.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                }
                else if(codigoRastreio.getInputType() != InputType.TYPE_CLASS_TEXT)
                {
                    codigoRastreio.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after
            )
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // Only cancel is wired here; editarEncomenda attaches the save button's listener.
        this.view.findViewById(R.id.bt_cancelar).setOnClickListener(new IncluirButtonListener(this, 0));
    }

    /////////////////////////////////
    // CUSTOM FUNCTIONS
    /////////////////////////////////

    public void editarEncomenda(String descricao, String codigoRastreio, String situacao, int totalMovimentacoes)
    {
        // The code can be changed only when the package was never found and has no movements. Any
        // other state locks the field.
        boolean editavel = TrackingHelper.parseSituacao(situacao).equals(EncomendaModel.SituacaoEncomenda.NAO_ENCONTRADO) && (totalMovimentacoes == 0);

        this.modo = Modo.EDITAR;

        // Relies on inflateView having run, since every view reference used here was bound there.
        this.titulo.setText("Editar Encomenda");
        this.descricao.setText(descricao);
        this.codigoRastreio.setText(codigoRastreio);
        this.ivBarcode.setVisibility(View.GONE);

        if(editavel)
            this.codigoRastreio.setEnabled(true);
        else
            this.codigoRastreio.setEnabled(false);

        // The original code is captured now, so EditarButtonListener can still find the stored row
        // after the user edits the field.
        this.view.findViewById(R.id.bt_salvar).setOnClickListener(new EditarButtonListener(this, editavel, codigoRastreio));

        this.show();
    }

    public void pasteTrackingFromClipboard()
    {
        String paste = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // A first clip item without text makes getText() return null, and that failure is caught
        // and logged.
        if ( clipboard != null && clipboard.getPrimaryClipDescription() != null && clipboard.getPrimaryClip() != null )
        {
            try
            {
                paste = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
            catch (Exception ignored)
            {
                Log.e("CLIPBOARD", ignored.getMessage());
            }
        }

        // Normalizes before validation; for example, " xx 123456789 yy" becomes "XX123456789YY".
        paste = paste.replace(" ", "").toUpperCase().trim();

        // Fills the field only when the code is valid, absent from the archived-package query, and
        // the field is still empty, so typed text is never overwritten.
        if(CodeValidator.isValidCode(paste))
        {
            // Verificar se a encomenda já não foi incluída
            Cursor cursorVerificarExistencia = PackageDao.getArchivedByTrackingNumber(paste);
            int totalVerificarExistencia = cursorVerificarExistencia.getCount();
            cursorVerificarExistencia.close();
            if(totalVerificarExistencia == 0)
            {
                if(this.codigoRastreio.getText().toString().equals("")) {
                    this.codigoRastreio.setText(paste);
                }
            }
        }
    }

    /////////////////////////////////
    // EXTRA FUNCTIONS
    /////////////////////////////////

    public final boolean validarDescricao(String descricao)
    {
        // Only an empty string fails; text made only of spaces passes.
        boolean validationResult = (descricao.length() != 0);
        if(!validationResult)
            this.tilDescricao.setError("Por favor, informe uma descrição");
        return validationResult;
    }

    public boolean validarCodigo(String codigoRastreio)
    {
        boolean val;

        // Sets the error on failure but never clears it on success. Callers clear tilCodigo
        // themselves, as IncluirButtonListener does.
        if(!CodeValidator.isValidCode(codigoRastreio))
        {
            this.tilCodigo.setError("Código inválido. Ex: XX123456789YY");
            val = false;
        }
        else
        {
            val = true;
        }

        return val;
    }

    public enum Modo
    {
        INCLUIR,
        EDITAR
    }
}
