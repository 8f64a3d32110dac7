/*
 * A stand-in for the app's fleet server (which cannot be had here), for tests and the local start.
 * It does the real work on an in-memory copy of a data file; the file itself is never written.
 */
package com.zenvelin.fleet;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class FleetServer {
    private static final List<String> ENDPOINTS = Arrays.asList("login.php", "updatetoken.php", "logout.php",
            "shipments.php", "updatestatus.php", "fueling.php", "drivercurloc.php");
    private static final String[] SHIPMENT_KEYS = {"shipmentid", "pickupaddress", "dropoffaddress",
            "appointment_time", "container", "fare", "status", "trackingno", "notes", "formatted_time"};

    private final Gson gson = new Gson();
    private final Object lock = new Object(); // guards the in-memory data
    private final JsonArray drivers;
    private final JsonArray shipments;
    private HttpServer server;

    public FleetServer(String dataFile) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
            JsonObject data = gson.fromJson(text, JsonObject.class);
            drivers = data.getAsJsonArray("drivers");
            shipments = data.getAsJsonArray("shipments");
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read data file " + dataFile, e);
        }
    }

    public synchronized String start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A copy of the driver's record (with token, devicetype, location when set), or null. */
    public JsonObject driver(String driverid) {
        synchronized (lock) {
            JsonObject d = find(drivers, "driverid", driverid);
            return d == null ? null : d.deepCopy();
        }
    }

    /** A copy of the shipment's record (with status, lat, lng, fuelings when set), or null. */
    public JsonObject shipment(String shipmentid) {
        synchronized (lock) {
            JsonObject s = find(shipments, "shipmentid", shipmentid);
            return s == null ? null : s.deepCopy();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = read(ex.getRequestBody());
            System.out.println(ex.getRequestMethod() + " " + path + " " + body);
            String name = path.startsWith("/api/") ? path.substring(5) : "";
            if (!ENDPOINTS.contains(name)) {
                send(ex, 404, "{\"status\":\"failure\",\"message\":\"Not found\"}");
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "{\"status\":\"failure\",\"message\":\"Use POST\"}");
            } else {
                JsonObject answer;
                synchronized (lock) {
                    answer = dispatch(name, body);
                }
                send(ex, 200, gson.toJson(answer));
            }
        } finally {
            ex.close();
        }
    }

    /** Answers one request to a known endpoint. */
    private JsonObject dispatch(String name, String body) {
        JsonObject r = new JsonObject();
        if (name.equals("drivercurloc.php")) {
            JsonObject loc = json(formField(body, "JsonObject"));
            JsonObject d = find(drivers, "driverid", str(loc, "driverid"));
            if (d != null) d.add("location", loc);
            r.addProperty("status", d != null ? "success" : "failure");
            return r;
        }
        JsonObject in = json(body);
        if (name.equals("login.php")) {
            for (JsonElement e : drivers) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "username").equals(str(in, "username")) && str(d, "domainid").equals(str(in, "domainid"))
                        && str(d, "password").equalsIgnoreCase(str(in, "password"))) {
                    JsonObject data = new JsonObject();
                    for (String k : new String[]{"firstname", "lastname", "driverid", "driverno"}) {
                        data.addProperty(k, str(d, k));
                    }
                    r.addProperty("status", "success");
                    r.addProperty("message", "success");
                    r.add("data", data);
                    return r;
                }
            }
            r.addProperty("status", "failure");
            r.addProperty("message", "Invalid username or password");
        } else if (name.equals("updatetoken.php")) {
            JsonObject d = find(drivers, "driverid", str(in, "driverid"));
            if (d != null) {
                d.addProperty("token", str(in, "token"));
                d.addProperty("devicetype", str(in, "devicetype"));
            }
            r.addProperty("status", d != null ? "success" : "failure");
        } else if (name.equals("logout.php")) {
            JsonObject d = find(drivers, "driverid", str(in, "driverid"));
            if (d != null) d.remove("token");
            r.addProperty("message", d != null ? "success" : "Unknown driver");
        } else if (name.equals("shipments.php")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : shipments) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "driverid").equals(str(in, "id"))) {
                    JsonObject out = new JsonObject();
                    for (String k : SHIPMENT_KEYS) out.addProperty(k, str(s, k));
                    list.add(out);
                }
            }
            r.addProperty("status", list.size() > 0 ? "success" : "failure");
            r.add("data", list);
        } else if (name.equals("updatestatus.php")) {
            JsonObject s = find(shipments, "shipmentid", str(in, "id"));
            boolean ok = s != null && !str(in, "status").isEmpty();
            if (ok) {
                s.addProperty("status", str(in, "status"));
                s.addProperty("lat", str(in, "lat"));
                s.addProperty("lng", str(in, "lng"));
            }
            r.addProperty("status", ok ? "success" : "failure");
        } else if (name.equals("fueling.php")) {
            JsonObject s = find(shipments, "shipmentid", str(in, "id"));
            if (s != null) {
                JsonObject f = new JsonObject();
                for (String k : new String[]{"gallons", "odometer", "price"}) {
                    f.add(k, in.has(k) ? in.get(k).deepCopy() : null);
                }
                if (!s.has("fuelings")) s.add("fuelings", new JsonArray());
                s.getAsJsonArray("fuelings").add(f);
            }
            r.addProperty("status", s != null ? "success" : "failure");
        }
        return r;
    }

    private JsonObject json(String text) {
        try {
            JsonObject o = gson.fromJson(text, JsonObject.class);
            return o != null ? o : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String formField(String body, String field) {
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(field)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // a malformed form body counts as a missing field
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/fleet/fleet.json";
        System.out.println(new FleetServer(dataFile).start(port));
    }
}
