/*
 * Part of the stand-in for the app's servers (see StubServer): the task centre's task list
 * (TaskPresenter: TaskListBean), each task's progress by its type id, counted from the task log
 * and the share log (today's, or ever for the one-off first share); the weekly lucky bag
 * (GetLucklyBagModel), the red packet's state (RedPacketInteractor) and the bonus log.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class TaskCenter {

    /** The store's task ids and the type ids the app knows them by. */
    private static final String[][] TYPES = {
            {"sign", "1"}, {"read_news", "2"}, {"read_push_news", "7"}, {"share_news", "11"}, {"first_share", "8"}};

    private final Store store;

    TaskCenter(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/tasklist", this::taskList);
        routes.put("/hongbao/send", this::redPacket);
        routes.put("/weekpresent/take", this::luckyBag);
        routes.put("/ucenter/bonus/getlog", this::bonusLog);
    }

    private Api.Reply taskList(Request r) {
        String accid = r.get("accid");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject each = new JsonObject();
        for (String[] type : TYPES) {
            JsonObject t = store.find("tasks", "id", type[0]);
            if (t == null) {
                continue;
            }
            boolean shares = "share_news".equals(type[0]);
            boolean once = "first_share".equals(type[0]);
            int done = 0;
            for (JsonElement e : store.array(shares ? "share_log" : "task_log")) {
                JsonObject l = e.getAsJsonObject();
                if ((shares || type[0].equals(Api.str(l, "task"))) && accid.equals(Api.str(l, "accid"))
                        && (once || today.equals(Api.str(l, "date")))) {
                    done++;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("name", Api.str(t, "name"));
            info.addProperty("bonus", Api.str(t, "bonus"));
            info.addProperty("rule", Api.str(t, "rule"));
            info.addProperty("finish_nums", String.valueOf(done));
            info.addProperty("max_times", Api.str(t, "max_times"));
            each.add(type[1], info);
        }
        JsonObject data = new JsonObject();
        data.add("each_info", each);
        data.add("global_info", new JsonObject());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    /** The week's lucky bag: its bonus goes to the account once a day. */
    private Api.Reply luckyBag(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            return Api.Reply.text(400, "no account");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject reply = new JsonObject();
        for (JsonElement e : store.array("task_log")) {
            JsonObject l = e.getAsJsonObject();
            if ("lucky_bag".equals(Api.str(l, "task")) && Api.str(a, "accid").equals(Api.str(l, "accid"))
                    && today.equals(Api.str(l, "date"))) {
                reply.addProperty("bonus", 0);
                return Api.Reply.json(reply);
            }
        }
        int bonus = store.find("tasks", "id", "lucky_bag").get("bonus").getAsInt();
        JsonObject log = new JsonObject();
        log.addProperty("task", "lucky_bag");
        log.addProperty("accid", Api.str(a, "accid"));
        log.addProperty("date", today);
        log.addProperty("bonus", bonus);
        store.array("task_log").add(log);
        a.addProperty("bonus", a.get("bonus").getAsInt() + bonus);
        reply.addProperty("bonus", bonus);
        return Api.Reply.json(reply);
    }

    /**
     * The account's bonus log (MineBonusActivity): every task and share bonus, newest first, as
     * records of what paid it (mem02, the task's name), the bonus and the day (dt, seconds).
     */
    private Api.Reply bonusLog(Request r) throws Exception {
        String accid = r.get("accid");
        java.util.List<JsonObject> records = new java.util.ArrayList<JsonObject>();
        for (String log : new String[]{"task_log", "share_log"}) {
            for (JsonElement e : store.array(log)) {
                JsonObject l = e.getAsJsonObject();
                if (accid.equals(Api.str(l, "accid")) && l.has("bonus")) {
                    JsonObject task = store.find("tasks", "id", "task_log".equals(log) ? Api.str(l, "task") : "share_news");
                    JsonObject item = new JsonObject();
                    item.addProperty("itemType", 0);
                    item.addProperty("mem02", task == null ? Api.str(l, "task") : Api.str(task, "name"));
                    item.addProperty("bonus", l.get("bonus").getAsInt());
                    item.addProperty("dt", new SimpleDateFormat("yyyy-MM-dd").parse(Api.str(l, "date")).getTime() / 1000);
                    records.add(item);
                }
            }
        }
        records.sort((x, y) -> Long.compare(y.get("dt").getAsLong(), x.get("dt").getAsLong()));
        int size = Integer.parseInt(r.get("pagesize"));
        int from = (Integer.parseInt(r.get("page")) - 1) * size;
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (JsonObject item : records.subList(Math.min(from, records.size()), Math.min(from + size, records.size()))) {
            page.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.add("data", page);
        return Api.Reply.json(reply);
    }

    /** No red packet is handed out here: code 0. */
    private Api.Reply redPacket(Request r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        return Api.Reply.json(reply);
    }
}
