/*
 * Provides two listener instances whose failure callback ignores the list and writes one fixed
 * line to the Crashlytics log; the constructor discards its variant, so both behave identically.
 */
package app.jobs;

import java.util.List;

import app.sync.SyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class SyncAdapter implements SyncTask.SyncErrorListener {
    public static final SyncAdapter JSON_ADAPTER;
    public static final SyncAdapter BLOB_ADAPTER;

    static {
        BLOB_ADAPTER = new SyncAdapter(2);
        JSON_ADAPTER = new SyncAdapter(0);
    }

    @Override
    public void onSyncFailed(List list) {
        FirebaseCrashlytics.getInstance().log("[APPLOG] Falha na sincronização através do Worker do Mercado Livre");
    }

    public SyncAdapter(int variant) {}
}
