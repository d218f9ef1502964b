// Stand-in for the billing service, which is not rebuilt: a payment is opened for submitted orders and stays unpaid; only a test's own call (ApiServer.markPaid) marks it paid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.ApiServer.byId;
import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * /trans/pay.json and /trans/result.json, for the product orders (ProductBuyActivity, orderType
 * "product", the db array "orders") and the treasure orders (TreasureBuyActivity, orderType
 * "luckBuy", the db array "luckOrders"). An order that can be paid holds id, memberId, payAmount
 * (a string like "12.50") and state, which is the type's unpaid state ("unpay", "waiting"); paying
 * moves it to the paid state ("paied", "paid") and sets its payTime (ApiServer.now()). A payment is
 * kept in the db array "payments" as {code, orderType, orderIds, memberId, amount, state}; state is
 * new until markPaid sets success.
 */
final class PayRoutes {

    /** orderType: the db array of its orders, the unpaid state, the paid state. */
    private static final Map<String, String[]> ORDER_TYPES = Map.of(
            "product", new String[]{"orders", "unpay", "paied"},
            "luckBuy", new String[]{"luckOrders", "waiting", "paid"});

    private PayRoutes() {
    }

    static void register(ApiServer s) {
        s.secured("/trans/pay.json", r -> pay(s, r));
        s.secured("/trans/result.json", r -> {
            JsonObject p = payment(s, r.str("code"));
            if (p == null || p.get("memberId").getAsInt() != r.member.get("id").getAsInt()) {
                return fail("支付单不存在");
            }
            return ok(result(s, p));
        });
    }

    /** Opens a payment for the member's unpaid orders and answers PayModel; nothing is charged. */
    private static ApiServer.Reply pay(ApiServer s, Req r) {
        String type = r.str("orderType");
        String[] t = ORDER_TYPES.get(type);
        if (t == null) {
            return fail("订单类型不正确");
        }
        JsonArray ids = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        for (int i = 0; r.has("orderIds[" + i + "]"); i++) {
            JsonObject order = byId(s.db.getAsJsonArray(t[0]), r.str("orderIds[" + i + "]"));
            if (order == null || order.get("memberId").getAsInt() != r.member.get("id").getAsInt()) {
                return fail("订单不存在");
            }
            if (!t[1].equals(text(order, "state"))) {
                return fail("订单已支付或已关闭");
            }
            ids.add(text(order, "id"));
            amount = amount.add(new BigDecimal(text(order, "payAmount")));
        }
        if (ids.size() == 0) {
            return fail("请选择要支付的订单");
        }
        JsonArray payments = payments(s);
        JsonObject p = new JsonObject();
        p.addProperty("code", "P" + (100000 + payments.size() + 1));
        p.addProperty("orderType", type);
        p.add("orderIds", ids);
        p.addProperty("memberId", r.member.get("id").getAsInt());
        p.addProperty("amount", amount.setScale(2).toPlainString());
        p.addProperty("state", "new");
        payments.add(p);
        JsonObject model = new JsonObject();
        model.addProperty("code", text(p, "code"));
        model.addProperty("amount", text(p, "amount"));
        model.addProperty("channels", "alipay,wxpay,unionpay");
        model.addProperty("walletAmount", text(r.member, "money"));
        model.addProperty("needPayFlag", true);
        return ok(model);
    }

    /** The result as TreasureBuyResultModel reads it: state, and for paid treasure orders the codes bought. */
    private static JsonObject result(ApiServer s, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("state", text(p, "state"));
        if ("success".equals(text(p, "state")) && "luckBuy".equals(text(p, "orderType"))) {
            o.add("paySuccessData", TreasureRoutes.boughtCodes(s, orders(s, p)));
        }
        return o;
    }

    /** Marks the payment paid (what the billing service would report), with its orders; false if it is unknown or not new. */
    static boolean markPaid(ApiServer s, String code) {
        JsonObject p = payment(s, code);
        if (p == null || !"new".equals(text(p, "state"))) {
            return false;
        }
        String[] t = ORDER_TYPES.get(text(p, "orderType"));
        for (JsonObject order : orders(s, p)) {
            order.addProperty("state", t[2]);
            order.addProperty("payTime", now());
            if ("luckBuy".equals(text(p, "orderType"))) {
                TreasureRoutes.paid(s, order);
            }
        }
        p.addProperty("state", "success");
        return true;
    }

    private static List<JsonObject> orders(ApiServer s, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = s.db.getAsJsonArray(ORDER_TYPES.get(text(p, "orderType"))[0]);
        for (JsonElement id : p.getAsJsonArray("orderIds")) {
            out.add(byId(all, id.getAsString()));
        }
        return out;
    }

    private static JsonArray payments(ApiServer s) {
        if (!s.db.has("payments")) {
            s.db.add("payments", new JsonArray());
        }
        return s.db.getAsJsonArray("payments");
    }

    private static JsonObject payment(ApiServer s, String code) {
        for (JsonElement e : payments(s)) {
            if (text(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
