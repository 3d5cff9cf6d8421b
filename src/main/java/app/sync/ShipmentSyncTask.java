/*
 * execute first runs an OrderSearchTask for the session's user. For each selected order it then
 * fetches the shipment and inserts a package if no row has that order id. For Mercado Envios codes
 * it also turns the status history into events through TrackingHelper.storeNewEvents. result
 * collects the returned messages and counts the orders that changed. A failing answer throws
 * partway, and packages stored for earlier orders remain.
 */
package app.sync;

import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;
import com.valdara.rastreiocorreios.mercadolivre.exceptions.SemEncomendaException;
import com.valdara.rastreiocorreios.models.mercadolivre.RequestOrder;
import com.valdara.rastreiocorreios.models.mercadolivre.Shipment;
import com.valdara.rastreiocorreios.services.objetos.ResultadoConsulta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.dao.PackageDao;
import app.json.JsonMapper;
import app.prefs.MercadoLivrePrefs;
import app.session.SessionManager;
import app.tracking2.TrackingHelper;
import session.SyncProgress;
import validation.CodeValidator;

/**
 * Brings the account's purchases and sales in as packages. With orders given, only those orders
 * are synced; with null, every order is, leaving out cancelled ones and, unless the settings ask
 * for them, delivered ones. An order not stored yet becomes a package and its name goes to
 * descriptionCallback. A Mercado Envios shipment's status history becomes the package's events.
 */
public class ShipmentSyncTask extends HttpTask {

    /**
     * The order ids to sync. Null means every order passes through the status filters instead.
     */
    public final List<String> orders;
    /**
     * Filled while execute runs; each task starts with its own empty instance.
     */
    public SyncProgress result = new SyncProgress();
    public CompletionListener completionListener;
    public DescriptionCallback descriptionCallback;

    public interface ErrorCallback {
        void onError(String description);
    }

    public interface DescriptionCallback {
        void onDescription(String description);
    }

    public interface CompletionListener {
        void onComplete();
    }

    public ShipmentSyncTask(List<String> orders) {
        this.orders = orders;
    }

    /**
     * A code that CodeValidator accepts counts as Correios; anything else, including an order id
     * used as the number, counts as Mercado Envios.
     */
    public static OrderSearchTask.CarrierType carrierOf(String trackingNumber) {
        return CodeValidator.isValidCode(trackingNumber) ? OrderSearchTask.CarrierType.CORREIOS : OrderSearchTask.CarrierType.MERCADO_ENVIOS;
    }

    @Override
    public void execute() throws CodigoRetornoException, IOException {
        OrderSearchTask search = new OrderSearchTask(SessionManager.getInstance().session.tokens.userId);
        search.execute();
        // A null search result (both searches switched off) and an empty list both end in
        // SemEncomendaException.
        List<RequestOrder.Result> results = search.result == null ? null : search.result.getResults();
        if (results == null || results.isEmpty()) {
            throw new SemEncomendaException("Nenhuma compra na conta do Mercado Livre");
        }
        // Delivered orders are skipped unless this setting, which defaults to false, is turned on.
        boolean entregues = MercadoLivrePrefs.getConfigPrefs().getBoolean("sincronizar_entregues", false);
        for (RequestOrder.Result order : results) {
            String status = order.getShipping_status();
            // An explicit list ignores status, so a cancelled order named in orders is still
            // synced. Without a list, an order with delivered status is skipped while the setting
            // is off.
            boolean wanted = orders != null ? orders.contains(order.getOrder_id())
                    : !RequestOrder.Result.STATUS_CANCELADA.equals(status) && (entregues || !RequestOrder.Result.STATUS_ENTREGUE.equals(status));
            if (!wanted) {
                continue;
            }
            HttpResponse response = readResponse(openGetConnection(apiUrl + "/shipments/" + order.getShipment_id()), null);
            if (!isSuccess(response)) {
                throw new CodigoRetornoException(response);
            }
            Shipment shipment = new JsonMapper().fromJson(response.body, Shipment.class);
            // With no tracking number, the order id becomes the package's number, and carrierOf
            // then classifies it like any other code.
            if (shipment.getTracking_number() == null) {
                shipment.setTracking_number(order.getOrder_id());
            }
            // The check uses the marketplace order id rather than the tracking number, so a later
            // run finds orders it stored earlier.
            boolean novo = !PackageDao.existsByMlOrder(order.getOrder_id());
            if (novo) {
                // A random UUID becomes the new package's id.
                PackageDao.insertPackage(PackageDao.getWritableDatabase(), UUID.randomUUID().toString(), 0, 1,
                        shipment.getNomeEncomenda(), shipment.getTracking_number(), order.getOrder_id(), null, null, null);
                if (descriptionCallback != null) {
                    descriptionCallback.onDescription(shipment.getNomeEncomenda());
                }
            }
            // Correios codes get no events here; only Mercado Envios shipments have their history
            // stored, and whatever list storeNewEvents returns is counted as the changes.
            List<String> changed = carrierOf(shipment.getTracking_number()) == OrderSearchTask.CarrierType.MERCADO_ENVIOS
                    ? TrackingHelper.storeNewEvents(asResultado(shipment)) : new ArrayList<String>();
            result.messages.addAll(changed);
            // A new package counts once even if it also got events, and a stored one counts only
            // when events changed. For example, one new order plus one stored order that gained
            // events gives updatedCount 2.
            if (novo || !changed.isEmpty()) {
                result.updatedCount++;
            }
        }
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    /**
     * The shipment as a tracking answer: one event per date of its status history, described by
     * the history's key, such as date_delivered.
     */
    public static ResultadoConsulta asResultado(Shipment shipment) throws IOException {
        Shipment.StatusHistory history = shipment.getStatus_history();
        // With no history the array is empty, and the result holds a package with no events.
        // Entries follow a fixed lifecycle order, not their timestamps.
        Object[][] dates = history == null ? new Object[0][] : new Object[][]{
                {"date_handling", history.getDate_handling()}, {"date_ready_to_ship", history.getDate_ready_to_ship()},
                {"date_shipped", history.getDate_shipped()}, {"date_first_visit", history.getDate_first_visit()},
                {"date_not_delivered", history.getDate_not_delivered()}, {"date_returned", history.getDate_returned()},
                {"date_delivered", history.getDate_delivered()}, {"date_cancelled", history.getDate_cancelled()}};
        // Day, month, year, then 24-hour time with no separators. For example, 10 Dec 2026
        // 10:00:00 becomes 10122026100000, formatted in the device's default time zone.
        SimpleDateFormat criacao = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US);
        try {
            JSONArray eventos = new JSONArray();
            for (Object[] date : dates) {
                // A history date that is null produces no event.
                if (date[1] != null) {
                    // Every event carries the shipment's current status rather than the status at
                    // that date. Its description is the history key, such as date_shipped.
                    eventos.put(new JSONObject().put("tipo", "ME").put("status", shipment.getStatus())
                            .put("criacao", criacao.format((Date) date[1])).put("descricao", date[0])
                            .put("unidade", new JSONObject().put("endereco", new JSONObject())));
                }
            }
            JSONObject objeto = new JSONObject().put("numero", shipment.getTracking_number())
                    .put("categoria", "MERCADO ENVIOS").put("evento", eventos);
            // The events are wrapped as an objeto array and parsed by getObjetoResultado, so the
            // synthetic history becomes a ResultadoConsulta for storeNewEvents.
            return ResultadoConsulta.getObjetoResultado(new JSONObject().put("objeto", new JSONArray().put(objeto)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
