// Stand-in for the login half of the SDK's API server (FastReg, Login, FastLogin, PlayerInfo):
// accounts live in memory; ApiServer hands it the form fields of POST /api.
package com.zenletia.stubs;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginApi {

    static class Account {
        String pid, uid, username, password, nickname, token;
        int plat;
        boolean removed, noAds;
    }

    private static final Map<String, Account> byPid = new HashMap<>();
    private static final Map<String, Account> byName = new HashMap<>();
    private static final Map<String, Account> byGid = new HashMap<>();
    private static int nextUid = 10001;

    /** Answers one API call with the full JSON envelope {"code","msg","data"}. */
    public static synchronized String handle(Map<String, String> params) {
        String func = String.valueOf(params.get("func")), plat = params.get("plat_type");
        Account a;
        switch (func) {
            case "FastReg":
                a = create(plat);
                a.password = UUID.randomUUID().toString().substring(0, 8);
                JsonObject data = new JsonObject();
                data.addProperty("username", a.username);
                data.addProperty("password", a.password);
                return ok(data);
            case "Login":
                a = byName.get(params.get("username"));
                if (a == null || !a.password.equals(params.get("password"))) {
                    return error(401, "wrong username or password");
                }
                a.token = UUID.randomUUID().toString();
                return answer(a);
            case "FastLogin":
                String gid = plat + ":" + params.get("g_id");
                a = byGid.get(gid);
                if (a == null) {
                    a = create(plat);
                    byGid.put(gid, a);
                }
                a.token = params.get("g_token");
                return answer(a);
            case "PlayerInfo":
                a = byPid.get(params.get("pid"));
                return a == null ? error(404, "no such player") : answer(a);
            default:
                return error(404, "unknown func " + func);
        }
    }

    /** Test-only: the account of pid answers server code 510 from now on (or again normally). */
    public static synchronized void setRemoved(String pid, boolean removed) {
        byPid.get(pid).removed = removed;
    }

    /** Test-only: the account of pid has no ads (is_ad = 1). */
    public static synchronized void setNoAds(String pid, boolean noAds) {
        byPid.get(pid).noAds = noAds;
    }

    private static Account create(String plat) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.pid = "P" + a.uid;
        a.username = "guest" + a.uid;
        a.nickname = "Guest " + a.uid;
        a.plat = Integer.parseInt(plat);
        byPid.put(a.pid, a);
        byName.put(a.username, a);
        return a;
    }

    private static String answer(Account a) {
        if (a.removed) {
            return error(510, "account removed");
        }
        JsonObject data = new JsonObject();
        data.addProperty("username", a.username);
        data.addProperty("pid", a.pid);
        data.addProperty("uid", a.uid);
        data.addProperty("nickname", a.nickname);
        data.addProperty("plat", a.plat);
        data.addProperty("email", "");
        data.addProperty("token", a.token);
        data.addProperty("is_ad", a.noAds ? 1 : 0);
        return ok(data);
    }

    private static String ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return o.toString();
    }

    private static String error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o.toString();
    }
}
