/*
 * Drives the app from its splash screen into the main screen and through each drawer entry. It
 * checks ad placements with and without a recorded purchase, the in-app purchase flow, the
 * scheduling of the background update worker and its rescheduling from the settings screen, a code
 * lookup against the local tracking server, and the simpler screens. Every test starts with
 * startFromSplash, which relies on the fresh state AppTest sets before each test. openFromDrawer
 * turns the intent the main screen starts into a built activity, and settle() follows each step so
 * posted and background work ends before anything is asserted.
 */
package com.valdara.rastreiocorreios;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndScreensTest extends AppTest {

    /**
     * Runs the splash activity until it hands off: it must have started MainActivity and be
     * finishing, and the main screen is then built from that same intent so whatever the splash
     * put on it reaches MainActivity.
     */
    MainActivity startFromSplash() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /**
     * Visibility of the drawer's remove-ads entry, which the tests take as the sign of whether the
     * app still treats ads as on.
     */
    boolean removeAdsOffered(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_remover_ads).isVisible();
    }

    /**
     * With no purchase recorded, ads stay enabled and the remove-ads entry shows; the banner
     * anchor holds an AdView but stays GONE, and the empty-list ad placeholder is GONE too.
     */
    @Test
    public void unpaidKeepsAdsOnAndEveryPlacementTakesItsNoAdPath() throws Exception {
        MainActivity main = startFromSplash();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Todos", tabs.getTabAt(0).getText().toString());
        assertTrue(MyApplication.adsEnabled);
        assertTrue(removeAdsOffered(main));
        View banner = main.findViewById(R.id.ll_banner_anchor_aba_todos);
        assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        View emptyListAd = main.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.GONE, emptyListAd.getVisibility());
    }

    /**
     * The purchase is recorded before the splash runs, so the startup check already finds it: ads
     * are off, the remove-ads entry is hidden and no banner view is added to the anchor at all.
     */
    @Test
    public void aRecordedPurchaseTurnsAdsOffAndHidesRemoveAds() throws Exception {
        BillingClient.recordPurchase("remover_propaganda_definitivo");
        MainActivity main = startFromSplash();
        assertFalse(MyApplication.adsEnabled);
        assertFalse(removeAdsOffered(main));
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.ll_banner_anchor_aba_todos)).getChildCount());
    }

    /**
     * Reads the stored repeat interval, in milliseconds, of the work spec with this id straight
     * from WorkManager's database; the read runs on a separate single thread and get() waits for
     * its result.
     */
    static long interval(final String id) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkDatabase().workSpecDao().getWorkSpec(id).intervalDuration).get();
    }

    <T extends Activity> T openFromDrawer(MainActivity main, int item, Class<T> screen) throws Exception {
        // Selects the drawer item as a tap would, then requires the next started intent to target
        // the given screen before building that screen from it.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The first click gets a failure from the billing client, shown with the returned code, and
     * ads stay on; once a purchase is recorded the same button succeeds and ads turn off, so the
     * failure case must come first.
     */
    @Test
    public void theRemoveAdsScreenBuysThroughTheStore() throws Exception {
        MainActivity main = startFromSplash();
        AdsActivity ads = openFromDrawer(main, R.id.nav_remover_ads, AdsActivity.class);
        ads.findViewById(R.id.bt_acao).performClick();
        settle();
        assertEquals("Não foi possível concluir a compra (código 3).", ((TextView) ads.findViewById(R.id.tv_texto)).getText().toString());
        assertTrue(MyApplication.adsEnabled);

        BillingClient.recordPurchase("remover_propaganda_definitivo");
        ads.findViewById(R.id.bt_acao).performClick();
        settle();
        assertEquals("Propagandas removidas. Obrigado!", ((TextView) ads.findViewById(R.id.tv_texto)).getText().toString());
        assertFalse(MyApplication.adsEnabled);
    }

    /**
     * At startup the update worker is enqueued every 15 minutes (15 × 60 × 1000 = 900000 ms) and
     * its id is kept in shared preferences. Setting the interval preference to "30" must cancel
     * that work and enqueue new work at 1800000 ms, whose id replaces the stored one. Clicking the
     * automatic-start preference must then show a dialog holding the allow view.
     */
    @Test
    public void theWorkerIsScheduledAndASettingChangedOnTheSettingsScreenReschedulesIt() throws Exception {
        MainActivity main = startFromSplash();
        // The default "-1" means no job is stored; UUID.fromString below would throw on it.
        String first = main.getSharedPreferences("JOB_ATUALIZACAO_ENCOMENDAS", 0).getString("ID_JOB_01", "-1");
        assertEquals(15 * 60 * 1000L, interval(first));
        ConfiguracoesActivity settings = openFromDrawer(main, R.id.nav_config, ConfiguracoesActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        ((ListPreference) fragment.findPreference("pref_intervalo_sincronizacao")).setValue("30");
        settle();
        // Read again after settling, because the reschedule writes the new id under the same key.
        String job = main.getSharedPreferences("JOB_ATUALIZACAO_ENCOMENDAS", 0).getString("ID_JOB_01", "-1");
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(main).getWorkInfoById(UUID.fromString(first)).get().getState());
        assertEquals(30 * 60 * 1000L, interval(job));

        fragment.findPreference("pref_inicializacao_automatica").performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.allow) != null);
    }

    @Test
    public void theTrackScreenLooksACodeUp() throws Exception {
        // The server is started first, since startTrackingServer sets the lookup base URL.
        startTrackingServer();
        RastrearActivity track = openFromDrawer(startFromSplash(), R.id.nav_rastrear, RastrearActivity.class);
        ((EditText) track.findViewById(R.id.et_entrada)).setText("bb987654321br");
        // The code was typed in lower case, and the lookup must still find its delivery event.
        track.findViewById(R.id.bt_acao).performClick();
        settle();
        String shown = ((TextView) track.findViewById(R.id.tv_texto)).getText().toString();
        // The shown text is the failure message, so a mismatch prints what the screen actually
        // held.
        assertTrue(shown, shown.contains("05/12/2026 16:45 - Objeto entregue ao destinatário"));
    }

    @Test
    public void theOtherDrawerScreensDoTheirOneThing() throws Exception {
        // Each openFromDrawer consumes the main screen's next started intent, so the three screens
        // are opened one after another from the same activity.
        MainActivity main = startFromSplash();
        MaisAppActivity more = openFromDrawer(main, R.id.nav_mais_app, MaisAppActivity.class);
        more.findViewById(R.id.bt_acao).performClick();
        assertEquals("market://search?q=pub:Valdara", shadowOf(more).getNextStartedActivity().getDataString());

        ChangelogActivity changelog = openFromDrawer(main, R.id.nav_history, ChangelogActivity.class);
        assertEquals("Versão 1.6.17", ((TextView) changelog.findViewById(R.id.tv_texto)).getText().toString());

        FeedbackActivity feedback = openFromDrawer(main, R.id.nav_contato, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_entrada)).setText("Olá");
        feedback.findViewById(R.id.bt_acao).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // address and body are read from the inner intent.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:suporte@app.example", mail.getDataString());
        assertEquals("Olá", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
