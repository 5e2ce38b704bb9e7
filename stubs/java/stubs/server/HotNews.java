/*
 * Part of the stand-in for the app's servers (see StubServer): the ranked news of the hot-news
 * screen (TopNewsRequest, HotNewsRequest): the most read news of a channel today (the day of the
 * newest news), over the last seven or thirty days, and the pages of hot news. Reads are the read
 * reports the servers have counted (the task log's newsid), worked out from the Store at each
 * request. Also the readers' likes and dislikes of a news item (LikeRequester), counted on the
 * item (praisecnt, tramplecnt).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HotNews {

    private final Store store;

    HotNews(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/newsranklist/realtime", r -> rank(r, 0));
        routes.put("/newsranklist/sevendays", r -> rank(r, 6));
        routes.put("/newsranklist/thirtydays", r -> rank(r, 29));
        routes.put("/newsranklist/getgrn.d", this::hotPages);
        routes.put("/pjson/zan", r -> vote(r, "praisecnt"));
        routes.put("/pjson/cai", r -> vote(r, "tramplecnt"));
    }

    /**
     * A reader (ttaccid, or the device ime when logged out) likes or dislikes the news item
     * rowkey: once per reader and item; the answer is the item's counts.
     */
    private Api.Reply vote(Request r, String count) {
        JsonObject n = store.find("news", "rowkey", r.get("rowkey"));
        if (n == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("stat", 1);
            return Api.Reply.json(reply);
        }
        String reader = r.get("ttaccid").isEmpty() || "null".equals(r.get("ttaccid"))
                ? "ime:" + r.get("ime") : r.get("ttaccid");
        boolean voted = false;
        for (JsonElement e : store.array("news_votes")) {
            JsonObject v = e.getAsJsonObject();
            voted |= reader.equals(Api.str(v, "reader")) && Api.str(n, "rowkey").equals(Api.str(v, "rowkey"));
        }
        if (!voted) {
            JsonObject v = new JsonObject();
            v.addProperty("reader", reader);
            v.addProperty("rowkey", Api.str(n, "rowkey"));
            v.addProperty("vote", count);
            store.array("news_votes").add(v);
            n.addProperty(count, String.valueOf(number(n, count) + 1));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", voted ? 2 : 0);
        reply.addProperty("praisecnt", String.valueOf(number(n, "praisecnt")));
        reply.addProperty("tramplecnt", String.valueOf(number(n, "tramplecnt")));
        return Api.Reply.json(reply);
    }

    /**
     * The news of channel type ("all", and "toutiao" that the realtime rank sends in its place:
     * every channel) published since days before today, the most read in that time first (then
     * the most commented), rank_limit of them.
     */
    private Api.Reply rank(Request r, int days) {
        String since = day(-days);
        String type = r.get("type");
        boolean all = "all".equals(type) || "toutiao".equals(type);
        final Map<String, Integer> reads = new HashMap<String, Integer>();
        for (JsonElement e : store.array("task_log")) {
            JsonObject l = e.getAsJsonObject();
            if (Api.str(l, "task").startsWith("read") && Api.str(l, "date").compareTo(since) >= 0) {
                String id = Api.str(l, "newsid");
                reads.put(id, (reads.containsKey(id) ? reads.get(id) : 0) + 1);
            }
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if ((all || type.equals(Api.str(n, "type"))) && Api.str(n, "date").compareTo(since) >= 0) {
                items.add(n);
            }
        }
        items.sort((a, b) -> {
            int byReads = count(reads, b) - count(reads, a);
            return byReads != 0 ? byReads : number(b, "comment_count") - number(a, "comment_count");
        });
        int limit = store.object("settings").get("rank_limit").getAsInt();
        return page(items.subList(0, Math.min(limit, items.size())), 1);
    }

    /** The news marked hot, newest first, page pgnum (from 1) of pgsize. */
    private Api.Reply hotPages(Request r) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if ("1".equals(Api.str(n, "hotnews"))) {
                items.add(n);
            }
        }
        items.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        int size = Math.max(1, r.getInt("pgsize", 20));
        int pgnum = Math.max(1, r.getInt("pgnum", 1));
        int from = Math.min(items.size(), (pgnum - 1) * size);
        return page(items.subList(from, Math.min(items.size(), from + size)), pgnum);
    }

    /** HotNewsInfo: the items in data, each with its place (index) and page. */
    private static Api.Reply page(List<JsonObject> items, int pgnum) {
        JsonArray data = new JsonArray();
        for (JsonObject n : items) {
            JsonObject o = n.deepCopy();
            o.addProperty("index", data.size() + 1);
            o.addProperty("pgnum", pgnum);
            data.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", data.size() > 0 ? 1 : 0);
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    private static int count(Map<String, Integer> reads, JsonObject n) {
        Integer c = reads.get(Api.str(n, "rowkey"));
        return c == null ? 0 : c;
    }

    static int number(JsonObject n, String key) {
        try {
            return Integer.parseInt(Api.str(n, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The date offset days from the day of the store's newest news, which stands for today (the
     * store's news are not dated by the clock), as yyyy-MM-dd (a news date's first ten characters).
     */
    private String day(int offset) {
        String newest = "";
        for (JsonElement e : store.array("news")) {
            String date = Api.str(e.getAsJsonObject(), "date");
            newest = date.compareTo(newest) > 0 ? date : newest;
        }
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(newest));
        } catch (ParseException e) {
            // No dated news: today.
        }
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
