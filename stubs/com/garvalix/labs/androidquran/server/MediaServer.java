/*
 * Stand-in for the outside media server that the app's audio downloads (and its media catalogue)
 * come from, which can't be had here. It listens on 127.0.0.1 only; the app reaches it through
 * the "media_host" setting (Data.AudioLinks). GET /api/Sounds/<file> sends that file from the
 * sounds folder it is given (by default the bundled src/main/assets/sounds/def).
 * The catalogue, from the shipped stubs/media-catalogue.json: GET /api/channels/<channel> (its
 * sub-channels), /api/albums?channel=&query=&page=&offset= (albums and tracks of a channel whose
 * title or artist holds the query, 10 a page), /api/albums/<id>/tracks, and /images/<kind>/<name>
 * (a plain picture, coloured after the name, for each image the catalogue names).
 * GET /api/Mushaf/<file> sends that file from the shipped stubs/mushaf folder.
 * Run: MediaServer [port] [sounds folder]
 */
package com.garvalix.labs.androidquran.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class MediaServer {

    private final HttpServer server;
    private final File soundsDir;
    private static final int PAGE_SIZE = 10;
    private final JsonObject catalogue;

    /** Port 0 takes any free port. */
    public MediaServer(int port, File soundsDir) throws IOException {
        this.soundsDir = soundsDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/Sounds/", this::sendSound);
        server.createContext("/api/Mushaf/", exchange ->
                sendFile(exchange, "/api/Mushaf/", new File("stubs/mushaf"), "application/zip"));
        try (FileReader in = new FileReader("stubs/media-catalogue.json")) {
            catalogue = JsonParser.parseReader(in).getAsJsonObject();
        }
        server.createContext("/api/channels/", this::sendChannels);
        server.createContext("/api/albums", this::sendAlbums);
        server.createContext("/images/", this::sendImage);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void sendSound(HttpExchange exchange) throws IOException {
        sendFile(exchange, "/api/Sounds/", soundsDir, "audio/mpeg");
    }

    private void sendFile(HttpExchange exchange, String prefix, File dir, String type) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        File file = new File(dir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private void sendChannels(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getPath().substring("/api/channels/".length()), "UTF-8");
        JsonElement channels = catalogue.getAsJsonObject("channels").get(name);
        sendJson(exchange, channels == null ? new JsonArray() : channels);
    }

    /** /api/albums/<id>/tracks, or a page of the albums and tracks of a channel matching the query. */
    private void sendAlbums(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonArray page = new JsonArray();
        if (path.matches("/api/albums/\\d+/tracks")) {
            JsonElement tracks = catalogue.getAsJsonObject("tracks").get(path.split("/")[3]);
            if (tracks != null) {
                for (JsonElement track : tracks.getAsJsonArray()) {
                    page.add(withLinks(track.getAsJsonObject()));
                }
            }
        } else {
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            String channel = params.get("channel");
            String text = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            int pageNumber = Math.max(1, parseInt(params.get("page"), 1));
            int skip = Math.max(0, parseInt(params.get("offset"), 0)) + (pageNumber - 1) * PAGE_SIZE;
            for (JsonElement element : catalogue.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                boolean inChannel = channel == null || channel.equals(item.get("channel").getAsString());
                boolean matches = (item.get("title").getAsString() + " " + item.get("artist").getAsString())
                        .toLowerCase(Locale.ROOT).contains(text);
                if (inChannel && matches && skip-- <= 0 && page.size() < PAGE_SIZE) {
                    page.add(withLinks(item));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", page);
        sendJson(exchange, body);
    }

    /** A copy of a catalogue entry with the links of its audio file as this server serves them. */
    private JsonObject withLinks(JsonObject item) {
        JsonObject copy = item.deepCopy();
        JsonObject media = new JsonObject();
        if (item.has("file")) {
            String url = getUrl() + "/api/Sounds/" + item.get("file").getAsString();
            copy.addProperty("url", url);
            media.addProperty("url", url);
        }
        media.add("title", item.get("title"));
        media.add("image", item.get("image"));
        copy.add("media", media);
        return copy;
    }

    private void sendImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/images/(albums|tracks)/", "");
        if (!catalogue.toString().contains("\"image\":\"" + name + "\"")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.7f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "src/main/assets/sounds/def");
        MediaServer server = new MediaServer(port, dir);
        server.start();
        System.out.println("Media server at " + server.getUrl() + ", sounds from " + dir.getAbsolutePath());
    }
}
