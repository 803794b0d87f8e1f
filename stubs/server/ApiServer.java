// Stand-in for the app's backend API, which can't be had: a small working server on 127.0.0.1 for runs
// and tests. Plain JDK 17, no dependencies. Start (from the project root):
//   java stubs/server/ApiServer.java PORT [--data FILE] [--state DIR] [--trial SECONDS]
// Paths, identities and reply shapes: stubs/server/README.md.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class ApiServer {
    static final long CODE_TTL = 600, KEY_TTL = 600;   // seconds a verification code / secret key lives
    static final SecureRandom RND = new SecureRandom();

    static Map<String, Object> data;                     // the data file: nodes, groups, products, packages
    static Map<String, Object> nodeListData;              // RespNodeListData, built from the data file
    static Map<String, Object> state = new LinkedHashMap<>(); // devices, accounts, tokens, chats, orders, events
    static Path stateFile;                                // set by --state DIR
    static Long trialSeconds;                             // set by --trial SECONDS, else the data file's
    static final Map<String, Object[]> codes = new HashMap<>();      // email -> {code, expiresAt, wrong tries}
    static final Map<String, Object[]> secretKeys = new HashMap<>(); // key -> {email, expiresAt}

    record Reply(int code, String msg, Object data) {}

    /** One request: its body, the device it comes from and the signed-in account, if any. */
    record Req(HttpExchange ex, Map<String, Object> body, String device, String token, Map<String, Object> account) {}

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || !args[0].matches("\\d+")) {
            System.err.println("usage: java stubs/server/ApiServer.java PORT [--data FILE] [--state DIR] [--trial SECONDS]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path dataFile = null;
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--data")) dataFile = Path.of(args[i + 1]);
            else if (args[i].equals("--state")) stateFile = Path.of(args[i + 1], "state.json");
            else if (args[i].equals("--trial")) trialSeconds = Long.parseLong(args[i + 1]);
        }
        if (dataFile == null) dataFile = Files.exists(Path.of("stubs/server/data.json"))
                ? Path.of("stubs/server/data.json") : Path.of("data.json");
        data = map(new Json(Files.readString(dataFile)).parse());
        nodeListData = buildNodeList(data, Files.getLastModifiedTime(dataFile).toInstant().getEpochSecond());
        Map<String, Object> promotion = map(data.get("promotion")); // runs for its lengthSeconds from this start
        if (promotion != null) promotion.put("expirationTime", now() + num(promotion, "lengthSeconds", 0));
        if (stateFile != null && Files.exists(stateFile)) state = map(new Json(Files.readString(stateFile)).parse());

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", ApiServer::handle);
        server.start();
        log("API server on http://127.0.0.1:%d/ (data %s, state %s)", port, dataFile,
                stateFile == null ? "in memory" : stateFile);
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        String type = "application/json; charset=utf-8", text;
        synchronized (ApiServer.class) {
            Reply r;
            try {
                if (path.startsWith("pay/")) {
                    text = payPage(path.substring(4));
                    type = "text/html; charset=utf-8";
                    if (text == null) { status = 404; text = "<h1>No such order</h1>"; }
                    r = new Reply(status, "page", null);
                } else {
                    String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                    Map<String, Object> body = raw.isEmpty() ? new LinkedHashMap<>() : map(new Json(raw).parse());
                    r = route(path, request(ex, body));
                    if (r == null) { status = 404; r = err(40004, "no such path: " + path); }
                    text = toJson(obj("code", r.code, "msg", r.msg, "data", r.data));
                    save();
                }
            } catch (Json.Bad | ClassCastException e) {
                r = err(40001, "bad request body: " + e.getMessage());
                text = toJson(obj("code", r.code, "msg", r.msg));
            } catch (Exception e) {
                e.printStackTrace();
                r = err(50000, "server error");
                text = toJson(obj("code", r.code, "msg", r.msg));
            }
            log("%s /%s -> %d %s", ex.getRequestMethod(), path, r.code, r.code == 200 ? "" : r.msg);
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static Req request(HttpExchange ex, Map<String, Object> body) {
        String token = firstOf(ex, body, new String[]{"Token", "Authorization"}, new String[]{"token"});
        if (token != null) token = token.replaceFirst("^Bearer\\s+", "");
        Map<String, Object> t = token == null ? null : map(section("tokens").get(token));
        Map<String, Object> account = t == null ? null : map(section("accounts").get(str(t, "email")));
        String device = firstOf(ex, body, new String[]{"X-Device-Id", "Device-Id"},
                new String[]{"device_id", "deviceId", "unique_id", "uniqueId", "uuid"});
        if (device == null) device = t != null ? str(t, "device") : "local";
        return new Req(ex, body, device, account == null ? null : token, account);
    }

    static String firstOf(HttpExchange ex, Map<String, Object> body, String[] headers, String[] keys) {
        for (String h : headers) { String v = ex.getRequestHeaders().getFirst(h); if (!blank(v)) return v.trim(); }
        for (String k : keys) { String v = str(body, k); if (!blank(v)) return v.trim(); }
        return null;
    }

    static Reply route(String path, Req q) {
        switch (path) {
            case "api/v1/device/register": return deviceRegister(q);
            case "api/v3/device/info": return ok(deviceInfo(q));
            // The node list is built once at start-up and returned unchanged on every call. Its
            // lastUpdateTime is the data file's modification time, so the list never changes while
            // this server runs, whatever the request carries.
            case "api/v3/node/list": return ok(nodeListData);
            case "api/v1/realtime_event/report": return eventReport(q);
            case "api/v1/account/status": return accountStatus(q);
            case "api/v1/account/send_code": return sendCode(q, false);
            case "api/v1/account/send_reset_code": return sendCode(q, true);
            case "api/v1/account/verify_code": return verifyCode(q);
            case "api/v1/account/register": case "api/v1/account/login": return signIn(q);
            case "api/v1/account/reset_password": return setPassword(q, true);
            case "api/v1/account/set_password": return setPassword(q, false);
            case "api/v1/account/logout": return signOut(q);
            case "api/v1/account/delete": return deleteAccount(q);
            case "api/v1/user/info": return q.account == null ? err(40004, "not signed in")
                    : ok(obj("token", q.token, "email", q.account.get("email")));
            case "api/v1/product/info": return ok(obj("productList", data.get("products"), "promotion", data.get("promotion")));
            case "api/v1/tkf/package": return ok(obj("list", data.get("tkfPackages")));
            case "api/v1/order/create": return createOrder(q, false);
            case "api/v1/tkf/create_order": return createOrder(q, true);
            case "api/v1/order/check": case "api/v1/tkf/check_order": return checkOrder(q);
            case "api/v1/google_pay/verify": return googleVerify(q);
            case "api/v1/popup": return ok(obj("popup", data.get("popup")));
            case "api/v1/chat/list": return chatList(q);
            case "api/v1/chat/send": return chatSend(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- devices

    /** The device's record; a device seen for the first time gets one, with its one trial. */
    static Map<String, Object> device(String id) {
        Map<String, Object> devices = section("devices"), d = map(devices.get(id));
        if (d == null) {
            // Trial length comes from --trial when it is given, otherwise from the data file's
            // trialSeconds, defaulting to 0. It is fixed when a device is first seen, so
            // restarting with a new --trial does not change the trial of a device already stored
            // in the state file.
            long now = now(), trial = trialSeconds != null ? trialSeconds : num(data, "trialSeconds", 0);
            d = obj("id", id, "userId", String.valueOf(100000 + devices.size() + 1), "registerTime", now,
                    "trialEnd", now + trial);
            devices.put(id, d);
            log("[device] new device %s, trial until %s", id, Instant.ofEpochSecond(now + trial));
        }
        return d;
    }

    static Reply deviceRegister(Req q) {
        Map<String, Object> d = device(q.device);
        Map<String, Object> fields = new LinkedHashMap<>(q.body);
        fields.remove("token");
        d.put("fields", fields);
        d.put("lastRegister", now());
        return ok(obj("deviceInfo", deviceInfo(q), "token", q.token,
                "accountStatus", q.account == null ? null : obj("status", passwordStatus(q.account))));
    }

    /** RespDeviceInfoData for the device: membership from its trial (nothing is ever paid here). */
    static Map<String, Object> deviceInfo(Req q) {
        Map<String, Object> d = device(q.device);
        long now = now(), end = num(d, "trialEnd", 0), left = Math.max(0, end - now);
        String email = q.account != null ? str(q.account, "email") : str(d, "email");
        boolean unread = chat(q.device).stream().anyMatch(m -> !q.device.equals(str(map(m), "sender"))
                && !Boolean.TRUE.equals(map(m).get("read")));
        boolean canRegister = !Boolean.FALSE.equals(data.get("canRegister"));
        return obj("memberType", left > 0 ? "trial" : "none", "isPremium", false,
                "expireTime", end, "remainingTime", left, "registerTime", d.get("registerTime"),
                "userId", d.get("userId"), "email", email == null ? "" : email, "hasUnread", unread,
                "isAutoRenew", false, "isShowRenewPopup", false, "isNetworkChangeReconnect", false, "isOpenUmp", false,
                "ipRegion", str(data, "region"), "registerRegion", str(data, "region"), "fixedRegion", "",
                "updateNodeListInterval", num(data, "updateNodeListInterval", 3600),
                "mtuTest", List.of(), "mtuTestInterval", 0, "openEvent", List.of(),
                "setting", obj("canRegister", canRegister, "rateUs", false, "showPrivacy", true, "tkf", true),
                "update", obj("needUpdate", false, "showUpdateInterval", 86400, "showMessage", "", "url", "", "type", 0,
                        "appMd5", ""),
                "whiteListRule", obj("cleanTimeinterval", 0, "enable", false, "minScore", 70.0),
                "umpPolicy", obj("isRegionEea", false, "resetTime", 0),
                "appSetting", obj("showLimits", false, "isLimitVpnTime", false, "isABTest", false),
                "adSetting", adSetting(left > 0), "reward", data.get("reward"),
                "splash", data.get("splash"), "interstitial", data.get("interstitial"),
                "rateLimit", obj());
    }

    /** The data file's adSetting; earned time (openReward) is for free devices only, trial and premium get 0. */
    static Map<String, Object> adSetting(boolean trialOrPremium) {
        Map<String, Object> ad = new LinkedHashMap<>(map(data.getOrDefault("adSetting", obj("openReward", 0))));
        if (trialOrPremium) ad.put("openReward", 0);
        return ad;
    }

    // ---------------------------------------------------------------- nodes

    /** Builds RespNodeListData from the data file; every node gets 127.0.0.1 and a port this server listens on. */
    static Map<String, Object> buildNodeList(Map<String, Object> d, long stamp) throws IOException {
        Set<Long> ids = new HashSet<>();
        for (Object o : list(d.get("nodes"))) {
            Map<String, Object> n = map(o);
            long id = num(n, "id", -1);
            if (id < 0 || !ids.add(id)) throw new IllegalArgumentException("node without a unique id: " + n);
            ServerSocket s = new ServerSocket((int) num(n, "port", 0), 50, InetAddress.getLoopbackAddress());
            n.put("ip", "127.0.0.1");
            n.put("port", s.getLocalPort());
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket c = s.accept()) {
                        // a TCP connect is the whole test: accept, then close
                    } catch (IOException e) { return; }
                }
            }, "node-" + id);
            t.setDaemon(true);
            t.start();
            log("[node] %d listens on 127.0.0.1:%d", id, s.getLocalPort());
        }
        Map<String, Object> auto = map(d.get("autoGroup"));
        if (auto.get("list") == null) auto.put("list", new ArrayList<>(ids));
        fixGroup(auto, ids, null);
        for (Object g : list(d.get("limitedSpeedGroup"))) fixGroup(map(g), ids, null);
        for (Object gl : list(d.get("groups"))) {
            map(gl).putIfAbsent("title", "");
            for (Object g : list(map(gl).get("groupList"))) fixGroup(map(g), ids, null);
        }
        return obj("autoGroup", auto, "excludeEea", false, "lastUpdateTime", String.valueOf(stamp),
                "limitedSpeedGroup", d.get("limitedSpeedGroup"), "list", d.get("groups"), "noChange", false,
                "nodeList", d.get("nodes"), "quickAccessGroup", List.of());
    }

    /** Fills what the app's adapters reject as null (id, children) and checks every node id named. */
    static List<Object> fixGroup(Map<String, Object> g, Set<Long> ids, String parent) {
        String id = str(g, "id");
        if (blank(id)) throw new IllegalArgumentException("group without id: " + g);
        g.put("id", id);
        g.putIfAbsent("children", new ArrayList<>());
        g.putIfAbsent("title", "");
        if (parent != null) g.putIfAbsent("parentId", parent);
        List<Object> all = new ArrayList<>(list(g.get("list")));
        for (Object c : list(g.get("children")))
            for (Object n : fixGroup(map(c), ids, id)) if (!all.contains(n)) all.add(n);
        for (Object n : all)
            if (!ids.contains(((Number) n).longValue())) throw new IllegalArgumentException("group " + id + " names unknown node " + n);
        g.put("list", all); // a country's list holds its cities' nodes
        return all;
    }

    // ---------------------------------------------------------------- accounts

    static Reply accountStatus(Req q) {
        String email = email(q);
        if (email == null) return err(43001, "invalid email");
        Map<String, Object> a = map(section("accounts").get(email));
        return ok(obj("status", a == null ? 0 : passwordStatus(a)));
    }

    /** 0 no account, 1 password set, 2 account without password (AccountFragment offers "add password" on 2). */
    static int passwordStatus(Map<String, Object> a) { return a.get("hash") == null ? 2 : 1; }

    static Reply sendCode(Req q, boolean reset) {
        String email = email(q);
        if (email == null) return err(43001, "invalid email");
        if (reset && section("accounts").get(email) == null) return err(43001, "no account with this email");
        String code = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(email, new Object[]{code, now() + CODE_TTL, 0});
        // The code is only written to this server's console log; nothing is mailed. To sign in by
        // code, read it from the server output within CODE_TTL seconds.
        log("[code] verification code for %s: %s (valid %d minutes)", email, code, CODE_TTL / 60);
        return new Reply(200, "verification code sent", null);
    }

    /** Uses up the email's code; gives the error text, or null when the code is right. */
    static String useCode(String email, String code) {
        Object[] c = codes.get(email);
        if (c == null) return "no code was sent to this email";
        if ((long) c[1] < now()) { codes.remove(email); return "verification code expired"; }
        if (!c[0].equals(code.trim())) {
            c[2] = (int) c[2] + 1;
            // Five wrong tries use up the code, so a test that sends five wrong codes must ask for
            // a new one before the right code works.
            if ((int) c[2] >= 5) codes.remove(email); // five wrong tries use the code up
            return "wrong verification code";
        }
        codes.remove(email);
        return null;
    }

    static Reply verifyCode(Req q) {
        String email = email(q), code = str(q.body, "code");
        if (email == null) return err(43001, "invalid email");
        if (blank(code)) return err(40001, "code required");
        String bad = useCode(email, code);
        if (bad != null) return err(40001, bad);
        String key = hex(16);
        secretKeys.put(key, new Object[]{email, now() + KEY_TTL});
        return ok(obj("secretKey", key));
    }

    /** Register and sign in: by verification code (creating the account if new), or by password. */
    static Reply signIn(Req q) {
        String email = email(q), code = str(q.body, "code"), pw = str(q.body, "password");
        if (email == null) return err(43001, "invalid email");
        if (!blank(pw) && !pw.matches("[0-9a-fA-F]{32}")) return err(40001, "password must be an MD5 hex digest");
        Map<String, Object> accounts = section("accounts"), a = map(accounts.get(email));
        if (!blank(code)) {
            String bad = useCode(email, code);
            if (bad != null) return err(40001, bad);
        } else if (blank(pw)) {
            return err(40001, "password or code required");
        } else if (a == null) {
            return err(43001, "no account with this email");
        } else if (a.get("hash") == null || !a.get("hash").equals(hash(str(a, "salt"), pw))) {
            return err(43002, "wrong password");
        }
        if (a == null) {
            if (Boolean.FALSE.equals(data.get("canRegister"))) return err(42001, "sign-up is closed");
            a = obj("id", accounts.size() + 1, "email", email, "created", now());
            accounts.put(email, a);
            log("[account] new account %s", email);
        }
        if (!blank(code) && !blank(pw)) putPassword(a, pw);
        String token = hex(16);
        section("tokens").put(token, obj("email", email, "device", q.device, "created", now()));
        device(q.device).put("email", email);
        Req signed = new Req(q.ex, q.body, q.device, token, a);
        return ok(obj("token", token, "deviceInfo", deviceInfo(signed), "accountStatus", obj("status", passwordStatus(a)),
                "isSignOut", false));
    }

    /**
     * Reset (forgotten) or set (added) password with the secret key from verify_code, or with the signed-in
     * user's token (the app creates a password after sign-up that way); a reset by secret key signs out everywhere.
     */
    static Reply setPassword(Req q, boolean reset) {
        String key = str(q.body, "secret_key"), pw = str(q.body, "password");
        if (blank(pw) || !pw.matches("[0-9a-fA-F]{32}")) return err(40001, "password must be an MD5 hex digest");
        Map<String, Object> byToken = blank(key) ? null : map(section("tokens").get(key));
        if (byToken != null) reset = false;
        Object[] k = byToken != null ? new Object[] {str(byToken, "email"), Long.MAX_VALUE}
                : blank(key) ? null : secretKeys.remove(key);
        // With a session token as secret_key, the entry carries Long.MAX_VALUE as its expiry, so
        // it never times out here. Because byToken is set, reset is false and other sessions are
        // not signed out.
        if (k == null || (long) k[1] < now()) return err(40001, "invalid or expired secret key");
        Map<String, Object> a = map(section("accounts").get((String) k[0]));
        if (a == null) return err(43001, "no account with this email");
        putPassword(a, pw);
        if (reset) dropTokens((String) k[0]);
        log("[account] password %s for %s", reset ? "reset" : "set", k[0]);
        return ok(obj("isSignOut", reset));
    }

    static Reply signOut(Req q) {
        if (q.token != null) section("tokens").remove(q.token);
        device(q.device).remove("email");
        return new Reply(200, "signed out", null);
    }

    static Reply deleteAccount(Req q) {
        if (q.account == null) return err(40004, "not signed in");
        String email = str(q.account, "email");
        section("accounts").remove(email);
        dropTokens(email);
        for (Object d : section("devices").values()) if (email.equals(str(map(d), "email"))) map(d).remove("email");
        log("[account] deleted %s", email);
        return new Reply(200, "account deleted", null);
    }

    static void putPassword(Map<String, Object> a, String md5hex) {
        String salt = hex(16);
        a.put("salt", salt);
        a.put("hash", hash(salt, md5hex));
    }

    static void dropTokens(String email) {
        section("tokens").values().removeIf(t -> email.equals(str(map(t), "email")));
        for (Object d : section("devices").values()) if (email.equals(str(map(d), "email"))) map(d).remove("email");
    }

    static String email(Req q) {
        String e = str(q.body, "email");
        return e != null && e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? e.trim().toLowerCase() : null;
    }

    // ---------------------------------------------------------------- orders and payment

    static Reply createOrder(Req q, boolean tkf) {
        String want = str(q.body, tkf ? "package_id" : "product_id");
        Map<String, Object> item = null;
        for (Object o : list(data.get(tkf ? "tkfPackages" : "products")))
            for (String f : new String[]{"id", "productId", "androidProductId"})
                if (want != null && want.equals(str(map(o), f))) item = map(o);
        if (item == null) return err(40001, "unknown " + (tkf ? "package" : "product") + ": " + want);
        Map<String, Object> orders = section("orders");
        String id = (tkf ? "tkf" : "ord") + now() + "-" + (orders.size() + 1);
        orders.put(id, obj("orderId", id, "item", item.get("title"), "device", q.device,
                "email", q.account == null ? null : q.account.get("email"), "status", "unpaid", "created", now(),
                "request", q.body));
        log("[order] %s: %s for device %s, unpaid", id, item.get("title"), q.device);
        Object method = q.body.containsKey("payment_method") ? q.body.get("payment_method") : q.body.get("payment_type");
        return ok(obj("orderId", id, "paymentUrl", base(q) + "pay/" + id, "paymentMethod", tkf ? null : method));
    }

    /** No order is ever paid here: the state stays unpaid (orderStatus 2, no result page yet). */
    static Reply checkOrder(Req q) {
        String id = str(q.body, "order_id");
        Map<String, Object> o = id == null ? null : map(section("orders").get(id));
        if (o == null) return err(40001, "unknown order: " + id);
        return ok(obj("orderId", id, "status", o.get("status"), "orderStatus", 2, "resultUrl", ""));
    }

    /** The payment page: no payment can be made, so it ends with the alert the app reads, success false. */
    static String payPage(String id) {
        Map<String, Object> o = map(section("orders").get(id));
        if (o == null) return null;
        String result = toJson(obj("data", obj("success", false, "order_id", id)));
        return "<!doctype html><html><head><meta charset=utf-8><meta name=viewport content='width=device-width'>"
                + "<title>Payment</title></head><body style='font-family:sans-serif;padding:24px'>"
                + "<h2>Order " + esc(id) + "</h2><p>" + esc(String.valueOf(o.get("item"))) + "</p>"
                + "<p>Status: <b>" + esc(String.valueOf(o.get("status"))) + "</b></p>"
                + "<p>This local server takes no payments, so the order stays unpaid.</p>"
                + "<button id=done style='padding:12px 24px'>Close</button><script>"
                + "document.getElementById('done').onclick=function(){alert(" + toJson(result) + ");};"
                + "</script></body></html>";
    }

    static Reply googleVerify(Req q) {
        List<Object> tried = listIn("purchaseTokens");
        tried.add(obj("device", q.device, "token", str(q.body, "purchase_token"), "at", now()));
        log("[billing] refused purchase token from device %s", q.device);
        return new Reply(200, "purchase token not recognised", obj("result", 0));
    }

    // ---------------------------------------------------------------- chat and events

    static List<Object> chat(String device) {
        return cast((List<?>) section("chats").computeIfAbsent(device, k -> new ArrayList<>()));
    }

    /** Page 1 holds the newest `size` messages, oldest first; reading marks replies to the user as read. */
    static Reply chatList(Req q) {
        List<Object> all = chat(q.device);
        int size = (int) Math.max(1, Math.min(100, num(q.body, "size", 20))), page = (int) Math.max(1, num(q.body, "page", 1));
        int end = Math.max(0, all.size() - (page - 1) * size), start = Math.max(0, end - size);
        List<Object> out = new ArrayList<>(all.subList(start, end));
        for (Object m : out) if (!q.device.equals(str(map(m), "sender"))) map(m).put("read", true);
        return ok(obj("list", out));
    }

    static Reply chatSend(Req q) {
        String content = str(q.body, "content");
        if (blank(content)) return err(40001, "content required");
        List<Object> all = chat(q.device);
        all.add(obj("sender", q.device, "receiver", "support", "type", num(q.body, "type", 1), "content", content,
                "read", false, "accountId", q.account == null ? null : q.account.get("id"), "batchId", all.size() + 1,
                "appVersion", str(q.body, "app_version"), "createdAt", now()));
        log("[chat] %s: %s", q.device, content);
        return new Reply(200, "sent", null);
    }

    static Reply eventReport(Req q) {
        if (!(q.body.get("list") instanceof List<?> events)) return err(40001, "list required");
        Map<String, Object> counts = section("eventCounts");
        for (Object e : events) {
            String name = str(map(e), "event_name");
            // Counts are kept per event_name across the whole run, and in the state file when
            // --state is given. Events without a name are counted under "unnamed".
            counts.merge(name == null ? "unnamed" : name, 1L, (a, b) -> ((Number) a).longValue() + 1);
            listIn("events").add(obj("device", q.device, "event", e));
        }
        log("[event] %d from %s; totals %s", events.size(), q.device, toJson(counts));
        return new Reply(200, "ok", null);
    }

    // ---------------------------------------------------------------- helpers

    static Reply ok(Object data) { return new Reply(200, "success", data); }

    static Reply err(int code, String msg) { return new Reply(code, msg, null); }

    static long now() { return Instant.now().getEpochSecond(); }

    static void log(String fmt, Object... args) {
        System.out.println(LocalTime.now().truncatedTo(ChronoUnit.SECONDS) + " " + String.format(fmt, args));
        System.out.flush();
    }

    static String base(Req q) {
        String host = q.ex.getRequestHeaders().getFirst("Host");
        return "http://" + (blank(host) ? "127.0.0.1:" + q.ex.getLocalAddress().getPort() : host) + "/";
    }

    static Map<String, Object> section(String name) { return map(state.computeIfAbsent(name, k -> new LinkedHashMap<>())); }

    static List<Object> listIn(String name) { return cast((List<?>) state.computeIfAbsent(name, k -> new ArrayList<>())); }

    static void save() throws IOException {
        if (stateFile == null) return;
        Files.createDirectories(stateFile.getParent());
        Path tmp = stateFile.resolveSibling("state.json.tmp");
        Files.writeString(tmp, toJson(state));
        Files.move(tmp, stateFile, StandardCopyOption.REPLACE_EXISTING);
    }

    static String hash(String salt, String md5hex) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + md5hex.toLowerCase()).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(h);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String hex(int bytes) { byte[] b = new byte[bytes]; RND.nextBytes(b); return HexFormat.of().formatHex(b); }

    static boolean blank(String s) { return s == null || s.isBlank(); }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> cast(List<?> l) { return (List<Object>) l; }

    static List<?> list(Object o) { return o == null ? List.of() : (List<?>) o; }

    /** A value as text: numbers without a fraction lose their ".0". */
    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return v == null ? null : String.valueOf(v);
    }

    static long num(Map<String, Object> m, String k, long def) {
        Object v = m.get(k);
        if (v instanceof Number n) return n.longValue();
        try { return v == null ? def : Long.parseLong(v.toString().trim()); } catch (NumberFormatException e) { return def; }
    }

    /** A map from key/value pairs, in order; null values are left out, so no reply carries a null. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String toJson(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

    static void write(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c == '<') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (v instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (e.getValue() == null) continue;
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object o : c) { b.append(sep); write(b, o); sep = ","; }
            b.append(']');
        } else b.append(v); // numbers and booleans
    }

    /** A tiny JSON reader: objects become LinkedHashMaps, arrays ArrayLists, integers Longs, other numbers Doubles. */
    static final class Json {
        static final class Bad extends RuntimeException { Bad(String m) { super(m); } }

        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object parse() {
            Object v = value();
            ws();
            if (i < s.length()) throw new Bad("extra text at " + i);
            return v;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw new Bad("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    ws();
                    String k = string();
                    if (!eat(':')) throw new Bad("':' expected at " + i);
                    m.put(k, value());
                } while (eat(','));
                if (!eat('}')) throw new Bad("'}' expected at " + i);
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                if (!eat(']')) throw new Bad("']' expected at " + i);
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            try {
                return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
            } catch (NumberFormatException e) { throw new Bad("bad value at " + start); }
        }

        String string() {
            if (!eat('"')) throw new Bad("string expected at " + i);
            StringBuilder b = new StringBuilder();
            while (i < s.length() && s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
            if (!eat('"')) throw new Bad("unterminated string");
            return b.toString();
        }

        boolean eat(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }
}
