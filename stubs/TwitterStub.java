/*
 * TwitterStub: a stand-in for the Twitter REST API v1 and for the app's update server, for local
 * runs and tests. It is not part of the app and not the real service: a small working server that
 * keeps users, statuses, direct messages and follows in memory, seeded from a data file.
 *
 *   java stubs/TwitterStub.java <port> stubs/data.txt          (JDK 17+, JDK classes only)
 *
 * - Listens on 127.0.0.1:<port> (0 picks a free port; the first output line names it).
 * - Proxy mode: the app sends every request to http://127.0.0.1:<port>/ and names the real URL in
 *   the "proxyto" header; routing and the OAuth base string use that URL. Without the header the
 *   request path and Host are used. An optional "/1" API version prefix is ignored.
 * - OAuth 1.0 HMAC-SHA1 is checked: consumer YOUR_CONSUMER_KEY / YOUR_CONSUMER_SECRET, a known
 *   token, and the signature over method, normalised URL and all parameters (query, form body,
 *   oauth_*). Nonces and timestamps are not checked. Otherwise 401.
 * - xAuth: POST /oauth/access_token (x_auth_mode=client_auth, x_auth_username = screen name,
 *   x_auth_password), signed with an empty token secret. Each user has one fixed token:
 *   oauth_token "<id>-<screen_name>", secret "<screen_name>-secret".
 * - Avatars (no OAuth): /profile_images/<id>/avatar.png, a 48x48 PNG drawn here.
 * - Update server (no OAuth): /TwitterUpdater/midletUpdate.htm replies XML for the current mode.
 * - Control (no OAuth): GET /_control?update=no_update|message|yes_update|blocking sets the update
 *   reply; GET /_control?reset=1 reloads the data file and sets the update reply back to no_update.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps all data in memory, so new statuses, messages and follows last only until the process ends
 * or a reset reloads the seed file, where Twitter keeps them. handle and load are synchronized, so
 * requests are served one at a time. route answers only the endpoints named in its switch and
 * gives 404 for every other API path, where Twitter v1 offered many more.
 */
public class TwitterStub {
    static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY", CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
    /**
     * Cursor pages hold two users here, far fewer than Twitter put on each page, and the cursors
     * are plain list offsets rather than Twitter's opaque values.
     */
    static final int CURSOR_PAGE = 2, MAX_TEXT = 140;
    static final String UPDATER_PATH = "/TwitterUpdater/midletUpdate.htm";
    static final String DOWNLOAD_URL = "http://updater.example/mTweet.jad";
    static final DateTimeFormatter CREATED_AT =
            DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss '+0000' yyyy", Locale.US).withZone(ZoneOffset.UTC);
    static final DateTimeFormatter SEED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern ID_ROUTE = Pattern.compile("(/(?:statuses|friendships)/(?:destroy|retweet|create))/([^/]+)\\.json");
    static final Pattern AVATAR = Pattern.compile("/profile_images/(\\d+)/avatar\\.png");
    static final Object OMIT = new Object();

    record User(long id, String screenName, String password, String name, String location, String description) {
        String token() { return id + "-" + screenName; }
        String tokenSecret() { return screenName + "-secret"; }
        /**
         * The creation time is computed from the id, not stored: a fixed instant plus id mod 1000
         * days, so id 1005 and id 5 both get that instant plus 5 days.
         */
        Instant created() { return Instant.parse("2011-03-01T12:00:00Z").plusSeconds(86400L * (id % 1000)); }
    }

    /** A status (to == null) or a direct message. */
    record Post(long id, User user, User to, Instant at, String text, Post retweetOf) {}

    record Reply(int code, String type, byte[] body) {}

    /** Marks text that is already JSON. */
    record Raw(String json) {}

    final Path dataFile;
    final Map<Long, User> users = new LinkedHashMap<>();
    final List<Post> statuses = new ArrayList<>(), messages = new ArrayList<>();
    final List<User[]> follows = new ArrayList<>(); // {follower, followed}, newest first
    final Map<Long, byte[]> avatars = new HashMap<>();
    String updateMode = "no_update";
    long nextId;

    TwitterStub(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/TwitterStub.java <port> <data file>");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        TwitterStub stub = new TwitterStub(Path.of(args[1]));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0])), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("TwitterStub listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    // ---- seed data ----

    synchronized void load() throws IOException {
        users.clear(); statuses.clear(); messages.clear(); follows.clear();
        Map<String, User> byName = new HashMap<>();
        nextId = 0;
        int n = 0;
        for (String line : Files.readAllLines(dataFile, UTF_8)) {
            n++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String kind = line.substring(0, Math.max(0, line.indexOf('|')));
            String[] f = line.split("\\|", switch (kind) { case "user" -> 7; case "follow" -> 3; case "status" -> 5; default -> 6; });
            try {
                switch (kind) {
                    case "user" -> {
                        User u = new User(Long.parseLong(f[1]), f[2], f[3], f[4], f[5], f[6]);
                        users.put(u.id(), u);
                        byName.put(u.screenName(), u);
                    }
                    case "follow" -> follows.add(new User[] {need(byName, f[1]), need(byName, f[2])});
                    case "status" -> statuses.add(new Post(Long.parseLong(f[1]), need(byName, f[2]), null, seedTime(f[3]), f[4], null));
                    case "dm" -> messages.add(new Post(Long.parseLong(f[1]), need(byName, f[2]), need(byName, f[3]), seedTime(f[4]), f[5], null));
                    default -> throw new IllegalArgumentException("unknown record " + kind);
                }
                if (kind.equals("status") || kind.equals("dm")) nextId = Math.max(nextId, Long.parseLong(f[1]));
            } catch (RuntimeException e) {
                throw new IOException(dataFile + ":" + n + ": " + e.getMessage(), e);
            }
        }
        statuses.sort((a, b) -> Long.compare(b.id(), a.id()));
        messages.sort((a, b) -> Long.compare(b.id(), a.id()));
        updateMode = "no_update";
    }

    static User need(Map<String, User> byName, String screenName) {
        User u = byName.get(screenName);
        if (u == null) throw new IllegalArgumentException("unknown user " + screenName);
        return u;
    }

    static Instant seedTime(String s) {
        return LocalDateTime.parse(s, SEED_TIME).toInstant(ZoneOffset.UTC);
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String proxyTo = ex.getRequestHeaders().getFirst("proxyto");
            URI target = proxyTo != null ? new URI(proxyTo.trim())
                    : new URI("http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath());
            List<String[]> params = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (proxyTo != null) parseForm(target.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")))
                parseForm(new String(body, UTF_8), params);
            path = target.getPath();
            reply = route(method, path, target, params, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (Exception e) {
            reply = error(400, e.toString(), path);
        }
        System.out.println(method + " " + path + " -> " + reply.code());
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        ex.close();
    }

    Reply route(String method, String path, URI target, List<String[]> pairs, String authorization) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String[] kv : pairs) p.put(kv[0], kv[1]);
        String route = path.startsWith("/1/") ? path.substring(2) : path;
        if (route.equals("/_control")) return control(p);
        if (route.equals(UPDATER_PATH)) return reply(200, "text/xml; charset=utf-8", updaterXml());
        Matcher m = AVATAR.matcher(route);
        if (m.matches() && method.equals("GET")) {
            User u = users.get(Long.parseLong(m.group(1)));
            return u == null ? error(404, "Not found", path) : new Reply(200, "image/png", avatar(u));
        }
        User me = null;
        String token = verify(method, target, pairs, authorization);
        if (token != null && !token.isEmpty()) me = users.values().stream().filter(u -> u.token().equals(token)).findFirst().orElse(null);
        if (route.equals("/oauth/access_token") && method.equals("POST")) {
            if (token == null) return reply(401, "text/plain; charset=utf-8", "Failed to validate oauth signature and token");
            return accessToken(p);
        }
        if (me == null) return error(401, "Could not authenticate you.", path);
        m = ID_ROUTE.matcher(route);
        if (m.matches()) { // ".../destroy/ID.json" is ".../destroy.json" with parameter id
            route = m.group(1) + ".json";
            p.put("id", URLDecoder.decode(m.group(2), UTF_8));
        }
        final User self = me;
        switch (method + " " + route) {
            case "GET /users/show.json": {
                User u = findUser(p, null);
                return u == null ? error(404, "Not found", path) : json(userJson(u, me, true));
            }
            case "GET /statuses/friends.json":
            case "GET /statuses/followers.json": {
                User u = findUser(p, me);
                if (u == null) return error(404, "Not found", path);
                return json(cursorPage(route.contains("friends") ? friends(u) : followers(u), p, me));
            }
            case "GET /statuses/home_timeline.json":
                return json(page(statuses.stream().filter(s -> s.user() == self || follows(self, s.user())).toList(), p, "count", s -> statusJson(s, self)));
            case "GET /statuses/user_timeline.json": {
                User u = findUser(p, me);
                if (u == null) return error(404, "Not found", path);
                return json(page(timeline(u), p, "count", s -> statusJson(s, self)));
            }
            case "GET /direct_messages.json":
                return json(page(messages.stream().filter(d -> d.to() == self).toList(), p, "count", d -> dmJson(d, self)));
            case "GET /direct_messages/sent.json":
                return json(page(messages.stream().filter(d -> d.user() == self).toList(), p, "count", d -> dmJson(d, self)));
            case "POST /statuses/update.json": {
                String bad = checkText(p.get("status"));
                if (bad != null) return error(403, bad, path);
                Post s = new Post(++nextId, me, null, now(), p.get("status"), null);
                statuses.add(0, s);
                return json(statusJson(s, me));
            }
            case "POST /statuses/destroy.json": {
                Post s = findStatus(p.get("id"));
                if (s == null) return error(404, "No status found with that ID.", path);
                if (s.user() != me) return error(403, "You may not delete another user's status.", path);
                statuses.remove(s);
                return json(statusJson(s, me));
            }
            case "POST /statuses/retweet.json": {
                Post s = findStatus(p.get("id"));
                if (s == null) return error(404, "No status found with that ID.", path);
                Post original = s.retweetOf() != null ? s.retweetOf() : s;
                if (original.user() == me || statuses.stream().anyMatch(r -> r.user() == self && r.retweetOf() == original))
                    return error(403, "sharing is not permissible for this status (Share validations failed)", path);
                Post r = new Post(++nextId, me, null, now(), "RT @" + original.user().screenName() + ": " + original.text(), original);
                statuses.add(0, r);
                return json(statusJson(r, me));
            }
            case "POST /friendships/create.json":
            case "POST /friendships/destroy.json": {
                User u = findUser(p, null);
                if (u == null) return error(404, "Not found", path);
                boolean create = route.contains("create");
                if (u == me || follows(me, u) == create)
                    return error(403, create ? "Could not follow user: " + u.screenName() + " is already on your list."
                            : "You are not friends with the specified user.", path);
                if (create) follows.add(0, new User[] {me, u});
                else follows.removeIf(f -> f[0] == self && f[1] == u);
                // The app reads this reply as a status, so it also carries a top-level "text".
                Post last = latest(u);
                // Twitter's own reply to friendships/create and destroy is the user object with no
                // top-level text.
                return json("{\"text\":" + quote(last == null ? "" : html(last.text())) + "," + userJson(u, me, true).substring(1));
            }
            case "POST /direct_messages/new.json": {
                User to = findUser(p, null);
                if (to == null) return error(404, "Not found", path);
                String bad = checkText(p.get("text"));
                if (bad != null) return error(403, bad, path);
                if (!follows(to, me)) return error(403, "You cannot send messages to users who are not following you.", path);
                Post d = new Post(++nextId, me, to, now(), p.get("text"), null);
                messages.add(0, d);
                return json(dmJson(d, me));
            }
            case "GET /users/search.json": {
                String q = p.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                List<User> found = q.isEmpty() ? List.of() : users.values().stream()
                        .filter(u -> u.screenName().toLowerCase(Locale.ROOT).contains(q) || u.name().toLowerCase(Locale.ROOT).contains(q)).toList();
                return json(page(found, p, "per_page", u -> userJson(u, self, true)));
            }
            default:
                return error(404, "Sorry, that page does not exist", path);
        }
    }

    Reply control(Map<String, String> p) throws IOException {
        String mode = p.get("update");
        if (mode != null && !List.of("no_update", "message", "yes_update", "blocking").contains(mode))
            return reply(400, "text/plain; charset=utf-8", "unknown update mode " + mode + "\n");
        if (p.containsKey("reset")) load();
        if (mode != null) updateMode = mode;
        return reply(200, "text/plain; charset=utf-8", "ok update=" + updateMode + "\n");
    }

    Reply accessToken(Map<String, String> p) {
        String name = p.getOrDefault("x_auth_username", "").trim().toLowerCase(Locale.ROOT);
        User u = users.values().stream()
                .filter(x -> name.equals(x.screenName().toLowerCase(Locale.ROOT)))
                .findFirst().orElse(null);
        if (!"client_auth".equals(p.get("x_auth_mode")) || u == null || !u.password().equals(p.get("x_auth_password")))
            return reply(401, "text/plain; charset=utf-8", "Invalid user name or password");
        return reply(200, "text/plain; charset=utf-8", "oauth_token=" + enc(u.token()) + "&oauth_token_secret=" + enc(u.tokenSecret())
                + "&user_id=" + u.id() + "&screen_name=" + enc(u.screenName()));
    }

    String updaterXml() {
        String[] v = switch (updateMode) {
            case "message" -> new String[] {"message", "Welcome! This is a message from the update server.", "info", "", "false"};
            case "yes_update" -> new String[] {"yes_update", "A new version of mTweet is available.", "info", DOWNLOAD_URL, "false"};
            case "blocking" -> new String[] {"yes_update", "This version is no longer supported. Please update.", "error", DOWNLOAD_URL, "true"};
            default -> new String[] {"no_update", "", "info", "", "false"};
        };
        // No whitespace between the children: the app's parser stops at text nodes.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><updater_response><result val=\"" + v[0] + "\"/><message val=\"" + v[1]
                + "\"/><messageType val=\"" + v[2] + "\"/><url val=\"" + v[3] + "\"/><blocking val=\"" + v[4]
                + "\"/><control val=\"\"/></updater_response>";
    }

    // ---- OAuth ----

    /** Returns the request's oauth_token ("" when none) if it is signed right, else null. */
    String verify(String method, URI target, List<String[]> params, String header) throws Exception {
        if (header == null || !header.regionMatches(true, 0, "OAuth ", 0, 6)) return null;
        Map<String, String> oauth = new HashMap<>();
        for (String part : header.substring(6).split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2) oauth.put(kv[0].trim(), pct(kv[1].trim().replaceAll("^\"|\"$", ""), false));
        }
        String token = oauth.getOrDefault("oauth_token", "");
        String tokenSecret = token.isEmpty() ? "" : users.values().stream()
                .filter(u -> u.token().equals(token)).map(User::tokenSecret).findFirst().orElse(null);
        String signature = oauth.get("oauth_signature");
        if (tokenSecret == null || signature == null || !CONSUMER_KEY.equals(oauth.get("oauth_consumer_key"))
                || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) return null;
        List<String[]> all = new ArrayList<>();
        for (String[] kv : params) all.add(new String[] {enc(kv[0]), enc(kv[1])});
        oauth.forEach((k, v) -> { if (k.startsWith("oauth_") && !k.equals("oauth_signature")) all.add(new String[] {enc(k), enc(v)}); });
        all.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
        StringBuilder normal = new StringBuilder();
        for (String[] kv : all) normal.append(normal.length() > 0 ? "&" : "").append(kv[0]).append('=').append(kv[1]);
        String base = method + "&" + enc(normalUrl(target)) + "&" + enc(normal.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((enc(CONSUMER_SECRET) + "&" + enc(tokenSecret)).getBytes(UTF_8), "HmacSHA1"));
        byte[] expected = Base64.getEncoder().encode(mac.doFinal(base.getBytes(UTF_8)));
        return MessageDigest.isEqual(expected, signature.getBytes(UTF_8)) ? token : null;
    }

    /** OAuth 1.0 base string URI: lower-case scheme and host, no default port, no query. */
    static String normalUrl(URI u) {
        String scheme = u.getScheme().toLowerCase(Locale.ROOT);
        int port = u.getPort();
        boolean standard = port == -1 || (port == 80 && scheme.equals("http")) || (port == 443 && scheme.equals("https"));
        String path = u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath();
        return scheme + "://" + u.getHost().toLowerCase(Locale.ROOT) + (standard ? "" : ":" + port) + path;
    }

    /** RFC 3986 percent-encoding of the UTF-8 bytes. */
    static String enc(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes(UTF_8)) {
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0) b.append((char) c);
            else b.append('%').append(String.format("%02X", c & 0xff));
        }
        return b.toString();
    }

    static String pct(String s, boolean plusIsSpace) {
        return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), UTF_8);
    }

    static void parseForm(String text, List<String[]> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.trim().split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.add(new String[] {pct(i < 0 ? pair : pair.substring(0, i), true), i < 0 ? "" : pct(pair.substring(i + 1), true)});
        }
    }

    // ---- model ----

    User findUser(Map<String, String> p, User fallback) {
        String key = p.getOrDefault("user_id", p.getOrDefault("screen_name", p.get("id")));
        if (key == null || key.isEmpty()) return fallback;
        return users.values().stream()
                .filter(u -> key.equals(String.valueOf(u.id())) || key.equalsIgnoreCase(u.screenName())).findFirst().orElse(null);
    }

    Post findStatus(String id) {
        return statuses.stream().filter(s -> String.valueOf(s.id()).equals(id)).findFirst().orElse(null);
    }

    boolean follows(User a, User b) {
        return follows.stream().anyMatch(f -> f[0] == a && f[1] == b);
    }

    List<User> friends(User u) {
        return follows.stream().filter(f -> f[0] == u).map(f -> f[1]).toList();
    }

    List<User> followers(User u) {
        return follows.stream().filter(f -> f[1] == u).map(f -> f[0]).toList();
    }

    List<Post> timeline(User u) {
        return statuses.stream().filter(s -> s.user() == u).toList();
    }

    Post latest(User u) {
        return statuses.stream().filter(s -> s.user() == u).findFirst().orElse(null);
    }

    static String checkText(String text) {
        if (text == null || text.isBlank()) return "Missing text.";
        return text.codePointCount(0, text.length()) > MAX_TEXT ? "Text is over 140 characters." : null;
    }

    static Instant now() {
        return Instant.ofEpochSecond(System.currentTimeMillis() / 1000);
    }

    // ---- JSON ----

    String userJson(User u, User me, boolean withStatus) {
        Post last = withStatus ? latest(u) : null;
        // The url is always null, protected, notifications and verified are always false, and
        // favourites_count is always 0, where Twitter reports each account's own values.
        return obj("id", u.id(), "id_str", String.valueOf(u.id()), "name", u.name(), "screen_name", u.screenName(),
                "location", u.location(), "description", u.description(), "url", null,
                "profile_image_url", "http://a0.twimg.com/profile_images/" + u.id() + "/avatar.png", "protected", false,
                "followers_count", followers(u).size(), "friends_count", friends(u).size(), "created_at", CREATED_AT.format(u.created()),
                "favourites_count", 0, "notifications", false, "verified", false, "following", follows(me, u),
                "statuses_count", timeline(u).size(), "status", last == null ? OMIT : new Raw(statusJson(last, me, false)));
    }

    String statusJson(Post s, User me) {
        return statusJson(s, me, true);
    }

    String statusJson(Post s, User me, boolean withUser) {
        // The source is always web, favorited is always false and every in_reply_to field is null,
        // because replies and favourites are not modelled here as they are on Twitter.
        return obj("created_at", CREATED_AT.format(s.at()), "id", s.id(), "id_str", String.valueOf(s.id()), "text", html(s.text()),
                "source", "web", "truncated", false, "in_reply_to_status_id", null, "in_reply_to_user_id", null,
                "in_reply_to_screen_name", null, "favorited", false,
                "retweeted_status", s.retweetOf() == null ? OMIT : new Raw(statusJson(s.retweetOf(), me)),
                "user", withUser ? new Raw(userJson(s.user(), me, false)) : OMIT);
    }

    String dmJson(Post d, User me) {
        return obj("id", d.id(), "id_str", String.valueOf(d.id()), "text", html(d.text()), "created_at", CREATED_AT.format(d.at()),
                "sender_id", d.user().id(), "sender_screen_name", d.user().screenName(),
                "recipient_id", d.to().id(), "recipient_screen_name", d.to().screenName(),
                "sender", new Raw(userJson(d.user(), me, false)), "recipient", new Raw(userJson(d.to(), me, false)));
    }

    /** {"users":[...],"next_cursor":N,"previous_cursor":N}; cursor -1 is the first page, N > 0 starts at N, -N goes back to N. */
    String cursorPage(List<User> list, Map<String, String> p, User me) {
        long cursor = number(p.get("cursor"), -1);
        int start = (int) Math.min(list.size(), cursor > 0 ? cursor : cursor < -1 ? -cursor : 0);
        int end = Math.min(start + CURSOR_PAGE, list.size());
        List<String> page = new ArrayList<>();
        for (User u : list.subList(start, end)) page.add(userJson(u, me, true));
        long next = end < list.size() ? end : 0, previous = start == 0 ? 0 : start - CURSOR_PAGE > 0 ? -(start - CURSOR_PAGE) : -1;
        return obj("users", new Raw(array(page)), "next_cursor", next, "previous_cursor", previous,
                "next_cursor_str", String.valueOf(next), "previous_cursor_str", String.valueOf(previous));
    }

    /** A page of a list; page 0 counts as page 1, count 1..200 (default 20). */
    static <T> String page(List<T> items, Map<String, String> p, String countKey, Function<T, String> toJson) {
        int count = (int) Math.max(1, Math.min(200, number(p.get(countKey), 20)));
        long page = Math.max(1, number(p.get("page"), 1));
        int start = (int) Math.min(items.size(), (page - 1) * count), end = Math.min(items.size(), start + count);
        return array(items.subList(start, end).stream().map(toJson).toList());
    }

    static long number(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String obj(Object... keysAndValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v == OMIT) continue;
            if (b.length() > 1) b.append(',');
            b.append(quote((String) keysAndValues[i])).append(':');
            b.append(v instanceof Raw r ? r.json() : v instanceof String s ? quote(s) : String.valueOf(v));
        }
        return b.append('}').toString();
    }

    /** A JSON string in ASCII: everything outside printable ASCII as a \\uXXXX escape. */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** Tweet text as Twitter API v1 sent it: &, < and > as entities. */
    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Reply json(String body) {
        return reply(200, "application/json; charset=utf-8", body);
    }

    static Reply error(int code, String message, String path) {
        return reply(code, "application/json; charset=utf-8", obj("error", message, "request", path));
    }

    static Reply reply(int code, String type, String body) {
        return new Reply(code, type, body.getBytes(UTF_8));
    }

    // ---- avatars ----

    /** A 48x48 square in a colour taken from the user id, with the screen name's initial. */
    byte[] avatar(User u) throws IOException {
        byte[] png = avatars.get(u.id());
        if (png != null) return png;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((u.id() * 0.137f) % 1f, 0.6f, 0.8f));
        g.fillRect(0, 0, 48, 48);
        g.setColor(Color.WHITE);
        try {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
            String initial = u.screenName().substring(0, 1).toUpperCase(Locale.ROOT);
            g.drawString(initial, (48 - g.getFontMetrics().stringWidth(initial)) / 2, 35);
        } catch (Throwable noFonts) {
            g.fillRect(18, 18, 12, 12);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        avatars.put(u.id(), png = out.toByteArray());
        return png;
    }
}
