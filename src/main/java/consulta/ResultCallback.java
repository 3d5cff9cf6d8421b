/*
 * Receives exactly one outcome per add: success or a single ResultCode.
 */
package consulta;

/**
 * Told how adding a package ended.
 */
public interface ResultCallback {

    void onSuccess();

    void onError(ConsultaTask.ResultCode resultCode);
}
