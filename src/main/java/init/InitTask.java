/*
 * Runs one background open of the packages database at startup. Opening is all that happens; the
 * database handle is not kept.
 */
package init;

import android.os.AsyncTask;

import app.dao.PackageDao;

/**
 * Opens the packages database off the UI thread when the main screen starts, so it is created or
 * upgraded before the lists query it.
 */
public class InitTask extends AsyncTask<Void, Void, Void> {

    public final InitHost host;

    public InitTask(InitHost host) {
        this.host = host;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Called only for its side effect of creating or upgrading the database. The returned
        // handle is discarded.
        PackageDao.getWritableDatabase();
        return null;
    }
}
