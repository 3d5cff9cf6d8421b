/*
 * Background job that runs a Sincronizador and posts a notification each time the sync reports a
 * package name. The description callback and the error callback both route to
 * showAddedNotification, so either one produces the "added" message. Notifications use the
 * application context from MyApplication rather than the worker's own context. Exceptions are
 * logged to Crashlytics, and the run still reports success.
 */
package com.valdara.rastreiocorreios.services.ScheduleTask;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;


import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;

import app.jobs.SyncAdapter;
import app.prefs.ThemePrefs;
import app.tracking2.ListItem;
import app.tracking2.NotificationHelper;
import sync.Sincronizador;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Random;

public class MercadoLivreWorker extends Worker {
    /**
     * Replaced on each doWork call, so it only refers to the current run's synchronizer.
     */
    public Sincronizador sincronizador;

    public MercadoLivreWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            sincronizador = new Sincronizador();
            // Callbacks are assigned before start so that names reported during the sync reach the
            // notification.
            sincronizador.descriptionCallback = this::showAddedNotification;
            sincronizador.errorCallback = this::showAddedNotification;
            sincronizador.errorListener = SyncAdapter.BLOB_ADAPTER;
            sincronizador.start();
        } catch (Exception e) {
            final String msg = e.getMessage();
            if (msg != null) {
                FirebaseCrashlytics.getInstance().log("[VALDARA] " + msg);
            }
        }

        return Result.success();
    }

    public final void showAddedNotification(String name) {
        String descricao = name;
        // Caps the name at 30 characters. Example: a 35-character name becomes its first 30
        // characters plus "...".
        if (descricao.length() > 30) {
            descricao = descricao.substring(0, 30) + "...";
        }
        descricao = "A encomenda \"" + descricao + "\" foi adicionada ao Rastreio Black e já está sendo monitorada!";

        int cor = ContextCompat.getColor(MyApplication.appContext, R.color.colorAccent);
        String canal = ThemePrefs.getNotificationSound();

        ListItem dados = new ListItem(
                "Encomenda do MercadoLivre",
                descricao,
                R.drawable.ic_alert,
                BitmapFactory.decodeResource(MyApplication.appContext.getResources(), R.drawable.logo_mercadolivre_square),
                cor,
                canal
        );

        // nextInt(1501) yields 0–1500, so the id falls in 500–2000. Using a random id means
        // successive notifications usually do not replace one another.
        NotificationHelper.showNotification(MyApplication.appContext, dados, new Random().nextInt(1501) + 500);
    }
}
