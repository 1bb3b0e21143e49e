// Stands in for the ERP back end the app talks to (JSON posts, uploads, the wage post, flow pages
// and files). It holds no server logic: every answer comes from a data file.
package com.hn.erp.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hn.erp.phone.network.HttpConfigs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Data file: a JSON object. Each key is a request key (the request's funname, else its dotype, else
 * the last segment of its path, e.g. "appgetwage"); its value is a list of entries. An entry is the
 * answer object itself, with an optional "when" object of request fields. The first entry whose
 * "when" fields all equal the request's is sent back without its "when". With no match the answer is
 * {"code":"0","message":"","data":[]}.
 * GETs are served from the folder "files" beside the data file, by path.
 * Multipart posts save their file parts in a temporary folder and are answered
 * {"code":0,"mesg":"","IDS":"n"} with a running number n.
 */
public class ErpStubServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String NO_MATCH = "{\"code\":\"0\",\"message\":\"\",\"data\":[]}";

    /** One received request. fields: the JSON body's top-level fields as text, or the form fields;
     *  for a multipart file part, the path of the saved file. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> fields;

        Request(String method, String path, String query, String body, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.fields = Collections.unmodifiableMap(fields);
        }

        public String get(String field) {
            return fields.get(field);
        }

        /** funname, else dotype, else the last segment of the path. */
        public String key() {
            if (fields.get("funname") != null) {
                return fields.get("funname");
            }
            if (fields.get("dotype") != null) {
                return fields.get("dotype");
            }
            return path.substring(path.lastIndexOf('/') + 1);
        }

        @Override
        public String toString() {
            JsonObject o = new JsonObject();
            o.addProperty("method", method);
            o.addProperty("path", path);
            o.addProperty("query", query);
            o.addProperty("body", body);
            JsonObject f = new JsonObject();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                f.addProperty(e.getKey(), e.getValue());
            }
            o.add("fields", f);
            return o.toString();
        }
    }

    private final JsonObject data;
    private final File filesDir;
    private final File uploadDir;
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile OutputStream echo;

    private ErpStubServer(File dataFile, int port) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), UTF8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        uploadDir = Files.createTempDirectory("erpstub-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server answering from dataFile on 127.0.0.1:port (0 for any free port). */
    public static ErpStubServer start(File dataFile, int port) throws IOException {
        return new ErpStubServer(dataFile, port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public File getUploadDir() {
        return uploadDir;
    }

    /** Every request received so far, in order. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        File[] saved = uploadDir.listFiles();
        if (saved != null) {
            for (File f : saved) {
                f.delete();
            }
        }
        uploadDir.delete();
    }

    /** Points the app's server settings at this server. */
    public void pointAppHere() {
        String base = getBaseUrl();
        HttpConfigs.DEFAULT_BASE_DOMAIN = "127.0.0.1";
        HttpConfigs.DEFAULT_HTTP_PORT = getPort();
        HttpConfigs.FROM_REQUEST_URL = "127.0.0.1";
        HttpConfigs.FROM_REQUEST_PORT = getPort();
        HttpConfigs.UPLOAD_IMG_URL = base + "/upload";
        HttpConfigs.GET_WAGE_URL = base + "/appgetwage";
        HttpConfigs.SERVER_HTML_URL = base + "/flow";
        HttpConfigs.DocScanServer = base + "/view/url?url=";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] bytes = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<String, String>();

        if (!"POST".equals(method)) {
            record(new Request(method, path, query, "", fields));
            File file = new File(filesDir, path);
            if (!file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                send(exchange, 404, "text/plain", "not found".getBytes(UTF8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }

        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            int n = uploadCount.incrementAndGet();
            readMultipart(bytes, contentType, n, fields);
            record(new Request(method, path, query, "", fields));
            send(exchange, 200, "application/json;charset=UTF-8",
                    ("{\"code\":0,\"mesg\":\"\",\"IDS\":\"" + n + "\"}").getBytes(UTF8));
            return;
        }

        String body = new String(bytes, UTF8);
        JsonObject json = null;
        if (body.trim().startsWith("{")) {
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                json = null;
            }
        }
        if (json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
            }
        } else if (body.length() > 0) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Request request = new Request(method, path, query, body, fields);
        record(request);
        send(exchange, 200, "application/json;charset=UTF-8", answer(request).getBytes(UTF8));
    }

    private String answer(Request request) {
        JsonElement entries = data.get(request.key());
        if (entries == null || entries.isJsonNull()) {
            return NO_MATCH;
        }
        if (!entries.isJsonArray()) {
            JsonArray one = new JsonArray();
            one.add(entries);
            entries = one;
        }
        for (JsonElement entry : entries.getAsJsonArray()) {
            if (!entry.isJsonObject()) {
                return entry.toString();
            }
            JsonObject answer = entry.getAsJsonObject().deepCopy();
            JsonElement when = answer.remove("when");
            if (when == null || when.isJsonNull() || matches(when.getAsJsonObject(), request)) {
                return answer.toString();
            }
        }
        return NO_MATCH;
    }

    private static boolean matches(JsonObject when, Request request) {
        for (Map.Entry<String, JsonElement> e : when.entrySet()) {
            String value = request.fields.get(e.getKey());
            JsonElement wanted = e.getValue();
            if (wanted.isJsonNull()) {
                if (value != null) {
                    return false;
                }
            } else if (value == null || !value.equals(wanted.isJsonPrimitive() ? wanted.getAsString() : wanted.toString())) {
                return false;
            }
        }
        return true;
    }

    private void readMultipart(byte[] body, String contentType, int n, Map<String, String> fields) throws IOException {
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                boundary = param.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, UTF8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the delimiter
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    File saved = new File(uploadDir, n + "_" + new File(filename).getName());
                    OutputStream out = new FileOutputStream(saved);
                    try {
                        out.write(body, contentStart, contentEnd - contentStart);
                    } finally {
                        out.close();
                    }
                    fields.put(name, saved.getAbsolutePath());
                } else {
                    fields.put(name, new String(body, contentStart, contentEnd - contentStart, UTF8));
                }
            }
            start = next;
        }
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(param + "=")) {
                    return part.substring(param.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void record(Request request) {
        requests.add(request);
        OutputStream out = echo;
        if (out != null) {
            synchronized (out) {
                try {
                    out.write((request + "\n").getBytes(UTF8));
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** java ErpStubServer data.json port: runs until killed and prints each request as one JSON line. */
    public static void main(String[] args) throws IOException {
        ErpStubServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.echo = System.out;
        System.out.println("ErpStubServer listening on " + server.getBaseUrl());
        System.out.flush();
    }
}
