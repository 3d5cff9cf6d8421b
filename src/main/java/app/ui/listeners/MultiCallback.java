package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.Preference;

import app.billing.BillingContext;
import app.billing.BillingHelper;
import app.core.AppManager;
import app.dialog.AutoStartDialog;
import app.dialog.ConfirmDialog;
import app.settings.SettingsFragment;
import app.sync.ShipmentSyncTask;
import app.tracking.UpdateTask;

import com.valdara.rastreiocorreios.ArquivadasActivity;
import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.services.ScheduleTask.SincronizadorMercadoLivreWorker;
import com.google.firebase.abt.AbtException;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves many callback interfaces from one object. The constructor sets kind and target, and each
 * method casts target to the type its constructor stored, so calling a method that does not match
 * the kind throws ClassCastException.
 */
public final class MultiCallback implements UpdateTask.UpdateHost, ConfirmDialog.Listener, BillingContext.BillingCallback,
        ShipmentSyncTask.ErrorCallback, Preference.OnPreferenceClickListener, j3.a_2.a_3, i3.m_2.b_2, t7.a_2,
        p8.a_2.a_3, x5.a_2, x5.f_2 {

    public final Object target;
    public final int kind;

    public MultiCallback(ArquivadasActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public MultiCallback(MainActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public MultiCallback(AppManager manager) {
        this.kind = 2;
        this.target = manager;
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

    public MultiCallback(i3.c_2 activity) {
        this.kind = 6;
        this.target = activity;
    }

    public MultiCallback(h3.k_2 manager) {
        this.kind = 7;
        this.target = manager;
    }

    public MultiCallback(Map map) {
        this.kind = 9;
        this.target = map;
    }

    public MultiCallback(r7.b_2 analytics) {
        this.kind = 10;
        this.target = analytics;
    }

    public MultiCallback(String analyticsName) {
        this.kind = 11;
        this.target = analyticsName;
    }

    public MultiCallback(h9.a_2 cloudService) {
        this.kind = 12;
        this.target = cloudService;
    }

    public MultiCallback(com.google.firebase.remoteconfig.internal.a_2.a_3 config) {
        this.kind = 13;
        this.target = config;
    }

    @Override
    public Object a(Object cursorObj) {
        // Only valid for the Map constructor (kind 9). It groups cursor rows by the long in column
        // 0 and adds one item per row built from columns 1 and 2. For example, rows (5,a,x) and
        // (5,b,y) end up under key 5. Always returns null.
        Map<Long, Set<i3.m_2.c_2>> map = (Map<Long, Set<i3.m_2.c_2>>) this.target;
        android.database.Cursor cursor = (android.database.Cursor) cursorObj;
        a3.b_2 logger = i3.m_2.s;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set<i3.m_2.c_2> items = (Set<i3.m_2.c_2>) map.get(id);
            // The first row for an id creates its set, and later rows with the same id add to it.
            if (items == null) {
                items = new HashSet<i3.m_2.c_2>();
                map.put(id, items);
            }
            String name = cursor.getString(1);
            String url = cursor.getString(2);
            items.add(new i3.m_2.c_2(name, url, null));
        }
        return null;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Kind 5 only. Opens the auto-start dialog and returns true so the click counts as
        // handled.
        SettingsFragment dialog = (SettingsFragment) this.target;
        int flagId = SettingsFragment.defaultFlag;
        new AutoStartDialog(dialog.p(), dialog).show2();
        return true;
    }

    @Override
    public void c(String tag, Bundle bundle) {
        // Kind 10 only. Passes the tag and bundle through unchanged.
        r7.b_2 currentScreen = (r7.b_2) this.target;
        currentScreen.b.c(tag, bundle);
    }

    @Override
    public Object d() {
        // Kind 6 returns the target's e() value. Every other kind is cast to h3.k_2, which calls
        // c.a(x, 1) for each element of b.F() and returns null.
        switch (this.kind) {
            case 6:
                return ((i3.c_2) this.target).e();
            default:
                h3.k_2 manager = (h3.k_2) this.target;
                for (d3.i_2 context : manager.b.F()) {
                    manager.c.a(context, 1);
                }
                return null;
        }
    }

    @Override
    public void f(p8.b_2 packageName) {
        // Kind 11 only. The stored string goes to the analytics object taken from the argument.
        String pkg = (String) this.target;
        s7.a_2 analytics = (s7.a_2) packageName.get();
        analytics.a(pkg);
    }

    @Override
    public x5.g_2 g(Object configObj) {
        // Kind 13 only.
        com.google.firebase.remoteconfig.internal.a_2.a_3 config = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.target;
        i9.e_2 arr = (i9.e_2) configObj;
        int[] match = com.google.firebase.remoteconfig.internal.a_2.j;
        return com.google.android.gms.tasks.a_2.e(config);
    }

    @Override
    public Object i(x5.g_2 task) {
        // Kind 12 only. Returns false when task.p() is false, otherwise true.
        h9.a_2 cloudService = (h9.a_2) this.target;
        cloudService.getClass();
        boolean isSuccessful;
        if (task.p()) {
            // On success, c is reset under the config lock and the stored file is deleted under
            // the storage lock, both before the task result is read.
            i9.d_2 config = cloudService.d;
            synchronized (config) {
                config.c = com.google.android.gms.tasks.a_2.e(null);
            }
            i9.h_2 storage = config.b;
            synchronized (storage) {
                Context context = storage.a;
                String fileName = storage.b;
                context.deleteFile(fileName);
            }
            // A null result is still reported as success; only an error is logged.
            if (task.l() != null) {
                i9.e_2 responseData = (i9.e_2) task.l();
                JSONArray jsonArray = responseData.d;
                // The experiment update is skipped when b is null. A parse or update failure is
                // only logged and leaves the result true.
                if (cloudService.b != null) {
                    try {
                        List<Map<String, String>> abtData = h9.a_2.b(jsonArray);
                        cloudService.b.c(abtData);
                    } catch (AbtException abtEx) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", abtEx);
                    } catch (JSONException jsonEx) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", jsonEx);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            isSuccessful = true;
        } else {
            isSuccessful = false;
        }
        return Boolean.valueOf(isSuccessful);
    }

    @Override
    public void p(String activityName) {
        // Kind 4 only.
        SincronizadorMercadoLivreWorker worker = (SincronizadorMercadoLivreWorker) this.target;
        worker.showAddedNotification(activityName);
    }

    /**
     * Kind 0 yields the archived-list activity. Any other kind is cast to MainActivity, so kinds 2
     * to 13 throw ClassCastException here.
     */
    public Activity getActivity() {
        Activity activity;
        switch (this.kind) {
            case 0:
                activity = (ArquivadasActivity) this.target;
                int i = ArquivadasActivity.defaultFlag;
                break;
            default:
                activity = (MainActivity) this.target;
                int i2 = MainActivity.defaultFlag;
                break;
        }
        activity.getClass();
        return activity;
    }
}
