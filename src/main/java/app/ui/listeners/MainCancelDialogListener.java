/*
 * Dialog button handler that asks InterstitialAds to show an interstitial for the main activity
 * and then cancels the dialog, whichever button was pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.ads.InterstitialAds;

import com.valdara.rastreiocorreios.MainActivity;

public class MainCancelDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainCancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InterstitialAds.showInterstitial(activity);
        dialog.cancel();
    }
}
