/*
 * Stand-in for the merchant backend: a small HTTP server (the JDK's com.sun.net.httpserver) with
 * in-memory state seeded from seed.json. It checks passwords and tokens, pages lists by 20, and
 * stores what the app adds or changes. Run it alone with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.torbedor.stub.StubServer
 */
package com.torbedor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final int PORT = 18080;

    /** The whole state: the seed's tree, changed in place. */
    JsonObject db;
    /** The bytes of each uploaded photo, by photo id. */
    final Map<Integer, byte[]> uploads = new HashMap<>();
    private AccountApi account;
    ShopApi shop;
    private ProcurementApi procurement;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    /** One table of every path the app calls: method, path pattern, handler. */
    private void table() {
        account = new AccountApi(this);
        route("POST", "oauth/token", account::login);
        route("GET", "api/user", account::user);
        route("GET", "api/version", account::version);
        route("POST", "api/sms_codes", account::sendSmsCode);
        route("POST", "api/sms_codes/verify", account::verifySmsCode);
        route("PUT", "api/passwords/reset", account::resetPassword);
        route("PUT", "api/passwords", account::modifyPassword);
        route("POST", "api/users", account::register);
        // ---- shop
        shop = new ShopApi(this);
        route("GET", "api/shop", shop::shop);
        route("PUT", "api/shop", shop::modifyShop);
        route("POST", "api/shops", shop::addShop);
        route("POST", "api/promotions", shop::addPromotion);
        route("GET", "api/promotions/{id}", shop::promotion);
        route("PUT", "api/promotions/{id}", shop::modifyPromotion);
        route("DELETE", "api/promotions/{id}", shop::deletePromotion);

        // ---- goods, categories, orders, search
        GoodsApi goods = new GoodsApi(this);
        route("GET", "api/products", goods::goods);
        route("GET", "api/products/search", goods::searchGoods);
        route("POST", "api/products", goods::addGoods);
        route("PUT", "api/products/{id}", goods::modifyGoods);
        route("DELETE", "api/products/{id}", goods::deleteGoods);
        route("DELETE", "api/assets/{id}", goods::deletePhoto);
        route("GET", "uploads/{id}.jpg", goods::photo);
        route("GET", "api/taxons", goods::categories);
        route("POST", "api/taxons", goods::addCategory);
        route("PUT", "api/taxons/{id}", goods::modifyCategory);
        route("DELETE", "api/taxons/{id}", goods::deleteCategory);
        route("GET", "api/taxons/{id}/products", goods::categoryGoods);
        route("GET", "api/orders", goods::orders);
        route("GET", "api/orders/search", goods::searchOrders);

        // ---- customers, income, bank cards
        IncomeApi income = new IncomeApi(this);
        route("GET", "api/customers", income::customers);
        route("GET", "api/withdraws", income::totals);
        route("GET", "api/withdrawals", income::withdrawals);
        route("POST", "api/withdrawals", income::withdraw);
        route("GET", "api/bank_cards", income::bankCards);
        route("POST", "api/bank_cards", income::addBankCard);
        route("PUT", "api/bank_cards/{id}", income::modifyBankCard);
        route("DELETE", "api/bank_cards/{id}", income::deleteBankCard);

        // ---- supply purchase
        procurement = new ProcurementApi(this);
        route("GET", "api/procurement/shop", procurement::shopInfo);
        route("GET", "api/procurement/shops/{id}/taxons", procurement::taxons);
        route("GET", "api/procurement/balance", procurement::balance);
        route("GET", "api/procurement/cards", procurement::cards);
        route("POST", "api/procurement/orders", procurement::createOrder);

        ProcurementOrderApi procurementOrders = new ProcurementOrderApi(this);
        route("GET", "api/procurement/coupons", procurementOrders::coupons);
        route("POST", "api/procurement/order/coupon", procurementOrders::applyCoupon);
        route("POST", "api/procurement/order/pay", procurementOrders::pay);
        route("GET", "api/procurement/orders", procurementOrders::history);
        route("GET", "api/procurement/order", procurementOrders::byNumber);

    }

    public StubServer(int port) throws IOException {
        reset();
        table();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
    }

    /** Back to the seed's state. */
    public void reset() throws IOException {
        uploads.clear();
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public JsonObject db() {
        return db;
    }

    /** The SMS code last sent to the phone for the type, as printed to the log. */
    public String smsCode(String type, String phone) {
        return account.smsCodes.get(type + ":" + phone);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer(PORT);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT + "/");
    }

    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile("/" + path.replace("{id}", "(\\d+)"));
            this.handler = handler;
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = Reply.error(404, "没有这个接口");
            for (Route r : routes) {
                Matcher m = r.path.matcher(exchange.getRequestURI().getPath());
                if (r.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) request.pathIds.add(Integer.parseInt(m.group(i)));
                    synchronized (db) {
                        reply = r.handler.handle(request);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "服务器错误");
        }
        System.out.println("[stub] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + " -> " + reply.status);
        byte[] body = reply.image != null ? reply.image
                : reply.body == null ? new byte[0] : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.image != null ? "image/jpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, reply.status == 204 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- shared helpers for the handlers

    /** The user whose token the request carries, or null. */
    JsonObject userOf(Request request) {
        String token = request.param("access_token");
        if (token == null) return null;
        for (JsonElement u : db.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.has("access_token") && token.equals(user.get("access_token").getAsString())) return user;
        }
        return null;
    }

    /** Answer for a request whose token is missing or unknown. */
    static Reply expired() {
        return Reply.error(401, "Access Token 已过期");
    }

    JsonObject findById(String table, int id) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    int nextId(String table) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }
}
