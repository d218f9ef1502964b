// Stand-in for the app's back end, which can't be had: a small HTTP and HTTPS server holding the app's data in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The app's API, answered from state seeded from seed.json. The app's fixed hosts reach it through
 * the JVM proxy settings, so only the request path routes: images and web pages over plain HTTP on
 * port(), the API paths only over HTTPS through the CONNECT tunnel on tunnelPort(), with a
 * certificate made for the run by keytool that tls() also trusts. Each path has one handler,
 * registered by the *Routes classes; a reply is the app's envelope {"result":1,"message":"...",
 * "data":...}, a web page's (PageRoutes) its HTML.
 */
public class ApiServer {

    /** One path's handler. */
    interface Route {
        Reply handle(Req r) throws Exception;
    }

    /** The envelope: result 1 with data, 0 with a message, 1001 for a member path without a valid token. */
    static final class Reply {
        final int result;
        final String message;
        final JsonElement data;

        Reply(int result, String message, JsonElement data) {
            this.result = result;
            this.message = message;
            this.data = data;
        }
    }

    static final String IMAGE_HOST = "api.imageserver.example";
    /** A code stops working this long after it was sent. */
    static final long CODE_TTL_MILLIS = 10 * 60 * 1000L;
    /** Seconds the app waits before it may ask for another code. */
    static final int CODE_INTERVAL = 60;

    /** How the stored times read, e.g. 2024-01-01 10:00:00. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private static SSLContext tls;
    private final ExecutorService executor;
    private final Map<String, Route> open = new HashMap<>();
    private final Map<String, Route> secured = new HashMap<>();
    private final Map<String, Function<Req, String>> pages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    final byte[] placeholder;

    /** The whole seed, changed in place by the write paths. */
    final JsonObject db;
    /** Open sessions: member id to the secrets handed out at login. */
    private final Map<Integer, List<String>> sessions = new HashMap<>();
    /** Verification codes by account (phone or email). */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Uploaded files by the path of their URL, e.g. /upload/3.jpg. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The last id handed out for each array of db, so a deleted id is not used again. */
    private final Map<JsonArray, Integer> lastIds = new IdentityHashMap<>();
    /** JPush registration ids by device id. */
    private final Map<String, String> jpush = new LinkedHashMap<>();

    private ApiServer(int port) throws IOException {
        File seed = new File(System.getProperty("server.seed", "stubs/server/seed.json"));
        try (Reader in = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        placeholder = Files.readAllBytes(new File(seed.getAbsoluteFile().getParentFile(), "placeholder.png").toPath());
        for (String list : new String[]{"members", "addresses", "feedbacks"}) {
            if (!db.has(list)) {
                db.add(list, new JsonArray());
            }
        }
        AccountRoutes.register(this);
        ProfileRoutes.register(this);
        AddressRoutes.register(this);
        HomeRoutes.register(this);
        BrowseRoutes.register(this);
        TreasureRoutes.register(this);
        MoneyRoutes.register(this);
        OrderRoutes.register(this);
        TradeRoutes.register(this);
        ExtrasRoutes.register(this);
        ProductRoutes.register(this);
        PageRoutes.register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.setExecutor(executor);
        https.createContext("/", this::serve);
        https.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    executor.execute(() -> connect(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /**
     * The key and certificate of api.service.example, made once per run; as a client context it
     * trusts that certificate alone.
     */
    public static synchronized SSLContext tls() throws IOException, GeneralSecurityException {
        if (tls == null) {
            File store = File.createTempFile("api-server", ".p12");
            store.delete();
            store.deleteOnExit();
            char[] password = "api-server".toCharArray();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
                    "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.service.example", "-ext", "san=dns:api.service.example").redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store.toPath())) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            tls = context;
        }
        return tls;
    }

    /** A proxy's CONNECT: skips the request up to its blank line, then pipes bytes both ways to the HTTPS side. */
    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) {
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException closed) {
                    // the other direction closes both
                }
            });
            target.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException closed) {
            // the app or the server hung up
        }
    }

    /** Starts a server on the port (0 picks a free one), seeded from the seed file. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server did not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the HTTPS proxy (CONNECT) for the API host. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server on 127.0.0.1:" + server.port() + ", HTTPS proxy (CONNECT) on 127.0.0.1:" + server.tunnelPort());
    }

    // ---- what tests may read -------------------------------------------------------------

    /** The last code sent to the phone (or email), or null. */
    public synchronized String smsCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** A copy of the member with that phone (or email), password included, or null. */
    public synchronized JsonObject member(String phone) {
        JsonObject m = memberByAccount(phone);
        return m == null ? null : m.deepCopy();
    }

    /** Copies of the entries of the db array (qiandaos, dakas, luckyOrders, awards...) that belong to the member with that phone. */
    public synchronized List<JsonObject> records(String list, String phone) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject m = memberByAccount(phone);
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (m != null && e.getAsJsonObject().get("memberId").getAsInt() == m.get("id").getAsInt()) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** Whether the member with that phone (or email) has a login that has not ended. */
    public synchronized boolean loggedIn(String phone) {
        JsonObject m = memberByAccount(phone);
        return m != null && !sessions.getOrDefault(m.get("id").getAsInt(), List.of()).isEmpty();
    }

    /** Copies of the addresses of the member with that phone, as get_list answers them. */
    public synchronized List<JsonObject> addresses(String phone) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject m = memberByAccount(phone);
        if (m != null) {
            for (JsonObject a : AddressRoutes.addressesOf(this, m.get("id").getAsInt())) {
                out.add(AddressRoutes.view(a));
            }
        }
        return out;
    }

    /** A copy of the stored product (its saleSkus with their stock), or null. */
    public synchronized JsonObject product(String id) {
        JsonObject p = ProductRoutes.byId(this, "products", id);
        return p == null ? null : p.deepCopy();
    }

    /** Copies of the stored feedback entries (memberId, content, time). */
    public synchronized List<JsonObject> feedbacks() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("feedbacks")) {
            out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    /** Copies of the withdrawals of the member with that phone, newest first (amount, state, accountName...). */
    public synchronized List<JsonObject> withdrawals(String phone) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject m = memberByAccount(phone);
        if (m != null) {
            for (JsonObject w : MoneyRoutes.linesOf(this, "withdrawals", m)) {
                out.add(w.deepCopy());
            }
        }
        return out;
    }

    /** The JPush registration id stored for the device, or null. */
    public synchronized String jpushRegId(String deviceId) {
        return jpush.get(deviceId);
    }

    /** Copies of the trades, in the order they were posted (TradeRoutes). */
    public synchronized List<JsonObject> trades() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : TradeRoutes.trades(this)) {
            out.add(t.deepCopy());
        }
        return out;
    }

    /** The bytes uploaded under that URL (as the upload answered it), or null. */
    public synchronized byte[] upload(String url) {
        return uploads.get(URI.create(url).getPath());
    }

    /** Marks the payment with that code paid, as the billing service would report it; false if it is unknown or paid. */
    public synchronized boolean markPaid(String code) {
        return PayRoutes.markPaid(this, code);
    }

    /** Sends the fetched prize of the issue, as the shop's back office does; false if none is waiting. */
    public synchronized boolean deliverPrize(String issueId) {
        return TreasureRoutes.deliver(this, issueId);
    }

    /** A copy of the treasure issue with that id, or null. */
    public synchronized JsonObject luckIssue(String id) {
        JsonObject issue = TreasureRoutes.issue(this, id);
        return issue == null ? null : issue.deepCopy();
    }

    /** A copy of the stored order with that id (shape in OrderRoutes), or null. */
    public synchronized JsonObject order(String id) {
        JsonObject o = byId(db.getAsJsonArray("orders"), id);
        return o == null ? null : o.deepCopy();
    }

    /** Copies of the stored evaluations ("evaluations") or refunds ("returns"), shapes in OrderRoutes. */
    public synchronized List<JsonObject> orderRecords(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(kind)) {
            out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    // ---- for the route classes ------------------------------------------------------------

    /** A path anyone may call. */
    void open(String path, Route route) {
        open.put(path, route);
    }

    /** A member path: without a valid app-token it answers 1001. */
    void secured(String path, Route route) {
        secured.put(path, route);
    }

    /** A web page anyone may open: its HTML, or null (an unknown id) for 404. */
    void page(String path, Function<Req, String> page) {
        pages.put(path, page);
    }

    static Reply ok(JsonElement data) {
        return new Reply(1, "操作成功", data);
    }

    static Reply ok(String message, JsonElement data) {
        return new Reply(1, message, data);
    }

    static Reply fail(String message) {
        return new Reply(0, message, null);
    }

    /** One page (from 1; below 1 reads as 1) of the items, size a page, each as row makes it: {page, totalPages, key: [...]}. */
    static JsonObject page(int page, List<JsonObject> items, int size, String key, Function<JsonObject, JsonElement> row) {
        page = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size))) {
            list.add(row.apply(o));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("totalPages", Math.max(1, (items.size() + size - 1) / size));
        data.add(key, list);
        return data;
    }

    static Reply notAuth() {
        return new Reply(1001, "请先登录", null);
    }

    /** {"info": message}, the data the edit screens read. */
    static JsonObject info(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("info", message);
        return o;
    }

    JsonArray members() {
        return db.getAsJsonArray("members");
    }

    JsonObject memberById(int id) {
        for (JsonElement e : members()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member whose mobile or email is the account. */
    JsonObject memberByAccount(String account) {
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        String a = account.trim();
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (a.equals(text(m, "mobile")) || a.equalsIgnoreCase(text(m, "email"))) {
                return m;
            }
        }
        return null;
    }

    /** A new id for the array: above every id it holds and every id handed out for it before. */
    int newId(JsonArray array) {
        int max = lastIds.getOrDefault(array, 0);
        for (JsonElement e : array) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        lastIds.put(array, max + 1);
        return max + 1;
    }

    /** The time now, as the stored times read. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The object of the array whose "id" is id, or null (also when there is no array). */
    static JsonObject byId(JsonArray array, String id) {
        if (array == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Starts a session for the member and answers the token the app stores: "memberId-secret". */
    String newSession(JsonObject member) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder secret = new StringBuilder();
        for (byte x : b) {
            secret.append(String.format("%02x", x & 0xff));
        }
        int id = member.get("id").getAsInt();
        sessions.computeIfAbsent(id, k -> new ArrayList<>()).add(secret.toString());
        return id + "-" + secret;
    }

    void endSession(Req r) {
        List<String> list = sessions.get(r.member.get("id").getAsInt());
        if (list != null) {
            list.remove(r.secret);
        }
    }

    /** Makes a new 4-digit code for the account, prints it (nothing is sent) and keeps it. */
    void sendCode(String account) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS to " + account + ": " + code);
    }

    /** Null when the code is the one last sent to the account and still fresh; else the failure message. */
    String checkCode(String account, String code) {
        if (code == null || code.isEmpty()) {
            return "请输入验证码";
        }
        String[] c = codes.get(account);
        if (c == null || !c[0].equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL_MILLIS) {
            return "验证码已过期，请重新获取";
        }
        return null;
    }

    /** A code works once. */
    void useCode(String account) {
        codes.remove(account);
    }

    void saveJpush(String deviceId, String regId) {
        jpush.put(deviceId, regId);
    }

    /** Keeps the upload and answers its URL on the image host. */
    String storeUpload(Req.Upload file) {
        String ext = "jpg";
        String name = file.filename == null ? "" : file.filename.toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && isImagePath(name)) {
            ext = name.substring(dot + 1);
        }
        // a random part too, so a restarted server never hands out a URL the app has cached
        String path = "/upload/" + (uploads.size() + 1) + "-" + Integer.toHexString(random.nextInt()) + "." + ext;
        uploads.put(path, file.bytes);
        return "http://" + IMAGE_HOST + path;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Req r = Req.read(exchange);
            if (IMAGE_HOST.equals(r.host) || isImagePath(r.path)) {
                byte[] img;
                synchronized (this) {
                    img = uploads.get(r.path);
                }
                String type = img == null ? "image/png" : imageType(r.path);
                send(exchange, 200, type, img == null ? placeholder : img);
                return;
            }
            String html;
            synchronized (this) {
                Function<Req, String> page = pages.get(r.path);
                html = page == null ? null : page.apply(r);
            }
            if (html != null) {
                send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply;
            int status = 200;
            synchronized (this) {
                Route route = open.get(r.path);
                if (!(exchange instanceof HttpsExchange)) {
                    status = 403;
                    reply = fail("接口只走HTTPS: " + r.path);
                } else if (route != null) {
                    reply = route.handle(r);
                } else if ((route = secured.get(r.path)) != null) {
                    reply = authorize(r) ? route.handle(r) : notAuth();
                } else {
                    status = 404;
                    reply = fail("接口不存在: " + r.path);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("result", reply.result);
            body.addProperty("message", reply.message);
            if (reply.data != null) {
                body.add("data", reply.data);
            }
            send(exchange, status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("result", 0);
            body.addProperty("message", "服务器错误");
            send(exchange, 500, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The app sends app-token = memberId + "-" + md5(secret + "-" + app-timestamp + "-" + app-deviceId),
     * where secret is the part after "-" of the token login answered.
     */
    boolean authorize(Req r) {
        String token = r.header("app-token");
        int dash = token.indexOf('-');
        if (dash <= 0) {
            return false;
        }
        int id;
        try {
            id = Integer.parseInt(token.substring(0, dash));
        } catch (NumberFormatException e) {
            return false;
        }
        String sign = token.substring(dash + 1);
        JsonObject member = memberById(id);
        if (member == null) {
            return false;
        }
        for (String secret : sessions.getOrDefault(id, List.of())) {
            if (md5(secret + "-" + r.header("app-timestamp") + "-" + r.header("app-deviceId")).equals(sign)) {
                r.member = member;
                r.secret = secret;
                return true;
            }
        }
        return false;
    }

    static boolean isImagePath(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    private static String imageType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "image/jpeg";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
