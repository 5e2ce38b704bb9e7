/*
 * Part of the stand-in for the app's servers (see StubServer): what the start-up asks for. The
 * login with the token of an earlier login (AutoLoginRequest), the channels' refresh settings
 * of the polling config (PollingService), the version check (UpdateChecker) and the apk of the
 * release it offers (a zip naming its version: the stand-in of an app package), the splash ad's
 * config and its page (ScreenAdHelper), and the pictures that the store's items name (every
 * picture path answers stubs/data/picture.png).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        routes.put("/android/updateinfov2.dat", this::checkVersion);
        routes.put("/android/apk", this::apk);
        routes.put("/startttgg/android", this::screenAd);
        routes.put("/startttgg/page", this::screenAdPage);
        routes.put("/picture", r -> Api.Reply.bytes("image/png",
                java.nio.file.Files.readAllBytes(new java.io.File(store.dir(), "picture.png").toPath())));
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

    /**
     * The newest release for the app type (and the qid, when the release names some): code 1001
     * forces it, 1002 offers it; none gives 1000, up to date. Its apk is served from this host.
     */
    private Api.Reply checkVersion(Request r) {
        JsonObject found = release(r.get("apptype"), r.get("qid"));
        JsonObject reply = new JsonObject();
        if (found == null) {
            reply.addProperty("code", 1000);
            return Api.Reply.json(reply);
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionName", Api.str(found, "versionName"));
        data.addProperty("title", Api.str(found, "title"));
        data.addProperty("description", Api.str(found, "description"));
        data.addProperty("downloadUrl", "https://" + r.host + "/android/apk?apptype=" + r.get("apptype")
                + "&version=" + Api.str(found, "versionName"));
        reply.addProperty("code", found.get("code").getAsInt());
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    private JsonObject release(String appType, String qid) {
        JsonObject newest = null;
        for (JsonElement e : store.array("app_releases")) {
            JsonObject o = e.getAsJsonObject();
            boolean forQid = !o.has("qids") || o.getAsJsonArray("qids").toString().contains("\"" + qid + "\"");
            if (Api.str(o, "apptype").equals(appType) && forQid
                    && (newest == null || Api.str(o, "versionName").compareTo(Api.str(newest, "versionName")) > 0)) {
                newest = o;
            }
        }
        return newest;
    }

    /** The release's package: a zip with its version in the manifest entry. */
    private Api.Reply apk(Request r) throws Exception {
        for (JsonElement e : store.array("app_releases")) {
            JsonObject o = e.getAsJsonObject();
            if (Api.str(o, "apptype").equals(r.get("apptype")) && Api.str(o, "versionName").equals(r.get("version"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(bytes);
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("versionName=" + Api.str(o, "versionName") + "\n").getBytes("UTF-8"));
                zip.closeEntry();
                zip.close();
                return Api.Reply.bytes("application/vnd.android.package-archive", bytes.toByteArray());
            }
        }
        return Api.Reply.text(404, "no such release");
    }

    /** The splash ad's config: whether it shows, and its page on this host. */
    private Api.Reply screenAd(Request r) {
        JsonObject ad = store.object("screen_ad");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", ad.get("status").getAsBoolean());
        reply.addProperty("show_adv", ad.get("show_adv").getAsBoolean());
        reply.addProperty("delay_day", ad.get("delay_day").getAsLong());
        reply.addProperty("interval", ad.get("interval").getAsLong());
        reply.addProperty("url", "https://" + r.host + "/startttgg/page");
        return Api.Reply.json(reply);
    }

    /** The splash ad's page: its picture and its link. */
    private Api.Reply screenAdPage(Request r) {
        JsonObject ad = store.object("screen_ad");
        String html = "<html><body style=\"margin:0\"><a href=\"" + Api.str(ad, "link") + "\"><img src=\""
                + Api.str(ad, "image") + "\" alt=\"" + Api.str(ad, "title") + "\" width=\"100%\"></a></body></html>";
        return new Api.Reply(200, "text/html; charset=utf-8", html);
    }
}
