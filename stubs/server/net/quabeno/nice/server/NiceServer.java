// Stand-in for the app's backend (api.fitness.example), for tests and the start;
// an in-memory store seeded from stubs/server/seed.json. Not the real service.
package net.quabeno.nice.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class NiceServer {

    public static final String HOST = "https://api.fitness.example/";

    /** Parameters of one request: every value of every key; body and content type kept for other encodings. */
    public static final class Params {
        public final String path;
        public final String contentType;
        public final byte[] body;
        public final Map<String, List<String>> values = new LinkedHashMap<>();
        /** The file parts of a multipart body, by name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Params(String path, String contentType, byte[] body) {
            this.path = path;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        /** First value of name, or null. */
        public String param(String name) {
            List<String> v = values.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> params(String name) {
            return values.getOrDefault(name, Collections.emptyList());
        }

        public void add(String name, String value) {
            values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        void addForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** multipart/form-data: a part with a filename goes to files, any other to values. */
        void addMultipart() {
            String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find() || name.start() > head || !part.endsWith("\r\n")) continue;
                byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) files.put(name.group(1), data);
                else add(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /** One endpoint: returns the JSON body, {r_e (Integer), r_c (String, Map or List)}, or those under other keys. */
    interface Handler {
        Map<String, Object> handle(Params p);
    }

    static final Map<String, Handler> routes = new HashMap<>();

    /** What yes/digg can like, by its type: the item with that id, or null. Each area adds its types. */
    static final Map<String, java.util.function.Function<String, Map<String, Object>>> likeable = new HashMap<>();

    /** What yes/addComment can comment on, by its type: the item with that id, or null. Each area adds its types. */
    static final Map<String, java.util.function.Function<String, Map<String, Object>>> commentable = new HashMap<>();

    /** Paths that answer an HTML page (for a WebView) instead of JSON. */
    static final Map<String, java.util.function.Function<Params, String>> pages = new HashMap<>();

    // The store lives in System properties with JDK types only, so that copies of this class
    // loaded by different (Robolectric sandbox) class loaders share it with the one that serves.
    static final Map<String, Object> STORE = sharedStore();

    /** Every request: {"path": String, "params": Map<String, List<String>>}, oldest first. */
    public static final List<Map<String, Object>> LOG = list("requests");

    private static HttpServer server;
    private static final Random RANDOM = new Random();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    public static synchronized void start() {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        server = listen(Integer.getInteger("nice.server.port", 80), null, NiceServer::serve);
        WeiboServer.start();
    }

    /** Serves handler on 127.0.0.1:port, over TLS when tls is given; null when another instance already serves the port. */
    static HttpServer listen(int port, HttpsConfigurator tls, HttpHandler handler) {
        try {
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
            HttpServer s = tls == null ? HttpServer.create(address, 0) : HttpsServer.create(address, 0);
            if (tls != null) ((HttpsServer) s).setHttpsConfigurator(tls);
            s.createContext("/", handler);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "nice-server");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread inherits daemon status from the thread that starts it
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return s;
        } catch (BindException e) {
            // in use: another instance (this JVM or elsewhere) already serves this port
            if (String.valueOf(e.getMessage()).contains("denied")) {
                throw new IllegalStateException("no permission to bind port " + port, e);
            }
            return null;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("NiceServer on port " + Integer.getInteger("nice.server.port", 80));
        Thread.currentThread().join();
    }

    /** Parameters of every request made to path, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, List<String>>> requests(String path) {
        List<Map<String, List<String>>> out = new ArrayList<>();
        synchronized (STORE) {
            for (Map<String, Object> r : LOG) {
                if (path.equals(r.get("path"))) out.add((Map<String, List<String>>) r.get("params"));
            }
        }
        return out;
    }

    /** The query string of the last request made to path (null when it had none). */
    public static String lastQuery(String path) {
        return (String) last(path).get("query");
    }

    /** Whether the last request made to path came over HTTPS. */
    public static boolean lastOverHttps(String path) {
        return (Boolean) last(path).get("https");
    }

    private static Map<String, Object> last(String path) {
        synchronized (STORE) {
            for (int i = LOG.size() - 1; i >= 0; i--) {
                if (path.equals(LOG.get(i).get("path"))) return LOG.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /** The last SMS code made for phone, or null. */
    public static String smsCode(String phone) {
        synchronized (STORE) {
            return codes().get(phone);
        }
    }

    // ---- endpoints ----

    static {
        routes.put("/yes/yesGetTelephoneCode", p -> {
            String phone = p.param("telephone");
            if (phone == null || !phone.matches("1\\d{10}")) return reply(1, "手机号码格式不正确");
            if (userByPhone(phone) != null) return reply(2, "该手机号已注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes().put(phone, code);
            System.out.println("[sms] " + phone + " " + code);
            return reply(0, "验证码已发送");
        });
        routes.put("/yes/yesRegister", p -> {
            String phone = p.param("telephone");
            if (userByPhone(phone) != null) return reply(2, "该手机号已注册");
            String code = codes().get(phone);
            if (code == null || !code.equals(p.param("verification"))) return reply(3, "验证码错误");
            codes().remove(phone);
            return reply(0, brief(newUser(p)));
        });
        routes.put("/NewsApp/newFatReg", p -> {
            if (empty(p.param("telephone")) || empty(p.param("nickname")) || empty(p.param("pwd"))) {
                return reply(1, "请填写完整的信息");
            }
            if (userByPhone(p.param("telephone")) != null) return reply(2, "该手机号已注册");
            return reply(0, brief(newUser(p)));
        });
        routes.put("/NewsApp/newFatWj", p -> {
            Map<String, Object> survey = new LinkedHashMap<>();
            survey.put("type", p.param("type"));
            survey.put("uid", p.param("uid"));
            survey.put("content", p.param("content"));
            list("surveys").add(survey);
            return reply(0, "提交成功");
        });
        routes.put("/yes/yesLogin", p -> {
            Map<String, Object> u = userByPhone(p.param("telephone"));
            if (u == null || !String.valueOf(u.get("pwd")).equals(p.param("pwd"))) return reply(1, "手机号或密码错误");
            return reply(0, brief(u));
        });
        routes.put("/yes/addFriends", p -> {
            String uid = p.param("uid");
            if (empty(uid)) return reply(1, "请先登录");
            String ids = p.param("friend_uids");
            for (String id : (ids == null ? "" : ids).split(",")) {
                id = id.trim();
                if (userByUid(id) != null && !id.equals(uid)) following(uid).add(id);
            }
            return reply(200000, "添加成功");
        });
        routes.put("/yes/yesSendMood", p -> {
            if (empty(p.param("uid")) || empty(p.param("content"))) return reply(1, "内容不能为空");
            List<Map<String, Object>> moods = list("moods");
            Map<String, Object> mood = new LinkedHashMap<>();
            mood.put("mood_id", String.valueOf(moods.size() + 1));
            mood.put("uid", p.param("uid"));
            mood.put("content", p.param("content"));
            mood.put("time", now());
            moods.add(mood);
            return reply(0, "发表成功");
        });
        routes.put("/yes/digg", p -> {
            String uid = p.param("uid");
            if (empty(uid)) return reply(1, "请先登录");
            java.util.function.Function<String, Map<String, Object>> find = likeable.get(p.param("type"));
            if (find == null) return reply(3, "不支持的类型");
            Map<String, Object> item = find.apply(p.param("item_id"));
            if (item == null) return reply(2, "内容不存在");
            List<String> diggs = diggs(item);
            if (diggs.contains(uid)) return reply(200000, "你已经赞过了");
            diggs.add(uid);
            return reply(200000, "点赞成功");
        });
        // a comment on any item whose type an area registers in commentable
        routes.put("/yes/addComment", p -> {
            String uid = p.param("uid");
            if (empty(uid)) return reply(1, "请先登录");
            if (empty(p.param("content"))) return reply(4, "评论内容不能为空");
            java.util.function.Function<String, Map<String, Object>> find = commentable.get(p.param("type"));
            if (find == null) return reply(3, "不支持的类型");
            if (find.apply(p.param("item_id")) == null) return reply(2, "内容不存在");
            List<Map<String, Object>> comments = list("comments");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("comment_id", String.valueOf(comments.size() + 1));
            c.put("type", p.param("type"));
            c.put("item_id", p.param("item_id"));
            c.put("user_id", uid);
            c.put("content", p.param("content"));
            c.put("time", now());
            comments.add(c);
            return reply(200000, "评论成功");
        });
        OrderRoutes.register();
        RecordRoutes.register();
        QuestionRoutes.register();
        AccountRoutes.register();
        MoodRoutes.register();
        EnjoyRoutes.register();
        FriendRoutes.register();
        PkRoutes.register();
        StoreRoutes.register();
        FoodRoutes.register();
        SportRoutes.register();
        MyYesRoutes.register();
        ProfileRoutes.register();
    }

    // ---- plumbing ----

    static Map<String, Object> reply(int code, Object content) {
        return reply("r_e", code, "r_c", content);
    }

    /** A reply under other keys than r_e and r_c, e.g. {"code": 999, "data": ...}. */
    static Map<String, Object> reply(String codeKey, int code, String contentKey, Object content) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put(codeKey, code);
        body.put(contentKey, content);
        return body;
    }

    /** The time a mood, comment or question is stored with. */
    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    /** "yyyy-M-d" (zero-padded or not), or null. */
    static LocalDate day(String date) {
        try {
            return LocalDate.parse(String.valueOf(date).trim(), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Page n (1-based, as sent; 1 when absent or not a number) of all, size items a page. */
    static <T> List<T> page(List<T> all, String n, int size) {
        int page = n != null && n.matches("\\d+") ? Math.max(1, Integer.parseInt(n)) : 1;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Params p = new Params(path, type, ex.getRequestBody().readAllBytes());
            p.addForm(ex.getRequestURI().getRawQuery());
            if (p.contentType.startsWith("application/x-www-form-urlencoded")) {
                p.addForm(new String(p.body, StandardCharsets.UTF_8));
            } else if (p.contentType.startsWith("multipart/form-data")) {
                p.addMultipart();
            }
            log(p, ex.getRequestURI().getRawQuery(), ex instanceof HttpsExchange);
            byte[] upload;
            synchronized (STORE) {
                upload = uploads().get(path);
            }
            if (upload != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", upload);
                return;
            }
            if (path.startsWith("/pic/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (pages.containsKey(path)) {
                String html;
                synchronized (STORE) {
                    html = pages.get(path).apply(p);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(path);
            Map<String, Object> body;
            synchronized (STORE) {
                body = h == null ? reply(404, "未知接口") : h.handle(p);
            }
            send(ex, h == null ? 404 : 200, "application/json; charset=utf-8",
                    JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void log(Params p, String query, boolean https) {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        p.values.forEach((k, v) -> copy.put(k, new ArrayList<>(v)));
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("path", p.path);
        entry.put("params", copy);
        entry.put("query", query);
        entry.put("https", https);
        synchronized (STORE) {
            LOG.add(entry);
        }
    }

    /** A 64x64 placeholder in a colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- store ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sharedStore() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent("nice.server.store", k -> seed());
    }

    /** Each top-level kind of seed.json becomes a list of maps in the store. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed() {
        Map<String, Object> store = new HashMap<>();
        String file = System.getProperty("nice.seed", "stubs/server/seed.json");
        try {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String kind : seed.keySet()) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Object o : seed.getJSONArray(kind)) items.add(new LinkedHashMap<>((Map<String, Object>) o));
                store.put(kind, items);
            }
        } catch (IOException e) {
            System.err.println("[NiceServer] no seed at " + file + ": " + e);
        }
        store.putIfAbsent("users", new ArrayList<>());
        for (Map<String, Object> u : (List<Map<String, Object>>) store.get("users")) {
            u.putIfAbsent("head_pic", headPic(u.get("uid")));
        }
        return store;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String kind) {
        return (List<Map<String, Object>>) STORE.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Files the app uploaded, served back at their path. */
    @SuppressWarnings("unchecked")
    static Map<String, byte[]> uploads() {
        return (Map<String, byte[]>) STORE.computeIfAbsent("uploads", k -> new HashMap<String, byte[]>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> codes() {
        return (Map<String, String>) STORE.computeIfAbsent("codes", k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    static Set<String> following(String uid) {
        Map<String, Set<String>> follows =
                (Map<String, Set<String>>) STORE.computeIfAbsent("follows", k -> new HashMap<String, Set<String>>());
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** The uids that liked an item (a question, mood, comment, joke ...). */
    @SuppressWarnings("unchecked")
    static List<String> diggs(Map<String, Object> item) {
        return (List<String>) item.computeIfAbsent("diggs", k -> new ArrayList<String>());
    }

    /** A number kept as text under key; 0 when absent. */
    static double number(Map<String, Object> m, String key) {
        return Double.parseDouble(String.valueOf(m.getOrDefault(key, "0")));
    }

    /** Counts one more view of an item (an article, joke or question). */
    static void viewed(Map<String, Object> item) {
        item.put("view_num", Integer.parseInt(String.valueOf(item.getOrDefault("view_num", 0))) + 1);
    }

    /** The comments on an item of a type, oldest first, with the commenter and the likes as uid sees them. */
    static List<Map<String, Object>> comments(String type, String itemId, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list("comments")) {
            if (!type.equals(c.get("type")) || !String.valueOf(itemId).equals(c.get("item_id"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.remove("diggs");
            Map<String, Object> user = userByUid((String) c.get("user_id"));
            m.put("nickname", user == null ? "" : user.get("nickname"));
            m.put("head_pic", headPic(c.get("user_id")));
            m.put("digg_num", diggs(c).size());
            m.put("digg_status", diggs(c).contains(uid) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> users() {
        return list("users");
    }

    /** The first item of kind whose key holds id, or null. */
    static Map<String, Object> find(String kind, String key, String id) {
        for (Map<String, Object> m : list(kind)) {
            if (id != null && id.equals(m.get(key))) return m;
        }
        return null;
    }

    static Map<String, Object> userByPhone(String phone) {
        return find("users", "telephone", phone);
    }

    static Map<String, Object> userByUid(String uid) {
        return find("users", "uid", uid);
    }

    /** One more than the largest number under key in items, 1 when there are none. */
    static String nextId(List<Map<String, Object>> items, String key) {
        int max = items.stream().mapToInt(m -> Integer.parseInt(String.valueOf(m.get(key)))).max().orElse(0);
        return String.valueOf(max + 1);
    }

    static String headPic(Object uid) {
        return HOST + "pic/" + uid + ".png";
    }

    /** Stores a user made of the request's fields (not sign/verification). */
    static Map<String, Object> newUser(Params p) {
        Map<String, Object> u = new LinkedHashMap<>();
        p.values.forEach((k, v) -> {
            if (!k.equals("sign") && !k.equals("verification") && !v.isEmpty()) u.put(k, v.get(0));
        });
        String uid = nextId(users(), "uid");
        u.put("uid", uid);
        u.put("head_pic", headPic(uid));
        u.put("declaration", "");
        u.put("coor_x", u.getOrDefault("longitude", ""));
        u.put("coor_y", u.getOrDefault("latitude", ""));
        users().add(u);
        return u;
    }

    /** The r_c of a login or registration. */
    static Map<String, Object> brief(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"uid", "nickname", "head_pic", "declaration"}) m.put(k, u.getOrDefault(k, ""));
        return m;
    }
}
