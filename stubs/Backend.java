/*
 * Stand-in for the app's web backend, which cannot be had here. It serves the calls the app makes
 * (POST /androiidme/<call>.php, form fields in, JSON out) over http on 127.0.0.1:80 and https on
 * 127.0.0.1:443, computing every answer from stubs/seed.txt, from what the create_* calls stored
 * (in memory) and from the request's fields. The create_* calls, which carry user data, are taken
 * over https only. Each stored record is printed on standard output.
 * At start it makes, with the JDK's keytool, a key pair for the app's host names and a trust store
 * (stubs/keys/, outside git) that the app's JVM is given.
 *
 * Run from the project root: java stubs/Backend.java [stubs folder]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final String PASSWORD = "changeit";
    static final String[] HOSTS = {"app-backend.example", "transit-app.example", "transit.example",
            "bus-lines.example", "busapp.example"};

    /** The fields of each kind of record, in the order the seed file gives them. */
    static final Map<String, String[]> FIELDS = Map.of(
            "line", new String[]{"number", "Path", "Type", "froms", "to", "PathR", "StationR"},
            "station", new String[]{"number", "Returns", "ID_station", "NameStation", "NumStation"},
            "time", new String[]{"number", "type", "Returns", "Time"},
            "ticket", new String[]{"number", "Des", "Category", "Price", "IMG"},
            "news", new String[]{"Title", "Des", "DATE"},
            "crisis", new String[]{"username", "Des", "Date", "loc", "Time"},
            "lost", new String[]{"username", "Phone", "Lost", "color", "des", "whenme", "losted", "fromme",
                    "tome", "time", "numpath", "numbus"},
            "complaint", new String[]{"username", "Phone", "Complaint"});

    static final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs");
        for (String kind : FIELDS.keySet()) {
            data.put(kind, new ArrayList<>());
        }
        loadSeed(new File(dir, "seed.txt"));
        File keys = new File(dir, "keys");
        makeKeys(keys);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(keys, "server.p12"))));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/androiidme/", Backend::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        System.out.println("backend stand-in listening on 127.0.0.1:80 and 127.0.0.1:443");
    }

    static void loadSeed(File seed) throws IOException {
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|", -1);
            String[] fields = FIELDS.get(parts[0]);
            if (fields == null || parts.length != fields.length + 1) {
                throw new IOException("bad seed line: " + line);
            }
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i++) {
                record.put(fields[i], parts[i + 1].trim());
            }
            data.get(parts[0]).add(record);
        }
    }

    /** A fresh key pair whose certificate names the app's hosts, and a trust store holding it. */
    static void makeKeys(File keys) throws Exception {
        keys.mkdirs();
        for (String name : new String[]{"server.p12", "server.cer", "truststore.p12"}) {
            new File(keys, name).delete();
        }
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String host : HOSTS) {
            san.append(",dns:").append(host);
        }
        keytool(keys, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=transit-app.example", "-ext", san.toString(), "-keystore", "server.p12",
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool(keys, "-exportcert", "-alias", "backend", "-keystore", "server.p12", "-storepass", PASSWORD,
                "-file", "server.cer");
        keytool(keys, "-importcert", "-noprompt", "-alias", "backend", "-file", "server.cer",
                "-keystore", "truststore.p12", "-storetype", "PKCS12", "-storepass", PASSWORD);
    }

    static void keytool(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }

    static SSLContext sslContext(File keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String call = path.substring("/androiidme/".length()).replaceFirst("\\.php$", "");
            if (call.startsWith("create_") && !(exchange instanceof HttpsExchange)) {
                send(exchange, 403, "{\"success\":0,\"message\":\"user data is taken over https only\"}");
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                form.putAll(parseForm(query));
            }
            String answer = answer(call, form);
            send(exchange, answer == null ? 404 : 200, answer == null ? "{\"error\":\"no such call\"}" : answer);
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "{\"success\":0,\"message\":" + quote(e.getMessage()) + "}");
        }
    }

    /** The JSON answer to one call, or null for a call the backend does not have. */
    static String answer(String call, Map<String, String> form) {
        switch (call) {
            case "create_crisis":
                return store("crisis", form);
            case "create_lost":
                return store("lost", form);
            case "create_complaint":
                return store("complaint", form);
            case "get_all_Crisis":
                return list("Crisis", data.get("crisis"), FIELDS.get("crisis"));
            case "get_all_lost":
                return list("Lost", data.get("lost"), FIELDS.get("lost"));
            case "get_all_Location":
                return list("Locationdb", data.get("line"), FIELDS.get("line"));
            case "get_all_news":
                return list("News", data.get("news"), FIELDS.get("news"));
            case "get_all_Station": {
                // Every station once for each line it is on, whatever the direction.
                Set<List<String>> seen = new LinkedHashSet<>();
                List<Map<String, String>> stations = new ArrayList<>();
                for (Map<String, String> s : data.get("station")) {
                    if (seen.add(List.of(s.get("number"), s.get("NameStation")))) {
                        stations.add(s);
                    }
                }
                return list("Station", stations, new String[]{"number", "NameStation"});
            }
            case "get_all_Station2":
                return list("Station", match(data.get("station"), form, "number", "Returns"),
                        new String[]{"ID_station", "NameStation", "NumStation"});
            case "get_all_Time":
                return list("timedp", match(data.get("time"), form, "number", "type", "Returns"),
                        new String[]{"Time", "Returns", "number"});
            case "get_all_Ticket":
                return list("Ticket", match(data.get("ticket"), form, "number"),
                        new String[]{"Des", "Category", "Price", "IMG"});
            default:
                return null;
        }
    }

    /** Stores a record made of the call's fields, each of which must be sent. */
    static String store(String kind, Map<String, String> form) {
        Map<String, String> record = new LinkedHashMap<>();
        for (String field : FIELDS.get(kind)) {
            String value = form.get(field);
            if (value == null) {
                throw new IllegalArgumentException("missing field " + field);
            }
            record.put(field, value);
        }
        List<Map<String, String>> records = data.get(kind);
        synchronized (records) {
            records.add(record);
        }
        System.out.println("stored " + kind + ": " + object(record, FIELDS.get(kind)));
        System.out.flush();
        return "{\"success\":1,\"message\":\"stored\"}";
    }

    /** The records whose named fields equal the request's; a field not sent matches nothing. */
    static List<Map<String, String>> match(List<Map<String, String>> records, Map<String, String> form, String... keys) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records) {
            boolean all = true;
            for (String key : keys) {
                all &= record.get(key).equals(form.get(key));
            }
            if (all) {
                found.add(record);
            }
        }
        return found;
    }

    static String list(String name, List<Map<String, String>> records, String[] keys) {
        StringBuilder json = new StringBuilder("{").append(quote(name)).append(":[");
        synchronized (records) {
            for (int i = 0; i < records.size(); i++) {
                json.append(i == 0 ? "" : ",").append(object(records.get(i), keys));
            }
        }
        return json.append("]}").toString();
    }

    static String object(Map<String, String> record, String[] keys) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) {
            json.append(i == 0 ? "" : ",").append(quote(keys[i])).append(':').append(quote(record.get(keys[i])));
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** UTF-8 bytes with a Content-Type that names no charset, as the app expects. */
    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
