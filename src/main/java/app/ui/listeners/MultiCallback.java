/*
 * One object implementing six callback interfaces for several owners; each constructor records its
 * owner with a kind code from 0 to 5, and only getActivity consults that code. onPreferenceClick
 * treats the owner as a settings fragment and opens the auto-start dialog, onError treats it as a
 * sync worker and forwards the name to its notification, and getActivity hands the owner back as
 * an Activity.
 */
package app.ui.listeners;

import android.app.Activity;

import androidx.preference.Preference;

import app.billing.BillingContext;
import app.billing.BillingHelper;
import app.dialog.AutoStartDialog;
import app.dialog.ConfirmDialog;
import app.settings.SettingsFragment;
import app.sync.ShipmentSyncTask;
import app.tracking.UpdateTask;
import result.ActivityResultHelper;

import com.valdara.rastreiocorreios.ArquivadasActivity;
import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.services.ScheduleTask.SincronizadorMercadoLivreWorker;

public final class MultiCallback implements UpdateTask.UpdateHost, ConfirmDialog.ConfirmListener, BillingContext.BillingCallback,
        ShipmentSyncTask.ErrorCallback, Preference.OnPreferenceClickListener, TrackingScreen {

    public final Object target;
    /**
     * Set once per constructor: 0 archived list activity, 1 main activity, 2 result helper, 3
     * billing callback, 4 sync worker, 5 settings fragment.
     */
    public final int kind;

    public MultiCallback(ArquivadasActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public MultiCallback(MainActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public MultiCallback(ActivityResultHelper helper) {
        this.kind = 2;
        this.target = helper;
    }

    public MultiCallback(BillingHelper.Callback activity) {
        this.kind = 3;
        this.target = activity;
    }

    public MultiCallback(SincronizadorMercadoLivreWorker worker) {
        this.kind = 4;
        this.target = worker;
    }

    public MultiCallback(SettingsFragment dialog) {
        this.kind = 5;
        this.target = dialog;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The cast holds only for an object built with the kind 5 constructor; the auto-start
        // dialog receives both the fragment's activity and the fragment itself.
        SettingsFragment dialog = (SettingsFragment) this.target;
        new AutoStartDialog(dialog.getActivity(), dialog).show();
        // Returning true tells the preference framework the click was handled.
        return true;
    }

    @Override
    public void onError(String activityName) {
        SincronizadorMercadoLivreWorker worker = (SincronizadorMercadoLivreWorker) this.target;
        // The cast holds only for an object built with the kind 4 constructor; the received string
        // is passed unchanged to the worker's notification method.
        worker.showAddedNotification(activityName);
    }

    /**
     * Kind 0 yields the archived-list activity. Any other kind is cast to MainActivity, so kinds 2
     * to 5 throw ClassCastException here.
     */
    @Override
    public Activity getActivity() {
        Activity activity;
        switch (this.kind) {
            case 0:
                activity = (ArquivadasActivity) this.target;
                break;
            default:
                activity = (MainActivity) this.target;
                break;
        }
        return activity;
    }
}
