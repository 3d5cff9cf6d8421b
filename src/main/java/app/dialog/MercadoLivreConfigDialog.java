/*
 * Account settings dialog that shows the linked account's name, email and nickname, plus four sync
 * switches whose starting states come from the shared config preferences. Each switch gets a
 * toggle listener that saves its new state and reports it through callback as a SyncOption. The
 * unlink and back buttons go to ActionClickListener and MainActionClickListener. The base
 * constructor has already inflated the view, so all lookups happen here after super returns. show
 * records in its own preferences that the dialog was displayed.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.prefs.MercadoLivrePrefs;
import app.ui.listeners.MainActionClickListener;

import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.models.mercadolivre.InfoAccountModel;

/**
 * Dialog de configuração da conta do Mercado Livre e sincronização do app.
 */
public class MercadoLivreConfigDialog extends BaseDialog{

    /**
     * Tells ConfigListener which switch changed; each value pairs with exactly one preference key
     * in the two toggle listeners.
     */
    public enum SyncOption {
        SINCRONIZACAO_AUTOMATICA, SINCRONIZAR_VENDA, SINCRONIZAR_COMPRA, SINCRONIZAR_ENTREGUES
    }

    public SwitchCompat autoUpdateSwitch, salesSwitch, purchasesSwitch, deliveredSwitch;

    public interface ConfigListener {
        void onConfigChanged(SyncOption option, boolean isEnabled);
    }

    public final ConfigListener callback;

    /**
     * Must be non-null, because the constructor reads its name, email and nickname right away.
     */
    public InfoAccountModel account = null;

    public MercadoLivreConfigDialog(Context context,  BaseDialog.Host host, InfoAccountModel account, ConfigListener callback) {

        super(context, host);

        this.account = account;

        this.callback = callback;

        this.autoUpdateSwitch = this.view.findViewById(R.id.sw_atualizacao_automatica);

        this.salesSwitch  = this.view.findViewById(R.id.sw_sincronizar_vendas);

        this.purchasesSwitch  = this.view.findViewById(R.id.sw_sincronizar_compras);

        this.deliveredSwitch  = this.view.findViewById(R.id.sw_sincronizar_entregues);

        TextView tvNome = this.view.findViewById(R.id.tv_nome);
        TextView tvEmail = this.view.findViewById(R.id.tv_email);
        TextView tvUsuario = this.view.findViewById(R.id.tv_usuario);

        // For example, a first name and a last name are joined with a single space between them.
        tvNome.setText(String.format("%s %s", this.account.getFirst_name(), this.account.getLast_name()));

        tvEmail.setText(this.account.getEmail());

        tvUsuario.setText(this.account.getNickname());

        // When a key is unset, automatic update, sales and purchases start on and delivered starts
        // off.
        this.autoUpdateSwitch.setChecked(MercadoLivrePrefs.getConfigPrefs().getBoolean("atualizacao_automatica", true));

        this.salesSwitch.setChecked(MercadoLivrePrefs.getConfigPrefs().getBoolean("sincronizar_venda", true));

        this.purchasesSwitch.setChecked(MercadoLivrePrefs.getConfigPrefs().getBoolean("sincronizar_compra", true));

        this.deliveredSwitch.setChecked(MercadoLivrePrefs.getConfigPrefs().getBoolean("sincronizar_entregues", false));

        Button unLinkAction = this.view.findViewById(R.id.bt_desvincular);

        // The null checks let the layout leave out either button without throwing.
        if(unLinkAction != null)
            unLinkAction.setOnClickListener(new ActionClickListener(this));

        Button configAction = this.view.findViewById(R.id.bt_voltar);

        if(configAction != null)
            configAction.setOnClickListener(new MainActionClickListener(this));

        // Listeners are attached only after setChecked. Loading the saved states above therefore
        // writes no preferences and fires no callback. AutoSyncToggleListener takes kind 0 for
        // auto update and 1 for purchases; SaleSyncToggleListener takes 0 for sales and 1 for
        // delivered.
        this.autoUpdateSwitch.setOnCheckedChangeListener(new AutoSyncToggleListener(this, 0));

        this.salesSwitch.setOnCheckedChangeListener(new SaleSyncToggleListener(this, 0));

        this.purchasesSwitch.setOnCheckedChangeListener(new AutoSyncToggleListener(this, 1));

        this.deliveredSwitch.setOnCheckedChangeListener(new SaleSyncToggleListener(this, 1));

    }

    @Override
    public void show() {

        super.show();

        // Marks the dialog as shown even when super.show() returned early.
        SharedPreferences preferences = this.context.getSharedPreferences("dialog_config_mercado_livre",  Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("primeira_exibicao", true);
        editor.apply();

    }

    @Override
    public void inflateView() {

        this.layoutResId = R.layout.dialog_config_mercadolivre;

        super.inflateView();
    }

}
