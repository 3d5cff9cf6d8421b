package app.dialog;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.prefs.MercadoLivrePrefs;

import com.valdara.rastreiocorreios.MainActivity;

/**
 * kind 0 drives sales sync and any other value drives delivered sync. The keys match those read in
 * MercadoLivreConfigDialog.
 */
public final class SaleSyncToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final int kind;
	public final MercadoLivreConfigDialog dialog;

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (this.kind) {
			case 0:
				final MercadoLivreConfigDialog dialog1 = (MercadoLivreConfigDialog) this.dialog;
				final SharedPreferences prefs = MercadoLivrePrefs.getConfigPrefs();
				final SharedPreferences.Editor editor = prefs.edit();
				// The value is saved before the callback runs. dialog.callback must not be null.
				editor.putBoolean("sincronizar_venda", isChecked);
				editor.apply();
				dialog1.callback.onConfigChanged(MercadoLivreConfigDialog.SyncOption.SINCRONIZAR_VENDA, isChecked);
				break;
			default:
				final MercadoLivreConfigDialog dialog2 = (MercadoLivreConfigDialog) this.dialog;
				final SharedPreferences prefs1 = MercadoLivrePrefs.getConfigPrefs();
				final SharedPreferences.Editor editor1 = prefs1.edit();
				editor1.putBoolean("sincronizar_entregues", isChecked);
				editor1.apply();
				dialog2.callback.onConfigChanged(MercadoLivreConfigDialog.SyncOption.SINCRONIZAR_ENTREGUES, isChecked);
				break;
		}
	}

	public SaleSyncToggleListener(MercadoLivreConfigDialog dialog1, int kind) {
		super();
		this.kind = kind;
		this.dialog = dialog1;
	}

}
