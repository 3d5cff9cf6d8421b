/*
 * Hosts the main package-tracking screen, with a navigation drawer, a three-tab ViewPager of list
 * fragments, a search box and ad banners, and it is the callback target for dialogs, billing, the
 * auth/sync manager and the list fragments. onCreate builds the UI and wires the AuthManager,
 * billing and job scheduler. It then steps through the autostart and battery-optimization dialogs
 * before the spotlight tutorial. Fragments report readiness through loadSection, and once all
 * three tabs are loaded setBusy starts an UpdateTask. Refreshes and other list changes reach the
 * fragments by method name through invokeFragmentMethod, while activity results route backup,
 * restore, barcode scan and account login by request code.
 */
package com.valdara.rastreiocorreios;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;
import com.valdara.rastreiocorreios.models.mercadolivre.InfoAccountModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.AdUnitId;
import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.ads.NativeAdLoader;
import app.billing.BillingContext;
import app.billing.BillingManager;
import config.RemoteConfigSetup;
import app.dao.BackupRestorer;
import app.dao.PackageDao;
import app.dialog.AutoStartDialog;
import app.dialog.BaseDialog;
import app.dialog.BatteryOptimizationDialog;
import app.dialog.IncluirEncomendaDialog;
import app.dialog.MercadoLivreConfigDialog;
import app.dialog.PresentationDialog;
import app.dialog.SortDialog;
import init.InitHost;
import init.InitTask;
import app.jobs.WorkScheduler;
import app.ui.listeners.EncomendasRefreshCallback;
import app.ui.listeners.MainActionClickListener;
import app.ui.listeners.MainActivityHolder;
import app.ui.listeners.MainPageChangeListener;
import app.ui.listeners.MultiCallback;
import app.ui.listeners.RunnableClickListener;
import app.ui.listeners.SearchQueryListener;
import app.prefs.NotificationChannels;
import app.prefs.ThemePrefs;
import refresh.RefreshableFragment;
import result.ActivityResultHelper;
import session.AuthManager;
import app.session.SessionManager;
import spotlight.SpotlightTutorial;
import app.sync.ShipmentSyncTask;
import app.sync.SyncStep;
import app.sync.SyncTask;
import app.tracking.UpdateTask;
import app.tracking2.DeviceVendor;
import app.tracking2.ProgressDialog;
import validation.CodeValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BaseDialog.Host, NavigationView.OnNavigationItemSelectedListener, ListaEncomendasFragments.ListaEncomendasCallbacks, SharedPreferences.OnSharedPreferenceChangeListener, BillingContext.BillingListener, ShipmentSyncTask.ErrorCallback, ShipmentSyncTask.DescriptionCallback, SyncTask.PreExecuteHost, SyncTask.SyncErrorListener, SyncTask.PostExecuteHost {

    /**
     * Alias of this activity, used where anonymous or helper classes need the outer instance
     * instead of their own this.
     */
    public final MainActivity activity = this;
    public AuthManager authManager;
    public WorkScheduler jobScheduler;
    public BillingManager billingManager;
    public ActivityResultHelper backupManager;
    /**
     * Banner containers for the three tabs, filled in onResume when ads are on, or looked up
     * lazily by updateBannerForTab.
     */
    public LinearLayout bannerTodos;
    public LinearLayout bannerPendentes;
    public LinearLayout bannerEntregues;
    /**
     * Set by loadSection as each tab's list reports ready (sections 1, 2, 3) and never reset here,
     * so once all three are true every later loadSection call repeats the post-load work.
     */
    public boolean todosReady = false;
    public boolean pendentesReady = false;
    public boolean entreguesReady = false;
    /**
     * Counts description and error callbacks from the sync manager, and is reset to zero in
     * onCreate and on every onStart.
     */
    public int refreshCounter = 0;
    /**
     * Inclusion dialog, consulted only while it is showing in INCLUIR mode: onResume pastes from
     * the clipboard into it, and a scan result fills its tracking code.
     */
    public IncluirEncomendaDialog cadastroDialog;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Writes the pref_general defaults without overwriting values the user already changed,
        // because readAgain is false.
        PreferenceManager.setDefaultValues(this, R.xml.pref_general, false);
        // The theme must be applied before setContentView, otherwise the layout inflates with the
        // manifest theme and the dark/light switch would not show.
        setTheme(ThemePrefs.getTheme());
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);

        // Sync the toggle's indicator with the current drawer state
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy; changes to the sync, interval and
        // ringtone preferences arrive in onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Builds the small bold "Ad" badge inside the action view of the nav_mais_app drawer item;
        // the padding values are raw pixels and the text size is in sp.
        LinearLayout layoutAdBadge = (LinearLayout) ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_mais_app).getActionView();
        layoutAdBadge.setGravity(Gravity.CENTER_VERTICAL);
        TextView txtAdBadge = new TextView(this);
        txtAdBadge.setTypeface(null, Typeface.BOLD);
        txtAdBadge.setTextColor(getResources().getColor(R.color.color_white));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.background_badge_menu);
        txtAdBadge.setBackground(drawable);
        txtAdBadge.setPadding(10, 2, 10, 2);
        txtAdBadge.setTextSize(12);
        txtAdBadge.setText("Ad");
        layoutAdBadge.addView(txtAdBadge);
        // Startup work runs on the thread pool executor rather than the default serial one, so it
        // does not queue behind other AsyncTasks.
        new InitTask(new InitHost(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        MainPagerAdapter mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(mAdapter);
        int tabPadrao = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getString("pref_aba_padrao", "0"));
        viewPager.setCurrentItem(tabPadrao);
        // With three pages, a limit of 2 keeps every tab's fragment alive, so all three can report
        // loadSection and all three receive search filters and invokeFragmentMethod calls.
        viewPager.setOffscreenPageLimit(2);

        // Banner visibility follows the selected tab only when ads are on; with ads off no page
        // listener is added.
        if (MyApplication.adsEnabled) {
            updateBannerForTab(viewPager.getCurrentItem());
            viewPager.addOnPageChangeListener(new MainPageChangeListener(activity));
        }

        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new MainActionClickListener(this));

        // The activity registers itself as every callback of the auth/sync manager: the pre- and
        // post-execute host, the sync error listener, and the description and error callbacks.
        authManager = new AuthManager();
        authManager.preExecuteHost = this;
        authManager.postExecuteHost = this;
        authManager.errorListener = this;
        authManager.descriptionCallback = this;
        authManager.errorCallback = this;
        this.backupManager = new ActivityResultHelper(this);
        this.jobScheduler = new WorkScheduler(this);
        this.refreshCounter = 0;
        // Billing connects right away and reports back through onBillingReady or onBillingError.
        this.billingManager = new BillingManager(this, activity);
        this.billingManager.connect();

        Context context = getApplicationContext();
        boolean hasAutostartRestriction = DeviceVendor.isAutostartRestricted();

        // On devices with an autostart restriction, AutoStartDialog comes first until the user
        // allows autostart. Otherwise, on API 23+, the battery-optimization dialog appears if
        // optimization is on. onDialogDismissed continues the chain to the tutorial.
        if (hasAutostartRestriction == true) {
            if (DeviceVendor.autostartPrefs(context).getBoolean("permitir_autostart_key", false) == false) {
                new AutoStartDialog(activity, this).show();
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (BatteryOptimizationDialog.isBatteryOptimizationEnabled(context)) {
                    new BatteryOptimizationDialog(this, this, this).show();
                }
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (BatteryOptimizationDialog.isBatteryOptimizationEnabled(context)) {
                    new BatteryOptimizationDialog(this, this, this).show();
                }
            }
        }

        // Remote Config setup errors are only logged to Crashlytics, so a failure here does not
        // stop the screen from opening.
        try {
            RemoteConfigSetup.instance = FirebaseRemoteConfig.getInstance(); // Salva a instância
            RemoteConfigSetup.instance.setDefaultsAsync(com.valdara.rastreiocorreios.R.xml.remote_config_default);
            // Inicializa o Remote Config
            RemoteConfigSetup.init();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("[ACMESOFT] Falha ao carregar fo Firebase Remote Config a configuracao");
        }

        // The tutorial starts here (with true) only when battery optimization reports off and
        // autostart is either unrestricted or allowed. In the other cases onDialogDismissed starts
        // it with false once a dialog closes.
        if (!BatteryOptimizationDialog.isBatteryOptimizationEnabled(context)
                && (!hasAutostartRestriction || DeviceVendor.autostartPrefs(context).getBoolean("permitir_autostart_key", false))) {
            SpotlightTutorial.showIfFirstRun(activity, true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset each time the activity becomes visible again.
        this.refreshCounter = 0;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both background jobs are scheduled on every creation of the activity, including the
        // recreations after a theme switch or billing readiness.
        this.jobScheduler.scheduleOrderUpdates();
        this.jobScheduler.scheduleMercadoLivreSync();
        // Hides the marketplace sync item until a session exists; a successful login result
        // (request 100) shows it again.
        if (!SessionManager.getInstance().isLoggedIn()) {
            setMeliMenuVisible(false);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ListaEncomendasFragments) {
            ListaEncomendasFragments fragList = (ListaEncomendasFragments) fragment;

            // Runs for fragments the FragmentManager restores as well as new ones, so recreated
            // list fragments still report back to this activity.
            fragList.callbacks = this;
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Returning to the screen with the inclusion dialog open pastes a tracking code from the
        // clipboard into it, but only in INCLUIR mode.
        if (this.cadastroDialog != null && this.cadastroDialog.dialog != null && this.cadastroDialog.dialog.isShowing() && this.cadastroDialog.modo.equals(IncluirEncomendaDialog.Modo.INCLUIR)) {
            this.cadastroDialog.pasteTrackingFromClipboard();
        }

        // With ads off, only the remove-ads drawer entry is hidden. With ads on, every resume
        // loads the interstitial, the three tab banners, and one native ad each for the details
        // and archived screens.
        if (!MyApplication.adsEnabled) {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

            if (navigationView != null) {
                Menu menu = navigationView.getMenu();

                MenuItem nav_remover_ads = menu.findItem(R.id.nav_remover_ads);
                nav_remover_ads.setVisible(false);

            }
        } else {
            InterstitialAds.loadInterstitial(this);
            bannerTodos = (LinearLayout) findViewById(R.id.ll_banner_anchor_aba_todos);
            bannerPendentes = (LinearLayout) findViewById(R.id.ll_banner_anchor_aba_pendentes);
            this.bannerEntregues = (LinearLayout) findViewById(R.id.ll_banner_anchor_aba_entregues);

            if (bannerTodos != null) {
                BannerAds.loadBanner(this, AdUnitId.ADAPTIVE_FRAGMENT_TODOS.toString(), bannerTodos);
            }

            if (bannerPendentes != null) {
                BannerAds.loadBanner(this, AdUnitId.ADAPTIVE_FRAGMENT_PENDENTES.toString(), bannerPendentes);
            }

            if (this.bannerEntregues != null) {
                BannerAds.loadBanner(this, AdUnitId.ADAPTIVE_FRAGMENT_ENTREGUES.toString(), this.bannerEntregues);
            }

            new NativeAdLoader(AdUnitId.NATIVE_ACTIVITY_DETALHES_ENCOMENDAS.toString(), this).preloadAds(1);
            new NativeAdLoader(AdUnitId.NATIVE_ACTIVITY_ARQUIVADAS.toString(), this).preloadAds(1);
        }
    }

    @Override
    public void onDestroy() {
        // Billing is disconnected before super.onDestroy, and the preference listener removal
        // pairs with the registration in onCreate.
        if (this.billingManager != null) {
            this.billingManager.disconnect();
        }
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only leaves the activity when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setActivated(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves both events to the SearchView's default handling, which
                // on submit fires the searchable intent configured above.
                // Each list filters as the text changes.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SearchQueryListener) {
                        ((SearchQueryListener) fragment).filterEncomendas(s);
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh){

            // Manual refresh passes true, which shows the refresh-icon spinner and attaches a
            // message callback to the update task, unlike the post-load refresh which passes
            // false.
            setBusy(true);

            return true;

        } else if (id == R.id.action_search) {

            return true;

        } else if (id == R.id.action_sort) {

            // The chosen option and order are stored as ints under the sort preference keys, and
            // every refreshable fragment is then told to rebuild its adapter.
            new SortDialog(this, this, new SortDialog.SortCallback() {

                @Override
                public void onEncomendaSorted(int sortOption, int sortOrder) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
                    String preferenceSortBy = getString(R.string.pref_sort_by_key);
                    String preferenceSortOrder = getString(R.string.pref_sort_order_key);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(preferenceSortBy, sortOption);
                    editor.putInt(preferenceSortOrder, sortOrder);
                    editor.apply();
                    invokeFragmentMethod("atualizarAdapterEncomendas");
                }
            }).show();

            return true;

        } else if (id == R.id.action_switch_modo_claro_escuro) {

            // Toggles between the dark and light styles; any other stored theme also switches to
            // PRETO.
            if (ThemePrefs.getTheme() == R.style.AppTheme_PRETO) {
                ThemePrefs.setTheme(R.style.AppTheme_BRANCO);
            } else {
                ThemePrefs.setTheme(R.style.AppTheme_PRETO);
            }

            // Restarting with the same intent runs onCreate again, so setTheme applies the new
            // style before inflation.
            Intent intent = getIntent();
            finish();
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both the sync item and the config item open the same flow, which picks the config dialog
        // or the login presentation by session state.
        if (id == R.id.nav_sinc_meli) {
            syncMercadoLivre();
        } else if (id == R.id.nav_backup_restore) {
            backupManager.doBackupRestore();
        } else if (id == R.id.nav_rastrear) {
            Intent myIntent = new Intent(MyApplication.appContext, RastrearActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_arquivadas) {
            Intent myintent = new Intent(MyApplication.appContext, ArquivadasActivity.class);
            startActivity(myintent);
        } else if (id == R.id.nav_config) {
            Intent myIntent = new Intent(MyApplication.appContext, ConfiguracoesActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_remover_ads) {
            Intent myIntent = new Intent(MyApplication.appContext, AdsActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_mais_app) {
            Intent myIntent = new Intent(MyApplication.appContext, MaisAppActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_history) {
            Intent myIntent = new Intent(MyApplication.appContext, ChangelogActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_contato) {
            Intent myIntent = new Intent(MyApplication.appContext, FeedbackActivity.class);
            startActivity(myIntent);

        } else if (id == R.id.nav_config_meli) {
            syncMercadoLivre();
        }

        // Every item, handled or not, closes the drawer and is reported as consumed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2 refreshes the lists on success, 3 takes a scanned code, 100 is the
        // account login, 10 writes a backup and 11 restores one.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                invokeFragmentMethod("atualizarAdapterEncomendas");
            }

        } else if (requestCode == 3) {

            if (resultCode == Activity.RESULT_OK) {

                if (data == null) return;

                if (this.cadastroDialog != null && this.cadastroDialog.dialog != null && this.cadastroDialog.dialog.isShowing() && this.cadastroDialog.modo.equals(IncluirEncomendaDialog.Modo.INCLUIR)) {
                    // The scanned value goes into the field only if CodeValidator accepts it; an
                    // invalid scan leaves the field unchanged.
                    String codigoLido = data.getStringExtra("CODIGO_BARRA_LIDO");
                    IncluirEncomendaDialog dialog = this.cadastroDialog;
                    if (CodeValidator.isValidCode(codigoLido)) {
                        dialog.codigoRastreio.setText(codigoLido);
                    }
                }

            }
        } else if (requestCode == 100) {

            if (resultCode == Activity.RESULT_OK) {
                setMeliMenuVisible(true);
                authManager.onAuthenticated();
            } else {
                showMessage("Houve uma falha ao autenticar com o mercado livre. Tente novamente!");
            }
        } else if (requestCode == 10) {

            if (resultCode == Activity.RESULT_OK && data != null) {

                try {
                    Uri uri = data.getData();
                    // Backup copies the raw RastreioCorreios.db file from the app's database path
                    // into the document the user picked; any exception, including one from a null
                    // URI, shows the failure message.
                    BackupRestorer helper = PackageDao.createDatabaseHelper();
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    String dbPath = helper.context.getDatabasePath("RastreioCorreios.db").toString();
                    InputStream inputStream = new FileInputStream(new File(dbPath));
                    helper.copy(inputStream, outputStream);
                    showMessage("BackUp realizado com sucesso!");
                } catch (Exception e) {
                    showMessage("Falha ao criar o BackUp. Tente novamente!");
                }

            } else {
                showMessage("Falha ao criar o BackUp. Tente novamente!");
            }
        } else if (requestCode == 11) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    Uri uri = data.getData();
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    // Restore hands the picked stream to the helper and then refreshes every list
                    // so the restored packages appear.
                    BackupRestorer helper = PackageDao.createDatabaseHelper();
                    helper.restore(inputStream);
                    showMessage("BackUp restaurado com sucesso!");
                    invokeFragmentMethod("atualizarAdapterEncomendas");
                } catch (Exception e) {
                    showMessage("Falha ao restaurar o BackUp. Tente novamente!");
                }

            } else {
                showMessage("Falha ao restaurar o BackUp. Tente novamente!");
            }
        }
    }

    @Override
    public void onPurchasesUpdated() {
    }

    @Override
    public void onBillingReady() {
        // Billing readiness turns ads off for the whole process and recreates the activity, so
        // onCreate and onResume rebuild without banners and hide the remove-ads item.
        MyApplication.adsEnabled = false;
        recreate();
    }

    @Override
    public void onBillingError(int errorCode) {
        // Only error code 1 gets a reaction here, which is showing the interstitial; other codes
        // are ignored.
        if (errorCode == 1) {
            InterstitialAds.showInterstitial(this);
        }
    }

    @Override
    public void onDescription(String description) {
        // Both sync callbacks only count events in refreshCounter.
        this.refreshCounter += 1;
    }

    @Override
    public void onError(String errorMessage) {
        this.refreshCounter += 1;
    }

    @Override
    public void onSyncFailed(List<SyncStep> failedSteps) {
        showMessage("Houve uma pequena falha ao sincronizar com o mercado livre! Tente novamente...");
    }

    @Override
    public ActionMode startActionMode(ListaEncomendasFragments.ActionModeCallback mode) {
        return startSupportActionMode(mode);
    }

    public void displayMessage(String message) {
        showMessage(message);
    }

    @Override
    public void loadSection(int sectionIndex) {

        // Section indexes match MainPagerAdapter, as tab position plus one. For example, the
        // Pendentes tab at position 1 reports section 2.
        if (sectionIndex == 1) {
            this.todosReady = true;
        } else if (sectionIndex == 2) {
            this.pendentesReady = true;
        } else if (sectionIndex == 3) {
            this.entreguesReady = true;
        }

        // The automatic refresh runs only when all three tabs are loaded and
        // pref_sincronizar_iniciar is on (default true), and it uses the top-bar loading
        // indicator.
        if (this.todosReady && this.pendentesReady && this.entreguesReady) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
            boolean sincronizar = prefs.getBoolean("pref_sincronizar_iniciar", true);

            if (sincronizar == true) {
                setBusy(false);
            }

        }

    }

    @Override
    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    @Override
    public void onResult(String operacao) {
        // Any operation result reloads every list; the operation name is not inspected.
        invokeFragmentMethod("atualizarAdapterEncomendas");
    }

    @Override
    public void showMessage(String info) {
        Snackbar.make(this.findViewById(R.id.coordinatorLayout), info, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showConfirmDialog(String message, String actionName, final Runnable onDismiss, final Runnable onAction) {
        // Short snackbar whose dismiss callback runs onDismiss for every dismiss event except 1,
        // which the Material library uses for an action click, so pressing the action runs only
        // onAction.
        Snackbar snackbar = Snackbar.make(this.findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_SHORT);
        BaseTransientBottomBar.BaseCallback<Snackbar> callback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (event != 1) {
                    onDismiss.run();
                }
            }
        };
        // Register the dismiss callback on the snackbar
        snackbar.addCallback(callback);
        snackbar.setAction(actionName, new RunnableClickListener(onAction, 1));
        // The action text color is set by reaching into the snackbar's first child, which this
        // code casts to SnackbarContentLayout.
        int actionTextColorResource = ContextCompat.getColor(this, R.color.color_action_text);
        ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionTextColorResource);
        snackbar.show();

    }

    @Override
    public void setBusy(boolean showRefreshButton) {

        // The flag picks the loading indicator: true for the toolbar refresh icon, false for the
        // thin bar at the top of the lists.
        if (showRefreshButton) {
            invokeFragmentMethod("exibirIconeRefreshLoading");
        } else {
            invokeFragmentMethod("exibirLoadingBarrinhaSuperior");
        }

        // The update task runs on the thread pool, and its refresh listener receives the same
        // flag. hasStarted and the message callback are set only for manual refreshes.
        UpdateTask updateTask = new UpdateTask(new MultiCallback(activity));
        updateTask.listener = new EncomendasRefreshCallback(activity, showRefreshButton);

        if (showRefreshButton) {
            updateTask.hasStarted = true;
            updateTask.messageCallback = new MainActivityHolder(activity, 0);
        }

        updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Toggling automatic sync reschedules the order-update job.
        if (key.equals("pref_sincronizacao_automatica")) {
            this.jobScheduler.scheduleOrderUpdates();
        } else if (key.equals("pref_intervalo_sincronizacao")) {
            // An interval change cancels the stored job by tag and id before rescheduling, so the
            // new interval replaces the old job rather than running beside it.
            String jobTag = "JOB_ATUALIZACAO_ENCOMENDAS";
            String jobIdKey = "ID_JOB_01";
            String jobId = this.jobScheduler.getStoredJobId(jobTag, jobIdKey);
            this.jobScheduler.cancelJob(jobId, jobTag, jobIdKey);
            this.jobScheduler.scheduleOrderUpdates();
        } else if (key.equals("pref_toque_notificacao")) {
            // On API 26+ a channel's sound cannot be changed once the channel exists, so the
            // channel is deleted; the stored atualizacao_encomendas entry is then blanked.
            String channelId = NotificationChannels.getChannelId();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager =
                        (NotificationManager) MyApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.deleteNotificationChannel(channelId);
                }
            }
            SharedPreferences.Editor preferences = NotificationChannels.getChannelPrefs().edit();
            preferences.putString("atualizacao_encomendas", "");
            preferences.apply();
        }
    }

    @Override
    public void onDialogDismissed(BaseDialog dialog) {
        // Continues the startup dialog chain. After AutoStartDialog comes the battery dialog if
        // optimization is still on, otherwise the tutorial; after the battery dialog comes the
        // tutorial.
        if (dialog instanceof AutoStartDialog) {
            Context context = getApplicationContext();
            if (BatteryOptimizationDialog.isBatteryOptimizationEnabled(context)) {
                new BatteryOptimizationDialog(this, this, this).show();
            } else {
                SpotlightTutorial.showIfFirstRun(this, false);
            }
        } else if (dialog instanceof BatteryOptimizationDialog) {
            SpotlightTutorial.showIfFirstRun(this, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant for request 2, the backup helper resumes whichever action was pending; a
        // denial shows a message asking the user to retry.
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                switch (this.backupManager.pendingAction) {
                    case PERFORM_BACKUP:
                        this.backupManager.performBackup();
                        break;

                    case PERFORM_RESTORE:
                        this.backupManager.performRestore();
                        break;
                }
            } else {
                showMessage("Ops! Precisamos da permissão para Ler/Gravar o arquivo do BackUp! Tente novamente!");
            }
        }
    }

    /**
     * The sync item is shown and enabled only when visible is true; the config item stays visible
     * and only its title switches between the active and inactive strings.
     */
    public final void setMeliMenuVisible(boolean visible) {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        if (navigationView != null) {

            Menu menu = navigationView.getMenu();

            MenuItem nav_sinc_meli = menu.findItem(R.id.nav_sinc_meli);
            nav_sinc_meli.setEnabled(visible);
            nav_sinc_meli.setVisible(visible);
            MenuItem nav_config_meli = menu.findItem(R.id.nav_config_meli);
            if (visible) {
                nav_config_meli.setTitle(getString(R.string.title_menu_meli_ativo));
            } else {
                nav_config_meli.setTitle(getString(R.string.title_menu_meli_inativo));
            }

        }
    }

    public final void syncMercadoLivre() {
        // With a session, the config dialog gets the account's name, email and nickname, and only
        // the automatic-sync option reschedules the marketplace job. Without a session, the
        // presentation dialog is shown instead.
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager session = SessionManager.getInstance();

            InfoAccountModel infoAccount = new InfoAccountModel(session.account.firstName, session.account.lastName, session.account.email, session.account.nickname);

            MercadoLivreConfigDialog.ConfigListener configListener = new MercadoLivreConfigDialog.ConfigListener() {

                @Override
                public void onConfigChanged(MercadoLivreConfigDialog.SyncOption option, boolean isEnabled) {
                    if (MercadoLivreConfigDialog.SyncOption.SINCRONIZACAO_AUTOMATICA.equals(option)) {

                        jobScheduler.scheduleMercadoLivreSync();
                    }
                }

            };

            new MercadoLivreConfigDialog(this, this, infoAccount, configListener).show();
        } else {
            PresentationDialog dialog = new PresentationDialog(this, this);
            dialog.presentationHost = new MainActivityHolder(this, 1);
            dialog.show();
        }
    }

    /**
     * Calls a public no-argument method by name, including inherited ones, on each attached
     * fragment that implements RefreshableFragment, for example "atualizarAdapterEncomendas" on
     * all three list tabs. Failures are logged per fragment and the loop continues, so a missing
     * or throwing method on one fragment does not stop the others.
     */
    public void invokeFragmentMethod(String operacao) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null) {
            List<Fragment> fragmentList = fragmentManager.getFragments();

            for (Fragment fragment : fragmentList) {
                if (fragment instanceof RefreshableFragment) {
                    try {
                        Method method = fragment.getClass().getMethod(operacao);
                        method.invoke(fragment);
                    } catch (Exception e) {
                        Log.e("MainActivity", "Erro ao chamar o método '" + operacao + "' nos fragments: " + e.getMessage());
                    }
                }
            }
        }
    }

    public class MainPagerAdapter extends FragmentPagerAdapter implements Serializable {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Tabs 0 to 2 show list sections 1 to 3.
         */
        @Override
        public Fragment getItem(int position) {
            return ListaEncomendasFragments.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at three; getPageTitle's array and updateBannerForTab's switch both assume
            // positions 0 to 2.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return new String[]{"Todos", "Pendentes", "Entregues"}[position];
        }

    }

    /**
     * Shows only the banner of the given tab and hides the other two, and positions outside 0 to 2
     * change nothing. Missing anchors are looked up lazily, and any exception, such as a view
     * absent from the layout, is only logged to Crashlytics.
     */
    public final void updateBannerForTab(int tab) {
        try {
            if (bannerTodos == null) {
                bannerTodos = (LinearLayout) MainActivity.this.findViewById(R.id.ll_banner_anchor_aba_todos);
            }

            if (bannerPendentes == null) {
                bannerPendentes = (LinearLayout) MainActivity.this.findViewById(R.id.ll_banner_anchor_aba_pendentes);
            }

            if (bannerEntregues == null) {
                bannerEntregues = (LinearLayout) MainActivity.this.findViewById(R.id.ll_banner_anchor_aba_entregues);
            }

            switch (tab) {
                case 0:
                    bannerTodos.setVisibility(View.VISIBLE);
                    bannerPendentes.setVisibility(View.GONE);
                    bannerEntregues.setVisibility(View.GONE);
                    break;

                case 1:
                    bannerTodos.setVisibility(View.GONE);
                    bannerPendentes.setVisibility(View.VISIBLE);
                    bannerEntregues.setVisibility(View.GONE);
                    break;

                case 2:
                    bannerTodos.setVisibility(View.GONE);
                    bannerPendentes.setVisibility(View.GONE);
                    bannerEntregues.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {

            FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();

            logger.log("[ACMESOFT] Falha ao selecionar a publicidade da aba correta");
        }
    }

    /**
     * Reports the end of an account unlink on the main screen.
     */
    public static class MeliConfigCallback {
        public final MainActivity mainActivity;

        public MeliConfigCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }

}
