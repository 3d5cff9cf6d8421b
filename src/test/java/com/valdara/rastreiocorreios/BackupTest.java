/*
 * Checks database backup and restore from the drawer's backup entry along both routes the app
 * takes: the system document picker when one resolves, and otherwise a folder on external storage
 * once write permission is granted. Each test starts with two packages stored against the local
 * tracking server. A backup is proven by comparing its bytes with the database file, and a restore
 * by deleting one package and finding two again. The helpers register a picker with the package
 * manager and route content-resolver streams to a temp file, so the picker's result can be fed
 * back as an activity result.
 */
package com.valdara.rastreiocorreios;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.dao.PackageDao;

import static com.valdara.rastreiocorreios.AddPackageTest.add;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BackupTest extends AppTest {

    /**
     * Built by twoPackages before each test and shared by the helpers.
     */
    MainActivity main;

    @Before
    public void twoPackages() throws Exception {
        startTrackingServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Both additions must succeed, since the restore checks later count two packages.
        add(main, "AA123456785BR", "Livro", "Encomenda Incluída!");
        add(main, "BB987654321BR", "Fone", "Encomenda Incluída!");
    }

    /** Picks "Criar BackUp" (0) or "Restaurar BackUp" (1) from the drawer's backup item. */
    void choose(int which) throws Exception {
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_backup_restore);
        main.onNavigationItemSelected(item);
        // The choice list comes from the latest dialog, so no other dialog may open between
        // selecting the item and the click.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, which, which);
        settle();
    }

    /** A document picker is installed for the intent, as on most devices. */
    void documentPicker(String action) {
        // Registering an activity for the intent makes the app find a picker and take the document
        // route; without it the folder route is used, which the second test relies on.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.documentsui";
        picker.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        Intent intent = new Intent(action).addCategory(Intent.CATEGORY_OPENABLE).setType("application/octet-stream");
        if (action.equals(Intent.ACTION_OPEN_DOCUMENT)) {
            intent = new Intent(action).setType("*/*");
        }
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, picker);
    }

    byte[] database() throws Exception {
        // Raw bytes of the app's database file, compared byte for byte with the backup copies.
        return Files.readAllBytes(main.getDatabasePath("RastreioCorreios.db").toPath());
    }

    @Test
    public void backupsThroughThePickerAndTheFolderRestoreADeletedPackage() throws Exception {
        // Temp file acting as the document the user picks; the backup writes it and the restore
        // reads it back.
        File picked = File.createTempFile("backup", ".db");
        documentPicker(Intent.ACTION_CREATE_DOCUMENT);
        choose(0);
        Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // Output for the picked URI goes into the temp file, so the app's write lands there.
        shadowOf(main.getContentResolver()).registerOutputStream(Uri.fromFile(picked), new FileOutputStream(picked));
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForText(main.findViewById(R.id.coordinatorLayout), "BackUp realizado com sucesso!");
        assertArrayEquals(database(), Files.readAllBytes(picked.toPath()));

        // Deleting one package gives the restore something to bring back.
        PackageDao.deletePackage("AA123456785BR");
        documentPicker(Intent.ACTION_OPEN_DOCUMENT);
        choose(1);
        // Choosing restore first shows a confirmation dialog, and its OK button launches the
        // open-document picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // A new input stream on the same file gives the restore the bytes written above.
        shadowOf(main.getContentResolver()).registerInputStream(Uri.fromFile(picked), new FileInputStream(picked));
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForText(main.findViewById(R.id.coordinatorLayout), "BackUp restaurado com sucesso!");
        // Settled once more so the list reloads after the restore before section 1 is counted.
        settle();
        assertEquals(2, AddPackageTest.section(main, 1).size());
    }

    @Test
    public void withoutAPickerBackupsGoToTheAppFolderOnceStorageIsAllowed() throws Exception {
        choose(0);
        // With no picker registered, choosing backup asks for storage permission first.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(main.getApplication()).grantPermissions(asked);
        // The permission callback is called directly with granted results, because granting in the
        // shadow does not deliver a result by itself.
        main.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_salvar).performClick();
        waitForText(main.findViewById(R.id.coordinatorLayout), "BackUp realizado com sucesso!");
        // The backup is looked for in a folder named after the app on external storage, and
        // exactly one file must be there.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        File[] backups = folder.listFiles();
        assertEquals(1, backups.length);
        assertArrayEquals(database(), Files.readAllBytes(backups[0].toPath()));

        PackageDao.deletePackage("AA123456785BR");
        choose(1);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_backups);
        // The restore dialog lists the file just written, by name, at position 0, and clicking
        // that entry restores it.
        assertEquals(backups[0].getName(), list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        waitForText(main.findViewById(R.id.coordinatorLayout), "BackUp restaurado com sucesso!");
        settle();
        assertEquals(2, AddPackageTest.section(main, 1).size());
    }

    @Test
    public void cancellingThePickerChangesNothing() throws Exception {
        byte[] before = database();
        documentPicker(Intent.ACTION_CREATE_DOCUMENT);
        choose(0);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitForText(main.findViewById(R.id.coordinatorLayout), "Falha ao criar o BackUp. Tente novamente!");
        assertArrayEquals(before, database());
        assertEquals(2, AddPackageTest.stored());
    }
}
