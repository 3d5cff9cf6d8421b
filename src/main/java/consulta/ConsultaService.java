/*
 * Sends one HTTP GET per call and turns the UTF-8 body into a ResultadoConsulta. Any transport
 * failure or non-200 status surfaces as an IOException for the caller to handle.
 */
package consulta;

import com.valdara.rastreiocorreios.services.objetos.ResultadoConsulta;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks codes up on the tracking service. Codes are 13 characters each, written one after
 * another, and one request answers all of them: GET {baseUrl}/rastro/{codes}.
 */
public class ConsultaService {

    /** Where the tracking service answers; the system property consulta.url changes it. */
    public static String baseUrl = System.getProperty("consulta.url", "http://localhost:8085");

    /**
     * Single-code name for query. The string is passed through unchanged.
     */
    public static ResultadoConsulta consultar(String code) throws IOException {
        return query(code);
    }

    public static ResultadoConsulta query(String codes) throws IOException {
        // Codes are appended without URL encoding. Two codes give
        // .../rastro/AA123456785BRBB987654321BR.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/rastro/" + codes).openConnection();
        // Connecting may take up to 15 s and each read up to 30 s. Going past either throws
        // SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Anything other than exactly 200, including other 2xx codes, is treated as failure.
            // getResponseCode is what actually sends the request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Serviço de rastreio respondeu " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1, so a body of any length is
            // collected whole before decoding.
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            return ResultadoConsulta.getObjetoResultado(body.toString("UTF-8"));
        } finally {
            // Runs on both success and failure, so the connection is released even when the status
            // check throws.
            connection.disconnect();
        }
    }
}
