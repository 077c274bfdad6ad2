/*
 * Stand-in server paths: see StandInServer. Stands in for the servers of goods, orders and payment:
 * the platform gateway (http://{t|y}gateway.platform.example/gateway/cyou/...: the goods list, order
 * create, verify, and the order history: all of the player's orders, or those of the statuses asked
 * for; a player with none here gets the customer-service stand-in's past orders, Cts), the payment
 * gateway (http://{t|y}gateway.example/gateway/app/...: the pay ways and their icons, the UnionPay
 * TN, the QQ wallet order, the Alipay order string, voucher validate and unlock), the voucher
 * service (http://{t|y}vouchers.example/consume/...), Mo9's address and the card services
 * (/pay/...). Gateway calls must carry the sign, and are refused while Gateway.refusal is set
 * (Gateway.route).
 * Billing answers unpaid: no card, page or wallet here takes money, so an order is paid only when a
 * test calls markPaid; verify then answers success, and until then refuses.
 * Vouchers: each token gets two on first sight (5 yuan for orders from 6, 20 yuan from 50);
 * validate locks one to an order and answers the new price, unlock or a validate without code
 * frees it, payment uses it up.
 */
package standin;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Payment {

    public static final String ICONS = "/gateway/app/payment/icon/";
    /** The pay ways served, in their sort order: id, name, promotion title and text (or ""). */
    static final String[][] WAYS = {{"p00001", "Alipay", "", ""}, {"p00002", "BankCard", "", ""},
            {"p00003", "UnionPay", "", ""}, {"p00004", "WeChat", "微信支付立减", "微信支付满30元立减2元"},
            {"p00005", "Tenpay", "", ""}, {"p00006", "Mo9", "", ""}, {"p00007", "PhoneCard", "", ""},
            {"p00008", "GameCard", "", ""}, {"p00009", "QQWallet", "QQ钱包首单优惠", "QQ钱包首次支付送10钻石"},
            {"p00010", "Huabei", "", ""}};

    /** When set, order and voucher replies carry a sign the client must refuse. */
    public static volatile boolean forgeSign;

    private static final JSONArray GOODS = new JSONArray();
    /** Orders by id, in creation order. */
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    /** Vouchers by token. */
    private static final Map<String, List<JSONObject>> VOUCHERS = new LinkedHashMap<>();
    private static int serial;

    static {
        goods("1001", "60钻石", 60, 6.0, 1);
        goods("1002", "300钻石", 300, 30.0, 1);
        goods("1003", "钻石(任意购)", 10, 1.0, 3);
    }

    private static void goods(String id, String name, int number, double price, int type) {
        GOODS.put(new JSONObject(Map.of("goods_id", id, "goods_name", name, "goods_number", number, "goods_price", price,
                "goods_register_id", "com.quavabex.diamond." + id, "goods_describe", name, "goods_icon", "", "type", type)));
    }

    /** A test's own call: the order was paid. */
    public static synchronized void markPaid(String orderId) throws Exception {
        JSONObject order = ORDERS.get(orderId);
        order.put("order_status", 1).put("order_status_msg", "支付成功");
        for (List<JSONObject> list : VOUCHERS.values()) {
            for (JSONObject v : list) {
                if (orderId.equals(v.optString("order"))) {
                    v.put("used", true);
                }
            }
        }
        StandInServer.log("order " + orderId + " paid");
    }

    /** Forgets the vouchers given (a test's fresh server: its player's token may be another test's). */
    public static synchronized void reset() {
        VOUCHERS.clear();
    }

    /** The last order created. */
    public static synchronized String lastOrder() {
        String last = null;
        for (String id : ORDERS.keySet()) {
            last = id;
        }
        return last;
    }

    static void register() {
        Gateway.route("/gateway/cyou/goods/goodslist.json", req -> Reply.ok(GOODS));
        Gateway.route("/gateway/cyou/order/serverCreate.json", Payment::create);
        Gateway.route("/gateway/cyou/order/verify.json", req -> {
            JSONObject receipt = new JSONObject(new String(Base64.getDecoder().decode(json(req).getString("receipt")), StandardCharsets.UTF_8));
            JSONObject order = order(receipt.getString("orderId"));
            if (order == null || order.getInt("order_status") != 1) {
                return Reply.refused("4003", "订单未支付");
            }
            return Reply.ok(new JSONObject().put("message", "success"));
        });
        Gateway.route("/gateway/cyou/order/query.json", req -> {
            List<JSONObject> mine = new ArrayList<>();
            String status = "," + req.param("status") + ",";
            synchronized (Payment.class) {
                for (JSONObject o : ORDERS.values()) {
                    if (o.getString("user_id").equals(req.param("user_id")) && (status.equals(",,") || status.contains("," + o.getInt("order_status") + ","))) {
                        mine.add(0, o);
                    }
                }
            }
            if (mine.isEmpty()) {
                return Cts.pastOrders(req);
            }
            int size = Integer.parseInt(req.param("page_size"));
            int from = (Integer.parseInt(req.param("page_no")) - 1) * size;
            return Reply.ok(new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
        });
        Gateway.route("/gateway/app/payment/query.json", req -> {
            JSONArray ways = new JSONArray();
            for (int i = 0; i < WAYS.length; i++) {
                String[] w = WAYS[i];
                ways.put(new JSONObject().put("payment_id", w[0]).put("payment_name", w[1]).put("payment_url", "http://gateway.example" + ICONS + w[1] + ".png")
                        .put("activity_url", w[2].isEmpty() ? "" : "http://gateway.example" + ICONS + "act.png")
                        .put("activity_describe_title", w[2]).put("activity_describe", w[3]).put("sort", i + 1));
            }
            return Reply.ok(ways);
        });
        StandInServer.route(ICONS + "act.png", req -> icon("%", new Color(0xE04040)));
        for (String[] w : WAYS) {
            StandInServer.route(ICONS + w[1] + ".png", req -> icon(w[1], new Color(0x2080C0)));
        }
        Gateway.route("/gateway/app/order/upmp/tn.json", req -> order(req.param("order_id")) == null ? Reply.refused("4004", "订单不存在")
                : new Reply(200, "text/plain", String.format("%021d", Math.abs((long) req.param("order_id").hashCode())).getBytes()));
        Gateway.route("/pay/GetTargetUrlServlet", req -> Reply.ok(new JSONObject().put("targetUrl", "http://gateway.example/pay/mo9/pay.jsp?invoice="
                + req.param("invoice") + "&amount=" + req.param("amount"))));
        for (String card : new String[]{"/pay/sdkYeePayAction", "/pay/sdkOneCardPayAction", "/pay/SdkHeepayServlet"}) {
            Gateway.route(card, req -> Reply.ok(new JSONObject().put("message", "fail")));
        }
        Gateway.route("/gateway/app/order/createOrderForQpay.json", req -> {
            JSONObject body = json(req);
            String nonce = Gateway.md5(body.getString("out_trade_no") + serial).substring(0, 16);
            long time = System.currentTimeMillis() / 1000;
            String prepay = "qq" + Gateway.md5(body.toString()).substring(0, 20);
            return Reply.ok(new JSONObject().put("prepay_id", prepay).put("mch_id", "1900000109").put("nonce", nonce).put("timestamp", time)
                    .put("sig", Gateway.md5(body.getString("appid") + prepay + nonce + time)));
        });
        Gateway.route("/gateway/app/order/createSignForAliPay.json", req -> {
            JSONObject body = json(req);
            String content = "app_id=" + body.getString("app_id") + "&biz_content=" + new JSONObject().put("out_trade_no", body.getString("out_trade_no"))
                    .put("total_amount", body.getString("total_amount")).put("subject", body.getString("subject")).put("product_code", body.getString("product_code"))
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            return Reply.ok(new JSONObject().put("orderString", content + "&sign=" + Gateway.md5(content)));
        });
        Gateway.route("/consume/count", req -> {
            int count = 0;
            for (JSONObject v : vouchers(json(req).getString("token"))) {
                count += v.has("used") ? 0 : 1;
            }
            return Reply.ok(new JSONObject().put("data", count));
        });
        Gateway.route("/consume/list", req -> {
            JSONObject body = json(req);
            JSONArray list = new JSONArray();
            for (JSONObject v : vouchers(body.getString("token"))) {
                if (!v.has("used")) {
                    list.put(new JSONObject(v.toString()).put("enabled", body.getDouble("orderAmount") >= v.getDouble("confine")));
                }
            }
            return Reply.ok(new JSONObject().put("data", list));
        });
        Gateway.route("/gateway/app/order/vouchers/validate.json", Payment::validate);
        Gateway.route("/gateway/app/order/vouchers/unlock.json", req -> {
            JSONObject body = json(req);
            unlock(body.getString("token"), body.getString("order_id"));
            return Reply.ok(new JSONObject().put("message", "success"));
        });
    }

    private static synchronized Reply create(Req req) throws Exception {
        JSONObject body = json(req);
        JSONObject goods = null;
        for (int i = 0; i < GOODS.length(); i++) {
            if (GOODS.getJSONObject(i).getString("goods_id").equals(body.optString("goods_id"))) {
                goods = GOODS.getJSONObject(i);
            }
        }
        double price = body.getDouble("goods_price");
        if (goods == null) {
            return Reply.refused("4001", "商品不存在");
        } else if (goods.getInt("type") == 3 ? price <= 0 : price != goods.getDouble("goods_price")) {
            return Reply.refused("4002", "商品价格错误");
        }
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++serial);
        ORDERS.put(id, new JSONObject().put("order_id", id).put("user_id", body.optString("user_id")).put("goods_name", goods.getString("goods_name"))
                .put("goods_register_id", goods.getString("goods_register_id")).put("goods_number", body.getInt("goods_number")).put("goods_price", price)
                .put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("order_status", 0).put("order_status_msg", "未支付"));
        StandInServer.log("order " + id + " created: " + goods.getString("goods_name") + " " + price);
        return Reply.ok(new JSONObject().put("order_id", id).put("orderSign", sign(body.optString("user_id") + "|" + id + "|" + channelId())));
    }

    private static synchronized Reply validate(Req req) throws Exception {
        JSONObject body = json(req);
        String orderId = body.getString("order_id");
        double price = body.getDouble("goods_price");
        unlock(body.getString("token"), orderId);
        if (!"UNLOCK".equals(body.getString("vouchers_code"))) {
            JSONObject voucher = null;
            for (JSONObject v : vouchers(body.getString("token"))) {
                voucher = v.getString("code").equals(body.getString("vouchers_code")) ? v : voucher;
            }
            if (order(orderId) == null || voucher == null || voucher.has("used") || voucher.has("order") || price < voucher.getDouble("confine")) {
                return Reply.refused("4005", "代金券不可用");
            }
            voucher.put("order", orderId);
            price = Math.max(0.01, Math.round((price - voucher.getDouble("value")) * 100) / 100.0);
        }
        return Reply.ok(new JSONObject().put("amount", price).put("sign", sign(orderId + "|" + price + "|" + channelId())));
    }

    /** Frees the token's voucher locked to the order. */
    private static void unlock(String token, String orderId) {
        for (JSONObject v : vouchers(token)) {
            if (orderId.equals(v.optString("order")) && !v.has("used")) {
                v.remove("order");
            }
        }
    }

    private static synchronized List<JSONObject> vouchers(String token) {
        return VOUCHERS.computeIfAbsent(token, t -> {
            List<JSONObject> list = new ArrayList<>();
            list.add(voucher(t, "V5", 5, 6));
            list.add(voucher(t, "V20", 20, 50));
            return list;
        });
    }

    private static JSONObject voucher(String token, String name, double value, double confine) {
        return new JSONObject(Map.of("code", name + token.hashCode(), "batchName", value + "元代金券", "batchType", 1, "value", value,
                "confine", confine, "description", "满" + confine + "元可用", "aboutTo", false, "startTime", "2026-01-01", "endTime", "2027-12-31"));
    }

    private static synchronized JSONObject order(String id) {
        return ORDERS.get(id);
    }

    private static JSONObject json(Req req) throws Exception {
        return new JSONObject(req.text());
    }

    /** The response sign the SDK checks: md5(first 10 hex digits of md5(content)), or a forged one. */
    private static String sign(String content) throws Exception {
        return Gateway.md5(Gateway.md5(forgeSign ? content + "x" : content).substring(0, 10));
    }

    private static String channelId() throws Exception {
        return Gateway.platform().getString("channelId");
    }

    /** A plain icon: the label on a coloured box. */
    private static Reply icon(String label, Color color) throws Exception {
        return Reply.png(label, 120, 48, color, Color.WHITE, null, 10, 30);
    }

    private Payment() {
    }
}
