/*
 * Adds file-level backup and restore to a SQLiteOpenHelper subclass. copy moves the bytes in 8 KB
 * chunks. restore takes the PackageDao class lock, closes PackageDao's shared helper and
 * overwrites the database file named by this helper.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backup and restore of the database file. A backup is a plain copy of the file; a restore closes
 * the open database and replaces the file, and the next query reopens it.
 */
public abstract class BackupRestorer extends SQLiteOpenHelper {

    public final Context context;

    public BackupRestorer(Context context, String name, int version) {
        // Passing null selects SQLite's default cursor factory.
        super(context, name, null, version);
        this.context = context;
    }

    /**
     * Copies everything and closes both streams.
     */
    public void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at the end of the stream. Only the bytes actually read are
            // written, so a short final chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void copyFile(FileInputStream in, FileOutputStream out) throws IOException {
        copy(in, out);
    }

    public void restore(InputStream in) throws IOException {
        // Holding the PackageDao class lock keeps any code that also locks on it from using the
        // database while the file is replaced.
        synchronized (PackageDao.class) {
            if (PackageDao.databaseHelper != null) {
                PackageDao.databaseHelper.close();
            }
            // The output file is opened only after the helper is closed. copy closes both streams
            // even if the copy fails partway.
            copy(in, new FileOutputStream(context.getDatabasePath(getDatabaseName())));
        }
    }
}
