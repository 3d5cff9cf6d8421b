/*
 * Drives the backup and restore flows started from the main screen's menu. Each flow first checks
 * whether a document picker exists. If it does, it uses the picker (backup directly, restore after
 * a confirmation). If not, it falls back to the folder in external storage, and only once the
 * storage permission is held. When the permission is missing, pendingAction remembers which flow
 * to resume. Every cast here requires the activity to be a MainActivity implementing
 * BaseDialog.Host, or a ClassCastException is thrown.
 */
package result;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.R;

import java.io.File;

import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.dialog.CreateBackupDialog;
import app.dialog.RestoreBackupDialog;
import app.ui.listeners.MainDialogClickListener;
import app.ui.listeners.MultiCallback;

/**
 * Backup and restore of the packages database. Where the device has a document picker, the file
 * is chosen there (requests 10 and 11); otherwise it goes to the app's folder in external storage,
 * which needs the storage permission (request 2).
 */
public class ActivityResultHelper {

    /**
     * The flow to resume once the user answers the permission request.
     */
    public enum PendingAction {
        PERFORM_BACKUP,
        PERFORM_RESTORE
    }

    public final Activity activity;
    /**
     * Set only by hasStoragePermission and never cleared here, so it keeps the last requested
     * action.
     */
    public PendingAction pendingAction;

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Item 0 is backup and item 1 is restore. The chosen index goes to MainDialogClickListener,
     * which needs the activity to be a MainActivity.
     */
    public void doBackupRestore() {
        new AlertDialog.Builder(activity)
                .setTitle("BackUp")
                .setItems(new String[]{"Criar BackUp", "Restaurar BackUp"}, new MainDialogClickListener((MainActivity) activity, 0))
                .show();
    }

    /**
     * Suggests RastreioCorreios.db as the file name. The chosen location comes back to the
     * activity's onActivityResult under request code 10.
     */
    public void createBackup() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, "RastreioCorreios.db");
        // resolveActivity returns null when no app can handle the intent, and only then is the
        // external-storage path used.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 10);
        } else if (hasStoragePermission(PendingAction.PERFORM_BACKUP)) {
            performBackup();
        }
    }

    public void restoreBackup() {
        // Only checks that a picker exists. Nothing is opened until the user confirms, and the
        // confirmation goes to MultiCallback, which is handed this helper.
        if (new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*").resolveActivity(activity.getPackageManager()) != null) {
            new ConfirmDialog("Restaurar BackUp", "As encomendas atuais serão substituídas pelas do BackUp escolhido.",
                    activity, (BaseDialog.Host) activity, new MultiCallback(this)).show();
        } else if (hasStoragePermission(PendingAction.PERFORM_RESTORE)) {
            performRestore();
        }
    }

    public void performBackup() {
        // mkdirs makes any missing parent folders too. Its result is ignored, and it also returns
        // false when the folder already exists.
        new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).mkdirs();
        new CreateBackupDialog(activity, (BaseDialog.Host) activity).show();
    }

    public void performRestore() {
        new RestoreBackupDialog(activity, (BaseDialog.Host) activity).show();
    }

    /**
     * Asks for the permission when missing; the answer comes back to the activity, which then runs
     * the pending action.
     */
    public final boolean hasStoragePermission(PendingAction action) {
        // Only the write permission is checked, but both read and write are requested. The answer
        // arrives in the activity's onRequestPermissionsResult under request code 2.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        pendingAction = action;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        return false;
    }
}
