/*
 * Tests linking a marketplace account and importing its orders as packages, against a local HTTPS
 * server fed from a temp copy of a JSON data file. Setup points the app's API base URL at that
 * server, makes HTTPS connections trust the server's keystore and builds the main screen. link()
 * goes through the drawer dialog, the sign-in screen and the returned activity result. Later steps
 * edit the data by removing a shipment, adding orders or expiring tokens, then run the sync worker
 * or the update task directly and check stored packages, dialogs, notifications and the session.
 */
package com.valdara.rastreiocorreios;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valdara.rastreiocorreios.mercadolivre.MercadoLivreActivity;
import com.valdara.rastreiocorreios.services.ScheduleTask.AtualizadorEncomendasWorker;
import com.valdara.rastreiocorreios.services.ScheduleTask.SincronizadorMercadoLivreWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Collections;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.session.SessionManager;
import app.sync.HttpTask;
import servers.MarketplaceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MercadoLivreTest extends AppTest {

    MarketplaceServer marketplace;
    File marketplaceData;
    MainActivity main;
    /**
     * Application context shared by the workers, preference reads and notification checks below.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void marketplaceStandIn() throws Exception {
        // A per-test copy, so edits made through save() never reach the file under stubs.
        marketplaceData = File.createTempFile("mercadolivre", ".json");
        Files.copy(new File("stubs/data/mercadolivre.json").toPath(), marketplaceData.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // One keystore serves the server and, loaded below, the client's trust store.
        File keystore = new File("target/marketplace-test.p12");
        marketplace = new MarketplaceServer(0, marketplaceData, keystore);
        HttpTask.apiUrl = "https://localhost:" + marketplace.port();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            trusted.load(in, MarketplaceServer.PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        // Sets the JVM-wide default factory, so every HttpsURLConnection opened afterwards trusts
        // only the certificates in that keystore.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void stopMarketplace() {
        marketplace.stop();
    }

    MenuItem drawerItem(int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /** Links the account from the drawer; the sign-in screen approves it at the stand-in. */
    void link() throws Exception {
        // The configure button in the drawer's config dialog starts the sign-in screen for a
        // result.
        main.onNavigationItemSelected(drawerItem(R.id.nav_config_meli));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_configurar).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MercadoLivreActivity.class.getName(), signIn.getComponent().getClassName());
        MercadoLivreActivity screen = Robolectric.buildActivity(MercadoLivreActivity.class, signIn).setup().get();
        // The sign-in screen must end with RESULT_OK, which is then handed back to the main screen
        // by hand, since the two activities are built separately.
        screen.findViewById(R.id.bt_acao).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, null);
        settle();
    }

    /**
     * Reads the whole data file as one JSON object; save() writes the whole object back.
     */
    JsonObject store() throws Exception {
        return new Gson().fromJson(new String(Files.readAllBytes(marketplaceData.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    void save(JsonObject store) throws Exception {
        Files.write(marketplaceData.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An order of the account's, as its buyer or its seller. */
    void addOrder(String orderId, String shipmentId, String role) throws Exception {
        JsonObject store = store();
        // The role names the field holding the account id, so the same order reads as either a
        // purchase or a sale.
        store.getAsJsonArray("orders").add(new Gson().fromJson("{\"order_id\": \"" + orderId + "\", \"shipment_id\": \"" + shipmentId
                + "\", \"shipping_status\": \"handling\", \"" + role + "\": {\"id\": \"123456789\"}}", JsonObject.class));
        save(store);
    }

    void runWorker() throws Exception {
        // The worker is built directly with a random id and empty input, and doWork runs
        // synchronously on the test thread instead of through WorkManager's schedule.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        new SincronizadorMercadoLivreWorker(context, params).doWork();
        settle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void linkingLoadsTheAccountAndImportsItsOrders() throws Exception {
        // The sync entry stays hidden until an account is linked.
        assertFalse(drawerItem(R.id.nav_sinc_meli).isVisible());
        link();

        assertTrue(SessionManager.getInstance().isLoggedIn());
        // After link() the latest dialog is the config dialog, now showing the account's name and
        // user.
        Dialog config = ShadowDialog.getLatestDialog();
        assertEquals("Ana Souza", text(config, R.id.tv_nome));
        assertEquals("ANASOUZA", text(config, R.id.tv_usuario));
        // Section 1 must hold the descriptions of the two orders imported at linking.
        assertEquals("[Fone de ouvido sem fio, Capa para celular]", descriptions(1));
        assertTrue(drawerItem(R.id.nav_sinc_meli).isVisible());
        assertEquals("Mercado Livre (ativo)", drawerItem(R.id.nav_config_meli).getTitle().toString());
        // A stored job id other than the default "-1" shows that the periodic sync was scheduled.
        assertNotEquals("-1", context.getSharedPreferences("JOB_SINC_MERCADOLIVRE", 0).getString("ID_JOB_SINC_MERCADOLIVRE_01", "-1"));
    }

    /**
     * Collects the descriptions of the packages in a section and sorts them in reverse order, so
     * comparisons do not depend on storage order.
     */
    String descriptions(int section) throws Exception {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String code : AddPackageTest.load(section)) {
            names.add(PackageActionsTest.description(code));
        }
        java.util.Collections.sort(names, java.util.Collections.reverseOrder());
        return names.toString();
    }

    @Test
    public void anAccountWithoutOrdersSaysSo() throws Exception {
        JsonObject store = store();
        store.add("orders", new com.google.gson.JsonArray());
        save(store);
        link();
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(0, AddPackageTest.stored());
        // The no-orders message is in the second-to-last dialog shown, because another dialog
        // opens after it.
        assertEquals("Nenhuma nova encomenda", text(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2), R.id.titulo_dialog));
    }

    /**
     * Removing a shipment that an order points to makes the sync fail; it must report the failure
     * in a snackbar and never show the nothing-new dialog.
     */
    @Test
    public void aShipmentTheServerRefusesFailsTheSyncInsteadOfFindingNothing() throws Exception {
        JsonObject store = store();
        store.getAsJsonObject("shipments").remove("4000000001");
        save(store);
        link();
        waitForText(main.findViewById(R.id.coordinatorLayout), "Houve uma pequena falha ao sincronizar com o mercado livre! Tente novamente...");
        // Every dialog shown during the test is checked, not only the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(AddPackageTest.shows(dialog.getWindow().getDecorView(), "Nenhuma nova encomenda"));
        }
    }

    @Test
    public void theScheduledUpdateWaitsForTheMarketplaceAndNotifiesItsChange() throws Exception {
        link();
        JsonObject store = store();
        // Adding a delivery date to the first shipment's history is the change the update must
        // notice.
        store.getAsJsonObject("shipments").getAsJsonObject("4000000001").getAsJsonObject("status_history")
                .addProperty("date_delivered", "2026-12-04T10:00:00.000-03:00");
        save(store);
        // The update task is called directly, and exactly one notification, titled with the
        // package description, must follow.
        AtualizadorEncomendasWorker.runUpdateTask(context);
        settle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Fone de ouvido sem fio", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void turningAutomaticSyncOffCancelsTheWorker() throws Exception {
        link();
        // The switch is in the config dialog that link() leaves open.
        String job = context.getSharedPreferences("JOB_SINC_MERCADOLIVRE", 0).getString("ID_JOB_SINC_MERCADOLIVRE_01", "-1");
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.sw_atualizacao_automatica)).setChecked(false);
        settle();
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfoById(UUID.fromString(job)).get().getState());
    }

    @Test
    public void unlinkingRevokesAndClearsTheSession() throws Exception {
        link();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_desvincular).performClick();
        waitForText(main.findViewById(R.id.coordinatorLayout), "Conta desvinculada com sucesso!");
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(drawerItem(R.id.nav_sinc_meli).isVisible());
        assertEquals("Mercado Livre (inativo)", drawerItem(R.id.nav_config_meli).getTitle().toString());
    }

    @Test
    public void theBackgroundSyncImportsANewOrderAndNotifiesIt() throws Exception {
        link();
        // The new purchase is imported only when the worker runs; three stored packages are the
        // two imported at linking plus this one.
        addOrder("2000000003", "4000000003", "buyer");
        runWorker();
        assertEquals(3, AddPackageTest.stored());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The last posted notification is the one announcing the new order.
        Notification notification = shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
        assertEquals("Encomenda do MercadoLivre", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Carregador portátil"));
    }

    @Test
    public void anExpiredTokenIsRefreshed() throws Exception {
        link();
        // Token held in the in-memory session after linking.
        String expired = SessionManager.getInstance().session.tokens.accessToken;
        // The server now rejects the tokens it issued, so the worker's first call needs a refresh.
        marketplace.expireAccessTokens();
        addOrder("2000000003", "4000000003", "buyer");
        runWorker();
        String renewed = SessionManager.getInstance().session.tokens.accessToken;
        assertNotEquals(expired, renewed);
        // The renewed token must be saved to preferences as well as held in memory.
        assertEquals(renewed, SessionManager.getPreferences().getString("access_token", null));
        assertEquals("the same run imports the order", 3, AddPackageTest.stored());
    }

    @Test
    public void theSwitchesChooseWhetherPurchasesAndSalesComeIn() throws Exception {
        link();
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.sw_sincronizar_compras)).setChecked(false);
        // With purchase sync off, the added buyer order is skipped and only the seller order is
        // imported, next to the two orders imported at linking.
        addOrder("2000000003", "4000000003", "buyer");
        addOrder("2000000004", "4000000004", "seller");
        runWorker();
        assertEquals("[Suporte para notebook, Fone de ouvido sem fio, Capa para celular]", descriptions(1));
    }
}
