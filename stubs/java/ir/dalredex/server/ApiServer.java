// Stand-in for the app's API server (not to be had here): a small server on the JDK's HTTP server
// that answers the app's calls from the catalog data file stubs/api/catalog.json.
package ir.dalredex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * GET /service/album/newest/list, /service/album/top/list (page, size; pages count from 0),
 * /service/album/track/list?id=, /service/owner/albums?id=&page=&size=,
 * /service/search/query?query=&page=&size= and /ribots. Run: ApiServer [port] [catalog].
 */
public final class ApiServer {
    public static final String CATALOG = "stubs/api/catalog.json";

    private final Gson gson = new Gson();
    private final JsonObject catalog;
    private final Map<String, JsonObject> artists = new HashMap<>();
    private final HttpServer server;

    public ApiServer(int port, String catalogPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(catalogPath), StandardCharsets.UTF_8)) {
            catalog = gson.fromJson(reader, JsonObject.class);
        }
        for (JsonElement artist : catalog.getAsJsonArray("artists")) {
            artists.put(artist.getAsJsonObject().get("id").getAsString(), artist.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085,
                args.length > 1 ? args[1] : CATALOG);
        server.start();
        System.out.println("API server on " + server.server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        Object body;
        try {
            body = answer(uri.getPath(), query);
        } catch (NumberFormatException e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, Map<String, String> query) {
        switch (path) {
            case "/ribots":
                return catalog.getAsJsonArray("ribots");
            case "/service/album/newest/list":
                return page(albums(a -> true, byNewest()), query);
            case "/service/album/top/list":
                return page(albums(a -> true, Comparator.comparing((JsonObject a) -> a.get("plays").getAsLong()).reversed()), query);
            case "/service/album/track/list":
                return tracks(query.get("id"));
            case "/service/owner/albums": {
                JsonObject artist = artists.get(query.get("id"));
                if (artist == null) return null;
                Map<String, Object> result = new HashMap<>();
                result.put("artist", artist);
                result.put("albumList", page(albums(a -> artist.get("id").equals(a.get("artistId")), byNewest()), query));
                return result;
            }
            case "/service/search/query": {
                String term = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                List<JsonObject> found = albums(a -> matches(a, term), byNewest());
                Map<String, Object> result = new HashMap<>();
                result.put("query", query.get("query"));
                result.put("numberOfAlbum", found.size());
                result.put("albumList", page(found, query));
                return result;
            }
            default:
                return null;
        }
    }

    private static Comparator<JsonObject> byNewest() {
        return Comparator.comparing((JsonObject a) -> a.get("publishDate").getAsString()).reversed();
    }

    private boolean matches(JsonObject album, String term) {
        String artistName = artists.get(album.get("artistId").getAsString()).get("name").getAsString();
        return album.get("name").getAsString().toLowerCase(Locale.ROOT).contains(term)
                || artistName.toLowerCase(Locale.ROOT).contains(term);
    }

    private List<JsonObject> albums(java.util.function.Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement album : catalog.getAsJsonArray("albums")) {
            if (filter.test(album.getAsJsonObject())) list.add(album.getAsJsonObject());
        }
        list.sort(order);
        return list.stream().map(this::albumJson).collect(Collectors.toList());
    }

    /** An album as the app reads it: its artist under albumArtists. */
    private JsonObject albumJson(JsonObject album) {
        JsonObject json = new JsonObject();
        json.add("id", album.get("id"));
        json.add("name", album.get("name"));
        JsonObject link = new JsonObject();
        link.add("artist", artists.get(album.get("artistId").getAsString()));
        JsonArray links = new JsonArray();
        links.add(link);
        json.add("albumArtists", links);
        return json;
    }

    private List<JsonObject> tracks(String albumId) {
        JsonObject album = null;
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(albumId)) album = element.getAsJsonObject();
        }
        if (album == null) return null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray("tracks")) {
            JsonObject track = element.getAsJsonObject();
            if (!albumId.equals(track.get("albumId").getAsString())) continue;
            JsonObject json = track.deepCopy();
            String id = albumId + "-" + track.get("trackNumber").getAsInt();
            json.addProperty("id", id);
            json.addProperty("url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/media/" + id + ".mp3");
            json.add("publishDate", album.get("publishDate"));
            json.add("album", albumJson(album));
            list.add(json);
        }
        list.sort(Comparator.comparingInt(t -> t.get("trackNumber").getAsInt()));
        return list;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", String.valueOf(list.size())));
        int from = Math.min(list.size(), page * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            try {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }
}
