/*
 * Runs one tracking update: a query for all tracked numbers, then, when allowed, a marketplace
 * order sync, reporting each outcome in a dialog or as messages. onPreExecute refuses to start
 * while the static isUpdating flag is set and decides whether the dialog is used. doInBackground
 * queries, stores new events in the shared results, and posts Result or Failure runnables to the
 * host's UI thread. finishUpdate clears the flag, notifies the listener and lets the dialog close.
 */
package app.tracking;

import android.os.AsyncTask;

import com.valdara.rastreiocorreios.services.objetos.ResultadoConsulta;

import app.dialog.TrackingUpdateDialog;
import app.sync.ShipmentSyncTask;
import app.sync.SyncStep;
import app.sync.SyncTask;
import app.tracking2.TrackingHelper;
import app.ui.listeners.MainActivityHolder;
import app.ui.listeners.TrackingScreen;
import app.billing.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;
import session.SyncProgress;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import consulta.ConsultaService;

public class UpdateTask extends AsyncTask<Void, Void, Void> {
    /**
     * Static, so while one task runs any other task is cancelled in onPreExecute until
     * finishUpdate clears it.
     */
    public static boolean isUpdating;
    public boolean canUpdate = false;
    /**
     * This class never sets hasStarted, so isReady() stays false until it is set to true.
     */
    public boolean hasStarted = false;
    public final UpdateHost host;
    public UpdateListener listener;
    public MessageCallback messageCallback;
    public final SyncProgress results = new SyncProgress();
    public TrackingUpdateDialog view;

    public interface MessageCallback {}

    public interface UpdateHost {}

    public interface UpdateListener {
        void onUpdateFinished(List<String> list);
    }

    public UpdateTask(UpdateHost host) {
        this.host = host;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (isUpdating) {
            MessageCallback callback = this.messageCallback;
            if (callback != null) {
                ((MainActivityHolder) callback).activity.showMessage("Já está sendo atualizado! Aguarde...");
            }
            // Returning before isUpdating is set leaves the flag to the task that is already
            // running.
            cancel(true);
            return;
        }
        isUpdating = true;
        // Needs pending orders and a logged-in session; canUpdate also gates the dialog through
        // isReady().
        if (TrackingHelper.getMercadoEnviosOrders().size() > 0 && SessionManager.getInstance().isLoggedIn()) {
            this.canUpdate = true;
        }
        if (isReady()) {
            // The dialog is made only on this ready path; with no dialog, the runnables fall back
            // to messages or do nothing.
            this.view = new TrackingUpdateDialog(((TrackingScreen) this.host).getActivity(), new UpdateCallback(this, 0));
            this.view.show();
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            ResultadoConsulta resultado = ConsultaService.query(TrackingHelper.getCorreiosNumbers());
            if (resultado != null) {
                // New event messages join results.messages, which the sync step may extend and
                // which finishUpdate passes to the listener.
                List<String> newItems = TrackingHelper.storeNewEvents(resultado);
                this.results.messages.addAll(newItems);
                if (this.host != null) {
                    ((TrackingScreen) this.host).getActivity().runOnUiThread(new ResultRunnable(this, 0));
                }
            } else {
                // A null result and a thrown exception are both reported as a failure, and the
                // marketplace sync below still runs.
                showFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showFailure();
            String message = e.getMessage();
            if (message != null) {
                FirebaseCrashlytics.getInstance().log("[NORTHWIND] " + message);
            }
        }
        if (this.canUpdate) {
            List<String> ordersSold = TrackingHelper.getMercadoEnviosOrders();
            ShipmentSyncTask mercadoLivreTask = new ShipmentSyncTask(ordersSold);
            mercadoLivreTask.result = this.results;
            mercadoLivreTask.completionListener = new UpdateCallback(this, 1);
            ArrayList<SyncStep> steps = new ArrayList<>();
            steps.add(mercadoLivreTask);
            try {
                SyncTask task = new SyncTask();
                task.steps = steps;
                task.errorListener = new TaskDispatcher(this);
                // Runs on the thread pool and is awaited, so finishUpdate below runs once the sync
                // has written its results.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                // A failed sync has already finished the update through errorListener.
                if (task.failed) {
                    return null;
                }
            } catch (Exception e) {
                // get() threw, so the marketplace row is marked failed and the update is finished
                // here before returning.
                showUpdateError();
                finishUpdate(this.results.messages);
                return null;
            }
        }
        // Reached when no sync ran or the sync did not fail.
        finishUpdate(this.results.messages);
        return null;
    }

    public final boolean isReady() {
        // All three must hold for the dialog to be created and updated.
        return this.canUpdate && this.hasStarted && this.host != null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    public final void showFailure() {
        if (this.host == null) {
            return;
        }
        ((TrackingScreen) this.host).getActivity().runOnUiThread(new FailureRunnable(this, 0));
    }

    public final void showUpdateError() {
        if (this.host == null) {
            return;
        }
        ((TrackingScreen) this.host).getActivity().runOnUiThread(new ResultRunnable(this, 1));
    }

    public final void finishUpdate(List<String> changes) {
        // Cleared first, so a new update can start while the listener and the close-button post
        // are still running.
        isUpdating = false;
        if (this.listener != null) {
            this.listener.onUpdateFinished(changes);
        }
        if (this.host != null) {
            ((TrackingScreen) this.host).getActivity().runOnUiThread(new FailureRunnable(this, 1));
        }
    }

}
