// Part of the backend stand-in (see NiceServer): third-party login, password change, version check.
package net.quabeno.nice.server;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountRoutes {

    static void register() {
        // type 1 = Weibo, 0 = QQ; the user is kept by openid and type, made on the first login
        NiceServer.routes.put("/yes/openLogin", p -> {
            String openid = p.param("openid");
            String type = p.param("type");
            if (NiceServer.empty(openid) || NiceServer.empty(type)) return NiceServer.reply(1, "登录失败");
            for (Map<String, Object> u : NiceServer.users()) {
                if (openid.equals(u.get("openid")) && type.equals(u.get("type"))) {
                    return NiceServer.reply(20000, NiceServer.brief(u));
                }
            }
            return NiceServer.reply(20000, NiceServer.brief(NiceServer.newUser(p)));
        });
        NiceServer.routes.put("/yes/yesChangePwd", p -> {
            Map<String, Object> u = NiceServer.userByUid(p.param("uid"));
            if (u == null) return NiceServer.reply(1, "请先登录");
            if (!String.valueOf(u.get("pwd")).equals(p.param("old_pwd"))) return NiceServer.reply(2, "原密码错误");
            if (NiceServer.empty(p.param("new_pwd"))) return NiceServer.reply(3, "新密码不能为空");
            u.put("pwd", p.param("new_pwd"));
            return NiceServer.reply(0, "密码修改成功");
        });
        // the newest version of the channel's app (type 0 = channel 30, 1 = channel 34)
        NiceServer.routes.put("/yes/getVersionDownload", p -> {
            Map<String, Object> v = NiceServer.find("versions", "type", p.param("type"));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", v == null ? "404" : "999");
            if (v != null) {
                body.put("version", v.get("version"));
                body.put("download", v.get("download"));
            }
            return body;
        });
    }
}
