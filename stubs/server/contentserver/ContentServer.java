package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's content server, which can't be had: a small HTTP server on this machine
 * that answers the two requests the app makes (getwidgets? and getportalcontent/?IDService=) from
 * a catalogue keyed by IDService. Each service holds its Country, Widgets (ID, Name), Vertical
 * (Games, Videos or Others), and Games and Videos as lists of groups, each group a Name and the
 * Content list of its stages (ID, Title, Thumbnail, Content, Duration).
 */
public class ContentServer
{
    private final HttpServer server;
    private final JSONObject catalogue;

    /**
     * Serves catalogue on the port of baseUrl, the address the app's flash.base.url points at.
     */
    public ContentServer(JSONObject catalogue, String baseUrl) throws IOException
    {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
        serve("/getwidgets", ContentServer::widgets);
        serve("/getportalcontent/", ContentServer::content);
        server.start();
    }

    public static ContentServer start(String catalogueFile, String baseUrl) throws IOException, JSONException
    {
        String text = new String(Files.readAllBytes(Paths.get(catalogueFile)), StandardCharsets.UTF_8);
        return new ContentServer(new JSONObject(text), baseUrl);
    }

    public void stop()
    {
        server.stop(0);
    }

    private static JSONObject widgets(JSONObject service, Map<String, String> query) throws JSONException
    {
        String country = query.containsKey("country") ? query.get("country") : service.optString("Country");
        return new JSONObject()
                .put("Error", 0)
                .put("Widgets", list(service, "Widgets"))
                .put("Country", new JSONObject().put("Name", country));
    }

    private static JSONObject content(JSONObject service, Map<String, String> query) throws JSONException
    {
        // The app reads each result as JSON text: Content[0].HTML5 for games, Content[0].Videos for
        // videos, each entry holding its own Content list of stages.
        return new JSONObject()
                .put("Error", 0)
                .put("Vertical", service.getString("Vertical"))
                .put("GamesResult", result("HTML5", list(service, "Games")))
                .put("VideosResult", result("Videos", list(service, "Videos")));
    }

    private static String result(String kind, JSONArray groups) throws JSONException
    {
        JSONObject inner = new JSONObject().put(kind, groups);
        return new JSONObject().put("Content", new JSONArray().put(inner)).toString();
    }

    private static JSONArray list(JSONObject service, String key)
    {
        JSONArray list = service.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static JSONObject unknownService() throws JSONException
    {
        return new JSONObject().put("Error", 1).put("Message", "Unknown IDService");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private interface Answer
    {
        JSONObject get(JSONObject service, Map<String, String> query) throws JSONException;
    }

    private void serve(String path, Answer answer)
    {
        server.createContext(path, exchange -> {
            byte[] bytes;
            try {
                Map<String, String> query = query(exchange);
                JSONObject service = catalogue.optJSONObject(String.valueOf(query.get("IDService")));
                JSONObject body = service == null ? unknownService() : answer.get(service, query);
                bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
