package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN, not project code: the app's back-end servers can't be had, so this one
 * small HTTP server on loopback (127.0.0.1) takes their place for the tests and the start example.
 * It serves the REST queue's message targets, the identity-token endpoint, the log upload, the
 * messaging poll, the battery monitoring posts and file downloads: every request is recorded, and the
 * answer is built from what it received and from what the test chose (status, body, delay).
 * Identity tokens are JWT-shaped and signed with the client's own secret; a Bearer token sent back
 * is checked against that on every path, so only tokens this server issued (and unexpired) pass.
 * Run alone: {@code java -cp target/classes standin.StandInServer [port] [clientId:secret ...]}.
 */
public final class StandInServer implements Closeable {

    /** Path of the identity-token endpoint (IdentityTokenPlugin initIdentityToken arg 0 = url(TOKEN_PATH)). */
    public static final String TOKEN_PATH = "/connect/token";

    /** One received request, as recorded. */
    public static final class Request {
        public final int seq;
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;
        /** Status this server answered with. */
        public volatile int status;
        /** null when no Bearer token came, else whether this server issued it and it is unexpired. */
        public volatile Boolean tokenValid;

        Request(int seq, String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.seq = seq;
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** Header value by case-insensitive name, or null. */
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A query parameter (decoded), or null. */
        public String param(String name) {
            return params(query).get(name);
        }

        @Override
        public String toString() {
            return "#" + seq + " " + method + " " + path + (query != null ? "?" + query : "") + " -> " + status
                    + " auth=" + header("Authorization") + " body=" + body.length + "B";
        }
    }

    private static final class Answer {
        final Deque<Integer> statuses = new ArrayDeque<>();
        byte[] body;
        String contentType = "application/json";
        long lastModified;
        long delayMillis;
        boolean tokenRequired;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final List<String> issuedTokens = new ArrayList<>();
    private volatile long tokenLifetimeSeconds = 3600;
    private volatile boolean echo;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StandInServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port. */
    public static StandInServer start() throws IOException {
        return new StandInServer(0);
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" + path. */
    public String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    // ---- what the test chooses ------------------------------------------------------------------

    private Answer answerFor(String path) {
        return answers.computeIfAbsent(path, p -> new Answer());
    }

    /**
     * Statuses for the next requests to path (exact path, or a prefix ending in "*"), one each;
     * the last one repeats. Without a chosen body the answer is a JSON receipt of the request.
     */
    public synchronized StandInServer answer(String path, int... statuses) {
        Answer a = answerFor(path);
        a.statuses.clear();
        for (int s : statuses) {
            a.statuses.add(s);
        }
        return this;
    }

    /** Status and body for requests to path (e.g. a messaging poll result). */
    public synchronized StandInServer answer(String path, int status, String body) {
        answer(path, status);
        answerFor(path).body = body.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    /** A file to download: GET gives the bytes, HEAD and GET carry Last-Modified (0 = none). */
    public synchronized StandInServer serveFile(String path, byte[] content, String contentType, long lastModified) {
        answer(path, 200);
        Answer a = answerFor(path);
        a.body = content;
        a.contentType = contentType;
        a.lastModified = lastModified;
        return this;
    }

    /** Holds each answer on path for millis (to abort a request in flight). */
    public synchronized StandInServer delay(String path, long millis) {
        answerFor(path).delayMillis = millis;
        return this;
    }

    /** Requests to path without a Bearer token get 401 (a Bearer token not issued here gets 401 on every path). */
    public synchronized StandInServer requireToken(String path) {
        answerFor(path).tokenRequired = true;
        return this;
    }

    /** With echo on, the default receipt also carries the request body as text ("body"). */
    public StandInServer echo(boolean on) {
        echo = on;
        return this;
    }

    /** Registers a client of the identity endpoint. */
    public StandInServer addClient(String clientId, String secret) {
        clients.put(clientId, secret);
        return this;
    }

    public StandInServer tokenLifetime(long seconds) {
        tokenLifetimeSeconds = seconds;
        return this;
    }

    // ---- what it received -----------------------------------------------------------------------

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (matches(path, r.path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Waits until at least count requests to path have been answered; returns them (maybe fewer on timeout). */
    public synchronized List<Request> await(String path, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        List<Request> got = answered(path);
        while (got.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
            got = answered(path);
        }
        return got;
    }

    private List<Request> answered(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests(path)) {
            if (r.status != 0) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized List<String> issuedTokens() {
        return new ArrayList<>(issuedTokens);
    }

    public synchronized void reset() {
        requests.clear();
        answers.clear();
        issuedTokens.clear();
        echo = false;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- serving --------------------------------------------------------------------------------

    private static boolean matches(String key, String path) {
        return key.endsWith("*") ? path.startsWith(key.substring(0, key.length() - 1)) : key.equals(path);
    }

    private synchronized Answer find(String path) {
        Answer best = answers.get(path);
        if (best == null) {
            int bestLen = -1;
            for (Map.Entry<String, Answer> e : answers.entrySet()) {
                if (e.getKey().endsWith("*") && matches(e.getKey(), path) && e.getKey().length() > bestLen) {
                    best = e.getValue();
                    bestLen = e.getKey().length();
                }
            }
        }
        return best;
    }

    private synchronized int nextStatus(Answer a) {
        if (a == null || a.statuses.isEmpty()) {
            return 200;
        }
        return a.statuses.size() > 1 ? a.statuses.poll() : a.statuses.peek();
    }

    private void handle(HttpExchange ex) throws IOException {
        Request req;
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(",", h.getValue()));
            }
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                req = new Request(requests.size() + 1, ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        ex.getRequestURI().getRawQuery(), headers, body);
                requests.add(req);
            }
            String auth = req.header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                req.tokenValid = checkToken(auth.substring(7).trim());
            }

            int status;
            byte[] out;
            String contentType = "application/json";
            long lastModified = 0;
            if (req.path.equals(TOKEN_PATH)) {
                String token = issueToken(req);
                status = token != null ? 200 : 401;
                out = (token != null
                        ? "{\"Access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":" + tokenLifetimeSeconds + "}"
                        : "{\"error\":\"invalid_client\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Answer a = find(req.path);
                if (a != null && a.delayMillis > 0) {
                    Thread.sleep(a.delayMillis);
                }
                if (Boolean.FALSE.equals(req.tokenValid) || (a != null && a.tokenRequired && req.tokenValid == null)) {
                    status = 401;
                    out = "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    status = nextStatus(a);
                    if (a != null && a.body != null) {
                        out = a.body;
                        contentType = a.contentType;
                        lastModified = a.lastModified;
                    } else {
                        out = receipt(req, status).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }

            ex.getResponseHeaders().set("Content-Type", contentType);
            if (lastModified > 0) {
                SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                ex.getResponseHeaders().set("Last-Modified", f.format(new Date(lastModified)));
            }
            boolean noBody = status == 204 || status == 304 || "HEAD".equals(req.method) || out.length == 0;
            ex.sendResponseHeaders(status, noBody ? -1 : out.length);
            if (!noBody) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
            req.status = status;
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
            return;
        } finally {
            ex.close();
        }
        synchronized (this) {
            notifyAll();
        }
        if (mainMode) {
            System.out.println("StandInServer " + req);
        }
    }

    private String receipt(Request req, int status) {
        StringBuilder sb = new StringBuilder("{\"received\":").append(req.seq)
                .append(",\"status\":").append(status)
                .append(",\"method\":\"").append(req.method)
                .append("\",\"path\":\"").append(jsonEscape(req.path))
                .append("\",\"length\":").append(req.body.length);
        if (req.tokenValid != null) {
            sb.append(",\"tokenValid\":").append(req.tokenValid);
        }
        if (echo) {
            sb.append(",\"body\":\"").append(jsonEscape(req.bodyText())).append('"');
        }
        return sb.append('}').toString();
    }

    // ---- identity tokens ------------------------------------------------------------------------

    /**
     * Client id and secret come as the app's IdentityTokenManager sends them ("Authorization:
     * &lt;clientId&gt; &lt;secret&gt;"), as HTTP Basic, or as client_id/client_secret parameters.
     * Returns null for an unknown client or a wrong secret.
     */
    private synchronized String issueToken(Request req) throws Exception {
        String id = null;
        String secret = null;
        String auth = req.header("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = plain.indexOf(':');
            if (colon > 0) {
                id = plain.substring(0, colon);
                secret = plain.substring(colon + 1);
            }
        } else if (auth != null && auth.indexOf(' ') > 0) {
            id = auth.substring(0, auth.indexOf(' '));
            secret = auth.substring(auth.indexOf(' ') + 1);
        }
        Map<String, String> form = params(req.query);
        form.putAll(params(req.bodyText()));
        if (id == null && form.containsKey("client_id")) {
            id = form.get("client_id");
            secret = form.get("client_secret");
        }
        if (id == null || secret == null || !secret.equals(clients.get(id))) {
            return null;
        }
        String scope = form.containsKey("scope") ? form.get("scope") : "";
        long now = System.currentTimeMillis() / 1000;
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64(("{\"client_id\":\"" + jsonEscape(id) + "\",\"scope\":\"" + jsonEscape(scope)
                + "\",\"iat\":" + now + ",\"exp\":" + (now + tokenLifetimeSeconds) + ",\"jti\":" + (issuedTokens.size() + 1) + "}")
                .getBytes(StandardCharsets.UTF_8));
        String token = header + "." + payload + "." + b64(hmac(secret, header + "." + payload));
        issuedTokens.add(token);
        return token;
    }

    /** True when the signature matches its client's secret and exp has not passed. */
    private boolean checkToken(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3) {
                return false;
            }
            String payload = new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            String id = jsonField(payload, "client_id");
            String secret = id == null ? null : clients.get(id);
            if (secret == null) {
                return false;
            }
            byte[] expected = hmac(secret, parts[0] + "." + parts[1]);
            if (!MessageDigest.isEqual(expected, Base64.getDecoder().decode(parts[2]))) {
                return false;
            }
            return Long.parseLong(jsonField(payload, "exp")) > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] hmac(String secret, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /** Plain Base64 without padding: the app reads the payload with android.util.Base64.DEFAULT. */
    private static String b64(byte[] data) {
        return Base64.getEncoder().withoutPadding().encodeToString(data);
    }

    // ---- small helpers --------------------------------------------------------------------------

    private static String jsonField(String json, String name) {
        int i = json.indexOf("\"" + name + "\":");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        if (json.charAt(start) == '"') {
            return json.substring(start + 1, json.indexOf('"', start + 1));
        }
        int end = start;
        while (end < json.length() && (Character.isDigit(json.charAt(end)) || json.charAt(end) == '-')) {
            end++;
        }
        return json.substring(start, end);
    }

    private static String jsonEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty() || query.startsWith("{")) {
            return out;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static volatile boolean mainMode;

    /** Runs until killed, printing each request: [port] [clientId:secret ...]. */
    public static void main(String[] args) throws Exception {
        mainMode = true;
        int port = args.length > 0 && args[0].matches("\\d+") ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port);
        for (String a : args) {
            if (a.contains(":")) {
                s.addClient(a.substring(0, a.indexOf(':')), a.substring(a.indexOf(':') + 1));
            }
        }
        System.out.println("StandInServer listening on " + s.url("/") + " (token endpoint " + s.url(TOKEN_PATH) + ")");
        Thread.currentThread().join();
    }
}
