// Part of the backend stand-in (see NiceServer): the users' weight, food and sport records, and
// the month lists that the chart screens draw from them.
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.empty;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The store keeps each record as a map of the request's values as sent (all but sign), plus
 * "record_id" and "date" (yyyy-MM-dd; today when the request has none; "yyyy-M-d" is accepted):
 * <ul>
 * <li>list("weights"): uid, date, weight (kg), from yes/recordWeight (r_e 200000) or
 * yes/yesUploadWeightInfo (r_e 0);</li>
 * <li>list("foodRecords"): uid, date, food_id, food_name, weight (g), heat (kcal), type (meal 0..3),
 * from yes/recordFood (r_e 200000);</li>
 * <li>list("sportRecords"): uid, date, sport_id, sport_name, sport_time (min), heat (kcal), from
 * yes/recordSport (r_e 200000).</li>
 * </ul>
 * The month lists (date "yyyy-M" or "yyyy-MM") answer {"time": "yyyy-MM-dd", value} a day, in date
 * order: the day's last weight, or the day's heat summed.
 */
final class RecordRoutes {
    private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern MONTH = Pattern.compile("(\\d{4})-(\\d{1,2})");

    private RecordRoutes() {
    }

    static void register() {
        routes.put("/yes/recordWeight", p -> record(p, "weights", "weight", 200000));
        routes.put("/yes/yesUploadWeightInfo", p -> record(p, "weights", "weight", 0));
        routes.put("/yes/recordFood", p -> record(p, "foodRecords", "heat", 200000));
        routes.put("/yes/recordSport", p -> record(p, "sportRecords", "heat", 200000));
        routes.put("/yes/yesWeightList", p -> month(p, "weights", "weight", "weight", false));
        routes.put("/yes/yesIntakeList", p -> month(p, "foodRecords", "heat", "intake_heat", true));
        routes.put("/yes/yesDepleteList", p -> month(p, "sportRecords", "heat", "deplete_heat", true));
    }

    /** Stores the request as one record of kind; its value (weight or heat) must be a number. */
    private static Map<String, Object> record(NiceServer.Params p, String kind, String value, int ok) {
        if (empty(p.param("uid"))) return reply(1, "请先登录");
        String v = p.param(value);
        if (v == null || !v.trim().matches("\\d+(\\.\\d+)?")) return reply(2, "请填写正确的数值");
        String date = empty(p.param("date")) ? LocalDate.now().toString() : p.param("date").trim();
        Matcher m = DAY.matcher(date);
        if (!m.matches()) return reply(3, "日期格式不正确");
        Map<String, Object> record = new LinkedHashMap<>();
        p.values.forEach((k, vs) -> {
            if (!k.equals("sign") && !vs.isEmpty()) record.put(k, vs.get(0));
        });
        record.put("record_id", NiceServer.nextId(list(kind), "record_id"));
        record.put("date", String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        list(kind).add(record);
        Map<String, Object> user = NiceServer.userByUid(p.param("uid"));
        if (kind.equals("weights") && user != null) { // the profile's weight is the last recorded
            user.putIfAbsent("register_weight", user.get("weight"));
            user.put("weight", v.trim());
        }
        return reply(ok, "记录成功");
    }

    /** The uid's records of kind in the month asked, one entry a day under key. */
    private static Map<String, Object> month(NiceServer.Params p, String kind, String value, String key, boolean sum) {
        String uid = p.param("uid");
        if (empty(uid)) return reply(1, "请先登录");
        Matcher m = MONTH.matcher(String.valueOf(p.param("date")).trim());
        if (!m.matches()) return reply(3, "日期格式不正确");
        String prefix = String.format("%s-%02d-", m.group(1), Integer.parseInt(m.group(2)));
        Map<String, Double> days = new TreeMap<>();
        for (Map<String, Object> r : list(kind)) {
            String day = String.valueOf(r.get("date"));
            if (uid.equals(r.get("uid")) && day.startsWith(prefix)) {
                days.merge(day, Double.parseDouble(String.valueOf(r.get(value))), sum ? Double::sum : (a, b) -> b);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        days.forEach((day, v) -> {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("time", day);
            entry.put(key, v);
            out.add(entry);
        });
        return reply(0, out);
    }
}
