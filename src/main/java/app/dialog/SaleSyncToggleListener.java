/*
 * Saves the state of the sales or delivered sync switch and then reports it to the account config
 * dialog's callback. Kind 0 handles sales. Any other kind handles delivered items, each with its
 * own preference key and SyncOption.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.prefs.MercadoLivrePrefs;

import com.valdara.rastreiocorreios.MainActivity;

public final class SaleSyncToggleListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * MercadoLivreConfigDialog passes 0 for the sales switch and 1 for the delivered switch.
	 */
	public final int kind;
	public final MercadoLivreConfigDialog dialog;

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (this.kind) {
			case 0:
				final SharedPreferences prefs = MercadoLivrePrefs.getConfigPrefs();
				final SharedPreferences.Editor editor = prefs.edit();
				// The value is saved before the callback runs. dialog.callback must not be null.
				editor.putBoolean("sincronizar_venda", isChecked);
				editor.apply();
				dialog.callback.onConfigChanged(MercadoLivreConfigDialog.SyncOption.SINCRONIZAR_VENDA, isChecked);
				break;
			default:
				final SharedPreferences deliveredPrefs = MercadoLivrePrefs.getConfigPrefs();
				final SharedPreferences.Editor deliveredEditor = deliveredPrefs.edit();
				deliveredEditor.putBoolean("sincronizar_entregues", isChecked);
				deliveredEditor.apply();
				dialog.callback.onConfigChanged(MercadoLivreConfigDialog.SyncOption.SINCRONIZAR_ENTREGUES, isChecked);
				break;
		}
	}

	public SaleSyncToggleListener(MercadoLivreConfigDialog dialog, int kind) {
		super();
		this.kind = kind;
		this.dialog = dialog;
	}

}
