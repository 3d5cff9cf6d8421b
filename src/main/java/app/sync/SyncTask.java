/*
 * Runs a list of sync steps one after another on a background thread and reports each finished
 * step to the progress listener. Back on the UI thread it drives MainActivity's progress dialog,
 * alerts and sync rescheduling. The first exception stops the loop. A rejected token starts a
 * separate SyncTask that refreshes it and sets tokenExpired, which makes this task's post-execute
 * do nothing. Other failures set failed and go to errorListener. The host fields are cast to
 * MainActivity, and all fields must be set before the task is started.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;
import com.valdara.rastreiocorreios.mercadolivre.exceptions.SemEncomendaException;
import com.valdara.rastreiocorreios.mercadolivre.exceptions.TipoClasseException;

import app.billing.TaskDispatcher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.session.SessionManager;
import app.tracking2.NotificationHelper;
import app.tracking2.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Background synchronization. Runs a sequence of {@link SyncStep}s in the
 * background and publishes progress after each step. Results are delivered
 * to {@link PostExecuteHost} and failures to {@link SyncErrorListener}.
 */
public class SyncTask extends AsyncTask<Void, SyncStep, Void> {

    public static final int RESULT_OK = 0;

    public PreExecuteHost preExecuteHost;
    public PostExecuteHost postExecuteHost;
    public ProgressListener progressListener;
    public SyncErrorListener errorListener;
    /**
     * Run in list order, then read again in onPostExecute to decide whether any alert is shown.
     */
    public List<SyncStep> steps;
    /**
     * Written on the background thread and read in onPostExecute; when true, all post-execute UI
     * work is skipped.
     */
    public boolean tokenExpired = false;
    /**
     * Set only when errorListener is non-null, so a failure with no listener still ends in the
     * "Nenhuma nova encomenda" alert.
     */
    public boolean failed = false;

    @Override
    public Void doInBackground(Void... params) {
        try {
            // A null or empty list throws a plain Exception, which reaches the last branch and is
            // passed to errorListener.
            if (steps == null || steps.size() == 0) {
                throw new Exception("Nenhuma tarefa foi incluída para ser sincronizada");
            }
            // A throwing step stops the rest, and progress is published only for completed steps:
            // with steps A, B and C where B throws, only A is reported.
            for (SyncStep step : steps) {
                step.execute();
                publishProgress(step);
            }
        } catch (Exception e) {
            if (e instanceof CodigoRetornoException) {
                CodigoRetornoException exception = (CodigoRetornoException) e;
                String errorContent = exception.response.body;
                // Any body containing "token" or the exact text "\"status\":401" counts as an
                // expired token, for example {"status":401}.
                if (errorContent.contains("token") || errorContent.contains("\"status\":401")) {
                    tokenExpired = true;
                    // Token rejected: renew the session with the refresh token.
                    SessionManager sessionManager = SessionManager.getInstance();
                    // The session receives a dispatcher wrapping this task, and is itself the
                    // refresh task's listener, so the refresh result flows through SessionManager.
                    sessionManager.tokenRefreshListener = new TaskDispatcher(this);
                    ArrayList<SyncStep> refreshTaskList = new ArrayList<>();
                    RefreshTokenTask refreshTokenTask = new RefreshTokenTask(
                            sessionManager.session.tokens.refreshToken);
                    refreshTokenTask.listener = sessionManager;
                    refreshTaskList.add(refreshTokenTask);
                    SyncTask syncTask = new SyncTask();
                    syncTask.steps = refreshTaskList;
                    // The new task has no hosts or listeners, so it shows no UI. The thread pool
                    // lets it start now instead of queueing behind this task on the default serial
                    // executor.
                    syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (errorListener != null) {
                    // Any other refusal, such as a server error, fails the sync as other errors do.
                    failed = true;
                    errorListener.onSyncFailed(steps);
                }
            } else if (e instanceof SemEncomendaException) {
                // Sem encomendas: nada a fazer.
            } else if (e instanceof TipoClasseException) {
                // These errors are only logged, with a "[TRACKER] " prefix, and a null message
                // logs nothing. They do not set failed and do not reach errorListener.
                String errorMsg = e.getMessage();
                if (errorMsg != null) {
                    FirebaseCrashlytics.getInstance().log("[TRACKER] " + errorMsg);
                }
            } else if (errorListener != null) {
                failed = true;
                errorListener.onSyncFailed(steps);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (!tokenExpired) {
            super.onPostExecute(aVoid);
            List<SyncStep> executedTasks = steps;
            if (postExecuteHost != null) {
                MainActivity activity = (MainActivity) postExecuteHost;
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Se a sincronizacao foi de token ou logout, encerra
                // impedindo que notificacoes sejam disparadas.
                for (SyncStep task : executedTasks) {
                    // A refresh or logout step anywhere in the list ends processing here, after
                    // the dialog is dismissed. No alert, adapter refresh or rescheduling follows.
                    if (task instanceof RefreshTokenTask || task instanceof LogoutTask) {
                        return;
                    }
                }
                if (activity.refreshCounter > 0) {
                    // A count of 1 gives "1 nova encomenda foi atualizada!" and a count of 3 gives
                    // "3 novas encomendas foram atualizadas!". The counter is reset so the next
                    // sync counts from zero.
                    String messageFormat = activity.refreshCounter == 1 ? "%s nova encomenda foi atualizada!" : "%s novas encomendas foram atualizadas!";
                    String message = String.format(messageFormat, activity.refreshCounter);
                    NotificationHelper.showAlert("Novas encomendas", message, activity);
                    activity.refreshCounter = 0;
                } else if (!failed) {
                    // A failed sync has already said so through errorListener.
                    NotificationHelper.showAlert("Nenhuma nova encomenda", "Nenhuma nova encomenda foi encontrada na sua conta do Mercado Livre.\n\nCaso possua compras ou vendas recentes, é normal levar algumas horas até que seja possível sincronizá-las!", activity);
                }
                activity.invokeFragmentMethod("atualizarAdapterEncomendas");
                // Primeira exibicao da configuracao do Mercado Livre.
                SharedPreferences syncPrefs = activity.getSharedPreferences("dialog_config_mercado_livre", Context.MODE_PRIVATE);
                // The default is false, so syncMercadoLivre is called after each such sync until
                // primeira_exibicao is stored as true.
                if (!syncPrefs.getBoolean("primeira_exibicao", false)) {
                    activity.syncMercadoLivre();
                }
                // Rescheduling happens after every sync that reaches here, including failed ones.
                activity.jobScheduler.scheduleMercadoLivreSync();
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (preExecuteHost != null) {
            MainActivity activity = (MainActivity) preExecuteHost;
            // The dialog is created once and reused by later runs.
            if (activity.progressDialog == null) {
                activity.progressDialog = new ProgressDialog(activity);
            }
            activity.progressDialog.setProgressVisible(
                    true,
                    "Aguarde enquanto sincronizamos com o Mercado Livre.\n\nCaso possua muitas encomendas, pode demorar um pouco na primeira vez!",
                    "Sincronizando"
            );
        }
    }

    @Override
    public void onProgressUpdate(SyncStep... task) {
        super.onProgressUpdate(task);
        // Only the first element is read, because doInBackground publishes one step per call.
        SyncStep taskStep = task[0];
        if (progressListener != null) {
            progressListener.onProgress(taskStep);
        }
    }

    public interface PreExecuteHost {
    }

    public interface PostExecuteHost {
    }

    public interface SyncErrorListener {
        void onSyncFailed(List<SyncStep> tasks);
    }

    public interface ProgressListener {
        void onProgress(SyncStep task);
    }

}
