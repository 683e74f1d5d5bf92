// Stand-in for Instagram's servers (login page, story feed API and post JSON), for local runs and
// tests only: Instagram can't be reached there. Every answer is computed from a plain data file
// (see sample.txt). Run: java stubs/instagram/InstagramStandIn.java <data file> <PKCS12 keystore>
// Serves https://127.0.0.1:443 for i.instagram.com and www.instagram.com (mapped by a hosts file).

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.InputStream;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.net.ssl.*;

public class InstagramStandIn {
    record Account(String pk, String username, String password, String pic, String fullName) {}
    record Item(boolean video, String file) {}

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String CDN = "https://scontent.cdninstagram.com";
    private static final Pattern REEL = Pattern.compile("/api/v1/feed/user/([^/]+)/reel_media/");
    private static final Pattern POST = Pattern.compile("/p/([^/]+)/");
    private static final String FORM = "<form method=\"post\" action=\"/accounts/login/\">"
            + "<input name=\"username\"> <input name=\"password\" type=\"password\">"
            + " <button type=\"submit\">Log in</button></form>";

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<String>> follows = new HashMap<>();
    private final Map<String, List<Item>> stories = new HashMap<>();
    private final Map<String, List<Item>> posts = new HashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> pk
    private final SecureRandom random = new SecureRandom();

    InstagramStandIn(Path dataFile) throws Exception {
        int n = 0;
        for (String raw : Files.readAllLines(dataFile, UTF_8)) {
            n++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\s+", line.startsWith("account") ? 6 : -1);
            boolean ok = switch (f[0]) {
                case "account" -> f.length == 6 && f[1].matches("\\d+")
                        && accounts.putIfAbsent(f[1], new Account(f[1], f[2], f[3], f[4], f[5])) == null;
                case "follow" -> f.length == 3 && follows.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
                case "story" -> f.length == 4
                        && stories.computeIfAbsent(f[1], k -> new ArrayList<>()).addAll(items(f, 2));
                case "post" -> f.length >= 4 && f.length % 2 == 0 && posts.putIfAbsent(f[1], items(f, 2)) == null;
                default -> false;
            };
            if (!ok) throw new IllegalArgumentException(dataFile + ":" + n + ": bad line: " + line);
        }
    }

    private static List<Item> items(String[] f, int from) {
        List<Item> list = new ArrayList<>();
        for (int i = from; i + 1 < f.length; i += 2) {
            if (!f[i].equals("image") && !f[i].equals("video"))
                throw new IllegalArgumentException("bad kind " + f[i] + " in: " + String.join(" ", f));
            list.add(new Item(f[i].equals("video"), f[i + 1]));
        }
        return list;
    }

    public static HttpsServer start(String dataFile, String keystore) throws Exception {
        InstagramStandIn app = new InstagramStandIn(Path.of(dataFile));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(keystore))) { ks.load(in, PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // daemon workers, so they never keep a test JVM alive after server.stop(0)
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", app::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/instagram/InstagramStandIn.java <data file> <PKCS12 keystore>");
            System.exit(2);
        }
        start(args[0], args[1]);
        System.out.println("Instagram stand-in listening on https://127.0.0.1:443");
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String user = loggedIn(ex);
            Matcher reel = REEL.matcher(path), post = POST.matcher(path);
            if (path.equals("/accounts/login/") && method.equals("POST")) {
                login(ex);
            } else if (path.equals("/accounts/login/") && method.equals("GET")) {
                send(ex, 200, "text/html", "<html><body><h1>Instagram stand-in</h1>" + FORM + "</body></html>");
            } else if (!method.equals("GET")) {
                send(ex, 404, "text/plain", "Not Found");
            } else if ((path.equals("/api/v1/feed/reels_tray/") || reel.matches()) && user == null) {
                send(ex, 403, "application/json", new Json().open('{')
                        .field("message", "login_required").field("status", "fail").close('}').toString());
            } else if (path.equals("/api/v1/feed/reels_tray/")) {
                Json j = new Json().open('{').key("tray").open('[');
                for (String pk : follows.getOrDefault(user, List.of())) {
                    Account a = accounts.get(pk);
                    if (a == null || stories.getOrDefault(pk, List.of()).isEmpty()) continue;
                    j.open('{').key("user").open('{').field("pk", Long.valueOf(a.pk())).field("username", a.username())
                            .field("full_name", a.fullName()).field("profile_pic_url", a.pic()).close('}').close('}');
                }
                send(ex, 200, "application/json", j.close(']').close('}').toString());
            } else if (reel.matches() && accounts.containsKey(reel.group(1))) {
                Json j = new Json().open('{').key("items").open('[');
                List<Item> items = stories.getOrDefault(reel.group(1), List.of());
                for (int i = 0; i < items.size(); i++) storyItem(j, (i + 1) + "_" + reel.group(1), items.get(i));
                send(ex, 200, "application/json", j.close(']').close('}').toString());
            } else if (post.matches() && user != null && posts.containsKey(post.group(1))) {
                String code = post.group(1);
                List<Item> items = posts.get(code);
                Json j = new Json().open('{').key("graphql").open('{').key("shortcode_media").open('{');
                postFields(j, code, items.get(0));
                if (items.size() > 1) {
                    j.key("edge_sidecar_to_children").open('{').key("edges").open('[');
                    for (Item it : items) postFields(j.open('{').key("node").open('{'), code, it).close('}').close('}');
                    j.close(']').close('}');
                }
                send(ex, 200, "application/json", j.close('}').close('}').close('}').toString());
            } else {
                send(ex, 404, "text/plain", "Not Found");
            }
        } catch (Exception e) {
            System.out.println("error: " + e);
            try { send(ex, 500, "text/plain", "Internal Server Error"); } catch (Exception ignored) { }
        }
    }

    /**
     * This stub logs in from plain username and password form fields and checks no CSRF token,
     * unlike Instagram, whose web login wants a csrftoken cookie matching an X-CSRFToken header
     * and answers 403 without one.
     */
    private void login(HttpExchange ex) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        for (Account a : accounts.values()) {
            if (a.username().equals(form.get("username")) && a.password().equals(form.get("password"))) {
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                String token = HexFormat.of().formatHex(bytes);
                sessions.put(token, a.pk());
                ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + token + "; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + a.pk() + "; Path=/");
                send(ex, 200, "text/html", "<html><body><p>Logged in.</p></body></html>");
                return;
            }
        }
        send(ex, 403, "text/html", "<html><body><p>Wrong username or password.</p>" + FORM + "</body></html>");
    }

    /** The logged-in pk, or null: Cookie holds ds_user_id and a sessionid remembered for that pk. */
    private String loggedIn(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2) cookies.put(kv[0].trim(), kv[1].trim());
            }
        String pk = cookies.get("ds_user_id"), token = cookies.get("sessionid");
        return pk != null && token != null && pk.equals(sessions.get(token)) ? pk : null;
    }

    private static String imageUrl(String file, int w, int h) {
        return CDN + "/v/t51.2885-15/s" + w + "x" + h + "/" + file
                + "?stp=dst-jpg&_nc_ht=scontent.cdninstagram.com&_nc_cat=1";
    }

    private static String videoUrl(String file) {
        return CDN + "/o1/v/t16/f1/" + file + "?efg=vts&_nc_ht=scontent.cdninstagram.com";
    }

    /** The picture shown for an item: the image itself, or a video's thumbnail (.mp4 -> .jpg). */
    private static String picture(Item it) {
        return !it.video() ? it.file() : it.file().replaceFirst("(\\.mp4)?$", ".jpg");
    }

    private static void storyItem(Json j, String id, Item it) {
        j.open('{').field("id", id).key("image_versions2").open('{').key("candidates").open('[');
        for (int[] s : new int[][] {{1080, 1920}, {640, 1136}, {320, 568}})
            j.open('{').field("url", imageUrl(picture(it), s[0], s[1]))
                    .field("width", s[0]).field("height", s[1]).close('}');
        j.close(']').close('}');
        if (it.video()) j.key("video_versions").open('[').open('{').field("url", videoUrl(it.file()))
                .field("width", 1080).field("height", 1920).field("type", 101).close('}').close(']');
        j.close('}');
    }

    private static Json postFields(Json j, String code, Item it) {
        j.field("shortcode", code).field("is_video", it.video()).field("display_url", imageUrl(picture(it), 1080, 1080))
                .key("display_resources").open('[');
        for (int s : new int[] {640, 750, 1080})
            j.open('{').field("src", imageUrl(picture(it), s, s))
                    .field("config_width", s).field("config_height", s).close('}');
        j.close(']');
        return it.video() ? j.field("video_url", videoUrl(it.file())) : j;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + status);
    }

    /** Minimal JSON writer: inserts commas itself and escapes strings. */
    static final class Json {
        private final StringBuilder sb = new StringBuilder();
        private boolean first = true;

        Json open(char c) { comma(); sb.append(c); first = true; return this; }
        Json close(char c) { sb.append(c); first = false; return this; }
        Json key(String k) { comma(); string(k); sb.append(':'); first = true; return this; }
        Json field(String k, Object v) { // strings are quoted and escaped, numbers and booleans written as is
            key(k);
            if (v instanceof String s) string(s); else sb.append(v);
            first = false;
            return this;
        }
        private void comma() { if (!first) sb.append(','); }
        private void string(String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        @Override public String toString() { return sb.toString(); }
    }
}
