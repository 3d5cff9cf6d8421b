/*
 * Background job that runs a Sincronizador and can show a notification for one order. doWork
 * builds a new Sincronizador, wires its two callbacks to wrappers around this worker and its error
 * listener to a shared adapter, then starts it. Any exception message goes to Crashlytics, and the
 * run always reports success. showAddedNotification builds a notification with the app's accent
 * colour, chosen sound and launcher icon.
 */
package com.valdara.rastreiocorreios.services.ScheduleTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;

import java.util.Random;

import sync.Sincronizador;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.billing.TaskDispatcher;

import app.jobs.SyncAdapter;

import app.prefs.ThemePrefs;

import app.tracking2.ListItem;
import app.tracking2.NotificationHelper;

import app.ui.listeners.MultiCallback;

public class SincronizadorMercadoLivreWorker extends Worker
{


    public Sincronizador sincronizador;

    public SincronizadorMercadoLivreWorker(
            Context context,
            WorkerParameters params)
    {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try
        {
            // A new instance for each run, stored in the public field so code outside this method
            // can reach it.
            sincronizador = new Sincronizador();
            sincronizador.errorCallback = new MultiCallback(this);
            sincronizador.descriptionCallback = new TaskDispatcher(this);
            sincronizador.errorListener = SyncAdapter.BLOB_ADAPTER;
            sincronizador.start();
        }
        catch(Exception e)
        {
            String msg = e.getMessage();
            if (msg != null) FirebaseCrashlytics.getInstance().log("[ACMEDEV] " + msg);
        }

        return Result.success();
    }

    public final void showAddedNotification(String order)
    {
        String nome = order;
        // Names over 30 characters become their first 30 plus "...", so a 40-character name shows
        // as 33 characters. A null order throws NullPointerException here.
        String msg = "A encomenda \"" + (nome.length() > 30 ? nome.substring(0, 30) + "...": nome) + "\" foi adicionada ao Rastreio Black e já está sendo monitorada!";
        int backColor = ContextCompat.getColor(MyApplication.appContext, R.color.colorAccent);
        String notificationRawSound = ThemePrefs.getNotificationSound();
        Bitmap bigPicture = BitmapFactory.decodeResource(MyApplication.appContext.getResources(), R.drawable.ic_launcher_round);
        ListItem item = new ListItem("Encomenda do MercadoLivre", msg, R.drawable.ic_stat_name, bigPicture, backColor, notificationRawSound);
        // nextInt(1501) yields 0 to 1500, so ids run from 500 to 2000 inclusive. Nothing tracks
        // ids already used, so two calls can draw the same one.
        int id = (new Random()).nextInt(1501) + 500;
        NotificationHelper.showNotification(MyApplication.appContext, item, id);
    }
}
