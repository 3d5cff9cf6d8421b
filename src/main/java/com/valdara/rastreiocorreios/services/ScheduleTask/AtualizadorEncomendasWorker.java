/*
 * Background job that runs one update pass and draws round status icons. doWork runs UpdateTask
 * synchronously through runUpdateTask and logs any exception message to Crashlytics. It reports
 * success whatever happened. createStatusIcon is a separate static helper that builds a bitmap
 * from a status's icon and colour.
 */
package com.valdara.rastreiocorreios.services.ScheduleTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valdara.rastreiocorreios.models.EncomendaModel;

import app.tracking.UpdateTask;

import app.billing.TaskDispatcher;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AtualizadorEncomendasWorker extends Worker
{


    public AtualizadorEncomendasWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            runUpdateTask(getApplicationContext());
        } catch(Exception e) {
            String msg = e.getMessage();
            // An exception with no message, such as many NullPointerExceptions, is dropped without
            // any log.
            if (msg != null) FirebaseCrashlytics.getInstance().log("[ACMEDEV] " + msg);
        }
        // Reported as success even after a failure, so WorkManager neither retries nor marks this
        // run as failed.
        return Result.success();
    }

    /**
     * Runs the task on the shared thread pool and returns once it has finished.
     */
    public static void runUpdateTask(Context context) throws Exception {
        var task = new UpdateTask(null);
        task.listener = new TaskDispatcher(context);
        // get() blocks this thread until the task finishes and rethrows its failure as
        // ExecutionException, which reaches doWork's catch.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
    }

    // Draws the status icon, scaled to fit 50x50, centered on a 100x100 circle in the status color.
    public static Bitmap createStatusIcon(EncomendaModel.SituacaoEncomenda status, Context context) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), status.getIcone());
        // Example: a 200x100 icon gives a ratio of 2, so it scales to 50x25 and is drawn at (25,
        // 37). A square icon takes the else branch and becomes 50x50.
        float aspectRatio = (float) bmp.getWidth() / bmp.getHeight();
        int newWidth, newHeight;

        if (aspectRatio > 1) {
            newWidth = 50;
            newHeight = (int) (50 / aspectRatio);
        } else {
            newHeight = 50;
            newWidth = (int) (50 * aspectRatio);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        Bitmap roundedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        paint.setColor(status.getCor());
        // A radius-50 circle at the centre touches all four edges; the corners keep the
        // transparent start of the ARGB_8888 bitmap.
        canvas.drawCircle(50, 50, 50, paint);
        canvas.drawBitmap(scaledBitmap, (100 - scaledBitmap.getWidth()) / 2, (100 - scaledBitmap.getHeight()) / 2, null);
        return roundedBitmap;
    }
}
