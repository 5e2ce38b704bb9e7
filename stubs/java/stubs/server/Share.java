/*
 * Part of the stand-in for the app's servers (see StubServer): the share tasks that
 * ShareStatistics reports for a logged-in account. Each share of the day up to the share task's
 * max_times goes into the share log and credits the task's bonus; an account's first share ever
 * credits the first_share task once.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class Share {

    private final Store store;

    Share(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/taskfinishnew/share", this::share);
        routes.put("/taskfinishnew/first_share", this::firstShare);
    }

    private Api.Reply share(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("err_code", "3");
            return Api.Reply.json(reply);
        }
        JsonObject task = store.find("tasks", "id", "share_news");
        int max = task.get("max_times").getAsInt();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int done = 0;
        for (JsonElement e : store.array("share_log")) {
            JsonObject l = e.getAsJsonObject();
            if (Api.str(a, "accid").equals(Api.str(l, "accid")) && today.equals(Api.str(l, "date"))) {
                done++;
            }
        }
        if (done >= max) {
            reply.addProperty("err_code", "1");
            reply.addProperty("step", max + "/" + max);
            return Api.Reply.json(reply);
        }
        int bonus = task.get("bonus").getAsInt();
        JsonObject log = new JsonObject();
        log.addProperty("accid", Api.str(a, "accid"));
        log.addProperty("date", today);
        log.addProperty("bonus", bonus);
        store.array("share_log").add(log);
        a.addProperty("bonus", a.get("bonus").getAsInt() + bonus);
        reply.addProperty("err_code", "0");
        reply.addProperty("step", (done + 1) + "/" + max);
        reply.addProperty("bonus", String.valueOf(bonus));
        return Api.Reply.json(reply);
    }

    private Api.Reply firstShare(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("err_code", "3");
            return Api.Reply.json(reply);
        }
        for (JsonElement e : store.array("task_log")) {
            JsonObject l = e.getAsJsonObject();
            if ("first_share".equals(Api.str(l, "task")) && Api.str(a, "accid").equals(Api.str(l, "accid"))) {
                reply.addProperty("err_code", "1");
                return Api.Reply.json(reply);
            }
        }
        int bonus = store.find("tasks", "id", "first_share").get("bonus").getAsInt();
        JsonObject log = new JsonObject();
        log.addProperty("task", "first_share");
        log.addProperty("accid", Api.str(a, "accid"));
        log.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        log.addProperty("bonus", bonus);
        store.array("task_log").add(log);
        a.addProperty("bonus", a.get("bonus").getAsInt() + bonus);
        reply.addProperty("err_code", "0");
        reply.addProperty("bonus", String.valueOf(bonus));
        return Api.Reply.json(reply);
    }
}
