/*
 * Wraps Gson so every parse uses the marketplace date format. Mapping failures are turned into
 * TipoClasseException tagged with the target class.
 */
package app.json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.valdara.rastreiocorreios.mercadolivre.exceptions.TipoClasseException;

public class JsonMapper {

    /** How the marketplace writes dates, as in 2026-12-10T10:00:00.000-03:00. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    /**
     * A body that does not map to the class throws TipoClasseException.
     */
    public <T> T fromJson(String json, Class<T> type) throws TipoClasseException {
        try {
            // A new Gson is built on every call, and the date format applies to the target class's
            // Date fields.
            return new GsonBuilder().setDateFormat(DATE_FORMAT).create().fromJson(json, type);
        } catch (JsonParseException e) {
            // The message is the class's simple name followed by Gson's message, for example
            // "Shipment: " plus Gson's text.
            throw new TipoClasseException(type.getSimpleName() + ": " + e.getMessage());
        }
    }
}
