/*
 * One click handler shared by several screens: each constructor stores its owner together with a
 * kind code, and onClick switches on that code to pick the action. Kind 0 opens the add-package
 * dialog from the main activity, kind 1 starts another activity for result from the presentation
 * dialog's host and closes that dialog, kinds 2 to 4 only dismiss their dialog, and kind 5 copies
 * the app database file to a backup path. The target is cast back to the type its constructor
 * took, and since both fields are final and set together, kind and target always agree.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ComponentActivity;

import app.dao.BackupRestorer;
import app.dao.PackageDao;
import app.dialog.ActionClickListener;
import app.dialog.BatteryOptimizationDialog;
import app.dialog.ConfirmDialog;
import app.dialog.CreateBackupDialog;
import app.dialog.IncluirButtonListener;
import app.dialog.IncluirEncomendaDialog;
import app.dialog.MercadoLivreConfigDialog;
import app.dialog.PresentationDialog;

import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.mercadolivre.MercadoLivreActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class MainActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 main activity, 1 presentation dialog, 2 battery
     * optimization dialog, 3 config dialog, 4 confirm dialog, 5 backup dialog.
     */
    public final int kind;
    public final Object target;

    public MainActionClickListener(MainActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public MainActionClickListener(MercadoLivreConfigDialog dialog) {
        this.kind = 3;
        this.target = dialog;
    }

    public MainActionClickListener(PresentationDialog dialog) {
        this.kind = 1;
        this.target = dialog;
    }

    public MainActionClickListener(BatteryOptimizationDialog dialog) {
        this.kind = 2;
        this.target = dialog;
    }

    public MainActionClickListener(CreateBackupDialog dialog) {
        this.kind = 5;
        this.target = dialog;
    }

    public MainActionClickListener(ConfirmDialog dialog) {
        this.kind = 4;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 5 has no case label and is reached through default, which casts the target to
        // CreateBackupDialog.
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                // Mode, listeners and title are set before show, and the clipboard paste runs
                // only after the dialog is showing.
                IncluirEncomendaDialog dialog = new IncluirEncomendaDialog(activity.activity, activity);
                // Stored in the activity's cadastroDialog field, replacing any dialog kept there
                // before.
                activity.cadastroDialog = dialog;
                IncluirEncomendaDialog.Modo modo = IncluirEncomendaDialog.Modo.INCLUIR;
                dialog.modo = modo;
                View imageView = dialog.ivBarcode;
                imageView.setOnClickListener(new ActionClickListener(dialog));
                dialog.titulo.setText("Incluir Encomenda");
                dialog.view.findViewById(R.id.bt_salvar).setOnClickListener(new IncluirButtonListener(dialog, 1));
                dialog.show();
                dialog.pasteTrackingFromClipboard();
                return;
            case 1:
                PresentationDialog presentationDialog = (PresentationDialog) this.target;
                // Assumes the dialog's presentationHost is a MainActivityHolder; any other host throws
                // ClassCastException.
                MainActivityHolder holder = (MainActivityHolder) presentationDialog.presentationHost;
                ComponentActivity hostActivity = holder.activity;
                // The started activity's result is delivered to the host activity's result
                // callback with request code 100, so that code has to match where the result is
                // handled; the dialog is dismissed only after the start call.
                hostActivity.startActivityForResult(new Intent(hostActivity, MercadoLivreActivity.class), 100);
                presentationDialog.dialog.dismiss();
                return;
            // Kinds 2, 3 and 4 do nothing but dismiss the dialog held by their target.
            case 2:
                ((BatteryOptimizationDialog) this.target).dialog.dismiss();
                return;
            case 3:
                ((MercadoLivreConfigDialog) this.target).dialog.dismiss();
                return;
            case 4:
                ((ConfirmDialog) this.target).dialog.dismiss();
                return;
            default:
                CreateBackupDialog backupDialog = (CreateBackupDialog) this.target;
                try {
                    // The destination is the backup folder string joined directly with the typed
                    // name and a .db suffix, for example folder /x/ and name bk give /x/bk.db; no
                    // separator is inserted, so the folder string must end with one.
                    String nomeArquivo = backupDialog.nomeBackup.getText().toString();
                    String destinoBackup = backupDialog.pastaBackup + nomeArquivo + ".db";
                    // The restorer supplies both the context that locates the database file and
                    // the copyFile routine that moves the bytes.
                    BackupRestorer backupRestorer = PackageDao.createDatabaseHelper();
                    Context context = backupRestorer.context;
                    File dbFile = context.getDatabasePath("RastreioCorreios.db");
                    String origemBackup = dbFile.toString();
                    File sourceFile = new File(origemBackup);
                    // Try-with-resources closes both streams even if copyFile throws; any
                    // exception, such as a missing source file or an unwritable destination, lands
                    // in the catch below.
                    try (FileInputStream sourceStream = new FileInputStream(sourceFile);
                         FileOutputStream destStream = new FileOutputStream(destinoBackup)) {
                        backupRestorer.copyFile(sourceStream, destStream);
                    }
                    String msgSucesso = "BackUp realizado com sucesso!";
                    backupDialog.host.showMessage(msgSucesso);
                    backupDialog.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    // On failure the dialog is dismissed before the message is shown, while on
                    // success the message comes first; either way the user gets a message through
                    // the dialog's host and the dialog closes.
                    backupDialog.dialog.dismiss();
                    String msgErro = "Falha ao criar o BackUp. Tente novamente!";
                    backupDialog.host.showMessage(msgErro);
                    return;
                }
        }
    }
}
