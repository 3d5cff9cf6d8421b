package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import billingapi.BillingResult;

import cctmodel.LogBatchRequest;
import cctmodel.LogBatchResponse;
import cctmodel.ParsedLogResponse;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.services.ScheduleTask.AtualizadorEncomendasWorker;
import com.valdara.rastreiocorreios.services.ScheduleTask.SincronizadorMercadoLivreWorker;
import com.google.firebase.encoders.EncodingException;

import compat.ColorCompat;

import configcache.ConfigContainer;

import configtasks.ActivateContinuation;

import crashnative.NativeComponent;
import crashnative.NativeComponentProxy;

import app.dao.PackageDao;

import dates.DateFormatter;

import encoding.PayloadEncoder;

import formats.PayloadFormat;

import inject.Deferred;
import inject.Provider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoding.JsonPayloadEncoder;

import logging.TransportLog;

import persistence.EventStore;

import app.prefs.ThemePrefs;

import remoteconfig.RemoteConfig;

import reportfiles.ReportFiles;
import reportfiles.SessionFileFilter;

import reports.SessionReport;
import reports.ViewOffset;
import reports.WorkerExecutors;

import session.SessionManager;

import app.sync.LogoutTask;
import app.sync.ShipmentSyncTask;
import app.sync.SyncTask;

import tasks.Continuation;
import tasks.SuccessContinuation;
import tasks.Task;

import app.tracking2.ListItem;
import app.tracking2.NotificationHelper;
import app.tracking2.TrackingHelper;

import transport.TransportBackend;

import app.tracking.UpdateTask;

/**
 * One object serves many callback interfaces. Each constructor records a distinct kind and the
 * object it wraps, and each callback casts target to the type its kind expects, so a dispatcher
 * must only be registered for the callbacks matching its constructor.
 */
public final class TaskDispatcher
        implements LogoutTask.LogoutListener,
                SessionManager.Callback,
                SyncTask.SyncErrorListener,
                UpdateTask.UpdateListener,
                ShipmentSyncTask.DescriptionCallback,
                EventStore.Function,
                Deferred.DeferredHandler,
                Continuation,
                SuccessContinuation {

    /**
     * Selects the branch in apply and onComplete. Kind 6 and 10 have their own branches, and every
     * other kind falls through to the default branches.
     */
    public final int kind;
    public final Object target;

    public TaskDispatcher(BillingManager billingManager) {
        this.kind = 0;
        this.target = billingManager;
    }

    /**
     * Only logs the outcome. A response code of 0 counts as confirmed, and any other code is
     * logged as a failure without retrying.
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

    public TaskDispatcher(SyncTask syncTask) {
        this.kind = 2;
        this.target = syncTask;
    }

    @Override
    public void onSyncFailed(List list) {
        UpdateTask updateTask = (UpdateTask) this.target;
        boolean running = UpdateTask.running;
        updateTask.showUpdateError();
        updateTask.finishUpdate(updateTask.results.completed);
    }

    public TaskDispatcher(UpdateTask updateTask) {
        this.kind = 3;
        this.target = updateTask;
    }

    @Override
    public void onUpdateFinished(List list) {
        // This callback expects the Context constructor (kind 4), and nothing happens when the
        // list of updated tracking numbers is empty.
        Context context = (Context) this.target;
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            String shipmentDescription = "";
            String string = shipmentDescription;
            // Each number becomes a quoted SQL literal with embedded apostrophes doubled, so a
            // value such as O'1 stays one literal: 'O''1'.
            Iterator it = list.iterator();
            while (it.hasNext()) {
                shipmentDescription = shipmentDescription + "'" + ((String) it.next()).replace("'", "''") + "', ";
            }
            // Drops the trailing ", " left by the loop, for example "'A1', 'B2', " becomes "'A1',
            // 'B2'". The list is non-empty here, so the string always ends in that separator.
            String substring = shipmentDescription.substring(0, shipmentDescription.length() - 2);
            Cursor queryPackages = PackageDao.queryPackages("WHERE enco.enco_tx_numero IN (" + substring + ")", false);
            queryPackages.moveToFirst();
            Bitmap bitmap = null;
            // With several packages, the body lists each description followed by its latest event,
            // with a blank line between packages but none after the last. With one package, the
            // body holds only the event line.
            while (!queryPackages.isAfterLast()) {
                string = queryPackages.getString(queryPackages.getColumnIndex("enco_tx_descricao_user"));
                if (list.size() > 1) {
                    builder.append(queryPackages.getString(queryPackages.getColumnIndex("enco_tx_descricao_user")));
                    builder.append("\n");
                    // Several packages share the generic yellow icon, while a single package gets
                    // an icon built from its status.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_yellow_package);
                } else {
                    EncomendaModel.SituacaoEncomenda parseSituacao = TrackingHelper.parseSituacao(queryPackages.getString(queryPackages.getColumnIndex("even_tx_descricao")));
                    try {
                        bitmap = AtualizadorEncomendasWorker.createStatusIcon(parseSituacao, context);
                    } catch (Exception e) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_yellow_package);
                    }
                }
                EncomendaModel.SituacaoEncomenda parseSituacao2 = TrackingHelper.parseSituacao(queryPackages.getString(queryPackages.getColumnIndex("even_tx_descricao")));
                builder.append(DateFormatter.formatDate(queryPackages.getString(queryPackages.getColumnIndex("even_tx_data")), false, true));
                builder.append(" - ");
                builder.append(parseSituacao2.toString());
                builder.append("\n");
                if (list.size() > 1 && !queryPackages.isLast()) {
                    builder.append("\n");
                }
                queryPackages.moveToNext();
            }
            // The title is the user description of the last row read, or a count such as "3
            // encomendas atualizadas" when more than one package changed.
            if (list.size() > 1) {
                string = list.size() + " encomendas atualizadas";
            }
            BitmapFactory.decodeResource(MyApplication.appContext.getResources(), R.drawable.ic_yellow_package);
            ColorCompat.getColor(MyApplication.appContext, R.color.colorAccent);
            ThemePrefs.getNotificationSound();
            NotificationHelper.showNotification(context, new ListItem(string, builder.toString(), R.drawable.ic_package_variant, bitmap, ColorCompat.getColor(context, R.color.colorAccent), ThemePrefs.getNotificationSound()), -1);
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

    public TaskDispatcher(TransportBackend backend) {
        this.kind = 6;
        this.target = backend;
    }

    @Override
    public Object apply(Object input) {
        try {
            switch (kind) {
                case 6:
                    {
                        TransportBackend backend = (TransportBackend) this.target;
                        TransportBackend.SendRequest request = (TransportBackend.SendRequest) input;
                        TransportLog.debugFormat("CctTransportBackend", "Making request to: %s", request.url);
                        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                        // The connect timeout is fixed at 30 s, while the read timeout comes from
                        // the backend.
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(backend.readTimeout);
                        connection.setDoOutput(true);
                        // Redirects are not followed here. A 301, 302 or 307 is handed back with
                        // its Location so the caller decides where to resend.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                        String apiKey = request.apiKey;
                        if (apiKey != null) {
                            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                        }
                        // Connection failures answer with 500, encoding failures with 400.
                        IOException connectError;
                        // Labeled blocks route each failure to one exit. Breaking out of
                        // connectFailed answers 500, and breaking out of encodeFailed answers 400.
                        connectFailed: {
                            Exception encodeError;
                            encodeFailed: {
                                OutputStream outputStream;
                                Throwable streamError;
                                streamFailed: {
                                    OutputStream stream;
                                    try {
                                        outputStream = connection.getOutputStream();
                                        try {
                                            // The body is gzip-compressed to match the
                                            // Content-Encoding header set above.
                                            stream = new GZIPOutputStream(outputStream);
                                        } catch (Throwable t) {
                                            streamError = t;
                                            break streamFailed;
                                        }
                                    } catch (ConnectException | UnknownHostException t) {
                                        connectError = t;
                                        break connectFailed;
                                    } catch (EncodingException | IOException t) {
                                        encodeError = t;
                                        break encodeFailed;
                                    }
                                    try {
                                        PayloadEncoder encoder = backend.encoder;
                                        LogBatchRequest body = request.body;
                                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                                        ((JsonPayloadEncoder) encoder).encode(body, writer);
                                    } catch (Throwable t) {
                                        // The gzip stream is closed even when encoding fails,
                                        // before the original error is reported.
                                        try {
                                            stream.close();
                                        } catch (Throwable ignored) {
                                        }
                                        streamError = t;
                                        break streamFailed;
                                    }
                                    // Closing the gzip stream writes its trailer, so this must
                                    // happen before the response code is requested or the server
                                    // receives a truncated body.
                                    try {
                                        stream.close();
                                    } catch (Throwable t) {
                                        streamError = t;
                                        break streamFailed;
                                    }
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (ConnectException | UnknownHostException t) {
                                            connectError = t;
                                            break connectFailed;
                                        } catch (EncodingException | IOException t) {
                                            encodeError = t;
                                            break encodeFailed;
                                        }
                                    }
                                    // Reading the response code sends the request and waits for
                                    // the reply.
                                    int responseCode = connection.getResponseCode();
                                    TransportLog.debug("CctTransportBackend", "Status Code: " + responseCode);
                                    TransportLog.debug("CctTransportBackend",
                                            "Content-Type: " + connection.getHeaderField("Content-Type"));
                                    TransportLog.debug("CctTransportBackend",
                                            "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                                        // Any status other than 200 and the three redirects
                                        // returns at once with no wait hint.
                                        if (responseCode != 200) {
                                            return new TransportBackend.SendResponse(responseCode, null, 0L);
                                        }
                                        InputStream inputStream = connection.getInputStream();
                                        TransportBackend.SendResponse response;
                                        try {
                                            InputStream responseStream;
                                            // The body is gunzipped only when the server declares
                                            // gzip. Otherwise it is read as is.
                                            if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                                                responseStream = new GZIPInputStream(inputStream);
                                            } else {
                                                responseStream = inputStream;
                                            }
                                            try {
                                                // nextRequestWaitMillis from the JSON reply is
                                                // passed on so the caller can delay its next send.
                                                long nextRequestWaitMillis = ((ParsedLogResponse) LogBatchResponse.fromJson(
                                                        new BufferedReader(new InputStreamReader(responseStream)))).nextRequestWaitMillis;
                                                response = new TransportBackend.SendResponse(responseCode, null, nextRequestWaitMillis);
                                            } catch (Throwable t) {
                                                if (responseStream != null) {
                                                    try {
                                                        responseStream.close();
                                                    } catch (Throwable ignored) {
                                                    }
                                                }
                                                throw t;
                                            }
                                            if (responseStream != null) {
                                                responseStream.close();
                                            }
                                        } catch (Throwable t) {
                                            if (inputStream != null) {
                                                try {
                                                    inputStream.close();
                                                } catch (Throwable ignored) {
                                                }
                                            }
                                            throw t;
                                        }
                                        if (inputStream != null) {
                                            inputStream.close();
                                        }
                                        return response;
                                    }
                                    String location = connection.getHeaderField("Location");
                                    return new TransportBackend.SendResponse(responseCode, new URL(location), 0L);
                                }
                                try {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    // Rethrows the stored stream error so the catch clauses below
                                    // sort it into the 500 or 400 path. Any other throwable
                                    // escapes through the outer catch unchanged.
                                    throw streamError;
                                } catch (ConnectException | UnknownHostException t) {
                                    connectError = t;
                                    break connectFailed;
                                } catch (EncodingException | IOException t) {
                                    encodeError = t;
                                }
                            }
                            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
                            return new TransportBackend.SendResponse(400, null, 0L);
                        }
                        TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
                        return new TransportBackend.SendResponse(500, null, 0L);
                    }
                default:
                    {
                        // Every kind other than 6 lands here and treats target as an SQL statement
                        // and input as the database.
                        String statement = (String) this.target;
                        SQLiteDatabase database = (SQLiteDatabase) input;
                        PayloadFormat format = EventStore.PAYLOAD_FORMAT;
                        database.compileStatement(statement).execute();
                        // Runs after the given statement, so any event left with 16 or more
                        // attempts is deleted in the same call.
                        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                        return null;
                    }
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as IOException leave apply, which cannot declare them,
            // without wrapping them.
            throw rethrowUnchecked(thrown);
        }
    }

    public TaskDispatcher(Context context) {
        this.kind = 4;
        this.target = context;
    }

    public TaskDispatcher(String str) {
        this.kind = 8;
        this.target = str;
    }

    public TaskDispatcher(NativeComponentProxy proxy) {
        this.kind = 9;
        this.target = proxy;
    }

    @Override
    public void onAvailable(Provider provider) {
        NativeComponentProxy proxy = (NativeComponentProxy) this.target;
        // Level 3 is android.util.Log.DEBUG, so the message only appears when debug logging is
        // enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Stores the component once its provider resolves, which makes it available through the
        // proxy from then on.
        proxy.availableComponent.set((NativeComponent) provider.get());
    }

    public TaskDispatcher(ViewOffset viewOffset) {
        this.kind = 10;
        this.target = viewOffset;
    }

    @Override
    public Object onComplete(Task task) {
        switch (kind) {
            case 10:
                {
                    ViewOffset viewOffset = (ViewOffset) this.target;
                    // The returned value is true only when the report was enqueued. On failure
                    // nothing is deleted, so the files stay on disk.
                    boolean successful = task.isSuccessful();
                    boolean enqueued = false;
                    if (successful) {
                        SessionReport report = (SessionReport) task.getResult();
                        String message = "Crashlytics report successfully enqueued to DataTransport: " + report.sessionId();
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", message, null);
                        }
                        ReportFiles reportFiles = viewOffset.reportFiles;
                        String sessionId = report.sessionId();
                        // Only files belonging to this report's session are removed, searched
                        // across the priority, native and regular report directories.
                        SessionFileFilter filter = new SessionFileFilter(sessionId);
                        for (File file : (ArrayList<File>) (ArrayList) ReportFiles.combineFiles(
                                ReportFiles.filesIn(reportFiles.priorityReportsDir, filter),
                                ReportFiles.filesIn(reportFiles.nativeReportsDir, filter),
                                ReportFiles.filesIn(reportFiles.reportsDir, filter))) {
                            file.delete();
                        }
                        enqueued = true;
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                                task.getException());
                    }
                    return enqueued;
                }
            default:
                {
                    // Every kind other than 10 lands here and treats target as a latch. Counting
                    // down releases a thread waiting on the task's completion.
                    CountDownLatch latch = (CountDownLatch) this.target;
                    ExecutorService executor = WorkerExecutors.executor;
                    latch.countDown();
                    return null;
                }
        }
    }

    public TaskDispatcher(CountDownLatch countDownLatch) {
        this.kind = 11;
        this.target = countDownLatch;
    }

    public TaskDispatcher(RemoteConfig remoteConfig) {
        this.kind = 12;
        this.target = remoteConfig;
    }

    @Override
    public Task then(Object obj) {
        // The previous result is ignored. The continuation runs on remoteConfig.executor with both
        // the activated and fetched config tasks.
        RemoteConfig remoteConfig = (RemoteConfig) this.target;
        Void voidResult = (Void) obj;
        Task<ConfigContainer> activated = remoteConfig.activatedConfigs.get();
        Task<ConfigContainer> fetched = remoteConfig.fetchedConfigs.get();
        return com.google.android.gms.tasks.a_2.g(activated, fetched)
                .continueWithTask(remoteConfig.executor, new ActivateContinuation(remoteConfig, activated, fetched));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
