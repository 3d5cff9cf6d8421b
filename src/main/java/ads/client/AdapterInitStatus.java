/*
 * Record of one adapter's initialization result that it can serialize to JSON.
 */
package ads.client;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdapterInitStatus {
    public final String adapterClassName;
    public final String version;
    public final int status;
    public final String description;
    public final int latencyMillis;

    /**
     * Builds a new JSON object on each call. The latency goes under initializationLatencyMillis,
     * not under the field's own name. A null string field leaves its key out, because put with a
     * null value removes the mapping.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("adapterClassName", this.adapterClassName);
        jsonObject.put("version", this.version);
        jsonObject.put("status", this.status);
        jsonObject.put("description", this.description);
        jsonObject.put("initializationLatencyMillis", this.latencyMillis);
        return jsonObject;
    }

    public AdapterInitStatus(String adapterClassName, String version, int status, String description, int latencyMillis) {
        this.adapterClassName = adapterClassName;
        this.version = version;
        this.status = status;
        this.description = description;
        this.latencyMillis = latencyMillis;
    }
}
