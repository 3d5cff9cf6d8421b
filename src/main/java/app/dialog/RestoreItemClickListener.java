/*
 * Restores the database from the backup file at the clicked position, using the same array the
 * list was built from. On success it reports, closes the dialog and calls host.onResult(null). Any
 * exception is reported as a file-permission problem and only closes the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileInputStream;

import app.dao.BackupRestorer;
import app.dao.PackageDao;

public final class RestoreItemClickListener implements AdapterView.OnItemClickListener
{
    public final RestoreBackupDialog dialog;
    public final File[] arquivos;

    public RestoreItemClickListener(RestoreBackupDialog dialog, File[] arquivos)
    {
        this.dialog = dialog;
        this.arquivos = arquivos;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try
        {
            BackupRestorer backupRestorer = PackageDao.createDatabaseHelper();
            String filePath = arquivos[position].getPath();

            backupRestorer.restore(new FileInputStream(new File(filePath)));

            dialog.host.showMessage("BackUp restaurado com sucesso!");
            dialog.dialog.dismiss();
            dialog.host.onResult(null);
        }
        catch (Exception e)
        {
            // Every exception, not only a permission failure, shows this message.
            dialog.host.showMessage("Permissão para acesso a arquivos não fornecida. Tente de novo!");
            dialog.dialog.dismiss();
        }
    }
}
