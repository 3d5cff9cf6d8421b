/*
 * Hosts the archived-packages list. onCreate themes the screen, reuses or adds a single list
 * fragment under a fixed tag and, when ads are enabled, loads a banner. The fragment reports back
 * through the ListaEncomendasCallbacks methods. The activity answers them with snackbars, a
 * support action mode or a background UpdateTask, and onResult then asks the fragment to refresh
 * its adapter. Leaving the screen always returns RESULT_OK to the caller.
 */
package com.valdara.rastreiocorreios;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdUnitId;
import app.ads.BannerAds;
import app.prefs.ThemePrefs;
import app.tracking.UpdateTask;
import app.ui.listeners.MultiCallback;
import app.ui.listeners.RunnableClickListener;

import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class ArquivadasActivity extends AppCompatActivity implements ListaEncomendasFragments.ListaEncomendasCallbacks {

    /**
     * Holds the list fragment, whether it was found by tag or newly added. onResult casts it to
     * ListaEncomendasFragments, which holds because only that type is ever stored under the tag.
     */
    public Fragment listaFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemePrefs.getTheme());
        setContentView(R.layout.activity_arquivadas);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Arquivadas");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment, so looking it
        // up by tag first keeps a second copy from being added to the container.
        listaFragment = fragmentManager.findFragmentByTag("myFragmentTag");
        if (listaFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ListaEncomendasFragments fragment = ListaEncomendasFragments.newInstance(4);
            listaFragment = fragment;
            // This activity sets the fragment's callbacks only on this fresh-instance path, not on
            // a fragment found by tag.
            fragment.callbacks = this;
            transaction.add(R.id.ll_container_lista_arquivadas, fragment, "myFragmentTag");
            transaction.commit();
        }
        if (MyApplication.adsEnabled) {
            LinearLayout adContainerAdaptive = (LinearLayout) findViewById(R.id.ll_banner_anchor);
            if (adContainerAdaptive != null) {
                BannerAds.loadBanner(ArquivadasActivity.this, AdUnitId.ADAPTIVE_ACTIVITY_ARQUIVADAS.toString(), adContainerAdaptive);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The launching intent is handed back as the result data, so the caller receives RESULT_OK
        // together with its own extras.
        setResult(RESULT_OK, getIntent());
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }

    @Override
    public void loadSection(int section) {

    }

    @Override
    public ActionMode startActionMode(ListaEncomendasFragments.ActionModeCallback callback) {
        return startSupportActionMode(callback);
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(findViewById(R.id.cl_container_arquivadas), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showConfirmDialog(String message, String textoAcao, Runnable dismissCallback, Runnable confirmarCallback) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.cl_container_arquivadas), message, Snackbar.LENGTH_LONG);
        BaseTransientBottomBar.BaseCallback<Snackbar> dismissListener = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Runs unless the user tapped the action button
                if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                    dismissCallback.run();
                }
            }
        };
        snackbar.addCallback(dismissListener);
        snackbar.setAction(textoAcao, new RunnableClickListener(confirmarCallback, 0));
        // The action text colour is set by reaching into the snackbar's view: its first child is
        // cast to SnackbarContentLayout to get the action button, so this relies on that child
        // being of that type.
        int textColor = ContextCompat.getColor(ArquivadasActivity.this, R.color.color_action_text);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(textColor);
        snackbar.show();
    }

    @Override
    public void setBusy(boolean busy) {
        // The busy flag is not read. Every call starts a new UpdateTask, with MultiCallback
        // wrapping this activity, on the shared thread pool, so several calls can run updates at
        // the same time.
        new UpdateTask(new MultiCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResult(String textoFiltro) {
        ((ListaEncomendasFragments)listaFragment).atualizarAdapterEncomendas();
    }
}
