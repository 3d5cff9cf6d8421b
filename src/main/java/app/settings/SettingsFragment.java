/*
 * Loads the general preferences and sends clicks on the autostart item to a MultiCallback, with
 * this fragment as its BaseDialog host. The fragment supplies its inflater and shows messages as
 * long toasts. Dismissal and result callbacks are ignored.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.preference.PreferenceFragmentCompat;

import com.valdara.rastreiocorreios.R;

import app.dialog.BaseDialog;
import app.ui.listeners.MultiCallback;

/**
 * The settings screen's preferences (xml/pref_general). Its autostart item opens AutoStartDialog.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements BaseDialog.Host {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_general);
        // findPreference returns null when the key is missing from pref_general, and this line
        // then throws. The key must therefore match the XML.
        findPreference("pref_inicializacao_automatica").setOnPreferenceClickListener(new MultiCallback(this));
    }

    @Override
    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    @Override
    public void onDialogDismissed(BaseDialog dialog) {
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(String result) {
    }
}
