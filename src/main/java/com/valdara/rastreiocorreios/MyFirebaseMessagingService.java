/*
 * Handles incoming Firebase Cloud Messaging data pushes in one of two ways. A non-empty
 * "atualizarEncomendas" value runs the package update task; otherwise the message's data keys are
 * passed to showNotification. showNotification builds the intent a tap will launch, registers a
 * high-importance channel on Android 8 and later, and posts the notification. Errors on either
 * path are caught and logged to Crashlytics only when the exception carries a message.
 */
package com.valdara.rastreiocorreios;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valdara.rastreiocorreios.services.ScheduleTask.AtualizadorEncomendasWorker;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

            // Only the data payload is read, and the value itself is never inspected, so any
            // non-empty string (for example "1" or "false") starts the update instead of showing a
            // notification.
            String atualizarEncomendas = message.getData().get("atualizarEncomendas");
            if (atualizarEncomendas != null && !atualizarEncomendas.equals("")){
                try {
                    AtualizadorEncomendasWorker.runUpdateTask(getApplicationContext());
                }catch (Exception exception){
                    // An exception whose message is null is dropped without any log entry.
                    String erro = exception.getMessage();
                    if (erro != null)
                        FirebaseCrashlytics.getInstance().log("[BLUEFERN] " + erro);
                }
            }else {
                // Any of these keys may be absent and come back null; a missing link counts as
                // none, and a null activity throws inside showNotification and is caught below.
                String link = message.getData().get("link");
                if (link == null) link = "";
                String titulo = message.getData().get("title");
                String menssagem = message.getData().get("body");
                String small_icon = message.getData().get("icon");
                String large_icon  = message.getData().get("largeIcon");
                String activity = message.getData().get("activity");
                try {
                    showNotification(link, titulo, menssagem, small_icon, large_icon, activity);
                }catch (Exception exception){
                    String erro = exception.getMessage();
                    if (erro != null)
                        FirebaseCrashlytics.getInstance().log("[BLUEFERN] " + erro);
                }
            }
    }

    public void showNotification(String link, String titulo, String menssagem, String small_icon, String large_icon, String activity) throws ClassNotFoundException {
        Intent intent;
        // A non-empty link without an "http" prefix (a custom-scheme URI, for instance) opens
        // directly through ACTION_VIEW. Any other case launches an app activity by its simple
        // class name, such as "SplashScreen" becoming com.valdara.rastreiocorreios.SplashScreen.
        if (!link.equals("") && !link.startsWith("http")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else {
            intent = new Intent(this, Class.forName("com.valdara.rastreiocorreios." + activity));
            // Web links ride along as the "link" extra, which SplashScreen.hasLinkExtra looks for
            // before opening the browser.
            if (!link.equals("") && link.startsWith("http"))
                intent.putExtra("link", link);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String channelId = "my_channel_id_01";

        // Creating a channel whose id already exists does not reset the user's importance or light
        // and vibration choices for it, so calling this on every push is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    "Notificação Rastreio Black",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Canal de comunicação Rastreio Black");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);

            notificationManager.createNotificationChannel(mChannel);
        }
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once;
        // FLAG_UPDATE_CURRENT gives it this push's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setAutoCancel(true);
        // On Android 8 and later the channel's settings take precedence over these defaults and
        // lights, so they only shape notifications on older versions.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setLights(Color.RED, 1000, 1000);
        notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
        notificationBuilder.setWhen(System.currentTimeMillis());
        // This icon is the default; a non-empty "icon" value replaces it just below.
        notificationBuilder.setSmallIcon(R.drawable.ic_icone_rastreio_black);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(titulo);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(menssagem);
        notificationBuilder.setStyle(bigText);
        notificationBuilder.setContentText(menssagem);

        // Icon names are looked up among the app's own drawables by resource name, so a push can
        // only choose icons that are bundled with the app.
        if (small_icon != null && !small_icon.equals(""))
            notificationBuilder.setSmallIcon(getResources().getIdentifier(small_icon, "drawable", getPackageName()));
        if (large_icon != null && !large_icon.equals(""))
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(large_icon, "drawable", getPackageName())));

        // The fixed id 1 means each new push replaces the previous notification instead of adding
        // another one.
        notificationManager.notify(1, notificationBuilder.build());
    }

}
