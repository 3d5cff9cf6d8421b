/*
 * Shows a rating prompt that back presses and outside taps cannot close. The later button only
 * closes it. Lifting a finger from the rating bar opens the app's store page, closes the dialog
 * and records in the AVALIACAO_APP preferences that the app was rated.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;

import androidx.appcompat.app.AppCompatActivity;

public class RatingDialog {

    /**
     * Held statically so the listeners, created before the dialog exists, can dismiss it; it
     * points to the dialog shown most recently.
     */
    public static AlertDialog dialog;

    @SuppressLint("ClickableViewAccessibility")
    public static void showRatingDialog(AppCompatActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.avaliacao_app, null);

        TextView maisTardeTextView = view.findViewById(R.id.bt_mais_tarde);
        maisTardeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only on release, so any tap on the bar leads to the store, whatever star
                // count it shows.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    final String appPackageName = activity.getApplicationContext().getPackageName(); // pega o nome do pacote deste aplicativo
                    // With no app for market: links the dialog still closes and the flag is saved.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException ignored) {
                    }

                    dialog.dismiss();

                    SharedPreferences config = MyApplication.appContext.getSharedPreferences("AVALIACAO_APP", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = config.edit();
                    editor.putBoolean("CINCO_ESTRELAS", true);
                    // commit writes synchronously, so the flag is on disk before the listener
                    // returns.
                    editor.commit();
                }

                // Returning true consumes every touch event, so the bar never updates its own
                // rating.
                return true;
            }
        });

        builder.setView(view);
        // With this off, only the two handlers above can close the dialog.
        builder.setCancelable(false);

        dialog = builder.show();
    }



}
