/*
 * Progress dialog for an update run with two result rows. Each row starts with its spinner shown,
 * its status icon gone and its report text hidden, and the OK button starts disabled with a
 * waiting label. showResult swaps a row's spinner for a status icon. The second row is hidden when
 * no account session is logged in. The dialog supplies its own Host, whose callbacks do nothing,
 * so its dismissal is reported to no one.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import app.session.SessionManager;
import app.tracking.UpdateCallback;
import app.ui.listeners.MultiCallback;

import com.valdara.rastreiocorreios.R;

/**
 * Dialog de atuallizaçào de encomendas.
 */
public class TrackingUpdateDialog extends BaseDialog implements View.OnClickListener {

    public  ProgressBar correiosProgress, mercadoLivreProgress;

    public Button okButton;

    public ImageView correiosStatus, mercadoLivreStatus;

    public TextView correiosReport, comprasReport;

    public TableRow meliComprasRow;

    public interface ActionListener {

    }

    public TrackingUpdateDialog(Context context, ActionListener host) {
        // The inner host only supplies the inflater. The ActionListener passed in must be an
        // UpdateCallback whose owner's host is a MultiCallback, or the casts throw. The base
        // constructor calls getInflater immediately, so this chain must already resolve at
        // construction.
        super(context, new Host() {
            @Override
            public LayoutInflater getInflater() {
                return ((MultiCallback)((UpdateCallback)host).owner.host).getActivity().getLayoutInflater();
            }

            @Override
            public void onDialogDismissed(BaseDialog dialog) {
            }

            @Override
            public void showMessage(String message) {
            }

            @Override
            public void onResult(String message) {
            }

        });
    }

    @Override
    public void inflateView() {

        this.layoutResId = R.layout.dialog_atualizar_encomenda;

        super.inflateView();

        //correios
        correiosProgress = (ProgressBar) this.view.findViewById(R.id.pb_correios);
        //mercadolivre
        mercadoLivreProgress =  (ProgressBar) this.view.findViewById(R.id.pb_mercadolivre_compras);

        correiosStatus = (ImageView) this.view.findViewById(R.id.iv_status_correios);

        mercadoLivreStatus = (ImageView) this.view.findViewById(R.id.iv_status_meli_compras);

        this.okButton = (Button) this.view.findViewById(R.id.bt_ok);

        this.meliComprasRow = (TableRow)this.view.findViewById(R.id.tr_meli_compras);

        correiosReport = (TextView)this.view.findViewById(R.id.tv_relatorio_correios);

        comprasReport = (TextView)this.view.findViewById(R.id.tv_relatorio_compras);

        correiosProgress.setVisibility(View.VISIBLE);
        correiosStatus.setVisibility(View.GONE);

        correiosReport.setVisibility(View.INVISIBLE);

        mercadoLivreProgress.setVisibility(View.VISIBLE);
        mercadoLivreStatus.setVisibility(View.GONE);

        comprasReport.setVisibility(View.INVISIBLE);

        okButton.setEnabled(false);

        okButton.setText("Aguarde...");

        SessionManager session = SessionManager.getInstance();

        // Checked once at inflation; logging in later does not bring the row back.
        if(!session.isLoggedIn())
            meliComprasRow.setVisibility(View.GONE);

        //bt ok
        ((Button) this.view.findViewById(R.id.bt_ok)).setOnClickListener(this);

    }

    /**
     * Example: showResult(correiosProgress, correiosStatus, icon) hides the first spinner and
     * shows icon in its place. Whether the report text becomes visible is left to the caller.
     */
    public final void showResult(ProgressBar progress, ImageView status, int drawableRes){
        progress.setVisibility(View.GONE);
        status.setVisibility(View.VISIBLE);
        status.setImageResource(drawableRes);
    }

    @Override
    public void onClick(View v) {
        // Relies on show having set dialog. The button is only reachable once the dialog is
        // shown.
        this.dialog.dismiss();
    }
}
