/*
 * Sets up the backup-creation form: a name field with a timestamped default, restricted by
 * FileNameInputFilter, plus save and cancel buttons wired to shared listeners.
 */
package app.dialog;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdara.rastreiocorreios.R;

import app.tracking2.FileNameInputFilter;
import app.ui.listeners.MainActionClickListener;
import app.ui.listeners.UiRunnable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CreateBackupDialog extends BaseDialog
{
    public TextView texto;
    public EditText nomeBackup;
    public Button salvar, cancelar;
    public String pastaBackup;

    public CreateBackupDialog(Context context, Host host)
    {
        super(context, host);

        // Backups go in a folder named after the app at the external storage root. The trailing
        // separator lets a file name be appended directly.
        pastaBackup = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name) + File.separator;
    }

    @Override
    public void inflateView()
    {
        layoutResId = R.layout.criar_backup;
        super.inflateView();

        // The default name is "RB-" followed by year.month.day-hour.minute.second, with each field
        // zero-padded, so the names sort in creation order.
        String nomePadrao = "RB-" + (new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss").format(Calendar.getInstance().getTime()));
        nomeBackup = view.findViewById(R.id.et_nome_backup);
        nomeBackup.setFilters(new InputFilter[]{FileNameInputFilter.instance});
        nomeBackup.setText(nomePadrao);
        salvar = view.findViewById(R.id.bt_salvar);
        cancelar = view.findViewById(R.id.bt_cancelar);

        // Runs UiRunnable 100 ms later on this thread's looper, after the view above has been
        // built.
        new Handler().postDelayed(new UiRunnable(this), 100);
        salvar.setOnClickListener(new MainActionClickListener(this));
        cancelar.setOnClickListener(new ActionClickListener(this));
    }

}
