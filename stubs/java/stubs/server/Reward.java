/*
 * Part of the stand-in for the app's servers (see StubServer): rewards (tips) to the authors of
 * subscription-account articles (RewardParamsRequest, RewardStatusRequest, RewardRecordLoader).
 * A reward asked for becomes an unpaid order with the pay parameters of its way to pay; no payment
 * reaches this stand-in, so an order stays unpaid (a test may mark one paid in the store). The
 * reward feed lists the account's paid rewards with their articles, newest first.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class Reward {

    private final Store store;

    Reward(Store store) {
        this.store = store;
        for (JsonElement e : store.array("rewards")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("days_ago")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -o.remove("days_ago").getAsInt());
                o.addProperty("ts", c.getTimeInMillis() / 1000);
            }
        }
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/reward/rewardapi", this::order);
        routes.put("/reward/checkAlipayStatus", this::status);
        routes.put("/dfh_dingyue/rewdynamic", this::feed);
    }

    /**
     * The reward screen sends the way to pay as "pay_type" ("1" Alipay: an order query string;
     * else WeChat Pay: its parameters) and the amount as "pay_amount".
     */
    private Api.Reply order(Request r) {
        String orderNo = "R" + System.nanoTime();
        JsonObject o = new JsonObject();
        o.addProperty("order_no", orderNo);
        o.addProperty("accid", r.get("accid"));
        o.addProperty("author_id", r.get("author_id"));
        o.addProperty("url", r.get("url"));
        o.addProperty("amount", r.get("pay_amount"));
        o.addProperty("status", "unpaid");
        o.addProperty("ts", System.currentTimeMillis() / 1000);
        store.array("rewards").add(o);
        boolean alipay = "1".equals(r.get("pay_type"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.addProperty("pay_type", alipay ? "1" : "2");
        reply.addProperty("data", alipay
                ? "out_trade_no=" + orderNo + "&total_fee=" + r.get("pay_amount") + "&subject=reward"
                : "partnerid=1900000001&prepayid=" + orderNo + "&noncestr=" + orderNo.hashCode()
                + "&timestamp=" + System.currentTimeMillis() / 1000 + "&sign=" + Integer.toHexString(orderNo.hashCode()));
        return Api.Reply.json(reply);
    }

    private Api.Reply status(Request r) {
        JsonObject o = store.find("rewards", "order_no", r.get("order_no"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", o == null ? "fail" : "paid".equals(Api.str(o, "status")) ? "success" : "unpaid");
        return Api.Reply.json(reply);
    }

    private Api.Reply feed(Request r) {
        List<JsonObject> paid = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("rewards")) {
            JsonObject o = e.getAsJsonObject();
            if (r.get("accid").equals(Api.str(o, "accid")) && "paid".equals(Api.str(o, "status"))) {
                paid.add(o);
            }
        }
        paid.sort((x, y) -> Long.compare(y.get("ts").getAsLong(), x.get("ts").getAsLong()));
        int size = Integer.parseInt(r.get("pagesize"));
        int from = (Integer.parseInt(r.get("pagenum")) - 1) * size;
        JsonArray list = new JsonArray();
        for (JsonObject o : paid.subList(Math.min(from, paid.size()), Math.min(from + size, paid.size()))) {
            JsonObject article = store.find("dfh_news", "url", Api.str(o, "url"));
            JsonObject author = store.find("subscription_accounts", "id", Api.str(o, "author_id"));
            JsonObject item = new JsonObject();
            item.addProperty("title", article == null ? "" : Api.str(article, "topic"));
            item.addProperty("url", Api.str(o, "url"));
            item.addProperty("type", article == null ? "" : Api.str(article, "type"));
            item.addProperty("ts", Api.str(o, "ts"));
            item.addProperty("source", author == null ? "" : Api.str(author, "name"));
            item.addProperty("dfhid", Api.str(o, "author_id"));
            item.addProperty("dfhname", author == null ? "" : Api.str(author, "name"));
            item.addProperty("dfhimg", "");
            item.addProperty("videonews", "0");
            item.addProperty("istuji", "0");
            item.add("miniimg", new JsonArray());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("keystatus", 1);
        reply.add("data", list);
        return Api.Reply.json(reply);
    }
}
