/*
 * Checks how new tracking events reach the database and the user: from the refresh menu item, at
 * app start, from the background worker and from push messages, plus the failure message when the
 * tracking server is down. Setup adds one package and marks it read directly in SQL, so an unread
 * state can only come from a refresh. Tests change what the server answers by rewriting the
 * trackingData file, trigger a refresh, then read the stored history through PackageDao.
 */
package com.valdara.rastreiocorreios;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valdara.rastreiocorreios.services.ScheduleTask.AtualizadorEncomendasWorker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.dao.PackageDao;

import static com.valdara.rastreiocorreios.AddPackageTest.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshTest extends AppTest {

    MainActivity main;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void onePackageRead() throws Exception {
        startTrackingServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        add(main, "AA123456785BR", "Livro", "Encomenda Incluída!");
        // Marked read in the table so that a changed package can be seen turning unread again.
        PackageDao.getWritableDatabase().execSQL("UPDATE encomenda SET enco_nr_lida = 1");
    }

    /** The tracking service gains an event for AA123456785BR. */
    void outForDelivery() throws Exception {
        // Adds a complete event, with unidade, ahead of the existing ones.
        gains("{\"tipo\": \"OEC\", \"status\": \"01\", \"criacao\": \"03122026080000\","
                + " \"descricao\": \"Objeto saiu para entrega ao destinatário\", \"unidade\": {\"local\": \"CDD CURITIBA\", \"endereco\": {}}}");
    }

    /** The new event comes first in the answer. */
    void gains(String evento) throws Exception {
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(trackingData.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        // A new array puts the given event first and the existing events after it, then replaces
        // evento in the first object; objeto[0] must already hold an evento array.
        JsonArray eventos = new JsonArray();
        eventos.add(new Gson().fromJson(evento, JsonObject.class));
        eventos.addAll(data.getAsJsonArray("objeto").get(0).getAsJsonObject().getAsJsonArray("evento"));
        data.getAsJsonArray("objeto").get(0).getAsJsonObject().add("evento", eventos);
        // Writing the file back is what makes the next request return the new event.
        Files.write(trackingData.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void manualRefreshStoresTheNewEventAndMarksTheRowUnread() throws Exception {
        outForDelivery();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitForText(main.findViewById(R.id.coordinatorLayout), "[Correios] Atualizado com sucesso!");
        settle();
        // Two stored events plus the new one make three.
        assertEquals(3, PackageDao.getHistory("AA123456785BR").size());
        assertEquals(0, PackageActionsTest.read("AA123456785BR"));
        // The row on screen shows the new event's short status.
        assertTrue(AddPackageTest.shows(main.findViewById(R.id.view_pager), "Saiu para entrega"));
    }

    @Test
    public void aNewEventWithoutItsUnitLeavesTheStoredEvents() throws Exception {
        // An event with no unidade still gives the success message, but the history stays at the
        // two stored events.
        gains("{\"tipo\": \"OEC\", \"status\": \"01\", \"criacao\": \"03122026080000\", \"descricao\": \"Objeto saiu para entrega ao destinatário\"}");
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitForText(main.findViewById(R.id.coordinatorLayout), "[Correios] Atualizado com sucesso!");
        settle();
        assertEquals(2, PackageDao.getHistory("AA123456785BR").size());
    }

    @Test
    public void startingTheAppRefreshesOnceTheTabsHaveLoaded() throws Exception {
        outForDelivery();
        // Building a new activity, with no menu click, must fetch the new event once its tabs have
        // loaded.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(3, PackageDao.getHistory("AA123456785BR").size());
    }

    @Test
    public void aServerThatIsDownGivesTheFailureMessage() throws Exception {
        // Stopping the server makes the request fail, which must show the failure snackbar.
        trackingServer.stop(0);
        trackingServer = null;
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitForText(main.findViewById(R.id.coordinatorLayout), "[Correios] Falha ao atualizar. Tente novamente em alguns instantes");
    }

    @Test
    public void theWorkerNotifiesThePackageThatChanged() throws Exception {
        outForDelivery();
        // Parameters are built by hand, with empty input and default extras, so doWork can be
        // called directly without WorkManager.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        new AtualizadorEncomendasWorker(context, params).doWork();

        Notification notification = lastNotification();
        assertEquals("Livro", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Saiu para entrega\n"));
        // The content intent can hold several intents; the last one must open SplashScreen.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(SplashScreen.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    Notification lastNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Requires at least one notification before taking the last one by index.
        assertTrue(shadowOf(manager).size() > 0);
        return shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
    }

    @Test
    public void pushMessagesRunTheUpdateOrShowANotificationThatOpensTheirLink() throws Exception {
        outForDelivery();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Map<String, String> data = new HashMap<>();
        // A message with atualizarEncomendas runs the update instead of showing a notification.
        data.put("atualizarEncomendas", "1");
        service.onMessageReceived(new RemoteMessage(data));
        settle();
        assertEquals(3, PackageDao.getHistory("AA123456785BR").size());

        data.clear();
        // A message with title, body, link and activity shows a notification whose intent opens
        // the named activity with the link as an extra.
        data.put("title", "Promoção");
        data.put("body", "Veja as novidades");
        data.put("link", "https://example.org/novidades");
        data.put("activity", "SplashScreen");
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = lastNotification();
        assertEquals("Promoção", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.org/novidades", opened.getStringExtra("link"));

        // SplashScreen started with a link extra opens that link with ACTION_VIEW.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, opened).setup().get();
        settle();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/novidades", browser.getDataString());

        // A later message with a different link must carry the new link, not the one from the
        // earlier notification.
        data.put("link", "https://example.org/ofertas");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals("https://example.org/ofertas", shadowOf(lastNotification().contentIntent).getSavedIntent().getStringExtra("link"));
        // A message with no link still gives a notification with its title.
        data.remove("link");
        data.put("title", "Sem link");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals("Sem link", lastNotification().extras.getString(Notification.EXTRA_TITLE));
    }
}
