/*
 * Static helpers for an Android app. The main one posts a notification for a list item: it creates
 * the channel on Android O and later, stacks the splash screen's parent activities ahead of it,
 * and wraps them in one PendingIntent that opens a fresh task. The remaining helpers stand alone.
 * They cover a dialog with no-op callbacks, a flag drawable lookup, a connectivity check through
 * the application context, and colour scaling.
 */
package app.tracking2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.SplashScreen;

import java.util.ArrayList;

import app.dialog.BaseDialog;
import app.dialog.SimpleAlertDialog;
import app.prefs.NotificationChannels;

public class NotificationHelper {

  public static void showNotification(Context context, ListItem listItem, int idNotificacao) {
    int notificationCode;
    final String channelId = NotificationChannels.getChannelId();

    NotificationManager notificationManager = null;
    Notification notification;

    // -1 means no id was given, so all such calls share code 1000 and each replaces the previous
    // notification.
    if (idNotificacao == -1) {
      notificationCode = 1000;
    } else
      notificationCode = idNotificacao;

    // Define ícone, texto e clique
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

    // Below O the manager stays null, which sends the code to the compat posting branch below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      if (notificationManager == null) {
        Log.e("DISPARAR_NOTIFICACAO", "mNotificationManager == null");
        return;
      }

      // O usuario pode mudar essas configuracoes depois
      NotificationChannel notificationChannel = new NotificationChannel(channelId, "Atualizações de encomendas", NotificationManager.IMPORTANCE_DEFAULT);

      notificationChannel.setLightColor(0xFF888888);
      notificationChannel.enableLights(true);

      // listItem.sound must not be null; an empty string keeps the channel's default sound.
      if (!listItem.sound.isEmpty()) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        notificationChannel.setSound(Uri.parse(listItem.sound), audioAttributes);
      }

      notificationManager.createNotificationChannel(notificationChannel);
    }

    Intent resultIntent = new Intent(context, SplashScreen.class);
    // Monta a pilha com as activities pais antes da SplashScreen
    ArrayList<Intent> intentStack = new ArrayList<>();
    // A class-based intent already holds its component, so resolveActivity is only a fallback.
    ComponentName component = resultIntent.getComponent();
    if (component == null) {
      component = resultIntent.resolveActivity(context.getPackageManager());
    }
    if (component != null) {
      int insertAt = intentStack.size();
      try {
        // Each parent is inserted at the same index, so farther ancestors end up first. For
        // example, parent P and grandparent G give [G, P], then [G, P, Splash] below.
        for (Intent parentIntent = NavUtils.getParentActivityIntent(context, component); parentIntent != null; parentIntent = NavUtils.getParentActivityIntent(context,
                parentIntent.getComponent())) {
          intentStack.add(insertAt, parentIntent);
        }
      } catch (PackageManager.NameNotFoundException e) {
        Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
        throw new IllegalArgumentException(e);
      }
    }
    intentStack.add(resultIntent);
    if (intentStack.isEmpty()) {
      throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
    }
    Intent[] intents = intentStack.toArray(new Intent[intentStack.size()]);
    // Only the first intent gets the task flags. The stack therefore replaces any existing task of
    // the app, and backing out of it returns home; a copy is flagged so resultIntent itself stays
    // unchanged.
    intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
    // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent,
    // updated to the latest intents.
    PendingIntent resultPendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT, null);

    builder.setSmallIcon(listItem.smallIcon);
    builder.setLargeIcon(listItem.icon);
    builder.setContentTitle(listItem.title);
    builder.setContentText(listItem.subtitle);
    builder.setColor(listItem.color);
    NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
    notificationStyle.bigText(listItem.subtitle);
    builder.setStyle(notificationStyle);

    builder.setContentIntent(resultPendingIntent);
    builder.setAutoCancel(true);//ao clicar, removo a notificacao
    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

    // Below O the builder's sound is used; on O and later the channel's sound governs.
    if (!listItem.sound.isEmpty())
      builder.setSound(Uri.parse(listItem.sound));

    // A non-null manager means the O-and-later branch ran and created the channel.
    if (notificationManager != null)
      notificationManager.notify(notificationCode, builder.build());
    else {
      NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
      notification = builder.build();
      // With the side-channel extra set, NotificationManagerCompat queues the notification as a
      // message itself. Otherwise it is posted directly with a null tag.
      notificationManagerCompat.notify(notificationCode, notification);
    }

  }

  /**
   * The host supplies only an inflater from the given context; dismissal, results and messages are
   * ignored.
   */
  public static void showAlert(String titulo, String mensagem, Context context) {
        new SimpleAlertDialog(titulo, mensagem, context, new BaseDialog.Host() {
            @Override
            public LayoutInflater getInflater() {
                return LayoutInflater.from(context);
            }

            @Override
            public void onDialogDismissed(BaseDialog dialog) {
            }

            @Override
            public void onResult(String title) {
            }

            @Override
            public void showMessage(String message) {

            }
        }).show();
  }

  public static int getFlagResourceId(Context context, String letras) {
    int drawableResourceId = 0;
    try {
      // For "xx-US" the last two letters give "us", which is looked up as drawable ic_flag_us. A
      // null or one-character code throws, is caught, and 0 is returned.
      letras = letras.substring(letras.length() - 2);//Apenas os dois últimos
      // Codes ending in "br" return 0, the same value as a missing drawable.
      if (letras.toLowerCase().equals("br"))
        return 0;
      // getIdentifier returns 0 when no drawable has that name.
      drawableResourceId = context.getResources().getIdentifier("ic_flag_" + letras.toLowerCase(), "drawable", context.getPackageName());
    } catch (Exception e) {

    }
    return drawableResourceId;
  }

  /**
   * Needs MyApplication.appContext to be set. Returns false when there is no connectivity service
   * or no active network.
   */
  public static Boolean isNetworkConnected() {
    ConnectivityManager cm =
            (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return false;
    }
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    return activeNetwork != null &&
            activeNetwork.isConnected();
  }

  /**
   * Alpha is kept. An amount below 1 darkens and above 1 lightens, with each channel capped at
   * 255; for example, red 200 with amount 0.8 gives 160.
   */
  public static int darkenColor(int color, float amount) {

    // extract components from the color
    int alpha = Color.alpha(color);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);

    // scale each component by the given factor
    red = Math.round(red * amount);
    green = Math.round(green * amount);
    blue = Math.round(blue * amount);

    // create a new rgb
    return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
  }
}
