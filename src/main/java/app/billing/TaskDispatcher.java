/*
 * Routes callbacks from billing, session, sync, update and worker code through one class. Each
 * constructor stores its argument in target together with a kind number, and each callback casts
 * target to the type it expects before acting. A dispatcher may therefore receive only the
 * callbacks matching the object it was built with, or the cast throws. Several callbacks just
 * forward to the target. onTokensRefreshed reruns a sync, and onUpdateFinished builds a
 * notification from the database.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.services.ScheduleTask.AtualizadorEncomendasWorker;
import com.valdara.rastreiocorreios.services.ScheduleTask.SincronizadorMercadoLivreWorker;

import androidx.core.content.ContextCompat;

import app.dao.PackageDao;

import dates.DateFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.prefs.ThemePrefs;

import app.session.SessionManager;

import app.sync.LogoutTask;
import app.sync.ShipmentSyncTask;
import app.sync.SyncTask;

import app.tracking2.ListItem;
import app.tracking2.NotificationHelper;
import app.tracking2.TrackingHelper;

import app.tracking.UpdateTask;

public final class TaskDispatcher
        implements LogoutTask.LogoutListener,
                SessionManager.Callback,
                SyncTask.SyncErrorListener,
                UpdateTask.UpdateListener,
                ShipmentSyncTask.DescriptionCallback {

    /**
     * Set by the constructor used: 0 billing, 1 session, 2 sync, 3 update, 4 context, 5 worker.
     */
    public final int kind;
    public final Object target;

    public TaskDispatcher(BillingManager billingManager) {
        this.kind = 0;
        this.target = billingManager;
    }

    /**
     * Only logs success or failure; the manager serves just for its isSuccessful check.
     */
    public void logAcknowledgeResult(BillingResult billingResult) {
        BillingManager billingManager = (BillingManager) this.target;
        if (billingManager.isSuccessful(billingResult)) {
            Log.i("ValdaraBilling", "Compra foi confirmada com sucesso!");
            return;
        }
        Log.e("ValdaraBilling", "Houve uma falha ao confirmar a compra ao Google");
    }

    public TaskDispatcher(SessionManager sessionManager) {
        this.kind = 1;
        this.target = sessionManager;
    }

    @Override
    public void onLogout() {
        ((SessionManager) this.target).logout();
    }

    public TaskDispatcher(SyncTask syncTask) {
        this.kind = 2;
        this.target = syncTask;
    }

    /**
     * Kind 2 only. Runs the steps of the sync that met the expired token again, with its hosts and
     * listeners, from the main thread as AsyncTask requires.
     */
    @Override
    public void onTokensRefreshed() {
        SyncTask interrupted = (SyncTask) this.target;
        // A fresh SyncTask is needed because an AsyncTask instance can execute only once. Copying
        // steps, hosts and listeners keeps reporting on the same objects.
        SyncTask syncTask = new SyncTask();
        syncTask.steps = interrupted.steps;
        syncTask.preExecuteHost = interrupted.preExecuteHost;
        syncTask.postExecuteHost = interrupted.postExecuteHost;
        syncTask.progressListener = interrupted.progressListener;
        syncTask.errorListener = interrupted.errorListener;
        // THREAD_POOL_EXECUTOR lets the rerun proceed alongside other AsyncTasks rather than queue
        // on the serial default.
        new Handler(Looper.getMainLooper()).post(() -> syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    @Override
    public void onSyncFailed(List list) {
        // Expects an UpdateTask target. It shows the error, then finishes with the messages
        // already gathered rather than the list passed in.
        UpdateTask updateTask = (UpdateTask) this.target;
        updateTask.showUpdateError();
        updateTask.finishUpdate(updateTask.results.messages);
    }

    public TaskDispatcher(UpdateTask updateTask) {
        this.kind = 3;
        this.target = updateTask;
    }

    @Override
    public void onUpdateFinished(List list) {
        // Expects a Context target and a list of package numbers as Strings; an empty list shows
        // nothing.
        Context context = (Context) this.target;
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            String quotedNumbers = "";
            String titulo = "";
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Quotes each number and doubles inner single quotes for SQL: ["AB1", "O'X"] gives
                // "'AB1', 'O''X', ".
                quotedNumbers = quotedNumbers + "'" + ((String) it.next()).replace("'", "''") + "', ";
            }
            // Cuts the trailing ", ", giving "'AB1', 'O''X'". The list is non-empty here, so at
            // least those two characters exist.
            String numberList = quotedNumbers.substring(0, quotedNumbers.length() - 2);
            Cursor cursor = PackageDao.queryPackages("WHERE enco.enco_tx_numero IN (" + numberList + ")", false);
            cursor.moveToFirst();
            Bitmap bitmap = null;
            // With no matching rows, moveToFirst leaves the cursor after last, so the loop is
            // skipped and a notification with an empty body still appears.
            while (!cursor.isAfterLast()) {
                // Overwritten per row, so a single-package notice takes the last row's user
                // description. With several packages it is replaced after the loop.
                titulo = cursor.getString(cursor.getColumnIndex("enco_tx_descricao_user"));
                // Several packages get the yellow icon and a description heading each. One package
                // gets an icon for its parsed status, or the yellow icon if creating that throws.
                if (list.size() > 1) {
                    builder.append(cursor.getString(cursor.getColumnIndex("enco_tx_descricao_user")));
                    builder.append("\n");
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_yellow_package);
                } else {
                    EncomendaModel.SituacaoEncomenda situacao = TrackingHelper.parseSituacao(cursor.getString(cursor.getColumnIndex("even_tx_descricao")));
                    try {
                        bitmap = AtualizadorEncomendasWorker.createStatusIcon(situacao, context);
                    } catch (Exception e) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_yellow_package);
                    }
                }
                EncomendaModel.SituacaoEncomenda situacaoEvento = TrackingHelper.parseSituacao(cursor.getString(cursor.getColumnIndex("even_tx_descricao")));
                // Every row adds a "date - status" line from its event columns.
                builder.append(DateFormatter.formatDate(cursor.getString(cursor.getColumnIndex("even_tx_data")), false, true));
                builder.append(" - ");
                builder.append(situacaoEvento.toString());
                builder.append("\n");
                // Blank lines separate packages, but none follows the last row.
                if (list.size() > 1 && !cursor.isLast()) {
                    builder.append("\n");
                }
                cursor.moveToNext();
            }
            cursor.close();
            if (list.size() > 1) {
                // Counts the numbers passed in, not the rows found, so three numbers give a title
                // starting with 3 even if fewer matched.
                titulo = list.size() + " encomendas atualizadas";
            }
            NotificationHelper.showNotification(context, new ListItem(titulo, builder.toString(), R.drawable.ic_package_variant, bitmap, ContextCompat.getColor(context, R.color.colorAccent), ThemePrefs.getNotificationSound()), -1);
        }
    }

    public TaskDispatcher(SincronizadorMercadoLivreWorker sincronizadorMercadoLivreWorker) {
        this.kind = 5;
        this.target = sincronizadorMercadoLivreWorker;
    }

    @Override
    public void onDescription(String description) {
        ((SincronizadorMercadoLivreWorker) this.target).showAddedNotification(description);
    }

    public TaskDispatcher(Context context) {
        this.kind = 4;
        this.target = context;
    }

}
