/*
 * Part of the stand-in for the app's servers (see StubServer): the inviting account's side of
 * invites (MyTuerPresenter): its master (the account that invited it), what its apprentices (the
 * accounts it invited) earned it, and the apprentices a page at a time (pagenum counts from 0);
 * the address book that the account's phone syncs; the apprentices to wake up and their marks.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Invite {

    private final Store store;

    Invite(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/Invitenew/my_apprentice_list", this::apprentices);
        routes.put("/taskfinishnew/sync_address_book", this::syncAddressBook);
        routes.put("/Invitenew/wakeup_apprentice_list", this::wakeList);
        routes.put("/dfh_dingyue/hxflag", this::wakeFlag);
    }

    /** The contacts an account synced (ContactSyncTask), kept in its address book once each. */
    private Api.Reply syncAddressBook(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("err_code", "3");
            return Api.Reply.json(reply);
        }
        if (!a.has("address_book")) {
            a.add("address_book", new JsonArray());
        }
        JsonArray book = a.getAsJsonArray("address_book");
        for (JsonElement c : com.google.gson.JsonParser.parseString(r.get("contacts")).getAsJsonArray()) {
            if (!book.contains(c)) {
                book.add(c);
            }
        }
        reply.addProperty("err_code", "0");
        reply.addProperty("count", book.size());
        return Api.Reply.json(reply);
    }

    /**
     * The apprentices to wake up (WakeTuerLoader), a page at a time (page counts from 0): each
     * with its phone and the wake-up state kept on it (tag "100" until a wake-up is sent, then
     * "1").
     */
    private Api.Reply wakeList(Request r) {
        List<JsonObject> invited = invited(r.get("accid"));
        int size = Integer.parseInt(r.get("pagesize"));
        int from = Integer.parseInt(r.get("page")) * size;
        JsonArray list = new JsonArray();
        for (JsonObject t : invited.subList(Math.min(from, invited.size()), Math.min(from + size, invited.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("accid", Api.str(t, "accid"));
            item.addProperty("mobile", Api.str(t, "loginname"));
            item.addProperty("nickname", Api.str(t, "nickname"));
            item.addProperty("headpic", Api.str(t, "figureurl"));
            item.addProperty("bonus", "10");
            item.addProperty("tag", t.has("wake_tag") ? Api.str(t, "wake_tag") : "100");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_next", from + size < invited.size());
        data.addProperty("cursor", r.get("accid") + "-" + from);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    /** Marks the apprentices (accids joined by ",") with the wake-up state flag. */
    private Api.Reply wakeFlag(Request r) {
        for (String accid : r.get("apprentices").split(",")) {
            JsonObject t = store.find("accounts", "accid", accid);
            if (t != null) {
                t.addProperty("wake_tag", "0".equals(r.get("flag")) ? "1" : r.get("flag"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        return Api.Reply.json(reply);
    }

    private List<JsonObject> invited(String accid) {
        List<JsonObject> invited = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("accounts")) {
            if (accid.equals(Api.str(e.getAsJsonObject(), "inviter"))) {
                invited.add(e.getAsJsonObject());
            }
        }
        return invited;
    }

    private Api.Reply apprentices(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("status", "false");
            return Api.Reply.json(reply);
        }
        List<JsonObject> invited = invited(Api.str(a, "accid"));
        int size = Integer.parseInt(r.get("pagesize"));
        int from = Integer.parseInt(r.get("pagenum")) * size;
        JsonArray list = new JsonArray();
        for (JsonObject t : invited.subList(Math.min(from, invited.size()), Math.min(from + size, invited.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("nickname", Api.str(t, "nickname"));
            item.addProperty("headpic", Api.str(t, "figureurl"));
            item.addProperty("dt", Api.str(t, "binddate"));
            item.addProperty("inviteaccid", Api.str(t, "accid"));
            item.addProperty("bonus", Api.str(t, "bonus"));
            item.addProperty("isreg", "1");
            item.addProperty("mobile", Api.str(t, "loginname"));
            list.add(item);
        }
        JsonArray masters = new JsonArray();
        JsonObject master = store.find("accounts", "accid", Api.str(a, "inviter"));
        if (master != null) {
            JsonObject m = new JsonObject();
            m.addProperty("accid", Api.str(master, "accid"));
            m.addProperty("nickname", Api.str(master, "nickname"));
            m.addProperty("headpic", Api.str(master, "figureurl"));
            masters.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("master", masters);
        data.addProperty("history", a.has("commission_earned") ? Api.str(a, "commission_earned") : "0");
        data.addProperty("today", a.has("commission") ? Api.str(a, "commission") : "0");
        data.addProperty("yestoday", "0");
        data.addProperty("app_nums", String.valueOf(invited.size()));
        data.add("tuerlist", list);
        reply.addProperty("status", "true");
        reply.addProperty("msg", "success");
        reply.add("data", data);
        return Api.Reply.json(reply);
    }
}
