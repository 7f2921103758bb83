package com.quaravel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend (index.php with mod/act parameters) and for Qiniu's form upload.
 * The real server is a whole social backend that can't be had here, so this small HTTP server on
 * 127.0.0.1 answers each mod/act with the JSON that the run has put for it (or loaded from a folder
 * of files named mod.act.json, where "${host}" stands for this server's address), answers a mod/act
 * with nothing put with a failure in the app's response form, records each request's parameters,
 * serves a small image for image URLs and takes multipart uploads as Qiniu does.
 */
public class BackendStandIn {

    /** One request the app sent: its path, its parameters (query, form or multipart fields) and its body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String mod() {
            return params.get("mod");
        }

        public String act() {
            return params.get("act");
        }
    }

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswer;
    private HttpServer server;

    public BackendStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            answering.incrementAndGet();
            try {
                handle(ex);
            } finally {
                lastAnswer = System.currentTimeMillis();
                answering.decrementAndGet();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** host:port of this server. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The app's server address, to put in request.utils.Apis.HOST. */
    public String url() {
        return "http://" + host() + "/index.php";
    }

    public void put(String mod, String act, String json) {
        answers.put(mod + "/" + act, json.replace("${host}", host()));
    }

    /** Loads every file named mod.act.json in the folder. */
    public BackendStandIn load(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                String[] parts = f.getName().split("\\.");
                if (parts.length == 3) {
                    put(parts[0], parts[1], new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                }
            }
        }
        return this;
    }

    /** True while a request is being answered, or one was answered less than ms milliseconds ago. */
    public boolean busy(long ms) {
        return answering.get() > 0 || System.currentTimeMillis() - lastAnswer < ms;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request sent for mod/act, or null. */
    public Request last(String mod, String act) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (mod.equals(r.mod()) && act.equals(r.act())) {
                return r;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String body = new String(raw, StandardCharsets.UTF_8);
        if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
            requests.add(new Request(path, params, ""));
            reply(ex, 200, "image/png", image());
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(raw, type, params);
            requests.add(new Request(path, params, ""));
            String key = params.getOrDefault("key", String.valueOf(System.currentTimeMillis()));
            ex.getResponseHeaders().add("X-Reqid", "standin-" + requests.size());
            // The hash in this reply is built from the key's String hashCode, not from the
            // uploaded bytes. Qiniu's form upload instead returns a hash computed from the file's
            // content.
            reply(ex, 200, "application/json", ("{\"hash\":\"h" + Integer.toHexString(key.hashCode())
                    + "\",\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        requests.add(new Request(path, params, body));
        String answer = answers.get(params.get("mod") + "/" + params.get("act"));
        if (answer == null) {
            answer = "{\"code\":1,\"desc\":\"no answer for " + params.get("mod") + "/" + params.get("act") + "\"}";
        }
        reply(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Keeps the text fields of a multipart body, and each file field's name and size. */
    private static void parseMultipart(byte[] raw, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                params.put(name.group(1) + ".size", String.valueOf(content.length()));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A small solid-colour PNG, made here so that no file is needed. */
    static byte[] image() {
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                pixels.write(0x4a);
                pixels.write(0x90);
                pixels.write(0xd9);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        byte[] buf = new byte[65536];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
