/*
 * Keeps at most one periodic WorkManager job per worker type, storing each enqueued request's UUID
 * in a named SharedPreferences file. The two schedule methods decide whether their feature is
 * enabled and pass that to scheduleJob, which enqueues, cancels or leaves the job alone. cancelJob
 * and getStoredJobId reset and read the same key, where "-1" means no job.
 */
package app.jobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.services.ScheduleTask.AtualizadorEncomendasWorker;
import com.valdara.rastreiocorreios.services.ScheduleTask.SincronizadorMercadoLivreWorker;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.prefs.MercadoLivrePrefs;


import app.session.SessionManager;


public class WorkScheduler {
    public final Context context;

    public WorkScheduler(Context context) {
        this.context = context;
    }

    public void scheduleOrderUpdates() {
        boolean ativo = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.appContext)
                .getBoolean("pref_sincronizacao_automatica", true);

        scheduleJob(
                "JOB_ATUALIZACAO_ENCOMENDAS",
                "ID_JOB_01",
                ativo,
                AtualizadorEncomendasWorker.class
        );
    }

    public void scheduleMercadoLivreSync() {
        // Enabled only when the auto-update flag is on and a session is logged in, so after logout
        // the next call cancels the stored job.
        boolean ativo = MercadoLivrePrefs.getConfigPrefs()
                .getBoolean("atualizacao_automatica", true)
                && SessionManager.getInstance().isLoggedIn();

        scheduleJob(
                "JOB_SINC_MERCADOLIVRE",
                "ID_JOB_SINC_MERCADOLIVRE_01",
                ativo,
                SincronizadorMercadoLivreWorker.class
        );
    }

    public final void scheduleJob(String prefsName, String prefsKey, boolean ativo,
                             Class<? extends androidx.work.ListenableWorker> workerClass) {
        String storedId = getStoredJobId(prefsName, prefsKey);

        if (ativo) {
            // An already stored id leaves the running job untouched, so a changed interval takes
            // effect only after the job is cancelled and scheduled again.
            if (storedId.equals("-1")) {
                int intervalo = Integer.parseInt(PreferenceManager
                        .getDefaultSharedPreferences(MyApplication.appContext)
                        .getString("pref_intervalo_sincronizacao", "15"));

                // WorkManager's minimum periodic interval is 15 minutes, so the value is clamped:
                // "5" becomes 15, "60" stays 60; a non-numeric string makes parseInt throw.
                intervalo = Math.max(intervalo, 15);

                PeriodicWorkRequest workRequest =
                        new PeriodicWorkRequest.Builder(workerClass, intervalo, TimeUnit.MINUTES).build();

                WorkManager.getInstance(MyApplication.appContext).enqueue(workRequest);

                String id = workRequest.getId().toString();
                SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                editor.putString(prefsKey, id);
                editor.apply();
            }
        } else if (!storedId.equals("-1")) {
            cancelJob(storedId, prefsName, prefsKey);
        }
    }

    public final void cancelJob(String jobId, String prefsName, String prefsKey) {
        if (!jobId.equals("-1")) {
            UUID uuid = UUID.fromString(jobId);
            WorkManager.getInstance(MyApplication.appContext).cancelWorkById(uuid);
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // The key is reset to the "-1" sentinel even when no id was given, so getStoredJobId
        // reports no job afterwards.
        editor.putString(prefsKey, "-1");
        editor.apply();
    }

    public final String getStoredJobId(String prefsName, String prefsKey) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefsKey, "-1");
    }

}
