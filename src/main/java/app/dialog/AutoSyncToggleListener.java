/*
 * Saves a switch's state for the account config dialog and then reports the change to that
 * dialog's callback. Kind 0 handles the automatic-update switch. Any other kind handles the
 * purchase sync switch, each with its own preference key and SyncOption.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.prefs.MercadoLivrePrefs;

import com.valdara.rastreiocorreios.MainActivity;

public final class AutoSyncToggleListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * MercadoLivreConfigDialog passes 0 for the automatic-update switch and 1 for the purchases
	 * switch; any value other than 0 takes the purchase branch.
	 */
	public final int kind;

	public final MercadoLivreConfigDialog dialog;

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		switch (this.kind) {
			case 0:
				final SharedPreferences prefs = MercadoLivrePrefs.getConfigPrefs();
				final SharedPreferences.Editor editor = prefs.edit();
				// The value is saved before the callback runs. dialog.callback must not be null.
				editor.putBoolean("atualizacao_automatica", isChecked);
				editor.apply();
				dialog.callback.onConfigChanged(MercadoLivreConfigDialog.SyncOption.SINCRONIZACAO_AUTOMATICA, isChecked);
				break;
			default:
				final SharedPreferences purchasePrefs = MercadoLivrePrefs.getConfigPrefs();
				final SharedPreferences.Editor purchaseEditor = purchasePrefs.edit();
				purchaseEditor.putBoolean("sincronizar_compra", isChecked);
				purchaseEditor.apply();
				dialog.callback.onConfigChanged(MercadoLivreConfigDialog.SyncOption.SINCRONIZAR_COMPRA, isChecked);
				break;
		}

	}

	public AutoSyncToggleListener(MercadoLivreConfigDialog dialog, int kind) {
		super();
		this.kind = kind;
		this.dialog = dialog;
	}

}
