// Stands in for the app's and the sdk's servers (app API /v1|v2/app/, sdk API /tc/app/sdk/, the store's
// newsletter and password e-mail forms, S3 uploads): one small in-memory server on loopback that does the
// real work on the data it is sent. ServerSetting sends the code's requests here while it runs.
package com.melmefen.xkchrome.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmefen.xkchrome.base.api.ServerSetting;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@link #start()}; it sets the system property {@link ServerSetting#PROPERTY} to its base,
 * and {@link #stop()} clears it. Every answer of the two APIs is the envelope
 * {resultStatus, resultData, errorCode, errorMessage}.
 */
public class LocalServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req q) throws Fail;
    }

    /** An error answer: the envelope with resultStatus false. */
    static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-envelope answer (S3, the store's forms, the share page). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;
        final boolean locked;

        Route(String method, String path, Handler handler, boolean locked) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
            this.locked = locked;
        }
    }

    /** One request: path groups, decoded query, body (raw and as JSON) and headers. */
    static final class Req {
        String path;
        Matcher m;
        final Map<String, String> query = new HashMap<>();
        byte[] raw;
        JsonObject body;
        Headers headers;

        String g(int i) {
            return m.group(i);
        }

        int gi(int i) {
            return Integer.parseInt(m.group(i));
        }

        /** A query value; absent or "null" (a null the callers concatenated) reads as "". */
        String q(String key) {
            String v = query.get(key);
            return v == null || v.equals("null") ? "" : v;
        }

        /** A paging cursor (the id of the last item shown); "" or "0" means the first page. */
        String cursor(String key) {
            String v = q(key);
            return v.equals("0") ? "" : v;
        }

        int qi(String key, int fallback) {
            try {
                return Integer.parseInt(query.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String header(String name) {
            return headers.getFirst(name);
        }
    }

    static final class AppUser {
        int id;
        String email, password, username, bio, avatar;
        final Map<String, String> tokens = new LinkedHashMap<>();
        final List<JsonObject> devices = new ArrayList<>();
    }

    /** Any path outside the two APIs is an object key: /bucket/key. */
    private static final String S3_PATH = "/(?!tc/app/|v[12]/app/)(.+)";
    private static final String[] THIRD_PARTY = {"PLATFORM", "GOOGLE", "FACEBOOK"};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "local-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();
    final String base;
    final Circle circle;
    private final Map<Integer, AppUser> users = new LinkedHashMap<>();
    private final Map<String, String[]> pendingThirdParty = new HashMap<>();
    private int nextUser = 1;
    private String minAppVersion;
    private JsonObject company;
    private final List<String> subscribers = new ArrayList<>();
    private final List<String> passwordEmails = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> converted = new ArrayList<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        circle = new Circle(this);
        appRoutes();
        circle.routes();
        on("POST", "/stores/[^/]+/v3/customers/subscribers", this::subscribe);
        on("POST", "/login\\.php", this::passwordEmail);
        // Requests under this path are served without checking an Authorization header or
        // signature, and any bucket name is accepted without being created first. S3 itself
        // rejects unsigned or wrongly signed requests and answers NoSuchBucket for a bucket that
        // does not exist.
        on("PUT", S3_PATH, this::s3Put, false);
        on("POST", S3_PATH, this::s3Post, false);
        on("GET", S3_PATH, this::s3Get, false);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on a free loopback port and points ServerSetting at it. */
    public static LocalServer start() throws IOException {
        LocalServer server = new LocalServer();
        server.http.start();
        System.setProperty(ServerSetting.PROPERTY, server.base);
        return server;
    }

    public void stop() {
        System.clearProperty(ServerSetting.PROPERTY);
        http.stop(0);
        pool.shutdownNow();
    }

    /** The base, e.g. http://127.0.0.1:PORT. */
    public String base() {
        return base;
    }

    /** The plan that customer login reports (START, STANDARD, CUSTOMIZE); none is granted until this is called. */
    public synchronized void grantPlan(String planType) {
        circle.plan = planType;
    }

    /** Whether customer login reports IM as enabled (and easemob login registers IM users). */
    public synchronized void grantIm(boolean enabled) {
        circle.im = enabled;
    }

    /** App requests whose appVersion header is older than this get the forced-update error 000306. */
    public synchronized void requireAppVersion(String version) {
        minAppVersion = version;
    }

    /** The company's contact details that v1/app/company answers with; none until this is called. */
    public synchronized void setCompany(String phone, String email) {
        company = o("phone", phone, "email", email);
    }

    public synchronized void setCustomerSetting(String bannerUrl, String productDetailPageDestination) {
        circle.bannerUrl = bannerUrl;
        circle.destination = productDetailPageDestination;
    }

    /** Adds a post tag (GET v1/post/tags) and returns its id. */
    public synchronized int addPostTag(String name) {
        return circle.addPostTag(name);
    }

    /** Adds a product in a category ("Parent" or "Parent/Sub", made on first use); price in cents. */
    public synchronized int addProduct(String category, String name, String sku, int price, String imageUrl) {
        return circle.addProduct(category, name, sku, price, imageUrl);
    }

    public synchronized void addVariant(int productId, String name, int price) {
        circle.addVariant(productId, name, price);
    }

    /** A product's HTML description and its page on the maker's website. */
    public synchronized void describeProduct(int productId, String descriptionHtml, String websiteLink) {
        circle.describeProduct(productId, descriptionHtml, websiteLink);
    }

    /** How often a product's link was followed (v1/store/products/{id}/click). */
    public synchronized int productClicks(int productId) {
        return circle.clicks(productId);
    }

    /** The analytics events uploaded so far (buried points), each with its deviceToken and deviceType. */
    public synchronized List<JsonObject> buriedPoints() {
        return new ArrayList<>(circle.points);
    }

    /** The reports made on a post or a comment ("accountId: note"), oldest first. */
    public synchronized List<String> reports(boolean post, int id) {
        return circle.reports(post, id);
    }

    /** An uploaded file by its URL path (e.g. /bucket/public/post_images/KEY), or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public synchronized List<String> subscribers() {
        return new ArrayList<>(subscribers);
    }

    public synchronized List<String> passwordEmails() {
        return new ArrayList<>(passwordEmails);
    }

    /** The devices an app user has reported (PUT users/{id}/device/report). */
    public synchronized List<JsonObject> deviceReports(int userId) {
        AppUser u = users.get(userId);
        return u == null ? new ArrayList<>() : new ArrayList<>(u.devices);
    }

    void on(String method, String path, Handler handler) {
        on(method, path, handler, true);
    }

    void on(String method, String path, Handler handler, boolean locked) {
        routes.add(new Route(method, path, handler, locked));
    }

    boolean hasFile(String path) {
        return files.containsKey(path);
    }

    /** The IM videos converted so far, as "upload path -> converted path", oldest first. */
    public synchronized List<String> convertedVideos() {
        return new ArrayList<>(converted);
    }

    /** Converts an uploaded video as a converting server would: its output stands beside it under converted/. */
    synchronized String convert(String path) {
        int slash = path.lastIndexOf('/');
        String out = path.substring(0, slash) + "/converted" + path.substring(slash);
        files.put(out, files.get(path));
        fileTypes.put(out, "video/mp4");
        converted.add(path + " -> " + out);
        return out;
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req q = new Req();
            q.path = ex.getRequestURI().getPath();
            q.headers = ex.getRequestHeaders();
            q.raw = readAll(ex.getRequestBody());
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    q.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            q.body = parseBody(q.raw);
            Object out = null;
            boolean found = false;
            for (Route r : routes) {
                if (r.method.equals(ex.getRequestMethod()) && (q.m = r.path.matcher(q.path)).matches()) {
                    found = true;
                    try {
                        checkAppVersion(q);
                        if (r.locked) {
                            synchronized (this) {
                                out = r.handler.handle(q);
                            }
                        } else {
                            out = r.handler.handle(q);
                        }
                        if (!(out instanceof Raw)) {
                            out = envelope(true, out, null, null);
                        }
                    } catch (Fail f) {
                        out = envelope(false, null, f.code, f.getMessage());
                    } catch (RuntimeException e) {
                        out = envelope(false, null, "000500", "Bad request: " + e);
                    }
                    break;
                }
            }
            if (!found) {
                out = new Raw(404, "application/json", GSON.toJson(envelope(false, null, "000404", "No such endpoint: "
                        + ex.getRequestMethod() + " " + q.path)).getBytes(StandardCharsets.UTF_8));
            }
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw(200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", raw.type);
            h.set("Cache-Control", "no-store");
            for (Map.Entry<String, String> e : raw.headers.entrySet()) {
                h.set(e.getKey(), e.getValue());
            }
            boolean empty = raw.body.length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(raw.status, empty ? -1 : raw.body.length);
            if (!empty) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    static JsonObject envelope(boolean ok, Object data, String code, String message) {
        return o("resultStatus", ok, "resultData", data, "errorCode", code, "errorMessage", message);
    }

    /** A JSON object from key, value pairs; values go through Gson (null, numbers, lists, JSON...). */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return j;
    }

    private static JsonObject parseBody(byte[] raw) {
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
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

    private void checkAppVersion(Req q) throws Fail {
        if (minAppVersion != null && q.path.matches("/v[12]/app/.*") && older(q.header("appVersion"), minAppVersion)) {
            throw new Fail("000306", "This version of the app is no longer supported. Please update the app.");
        }
    }

    private static boolean older(String version, String min) {
        String[] a = (version == null ? "0" : version).split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i].replaceAll("\\D", "").isEmpty() ? 0 : Integer.parseInt(a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    // ---- app API (circle/helper/ApiHelper) ----

    private void appRoutes() {
        on("GET", "/v1/app/users/auth/email", q -> o("bcUserTag", byEmail(q.q("email")) != null));
        on("POST", "/v1/app/users/auth/password/validate", this::validatePassword);
        on("GET", "/v1/app/users/auth/thirdParty", this::thirdParty);
        on("POST", "/v1/app/users/signup", this::signUp);
        on("PUT", "/v1/app/users/(\\d+)", this::editUser);
        on("PUT", "/v1/app/users/(\\d+)/password/new", this::changePassword);
        on("GET", "/v1/app/users/(\\d+)/signout", q -> {
            user(q.gi(1)).devices.clear();
            return null;
        });
        on("GET", "/v1/app/users/(\\d+)/notifications", q -> circle.appNotifications(String.valueOf(user(q.gi(1)).id),
                "true".equals(q.q("notificationStatus")), q.qi("pageNo", 1), q.qi("pageSize", 18)));
        on("GET", "/v1/app/users/(\\d+)/userType", this::userTypes);
        on("PUT", "/v1/app/users/(\\d+)/device/report", this::reportDevice);
        on("GET", "/v2/app/users/(\\d+)/posts/new", this::userPosts);
        on("DELETE", "/v1/app/users/(\\d+)", this::deleteUser);
        on("GET", "/v1/app/company", q -> {
            if (company == null) {
                throw new Fail("000110", "No company details are set.");
            }
            return company;
        });
    }

    private AppUser byEmail(String email) {
        for (AppUser u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private AppUser user(int id) throws Fail {
        AppUser u = users.get(id);
        if (u == null) {
            throw new Fail("000104", "This account does not exist.");
        }
        return u;
    }

    private JsonObject userJson(AppUser u) {
        return o("userId", u.id, "username", u.username, "email", u.email, "bio", u.bio, "avatar", u.avatar);
    }

    private void checkUsername(String username, AppUser self) throws Fail {
        if (username.trim().isEmpty()) {
            throw new Fail("000105", "Please enter a username.");
        }
        for (AppUser u : users.values()) {
            if (u != self && username.equalsIgnoreCase(u.username)) {
                throw new Fail("000106", "This username is already taken.");
            }
        }
    }

    private Object validatePassword(Req q) throws Fail {
        AppUser u = byEmail(String.valueOf(q.s("email")));
        if (u == null || u.password == null) {
            throw new Fail("000102", "No account is registered with this e-mail.");
        }
        if (!u.password.equals(q.s("password"))) {
            throw new Fail("000103", "The password is incorrect.");
        }
        return userJson(u);
    }

    /** Known token: signed in. Known e-mail: the token is linked to it. Else the token waits for sign-up. */
    private Object thirdParty(Req q) throws Fail {
        String email = q.q("email"), token = q.q("userToken");
        int type = q.qi("type", 0);
        if (token.isEmpty() || type < 1 || type > 2) {
            throw new Fail("000107", "Unknown third-party sign-in.");
        }
        AppUser known = null;
        for (AppUser u : users.values()) {
            if (token.equals(u.tokens.get(THIRD_PARTY[type]))) {
                known = u;
            }
        }
        AppUser byEmail = byEmail(email);
        if (known == null && byEmail != null) {
            byEmail.tokens.put(THIRD_PARTY[type], token);
            known = byEmail;
        }
        if (known == null) {
            pendingThirdParty.put(email.toLowerCase(), new String[]{THIRD_PARTY[type], token});
        }
        return o("userTokenTag", known != null, "bcUserTag", byEmail != null, "user", known == null ? null : userJson(known));
    }

    private Object signUp(Req q) throws Fail {
        String email = q.s("email"), password = q.s("password"), username = q.s("username");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("000108", "Please enter a valid e-mail.");
        }
        if (password == null || password.isEmpty()) {
            throw new Fail("000109", "Please enter a password.");
        }
        if (byEmail(email) != null) {
            throw new Fail("000101", "This e-mail is already registered.");
        }
        checkUsername(username == null ? "" : username, null);
        AppUser u = new AppUser();
        u.id = nextUser++;
        u.email = email;
        u.password = password;
        u.username = username;
        String[] pending = pendingThirdParty.remove(email.toLowerCase());
        if (pending != null) {
            u.tokens.put(pending[0], pending[1]);
        }
        users.put(u.id, u);
        return u.id;
    }

    private Object editUser(Req q) throws Fail {
        AppUser u = user(q.gi(1));
        String username = q.s("username");
        if (username != null) {
            checkUsername(username, u);
            u.username = username;
        }
        if (q.s("avatar") != null) {
            u.avatar = q.s("avatar");
        }
        if (q.s("bio") != null) {
            u.bio = q.s("bio");
        }
        circle.syncProfile(String.valueOf(u.id), username, q.s("avatar"), q.s("bio"));
        return null;
    }

    private Object changePassword(Req q) throws Fail {
        AppUser u = user(q.gi(1));
        if (u.password == null || !u.password.equals(q.s("oldPassword"))) {
            throw new Fail("000103", "The password is incorrect.");
        }
        String next = q.s("newPassword");
        if (next == null || next.isEmpty()) {
            throw new Fail("000109", "Please enter a password.");
        }
        u.password = next;
        return null;
    }

    private Object userTypes(Req q) throws Fail {
        AppUser u = user(q.gi(1));
        JsonArray types = new JsonArray();
        if (u.password != null) {
            types.add(o("userType", "PLATFORM", "userToken", null, "email", u.email));
        }
        for (Map.Entry<String, String> t : u.tokens.entrySet()) {
            types.add(o("userType", t.getKey(), "userToken", t.getValue(), "email", u.email));
        }
        return types;
    }

    private Object reportDevice(Req q) throws Fail {
        AppUser u = user(q.gi(1));
        String token = q.s("deviceToken");
        u.devices.removeIf(d -> d.has("deviceToken") && d.get("deviceToken").getAsString().equals(token));
        u.devices.add(q.body);
        return null;
    }

    private Object userPosts(Req q) throws Fail {
        AppUser u = user(q.gi(1));
        JsonObject j = userJson(u);
        j.add("posts", circle.appPosts(String.valueOf(u.id), q.qi("pageNo", 1), q.qi("pageSize", 10)));
        return j;
    }

    private Object deleteUser(Req q) throws Fail {
        AppUser u = user(q.gi(1));
        String type = String.valueOf(q.s("userType"));
        boolean ok = type.equals("PLATFORM") ? u.password != null && u.password.equals(q.s("password"))
                : u.tokens.containsKey(type) && u.tokens.get(type).equals(q.s("userToken"));
        if (!ok) {
            throw new Fail("000103", type.equals("PLATFORM") ? "The password is incorrect." : "The account could not be verified.");
        }
        users.remove(u.id);
        return null;
    }

    // ---- the store's forms ----

    private Object subscribe(Req q) {
        String email = q.s("email");
        if (email == null || subscribers.contains(email.toLowerCase())) {
            return new Raw(409, "application/json", GSON.toJson(o("status", 409,
                    "title", email == null ? "email is required" : "The subscriber already exists.")).getBytes(StandardCharsets.UTF_8));
        }
        subscribers.add(email.toLowerCase());
        return new Raw(200, "application/json", GSON.toJson(o("data", o("id", subscribers.size(), "email", email, "source", "storefront"),
                "meta", new JsonObject())).getBytes(StandardCharsets.UTF_8));
    }

    private Object passwordEmail(Req q) {
        String email = null;
        for (String pair : new String(q.raw, StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("email=")) {
                email = decode(pair.substring(6).replace("+", " "));
            }
        }
        if (!"send_password_email".equals(q.query.get("action")) || email == null || email.isEmpty()) {
            return new Raw(400, "text/html;charset=UTF-8", "<p>Please enter your e-mail.</p>".getBytes(StandardCharsets.UTF_8));
        }
        passwordEmails.add(email);
        return new Raw(200, "text/html;charset=UTF-8", ("<p>If " + email + " matches an account, a password reset e-mail is on its way.</p>")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---- S3-style uploads: PUT (and multipart POST/PUT) under /bucket/key, served back by GET ----

    private Object s3Put(Req q) {
        byte[] data = q.raw;
        String sha = q.header("x-amz-content-sha256"), encoding = q.header("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
            // The chunk-signature part of each chunk header is dropped unread, so the data is kept
            // whatever the signatures say. S3 verifies every chunk signature and refuses the
            // upload when one does not match.
            data = dechunk(data);
        }
        String uploadId = q.query.get("uploadId");
        if (uploadId != null) {
            TreeMap<Integer, byte[]> parts = uploads.get(uploadId);
            if (parts == null) {
                return s3Error(404, "NoSuchUpload");
            }
            parts.put(Integer.parseInt(q.query.get("partNumber")), data);
        } else {
            files.put(q.path, data);
            String type = q.header("Content-Type");
            fileTypes.put(q.path, type == null ? "application/octet-stream" : type);
        }
        Raw raw = new Raw(200, "application/xml", new byte[0]);
        raw.headers.put("ETag", "\"" + md5(data) + "\"");
        return raw;
    }

    private Object s3Post(Req q) {
        String bucket = q.g(1).split("/")[0], key = q.g(1).substring(bucket.length() + 1);
        String xml;
        if (q.query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, new TreeMap<>());
            fileTypes.put(q.path, q.header("Content-Type") == null ? "application/octet-stream" : q.header("Content-Type"));
            xml = "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>" + id
                    + "</UploadId></InitiateMultipartUploadResult>";
        } else if (q.query.containsKey("uploadId")) {
            // The completion request's XML body, which lists the parts and their ETags, is never
            // read. Every part uploaded under this id is joined in ascending part-number order. S3
            // assembles only the listed parts and fails when a listed ETag does not match.
            TreeMap<Integer, byte[]> parts = uploads.remove(q.query.get("uploadId"));
            if (parts == null) {
                return s3Error(404, "NoSuchUpload");
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                all.write(part, 0, part.length);
            }
            files.put(q.path, all.toByteArray());
            // This ETag is the MD5 of the whole joined object, followed by "-" and the part count.
            // S3 takes the MD5 of the concatenated binary MD5s of the parts instead, so the two
            // values differ for the same data.
            xml = "<CompleteMultipartUploadResult><Location>" + base + q.path + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><ETag>\"" + md5(all.toByteArray()) + "-" + parts.size() + "\"</ETag></CompleteMultipartUploadResult>";
        } else {
            return s3Error(400, "InvalidRequest");
        }
        return new Raw(200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private Object s3Get(Req q) {
        byte[] data = files.get(q.path);
        if (data == null) {
            return s3Error(404, "NoSuchKey");
        }
        // A Range header is ignored, and the whole object always comes back with status 200. S3
        // answers a ranged GET with 206 and only the requested bytes.
        Raw raw = new Raw(200, fileTypes.getOrDefault(q.path, "application/octet-stream"), data);
        raw.headers.put("ETag", "\"" + md5(data) + "\"");
        return raw;
    }

    private static Raw s3Error(int status, String code) {
        return new Raw(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code></Error>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes an aws-chunked body: "hex-size;chunk-signature=...\r\n" data "\r\n", ending with a 0 chunk. */
    private static byte[] dechunk(byte[] raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < raw.length) {
            int eol = i;
            while (eol + 1 < raw.length && !(raw[eol] == '\r' && raw[eol + 1] == '\n')) {
                eol++;
            }
            int n = Integer.parseInt(new String(raw, i, eol - i, StandardCharsets.US_ASCII).split(";")[0].trim(), 16);
            if (n == 0) {
                break;
            }
            out.write(raw, eol + 2, n);
            i = eol + 2 + n + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
