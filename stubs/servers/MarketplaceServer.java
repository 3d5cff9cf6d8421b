/*
 * Stand-in for the Mercado Livre REST API and its sign-in (the real ones cannot be had here). It
 * serves HTTPS with a self-signed key made at start (keytool), from a JSON data file read again on
 * each request: {"user": {...}, "orders": [...], "shipments": {"id": {...}}}.
 *   GET  /authorization?client_id=...        approves the data file's account: {"code"}
 *   POST /oauth/token                        authorization_code or refresh_token grant
 *   GET  /users/{id}                         the account's profile
 *   GET  /orders/search?buyer={id}           the account's purchases (orders whose buyer.id is it)
 *   GET  /orders/search?seller={id}          the account's sales (orders whose seller.id is it)
 *   GET  /shipments/{id}                     one shipment
 *   DELETE /users/{id}/applications/{app}    revokes the account's tokens
 * Calls other than the sign-in need "Authorization: Bearer <access token>"; an unknown or expired
 * token gets 401 {"message": "invalid_token", "status": 401}.
 *
 * Start: java -cp <classes>:<gson> servers.MarketplaceServer <port> <data file> <keystore to write>
 * Clients trust it with -Djavax.net.ssl.trustStore=<keystore> -Djavax.net.ssl.trustStorePassword=changeit
 */
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MarketplaceServer {

    public static final String PASSWORD = "changeit";

    public final HttpsServer server;
    public final File data;
    private final Set<String> codes = ConcurrentHashMap.newKeySet();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        MarketplaceServer stub = new MarketplaceServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("Marketplace stand-in on https://localhost:" + stub.port() + " (trust store " + args[2] + ")");
    }

    public MarketplaceServer(int port, File data, File keystore) throws Exception {
        this.data = data;
        makeKey(keystore);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"message\": \"" + e + "\", \"status\": 500}");
            }
        });
        server.start();
    }

    /** A self-signed key for localhost, written by the JDK's keytool. */
    static void makeKey(File keystore) throws Exception {
        keystore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "marketplace",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1")
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Makes every access token issued so far expire, as time would. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    public void stop() {
        server.stop(0);
    }

    void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        JsonObject store = new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject user = store.getAsJsonObject("user");
        // Any method gets the code as JSON, and client_id and redirect_uri go unchecked, unlike
        // the real OAuth sign-in, which sends the browser to the redirect URI with the code.
        if (path.equals("/authorization")) {
            String code = UUID.randomUUID().toString();
            codes.add(code);
            send(exchange, 200, "{\"code\": \"" + code + "\"}");
            return;
        }
        if (path.equals("/oauth/token") && method.equals("POST")) {
            Map<String, String> form = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // Neither client_id, client_secret nor redirect_uri is checked, unlike the real token
            // endpoint, which rejects a grant whose client credentials do not match.
            boolean granted = "authorization_code".equals(form.get("grant_type")) ? codes.remove(form.get("code"))
                    : "refresh_token".equals(form.get("grant_type")) && refreshTokens.remove(form.get("refresh_token"));
            if (!granted) {
                send(exchange, 400, "{\"message\": \"invalid_grant\", \"status\": 400}");
                return;
            }
            String access = "APP_USR-" + UUID.randomUUID();
            String refresh = "TG-" + UUID.randomUUID();
            accessTokens.add(access);
            refreshTokens.add(refresh);
            // The reply claims 21600 s, yet tokens here never lapse with time; only
            // expireAccessTokens or the DELETE revocation ends them, unlike the real service.
            send(exchange, 200, "{\"access_token\": \"" + access + "\", \"token_type\": \"bearer\", \"expires_in\": 21600, \"refresh_token\": \""
                    + refresh + "\", \"user_id\": \"" + user.get("id").getAsString() + "\"}");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !accessTokens.contains(authorization.replace("Bearer ", ""))) {
            send(exchange, 401, "{\"message\": \"invalid_token\", \"error\": \"not_found\", \"status\": 401}");
            return;
        }
        String id = user.get("id").getAsString();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        if (method.equals("DELETE") && path.startsWith("/users/" + id + "/applications/")) {
            accessTokens.clear();
            refreshTokens.clear();
            send(exchange, 200, "{}");
        } else if (path.equals("/users/" + id)) {
            send(exchange, 200, user.toString());
        } else if (path.equals("/orders/search") && query.matches("(buyer|seller)=" + id)) {
            String role = query.split("=")[0];
            JsonArray results = new JsonArray();
            for (JsonElement order : store.getAsJsonArray("orders")) {
                JsonObject party = order.getAsJsonObject().getAsJsonObject(role);
                if (party != null && id.equals(party.get("id").getAsString())) {
                    results.add(order);
                }
            }
            JsonObject orders = new JsonObject();
            JsonObject paging = new JsonObject();
            paging.addProperty("total", results.size());
            paging.addProperty("offset", 0);
            paging.addProperty("limit", 50);
            orders.add("paging", paging);
            orders.add("results", results);
            send(exchange, 200, orders.toString());
        } else if (path.startsWith("/shipments/") && store.getAsJsonObject("shipments").has(path.substring("/shipments/".length()))) {
            JsonElement shipment = store.getAsJsonObject("shipments").get(path.substring("/shipments/".length()));
            send(exchange, 200, shipment.toString());
        } else {
            send(exchange, 404, "{\"message\": \"not_found\", \"status\": 404}");
        }
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
