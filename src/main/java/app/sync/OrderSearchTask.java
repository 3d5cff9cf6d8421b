/*
 * Runs up to two order searches, first as buyer and then as seller. Each is switched by a boolean
 * in the marketplace config preferences that defaults to true. The second answer's results are
 * merged into the first. A non-2xx answer throws and skips any search not yet run.
 */
package app.sync;

import android.content.SharedPreferences;

import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;
import com.valdara.rastreiocorreios.models.mercadolivre.RequestOrder;

import java.io.IOException;

import app.json.JsonMapper;
import app.prefs.MercadoLivrePrefs;

/**
 * Lists the account's purchases and its sales, each as the account's settings ask (both by
 * default); with neither, result stays null.
 */
public class OrderSearchTask extends HttpTask {

    /** Who delivers a package, told by its tracking code. */
    public enum CarrierType {
        CORREIOS,
        MERCADO_ENVIOS
    }

    public final String userId;
    public RequestOrder result;

    public OrderSearchTask(String userId) {
        this.userId = userId;
    }

    @Override
    public void execute() throws CodigoRetornoException, IOException {
        SharedPreferences config = MercadoLivrePrefs.getConfigPrefs();
        // Each pair holds a preference key and the query parameter that carries the user id.
        String[][] searches = {{"sincronizar_compra", "buyer"}, {"sincronizar_venda", "seller"}};
        for (String[] search : searches) {
            if (!config.getBoolean(search[0], true)) {
                continue;
            }
            HttpResponse response = readResponse(openGetConnection(apiUrl + "/orders/search?" + search[1] + "=" + userId), null);
            if (!isSuccess(response)) {
                throw new CodigoRetornoException(response);
            }
            RequestOrder orders = new JsonMapper().fromJson(response.body, RequestOrder.class);
            // The first answer becomes result, and a later answer adds only its results list. When
            // both searches run, result's other fields therefore come from the buyer answer.
            if (result == null) {
                result = orders;
            } else {
                result.getResults().addAll(orders.getResults());
            }
        }
    }
}
