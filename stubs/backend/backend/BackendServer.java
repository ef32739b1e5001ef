// Stand-in for the app's backend: the REST server that app.network.ApiService talks to.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers every /api/v1 endpoint of ApiService from {@link State} and serves uploads back under
 * /uploads/NAME. Each /api/v1 call needs the app-token header; all but the endpoints in OPEN also
 * need the session-token of a login, else 403. Bodies are the JSON the app's JSONObjects send;
 * replies carry the keys of the app's model classes. The live chat runs in {@link LiveChatServer}.
 */
public class BackendServer {

    /** Endpoints usable before login. */
    static final Set<String> OPEN = Set.of("check-version", "coins", "banners", "guest-login", "login", "fb-login");

    public final State state = new State();
    public final String appToken;
    public final HttpServer http;
    public LiveChatServer chat;
    final ExecutorService executor = Executors.newFixedThreadPool(8);
    final Gson gson = new Gson();

    BackendServer(int port, String appToken) throws IOException {
        this.appToken = appToken;
        state.seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the REST server on 127.0.0.1:port (0 picks a free port, see {@link #port()}). */
    public static BackendServer start(int port, String appToken) {
        try {
            return new BackendServer(port, appToken);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the REST server and the live chat on socketPort. */
    public static BackendServer start(int port, int socketPort, String appToken) {
        BackendServer server = start(port, appToken);
        server.startSocket(socketPort);
        return server;
    }

    public void startSocket(int port) {
        chat = new LiveChatServer(port, state);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (chat != null) {
            chat.stop();
        }
    }

    /** Arguments: [port [socketPort [appToken]]], by default 8080 8081 dev-app-token. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        String token = args.length > 2 ? args[2] : "dev-app-token";
        start(port, socketPort, token);
        System.out.println("backend on http://127.0.0.1:" + port + "/, live chat on port " + socketPort);
    }

    static class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Thrown when a path or body names a user, live or post that does not exist: answered 404. */
    static class Missing extends RuntimeException {
        Missing(String what) {
            super(what);
        }
    }

    /** One request: the path after /api/v1/, its JSON body and the user of its session. */
    class Req {
        final HttpExchange ex;
        final String[] seg;
        final String host;
        JsonObject body = new JsonObject();
        byte[] raw;
        int me;

        Req(HttpExchange ex, String[] seg) throws IOException {
            this.ex = ex;
            this.seg = seg;
            this.host = ex.getRequestHeaders().getFirst("Host");
            raw = ex.getRequestBody().readAllBytes();
            if (!seg[0].equals("upload") && raw.length > 0) {
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }

        boolean has(String key) {
            return body.has(key) && !body.get(key).isJsonNull();
        }

        String s(String key) {
            return has(key) ? body.get(key).getAsString() : "";
        }

        /** Numbers may come as JSON numbers or as text ("0"), as the app's bodies mix both. */
        int i(String key) {
            String v = s(key);
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        double d(String key) {
            String v = s(key);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        /** The acting user: users_id of the body, else the session's user. */
        int user() {
            return has("users_id") ? i("users_id") : me;
        }

        int seg(int n) {
            return Integer.parseInt(seg[n]);
        }

        int offset() {
            String q = ex.getRequestURI().getQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.startsWith("offset=")) {
                        return Integer.parseInt(pair.substring(7));
                    }
                }
            }
            return 0;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] file;
                synchronized (state) {
                    file = state.uploads.get(path.substring(9));
                }
                if (file == null) {
                    send(ex, new Reply(404, map("success", false, "message", "No such file")));
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            if (!path.startsWith("/api/v1/")) {
                send(ex, fail(404, "Not found"));
                return;
            }
            if (!appToken.equals(ex.getRequestHeaders().getFirst("app-token"))) {
                send(ex, fail(401, "Invalid app token"));
                return;
            }
            Req r = new Req(ex, path.substring(8).split("/"));
            Reply reply;
            synchronized (state) {
                Integer me = state.sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("session-token")));
                if (me == null && !OPEN.contains(r.seg[0])) {
                    reply = fail(403, "Session expired");
                } else {
                    r.me = me == null ? 0 : me;
                    try {
                        reply = route(r);
                    } catch (Missing e) {
                        reply = fail(404, e.getMessage());
                    }
                }
            }
            send(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, fail(500, String.valueOf(e)));
        }
    }

    void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    Reply route(Req r) {
        State.User u;
        State.Live l;
        List<Object> items = new ArrayList<>();
        switch (r.seg[0]) {
            case "guest-login":
                u = state.newUser(null, "Guest", "");
                u.sub = "guest:" + u.id;
                u.lname = String.valueOf(u.id);
                u.userType = "guest";
                return login(200, u);
            case "login":
                return accountLogin(r, "google:");
            case "fb-login":
                return accountLogin(r, "fb:");
            case "edit-profile":
                u = user(r.user());
                u.fname = r.s("fname");
                u.lname = r.s("lname");
                return done("Profile updated");
            case "edit-bio":
                user(r.user()).bio = r.s("bio");
                return done("Bio updated");
            case "edit-profile-image":
                user(r.user()).profileImage = r.s("url");
                return done("Profile image updated");
            case "edit-location":
                u = user(r.user());
                u.lat = r.d("lat");
                u.lon = r.d("lon");
                return done("Location updated");
            case "report-user":
                report("user", r.user(), r.i("reported_user"), r.s("reason"));
                return done("Reported");
            case "report-feed":
                report("feed", r.user(), r.i("feed_id"), r.s("reason"));
                return done("Reported");
            case "request-verify":
            case "reg-as-top-model":
            case "add-user-logs":
                keep(r);
                return done("Request received");
            case "follow-user":
                return toggleFollow(r.user(), r.i("fav_user_id"), null);
            case "follow-live-user":
                return toggleFollow(r.user(), r.i("fav_user_id"), r.i("live_users_id"));
            case "block-user":
                user(r.user()).blocked.add(r.i("block_users_id"));
                return done("Blocked");
            case "check-follow":
                return ok("success", true, "message", "OK", "check", state.follow(r.user(), r.i("fav_user_id")) != null);
            case "following-live-users":
                for (State.Live live : activeLives()) {
                    if (state.follow(r.seg(1), live.usersId) != null) {
                        Map<String, Object> m = liveItem(live);
                        m.put("eligible", eligible(live, r.seg(1)));
                        items.add(m);
                    }
                }
                return list(page(items, r.offset(), 12));
            case "followers":
            case "followings":
                boolean followers = r.seg[0].equals("followers");
                for (State.Follow f : state.follows) {
                    if ((followers ? f.favUserId : f.usersId) == r.seg(1)) {
                        Map<String, Object> m = userInfo(user(followers ? f.usersId : f.favUserId));
                        m.put("id", f.id);
                        m.put("users_id", f.usersId);
                        m.put("fav_user_id", f.favUserId);
                        items.add(m);
                    }
                }
                return list(items);
            case "user-profile":
                return ok("success", true, "message", "OK", "data", profile(user(r.seg(1))));
            case "search-user":
                for (State.User each : state.users.values()) {
                    if (each.name().toLowerCase().contains(r.s("name").toLowerCase())) {
                        items.add(userInfo(each));
                    }
                }
                return list(items);
            case "all-streamers":
                for (State.User each : state.users.values()) {
                    if (each.agentsId != null && each.agentsId == r.i("agency_id")) {
                        items.add(userInfo(each));
                    }
                }
                return list(items);
            case "agency-details":
                for (State.Agency a : state.agencies.values()) {
                    if (a.ownerId == r.user()) {
                        return ok("success", true, "message", "OK", "data",
                                map("name", a.name, "agency_id", a.id, "payment_email", a.paymentEmail));
                    }
                }
                throw new Missing("No agency");
            case "add-post":
                State.Post p = new State.Post();
                p.id = state.newId();
                p.usersId = r.user();
                p.description = r.s("description");
                p.image = r.s("image");
                p.date = r.s("date");
                state.posts.put(p.id, p);
                return done("Post added");
            case "go-live":
                return goLive(r);
            case "streamings":
                return streamings(r);
            case "pub-live-users":
                for (State.Live live : activeLives()) {
                    items.add(liveItem(live));
                }
                return list(page(items, r.offset(), 12));
            case "get-live":
                l = live(r.seg(1));
                Map<String, Object> shared = liveItem(l);
                shared.put("id", l.usersId);
                shared.put("lid", l.id);
                shared.put("req_amount", l.reqAmount);
                shared.put("end_time", l.endTime);
                return ok("success", true, "message", "OK", "data", shared);
            case "join-live":
                return joinLive(r);
            case "left-live":
                State.Viewer v = state.viewers.get(r.i("channels_id"));
                if (v != null && v.leftTime == 0) {
                    v.leftTime = System.currentTimeMillis();
                    l = state.lives.get(v.liveId);
                    if (l != null && l.channelUsers > 0) {
                        l.channelUsers--;
                    }
                }
                return done("Left the live");
            case "end-live":
                l = live(r.i("live_users_id"));
                if (l.status == 1) {
                    state.endLive(l);
                    emit(l.id, "closeLiveData", map("live_users_id", l.id, "users_id", l.usersId, "go_private", false));
                    if (r.user() != l.usersId) {
                        // Ended by someone other than its broadcaster: the broadcaster is told.
                        emit(l.id, "removeBroadcaster", map("users_id", l.usersId));
                    }
                }
                return done("Live ended");
            case "check-user-live":
                l = state.liveOf(r.user());
                if (l == null) {
                    return ok("success", true, "message", "Not live", "is_live", false);
                }
                return ok("success", true, "message", "Live", "is_live", true, "data",
                        map("id", l.id, "users_id", l.usersId, "live_type", l.liveType, "live_image", l.image,
                                "start_time", l.startTime, "end_time", l.endTime, "status", l.status));
            case "get-agora-token":
                String token = "rtc-" + UUID.randomUUID();
                state.rtcTokens.put(token, r.s("channel"));
                return ok("success", true, "message", "OK", "agora-token", token);
            case "initiate-call":
                u = user(r.user());
                if (u.coins < r.i("amount")) {
                    return ok("success", false, "message", "Not enough coins");
                }
                give(u, user(r.i("call_users_id")), r.i("amount"), null, 0, u.name() + " paid for a video call");
                return done("Call paid");
            case "banners":
                for (State.Banner b : state.banners) {
                    items.add(map("id", b.id, "url", b.url));
                }
                return list(items);
            case "coin-balance":
                return ok("success", true, "message", "OK", "data", map("balance", user(r.seg(1)).coins));
            case "coins":
                for (State.CoinPack c : state.coinPacks) {
                    items.add(map("id", c.id, "product_id", c.productId, "coin_count", c.coinCount,
                            "image_url", c.imageUrl, "type", c.type));
                }
                return list(items);
            case "qmjeK0cJGNPHV0dI4nOBsdvfs.jpg":
                // purchaseItem: credits the coins of the pack bought, once per store purchase.
                for (State.CoinPack c : state.coinPacks) {
                    if (c.productId.equals(r.s("product_id"))) {
                        if (!state.purchaseTokens.add(r.s("purchase_token"))) {
                            return fail(400, "This purchase was already credited");
                        }
                        keep(r);
                        user(r.user()).coins += c.coinCount;
                        return done(c.coinCount + " coins added");
                    }
                }
                return fail(400, "Unknown product");
            case "update-payment-id":
                u = user(r.user());
                u.paymentEmail = r.s("payment_email");
                u.paymentType = r.s("payment_type");
                keep(r);
                return done("Payment details saved");
            case "check-eligible":
                l = state.lives.get(r.seg(2));
                if (l == null || l.status != 1) {
                    return ok("success", false, "message", "This live has ended");
                }
                return ok("success", true, "message", "OK", "data",
                        map("eligible", eligible(l, r.seg(1)), "is_private", l.liveType == 2, "req_amount", l.reqAmount));
            case "check-call-eligible":
                return ok("success", true, "message", "OK", "data",
                        map("eligible", user(r.user()).coins >= r.i("amount"), "req_amount", r.i("amount")));
            case "public-feed":
            case "private-feed":
                List<State.Post> posts = new ArrayList<>(state.posts.values());
                Collections.reverse(posts);
                for (State.Post each : posts) {
                    boolean shown = r.seg[0].equals("public-feed")
                            ? !user(r.seg(1)).blocked.contains(each.usersId) : each.usersId == r.seg(1);
                    if (shown && each.status == 1) {
                        items.add(feedItem(each, r.me));
                    }
                }
                return list(page(items, r.offset(), 10));
            case "react-post":
                Set<Integer> reactors = post(r.i("feed_id")).reactors;
                if (r.i("react_status") == 1) {
                    reactors.add(r.user());
                } else {
                    reactors.remove(r.user());
                }
                return done("Reaction saved");
            case "delete-post":
                state.posts.remove(post(r.i("feed_id")).id);
                return done("Post deleted");
            case "send-gifts":
            case "send-gifts-profile":
                return sendGift(r);
            case "gifts":
                for (State.Gift g : state.gifts) {
                    items.add(map("gifts_id", g.id, "name", g.name, "amount", g.amount, "image_url", g.imageUrl));
                }
                return list(items);
            case "leader-board":
                List<State.User> ranked = ranked(true);
                ranked.sort((a, b) -> b.received - a.received);
                for (State.User each : ranked.subList(0, Math.min(20, ranked.size()))) {
                    Map<String, Object> m = userInfo(each);
                    m.put("users_id", each.id);
                    m.put("count", each.received);
                    items.add(m);
                }
                return list(items);
            case "create-link":
                int id = r.has("id") ? r.i("id") : r.i("users_id");
                return ok("success", true, "message", "OK", "data",
                        map("shortLink", "http://" + r.host + "/" + id + "/" + r.s("type")));
            case "check-version":
                boolean current = compareVersions(r.s("version"), state.currentVersion) >= 0;
                return ok("success", current, "message", current ? "OK" : "Please update the app", "data",
                        List.of(map("name", "version", "value", state.currentVersion),
                                map("name", "agora_app_id", "value", state.agoraAppId)));
            case "get-notifications":
                for (State.Notice n : state.notices) {
                    if (n.usersId == r.seg(1)) {
                        items.add(0, map("message", n.message, "time", n.time, "aditional_data", n.additionalData));
                    }
                }
                return list(items);
            case "send-message":
                State.Message msg = new State.Message();
                msg.id = state.newId();
                msg.usersId = r.user();
                msg.chatUserId = r.i("chat_user_id");
                msg.type = r.has("type") ? r.s("type") : "message";
                msg.message = r.s("message");
                state.messages.add(msg);
                return done("Message sent");
            case "check-rewards":
                return rewards(user(r.seg(1)));
            case "add-rewards":
                u = user(r.user());
                if (!LocalDate.now().equals(u.adDay)) {
                    u.adDay = LocalDate.now();
                    u.adCount = 0;
                }
                if (u.adCount >= state.dailyAdLimit) {
                    return ok("success", false, "message", "Daily limit reached");
                }
                u.adCount++;
                u.coins += state.adRewardCoins;
                return ok("success", true, "message", state.adRewardCoins + " coins added", "count", u.adCount);
            case "request-payment":
                u = user(r.user());
                if (u.emeralds < state.minRedeemEmeralds) {
                    return fail(400, "At least " + state.minRedeemEmeralds + " emeralds are needed");
                }
                State.Transaction t = new State.Transaction();
                t.usersId = u.id;
                t.emeralds = u.emeralds;
                t.usd = u.emeralds / state.emeraldsPerUsd;
                t.date = r.s("date");
                state.transactions.add(t);
                u.emeralds = 0;
                return done("Payment requested");
            case "top-users":
                List<State.User> top = ranked(false);
                top.sort((a, b) -> state.count(true, b.id) - state.count(true, a.id));
                for (State.User each : top.subList(0, Math.min(20, top.size()))) {
                    Map<String, Object> m = userInfo(each);
                    m.put("users_id", each.id);
                    items.add(m);
                }
                return list(items);
            case "user-transactions":
                for (State.Transaction each : state.transactions) {
                    if (each.usersId == r.seg(1)) {
                        items.add(map("users_id", each.usersId, "usd", each.usd, "emeralds", each.emeralds,
                                "date", each.date, "status", each.status));
                    }
                }
                return list(items);
            case "chat-list":
                return chatList(r);
            case "messages":
                for (int n = state.messages.size() - 1; n >= 0; n--) {
                    State.Message m = state.messages.get(n);
                    if ((m.usersId == r.seg(1) && m.chatUserId == r.seg(2)) || (m.usersId == r.seg(2) && m.chatUserId == r.seg(1))) {
                        items.add(messageItem(m, m.usersId, m.chatUserId));
                    }
                }
                return list(page(items, r.offset(), 50));
            case "upload":
                return upload(r);
            default:
                return fail(404, "No such endpoint");
        }
    }

    /** Google sends an ID token (a JWT: its subject names the account), Facebook an access token. */
    Reply accountLogin(Req r, String kind) {
        String token = r.s("token");
        JsonObject claims = null;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String account = kind + (claims != null && claims.has("sub") ? claims.get("sub").getAsString() : token);
        State.User u = state.findBySub(account);
        int code = 200;
        if (u == null) {
            u = state.newUser(account, claim(claims, "given_name", "User"), claim(claims, "family_name", ""));
            u.email = claim(claims, "email", "");
            u.profileImage = claim(claims, "picture", "");
            if (u.lname.isEmpty()) {
                u.lname = String.valueOf(u.id);
            }
            State.User inviter = r.has("referred_user") ? state.users.get(r.i("referred_user")) : null;
            if (inviter != null) {
                inviter.coins += state.inviteRewardCoins;
                notice(inviter.id, u, u.name() + " joined with your invite");
            }
            code = 201;
        }
        if (u.status != 1) {
            return new Reply(200, map("status", u.status, "user_id", u.id, "uid", u.uid, "message", "Account suspended"));
        }
        return login(code, u);
    }

    static String claim(JsonObject claims, String key, String otherwise) {
        JsonElement e = claims == null ? null : claims.get(key);
        return e == null ? otherwise : e.getAsString();
    }

    Reply login(int code, State.User u) {
        return new Reply(code, map("status", u.status, "token", state.newSession(u.id), "user_id", u.id,
                "uid", u.uid, "message", "Welcome " + u.fname));
    }

    Reply toggleFollow(int from, int to, Integer liveId) {
        State.User follower = user(from);
        user(to);
        State.Follow f = state.follow(from, to);
        if (f != null) {
            state.follows.remove(f);
            return ok("success", true, "message", "Unfollowed", "check", false);
        }
        f = new State.Follow();
        f.id = state.newId();
        f.usersId = from;
        f.favUserId = to;
        state.follows.add(f);
        notice(to, follower, follower.name() + " started following you");
        if (liveId != null) {
            emit(liveId, "followUser", map("uid", String.valueOf(from), "fname", follower.fname));
        }
        return ok("success", true, "message", "Followed", "check", true);
    }

    Reply goLive(Req r) {
        State.User u = user(r.user());
        State.Live old = state.liveOf(u.id);
        if (old != null) {
            state.endLive(old);
        }
        State.Live l = new State.Live();
        l.id = state.newId();
        l.usersId = u.id;
        l.liveType = r.has("live_type") ? r.i("live_type") : 1;
        l.image = r.s("live_image");
        l.caption = r.s("live_caption");
        l.startTime = System.currentTimeMillis();
        l.reqAmount = r.i("req_amount");
        state.lives.put(l.id, l);
        return ok("success", true, "message", "You are live", "live_users_id", l.id, "live_data", liveData(l, u));
    }

    /** A private live is paid once: the entry is charged here unless a gift of -1 already paid it. */
    Reply joinLive(Req r) {
        State.User u = user(r.user());
        State.Live l = live(r.i("live_users_id"));
        if (l.status != 1) {
            return ok("success", false, "message", "This live has ended");
        }
        if (!eligible(l, u.id)) {
            if (u.coins < l.reqAmount) {
                return ok("success", true, "message", "Not enough coins", "data",
                        map("eligible", false, "req_amount", l.reqAmount));
            }
            give(u, user(l.usersId), l.reqAmount, l, -1, u.name() + " joined your private live");
        }
        State.Viewer v = new State.Viewer();
        v.id = state.newId();
        v.usersId = u.id;
        v.liveId = l.id;
        v.joinTime = System.currentTimeMillis();
        state.viewers.put(v.id, v);
        l.channelUsers++;
        return ok("success", true, "message", "Joined", "channels_id", v.id, "live_data", liveData(l, u),
                "data", map("eligible", true, "req_amount", l.reqAmount));
    }

    /** A known gift costs its price; gifts_id -1 is a private-live entry of the amount sent. */
    Reply sendGift(Req r) {
        State.User from = user(r.user());
        State.Gift gift = gift(r.i("gifts_id"));
        int amount = gift != null ? gift.amount : r.i("amount");
        State.Live l = r.has("live_users_id") ? live(r.i("live_users_id")) : null;
        State.User to = user(l != null ? l.usersId : r.i("gifting_users_id"));
        if (from.coins < amount) {
            return ok("success", false, "message", "Not enough coins", "data", map("eligible", false, "req_amount", amount));
        }
        give(from, to, amount, l, r.i("gifts_id"), from.name() + " sent you " + (gift != null ? "a " + gift.name : amount + " coins"));
        return ok("success", true, "message", "Gift sent", "data", map("eligible", true, "req_amount", amount));
    }

    /**
     * Moves coins from the sender to the receiver's emeralds. In a live it also counts toward the
     * live, marks an entry (-1) as paid and sends the room a liveData event.
     */
    void give(State.User from, State.User to, int amount, State.Live l, int giftId, String notice) {
        from.coins -= amount;
        to.emeralds += amount;
        to.received += amount;
        notice(to.id, from, notice);
        if (l != null) {
            l.earnings += amount;
            l.gifters.merge(from.id, amount, Integer::sum);
            if (giftId == -1) {
                l.paid.add(from.id);
            }
            State.Gift gift = gift(giftId);
            Map<String, Object> data = liveData(l, from);
            data.put("gift", map("id", giftId, "name", gift != null ? gift.name : "Entry", "amount", amount,
                    "image_url", gift != null ? gift.imageUrl : ""));
            data.put("gifters", gifters(l, "live_users_id"));
            data.put("gifted_user", map("uid", String.valueOf(from.id), "fname", from.fname, "lname", from.lname,
                    "profile_image", from.profileImage));
            emit(l.id, "liveData", data);
        }
    }

    Reply streamings(Req r) {
        long now = System.currentTimeMillis();
        long since = "weekly".equals(r.s("type")) ? now - 7 * 24 * 3600_000L : 0;
        List<Object> items = new ArrayList<>();
        int emeralds = 0;
        long millis = 0;
        for (State.Live l : state.lives.values()) {
            if (l.usersId == r.user() && l.startTime >= since) {
                long length = (l.status == 1 ? now : l.endTime) - l.startTime;
                items.add(map("id", l.id, "users_id", l.usersId, "date", format("dd-MM-yyyy", l.startTime),
                        "start_time", format("HH:mm", l.startTime), "end_time", l.status == 1 ? "" : format("HH:mm", l.endTime),
                        "live_type", l.liveType == 2 ? "Private" : "Public", "accepted", l.status == 1 ? "Live" : "Accepted",
                        "live_duration", String.format("%02d:%02d", length / 3600_000, length / 60_000 % 60), "emeralds", l.earnings));
                emeralds += l.earnings;
                millis += length;
            }
        }
        return ok("success", true, "message", "OK", "data",
                map("summery", map("total_emeralds", emeralds, "total_hours", (int) (millis / 3600_000)), "streamings", items));
    }

    /** The first check ever gives the login reward, the first of each later day the daily one. */
    Reply rewards(State.User u) {
        String type = "no-reward";
        if (!u.loginRewarded) {
            u.loginRewarded = true;
            u.coins += state.loginRewardCoins;
            type = "login-reward";
        } else if (!LocalDate.now().equals(u.lastRewardDay)) {
            u.coins += state.dailyRewardCoins;
            type = "daily-reward";
        }
        u.lastRewardDay = LocalDate.now();
        return ok("success", true, "message", type, "reward-type", type);
    }

    /** One entry per other user, with the newest message between the two. */
    Reply chatList(Req r) {
        int me = r.seg(1);
        Map<Integer, State.Message> last = new LinkedHashMap<>();
        for (int n = state.messages.size() - 1; n >= 0; n--) {
            State.Message m = state.messages.get(n);
            int other = m.usersId == me ? m.chatUserId : m.chatUserId == me ? m.usersId : -1;
            if (other >= 0 && !last.containsKey(other)) {
                last.put(other, m);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Integer, State.Message> e : last.entrySet()) {
            items.add(messageItem(e.getValue(), e.getKey(), e.getKey()));
        }
        return list(page(items, r.offset(), 10));
    }

    /** The multipart part the app sends is named "file". */
    Reply upload(Req r) {
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int part = text.indexOf("name=\"file\"");
        int nameAt = text.indexOf("filename=\"", part) + 10;
        String fileName = text.substring(nameAt, text.indexOf('"', nameAt));
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String name = state.newId() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        state.uploads.put(name, Arrays.copyOfRange(r.raw, start, end));
        return ok("sucess", true, "message", "Uploaded", "fileName", "http://" + r.host + "/uploads/" + name);
    }

    Map<String, Object> userInfo(State.User u) {
        return map("id", u.id, "uid", u.uid, "fname", u.fname, "lname", u.lname, "name", u.name(), "email", u.email,
                "sub", u.sub, "profile_image", u.profileImage, "bio", u.bio, "lat", u.lat, "lon", u.lon,
                "status", u.status, "user_type", u.userType, "verified", u.verified, "agents_id", u.agentsId,
                "timestamp", String.valueOf(u.created));
    }

    Map<String, Object> profile(State.User u) {
        Map<String, Object> m = userInfo(u);
        m.put("user_level", u.userLevel);
        m.put("coins", u.coins);
        m.put("emeralds", u.emeralds);
        m.put("payment_email", u.paymentEmail);
        m.put("is_agent", u.isAgent);
        m.put("followers", state.count(true, u.id));
        m.put("following", state.count(false, u.id));
        return m;
    }

    Map<String, Object> liveItem(State.Live l) {
        Map<String, Object> m = userInfo(user(l.usersId));
        m.put("live_users_id", l.id);
        m.put("users_id", l.usersId);
        m.put("channel_users", l.channelUsers);
        m.put("earnings", l.earnings);
        m.put("status", l.status);
        m.put("live_type", l.liveType);
        m.put("live_image", l.image);
        m.put("live_caption", l.caption);
        m.put("start_time", l.startTime);
        return m;
    }

    /** The live header: its broadcaster, viewers and gifters, and the coins of the one asking. */
    Map<String, Object> liveData(State.Live l, State.User viewer) {
        State.User o = user(l.usersId);
        return map("id", o.id, "name", o.name(), "profile_image", o.profileImage, "agents_id", o.agentsId == null ? 0 : o.agentsId,
                "user_emeralds", o.emeralds, "channel_users", l.channelUsers, "coins", viewer.coins,
                "gifters", gifters(l, "live_user_id"));
    }

    /** The live's gifters, biggest first; the app reads the live id under idKey. */
    List<Object> gifters(State.Live l, String idKey) {
        List<Map.Entry<Integer, Integer>> totals = new ArrayList<>(l.gifters.entrySet());
        totals.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : totals) {
            State.User g = user(e.getKey());
            out.add(map("id", g.id, "users_id", g.id, "total_amount", e.getValue(), "name", g.name(), "email", g.email,
                    "profile_image", g.profileImage, "uid", g.uid, idKey, l.id));
        }
        return out;
    }

    Map<String, Object> feedItem(State.Post p, int viewer) {
        Map<String, Object> m = userInfo(user(p.usersId));
        m.put("feed_id", p.id);
        m.put("users_id", p.usersId);
        m.put("description", p.description);
        m.put("image", p.image);
        m.put("date", p.date);
        m.put("timestamp", String.valueOf(p.timestamp));
        m.put("react_count", p.reactors.size());
        m.put("user_react", p.reactors.contains(viewer) ? 1 : 0);
        m.put("status", p.status);
        return m;
    }

    /**
     * A message with the name and picture of userId: its sender in a conversation, the other user
     * in the chat list (who is then also its chat_user_id).
     */
    Map<String, Object> messageItem(State.Message msg, int userId, int chatUserId) {
        Map<String, Object> m = userInfo(user(userId));
        m.put("id", msg.id);
        m.put("users_id", msg.usersId);
        m.put("chat_user_id", chatUserId);
        m.put("message", msg.message);
        m.put("type", msg.type);
        m.put("send_time", msg.sendTime);
        return m;
    }

    List<State.Live> activeLives() {
        List<State.Live> out = new ArrayList<>();
        for (State.Live l : state.lives.values()) {
            if (l.status == 1) {
                out.add(0, l);
            }
        }
        return out;
    }

    boolean eligible(State.Live l, int userId) {
        return l.liveType != 2 || l.usersId == userId || l.paid.contains(userId);
    }

    /** Signed-in users (not guests); with withGifts, those who were ever given coins. */
    List<State.User> ranked(boolean withGifts) {
        List<State.User> out = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (!u.userType.equals("guest") && (!withGifts || u.received > 0)) {
                out.add(u);
            }
        }
        return out;
    }

    void notice(int toId, State.User about, String text) {
        State.Notice n = new State.Notice();
        n.usersId = toId;
        n.message = text;
        n.time = format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
        n.additionalData = about.profileImage + "," + about.name();
        state.notices.add(n);
    }

    void report(String type, int by, int target, String reason) {
        State.Report rep = new State.Report();
        rep.type = type;
        rep.usersId = by;
        rep.targetId = target;
        rep.reason = reason;
        state.reports.add(rep);
    }

    @SuppressWarnings("unchecked")
    void keep(Req r) {
        state.requests.add(map("endpoint", r.seg[0], "body", gson.fromJson(r.body, Map.class)));
    }

    void emit(int liveId, String event, Map<String, Object> data) {
        if (chat != null) {
            chat.send(String.valueOf(liveId), event, data);
        }
    }

    State.User user(int id) {
        State.User u = state.users.get(id);
        if (u == null) {
            throw new Missing("No user " + id);
        }
        return u;
    }

    State.Live live(int id) {
        State.Live l = state.lives.get(id);
        if (l == null) {
            throw new Missing("No live " + id);
        }
        return l;
    }

    State.Post post(int id) {
        State.Post p = state.posts.get(id);
        if (p == null) {
            throw new Missing("No post " + id);
        }
        return p;
    }

    State.Gift gift(int id) {
        for (State.Gift g : state.gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** Compares dotted versions number by number; letters in a part are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            String p = n < x.length ? x[n].replaceAll("\\D", "") : "";
            String q = n < y.length ? y[n].replaceAll("\\D", "") : "";
            int diff = Integer.compare(p.isEmpty() ? 0 : Integer.parseInt(p), q.isEmpty() ? 0 : Integer.parseInt(q));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static <T> List<T> page(List<T> items, int offset, int size) {
        return new ArrayList<>(items.subList(Math.min(offset, items.size()), Math.min(offset + size, items.size())));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int n = 0; n < keysAndValues.length; n += 2) {
            m.put((String) keysAndValues[n], keysAndValues[n + 1]);
        }
        return m;
    }

    static Reply ok(Object... keysAndValues) {
        return new Reply(200, map(keysAndValues));
    }

    static Reply done(String message) {
        return ok("success", true, "message", message);
    }

    static Reply list(List<?> items) {
        return ok("success", true, "message", "OK", "data", items);
    }

    static Reply fail(int code, String message) {
        return new Reply(code, map("success", false, "message", message));
    }
}
