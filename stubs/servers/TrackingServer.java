/*
 * Stand-in for the tracking service the app queries (the real one cannot be had here). It answers
 * GET /rastro/{codes}, where codes are 13-character tracking codes written one after another, in
 * the shape of ResultadoConsulta, from the objects of a JSON data file that is read again on each
 * request. A code the file does not hold comes back without events, as not found.
 *
 * Start: java -cp <classes>:<gson> servers.TrackingServer <port> <data file>
 */
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TrackingServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Tracking stand-in on http://localhost:" + server.getAddress().getPort() + "/rastro/{codes}");
    }

    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rastro/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, File data) throws IOException {
        String codes = exchange.getRequestURI().getPath().substring("/rastro/".length()).toUpperCase();
        JsonArray known = new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), JsonObject.class)
                .getAsJsonArray("objeto");
        JsonArray found = new JsonArray();
        for (int i = 0; i + 13 <= codes.length(); i += 13) {
            String code = codes.substring(i, i + 13);
            JsonObject objeto = null;
            for (JsonElement element : known) {
                if (code.equals(element.getAsJsonObject().get("numero").getAsString())) {
                    objeto = element.getAsJsonObject();
                }
            }
            if (objeto == null) {
                objeto = new JsonObject();
                objeto.addProperty("numero", code);
                objeto.addProperty("categoria", "ERRO: Objeto não encontrado na base de dados dos Correios.");
            }
            found.add(objeto);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("versao", "2.0");
        answer.addProperty("quantidade", String.valueOf(found.size()));
        answer.addProperty("pesquisa", "Lista de Objetos");
        answer.addProperty("resultado", "Todos os eventos");
        answer.add("objeto", found);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
