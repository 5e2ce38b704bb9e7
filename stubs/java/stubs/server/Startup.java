/*
 * Part of the stand-in for the app's servers (see StubServer): what the start-up asks for. The
 * login with the token of an earlier login (AutoLoginRequest) and the channels' refresh settings
 * of the polling config (PollingService).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Startup {

    private final Store store;
    private final Api api;

    Startup(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/globaluc/loginwithtoken", this::loginWithToken);
        routes.put("/polling/config", r -> Api.Reply.json(store.object("polling_config")));
    }

    /** A session's token signs its account (mobile_num) in again; an unknown pair is refused. */
    private Api.Reply loginWithToken(Request r) {
        JsonObject a = store.find("accounts", "loginname", r.get("mobile_num"));
        if (a != null) {
            for (JsonElement e : store.array("sessions")) {
                JsonObject s = e.getAsJsonObject();
                if (Api.str(s, "accid").equals(Api.str(a, "accid"))
                        && Api.str(s, "token").equals(r.get("login_token"))) {
                    return api.loggedIn(a, 0);
                }
            }
        }
        return Api.stat(3, "登录已失效，请重新登录");
    }
}
