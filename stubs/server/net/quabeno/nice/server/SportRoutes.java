// Part of the backend stand-in (see NiceServer): the sport catalogue, the day's sport records and
// their deletion, and the record history a day.
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.day;
import static net.quabeno.nice.server.NiceServer.empty;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.page;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;
import static net.quabeno.nice.server.NiceServer.userByUid;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The catalogue is seeded (seed.json): "sportGroups" {group_id, group_name} and "sports" {sport_id,
 * group_id, sport_name, time (min), heat (kcal burned in that time)}; pictures are the stand-in's
 * placeholders. The records are RecordRoutes' list("sportRecords"), list("foodRecords") and
 * list("weights").
 */
final class SportRoutes {
    /** Rows a page of the catalogue. */
    private static final int PAGE = 6;

    private SportRoutes() {
    }

    static void register() {
        routes.put("/yes/getSportGroupLists", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : page(list("sportGroups"), p.param("page"), PAGE)) {
                out.add(withPictures(g, "group_" + g.get("group_id")));
            }
            return reply(200000, out);
        });
        routes.put("/yes/getSportLists", p -> reply(200000,
                page(sports(s -> s.get("group_id").equals(p.param("group_id"))), p.param("page"), PAGE)));
        routes.put("/yes/searchSport", p -> {
            String name = p.param("name");
            if (empty(name)) return reply(1, "请输入关键字");
            return reply(200000, sports(s -> String.valueOf(s.get("sport_name")).contains(name.trim())));
        });
        routes.put("/yes/getMySportRecordLists", p -> {
            String uid = p.param("uid");
            if (empty(uid)) return reply(1, "请先登录");
            LocalDate day = day(p.param("date"));
            if (day == null) return reply(3, "日期格式不正确");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : list("sportRecords")) {
                if (uid.equals(r.get("uid")) && day.toString().equals(r.get("date"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String k : new String[] {"record_id", "heat", "sport_id", "sport_name", "sport_time"}) {
                        m.put(k, r.get(k));
                    }
                    out.add(m);
                }
            }
            // the screen shows its "no records" tip for any code but 200000
            return out.isEmpty() ? reply(2, "这一天还没有运动记录") : reply(200000, out);
        });
        routes.put("/yes/delSportRecord", p -> list("sportRecords")
                .removeIf(r -> String.valueOf(r.get("record_id")).equals(p.param("record_id")))
                ? reply(200000, "删除成功") : reply(1, "记录不存在"));
        routes.put("/yes/getRecordLists", SportRoutes::history);
    }

    /** The seeded sports that match, each with its pictures. */
    private static List<Map<String, Object>> sports(Predicate<Map<String, Object>> match) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : list("sports")) {
            if (match.test(s)) out.add(withPictures(s, "sport_" + s.get("sport_id")));
        }
        return out;
    }

    private static Map<String, Object> withPictures(Map<String, Object> item, String name) {
        Map<String, Object> m = new LinkedHashMap<>(item);
        m.put("small_img", NiceServer.HOST + "pic/" + name + ".png");
        m.put("big_img", NiceServer.HOST + "pic/" + name + ".png");
        return m;
    }

    /**
     * One row a day on which uid recorded anything, newest first: time (the day's start, Unix
     * seconds), the heat eaten and burned, the weight (the last one recorded up to that day, else the
     * registered one), the basal metabolism from it (the app's formula, as BasalMetabolismfActivity;
     * "0.0" when the profile lacks gender, height or birthday) and result = intake - bmr - burned.
     */
    private static Map<String, Object> history(NiceServer.Params p) {
        String uid = p.param("uid");
        if (empty(uid)) return reply(1, "请先登录");
        TreeMap<String, double[]> days = new TreeMap<>(); // day -> {intake, burned}
        TreeMap<String, Double> weights = new TreeMap<>();
        for (String kind : new String[] {"foodRecords", "sportRecords", "weights"}) {
            for (Map<String, Object> r : list(kind)) {
                if (!uid.equals(r.get("uid"))) continue;
                String date = String.valueOf(r.get("date"));
                double[] heat = days.computeIfAbsent(date, d -> new double[2]);
                if (kind.equals("weights")) weights.put(date, Double.parseDouble(String.valueOf(r.get("weight"))));
                else heat[kind.equals("foodRecords") ? 0 : 1] += Double.parseDouble(String.valueOf(r.get("heat")));
            }
        }
        Map<String, Object> user = userByUid(uid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : days.descendingMap().entrySet()) {
            LocalDate day = LocalDate.parse(e.getKey());
            Map.Entry<String, Double> w = weights.floorEntry(e.getKey());
            double weight = w != null ? w.getValue() : number(user == null ? null : user.getOrDefault("register_weight", user.get("weight")));
            double bmr = bmr(user, weight, day);
            double[] heat = e.getValue();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("time", String.valueOf(day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
            row.put("intake_heat", String.valueOf(Math.round(heat[0])));
            row.put("bmr", String.format(Locale.ROOT, "%.1f", bmr));
            row.put("weight", String.format(Locale.ROOT, "%.1f", weight));
            row.put("deplete_heat", String.valueOf(Math.round(heat[1])));
            row.put("result", Math.round(heat[0] - bmr - heat[1]));
            out.add(row);
        }
        return reply(200000, out);
    }

    private static double bmr(Map<String, Object> user, double weight, LocalDate day) {
        if (user == null) return 0;
        double height = number(user.get("height"));
        LocalDate birthday = day(String.valueOf(user.get("birthday")));
        if (weight == 0 || height == 0 || birthday == null) return 0;
        int age = Period.between(birthday, day).getYears();
        if ("0".equals(user.get("gender"))) return 66 + 13.7 * weight + (5 * height - 6.8 * age);
        if ("1".equals(user.get("gender"))) return 655 + 9.6 * weight + (1.7 * height - 4.7 * age);
        return 0;
    }

    /** A number from the store, 0 when absent or not a number. */
    private static double number(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
