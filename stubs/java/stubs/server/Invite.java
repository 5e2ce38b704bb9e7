/*
 * Part of the stand-in for the app's servers (see StubServer): the inviting account's side of
 * invites (MyTuerPresenter): its master (the account that invited it), what its apprentices (the
 * accounts it invited) earned it, and the apprentices a page at a time (pagenum counts from 0);
 * the address book that the account's phone syncs.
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

    private Api.Reply apprentices(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("status", "false");
            return Api.Reply.json(reply);
        }
        List<JsonObject> invited = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("accounts")) {
            if (Api.str(a, "accid").equals(Api.str(e.getAsJsonObject(), "inviter"))) {
                invited.add(e.getAsJsonObject());
            }
        }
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
