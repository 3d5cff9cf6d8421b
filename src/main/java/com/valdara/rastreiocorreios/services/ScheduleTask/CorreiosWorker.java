/*
 * Background WorkManager job that queries the tracking codes from TrackingHelper through
 * ConsultaService, stores the returned events, and posts one notification for the codes that
 * storeNewEvents hands back. The notification text comes from a PackageDao cursor filtered to
 * those codes. With one code, the title is that package's description and the icon is built by
 * createStatusIcon from the event's situation. With several, the title counts them and the icon is
 * the app logo. doWork catches every exception and logs its message to Crashlytics.
 */
package com.valdara.rastreiocorreios.services.ScheduleTask;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;


import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.models.EncomendaModel;

import app.prefs.ThemePrefs;
import app.tracking2.ListItem;
import app.tracking2.NotificationHelper;
import app.tracking2.TrackingHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import consulta.ConsultaService;
import app.dao.PackageDao;
import dates.DateFormatter;

import java.io.IOException;
import java.util.ArrayList;

public class CorreiosWorker extends Worker {
  public CorreiosWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  /**
   * Builds a 100x100 icon: a circle in the situation's color, with the situation's drawable
   * centred on it and scaled so its longer side is 50px. Example: a 200x100 drawable gives ratio
   * 2, so it is scaled to 50x25 and drawn at (25, 37).
   */
  public static Bitmap createStatusIcon(EncomendaModel.SituacaoEncomenda situacao, Context context) {
    Bitmap iconePngBitmap = BitmapFactory.decodeResource(context.getResources(), situacao.getIcone());

    // Redimensionar o bitmap para 50px de largura ou altura, mantendo a relação de aspecto
    float aspectRatio = (float) iconePngBitmap.getWidth() / (float) iconePngBitmap.getHeight();
    int newWidth, newHeight;

    // A square drawable has ratio 1 and takes the else branch, giving 50x50.
    if (aspectRatio > 1) {
      newWidth = 50;
      newHeight = (int) (50 / aspectRatio);
    } else {
      newHeight = 50;
      newWidth = (int) (50 * aspectRatio);
    }

    Bitmap bitmapRedimensionado = Bitmap.createScaledBitmap(iconePngBitmap, newWidth, newHeight, true);

    // Criar um Bitmap maior para desenhar o círculo e o ícone redimensionado
    int tamanhoQuadrado = 100; // 50x2 para adicionar espaço ao redor do ícone
    // Pixels outside the circle stay transparent, so only the round badge shows.
    Bitmap bitmapFinal = Bitmap.createBitmap(tamanhoQuadrado, tamanhoQuadrado, Bitmap.Config.ARGB_8888);

    // Canvas para desenhar no novo Bitmap
    Canvas canvas = new Canvas(bitmapFinal);

    // Desenhar o círculo colorido
    Paint paint = new Paint();
    paint.setColor(situacao.getCor());
    // A centre at (50, 50) with radius 50 fills the 100px square edge to edge.
    canvas.drawCircle(50, 50, 50, paint); // Círculo com raio 50px

    // Desenhar o ícone redimensionado no centro do círculo
    canvas.drawBitmap(bitmapRedimensionado, (tamanhoQuadrado - bitmapRedimensionado.getWidth()) / 2, (tamanhoQuadrado - bitmapRedimensionado.getHeight()) / 2, null);

    return bitmapFinal;
  }

  /**
   * If no code gained new events, nothing is posted.
   */
  public static void notifyTrackingUpdates(Context context) throws IOException {
    ArrayList<String> codigosAtualizados = (ArrayList<String>) TrackingHelper.storeNewEvents(ConsultaService.query(TrackingHelper.getCorreiosNumbers()));
    if (codigosAtualizados.size() > 0) {

      StringBuilder descricoes = new StringBuilder();
      String titulo = "";
      String rastreios = "";

      for (String codRastreio : codigosAtualizados) {
        // Aspas simples escapadas para não quebrar a cláusula SQL
        rastreios += "'" + String.valueOf(codRastreio).replace("'", "''") + "', ";
      }

      // Drops the trailing ", ". The size check above guarantees at least one entry, so the length
      // never goes negative. Example: "'AB1', 'CD2', " becomes "'AB1', 'CD2'".
      rastreios = rastreios.substring(0, rastreios.length() - 2);

      Cursor cursor = PackageDao.queryPackages("WHERE enco.enco_tx_numero IN (" + rastreios + ")", false);
      // On an empty cursor this leaves it after the last row, so the loop is skipped and the
      // notification has empty text and a null icon.
      cursor.moveToFirst();
      Bitmap bitmapResized = null;

      while (!cursor.isAfterLast()) {
        // Overwritten on every row, so only the last row's description remains as the single-code
        // title.
        titulo = cursor.getString(cursor.getColumnIndex("enco_tx_descricao_user"));

        // With several codes, each row's block starts with the package description and the icon
        // stays the logo. With one code, the icon reflects this row's event situation.
        if (codigosAtualizados.size() > 1) {
          descricoes.append(cursor.getString(cursor.getColumnIndex("enco_tx_descricao_user"))).append("\n");

          // Set default icon for multiple requests
          bitmapResized = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_path);
        } else {
          EncomendaModel.SituacaoEncomenda situacao = TrackingHelper.parseSituacao(cursor.getString(cursor.getColumnIndex("even_tx_descricao")));
          // Any failure while building the situation icon falls back to the logo.
          try {
            bitmapResized = createStatusIcon(situacao, context);
          } catch (Exception ignored) {
            bitmapResized = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_path);
          }
        }

        // Each row contributes one "date - event" line.
        descricoes
            .append(DateFormatter.formatDate(cursor.getString(cursor.getColumnIndex("even_tx_data")), false, true))
            .append(" - ")
            .append(cursor.getString(cursor.getColumnIndex("even_tx_descricao"))).append("\n");

        // Separates the package blocks with a blank line, but not after the last row.
        if (codigosAtualizados.size() > 1) {
          //Ultima iteração ?
          if (!cursor.isLast()) {
            descricoes.append("\n");
          }
        }

        cursor.moveToNext();
      }
      cursor.close();

      // Replaces the per-row title with a count. Example: 3 codes give "3 encomendas atualizadas".
      if (codigosAtualizados.size() > 1) {
        titulo = codigosAtualizados.size() + " encomendas atualizadas";
      }

      NotificationHelper.showNotification(context, new ListItem(
          titulo,
          descricoes.toString(),
          R.drawable.ic_alert,
          bitmapResized,
          ContextCompat.getColor(context, R.color.colorAccent),
          ThemePrefs.getNotificationSound()
      ), -1);
    }
  }

  @NonNull
  @Override
  public Result doWork() {
    try {
      // Chama a função que contém a lógica principal
      notifyTrackingUpdates(getApplicationContext());
    } catch (Exception e) {
      final String msg = e.getMessage();
      if (msg != null) {
        FirebaseCrashlytics.getInstance().log("[VALDARA] " + msg);
      }
    }

    // Success is returned even after a failure, so WorkManager treats the run as finished and does
    // not retry it.
    return Result.success();
  }
}
