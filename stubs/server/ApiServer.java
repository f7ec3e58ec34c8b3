// Stand-in for the app's REST API server, which can't be had here: a small in-memory HTTP server
// (JDK HttpServer + Gson) serving the v2 API of api/CrumblyyService.kt under /v2/ and a cheap part
// of the older interfaces/ApiInterface.java at the host root. State lives in memory, seeded from
// the class-path resource /server/seed.json; nothing is stored on disk.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int)}; the app's base URL is {@link #baseUrl()} ("http://127.0.0.1:PORT/v2/"),
 * the older ApiInterface's is {@link #oldBaseUrl()} ("http://127.0.0.1:PORT/"). Every call except
 * login, the report reasons, the games list and the file/image/game-page GETs needs a token from login in header
 * x-api-key (x-access-token is accepted too) and answers 401 without one. Errors are JSON:
 * {"success":false,"status":404,"error":"Not Found","message":"..."}.
 */
public final class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 6, LIST_SIZE = 10, MAX_UPLOAD = 10 << 20;
    static final List<String> TYPES = Arrays.asList("HCK_TXT", "HCK_IMG", "HCK_IMG_TXT", "HCK_MUL", "HCK_VID");
    static final String PENDING = "pending approval";
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    // state, guarded by this
    private final Map<String, JsonObject> cats = new LinkedHashMap<>();   // cid -> {cid,name,topic}
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();   // tid -> {_id,name,tid}
    private final Map<String, Hack> hacks = new LinkedHashMap<>();       // hid -> hack (seeded and contributed)
    private final Map<String, User> users = new LinkedHashMap<>();        // uid -> user
    private final Map<String, String> tokens = new HashMap<>();           // token -> uid
    private final Map<String, byte[]> files = new HashMap<>();            // uploaded file name -> bytes
    private final Map<String, byte[]> pngs = new HashMap<>();             // generated image cache
    private final List<JsonObject> banners = new ArrayList<>(), featured = new ArrayList<>(), reasons = new ArrayList<>(),
            games = new ArrayList<>(), reports = new ArrayList<>();
    private final List<String> tagclouds = new ArrayList<>();
    private String publisher;
    private int seq, contributions;

    static final class Hack {
        String id, hid, type, cid, title, text, video, createdAt, updatedAt, status = "accepted", statusMessage = "",
                owner, authorName = "Editorial Team", authorGid = "editorial", linkName = "", linkUrl = "";
        List<String> tids = new ArrayList<>(), images = new ArrayList<>();
        int upvotes, bookmarks, shares, serial;
        boolean hotd, approved = true;
        double random;
        final Set<String> reporters = new HashSet<>();
        int score() { return upvotes * 2 + bookmarks * 3 + shares; }
    }

    static final class User {
        String id, uid, createdAt, updatedAt, fcmToken, gid, email, fullname, dp, username, device;
        List<String> interests = new ArrayList<>();
        final LinkedHashSet<String> bookmarks = new LinkedHashSet<>(), upvotes = new LinkedHashSet<>(); // hids, oldest first
        double random = Math.random();
        void touch() { updatedAt = now(); }
    }

    /** An HTTP error answer. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A non-200 or non-JSON answer; handlers otherwise return a JsonElement. */
    static final class Res {
        final int code; final String type; final byte[] bytes; final JsonElement json;
        Res(int code, String type, byte[] bytes, JsonElement json) { this.code = code; this.type = type; this.bytes = bytes; this.json = json; }
    }

    interface H { Object run(Req r) throws Exception; }

    static final class Route {
        final String method; final Pattern p; final boolean auth; final H h;
        Route(String method, Pattern p, boolean auth, H h) { this.method = method; this.p = p; this.auth = auth; this.h = h; }
    }

    static final class Req {
        String[] g; Map<String, String> q; byte[] body; User user; String base, contentType;
        String q(String k) { return q.get(k); }
        String need(String k) { return ApiServer.need(q, k, "query parameter"); }
        /** A whole-number query parameter >= min; required when def is null. */
        int num(String k, Integer def, int min) {
            String v = def == null ? need(k) : q.get(k);
            if (v == null || v.trim().isEmpty()) return def;
            try { int n = Integer.parseInt(v.trim()); if (n >= min) return n; } catch (NumberFormatException ignored) { }
            throw fail(400, "query parameter '" + k + "' must be a whole number >= " + min);
        }
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (JsonParseException ignored) { }
            throw fail(400, "the body must be a JSON object");
        }
        Map<String, String> form() { return parseQuery(new String(body, StandardCharsets.UTF_8)); }
    }

    // ------------------------------------------------------------------ lifecycle

    public static ApiServer start(int port) {
        try { return new ApiServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        loadSeed();
        routes();
        // Unlike the remote API that the app talks to, this stub listens only on the loopback
        // address, so only clients on the same machine can reach it.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/v2/"; }
    public String oldBaseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        System.out.println("older API: " + s.oldBaseUrl());
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() {
        InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IllegalStateException("class-path resource /server/seed.json is missing");
        JsonObject s = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        publisher = s.get("publisherName").getAsString();
        for (JsonElement e : s.getAsJsonArray("categories")) cats.put(str(e, "cid"), e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("tags"))
            tags.put(str(e, "tid"), obj("_id", oid("tag" + str(e, "tid")), "name", str(e, "name"), "tid", str(e, "tid")));
        Instant t0 = Instant.parse("2021-01-04T09:00:00Z");
        for (JsonElement e : s.getAsJsonArray("hacks")) {
            JsonObject o = e.getAsJsonObject();
            Hack h = new Hack();
            h.hid = str(o, "hid"); h.id = oid("hack" + h.hid); h.type = str(o, "type"); h.cid = str(o, "cid");
            h.title = str(o, "title"); h.text = str(o, "text"); h.video = str(o, "video"); h.hotd = o.has("hotd");
            h.tids = strings(o.get("tags")); h.images = strings(o.get("images"));
            JsonArray c = o.getAsJsonArray("counts");
            h.upvotes = c.get(0).getAsInt(); h.bookmarks = c.get(1).getAsInt(); h.shares = c.get(2).getAsInt();
            if (o.has("link")) { h.linkName = o.getAsJsonArray("link").get(0).getAsString(); h.linkUrl = o.getAsJsonArray("link").get(1).getAsString(); }
            h.serial = hacks.size() + 1;
            // Seeded hacks get made-up timestamps in seed order: serial 1 is t0 plus 3 days and
            // serial 2 is t0 plus 6 days. Newest-first lists therefore show the seed file
            // reversed, not a real publication order.
            h.createdAt = h.updatedAt = ISO.format(t0.plusSeconds(86400L * 3 * h.serial));
            h.random = (Math.abs(h.hid.hashCode()) % 1000) / 1000.0;
            hacks.put(h.hid, h);
        }
        for (JsonElement e : s.getAsJsonArray("banners")) banners.add(e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("featured")) featured.add(e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("tagclouds")) tagclouds.add(e.getAsString());
        for (JsonElement e : s.getAsJsonArray("reasons")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("deleted", false); r.addProperty("status", "active"); r.addProperty("user_id", "admin");
            r.addProperty("createdAt", ISO.format(t0)); r.addProperty("updatedAt", ISO.format(t0)); r.addProperty("__v", 0);
            reasons.add(r);
        }
        for (JsonElement e : s.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject(); String code = str(g, "code"), img = "/v2/files/img/game-" + code;
            games.add(obj("code", code, "url", "/v2/games/play/" + code, "name", obj("en", str(g, "name")),
                    "isPortrait", g.get("portrait").getAsBoolean(), "description", obj("en", str(g, "description")),
                    "assets", obj("cover", img + "-cover.png", "brick", img + "-brick.png", "thumb", img + "-thumb.png",
                            "wall", img + "-wall.png", "square", img + "-square.png"),
                    "categories", obj("en", strings(g.get("categories"))), "tags", obj("en", strings(g.get("tags"))),
                    "width", g.getAsJsonArray("size").get(0).getAsInt(), "height", g.getAsJsonArray("size").get(1).getAsInt()));
        }
    }

    // ------------------------------------------------------------------ routes

    private void on(String method, String path, boolean auth, H h) {
        routes.add(new Route(method, Pattern.compile(path.replace("{}", "([^/]+)")), auth, h));
    }

    private void routes() {
        final String V = "/v2/";
        // --- users
        on("POST", V + "users/auth/anonymous", false, r -> {
            JsonObject b = r.json();
            if (!b.has("fcmToken")) throw fail(400, "fcmToken is required");
            String prev = r.q("prevUserId");
            User u = prev == null ? null : users.get(prev.trim());
            boolean fresh = u == null;
            if (fresh) u = newUser();
            u.fcmToken = str(b, "fcmToken"); u.touch();
            return obj("success", true, "newUser", fresh, "token", issueToken(u), "details", details(u));
        });
        on("POST", V + "users/auth/google", true, r -> {
            JsonObject b = r.json();
            String gid = need(b, "gid"), name = str(b, "name");
            User u = r.user;
            for (User o : new ArrayList<>(users.values())) if (o != u && gid.equals(o.gid)) { merge(o, u); o.gid = null; }
            u.gid = gid;
            if (str(b, "email") != null) u.email = str(b, "email");
            if (str(b, "dp") != null) u.dp = str(b, "dp");
            if (name != null) { u.fullname = name; u.username = name; }
            for (Hack h : hacks.values()) if (u.uid.equals(h.owner)) { h.authorGid = gid; if (name != null) h.authorName = name; }
            u.touch();
            return obj("success", true, "details", Collections.singletonList(details(u)));
        });
        on("PUT", V + "users", true, r -> {
            JsonObject b = r.json();
            if (!b.has("fcmToken") && !b.has("interests")) throw fail(400, "the body needs fcmToken or interests");
            if (b.has("interests") && !b.get("interests").isJsonArray()) throw fail(400, "interests must be an array of category names");
            if (b.has("fcmToken")) r.user.fcmToken = str(b, "fcmToken");
            if (b.has("interests")) r.user.interests = strings(b.get("interests"));
            r.user.touch();
            return normal(r.user);
        });
        // --- hack lists
        on("GET", V + "contents/random/list", true, r -> pojo(random(r.num("limit", null, 1), false)));
        on("GET", V + "contents/random/list/slow", true, r -> pojo(random(r.num("limit", null, 1), true)));
        on("GET", V + "contents/category/list", true, r -> {
            JsonObject c = cat(r.need("cid"));
            if (c == null) throw fail(404, "unknown category '" + r.q("cid") + "'");
            int page = r.num("offset", 0, 0);
            List<Hack> l = newest(live().filter(h -> h.cid.equals(str(c, "cid"))));
            int from = (int) Math.min((long) page * PAGE_SIZE, l.size());
            return pojo(l.subList(from, Math.min(from + PAGE_SIZE, l.size())));
        });
        on("GET", V + "contents/trending/list", true, r -> pojo(top(live(), LIST_SIZE)));
        on("GET", V + "contents/similar/list", true, r -> {
            Hack h = hack(r.need("hid"), r.user);
            return pojo(live().filter(o -> o != h && (o.cid.equals(h.cid) || shared(o, h) > 0))
                    .sorted(Comparator.comparingInt((Hack o) -> -(shared(o, h) * 2 + (o.cid.equals(h.cid) ? 1 : 0))).thenComparingInt(o -> -o.score()))
                    .limit(LIST_SIZE).collect(Collectors.toList()));
        });
        on("GET", V + "users/recommended", true, r -> {
            Set<String> want = new HashSet<>();
            for (String i : r.user.interests) { JsonObject c = cat(i); if (c != null) want.add(str(c, "cid")); }
            return pojo(top(live().filter(h -> want.isEmpty() || want.contains(h.cid)), 2 * LIST_SIZE));
        });
        on("GET", V + "users/buzz", true, r -> { List<Hack> l = newest(live()); return pojo(l.subList(0, Math.min(LIST_SIZE, l.size()))); });
        on("GET", V + "contents/hack/day", true, r -> list(render(today())));
        on("GET", V + "contents/{}", true, r -> list(render(hack(r.g[0], r.user))));
        on("GET", V + "banners", true, r -> {
            String d = r.q("details");
            JsonArray a = new JsonArray();
            for (JsonObject b : banners) {
                JsonObject full = obj("_id", oid("banner" + str(b, "hid")), "hid", str(b, "hid"), "title", str(b, "title"),
                        "bannerImage", str(b, "image"), "bannerLink", V + "contents/" + str(b, "hid")), p = new JsonObject();
                if (d == null) p = full;
                else { p.add("_id", full.get("_id")); for (String k : d.split(",")) if (full.has(k.trim())) p.add(k.trim(), full.get(k.trim())); }
                a.add(p);
            }
            return obj("success", true, "count", a.size(), "details", a);
        });
        on("GET", V + "banners/all", true, r -> pojo(banners.stream().map(b -> hacks.get(str(b, "hid"))).filter(Objects::nonNull).collect(Collectors.toList())));
        on("GET", V + "features/all", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : featured) {
                JsonArray hs = new JsonArray();
                for (String hid : strings(f.get("hids"))) if (hacks.containsKey(hid)) hs.add(render(hacks.get(hid)));
                a.add(obj("featureImage", str(f, "image"), "hacks", hs, "title", str(f, "title")));
            }
            return obj("success", true, "count", a.size(), "details", a);
        });
        on("GET", V + "tagclouds", true, r -> {
            JsonArray a = new JsonArray();
            for (String tid : tagclouds) {
                String name = str(tags.get(tid), "name"), t = ISO.format(Instant.parse("2021-01-04T09:00:00Z"));
                a.add(obj("__v", 0, "_id", oid("cloud" + tid), "createdAt", t, "platform", "android", "priority", a.size() + 1,
                        "random", point(a.size() / 10.0), "tagcloudImage", "/v2/files/img/tag-" + name + ".png",
                        "tagcloudLink", V + "contents/tags/list?name=" + name, "tagcloudName", name, "updatedAt", t));
            }
            return obj("success", true, "count", a.size(), "details", a);
        });
        on("GET", V + "contents/trending/tags", true, r -> {
            Map<String, Integer> w = new HashMap<>();
            live().forEach(h -> h.tids.forEach(t -> w.merge(t, h.score() + 1, Integer::sum)));
            JsonArray a = new JsonArray();
            w.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(8)
                    .forEach(e -> a.add(obj("name", str(tags.get(e.getKey()), "name"), "tid", e.getKey())));
            return obj("success", true, "count", a.size(), "details", a);
        });
        // --- search
        on("GET", V + "contents/tags/list", true, r -> {
            String term = r.need("name").trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
            LinkedHashSet<Hack> out = new LinkedHashSet<>();
            live().filter(h -> h.tids.stream().anyMatch(t -> str(tags.get(t), "name").contains(term))).forEach(out::add);
            live().filter(h -> (h.title + " " + h.text).toLowerCase(Locale.ROOT).contains(term)).forEach(out::add);
            return pojo(new ArrayList<>(out));
        });
        on("POST", V + "contents/get-word-suggestion", true, r -> {
            String term = r.need("search").trim().toLowerCase(Locale.ROOT), d = r.q("details");
            JsonArray a = new JsonArray();
            tags.values().stream().filter(t -> str(t, "name").startsWith(term)).sorted(Comparator.comparing(t -> str(t, "name"))).forEach(t -> {
                JsonObject p = obj("_id", str(t, "_id"));
                for (String k : (d == null ? "name,tid" : d).split(",")) if (t.has(k.trim())) p.add(k.trim(), t.get(k.trim()));
                a.add(p);
            });
            return a;
        });
        // --- bookmarks and upvotes
        on("PUT", V + "users/bookmarks", true, r -> {
            for (Map.Entry<Hack, String> e : entries(r.json(), "bookmarks", r.user).entrySet()) {
                Hack h = e.getKey();
                boolean add = e.getValue() == null ? !r.user.bookmarks.contains(h.hid) : "add".equals(e.getValue());
                if (add && r.user.bookmarks.add(h.hid)) h.bookmarks++;
                if (!add && r.user.bookmarks.remove(h.hid)) h.bookmarks--;
            }
            r.user.touch();
            return normal(r.user);
        });
        on("GET", V + "users/bookmarks", true, r -> {
            Map<String, JsonArray> by = new TreeMap<>();
            for (Hack h : marked(r.user.bookmarks)) by.computeIfAbsent(catName(h.cid), k -> new JsonArray()).add(render(h));
            JsonObject d = new JsonObject();
            by.forEach(d::add);
            return obj("success", true, "details", d);
        });
        on("GET", V + "users/bookmarks/all", true, r -> pojo(marked(r.user.bookmarks)));
        on("PUT", V + "users/upvotes", true, r -> {
            String act = r.need("action");
            if (!act.equals("add") && !act.equals("remove")) throw fail(400, "action must be 'add' or 'remove'");
            for (Hack h : entries(r.json(), "upvotes", r.user).keySet()) {
                if (act.equals("add") && r.user.upvotes.add(h.hid)) h.upvotes++;
                if (act.equals("remove") && r.user.upvotes.remove(h.hid)) h.upvotes--;
            }
            r.user.touch();
            return normal(r.user);
        });
        // --- reports
        on("GET", V + "contents/report/reasons", false, r -> GSON.toJsonTree(reasons));
        on("POST", V + "contents/report/hack", true, r -> report(r.user, r.form()));
        // --- contributions and uploads
        on("POST", V + "files/contribution", true, r -> upload(r));
        on("GET", V + "files/contribution/{}", false, r -> {
            byte[] b = files.get(r.g[0]);
            if (b == null) throw fail(404, "no such file");
            return new Res(200, sniff(b), b, null);
        });
        // Any name here gets a generated 160x120 solid-colour PNG whose hue comes from the name's
        // hash, whether or not such an image exists. Banner, tag, game and hack-of-the-day
        // pictures therefore show colour blocks instead of real artwork.
        on("GET", V + "files/img/{}", false, r -> new Res(200, "image/png", png(r.g[0]), null));
        on("POST", V + "contents/contributions/new", true, r -> {
            JsonObject b = r.json();
            String type = need(b, "hack_type"), c = need(b, "category_id");
            Hack h = contribute(r.user, type, c, str(b, "text"), urls(b.get("images")), urls(b.get("videos")), str(b, "external_url"), str(b, "name"), str(b, "gid"));
            return new Res(201, null, null, obj("success", true, "hid", h.hid, "status", h.status, "gid", h.authorGid, "name", h.authorName,
                    "category_id", h.cid, "text", h.text, "hack_type", h.type, "external_url", h.linkUrl,
                    "images", urlObjs(h.images), "videos", urlObjs(h.video == null ? Collections.<String>emptyList() : Collections.singletonList(h.video))));
        });
        on("GET", V + "contents/contributions/user", true, r -> pojo(newest(hacks.values().stream().filter(h -> r.user.uid.equals(h.owner)))));
        // --- games: public, like the app's games call, which sends no header
        // (CrumblyyService.getGameZop's path "v3/games?id=..." resolves to /v2/v3/games against the base URL; both paths answer)
        for (String p : new String[]{V + "games", V + "v3/games"}) on("GET", p, false, r -> obj("games", GSON.toJsonTree(games), "publisherName", publisher));
        // The play page only shows the game's name and description on a colour taken from its
        // code's hash, so no game can be played here, unlike the page a real games service links
        // to.
        on("GET", V + "games/play/{}", false, r -> {
            JsonObject g = games.stream().filter(x -> str(x, "code").equals(r.g[0])).findFirst().orElseThrow(() -> fail(404, "no such game"));
            String page = "<!doctype html><html><head><meta name=viewport content='width=device-width'><title>" + str(g.getAsJsonObject("name"), "en")
                    + "</title></head><body style='margin:0;font-family:sans-serif;text-align:center;background:#" + String.format("%06x", color(r.g[0]).getRGB() & 0xffffff)
                    + "'><h1>" + str(g.getAsJsonObject("name"), "en") + "</h1><p>" + str(g.getAsJsonObject("description"), "en") + "</p></body></html>";
            return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        });
        oldRoutes();
    }

    /** The older ApiInterface, served at the host root: its base URL is http://127.0.0.1:PORT/. Its model classes are not in the tree, so key names follow the getters the old code calls. */
    private void oldRoutes() {
        on("POST", "/authenticate/user", false, r -> {
            Map<String, String> f = r.form();
            String dev = need(f, "access_token", "form field");
            User u = users.values().stream().filter(x -> dev.equals(x.device)).findFirst().orElse(null);
            if (u == null) { u = newUser(); u.device = dev; }
            if (f.get("email") != null) u.email = f.get("email");
            if (f.get("name") != null) u.fullname = f.get("name");
            if (f.get("ftoken") != null) u.fcmToken = f.get("ftoken");
            u.touch();
            return obj("success", true, "token", issueToken(u), "user", oldUser(u));
        });
        on("POST", "/users/sync", true, r -> {
            Map<String, String> f = r.form();
            User to = users.get(need(f, "new_user_id", "form field")), from = users.get(need(f, "old_user_id", "form field"));
            if (to == null || from == null) throw fail(404, "unknown user id");
            if (to != from) merge(from, to);
            return obj("success", true);
        });
        on("POST", "/users/update", true, r -> {
            Map<String, String> f = r.form();
            if (f.get("email") == null && f.get("ftoken") == null) throw fail(400, "email or ftoken is required");
            if (f.get("email") != null) r.user.email = f.get("email");
            if (f.get("ftoken") != null) r.user.fcmToken = f.get("ftoken");
            r.user.touch();
            return obj("success", true, "ftoken", r.user.fcmToken, "user", oldUser(r.user));
        });
        on("POST", "/contents/retrieve", true, r -> {
            Map<String, String> f = r.form();
            int limit = formInt(f, "limit", 50);
            List<Hack> l;
            if (f.containsKey("category")) {
                String want = f.get("category").toLowerCase(Locale.ROOT);
                JsonObject c = cats.values().stream().filter(x -> want.equals(str(x, "cid")) || want.startsWith(str(x, "name").toLowerCase(Locale.ROOT))).findFirst().orElse(null);
                l = c == null ? new ArrayList<>() : newest(live().filter(h -> h.cid.equals(str(c, "cid"))));
            } else if (f.containsKey("user_id")) l = newest(hacks.values().stream().filter(h -> f.get("user_id").equals(h.owner)));
            else if (f.containsKey("tag")) l = newest(live().filter(h -> h.tids.stream().anyMatch(t -> str(tags.get(t), "name").equalsIgnoreCase(f.get("tag")))));
            else { int after = formInt(f, "serial_number", 0); l = live().filter(h -> OLD_SERIAL_BASE + h.serial > after).collect(Collectors.toList()); }
            return oldList(l, limit, r.base);
        });
        on("POST", "/contents/trending", true, r -> {
            JsonArray a = new JsonArray();
            for (Hack h : top(live(), formInt(r.form(), "limit", LIST_SIZE))) a.add(obj("_id", oid("trend" + h.hid), "hack", Collections.singletonList(oldHack(h, r.base))));
            return a;
        });
        on("PUT", "/contents/{}/{}/{}", true, r -> {
            boolean up = r.g[0].equals("upvote"), add = r.g[1].equals("add");
            if (!(up || r.g[0].equals("bookmark")) || !(add || r.g[1].equals("remove"))) throw fail(404, "no such endpoint");
            Hack h = hack(r.g[2], r.user);
            Set<String> s = up ? r.user.upvotes : r.user.bookmarks;
            int d = add ? (s.add(h.hid) ? 1 : 0) : (s.remove(h.hid) ? -1 : 0);
            if (up) h.upvotes += d; else h.bookmarks += d;
            return obj("success", true);
        });
        on("GET", "/contents/upvotes", true, r -> favs(r.user.upvotes));
        on("GET", "/contents/bookmarks", true, r -> favs(r.user.bookmarks));
        on("POST", "/contents/upvotes/all", true, r -> counts("upvotes", formInt(r.form(), "limit", 1200)));
        on("POST", "/contents/bookmarks/all", true, r -> counts("bookmarks", formInt(r.form(), "limit", 1200)));
        on("POST", "/image/save", true, r -> store(decode(need(r.form(), "image", "form field"))));
        on("POST", "/contents/submit", true, r -> {
            Map<String, String> f = r.form();
            String c = f.get("category_id") != null ? f.get("category_id") : need(f, "category", "form field");
            Hack h = contribute(r.user, need(f, "hack_type", "form field"), c, f.get("body"), urls(f.get("images") == null ? null : new JsonPrimitive(f.get("images"))),
                    Collections.<String>emptyList(), f.get("external_url"), f.get("author"), null);
            return new Res(201, null, null, obj("success", true, "_id", h.id, "hid", h.hid));
        });
        on("POST", "/contents/edit", true, r -> {
            Map<String, String> f = r.form();
            Hack h = hack(need(f, "hack_id", "form field"), r.user);
            if (!r.user.uid.equals(h.owner)) throw fail(403, "only the author can edit this hack");
            if ("true".equals(f.get("deleted"))) { hacks.remove(h.hid); return obj("success", true); }
            if (f.get("body") != null) h.text = f.get("body");
            if (f.get("category_id") != null) { JsonObject c = cat(f.get("category_id")); if (c == null) throw fail(400, "unknown category_id"); h.cid = str(c, "cid"); }
            if (f.get("external_url") != null) h.linkUrl = f.get("external_url");
            h.updatedAt = now();
            return obj("success", true);
        });
        on("GET", "/tags/all", true, r -> GSON.toJsonTree(tags.values()));
        on("GET", "/report/reasons", true, r -> GSON.toJsonTree(reasons));
        on("POST", "/report/hack", true, r -> report(r.user, r.form()));
        on("GET", "/contents/special/day", true, r -> {
            Hack h = today();
            return list(retroBanner(h, h.images.isEmpty() ? "/v2/files/img/day-" + h.hid + ".png" : h.images.get(0), r.base));
        });
        on("GET", "/contents/special/banner", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : banners) if (hacks.containsKey(str(b, "hid"))) a.add(retroBanner(hacks.get(str(b, "hid")), str(b, "image"), r.base));
            return a;
        });
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        int code = 200; String type = "application/json; charset=utf-8"; byte[] out;
        try {
            String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
            Object res = null; boolean seen = false;
            for (Route rt : routes) {
                Matcher m = rt.p.matcher(path);
                if (!m.matches()) continue;
                seen = true;
                if (!rt.method.equals(method)) continue;
                Req r = new Req();
                r.g = new String[m.groupCount()];
                for (int i = 0; i < r.g.length; i++) r.g[i] = URLDecoder.decode(m.group(i + 1).replace("+", "%2B"), "UTF-8");
                r.q = parseQuery(ex.getRequestURI().getRawQuery());
                r.body = readAll(ex.getRequestBody());
                r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                String host = ex.getRequestHeaders().getFirst("Host");
                r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
                synchronized (this) {
                    if (rt.auth) r.user = auth(ex);
                    res = rt.h.run(r);
                    if (res instanceof Res && ((Res) res).json != null) res = new Res(((Res) res).code, null, null, abs(((Res) res).json, r.base));
                    else if (res instanceof JsonElement) res = abs((JsonElement) res, r.base);
                }
                break;
            }
            if (res == null) throw seen ? fail(405, "method not allowed") : fail(404, "no such endpoint");
            if (res instanceof JsonElement) res = new Res(200, null, null, (JsonElement) res);
            Res x = (Res) res;
            code = x.code;
            if (x.json != null) out = GSON.toJson(x.json).getBytes(StandardCharsets.UTF_8);
            else { out = x.bytes; type = x.type; }
        } catch (Fail f) {
            code = f.code; out = error(code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500; out = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] error(int code, String msg) {
        String reason;
        switch (code) {
            case 400: reason = "Bad Request"; break;
            case 401: reason = "Unauthorized"; break;
            case 403: reason = "Forbidden"; break;
            case 404: reason = "Not Found"; break;
            case 405: reason = "Method Not Allowed"; break;
            case 413: reason = "Payload Too Large"; break;
            default: reason = "Internal Server Error";
        }
        return GSON.toJson(obj("success", false, "status", code, "error", reason, "message", msg)).getBytes(StandardCharsets.UTF_8);
    }

    private User auth(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("x-api-key");
        if (t == null || t.trim().isEmpty()) t = ex.getRequestHeaders().getFirst("x-access-token");
        if (t == null || t.trim().isEmpty()) throw fail(401, "missing x-api-key header");
        String uid = tokens.get(t.trim());
        if (uid == null || !users.containsKey(uid)) throw fail(401, "invalid token");
        return users.get(uid);
    }

    // ------------------------------------------------------------------ domain helpers

    private User newUser() {
        User u = new User();
        u.uid = hex(UUID.randomUUID().toString()).substring(0, 12);
        u.id = oid("user" + u.uid); u.createdAt = u.updatedAt = now(); u.username = "guest-" + u.uid.substring(0, 6);
        users.put(u.uid, u);
        return u;
    }

    private String issueToken(User u) {
        String t = hex(UUID.randomUUID() + ":" + u.uid + ":" + System.nanoTime());
        tokens.put(t, u.uid);
        return t;
    }

    /** Moves bookmarks, upvotes and contributions of one user to another without counting a hack twice. */
    private void merge(User from, User to) {
        for (String hid : from.bookmarks) if (!to.bookmarks.add(hid) && hacks.containsKey(hid)) hacks.get(hid).bookmarks--;
        for (String hid : from.upvotes) if (!to.upvotes.add(hid) && hacks.containsKey(hid)) hacks.get(hid).upvotes--;
        from.bookmarks.clear(); from.upvotes.clear();
        for (Hack h : hacks.values()) if (from.uid.equals(h.owner)) h.owner = to.uid;
        if (to.interests.isEmpty()) to.interests = from.interests;
    }

    private JsonObject details(User u) {
        return obj("_id", u.id, "bookmarks", new ArrayList<>(u.bookmarks), "country", null, "createdAt", u.createdAt, "dp", u.dp,
                "email", u.email, "fcmToken", u.fcmToken, "fid", null, "fullname", u.fullname, "gender", null, "gid", u.gid,
                "interests", u.interests, "permissions", Collections.singletonList("user"), "phone", null, "random", point(u.random),
                "uid", u.uid, "updatedAt", u.updatedAt, "upvotes", new ArrayList<>(u.upvotes), "username", u.username, "verified", u.gid != null);
    }

    private JsonObject normal(User u) { return obj("success", true, "details", details(u)); }

    private JsonObject oldUser(User u) {
        return obj("_id", u.uid, "email", u.email, "name", u.fullname != null ? u.fullname : u.username, "ftoken", u.fcmToken);
    }

    /** Published hacks. */
    private java.util.stream.Stream<Hack> live() { return hacks.values().stream().filter(h -> h.approved); }

    private static List<Hack> newest(java.util.stream.Stream<Hack> s) {
        return s.sorted(Comparator.comparing((Hack h) -> h.createdAt).reversed()).collect(Collectors.toList());
    }

    private static List<Hack> top(java.util.stream.Stream<Hack> s, int n) {
        return s.sorted(Comparator.comparingInt(Hack::score).reversed()).limit(n).collect(Collectors.toList());
    }

    private List<Hack> random(int limit, boolean slow) {
        List<Hack> l = live().filter(h -> !slow || !(h.type.equals("HCK_VID") || h.type.equals("HCK_MUL"))).collect(Collectors.toList());
        Collections.shuffle(l);
        return l.subList(0, Math.min(limit, l.size()));
    }

    private static int shared(Hack a, Hack b) { return (int) a.tids.stream().filter(b.tids::contains).count(); }

    /** A published hack, or the caller's own contribution, by hid or _id; 404 otherwise. */
    private Hack hack(String id, User viewer) {
        Hack h = hacks.get(id);
        if (h == null) h = hacks.values().stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (h == null || !(h.approved || viewer != null && viewer.uid.equals(h.owner))) throw fail(404, "no hack with id '" + id + "'");
        return h;
    }

    /** The hack of the day: one of the seed's candidates, changing daily. */
    private Hack today() {
        List<Hack> l = live().filter(h -> h.hotd).collect(Collectors.toList());
        if (l.isEmpty()) l = live().collect(Collectors.toList());
        return l.get((int) (LocalDate.now(ZoneOffset.UTC).toEpochDay() % l.size()));
    }

    private JsonObject cat(String idOrName) {
        if (idOrName == null) return null;
        for (JsonObject c : cats.values()) if (str(c, "cid").equals(idOrName.trim()) || str(c, "name").equalsIgnoreCase(idOrName.trim())) return c;
        return null;
    }

    private String catName(String cid) { return str(cats.get(cid), "name"); }

    /** Bookmarked or upvoted hacks, newest first. */
    private List<Hack> marked(Set<String> hids) {
        List<Hack> l = new ArrayList<>();
        for (String hid : hids) if (hacks.containsKey(hid)) l.add(0, hacks.get(hid));
        return l;
    }

    /** Reads {"key":[{"hid":...,"action"?:...}, ...]} (or plain hid strings); 400 if missing, 404 for an unknown hack. */
    private Map<Hack, String> entries(JsonObject b, String key, User u) {
        if (!b.has(key) || !b.get(key).isJsonArray() || b.getAsJsonArray(key).size() == 0) throw fail(400, key + " must be a non-empty array of {\"hid\": ...}");
        Map<Hack, String> out = new LinkedHashMap<>();
        for (JsonElement e : b.getAsJsonArray(key)) {
            String id = e.isJsonPrimitive() ? e.getAsString() : null, act = null;
            if (e.isJsonObject()) {
                for (String k : new String[]{"hid", "hackId", "hack_id", "_id", "id"}) if (id == null) id = str(e, k);
                act = str(e, "action");
            }
            if (id == null) throw fail(400, "each entry of " + key + " needs a hid");
            out.put(hack(id, u), act);
        }
        return out;
    }

    private Res report(User u, Map<String, String> f) {
        Hack h = hack(need(f, "hack_id", "form field"), u);
        String rid = need(f, "report_id", "form field"), action = f.getOrDefault("action", "add");
        JsonObject reason = reasons.stream().filter(x -> str(x, "_id").equals(rid)).findFirst().orElseThrow(() -> fail(400, "unknown report_id '" + rid + "'"));
        reports.removeIf(x -> str(x, "hack_id").equals(h.hid) && str(x, "user_id").equals(u.uid));
        if (action.equals("remove")) { h.reporters.remove(u.uid); return new Res(200, null, null, obj("success", true)); }
        if (!action.equals("add")) throw fail(400, "action must be 'add' or 'remove'");
        JsonObject rec = obj("_id", oid("report" + h.hid + u.uid), "hack_id", h.hid, "report_id", rid, "reason", str(reason, "title"),
                "description", f.get("description"), "user_id", u.uid, "createdAt", now());
        reports.add(rec);
        h.reporters.add(u.uid);
        return new Res(201, null, null, obj("success", true, "details", rec));
    }

    private Hack contribute(User u, String type, String c, String text, List<String> imgs, List<String> vids, String link, String name, String gid) {
        JsonObject cat = cat(c);
        if (cat == null) throw fail(400, "unknown category_id '" + c + "'");
        if (!TYPES.contains(type)) throw fail(400, "hack_type must be one of " + TYPES);
        boolean imageType = type.equals("HCK_IMG") || type.equals("HCK_MUL");
        if (!imageType && (text == null || text.trim().isEmpty())) throw fail(400, "text is required for " + type);
        if ((imageType || type.equals("HCK_IMG_TXT")) && imgs.isEmpty()) throw fail(400, "images are required for " + type);
        if (type.equals("HCK_VID") && vids.isEmpty()) throw fail(400, "videos are required for HCK_VID");
        Hack h = new Hack();
        h.hid = "c" + (++contributions); h.id = oid("hack" + h.hid + u.uid); h.type = type; h.cid = str(cat, "cid");
        h.text = text == null ? "" : text.trim(); h.title = h.text.length() > 40 ? h.text.substring(0, 40) : h.text;
        h.images = imgs; h.video = vids.isEmpty() ? null : vids.get(0); h.linkUrl = link == null ? "" : link; h.linkName = h.linkUrl.isEmpty() ? "" : "Read more";
        // Nothing in this stub ever sets approved back to true, so a contribution stays pending
        // for good. It is reachable only through hack() by its owner and through the
        // owner-filtered lists, and never through live() or the lists built on it.
        h.status = PENDING; h.statusMessage = "Your hack is waiting for review."; h.approved = false; h.owner = u.uid;
        h.authorName = name != null && !name.isEmpty() ? name : u.fullname != null ? u.fullname : u.username;
        h.authorGid = gid != null && !gid.isEmpty() ? gid : u.gid != null ? u.gid : "";
        h.createdAt = h.updatedAt = now(); h.serial = hacks.size() + 1; h.random = Math.random();
        hacks.put(h.hid, h);
        return h;
    }

    /** Multipart upload: the first file part, or the first part; a text part holding base64 (or a data: URI, or a JSON string of either) is decoded. */
    private Res upload(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        if (r.body.length > MAX_UPLOAD) throw fail(413, "upload larger than " + MAX_UPLOAD + " bytes");
        if (ct.startsWith("image/")) return store(r.body);
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.startsWith("multipart/") || !m.find()) throw fail(400, "expected a multipart/form-data body");
        String s = new String(r.body, StandardCharsets.ISO_8859_1), d = "--" + m.group(1);
        String[] pick = null;
        for (int i = s.indexOf(d); i >= 0; ) {
            int start = i + d.length();
            if (s.startsWith("--", start)) break;
            int hEnd = s.indexOf("\r\n\r\n", start), next = hEnd < 0 ? -1 : s.indexOf("\r\n" + d, hEnd + 4);
            if (next < 0) break;
            String[] part = {s.substring(start, hEnd), s.substring(hEnd + 4, next)};
            if (pick == null || part[0].contains("filename=") && !pick[0].contains("filename=")) pick = part;
            i = next + 2;
        }
        if (pick == null || pick[1].isEmpty()) throw fail(400, "the multipart body has no file part");
        byte[] data = pick[1].getBytes(StandardCharsets.ISO_8859_1);
        if (!pick[0].contains("filename=") && !pick[0].toLowerCase(Locale.ROOT).contains("content-type: image/")) data = decode(new String(data, StandardCharsets.UTF_8));
        return store(data);
    }

    private static byte[] decode(String text) {
        String t = text.trim();
        try { if (t.startsWith("\"")) t = JsonParser.parseString(t).getAsString(); } catch (RuntimeException ignored) { }
        t = t.replaceFirst("^data:[^,]*,", "");
        try { byte[] b = Base64.getMimeDecoder().decode(t); if (b.length > 0) return b; } catch (IllegalArgumentException ignored) { }
        throw fail(400, "the upload is neither a file nor base64 data");
    }

    private Res store(byte[] data) {
        String type = sniff(data);
        if (!type.startsWith("image/")) throw fail(400, "the upload is not a PNG, JPEG, GIF or WebP image");
        String name = "upload-" + (++seq) + "." + type.substring(6);
        files.put(name, data);
        return new Res(201, null, null, obj("success", true, "url", "/v2/files/contribution/" + name));
    }

    static String sniff(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return "application/octet-stream";
    }

    /** A solid-colour PNG whose colour follows from the name. */
    private byte[] png(String name) throws IOException {
        byte[] b = pngs.get(name);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color(name)); g.fillRect(0, 0, 160, 120); g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        pngs.put(name, out.toByteArray());
        return out.toByteArray();
    }

    static Color color(String name) { return Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f); }

    // ------------------------------------------------------------------ rendering

    /** A hack in the shape of model/HackModel.kt. */
    private JsonObject render(Hack h) {
        JsonArray t = new JsonArray();
        for (String tid : h.tids) if (tags.containsKey(tid)) t.add(tags.get(tid));
        JsonObject c = cats.get(h.cid);
        return obj("_id", h.id, "approved", h.approved, "approvedOn", h.approved ? h.createdAt : null, "audience", new JsonObject(),
                "hackOfTheDay", h.approved && h == today(), "status", h.status, "statusMessage", h.statusMessage,
                "author", obj("_id", oid("author" + h.authorGid + h.authorName), "name", h.authorName, "gid", h.authorGid, "dp", null),
                "available", h.approved, "bookmarks", h.bookmarks, "category", obj("cid", h.cid, "name", str(c, "name")), "comments", new JsonArray(),
                "contentBody", Collections.singletonList(obj("_id", oid("content" + h.hid), "lang", "en", "text", h.text)),
                "createdAt", h.createdAt, "externalLink", obj("eid", oid("link" + h.hid), "name", h.linkName, "url", h.linkUrl),
                "flagged", h.reporters.size() >= 3, "hackType", h.type, "hid", h.hid, "images", urlObjs(h.images), "random", point(h.random),
                "shares", h.shares, "tags", t, "title", h.title, "topic", str(c, "topic"), "updatedAt", h.updatedAt, "upvotes", h.upvotes,
                "videos", urlObjs(h.video == null ? Collections.<String>emptyList() : Collections.singletonList(h.video)));
    }

    /** {"success":true,"count":n,"details":[hacks]}: HackPojo, FullSearch. */
    private JsonObject pojo(List<Hack> l) {
        JsonArray a = new JsonArray();
        for (Hack h : l) a.add(render(h));
        return obj("success", true, "count", a.size(), "details", a);
    }

    /** The older app ships the first 1349 hacks in its assets and asks for those after them ("last_updated2"). */
    static final int OLD_SERIAL_BASE = 1349;

    /** Hacks in the older API's shape (images, videos and tags are arrays of strings). */
    private JsonArray oldList(List<Hack> l, int limit, String base) {
        JsonArray a = new JsonArray();
        for (Hack h : l.subList(0, Math.min(limit, l.size()))) a.add(oldHack(h, base));
        return a;
    }

    private JsonObject oldHack(Hack h, String base) {
        List<String> imgs = h.images.stream().map(u -> absUrl(u, base)).collect(Collectors.toList());
        return obj("_id", h.id, "hid", h.hid, "serial_number", OLD_SERIAL_BASE + h.serial, "body", h.text, "author", h.authorName, "category", catName(h.cid),
                "category_id", h.cid, "hack_type", h.type, "images", imgs, "videos", h.video == null ? Collections.emptyList() : Collections.singletonList(h.video),
                "tags", h.tids.stream().map(tid -> str(tags.get(tid), "name")).collect(Collectors.toList()), "external_url", h.linkUrl, "approved", h.approved,
                "meta", obj("upvotes", h.upvotes, "bookmarks", h.bookmarks, "favorites", h.bookmarks, "edits", 0, "flagged", h.reporters.size(),
                        "created_at", h.createdAt, "updated_at", h.updatedAt));
    }

    /** Every published hack's id with one of its counts, for the older sync service. */
    private JsonArray counts(String key, int limit) {
        JsonArray a = new JsonArray();
        live().limit(limit).forEach(h -> a.add(obj("_id", h.id, key, key.equals("upvotes") ? h.upvotes : h.bookmarks)));
        return a;
    }

    private JsonArray favs(Set<String> hids) {
        JsonArray a = new JsonArray();
        for (Hack h : marked(hids)) a.add(obj("_id", h.id, "hack_id", h.id, "hid", h.hid));
        return a;
    }

    private JsonObject retroBanner(Hack h, String image, String base) {
        return obj("_id", oid("special" + h.hid), "hack_id", h.id, "ui", GSON.toJson(obj("image", absUrl(image, base), "title", h.title)),
                "hacks", Collections.singletonList(oldHack(h, base)));
    }

    static JsonArray urlObjs(List<String> urls) {
        JsonArray a = new JsonArray();
        for (String u : urls) a.add(obj("_id", oid("url" + u), "url", u));
        return a;
    }

    static JsonObject point(double x) { return obj("coordinates", Arrays.asList(x, 0), "type", "Point"); }

    /** URL lists as the app sends them: ["u"], [{"url":"u"}], a JSON string of those, or an org.json JSONArray run through Gson ({"values":[{"nameValuePairs":{"url":"u"}}]}). Blank URLs are dropped. */
    static List<String> urls(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[") || s.startsWith("{")) { try { return urls(JsonParser.parseString(s)); } catch (JsonParseException ignored) { } }
            for (String p : s.split("[},]")) if (!p.trim().isEmpty()) out.add(p.trim());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.addAll(urls(x));
        } else {
            JsonObject o = e.getAsJsonObject();
            for (String k : new String[]{"url", "values", "nameValuePairs"}) if (o.has(k)) out.addAll(urls(o.get(k)));
        }
        return out;
    }

    /** Copies a JSON tree, making every server-relative "/v2/..." string absolute. */
    static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonObject()) { JsonObject o = new JsonObject(); for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), abs(x.getValue(), base)); return o; }
        if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(abs(x, base)); return a; }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/v2/")) return new JsonPrimitive(base + e.getAsString());
        return e;
    }

    static String absUrl(String u, String base) { return u != null && u.startsWith("/v2/") ? base + u : u; }

    // ------------------------------------------------------------------ small utilities

    static Fail fail(int code, String msg) { return new Fail(code, msg); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(el(x)); return a; }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    static JsonArray list(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }

    static String str(JsonElement o, String k) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String need(JsonObject o, String k) {
        String v = str(o, k);
        if (v == null || v.trim().isEmpty()) throw fail(400, "field '" + k + "' is required");
        return v.trim();
    }

    static String need(Map<String, String> m, String k, String what) {
        String v = m.get(k);
        if (v == null || v.trim().isEmpty()) throw fail(400, what + " '" + k + "' is required");
        return v;
    }

    static int formInt(Map<String, String> f, String k, int def) {
        try { return f.get(k) == null ? def : Math.max(0, Integer.parseInt(f.get(k).trim())); } catch (NumberFormatException e) { throw fail(400, "'" + k + "' must be a number"); }
    }

    static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) l.add(x.getAsString());
        return l;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) { throw fail(400, "malformed query or form: " + p); }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0 && out.size() <= MAX_UPLOAD; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String now() { return ISO.format(Instant.now()); }

    static String hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    /** A stable 24-hex-digit id, like a database object id. */
    static String oid(String s) { return hex(s).substring(0, 24); }
}
