// Part of the backend stand-in (see NiceServer): the users' points and K coins (yes/yesGetUserInfo,
// yes/exchangeK) and the weight-loss PK, computed from the users' records (see RecordRoutes).
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.following;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.number;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;
import static net.quabeno.nice.server.NiceServer.userByUid;
import static net.quabeno.nice.server.NiceServer.users;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A user's "coin" (K coins), "integral" (points) and "memlevel" are fields of his entry in users
 * (yes/yesGetUserInfo's task_num and gender: see ProfileRoutes). One K coin costs POINTS_PER_COIN
 * points. A PK (list("pks"): uid, pk_id, date) may be started PKS_A_DAY times a day, once a day
 * against each opponent; the opponents offered are the other users, those he follows first. A
 * contestant's score: 100 for each kilogram lost since his first weight record, 10 for each day
 * with a weight, food or sport record.
 */
final class PkRoutes {
    static final int POINTS_PER_COIN = 10;
    static final int PKS_A_DAY = 10;

    private PkRoutes() {
    }

    static void register() {
        routes.put("/yes/yesGetUserInfo", p -> {
            Map<String, Object> u = userByUid(p.param("uid"));
            if (u == null) return reply(1, "请先登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("task_num", ProfileRoutes.tasksLeft(p.param("uid")));
            m.put("gender", ProfileRoutes.gender(u));
            m.put("coin", u.getOrDefault("coin", "0"));
            m.put("integral", u.getOrDefault("integral", "0"));
            for (String k : new String[] {"head_pic", "declaration", "height", "weight", "birthday", "telephone"}) {
                m.put(k, u.getOrDefault(k, ""));
            }
            return reply(0, m);
        });
        // "coin": how many K coins to buy with points
        routes.put("/yes/exchangeK", p -> {
            Map<String, Object> u = userByUid(p.param("uid"));
            if (u == null) return reply(1, "请先登录");
            String coin = String.valueOf(p.param("coin")).trim();
            if (!coin.matches("[1-9]\\d{0,5}")) return reply(2, "请输入正确的K币数量");
            int cost = Integer.parseInt(coin) * POINTS_PER_COIN;
            if (number(u, "integral") < cost) return reply(3, "积分不足，每个K币需要" + POINTS_PER_COIN + "积分");
            u.put("integral", String.valueOf((int) number(u, "integral") - cost));
            u.put("coin", String.valueOf((int) number(u, "coin") + Integer.parseInt(coin)));
            return reply(200000, "兑换成功");
        });
        routes.put("/yes/getBasicInfo", p -> {
            String uid = p.param("uid");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            String today = LocalDate.now().toString();
            Set<String> mine = following(uid);
            List<Map<String, Object>> others = new ArrayList<>(users());
            others.removeIf(u -> uid.equals(u.get("uid")));
            others.sort(Comparator.comparing(u -> !mine.contains(u.get("uid"))));
            List<Map<String, Object>> hipsters = new ArrayList<>();
            for (Map<String, Object> u : others) {
                Object id = u.get("uid");
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("pk_id", id);
                h.put("count", String.valueOf(pks(uid, id, null)));
                h.put("memlevel", u.getOrDefault("memlevel", "1"));
                h.put("nickname", u.getOrDefault("nickname", ""));
                h.put("head_pic", u.get("head_pic"));
                h.put("pk_status", pks(uid, id, today) > 0 ? 1 : 0);
                hipsters.add(h);
            }
            Map<String, Object> info = figures(uid);
            info.put("hipstersInfo", hipsters);
            return reply(pks(uid, null, today) >= PKS_A_DAY ? 700000 : 200000, info);
        });
        // r_c: [the challenger's figures, the opponent's]
        routes.put("/yes/getPKResult", p -> {
            String uid = p.param("uid");
            String pkId = p.param("pk_id");
            Map<String, Object> me = userByUid(uid);
            Map<String, Object> other = userByUid(pkId);
            if (me == null) return reply(1, "请先登录");
            if (other == null || pkId.equals(uid)) return reply(2, "PK对手不存在");
            String today = LocalDate.now().toString();
            if (pks(uid, null, today) >= PKS_A_DAY) return reply(700000, "亲,一天只能PK十次哦！");
            if (pks(uid, pkId, today) > 0) return reply(3, "您今天已和该用户pk过，改天再来挑战吧!");
            Map<String, Object> pk = new LinkedHashMap<>();
            pk.put("uid", uid);
            pk.put("pk_id", pkId);
            pk.put("date", today);
            list("pks").add(pk);
            return reply(200000, Arrays.asList(contestant(me), contestant(other)));
        });
    }

    /** PKs that uid started, against opponent and on date where these are given. */
    private static int pks(String uid, Object opponent, String date) {
        int n = 0;
        for (Map<String, Object> pk : list("pks")) {
            if (uid.equals(pk.get("uid")) && (opponent == null || opponent.equals(pk.get("pk_id")))
                    && (date == null || date.equals(pk.get("date")))) n++;
        }
        return n;
    }

    private static Map<String, Object> contestant(Map<String, Object> u) {
        Map<String, Object> m = figures((String) u.get("uid"));
        m.put("nickname", u.getOrDefault("nickname", ""));
        m.put("head_pic", u.get("head_pic"));
        return m;
    }

    /** A user's figures from his records; heats and food weight are averages over the days recorded. */
    private static Map<String, Object> figures(String uid) {
        TreeMap<String, Double> weights = new TreeMap<>();
        for (Map<String, Object> r : list("weights")) {
            if (uid.equals(r.get("uid"))) weights.put((String) r.get("date"), number(r, "weight"));
        }
        Set<Object> foodDays = new HashSet<>();
        Set<Object> sportDays = new HashSet<>();
        double intake = 0;
        double food = 0;
        double deplete = 0;
        for (Map<String, Object> r : list("foodRecords")) {
            if (!uid.equals(r.get("uid"))) continue;
            foodDays.add(r.get("date"));
            intake += number(r, "heat");
            food += number(r, "weight");
        }
        for (Map<String, Object> r : list("sportRecords")) {
            if (!uid.equals(r.get("uid"))) continue;
            sportDays.add(r.get("date"));
            deplete += number(r, "heat");
        }
        double origin = weights.isEmpty() ? 0 : weights.firstEntry().getValue();
        double current = weights.isEmpty() ? 0 : weights.lastEntry().getValue();
        double lost = origin - current;
        long days = weights.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(weights.firstKey()), LocalDate.now()) + 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("origin_weight", text(origin));
        m.put("current_weight", text(current));
        m.put("lose_weight_days", String.valueOf(days));
        m.put("lose_weight_eff", days > 0 ? lost / days : 0);
        m.put("record_weight_days", String.valueOf(weights.size()));
        m.put("record_food_days", String.valueOf(foodDays.size()));
        m.put("record_sport_days", String.valueOf(sportDays.size()));
        m.put("deplete_heat", String.valueOf(Math.round(deplete / Math.max(1, sportDays.size()))));
        m.put("intake_heat", String.valueOf(Math.round(intake / Math.max(1, foodDays.size()))));
        m.put("food_weight", String.valueOf(Math.round(food / Math.max(1, foodDays.size()))));
        m.put("score", String.valueOf(Math.round(100 * lost) + 10 * (weights.size() + foodDays.size() + sportDays.size())));
        return m;
    }

    /** 68.0 as "68", 68.5 as "68.5". */
    private static String text(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
