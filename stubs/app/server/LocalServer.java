/*
 * Stand-in for the app's web servers, which cannot be had here: the config check and file, function ads,
 * news, flash news and strategies, bulletins, feedback and log upload, event reports, the IMEI
 * record, delivery settings, symbol synopses, the demo-account opening, the KYC / coin / OTC /
 * report server (kycBaseUrl, kycBaseUrlDemo), the web pages that WebPageActivity and WebFragment
 * open, the order-book WebSocket (webscoket_url) and the upgrade apk (the terminal's version url). The app reaches it through its settings only:
 * every "@server@" of assets/config/app_config.json is the string resource server_url
 * (http://127.0.0.1:8080). It answers from server-data.json beside this class and from what it is
 * sent, and keeps what it is sent in memory while it runs.
 */
package app.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class LocalServer extends Dispatcher {

    /** The port of server_url in res/values/config.xml. */
    public static final int DEFAULT_PORT = 8080;
    /** Kept so MockWebServer's per-request log lines stay off (a logger without a reference is dropped). */
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger("okhttp3.mockwebserver.MockWebServer");
    private static LocalServer running;

    private final Gson gson = new Gson();
    /**
     * okhttp3.mockwebserver.MockWebServer, used through reflection: it extends JUnit's
     * ExternalResource, which the main class path does not have (JUnit is test-scoped).
     */
    private final Object server;
    private final int port;
    private final String base;
    private final JsonObject data;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    private final Random random = new Random(7);

    // What the server is sent and keeps.
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    final List<JsonObject> devices = new ArrayList<>();
    final List<JsonObject> deliveryOrders = new ArrayList<>();
    final List<JsonObject> demoAccounts = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> protocols = new ConcurrentHashMap<>();
    /** The Mobi wallet's login tokens (token to phone), and each account's last partner quote for delivery. */
    private final Map<String, String> mobiTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> deliveryQuotes = new ConcurrentHashMap<>();
    /** Password-reset SMS codes by phone. */
    final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    /** Account-opening SMS codes by phone, and the accounts opened by their updateCustomerUuid. */
    private final Map<String, String> openCodes = new ConcurrentHashMap<>();
    private final Map<String, String> openedAccounts = new ConcurrentHashMap<>();
    private final Set<String> logRequests = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<Integer>> readBulletins = new ConcurrentHashMap<>();
    private final Map<String, String> pushStatus = new ConcurrentHashMap<>();
    private final Map<String, List<Double>> prices = new ConcurrentHashMap<>();
    private final Map<WebSocket, Set<String>> sockets = new ConcurrentHashMap<>();
    // the help desk's (KF5) users by email, uploaded attachments and their bytes by token, and tickets
    private final Map<String, JsonObject> kf5Users = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> kf5Uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> kf5Files = new ConcurrentHashMap<>();
    final List<JsonObject> tickets = new ArrayList<>();
    private int kf5Comments;

    public LocalServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        try (InputStream in = LocalServer.class.getResourceAsStream("server-data.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("@server@", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("server-data.json not readable", e);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("orderbook").entrySet()) {
            prices.put(e.getKey(), new ArrayList<>(Arrays.asList(e.getValue().getAsDouble())));
        }
        routes();
        try {
            server = Class.forName("okhttp3.mockwebserver.MockWebServer").getConstructor().newInstance();
            server.getClass().getMethod("setDispatcher", Dispatcher.class).invoke(server, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MockWebServer not on the class path", e);
        }
    }

    public static synchronized LocalServer start() {
        return start(DEFAULT_PORT);
    }

    /** Starts the one shared server on 127.0.0.1:port, or returns it when it already runs. */
    public static synchronized LocalServer start(int port) {
        if (running == null) {
            QUIET.setLevel(java.util.logging.Level.WARNING);
            LocalServer s = new LocalServer(port);
            try {
                s.server.getClass().getMethod("start", InetAddress.class, int.class)
                        .invoke(s.server, InetAddress.getByName("127.0.0.1"), port);
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
            }
            s.ticker.scheduleAtFixedRate(s::tick, 5, 5, TimeUnit.SECONDS);
            running = s;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.ticker.shutdownNow();
            for (WebSocket ws : running.sockets.keySet()) ws.close(1001, "server stops");
            try {
                running.server.getClass().getMethod("shutdown").invoke(running.server);
            } catch (ReflectiveOperationException ignored) {
            }
            running = null;
        }
    }

    public String url() {
        return base;
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("LocalServer on " + running.url());
        Thread.currentThread().join();
    }

    // ---------------- the endpoints ----------------

    private void routes() {
        routes.put("/config/getFilePath", this::configCheck);
        routes.put("/config/file", this::configFile);
        routes.put("/ads/list", this::ads);
        routes.put("/news/flashlist", this::flashList);
        routes.put("/news/expertStrategy", this::strategy);
        routes.put("/feedback", this::feedback);
        routes.put("/log/check", this::logCheck);
        routes.put("/log/upload", this::logUpload);
        routes.put("/report", q -> { reports.add(q.all()); return obj("code", 200); });
        routes.put("/metrics/app_log", q -> { reports.add(q.all()); return obj("code", 200); });
        routes.put("/user/imei", this::imei);
        routes.put("/user/openDemoAccount", this::openDemoAccount);
        routes.put("/lottery/times", q -> obj("code", 200, "data", obj("times", data.get("lotteryTimes"))));
        routes.put("/symbol/synopsis", this::synopsis);
        routes.put("/delivery/getSymbolSetting", q -> obj("code", "0", "msg", "", "data", data.get("deliverySymbols")));
        routes.put("/delivery/getDeliverSetting", q -> obj("code", "0", "data", arr(deliverTime())));
        routes.put("/delivery/getCommonDeliverSetting", this::commonDeliverSetting);
        routes.put("/delivery/updateProtocolReq", this::updateProtocol);
        routes.put("/delivery/queryPartner", this::queryPartner);
        routes.put("/delivery/cutOrderReq", this::cutOrder);
        routes.put("/delivery/volume", this::deliveryVolume);
        routes.put("kyc/tradedReport/deliveryRecord", q -> withUser(q, u -> deliveryRecord(q, u)));
        routes.put("/push/getTypeList", this::bulletinTypes);
        routes.put("/push/getMsgList", this::bulletinList);
        routes.put("/push/getUnreadCount", this::unreadCount);
        routes.put("/push/readAll", this::readAll);
        routes.put("/push/setStatus", this::setPushStatus);
        // KYC, coin, OTC and report server (kycBaseUrl; kycBaseUrlDemo takes login and reports)
        routes.put("kyc/user/login", this::login);
        routes.put("kyc/user/getAccountInfoAjax", q -> withUser(q, u -> ok(accountInfo(u))));
        routes.put("kyc/user/queryKycInfo", q -> withUser(q, u -> ok(u.getAsJsonObject("kyc"))));
        routes.put("kyc/user/updateCustomerEmail", q -> withUser(q, u -> updateEmail(q, u)));
        routes.put("kyc/user/getResetPwdCaptcha", this::resetPwdCaptcha);
        routes.put("kyc/user/validResetPwdCaptcha", this::validResetPwdCaptcha);
        routes.put("kyc/user/resetPwd", this::resetPwd);
        routes.put("kyc/user/updatePassWord", q -> withUser(q, u -> updatePassword(q, u)));
        routes.put("kyc/customer/checkPhone", this::checkPhone);
        routes.put("kyc/customer/sendOpenMessage", this::sendOpenMessage);
        routes.put("kyc/customer/createAccount", this::createAccount);
        routes.put("kyc/customer/checkEmail", q -> q.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? ok(null) : fail("20001", "invalid email"));
        routes.put("kyc/customer/validateIdCard", q -> q.p("idDocumentNumber").matches("\\d{17}[\\dXx]") ? ok(null) : fail("20002", "invalid ID card number"));
        routes.put("kyc/customer/updateAccount", this::updateAccount);
        routes.put("kyc/person/updatePersonInfo", q -> withUser(q, u -> updatePerson(q, u)));
        routes.put("kyc/person/addIdCard", q -> withUser(q, u -> addIdCard(q, u)));
        routes.put("kyc/person/addBank", q -> withUser(q, u -> addBank(q, u)));
        routes.put("kyc/person/getUserBankDetail", q -> withUser(q, u -> ok(obj("bankList", u.get("banks"), "custFileMap", bankFiles(u)))));
        routes.put("kyc/common/uploadFile", q -> withUser(q, u -> upload(q)));
        routes.put("kyc/common/getCommonConfig", q -> ok(obj("bankList", data.get("banks"))));
        routes.put("kyc/common/getDictByNames", this::dicts);
        routes.put("kyc/common/getRateByCurrency", this::rate);
        routes.put("kyc/tradedReport/tradeRecordAjax", q -> withUser(q, u -> tradeReport(q, u, "deals")));
        routes.put("kyc/tradedReport/entrustRecordAjax", q -> withUser(q, u -> tradeReport(q, u, "entrusts")));
        routes.put("kyc/tradedReport/profitAndLossRecordAjax", q -> withUser(q, u -> tradeReport(q, u, "closes")));
        routes.put("kyc/coin/queryCoinRecord", q -> withUser(q, u -> coinRecords(q, u)));
        routes.put("kyc/coin/queryCoinCurrencyInfo", q -> withUser(q, u -> ok(coinInfo())));
        routes.put("kyc/coin/getMobiWalletAddress", q -> withUser(q, u -> walletAddress(q, u)));
        routes.put("kyc/coin/getWithdrawInfo", q -> withUser(q, u -> withdrawInfo(u)));
        routes.put("kyc/coin/getWithdrawCoinFee", q -> withUser(q, u -> coinFee(q)));
        routes.put("kyc/coin/sendCoinMessage", q -> withUser(q, u -> sendCoinMessage(q, u)));
        routes.put("kyc/coin/withdrawCoin_4_3_0", q -> withUser(q, u -> withdrawCoin(q, u)));
        routes.put("kyc/coin/checkCoinOutWallet", q -> withUser(q, u -> checkWallet(q, u)));
        routes.put("kyc/coin/addOutCoinAddress", q -> withUser(q, u -> addAddress(q, u)));
        routes.put("kyc/coin/delOutCoinAddress", q -> withUser(q, u -> deleteAddress(q, u)));
        routes.put("kyc/coin/setOutCoinAddressDefault", q -> withUser(q, u -> setDefaultAddress(q, u)));
        routes.put("kyc/deposit/getActivitySetting", q -> withUser(q, u -> ok(deposit().get("activity"))));
        routes.put("kyc/deposit/queryDepositInfo", q -> withUser(q, u -> depositInfo(u)));
        routes.put("kyc/deposit/submitData", q -> withUser(q, u -> submitDeposit(q, u)));
        routes.put("kyc/deposit/egpaySuccess", q -> withUser(q, u -> egpaySuccess(q, u)));
        routes.put("kyc/withdraw/getWithdrawPageInfo", q -> withUser(q, u -> withdrawPageInfo(u)));
        routes.put("kyc/withdraw/getWithdrawFee", q -> withUser(q, u -> withdrawFee(q)));
        routes.put("kyc/withdraw/withdrawSubmit", q -> withUser(q, u -> withdrawSubmit(q, u)));
        // help desk (KF5 SDK): server_url + "/apiv2/", replies {"error": 0 or code, "message", "data"}
        routes.put("/apiv2/categories", q -> kf5(obj("categories", help("categories", null, q), "next_page", 0)));
        routes.put("/apiv2/forums", q -> kf5(obj("forums", help("forums", "category_id", q), "next_page", 0)));
        routes.put("/apiv2/posts", q -> kf5(obj("posts", help("posts", "forum_id", q), "next_page", 0)));
        routes.put("/apiv2/posts/search", q -> kf5(obj("posts", help("posts", "query", q), "next_page", 0)));
        routes.put("/apiv2/posts/view", this::kf5Post);
        routes.put("/apiv2/users/login", q -> kf5Users.containsKey(form(q, "email")) ? kf5(obj("user", kf5Users.get(form(q, "email")))) : kf5Fail(10001, "no such user"));
        routes.put("/apiv2/users/create", this::kf5CreateUser);
        routes.put("/apiv2/users/update", q -> byEmail(q, u -> { u.addProperty("name", form(q, "name")); return kf5(obj("user", u)); }));
        routes.put("/apiv2/users/savetoken", q -> byEmail(q, u -> { u.addProperty("deviceToken", form(q, "deviceToken")); return kf5(null); }));
        routes.put("/apiv2/attachments/upload", q -> withKf5User(q, u -> kf5Upload(q)));
        routes.put("/apiv2/requests", q -> withKf5User(q, u -> kf5(obj("requests", ticketsOf(u), "next_page", 0))));
        routes.put("/apiv2/requests/create", q -> withKf5User(q, u -> createTicket(q, u)));
        routes.put("/apiv2/requests/reply", q -> withKf5User(q, u -> withTicket(q, u, t -> kf5(obj("comment", comment(q, u, t))))));
        routes.put("/apiv2/requests/comments", q -> withKf5User(q, u -> withTicket(q, u, t -> kf5(obj("comments", t.get("comments"))))));
        routes.put("/apiv2/chat/agent_groups", q -> withKf5User(q, u -> kf5(obj("agent_groups", data.getAsJsonObject("helpdesk").get("agentGroups")))));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Req q = new Req(request);
        try {
            if (q.path.equals("/ws")) {
                return new MockResponse().withWebSocketUpgrade(new Socket());
            }
            if (q.path.startsWith("/page/")) return html(page(q));
            if (q.path.startsWith("/img/")) return image(q.path);
            if (q.path.startsWith("/download/")) return download(q.path.substring(10));
            if (q.path.startsWith("/news/v2/more/")) return json(newsList(q, q.path.substring(14)));
            String key = q.path;
            if (key.startsWith("/kyc/") || key.startsWith("/kyc-demo/")) {
                q.demo = key.startsWith("/kyc-demo/");
                key = "kyc/" + key.substring(key.indexOf('/', 1) + 1);
            }
            Function<Req, Object> route = routes.get(key);
            if (route == null) return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + q.path);
            return json(route.apply(q));
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    // config and ads

    private Object configCheck(Req q) {
        JsonObject file = data.getAsJsonObject("configFiles").getAsJsonObject(q.p("type"));
        if (file == null || !"android".equals(q.p("clientType")) || !String.valueOf(data.get("companyId")).equals(q.p("companyId"))) {
            return obj("code", 1, "msg", "unknown client", "data", null);
        }
        String version = file.get("version").getAsString();
        return obj("code", 0, "data", obj("version", version, "filePath", version.isEmpty() ? "" : base + "/config/file"));
    }

    /** The config file released for the app type, which the config check names. */
    private Object configFile(Req q) {
        JsonObject file = data.getAsJsonObject("configFiles").getAsJsonObject(q.p("type"));
        return file == null || !file.has("file") ? obj("code", 1, "msg", "no config file") : file.get("file");
    }

    /** Releases a config file for the app type ("main" or "vest") under a new version, as the config server's operators do. */
    public void releaseConfig(String type, String version, String file) {
        JsonObject entry = data.getAsJsonObject("configFiles").getAsJsonObject(type);
        entry.add("file", JsonParser.parseString(file));
        entry.addProperty("version", version);
    }

    private Object ads(Req q) {
        List<String> positions = Arrays.asList(q.p("adPosition").split("\\|"));
        JsonObject byPosition = new JsonObject();
        for (JsonObject ad : list("ads")) {
            String position = ad.get("position").getAsString();
            if (positions.contains(position) && ad.get("channel").getAsString().equals(q.p("channel"))) {
                if (!byPosition.has(position)) byPosition.add(position, new JsonArray());
                byPosition.getAsJsonArray(position).add(ad);
            }
        }
        return obj("code", 200, "ch_msg", byPosition);
    }

    // news

    private Object newsList(Req q, String typeId) {
        long ctime = q.l("ctime");
        String types = q.p("types");
        JsonArray out = new JsonArray();
        for (JsonObject n : list("news")) {
            if (n.get("typeId").getAsString().equals(typeId) && n.get("lang").getAsString().equals(q.p("lang"))
                    && (ctime <= 0 || n.get("ctime").getAsLong() < ctime)
                    && (types.isEmpty() || n.get("types").getAsString().equals(types))) {
                out.add(n);
            }
        }
        return obj("code", 200, "ch_msg", out);
    }

    private Object flashList(Req q) {
        long ctime = q.l("ctime");
        List<String> seeds = Arrays.asList(q.p("seedIds").split(","));
        JsonArray out = new JsonArray();
        for (JsonObject n : list("flash")) {
            if (seeds.contains(n.get("seedId").getAsString()) && (ctime <= 0 || n.get("ctime").getAsLong() < ctime)) out.add(n);
        }
        return obj("code", 200, "ch_msg", out);
    }

    private Object strategy(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject n : list("news")) {
            if (out.size() < q.l("newsNum") && n.get("typeId").getAsString().equals(q.p("newsType"))
                    && n.get("lang").getAsString().equals(q.p("lang"))) {
                out.add(obj("id", n.get("id"), "title", n.get("title"), "image", n.get("image")));
            }
        }
        return obj("code", 200, "ch_msg", out);
    }

    // feedback, logs, reports

    private Object feedback(Req q) {
        if (q.p("content").trim().isEmpty()) return obj("code", 400, "msg", "content is empty");
        JsonObject f = obj("content", q.p("content"), "phone", q.p("phone"), "login", q.p("login"),
                "files", gson.toJsonTree(q.files), "time", now());
        synchronized (feedback) {
            feedback.add(f);
        }
        return obj("code", 200, "msg", "", "data", obj("id", feedback.size()));
    }

    private Object logCheck(Req q) {
        if (q.p("account").isEmpty()) return obj("code", "1", "data", "close");
        return obj("code", "0", "data", logRequests.contains(q.p("account")) ? "open" : "close");
    }

    private Object logUpload(Req q) {
        if (q.files.isEmpty()) return obj("code", "1", "msg", "no file");
        logs.add(q.all());
        logRequests.remove(q.p("account"));
        return obj("code", "0", "msg", "");
    }

    private Object imei(Req q) {
        if (q.p("imei").isEmpty()) return obj("code", 1, "msg", "imei is empty");
        devices.add(q.all());
        return obj("code", 0, "msg", "");
    }

    private Object openDemoAccount(Req q) {
        String mobile = q.p("mobile").isEmpty() ? q.p("mobileNo") : q.p("mobile");
        if (q.p("uuid").isEmpty() || mobile.isEmpty()) return obj("code", "FAIL", "msg", "missing field");
        // the phone's own password where it has an account (its accounts share one), and the credit of the data's
        // demo account (the trading server opens it with that one's balance)
        String password = "abc123";
        JsonElement credit = null;
        for (JsonObject a : list("accounts")) {
            if (a.get("phone").getAsString().equals(mobile)) password = a.get("password").getAsString();
            if (a.get("demo").getAsBoolean() && credit == null) credit = a.get("advisableCredit");
        }
        JsonObject account;
        synchronized (demoAccounts) {
            account = obj("customerNumber", String.valueOf(91000000 + demoAccounts.size() + 1), "password", password,
                    "mobile", mobile, "login", q.p("login"));
            demoAccounts.add(account);
        }
        // login finds it too
        JsonArray accounts = data.getAsJsonArray("accounts");
        synchronized (accounts) {
            accounts.add(obj("username", account.get("customerNumber"), "phone", mobile, "password", account.get("password"), "demo", true, "advisableCredit", credit));
        }
        gw.com.jni.library.terminal.GTSTerminal.instance().openAccount(account.get("customerNumber").getAsString(), mobile, account.get("password").getAsString(), 2);
        return obj("code", "OK", "context", obj("customerNumber", account.get("customerNumber"), "password", account.get("password")));
    }

    private Object synopsis(Req q) {
        JsonElement s = data.getAsJsonObject("synopsis").get(q.p("symbolName"));
        return s == null ? obj("code", 1, "msg", "unknown symbol") : obj("code", 0, "symbolSynopsis", s);
    }

    // delivery

    /** delivable 1 unless now falls in one of the closed windows (weekday 0 = Sunday as AppUtils.getWeekIndex counts, minutes from day start). */
    private JsonObject deliverTime() {
        JsonArray closed = data.getAsJsonArray("deliveryClosed");
        java.util.Calendar c = java.util.Calendar.getInstance();
        int weekday = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int minute = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
        boolean open = true;
        for (JsonElement w : closed) {
            JsonObject o = w.getAsJsonObject();
            open &= !(o.get("weekday").getAsInt() == weekday && minute >= o.get("start_time").getAsInt() && minute < o.get("end_time").getAsInt());
        }
        return obj("delivable", open ? 1 : 0, "time_delivable", closed);
    }

    private Object commonDeliverSetting(Req q) {
        if (q.p("accountNo").isEmpty()) return obj("code", "1", "msg", "accountNo is empty");
        JsonObject u = users.get(q.p("accountNo"));
        boolean valid = u != null && "APPROVAL".equals(u.getAsJsonObject("kyc").get("KYC2_IDCARD").getAsString());
        return obj("code", "0", "data", obj("deliverTime", arr(deliverTime()),
                "protocolStatus", obj("status", Integer.parseInt(protocols.getOrDefault(q.p("accountNo"), "0"))),
                "validFileStatus", valid ? obj("code", "0", "msg", "") : obj("code", "3001", "msg", "identity documents missing")));
    }

    private Object updateProtocol(Req q) {
        if (q.p("accountNo").isEmpty() || !Arrays.asList("0", "1").contains(q.p("status"))) return obj("code", "1", "msg", "bad request");
        protocols.put(q.p("accountNo"), q.p("status"));
        return obj("code", "0", "msg", "");
    }

    /** The delivery setting of a product (symbol_name), or null. */
    private JsonObject deliverySymbol(String name) {
        for (JsonObject s : list("deliverySymbols")) if (s.get("symbol_name").getAsString().equals(name)) return s;
        return null;
    }

    /**
     * The first partner whose credit covers amount x price; the quote (product, amount, direction,
     * open price, partner) is kept for the account's cut order. 1004: no Mobi wallet login.
     */
    private Object queryPartner(Req q) {
        if (!mobiTokens.containsKey(q.p("token"))) return obj("code", 1004, "msg", "mobi login needed");
        if (q.p("accountNo").isEmpty() || q.d("amount") <= 0 || deliverySymbol(q.p("productName")) == null) return obj("code", 1, "msg", "bad request");
        for (JsonObject p : list("partners")) {
            if (q.d("amount") * q.d("cutPrice") <= Double.parseDouble(p.get("availableCredit").getAsString())) {
                deliveryQuotes.put(q.p("accountNo"), obj("productName", q.p("productName"), "amount", q.p("amount"), "direction", q.p("direction"),
                        "openPrice", q.p("cutPrice"), "resMobiNo", p.get("resMobiNo")));
                JsonObject reply = p.deepCopy();
                reply.addProperty("code", 0);
                reply.addProperty("msg", "");
                return reply;
            }
        }
        return obj("code", 1017, "msg", "no partner");
    }

    /**
     * Takes the cut order of the account's last quote: 1004 without a Mobi login, 4003 for a product
     * not deliverable, 4001/4002 under the minimum or over the maximum amount, 4000 over the 24-hour
     * amount; else the delivery is recorded (deliveryRecord reads it back) and the trading server
     * closes the position at the cut price.
     */
    private Object cutOrder(Req q) {
        if (!mobiTokens.containsKey(q.p("token"))) return obj("code", 1004, "msg", "mobi login needed");
        JsonObject quote = deliveryQuotes.get(q.p("accountNo"));
        if (!"1".equals(protocols.get(q.p("accountNo"))) || quote == null || !quote.get("resMobiNo").getAsString().equals(q.p("resMobiNo"))
                || !quote.get("direction").getAsString().equals(q.p("direction")) || q.p("positionId").isEmpty() || q.d("cutPrice") <= 0) {
            return obj("code", 1, "msg", "bad order");
        }
        JsonObject symbol = deliverySymbol(quote.get("productName").getAsString());
        double amount = quote.get("amount").getAsDouble();
        if (symbol == null || symbol.get("Status").getAsInt() != 0) return obj("code", 4003, "msg", "product not deliverable");
        if (amount < symbol.get("MinDeliverValue").getAsDouble()) return obj("code", 4001, "msg", "under the minimum");
        if (amount > symbol.get("MaxDeliverValue").getAsDouble()) return obj("code", 4002, "msg", "over the maximum");
        boolean buy = "1".equals(q.p("direction"));
        long now = System.currentTimeMillis();
        synchronized (deliveryOrders) {
            double day = amount;
            for (JsonObject o : deliveryOrders) {
                if (o.get("symbol").getAsString().equals(symbol.get("symbol_name").getAsString()) && o.get("orderTime").getAsLong() > now - 86400000L) {
                    day += o.get("deliveryVolume").getAsDouble();
                }
            }
            if (day > Double.parseDouble(symbol.get("24hDeliverValue").getAsString().replace(",", ""))) return obj("code", 4000, "msg", "over the 24-hour amount");
            double price = q.d("cutPrice"), value = amount * price;
            double fee = value * symbol.get(buy ? "BuyCommission" : "SaleCommission").getAsDouble();
            double profit = (price - quote.get("openPrice").getAsDouble()) * amount * (buy ? 1 : -1);
            deliveryOrders.add(obj("accountNo", q.p("accountNo"), "custId", q.p("custId"), "orderId", String.valueOf(700001 + deliveryOrders.size()),
                    "positionId", q.p("positionId"), "symbol", symbol.get("symbol_name"), "direct", q.p("direction"), "status", 1,
                    "price", fmt(price), "deliveryVolume", quote.get("amount"), "orderAmount", fmt(value), "deliverFee", fmt(fee),
                    "profit", fmt(profit), "cutTransfer", fmt(buy ? value + fee : value - fee), "resMobiNo", q.p("resMobiNo"), "orderTime", now));
        }
        deliveryQuotes.remove(q.p("accountNo"));
        gw.com.jni.library.terminal.GTSTerminal.instance().deliver(q.p("accountNo"), (int) q.l("positionId"), q.d("cutPrice"));
        return obj("code", 0, "msg", "");
    }

    /** The user's delivery records, newest first, filtered by what is sent (dates yyyy-MM-dd, inclusive), one page. */
    private Object deliveryRecord(Req q, JsonObject u) {
        String account = userOf(u);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray out = new JsonArray();
        synchronized (deliveryOrders) {
            for (int i = deliveryOrders.size() - 1; i >= 0; i--) {
                JsonObject o = deliveryOrders.get(i);
                String date = day.format(new Date(o.get("orderTime").getAsLong()));
                if (o.get("accountNo").getAsString().equals(account)
                        && (q.p("orderId").isEmpty() || o.get("orderId").getAsString().equals(q.p("orderId")))
                        && (q.p("status").isEmpty() || Arrays.asList(q.p("status").split(",")).contains(o.get("status").getAsString()))
                        && (q.p("symbol").isEmpty() || Arrays.asList(q.p("symbol").split(",")).contains(o.get("symbol").getAsString()))
                        && (q.p("direction").isEmpty() || Arrays.asList(q.p("direction").split(",")).contains(o.get("direct").getAsString()))
                        && (q.p("beginTime").isEmpty() || date.compareTo(q.p("beginTime")) >= 0)
                        && (q.p("endTime").isEmpty() || date.compareTo(q.p("endTime")) <= 0)) {
                    out.add(o);
                }
            }
        }
        long size = q.l("pageSize") > 0 ? q.l("pageSize") : 10, from = (Math.max(q.l("pageNo"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (long i = from; i < Math.min(out.size(), from + size); i++) page.add(out.get((int) i));
        return ok(obj("data", page));
    }

    /**
     * The trade reports of the user's account from the trading terminal stand-in's state (same JVM):
     * its deals (tradeRecordAjax), its pending orders that ended (entrustRecordAjax) or its closed
     * positions (profitAndLossRecordAjax), newest first, filtered by the fields the history screens
     * send (comma lists; days as yyyy-MM-dd), one page of pageSize from pageNo 1, with the totals
     * of the whole query. A market close counts as order type 1, as a market open does.
     */
    private Object tradeReport(Req q, JsonObject u, String kind) {
        String report = gw.com.jni.library.terminal.GTSTerminal.instance().getTradeReport(userOf(u));
        JsonArray records = report.isEmpty() ? new JsonArray() : JsonParser.parseString(report).getAsJsonObject().getAsJsonArray(kind);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray out = new JsonArray();
        double volume = 0, profit = 0, swap = 0;
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            String direction = r.get("Direction").getAsInt() == 1 ? "BUY" : "SELL", name = r.get("SymbolNameGB").getAsString();
            int dealType = r.has("DealType") ? r.get("DealType").getAsInt() : 0, orderType = dealType == 8 ? 1 : dealType;
            long time = r.get("Time").getAsLong() * 1000;
            JsonObject row;
            String type, ids;
            if (kind.equals("deals")) {
                row = obj("direction", direction, "displayName", name, "reportType", dealType <= 2 ? "OPEN" : "CLOSE",
                        "exectime", String.valueOf(time), "execprice", r.get("OrderPrice").getAsString(), "execvolume", r.get("Volume").getAsString(),
                        "commission", r.get("Commission").getAsString(), "positionId", r.get("OrderId").getAsString(), "dealId", r.get("Id").getAsString());
                type = String.valueOf(orderType);
                ids = r.get("OrderId").getAsString() + "," + r.get("Id").getAsString();
            } else if (kind.equals("entrusts")) {
                int deal = r.get("DealId").getAsInt();
                row = obj("type", r.get("OrderType").getAsString(), "direction", direction, "name", name, "status", r.get("Status").getAsString(),
                        "exectime", String.valueOf(time), "requestprice", r.get("OrderPrice").getAsString(), "requestvolume", r.get("Volume").getAsString(),
                        "dealid", deal == 0 ? "" : String.valueOf(deal), "orderid", r.get("Id").getAsString(),
                        "expiretype", r.get("ExpireType").getAsInt() == 1 ? "day" : "week", "execprice", r.get("ExecPrice").getAsString());
                type = r.get("Status").getAsString();
                ids = r.get("Id").getAsString();
            } else {
                row = obj("orderType", orderType, "openDirection", direction, "displayName", name, "tradeTime", String.valueOf(time),
                        "openTime", String.valueOf(r.get("OpenTime").getAsLong() * 1000), "openPrice", r.get("OpenPrice").getAsString(),
                        "openNo", r.get("OpenId").getAsString(), "tradePrice", r.get("ClosePrice").getAsString(), "tradeVolume", r.get("Volume").getAsString(),
                        "profit", r.get("Profit").getAsString(), "dealId", r.get("Id").getAsString(), "swap", r.get("Interest").getAsString());
                type = String.valueOf(orderType);
                ids = r.get("OpenId").getAsString() + "," + r.get("Id").getAsString();
            }
            String date = day.format(new Date(time));
            String id = q.p(kind.equals("entrusts") ? "entrustOrderId" : "orderId"), types = q.p(kind.equals("entrusts") ? "status" : "orderType");
            String directions = q.p(kind.equals("closes") ? "openDirection" : "direction");
            if ((id.isEmpty() || Arrays.asList(ids.split(",")).contains(id))
                    && (q.p("symbol").isEmpty() || Arrays.asList(q.p("symbol").split(",")).contains(r.get("Product_wp").getAsString()))
                    && (types.isEmpty() || Arrays.asList(types.split(",")).contains(type))
                    && (q.p("reportType").isEmpty() || !kind.equals("deals") || q.p("reportType").equals(row.get("reportType").getAsString()))
                    && (directions.isEmpty() || Arrays.asList(directions.split(",")).contains(direction))
                    && (q.p("beginTime").isEmpty() || date.compareTo(q.p("beginTime")) >= 0)
                    && (q.p("endTime").isEmpty() || date.compareTo(q.p("endTime")) <= 0)) {
                out.add(row);
                volume += r.get("Volume").getAsDouble();
                profit += kind.equals("closes") ? r.get("Profit").getAsDouble() : 0;
                swap += kind.equals("closes") ? r.get("Interest").getAsDouble() : 0;
            }
        }
        long size = q.l("pageSize") > 0 ? q.l("pageSize") : 10, from = (Math.max(q.l("pageNo"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (long i = from; i < Math.min(out.size(), from + size); i++) page.add(out.get((int) i));
        String total = String.format(java.util.Locale.US, "%.2f", volume);
        if (kind.equals("deals")) return ok(obj("totalVolume", total, "data", page));
        if (kind.equals("entrusts")) return ok(obj("data", page));
        return ok(obj("totalProfit", String.format(java.util.Locale.US, "%.2f", profit), "totalSwap", String.format(java.util.Locale.US, "%.2f", swap),
                "totalTradeVolume", total, "data", page));
    }

    /** The delivery volume of a coin, as stored. */
    private Object deliveryVolume(Req q) {
        String coin = q.p("coin");
        JsonElement stored = data.getAsJsonObject("deliveryVolume").get(coin);
        if (stored == null) return obj("code", 1, "msg", "unknown coin");
        return obj("code", 0, "data", obj(coin, String.valueOf(stored.getAsDouble())));
    }

    // bulletins

    private String reader(Req q) {
        String u = tokens.get(q.header("token").isEmpty() ? q.p("token") : q.header("token"));
        return u != null ? u : q.p("account").isEmpty() ? "guest" : q.p("account");
    }

    private Object bulletinTypes(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list("bulletinTypes")) {
            JsonObject o = t.deepCopy();
            String code = o.get("typeCode").getAsString();
            o.addProperty("status", pushStatus.getOrDefault(reader(q) + "/" + code, "Y"));
            Set<Integer> read = readBulletins.computeIfAbsent(reader(q), k -> ConcurrentHashMap.newKeySet());
            int unread = 0;
            for (JsonObject b : list("bulletins")) if (b.get("typeCode").getAsString().equals(code) && !read.contains(b.get("id").getAsInt())) unread++;
            o.addProperty("count", unread);
            for (JsonObject b : list("bulletins")) {
                if (b.get("typeCode").getAsString().equals(code) && !o.has("latestContent")) {
                    o.add("latestContent", b.get("title"));
                    o.add("latestTime", b.get("updateDate"));
                }
            }
            out.add(o);
        }
        return ok(out);
    }

    private Object bulletinList(Req q) {
        Set<Integer> read = readBulletins.computeIfAbsent(reader(q), k -> ConcurrentHashMap.newKeySet());
        int pageNo = Math.max(1, (int) q.l("pageNo")), pageSize = q.p("pageSize").isEmpty() ? 10 : (int) q.l("pageSize");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : list("bulletins")) {
            if (q.p("typeCode").isEmpty() || b.get("typeCode").getAsString().equals(q.p("typeCode"))) hits.add(b);
        }
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(hits.size(), pageNo * pageSize); i++) {
            JsonObject o = hits.get(i).deepCopy();
            o.addProperty("isRead", read.contains(o.get("id").getAsInt()));
            o.addProperty("url", base + "/page/bulletin/" + o.get("id").getAsString());
            // the list takes the time in milliseconds
            o.addProperty("updateDate", String.valueOf(java.time.LocalDateTime.parse(o.get("updateDate").getAsString().replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
            result.add(o);
        }
        return ok(obj("result", result, "pageNo", pageNo, "pageSize", pageSize,
                "totalPage", (hits.size() + pageSize - 1) / pageSize, "totalSize", hits.size()));
    }

    private Object unreadCount(Req q) {
        Set<Integer> read = readBulletins.computeIfAbsent(reader(q), k -> ConcurrentHashMap.newKeySet());
        int unread = 0;
        for (JsonObject b : list("bulletins")) if (!read.contains(b.get("id").getAsInt())) unread++;
        return ok(obj("totalCount", String.valueOf(unread), "personalCount", "0"));
    }

    private Object readAll(Req q) {
        Set<Integer> read = readBulletins.computeIfAbsent(reader(q), k -> ConcurrentHashMap.newKeySet());
        for (JsonObject b : list("bulletins")) read.add(b.get("id").getAsInt());
        return ok(null);
    }

    private Object setPushStatus(Req q) {
        if (q.p("typeCode").isEmpty() || q.p("status").isEmpty()) return fail("FAIL", "typeCode or status is empty");
        pushStatus.put(reader(q) + "/" + q.p("typeCode"), q.p("status"));
        return ok(null);
    }

    // KYC: login and the account's data

    private Object login(Req q) {
        for (JsonObject a : list("accounts")) {
            boolean name = a.get("username").getAsString().equals(q.p("username")) || a.get("phone").getAsString().equals(q.p("username"));
            if (name && a.get("demo").getAsBoolean() == q.demo) {
                if (!a.get("password").getAsString().equals(q.p("password"))) return fail("10001", "wrong password");
                String token = UUID.randomUUID().toString();
                String user = a.get("username").getAsString();
                tokens.put(token, user);
                users.computeIfAbsent(user, k -> newUser(a));
                return ok(obj("account", user, "username", q.p("username"), "token", token, "serverTime", String.valueOf(System.currentTimeMillis())));
            }
        }
        return fail("10002", "no such user");
    }

    private JsonObject newUser(JsonObject account) {
        JsonObject accountInfo = obj("accountNo", account.get("username"), "advisableCredit", account.get("advisableCredit"), "activateTime", account.get("activateTime"));
        JsonObject u = obj("custInfo", obj("email", "", "country", "", "nationality", "", "chineseName", "",
                        "idDocumentNumber", obj("value", ""), "idDocument", "", "idDocumentCountry", "", "accountInfoList", arr(accountInfo)),
                "kyc", obj("KYC1", "EMPTY", "KYC2_IDCARD", "EMPTY", "KYC2_BANK", "EMPTY"),
                "banks", new JsonArray(), "addresses", new JsonArray(), "coinRecords", new JsonArray(),
                "deposits", new JsonArray(), "withdrawals", new JsonArray(), "captcha", "");
        // an account already verified in server-data.json brings its profile: custInfo fields, kyc states, banks
        if (account.has("profile")) {
            for (Map.Entry<String, JsonElement> e : account.getAsJsonObject("profile").entrySet()) {
                if (!e.getValue().isJsonObject()) u.add(e.getKey(), e.getValue().deepCopy());
                else for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) u.getAsJsonObject(e.getKey()).add(f.getKey(), f.getValue().deepCopy());
            }
        }
        return u;
    }

    private Object withUser(Req q, Function<JsonObject, Object> handler) {
        String user = tokens.get(q.header("token"));
        if (user == null) return fail("10005", "token expired");
        JsonObject u = users.get(user);
        synchronized (u) {
            return handler.apply(u);
        }
    }

    private JsonObject accountInfo(JsonObject u) {
        JsonObject kyc = u.getAsJsonObject("kyc");
        String level = !"APPROVAL".equals(kyc.get("KYC1").getAsString()) ? "KYC0"
                : "APPROVAL".equals(kyc.get("KYC2_IDCARD").getAsString()) && "APPROVAL".equals(kyc.get("KYC2_BANK").getAsString()) ? "KYC2" : "KYC1";
        return obj("custInfo", u.get("custInfo"), "kycLevel", level);
    }

    private String level(JsonObject u) {
        return accountInfo(u).get("kycLevel").getAsString();
    }

    private Object updateEmail(Req q, JsonObject u) {
        if (!q.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("20001", "invalid email");
        u.getAsJsonObject("custInfo").addProperty("email", q.p("email"));
        return ok(null);
    }

    private Object updatePerson(Req q, JsonObject u) {
        boolean chinese = !q.p("chineseName").isEmpty();
        String[] required = {"idDocument", "nationality", "idDocumentCountry", "idDocumentNumber"};
        for (String k : required) if (q.p(k).isEmpty()) return fail("20002", k + " is empty");
        if (!chinese && (q.p("englishFirstName").isEmpty() || q.p("englishLastName").isEmpty())) return fail("20002", "name is empty");
        JsonObject c = u.getAsJsonObject("custInfo");
        for (String k : new String[]{"chineseName", "englishFirstName", "englishLastName", "idDocument", "nationality", "idDocumentCountry"}) {
            if (!q.p(k).isEmpty()) c.addProperty(k, q.p(k));
        }
        c.addProperty("country", q.p("idDocumentCountry"));
        c.add("idDocumentNumber", obj("value", q.p("idDocumentNumber")));
        if (!q.p("email").isEmpty()) c.addProperty("email", q.p("email"));
        u.getAsJsonObject("kyc").addProperty("KYC1", "APPROVAL");
        return ok(obj("isInAudit", false));
    }

    private Object addIdCard(Req q, JsonObject u) {
        JsonElement files = q.json.get("idcardFiles");
        if (q.p("idCardNo").isEmpty() || q.p("name").isEmpty() || files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
            return fail("20002", "id card fields are empty");
        }
        u.getAsJsonObject("custInfo").add("idcardFiles", files);
        u.getAsJsonObject("kyc").addProperty("KYC2_IDCARD", "APPROVAL");
        return ok(null);
    }

    private Object addBank(Req q, JsonObject u) {
        for (String k : new String[]{"bankAccountName", "bank", "bankAccountNumber", "bankProvince", "bankCity"}) {
            if (q.p(k).isEmpty()) return fail("20002", k + " is empty");
        }
        String bankName = q.p("bank");
        for (JsonObject b : list("banks")) if (b.get("code").getAsString().equals(q.p("bank"))) bankName = b.get("nameCN").getAsString();
        JsonArray banks = u.getAsJsonArray("banks");
        String number = q.p("bankAccountNumber");
        String mask = number.length() > 4 ? "****" + number.substring(number.length() - 4) : number;
        JsonObject bank = obj("id", banks.size() + 1, "customerNumber", userOf(u), "bank", q.p("bank"), "bankName", bankName,
                "bankAccountName", q.p("bankAccountName"), "bankAccountNumber", number, "bankAccountType", q.p("bankAccountType"),
                "bankCountry", q.p("bankCountry"), "bankProvince", q.p("bankProvince"), "bankCity", q.p("bankCity"),
                "bankCurrency", q.p("bankCurrency"), "bankOrder", (int) q.l("bankOrder"), "bankFileStatus", "APPROVAL",
                "bankAccountNumberX", obj("value", number, "mask", mask, "encrypted", ""), "createDate", now());
        bank.add("bankFiles", q.json.get("bankFiles"));
        banks.add(bank);
        u.getAsJsonObject("kyc").addProperty("KYC2_BANK", "APPROVAL");
        return ok(obj("bankList", banks));
    }

    /** The files of the user's banks by their type, each with its bank's review state (getUserBankDetail's custFileMap). */
    private JsonObject bankFiles(JsonObject u) {
        JsonObject map = new JsonObject();
        for (JsonElement b : u.getAsJsonArray("banks")) {
            JsonElement files = b.getAsJsonObject().get("bankFiles");
            for (JsonElement f : files != null && files.isJsonArray() ? files.getAsJsonArray() : new JsonArray()) {
                JsonObject file = f.getAsJsonObject().deepCopy();
                file.add("status", b.getAsJsonObject().get("bankFileStatus"));
                file.addProperty("reason", "");
                map.add(file.get("fileType").getAsString(), file);
            }
        }
        return map;
    }

    private String userOf(JsonObject u) {
        return u.getAsJsonObject("custInfo").getAsJsonArray("accountInfoList").get(0).getAsJsonObject().get("accountNo").getAsString();
    }

    private Object upload(Req q) {
        if (q.files.isEmpty()) return fail("20003", "no file");
        return obj("code", "OK", "msg", "", "data", "/upload/" + UUID.randomUUID() + "-" + q.files.get(0));
    }

    private Object dicts(Req q) {
        JsonObject out = new JsonObject();
        for (String name : q.p("names").split(",")) {
            JsonElement d = data.getAsJsonObject("dicts").get(name);
            if (d != null) out.add(name, d);
        }
        return ok(out);
    }

    private Object rate(Req q) {
        JsonElement r = data.getAsJsonObject("rates").get(q.p("twoJoinCode"));
        return r == null ? fail("20004", "unknown currency pair") : ok(r);
    }

    // KYC: coins

    private JsonObject coinInfo() {
        JsonObject coins = data.getAsJsonObject("coins");
        return obj("tabList", coins.get("tabList"), "coinInConfig", coins.get("coinInConfig"));
    }

    private Object walletAddress(Req q, JsonObject u) {
        JsonElement prefix = data.getAsJsonObject("coins").getAsJsonObject("walletPrefix").get(q.p("currencyCode"));
        if (prefix == null) return fail("30001", "unknown currency");
        String hex = String.format("%040x", new java.math.BigInteger(1, (userOf(u) + q.p("currencyCode")).getBytes(StandardCharsets.UTF_8)));
        return ok(obj("address", prefix.getAsString() + hex.substring(hex.length() - 40), "currencyCode", q.p("currencyCode")));
    }

    private Object withdrawInfo(JsonObject u) {
        JsonObject info = coinInfo();
        String level = level(u);
        JsonArray levels = new JsonArray();
        for (JsonObject k : list("kycLevelConfig")) if (k.get("kycLevel").getAsString().equals(level)) levels.add(k);
        double credit = u.getAsJsonObject("custInfo").getAsJsonArray("accountInfoList").get(0).getAsJsonObject().get("advisableCredit").getAsDouble();
        info.add("outCoinAddressList", u.get("addresses"));
        info.addProperty("withdrawAuth", !"KYC0".equals(level));
        info.addProperty("isInactivaed", false);
        info.addProperty("accountStatus", "A");
        info.add("allKycConfig", data.get("kycLevelConfig"));
        info.add("kycLevelConfig", levels);
        info.add("accountSummaryMap", obj("GTS2", obj("withdrawableAmount", String.valueOf(credit))));
        return ok(info);
    }

    private Object coinFee(Req q) {
        if (q.d("coinAmount") <= 0) return fail("30003", "invalid amount");
        return ok(obj("withdrawCoinFee", String.valueOf(data.getAsJsonObject("coins").get("withdrawFee").getAsDouble())));
    }

    private Object sendCoinMessage(Req q, JsonObject u) {
        if (q.p("validate").isEmpty()) return fail("10048", "password is empty");
        u.addProperty("captcha", String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    /** The password-reset SMS: sent only after the captcha, to a phone that has an account. */
    private Object resetPwdCaptcha(Req q) {
        if (q.p("validate").isEmpty()) return fail("10049", "captcha not passed");
        for (JsonObject a : list("accounts")) {
            if (a.get("phone").getAsString().equals(q.p("mobilePhone"))) {
                resetCodes.put(q.p("mobilePhone"), String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            }
        }
        return fail("10050", "no account for this phone");
    }

    /** The reset SMS code checked: its answer is what resetPwd takes as the code. */
    private Object validResetPwdCaptcha(Req q) {
        String code = resetCodes.get(q.p("mobilePhone"));
        if (code == null || !code.equals(q.p("code"))) return fail("10018", "wrong verification code");
        return ok(code);
    }

    private Object resetPwd(Req q) {
        String code = resetCodes.get(q.p("mobilePhone"));
        if (code == null || !code.equals(q.p("code"))) return fail("10018", "wrong verification code");
        if (q.p("password1").isEmpty() || !q.p("password1").equals(q.p("password2"))) return fail("10048", "passwords differ");
        resetCodes.remove(q.p("mobilePhone"));
        setPassword(q.p("mobilePhone"), q.p("password1"));
        return ok(null);
    }

    private Object updatePassword(Req q, JsonObject u) {
        if (!passwordOf(u).equals(q.p("password"))) return fail("10048", "wrong password");
        if (q.p("password1").isEmpty() || !q.p("password1").equals(q.p("password2"))) return fail("10048", "passwords differ");
        for (JsonObject a : list("accounts")) if (a.get("username").getAsString().equals(userOf(u))) setPassword(a.get("phone").getAsString(), q.p("password1"));
        return ok(null);
    }

    /** A phone's accounts share one password, here and on the trading server. */
    private void setPassword(String phone, String password) {
        for (JsonObject a : list("accounts")) {
            if (a.get("phone").getAsString().equals(phone)) {
                a.addProperty("password", password);
                gw.com.jni.library.terminal.GTSTerminal.instance().updatePassword(a.get("username").getAsString(), password);
            }
        }
    }

    private JsonObject checkPhone(Req q) {
        if (q.p("mobilePhone").isEmpty()) return fail("10033", "phone is empty");
        for (JsonObject a : list("accounts")) if (a.get("phone").getAsString().equals(q.p("mobilePhone"))) return fail("10034", "phone already registered");
        return ok(null);
    }

    private Object sendOpenMessage(Req q) {
        if (q.p("validate").isEmpty()) return fail("10049", "captcha not passed");
        openCodes.put(q.p("mobilePhone"), String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    /** Opens a real account for the phone, here and on the trading server. */
    private Object createAccount(Req q) {
        String phone = q.p("mobilePhone");
        JsonObject free = checkPhone(q);
        if (!"OK".equals(free.get("code").getAsString())) return free;
        if (!q.p("captcha").equals(openCodes.get(phone))) return fail("10018", "wrong verification code");
        if (q.p("password").isEmpty()) return fail("10048", "password is empty");
        openCodes.remove(phone);
        JsonArray accounts = data.getAsJsonArray("accounts");
        String user;
        synchronized (accounts) {
            user = String.valueOf(81000000 + accounts.size() + 1);
            accounts.add(obj("username", user, "phone", phone, "password", q.p("password"), "demo", false, "advisableCredit", 0,
                    "profile", obj("custInfo", obj("country", q.p("country"), "mobilePrefix", q.p("mobilePrefix")))));
        }
        gw.com.jni.library.terminal.GTSTerminal.instance().openAccount(user, phone, q.p("password"), 1);
        String uuid = UUID.randomUUID().toString();
        openedAccounts.put(uuid, user);
        return ok(obj("updateCustomerUuid", uuid));
    }

    /** The opened account's profile: the identity it is given waits for review. */
    private Object updateAccount(Req q) {
        String user = openedAccounts.get(q.p("updateCustomerUuid"));
        if (user == null) return fail("10051", "no such customer");
        if (q.p("idDocumentNumber").isEmpty() || !q.p("email").contains("@")) return fail("20003", "identity or email missing");
        JsonObject custInfo = new JsonObject();
        for (String k : new String[]{"country", "nationality", "idDocumentCountry", "idDocument", "chineseName", "englishFirstName", "englishLastName", "email"}) custInfo.addProperty(k, q.p(k));
        custInfo.add("idDocumentNumber", obj("value", q.p("idDocumentNumber")));
        for (JsonObject a : list("accounts")) if (a.get("username").getAsString().equals(user)) a.add("profile", obj("custInfo", custInfo, "kyc", obj("KYC1", "PRE_APPROVAL")));
        return ok(obj("isInAudit", true));
    }

    /** The SMS code the last password-reset request or account-opening request sent to the phone. */
    public String smsCode(String phone) {
        return openCodes.containsKey(phone) ? openCodes.get(phone) : resetCodes.getOrDefault(phone, "");
    }

    /** The code that sendCoinMessage issued (the SMS the user would receive). */
    public String lastCaptcha(String user) {
        JsonObject u = users.get(user);
        return u == null ? "" : u.get("captcha").getAsString();
    }

    /** What the server keeps for a user under key ("deposits", "withdrawals", "coinRecords", ...). */
    public JsonArray stored(String user, String key) {
        JsonObject u = users.get(user);
        return u == null ? new JsonArray() : u.getAsJsonArray(key);
    }

    private Object withdrawCoin(Req q, JsonObject u) {
        if (q.p("captcha").isEmpty() || !q.p("captcha").equals(u.get("captcha").getAsString())) return fail("10018", "wrong verification code");
        if (!passwordOf(u).equals(q.p("password"))) return fail("10048", "wrong password");
        if (q.p("wallet").isEmpty() || q.d("amount") <= 0) return fail("30003", "invalid wallet or amount");
        JsonObject account = u.getAsJsonObject("custInfo").getAsJsonArray("accountInfoList").get(0).getAsJsonObject();
        double credit = account.get("advisableCredit").getAsDouble();
        if (q.d("amount") > credit) return fail("30002", "amount exceeds the withdrawable credit");
        account.addProperty("advisableCredit", credit - q.d("amount"));
        u.addProperty("captcha", "");
        JsonObject record = obj("payCurrency", q.p("payCurrency"), "amount", q.p("amount"), "wallet", q.p("wallet"),
                "fee", String.valueOf(data.getAsJsonObject("coins").get("withdrawFee").getAsDouble()),
                "proposalDate", java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")), "proposalStatus", "0", "status", "0", "coinType", "1");
        u.getAsJsonArray("coinRecords").add(record);
        return ok(null);
    }

    private String passwordOf(JsonObject u) {
        for (JsonObject a : list("accounts")) if (a.get("username").getAsString().equals(userOf(u))) return a.get("password").getAsString();
        return "";
    }

    private Object checkWallet(Req q, JsonObject u) {
        if (q.p("wallet").isEmpty()) return fail("30004", "wallet is empty");
        boolean used = false;
        for (JsonElement r : u.getAsJsonArray("coinRecords")) used |= r.getAsJsonObject().get("wallet").getAsString().equals(q.p("wallet"));
        return ok(obj("isFirstUseWallet", !used));
    }

    private Object addAddress(Req q, JsonObject u) {
        if (q.p("address").isEmpty() || q.p("chainType").isEmpty()) return fail("30005", "address or chain is empty");
        JsonArray list = u.getAsJsonArray("addresses");
        boolean isDefault = Boolean.parseBoolean(q.p("isDefault"));
        if (isDefault) for (JsonElement a : list) a.getAsJsonObject().addProperty("isDefault", false);
        list.add(obj("id", list.size() == 0 ? 1 : list.get(list.size() - 1).getAsJsonObject().get("id").getAsLong() + 1, "accountNo", userOf(u), "address", q.p("address"), "chainType", q.p("chainType"),
                "isDefault", isDefault, "remark", q.p("remark"), "versionNo", 0, "createDate", now()));
        return ok(null);
    }

    /** The index in the user's addresses of the one the request's id names, -1 if none. */
    private int addressIndex(Req q, JsonArray list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(q.p("id"))) return i;
        }
        return -1;
    }

    private Object deleteAddress(Req q, JsonObject u) {
        JsonArray list = u.getAsJsonArray("addresses");
        int i = addressIndex(q, list);
        if (i < 0) return fail("30006", "no such address");
        list.remove(i);
        return ok(null);
    }

    private Object setDefaultAddress(Req q, JsonObject u) {
        JsonArray list = u.getAsJsonArray("addresses");
        int i = addressIndex(q, list);
        if (i < 0) return fail("30006", "no such address");
        for (int j = 0; j < list.size(); j++) list.get(j).getAsJsonObject().addProperty("isDefault", j == i);
        return ok(null);
    }

    private Object coinRecords(Req q, JsonObject u) {
        int size = q.p("pageSize").isEmpty() ? 10 : (int) q.l("pageSize"), index = Math.max(1, (int) q.l("index"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement r : u.getAsJsonArray("coinRecords")) {
            JsonObject o = r.getAsJsonObject();
            if ((q.p("coinType").isEmpty() || o.get("coinType").getAsString().equals(q.p("coinType"))) && inPeriod(o.get("proposalDate").getAsString(), q)) hits.add(o);
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(hits.size(), index * size); i++) page.add(hits.get(i));
        return ok(obj("recordList", page));
    }

    private boolean inPeriod(String date, Req q) {
        String day = java.time.OffsetDateTime.parse(date).atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDate().toString(); // the app's days are of the JVM's zone
        return (q.p("beginTime").isEmpty() || day.compareTo(q.p("beginTime").substring(0, Math.min(10, q.p("beginTime").length()))) >= 0)
                && (q.p("endTime").isEmpty() || day.compareTo(q.p("endTime").substring(0, Math.min(10, q.p("endTime").length()))) <= 0);
    }

    // KYC: OTC deposit and withdrawal

    private JsonObject deposit() {
        return data.getAsJsonObject("deposit");
    }

    private Object depositInfo(JsonObject u) {
        double total = 0;
        for (JsonElement d : u.getAsJsonArray("deposits")) {
            if ("SUCCESS".equals(d.getAsJsonObject().get("status").getAsString())) total += d.getAsJsonObject().get("amount").getAsDouble();
        }
        JsonObject d = deposit();
        // the account level is the highest one that the deposits reach
        String accountLevel = "";
        for (JsonElement l : d.getAsJsonArray("accountLevels")) {
            if (total >= l.getAsJsonObject().get("upgradeValue").getAsDouble()) accountLevel = l.getAsJsonObject().get("code").getAsString();
        }
        JsonObject out = obj("minFirstDepositAmount", d.get("minFirstDepositAmount"), "currMinAmount", d.get("currMinAmount"),
                "currMaxAmount", d.get("currMaxAmount"), "totalDepositAmount", total, "accountStatus", "A",
                "isFirstDeposit", total == 0, "depositRate", obj("USDTCNY", data.getAsJsonObject("rates").get("USDTCNY").getAsString()),
                "mobiMaxAmount", d.get("mobiMaxAmount"), "mobiMinAmount", d.get("mobiMinAmount"), "accountLevelCode", accountLevel,
                "payMap", d.get("payMap"));
        return ok(out);
    }

    private Object submitDeposit(Req q, JsonObject u) {
        double amount = q.d("amount");
        JsonObject pay = null;
        for (JsonElement p : deposit().getAsJsonArray("payMap")) if (p.getAsJsonObject().get("id").getAsString().equals(q.p("payMethod"))) pay = p.getAsJsonObject();
        if (pay == null) return fail("40001", "unknown pay method");
        if (amount < pay.get("minAmount").getAsDouble() || amount > pay.get("maxAmount").getAsDouble()) return fail("40002", "amount out of range");
        String orderId = "D" + (u.getAsJsonArray("deposits").size() + 1) + System.currentTimeMillis();
        u.getAsJsonArray("deposits").add(obj("orderId", orderId, "amount", amount, "payMethod", q.p("payMethod"), "bank", q.p("bank"), "status", "WAITING"));
        String encrypted = java.util.Base64.getEncoder().encodeToString(orderId.getBytes(StandardCharsets.UTF_8));
        return ok(obj("submitURL", base + "/page/pay", "encryptedText", encrypted, "signedText", Integer.toHexString(encrypted.hashCode()), "merchantId", q.p("payMethod")));
    }

    private Object egpaySuccess(Req q, JsonObject u) {
        String orderId;
        try {
            orderId = new String(java.util.Base64.getDecoder().decode(q.p("encryptedText")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return fail("40003", "bad cipher text");
        }
        if (!Integer.toHexString(q.p("encryptedText").hashCode()).equals(q.p("signedText"))) return fail("40004", "bad signature");
        for (JsonElement d : u.getAsJsonArray("deposits")) {
            JsonObject o = d.getAsJsonObject();
            if (o.get("orderId").getAsString().equals(orderId)) {
                o.addProperty("status", "SUCCESS");
                return ok(obj("payCode", "OK", "platformFlag", "true", "paymentOrderNo", orderId, "payment", obj("payAmount", o.get("amount").getAsString(),
                        "proposalDate", java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")))));
            }
        }
        return fail("40005", "no such order");
    }

    private Object withdrawPageInfo(JsonObject u) {
        JsonObject info = u.getAsJsonObject("custInfo");
        return ok(obj("withdrawAuth", !"KYC0".equals(level(u)), "bankInfoList", u.get("banks"),
                "rateMap", obj("USDTCNY", data.getAsJsonObject("rates").get("USDTCNY")), "accountInfoList", info.get("accountInfoList")));
    }

    private Object withdrawFee(Req q) {
        if (q.d("transAmount") <= 0) return fail("1031", "invalid amount");
        double fee = q.d("transAmount") * data.get("withdrawFeeRate").getAsDouble();
        return ok(obj("totalFee2", String.format(java.util.Locale.ENGLISH, "%.2f", fee)));
    }

    private Object withdrawSubmit(Req q, JsonObject u) {
        if (q.d("transAmount") <= 0 || q.p("withdrewBankAccount").isEmpty()) return fail("1031", "invalid amount or bank");
        JsonObject account = u.getAsJsonObject("custInfo").getAsJsonArray("accountInfoList").get(0).getAsJsonObject();
        double credit = account.get("advisableCredit").getAsDouble();
        if (q.d("transAmount") > credit) return fail("30002", "amount exceeds the withdrawable credit");
        account.addProperty("advisableCredit", credit - q.d("transAmount"));
        u.getAsJsonArray("withdrawals").add(q.all());
        return ok(null);
    }

    // web pages and images

    private String page(Req q) {
        String name = q.path.substring(6);
        String title = name, body = "";
        if (name.startsWith("news/")) {
            for (JsonObject n : list("news")) {
                if (("news/" + n.get("id").getAsString()).equals(name)) {
                    title = n.get("title").getAsString();
                    body = n.get("content").getAsString();
                }
            }
        } else if (name.startsWith("bulletin/")) {
            for (JsonObject b : list("bulletins")) {
                if (("bulletin/" + b.get("id").getAsString()).equals(name)) {
                    title = b.get("title").getAsString();
                    body = b.get("content").getAsString();
                    readBulletins.computeIfAbsent(reader(q), k -> ConcurrentHashMap.newKeySet()).add(b.get("id").getAsInt());
                }
            }
        } else if (name.equals("pay")) {
            // the payment gateway's page: paying leads back to the return address with the texts it was posted (as sent, URL-encoded)
            String back = base + "/page/pay/return?merchantId=" + q.p("merchantId") + "&signedText=" + q.p("signedText") + "&encryptedText=" + q.p("encryptedText");
            return "<html><body><h1>Payment " + esc(q.p("merchantId")) + "</h1><a id=\"pay\" href=\"" + back + "\">Pay</a></body></html>";
        }
        if (name.equals("getTokenInfoMobi")) {
            // the Mobi wallet's login page: for a known phone it issues a wallet token and hands "1#token#customer id" to the app's bridge
            String result = "0##";
            for (JsonObject a : list("accounts")) {
                if (a.get("phone").getAsString().equals(q.p("mobilePhone")) && !q.p("mobilePhone").isEmpty()) {
                    String token = UUID.randomUUID().toString();
                    mobiTokens.put(token, q.p("mobilePhone"));
                    result = "1#" + token + "#M" + q.p("mobilePhone");
                }
            }
            return "<html><body><h1>Mobi</h1><script>isNative.ResultByJsMobi(\"" + result + "\");</script></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1><p>" + esc(body) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private MockResponse image(String path) {
        // an uploaded attachment (/img/token-name) is served as it was sent
        byte[] file = path.length() > 41 ? kf5Files.get(path.substring(5, 41)) : null;
        if (file != null) {
            String type = java.net.URLConnection.guessContentTypeFromName(path);
            return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type).setBody(new Buffer().write(file));
        }
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    /** A file of download/ beside this class (the app's upgrade apk), or 404. */
    private static MockResponse download(String name) {
        try (InputStream in = name.contains("/") ? null : LocalServer.class.getResourceAsStream("download/" + name)) {
            if (in == null) return new MockResponse().setResponseCode(404).setBody("no such file: " + name);
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(readAll(in)));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    // help desk (KF5 SDK)

    private JsonObject kf5(Object data) {
        return obj("error", 0, "message", "", "data", data);
    }

    private JsonObject kf5Fail(int error, String message) {
        return obj("error", error, "message", message);
    }

    /** A field of a form body (OkHttp's FormBody escapes the values). */
    private static String form(Req q, String key) {
        try {
            return java.net.URLDecoder.decode(q.p(key), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return q.p(key);
        }
    }

    /** Items of the help center's "categories", "forums" or "posts": those under the parent sent, or whose title or content holds the query. */
    private JsonArray help(String key, String by, Req q) {
        JsonArray out = new JsonArray();
        String wanted = by == null ? "" : q.p(by).toLowerCase(java.util.Locale.ROOT);
        for (JsonElement e : data.getAsJsonObject("helpdesk").getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            boolean hit = by == null || (by.equals("query") ? !wanted.isEmpty() && (o.get("title").getAsString() + " " + o.get("content").getAsString()).toLowerCase(java.util.Locale.ROOT).contains(wanted)
                    : o.get(by).getAsString().equals(wanted));
            if (hit) out.add(obj("id", o.get("id"), "title", o.get("title")));
        }
        return out;
    }

    private Object kf5Post(Req q) {
        for (JsonElement e : data.getAsJsonObject("helpdesk").getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(q.p("post_id"))) return kf5(obj("post", obj("id", o.get("id"), "title", o.get("title"), "content", o.get("content"))));
        }
        return kf5Fail(10004, "no such post");
    }

    private synchronized Object kf5CreateUser(Req q) {
        String email = form(q, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return kf5Fail(10002, "invalid email");
        if (kf5Users.containsKey(email)) return kf5Fail(10003, "user exists");
        JsonObject u = obj("id", kf5Users.size() + 1, "userToken", UUID.randomUUID().toString(), "email", email, "name", form(q, "name"));
        kf5Users.put(email, u);
        return kf5(obj("user", u));
    }

    private Object byEmail(Req q, Function<JsonObject, Object> handler) {
        JsonObject u = kf5Users.get(form(q, "email"));
        return u == null ? kf5Fail(10001, "no such user") : handler.apply(u);
    }

    private Object withKf5User(Req q, Function<JsonObject, Object> handler) {
        for (JsonObject u : kf5Users.values()) {
            if (u.get("userToken").getAsString().equals(q.p("userToken"))) {
                synchronized (tickets) {
                    return handler.apply(u);
                }
            }
        }
        return kf5Fail(10005, "invalid userToken");
    }

    private Object kf5Upload(Req q) {
        if (q.files.isEmpty()) return kf5Fail(10006, "no file");
        JsonArray out = new JsonArray();
        for (int i = 0; i < q.files.size(); i++) {
            String name = q.files.get(i);
            String token = UUID.randomUUID().toString();
            JsonObject a = obj("token", token, "name", name, "content_url", base + "/img/" + token + "-" + name);
            kf5Uploads.put(token, a);
            kf5Files.put(token, q.fileBytes.get(i));
            out.add(a);
        }
        return kf5(obj("attachments", out));
    }

    private JsonArray ticketsOf(JsonObject u) {
        JsonArray out = new JsonArray();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            JsonObject t = tickets.get(i).deepCopy();
            if (t.remove("requester_id").equals(u.get("id"))) {
                t.remove("comments");
                out.add(t);
            }
        }
        return out;
    }

    private Object createTicket(Req q, JsonObject u) {
        if (form(q, "content").trim().isEmpty()) return kf5Fail(10007, "content is empty");
        JsonObject t = obj("id", tickets.size() + 1, "title", form(q, "title"), "description", form(q, "content"), "status", 0,
                "created_at", System.currentTimeMillis() / 1000, "requester_id", u.get("id"), "comments", new JsonArray());
        tickets.add(t);
        comment(q, u, t);
        return kf5(obj("request", t));
    }

    private Object withTicket(Req q, JsonObject u, Function<JsonObject, Object> handler) {
        for (JsonObject t : tickets) {
            if (t.get("id").getAsString().equals(form(q, "ticket_id")) && t.get("requester_id").equals(u.get("id"))) {
                if (q.r.getMethod().equals("POST") && form(q, "content").trim().isEmpty()) return kf5Fail(10007, "content is empty");
                return handler.apply(t);
            }
        }
        return kf5Fail(10008, "no such ticket");
    }

    /** Adds the content sent, with the attachments whose upload tokens it names ("uploads", comma-separated), to the ticket. */
    private JsonObject comment(Req q, JsonObject u, JsonObject t) {
        JsonArray attachments = new JsonArray();
        for (String token : form(q, "uploads").split(",")) {
            JsonObject a = kf5Uploads.get(token.trim());
            if (a != null) attachments.add(obj("name", a.get("name"), "content_url", a.get("content_url")));
        }
        JsonObject c = obj("id", ++kf5Comments, "content", form(q, "content"), "author_name", u.get("name"),
                "created_at", System.currentTimeMillis() / 1000, "attachments", attachments);
        t.getAsJsonArray("comments").add(c);
        t.addProperty("last_comment_id", kf5Comments);
        return c;
    }

    // the order-book WebSocket

    private class Socket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(webSocket, ConcurrentHashMap.newKeySet());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            String action = m.has("action") ? m.get("action").getAsString() : "";
            Set<String> subs = sockets.computeIfAbsent(webSocket, k -> ConcurrentHashMap.newKeySet());
            if (!m.has("symbols")) return;
            for (JsonElement s : m.getAsJsonArray("symbols")) {
                String symbol = s.getAsString();
                if (!prices.containsKey(symbol)) continue;
                if ("ws_sub_orderbook_req".equals(action)) {
                    subs.add("book:" + symbol);
                    webSocket.send(gson.toJson(tick(symbol)));
                    webSocket.send(gson.toJson(obj("action", "dealticksnap", "symbol", symbol, "ticks", deals(symbol))));
                } else if ("ws_sub_ackline_req".equals(action)) {
                    subs.add("line:" + symbol);
                    JsonArray ticks = new JsonArray();
                    for (Double p : prices.get(symbol)) ticks.add(obj("symbol", symbol, "lastPrice", fmt(p), "totalVol", volume(symbol)));
                    webSocket.send(gson.toJson(obj("action", "activeTickSnap", "symbol", symbol, "totalVol", volume(symbol), "ticks", ticks)));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }

    /** Every 5 s: prices move one step, every socket gets a heartbeat and its subscriptions. */
    private void tick() {
        for (Map.Entry<String, List<Double>> e : prices.entrySet()) {
            List<Double> history = e.getValue();
            double last = history.get(history.size() - 1);
            synchronized (history) {
                history.add(last * (1 + (random.nextDouble() - 0.5) * 0.002));
                if (history.size() > 60) history.remove(0);
            }
        }
        for (Map.Entry<WebSocket, Set<String>> e : sockets.entrySet()) {
            WebSocket ws = e.getKey();
            ws.send(gson.toJson(obj("action", "ws_heartbeat_req", "server_time", System.currentTimeMillis())));
            for (String sub : e.getValue()) {
                String symbol = sub.substring(5);
                if (sub.startsWith("book:")) ws.send(gson.toJson(tick(symbol)));
                else ws.send(gson.toJson(obj("action", "activeTick", "symbol", symbol, "lastPrice", fmt(last(symbol)), "totalVol", volume(symbol))));
            }
        }
    }

    private double last(String symbol) {
        List<Double> h = prices.get(symbol);
        return h.get(h.size() - 1);
    }

    private String volume(String symbol) {
        return fmt(prices.get(symbol).size() * 1.5);
    }

    private JsonArray deals(String symbol) {
        JsonArray out = new JsonArray();
        List<Double> h = prices.get(symbol);
        for (int i = h.size() - 1; i >= Math.max(0, h.size() - 20); i--) {
            out.add(obj("price", fmt(h.get(i)), "volume", "0.50", "dir", i > 0 && h.get(i) < h.get(i - 1) ? 2 : 1, "time", System.currentTimeMillis() / 1000 - (h.size() - 1 - i) * 5L));
        }
        return out;
    }

    private JsonObject tick(String symbol) {
        double last = last(symbol), step = Math.max(last * 0.0005, 0.01); // levels at least a cent apart: prices go out with two decimals
        JsonArray pa = new JsonArray(), pb = new JsonArray(), va = new JsonArray(), vb = new JsonArray();
        JsonArray ta = new JsonArray(), tb = new JsonArray(), pca = new JsonArray(), pcb = new JsonArray();
        double total = 0;
        for (int i = 1; i <= 5; i++) total += 0.5 * i;
        double cum = 0;
        for (int i = 1; i <= 5; i++) {
            double v = 0.5 * i;
            cum += v;
            pa.add(fmt(last + step * i));
            pb.add(fmt(last - step * i));
            va.add(fmt(v));
            vb.add(fmt(v));
            ta.add(fmt(cum));
            tb.add(fmt(cum));
            pca.add(fmt(cum / total));
            pcb.add(fmt(cum / total));
        }
        return obj("action", "tickinfo", "symbol", symbol, "lastTime", (int) (System.currentTimeMillis() / 1000), "lastPrice", fmt(last),
                "lastVolume", "0.50", "dir", 1, "priceAsk", pa, "priceBid", pb, "volumeAsk", va, "volumeBid", vb,
                "volAskTotal", ta, "volBidTotal", tb, "volAskTotalPer", pca, "volBidTotalPer", pcb);
    }

    private static String fmt(double d) {
        return String.format(java.util.Locale.ENGLISH, "%.2f", d);
    }

    // ---------------- helpers ----------------

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject ok(Object value) {
        return obj("code", "OK", "msg", "", "data", value);
    }

    private JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** One request: its path, headers and every field it carries (query, form, JSON or multipart). */
    private static class Req {
        final String path;
        final RecordedRequest r;
        final Map<String, String> fields = new HashMap<>();
        JsonObject json = new JsonObject();
        final List<String> files = new ArrayList<>();
        /** The bytes of each file part, in the order of files. */
        final List<byte[]> fileBytes = new ArrayList<>();
        boolean demo;

        Req(RecordedRequest r) {
            this.r = r;
            okhttp3.HttpUrl url = r.getRequestUrl();
            path = url.encodedPath();
            for (String name : url.queryParameterNames()) fields.put(name, url.queryParameter(name));
            String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
            byte[] body = r.getBody().readByteArray();
            if (type.startsWith("application/json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> f : json.entrySet()) {
                    fields.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                // The app writes the form body without escaping, so the values are taken as sent.
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            } else if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    files.add(file.group(1));
                    fileBytes.add(value.getBytes(StandardCharsets.ISO_8859_1));
                } else fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        String p(String key) {
            String v = fields.get(key);
            return v == null || v.equals("null") ? "" : v;
        }

        long l(String key) {
            try {
                return (long) Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String header(String name) {
            String v = r.getHeader(name);
            return v == null ? "" : v;
        }

        JsonObject all() {
            JsonObject o = new Gson().toJsonTree(fields).getAsJsonObject();
            o.add("files", new Gson().toJsonTree(files));
            o.addProperty("time", now());
            return o;
        }
    }
}
