/*
 * Part of the stand-in for the app's servers (see StubServer): the task centre's guide popup
 * (TaskCenterDataManager.requestGuidePop: TaskCenterGuidePopBean), the store's "task_guide_pop"
 * with the account's count of apprentices (accounts whose inviter it is).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class TaskGuide {

    private final Store store;

    TaskGuide(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/taskfinishnew/first_bemaster_pop", this::guidePop);
    }

    private Api.Reply guidePop(Request r) {
        String accid = r.get("accid");
        int apprentices = 0;
        for (JsonElement e : store.array("accounts")) {
            if (accid != null && !accid.isEmpty() && accid.equals(Api.str(e.getAsJsonObject(), "inviter"))) {
                apprentices++;
            }
        }
        JsonObject data = store.object("task_guide_pop").deepCopy();
        data.addProperty("apprentice_nums", String.valueOf(apprentices));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Api.Reply.json(reply);
    }
}
