/*
 * Part of the stand-in for the app's servers (see StubServer): an account's sign-in month and
 * week (SignManager's /sign/get_sign_info), worked out from the sign entries of the task log;
 * and the push service's side: the tag group of a device (PushUtil's /qid/qidgroup), the tags the
 * push service holds for a client id (the tag_url path /gettags), and the push status reports
 * (ReportHelper.reportStatus, /jpush/status), which are kept. Also WeChat's sign-in side
 * (api.weixin.qq.com): the access token for the auth code WeChat gave the app
 * (WXEntryActivity), and the user of a token (WeixinLoginHelper), from the store's wx_users.
 * And the invite code (RedBagManager, InputInviteFriendCodeActivity): whether an account may
 * still type its inviter's code (an inviter's code is its accid), and taking one.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

class Account {

    private final Store store;

    Account(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/sign/get_sign_info", this::signInfo);
        routes.put("/qid/qidgroup", this::qidGroup);
        routes.put("/gettags", this::tags);
        routes.put("/jpush/status", this::pushStatus);
        routes.put("/sns/oauth2/access_token", this::wxToken);
        routes.put("/sns/userinfo", this::wxUser);
        routes.put("/invitefriends/can_type_code", this::canTypeCode);
        routes.put("/invitefriends/type_master_code", this::typeMasterCode);
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The bonus of accid's sign-in on date, or -1 when it did not sign in that day. */
    private int signBonus(String accid, String date) {
        for (JsonElement e : store.array("task_log")) {
            JsonObject l = e.getAsJsonObject();
            if ("sign".equals(Api.str(l, "task")) && accid.equals(Api.str(l, "accid"))
                    && date.equals(Api.str(l, "date"))) {
                return l.get("bonus").getAsInt();
            }
        }
        return -1;
    }

    /**
     * The month of today: each day with whether the account signed in (is_sign), its streak day
     * (days, counted from the day before, round after round_num) and bonus; and this week (Monday
     * to Sunday) with the days before today marked, and each day's lucky bag: taken (from the task
     * log) or, today, to be taken once the account has signed in.
     */
    private Api.Reply signInfo(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("status", false);
            return Api.Reply.json(reply);
        }
        String accid = Api.str(a, "accid");
        JsonObject rule = store.object("sign_rule");
        JsonArray bonuses = rule.getAsJsonArray("bonus");
        int round = rule.get("round_num").getAsInt();
        Calendar now = Calendar.getInstance();
        String today = format(now);
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        String firstDay = format(c);
        // the streak reaching into the month from the days before it
        int streak = 0;
        for (c.add(Calendar.DAY_OF_MONTH, -1); signBonus(accid, format(c)) >= 0; c.add(Calendar.DAY_OF_MONTH, -1)) {
            streak++;
        }
        streak %= round;
        JsonArray days = new JsonArray();
        int lastSignDay = 0;
        for (int d = 1; d <= now.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            c = (Calendar) now.clone();
            c.set(Calendar.DAY_OF_MONTH, d);
            String date = format(c);
            int bonus = signBonus(accid, date);
            streak = bonus >= 0 ? streak % round + 1 : 0;
            JsonObject day = new JsonObject();
            day.addProperty("id", String.valueOf(d));
            day.addProperty("sign_date", date);
            day.addProperty("days", streak);
            day.addProperty("get_bonus", Math.max(bonus, 0));
            day.addProperty("is_today", date.equals(today) ? 1 : 0);
            day.addProperty("is_libao", 0);
            day.addProperty("is_sign", bonus >= 0 ? 1 : 0);
            days.add(day);
            if (date.compareTo(today) < 0 || (date.equals(today) && bonus >= 0)) {
                lastSignDay = streak;
            }
        }
        boolean todaySigned = signBonus(accid, today) >= 0;
        JsonArray week = new JsonArray();
        c = (Calendar) now.clone();
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            JsonObject w = new JsonObject();
            w.addProperty("date", format(c));
            w.addProperty("taked", TaskCenter.logged(store, "lucky_bag", accid, format(c)) ? 1 : 0);
            w.addProperty("is_before", format(c).compareTo(today) < 0 ? 1 : 0);
            week.add(w);
        }
        JsonObject present = new JsonObject();
        present.addProperty("status", true);
        present.addProperty("today", today);
        present.addProperty("today_can_take", todaySigned ? 1 : 0);
        present.addProperty("today_taked", TaskCenter.logged(store, "lucky_bag", accid, today) ? 1 : 0);
        present.add("week", week);
        int next = lastSignDay % round;
        reply.addProperty("status", true);
        reply.addProperty("today_signed", todaySigned);
        reply.addProperty("last_sign_day", lastSignDay);
        reply.addProperty("today", today);
        reply.addProperty("today_get_bonus", todaySigned ? signBonus(accid, today) : 0);
        reply.addProperty("tomorrow_get_bonus", bonuses.get(next).getAsInt());
        reply.addProperty("round_num", round);
        reply.addProperty("this_month_first_day", firstDay);
        reply.add("data", days);
        reply.add("weekpresent", present);
        return Api.Reply.json(reply);
    }

    /** The tag group of the device qid (its own, else the "default" one). */
    private Api.Reply qidGroup(Request r) {
        JsonObject g = store.find("push_qid_groups", "qid", r.get("qid"));
        if (g == null) {
            g = store.find("push_qid_groups", "qid", "default");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("message", "success");
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("name", Api.str(g, "name"));
        items.add(item);
        reply.add("items", items);
        return Api.Reply.json(reply);
    }

    /** The tags held for the client id cid (its own, else the "default" ones). */
    private Api.Reply tags(Request r) {
        JsonObject t = store.find("push_tags", "cid", r.get("cid"));
        if (t == null) {
            t = store.find("push_tags", "cid", "default");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "0");
        reply.add("tags", t.getAsJsonArray("tags"));
        return Api.Reply.json(reply);
    }

    /** A push status report (status 1: the client id was received), kept. */
    private Api.Reply pushStatus(Request r) {
        JsonObject s = new JsonObject();
        for (String key : new String[]{"ime", "ttaccid", "status", "param"}) {
            s.addProperty(key, r.get(key));
        }
        store.record("push_status", s);
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        return Api.Reply.json(reply);
    }

    private static Api.Reply wxError(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", code);
        reply.addProperty("errmsg", msg);
        return Api.Reply.json(reply);
    }

    /** The access token of the WeChat user an auth code was given to. */
    private Api.Reply wxToken(Request r) {
        JsonObject u = store.find("wx_users", "code", r.get("code"));
        if (u == null) {
            return wxError(40029, "invalid code");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", "wxtoken_" + Api.str(u, "openid"));
        reply.addProperty("expires_in", 7200);
        reply.addProperty("openid", Api.str(u, "openid"));
        reply.addProperty("unionid", Api.str(u, "unionid"));
        return Api.Reply.json(reply);
    }

    /** The WeChat user openid, for its own access token. */
    private Api.Reply wxUser(Request r) {
        JsonObject u = store.find("wx_users", "openid", r.get("openid"));
        if (u == null || !("wxtoken_" + Api.str(u, "openid")).equals(r.get("access_token"))) {
            return wxError(40001, "invalid credential");
        }
        JsonObject reply = u.deepCopy();
        reply.remove("code");
        return Api.Reply.json(reply);
    }

    /**
     * The invite rule (invite_code_rule) for accid: status true while it has no inviter; the
     * source of its invite when it has one.
     */
    private Api.Reply canTypeCode(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        JsonObject reply = store.object("invite_code_rule").deepCopy();
        boolean invited = a == null || !Api.str(a, "inviter").isEmpty();
        reply.addProperty("status", !invited);
        reply.addProperty("invite_source", a == null || Api.str(a, "invite_source").isEmpty() ? "1" : Api.str(a, "invite_source"));
        return Api.Reply.json(reply);
    }

    /** accid takes the inviter code; the invitee's cash grows by the rule's geter_money. */
    private Api.Reply typeMasterCode(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        JsonObject inviter = store.find("accounts", "accid", r.get("code"));
        JsonObject reply = new JsonObject();
        if (a == null || inviter == null || inviter == a) {
            reply.addProperty("status", false);
            reply.addProperty("msg", "邀请码不存在");
        } else if (!Api.str(a, "inviter").isEmpty()) {
            reply.addProperty("status", false);
            reply.addProperty("msg", "已填写过邀请码");
        } else {
            a.addProperty("inviter", Api.str(inviter, "accid"));
            a.addProperty("invite_source", "2");
            double cash = (Api.str(a, "cash").isEmpty() ? 0 : Double.parseDouble(Api.str(a, "cash")))
                    + Double.parseDouble(Api.str(store.object("invite_code_rule"), "geter_money"));
            a.addProperty("cash", String.format("%.2f", cash));
            reply.addProperty("status", true);
            reply.addProperty("msg", "邀请码填写成功");
        }
        return Api.Reply.json(reply);
    }
}
