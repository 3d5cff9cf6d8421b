package app.sync;

import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;
import com.valdara.rastreiocorreios.models.mercadolivre.RequestOrder;

import java.io.IOException;

import app.json.JsonMapper;

/**
 * Lists the account's purchases.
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
        HttpResponse response = readResponse(openGetConnection(apiUrl + "/orders/search?buyer=" + userId), null);
        if (!isSuccess(response)) {
            throw new CodigoRetornoException(response);
        }
        result = new JsonMapper().fromJson(response.body, RequestOrder.class);
    }
}
