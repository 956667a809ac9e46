/*
 * Stand-in for the app's REST server (which can't be had here): a small JDK HttpServer on
 * loopback, its state in memory, loaded at start from stubs/server/seed.json. Each area of the
 * app registers its endpoints from its own *Endpoints class in registerAll().
 * Run: see README.md ("The stand-in server").
 */
package com.peltavio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply that is not JSON. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer with an HTTP error. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final JsonObject db;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(int port, JsonObject seed) throws IOException {
        db = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        registerAll();
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, loadSeed());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    private void registerAll() {
        LoginEndpoints.register(this);
        FeedEndpoints.register(this);
        FeesEndpoints.register(this);
        Issue7Endpoints.register(this);
        DiaryMarksEndpoints.register(this);
        FeedApprovalEndpoints.register(this);
        AttendanceEndpoints.register(this);
        OthersEndpoints.register(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The seed file: stubs/server/seed.json, found from the working directory or a parent of it. */
    static JsonObject loadSeed() throws IOException {
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/seed.json").isFile()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            throw new IOException("stubs/server/seed.json not found");
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dir, "stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The seeded rows under a top-level key. */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            Handler handler = find(request.method, request.path);
            if (handler == null) {
                throw new HttpError(404, "no such endpoint: " + request.method + " " + request.path);
            }
            Object result;
            synchronized (db) {
                result = handler.handle(request);
            }
            if (result instanceof Raw) {
                contentType = ((Raw) result).contentType;
                body = ((Raw) result).body;
            } else {
                body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An exact route, else the longest route ending in "/" that the path starts with. */
    private Handler find(String method, String path) {
        String target = method + " " + path;
        Handler handler = routes.get(target);
        int best = -1;
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String key = route.getKey();
            if (handler == null || best >= 0) {
                if (key.endsWith("/") && target.startsWith(key) && key.length() > best) {
                    best = key.length();
                    handler = route.getValue();
                }
            }
        }
        return handler;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
