/*
 * Part of the stand-in for the app's servers (see StubServer): the task centre's task list
 * (TaskPresenter: TaskListBean), each task's progress by its type id, counted from the task log
 * and the share log (today's, or ever for the one-off first share), the account's phone, its
 * invite presents taken and the friends it invited; the weekly lucky bag (GetLucklyBagModel),
 * the red packet's state (RedPacketInteractor) and the bonus log.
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
            {"sign", "1"}, {"read_news", "2"}, {"read_push_news", "7"}, {"share_news", "11"}, {"first_share", "8"},
            {"bind_phone", "5"}, {"share_invite", "6"}, {"invite_friend", "9"}};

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
            if ("bind_phone".equals(type[0])) {
                done = hasPhone(store.find("accounts", "accid", accid)) ? 1 : 0;
            } else if ("share_invite".equals(type[0])) {
                done = count("present_log", "accid", accid);
            } else if ("invite_friend".equals(type[0])) {
                done = count("accounts", "inviter", accid);
            } else {
                for (JsonElement e : store.array(shares ? "share_log" : "task_log")) {
                    JsonObject l = e.getAsJsonObject();
                    if ((shares || type[0].equals(Api.str(l, "task"))) && accid.equals(Api.str(l, "accid"))
                            && (once || today.equals(Api.str(l, "date")))) {
                        done++;
                    }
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

    /** The entries of the store's array whose member key is value. */
    private int count(String array, String key, String value) {
        int n = 0;
        for (JsonElement e : store.array(array)) {
            n += value.equals(Api.str(e.getAsJsonObject(), key)) ? 1 : 0;
        }
        return n;
    }

    /** Whether the account has a mobile number: its own login name or a bound one (usertype 1). */
    private static boolean hasPhone(JsonObject a) {
        if (a == null) {
            return false;
        }
        boolean bound = !Api.str(a, "loginname").isEmpty();
        if (a.has("bindings")) {
            for (JsonElement e : a.getAsJsonArray("bindings")) {
                bound |= "1".equals(Api.str(e.getAsJsonObject(), "usertype"));
            }
        }
        return bound;
    }

    /** Whether the task log holds task for accid on date. */
    static boolean logged(Store store, String task, String accid, String date) {
        for (JsonElement e : store.array("task_log")) {
            JsonObject l = e.getAsJsonObject();
            if (task.equals(Api.str(l, "task")) && accid.equals(Api.str(l, "accid"))
                    && date.equals(Api.str(l, "date"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The week's lucky bag: its bonus goes to the account once on a day it signed in; a take
     * before the day's sign-in, or a second one, is refused.
     */
    private Api.Reply luckyBag(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            return Api.Reply.text(400, "no account");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject reply = new JsonObject();
        String accid = Api.str(a, "accid");
        if (!logged(store, "sign", accid, today) || logged(store, "lucky_bag", accid, today)) {
            return Api.Reply.text(403, "no lucky bag to take today");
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
