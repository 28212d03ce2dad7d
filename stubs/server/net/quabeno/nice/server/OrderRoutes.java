// Part of the backend stand-in (see NiceServer): service orders, the service page and the pay page. Payment is a
// billing service and is not rebuilt: an order is made unpaid and stays unpaid; the pay page only
// shows it. Only a test's own call to markPaid marks one paid; no endpoint can.
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.HOST;
import static net.quabeno.nice.server.NiceServer.STORE;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;
import static net.quabeno.nice.server.NiceServer.userByUid;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register() {
        routes.put("/yes/yesOrderDetailList", p -> {
            String uid = p.param("uid");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : list("orders")) {
                if (uid.equals(o.get("uid"))) out.add(new LinkedHashMap<>(o));
            }
            return reply(0, out);
        });
        routes.put("/yes/yesPay", p -> {
            String uid = p.param("uid");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            for (Map<String, Object> s : list("services")) {
                if (s.get("service_type").equals(p.param("service_type"))) return reply(0, payUrl(newOrder(uid, s)));
            }
            return reply(2, "请选择服务类型");
        });
        routes.put("/yes/yesOrderPay", p -> {
            if (userByUid(p.param("uid")) == null) return reply(1, "请先登录");
            Map<String, Object> o = order(p.param("num"));
            if (o == null || !o.get("uid").equals(p.param("uid"))) return reply(3, "订单不存在");
            if (!"1".equals(o.get("state"))) return reply(4, "该订单不是待付款订单");
            return reply(0, payUrl(o));
        });
        NiceServer.pages.put("/pay/order", p -> {
            Map<String, Object> o = order(p.param("num"));
            String body = o == null ? "订单不存在"
                    : "<h3>" + o.get("name") + "　￥" + o.get("money") + "</h3><p>订单号：" + o.get("order_sn")
                    + "</p><p>此处是支付服务的替身，不能付款：订单保持未付款。</p>";
            return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + body + "</body></html>";
        });
        // the service page (ServiceMainActivity loads it from api.provider.example): the service types and prices
        NiceServer.pages.put("/yes/service/buy.shtml", p -> {
            StringBuilder body = new StringBuilder("<h3>我的YES服务</h3><ul>");
            for (Map<String, Object> s : list("services")) {
                body.append("<li>").append(s.get("name")).append("　￥").append(s.get("money")).append("</li>");
            }
            return "<html><head><meta charset=\"utf-8\"><title>购买服务</title></head><body>" + body + "</ul></body></html>";
        });
    }

    /** A test's own call (no endpoint reaches it): marks the order with this num paid. */
    public static void markPaid(String num) {
        synchronized (STORE) {
            order(num).put("state", "2");
        }
    }

    private static Map<String, Object> order(String num) {
        return NiceServer.find("orders", "num", num);
    }

    private static Map<String, Object> newOrder(String uid, Map<String, Object> service) {
        List<Map<String, Object>> orders = list("orders");
        LocalDateTime now = LocalDateTime.now();
        int num = orders.size() + 1;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("num", String.valueOf(num));
        o.put("uid", uid);
        o.put("service_type", service.get("service_type"));
        o.put("order_sn", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%06d", num));
        o.put("name", service.get("name"));
        o.put("money", service.get("money"));
        o.put("date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        o.put("state", "1");
        orders.add(o);
        return o;
    }

    private static String payUrl(Map<String, Object> order) {
        return HOST + "pay/order?num=" + order.get("num");
    }
}
