// Part of the backend stand-in (see NiceServer): the food catalogue of seed.json (food types,
// dish menus, foods and dishes with their details and methods, search), and the list and delete
// of the food records that RecordRoutes stores in list("foodRecords").
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.HOST;
import static net.quabeno.nice.server.NiceServer.day;
import static net.quabeno.nice.server.NiceServer.empty;
import static net.quabeno.nice.server.NiceServer.find;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.page;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A food of list("foods") is {food_id, foodtype_id, food_name, food_energy (kcal per 100 g),
 * appraise, df, protein, carbohydrate, fat}; a dish has a food_id over 1000, the menu_id of its
 * menu as foodtype_id, and its methods (HTML).
 */
final class FoodRoutes {
    /** Food types a page of yes/yesGetFoodCates. */
    static final int PAGE = 10;

    private FoodRoutes() {
    }

    static void register() {
        routes.put("/yes/yesGetFoodCates", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : page(list("foodTypes"), p.param("page"), PAGE)) {
                Map<String, Object> m = new LinkedHashMap<>(t);
                m.put("food_pic", HOST + "pic/foodtype" + t.get("foodtype_id") + ".png");
                out.add(m);
            }
            return reply(0, out);
        });
        routes.put("/yes/yesGetMenuCates", p -> reply(0, list("menuTypes")));
        routes.put("/yes/yesGetFoodList", p -> {
            String type = p.param("foodtype_id");
            if (empty(type)) return reply(1, "请选择食物分类");
            return reply(0, foods(f -> type.equals(f.get("foodtype_id"))));
        });
        routes.put("/yes/yesSearchFood", p -> {
            String name = p.param("food_name");
            if (empty(name)) return reply(1, "关键字不能为空");
            return reply(0, foods(f -> String.valueOf(f.get("food_name")).contains(name.trim())));
        });
        routes.put("/yes/yesGetFoodDetail", p -> {
            Map<String, Object> f = find("foods", "food_id", p.param("food_id"));
            if (f == null) return reply(1, "该食物不存在");
            Map<String, Object> nutrition = new LinkedHashMap<>();
            // an unknown value goes out as "null", which the app reads as a JSON null
            for (String k : new String[] {"df", "protein", "carbohydrate", "fat"}) nutrition.put(k, String.valueOf(f.get(k)));
            nutrition.put("hot", String.valueOf(f.get("food_energy")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appraise", f.getOrDefault("appraise", ""));
            m.put("food_pic", pic(f));
            m.put("food_name", f.get("food_name"));
            m.put("nutrition", nutrition);
            return reply(0, m);
        });
        routes.put("/yes/yesMaterialsMethods", p -> {
            Map<String, Object> f = find("foods", "food_id", p.param("food_id"));
            if (f == null) return reply(1, "该食物不存在");
            // the app reads menu_name beside r_e, not inside r_c
            Map<String, Object> body = reply(0, "");
            body.put("menu_name", f.getOrDefault("methods", ""));
            return body;
        });
        routes.put("/yes/getFoodRecordLists", p -> {
            String uid = p.param("uid");
            if (empty(uid)) return reply(1, "请先登录");
            LocalDate day = day(p.param("date"));
            if (day == null) return reply(3, "日期格式不正确");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : list("foodRecords")) {
                if (uid.equals(r.get("uid")) && day.toString().equals(r.get("date")) && String.valueOf(r.get("type")).equals(p.param("type"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("record_id", r.get("record_id"));
                    m.put("heat", r.get("heat"));
                    m.put("user_id", uid);
                    m.put("food_name", r.getOrDefault("food_name", ""));
                    m.put("weight", r.getOrDefault("weight", ""));
                    out.add(m);
                }
            }
            // any code but 200000 makes the screen show its no-record tip
            return out.isEmpty() ? reply(2, "暂无饮食记录") : reply(200000, out);
        });
        routes.put("/yes/delFoodRecord", p -> {
            String id = p.param("record_id");
            boolean removed = list("foodRecords").removeIf(r -> r.get("record_id").equals(id));
            return removed ? reply(200000, "删除成功") : reply(1, "该记录不存在");
        });
    }

    private static String pic(Map<String, Object> f) {
        return HOST + "pic/food" + f.get("food_id") + ".png";
    }

    /** The rows of a food list: the foods that match, with their pictures. */
    private static List<Map<String, Object>> foods(Predicate<Map<String, Object>> match) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : list("foods")) {
            if (!match.test(f)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("food_id", f.get("food_id"));
            m.put("food_name", f.get("food_name"));
            m.put("food_pic", pic(f));
            m.put("food_energy", f.get("food_energy"));
            out.add(m);
        }
        return out;
    }
}
