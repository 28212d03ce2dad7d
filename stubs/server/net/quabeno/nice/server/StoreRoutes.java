// Part of the backend stand-in (see NiceServer): the tool store, whose goods (seeded) are bought
// with K coins. Its calls answer {"code": 999 on success, ...} instead of {"r_e", "r_c"}.
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.find;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.number;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;
import static net.quabeno.nice.server.NiceServer.userByUid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** code 10000: the request names no such user or goods; 30000: too few K coins. */
final class StoreRoutes {
    private StoreRoutes() {
    }

    static void register() {
        routes.put("/yes/getGoodsList", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : list("goods")) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[] {"goods_id", "goods_name", "shop_price", "thumb"}) m.put(k, g.get(k));
                out.add(m);
            }
            return reply("code", 999, "data", out);
        });
        routes.put("/yes/getGoods", p -> {
            Map<String, Object> g = find("goods", "goods_id", p.param("goods_id"));
            return g == null ? reply("code", 10000, "data", "该礼品不存在") : reply("code", 999, "data", g);
        });
        // "KB": the K coins the user offers for the goods, at least its price; they are deducted
        routes.put("/yes/deductKB", p -> {
            Map<String, Object> u = userByUid(p.param("uid"));
            Map<String, Object> g = find("goods", "goods_id", p.param("goods_id"));
            String kb = String.valueOf(p.param("KB")).trim();
            if (u == null || g == null || !kb.matches("\\d{1,6}")) return reply("code", 10000, "data", "请求有误");
            int offered = Integer.parseInt(kb);
            if (offered < number(g, "shop_price") || number(u, "coin") < offered) return reply("code", 30000, "data", "K币不足");
            u.put("coin", String.valueOf((int) number(u, "coin") - offered));
            return reply("code", 999, "thumb", g.get("thumb"));
        });
    }
}
