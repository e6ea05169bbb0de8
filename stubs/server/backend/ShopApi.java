// Backend stand-in: collections, cart, orders and the billing stand-in (unpaid unless a test set paid).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ShopApi {

    static void register(Map<String, Backend.Api> routes, Store s) {
        routes.put("stuCollections/addCollections.app", r -> addCollection(s, r));
        routes.put("stuCollections/myCollections.app", r -> myCollections(s, r));
        routes.put("stuCollections/delCollections.app", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Req.notLoggedIn();
            }
            long id = r.lng("collectionsId", -1);
            boolean gone = s.collections.removeIf(c -> c.getLongValue("collectionsId") == id
                    && c.getLongValue("userId") == user.getLongValue("userId"));
            return gone ? Req.okMsg("删除成功", null) : Req.fail("收藏不存在");
        });
        routes.put("stuCart/addCart.app", r -> addCart(s, r));
        routes.put("stuCart/queryCart.app", r -> queryCart(s, r));
        routes.put("stuCart/delCart.app", r -> delCart(s, r));
        routes.put("stuCart/toPayCenter.app", r -> cartToPayCenter(s, r));
        routes.put("pay/toPayCenter.app", r -> toPayCenter(s, r));
        routes.put("order/toPayCenter.app", r -> {
            JSONObject o = order(s, r.str("orderNo"));
            if (o == null) {
                return Req.fail("订单不存在");
            }
            return orderInfo(s, o);
        });
        routes.put("order/myOrder.app", r -> myOrder(s, r));
        routes.put("order/deleteOrder.app", r -> deleteOrder(s, r));
        routes.put("pay/aliPay.app", r -> aliPay(s, r));
        routes.put("record/queryRecordList.app", r -> recordList(s, r));
        routes.put("record/queryStudyList.app", r -> studyList(s, r));
    }

    /** Study records: one row per course the user bought, with the last lesson attended and progress. */
    private static Object recordList(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : Store.filter(s.buys, x -> x.getLongValue("userId") == user.getLongValue("userId"))) {
            JSONObject c = s.course(b.getLongValue("courseId"));
            JSONObject last = null;
            for (JSONObject sc : Store.filter(s.schedules, x -> x.getLongValue("courseId") == c.getLongValue("courseId"))) {
                JSONObject bk = s.bookingOf(user, sc.getLongValue("scheduleId"));
                if (bk != null && "1".equals(bk.getString("whetherAttend")) && (last == null || Store.start(sc).isAfter(Store.start(last)))) {
                    last = sc;
                }
            }
            JSONObject t = last == null ? null : s.time(last.getLongValue("timeId"));
            java.time.LocalDate end = s.validUntil(b);
            JSONObject o = new JSONObject();
            o.put("buyId", b.getLongValue("buyId"));
            o.put("courseId", String.valueOf(c.getLongValue("courseId")));
            o.put("courseName", c.getString("courseName"));
            o.put("imageUrl", c.getString("imageUrl"));
            o.put("unitName", t == null ? "" : t.getString("unitName"));
            o.put("timeName", t == null ? "" : t.getString("timeName"));
            o.put("percentage", s.percentage(user, c));
            o.put("remainingDays", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), end));
            rows.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("recordList", Store.page(rows, r.pageNo()));
        return Req.ok(body);
    }

    /**
     * The booked lessons of one bought course (buyId), attended (whetherAttend 1) or not (0).
     * isEvaluate "1" marks a lesson not attended, which the app answers with "您未上课不能评论".
     */
    private static Object studyList(Store s, Req r) {
        long buyId = r.lng("buyId", -1);
        JSONObject b = Store.first(s.buys, x -> x.getLongValue("buyId") == buyId);
        if (b == null) {
            return Req.fail("课程未购买");
        }
        JSONObject user = s.student(b.getLongValue("userId"));
        String attend = r.str("whetherAttend");
        List<JSONObject> scs = new ArrayList<>();
        for (JSONObject sc : Store.filter(s.schedules, x -> x.getLongValue("courseId") == b.getLongValue("courseId"))) {
            JSONObject bk = s.bookingOf(user, sc.getLongValue("scheduleId"));
            if (bk != null && attend.equals(bk.getString("whetherAttend"))) {
                scs.add(sc);
            }
        }
        scs.sort(java.util.Comparator.comparing(Store::start));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject sc : scs) {
            JSONObject o = CourseApi.lessonRow(s, user, sc);
            o.put("isEvaluate", "1".equals(attend) ? "0" : "1");
            rows.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("recordList", Store.page(rows, r.pageNo()));
        return Req.ok(body);
    }

    private static Object addCollection(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        long cid = r.lng("courseId", -1);
        long uid = user.getLongValue("userId");
        if (s.course(cid) == null) {
            return Req.fail("课程不存在");
        }
        if (Store.first(s.collections, c -> c.getLongValue("userId") == uid && c.getLongValue("courseId") == cid) != null) {
            return Req.fail("已收藏,不能重复收藏");
        }
        JSONObject c = new JSONObject();
        c.put("collectionsId", s.id());
        c.put("userId", uid);
        c.put("courseId", cid);
        s.collections.add(c);
        return Req.okMsg("收藏成功", null);
    }

    private static Object myCollections(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : s.collections) {
            if (x.getLongValue("userId") != user.getLongValue("userId")) {
                continue;
            }
            JSONObject c = s.course(x.getLongValue("courseId"));
            long cid = c.getLongValue("courseId");
            JSONObject o = new JSONObject();
            o.put("collectionsId", x.getLongValue("collectionsId"));
            o.put("courseId", cid);
            o.put("courseName", c.getString("courseName"));
            o.put("imageUrl", c.getString("imageUrl"));
            o.put("teachStyle", c.getString("teachStyle"));
            o.put("timeCount", c.getLongValue("timeCount"));
            o.put("buyTime", String.valueOf(Store.filter(s.buys, b -> b.getLongValue("courseId") == cid).size()));
            o.put("status", c.getString("status") == null ? "1" : c.getString("status"));
            rows.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("courseList", Store.page(rows, r.pageNo()));
        return Req.ok(body);
    }

    private static Object addCart(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        JSONObject c = s.course(r.lng("courseId", -1));
        if (c == null) {
            return Req.fail("课程不存在");
        }
        long uid = user.getLongValue("userId");
        long cid = c.getLongValue("courseId");
        if (s.buyOf(user, cid) != null) {
            return Req.fail("课程已购买");
        }
        if (Store.first(s.cart, x -> x.getLongValue("userId") == uid && x.getLongValue("courseId") == cid) != null) {
            return Req.fail("课程已在购物车中");
        }
        JSONObject set = null;
        if ("05".equals(c.getString("teachStyle"))) {
            set = Store.set(c, r.lng("setId", -1));
            if (set == null) {
                return Req.fail("请选择套餐");
            }
        }
        if (!user.containsKey("cartId")) {
            user.put("cartId", s.id());
        }
        JSONObject x = new JSONObject();
        x.put("relationId", s.id());
        x.put("cartId", user.getLongValue("cartId"));
        x.put("userId", uid);
        x.put("courseId", cid);
        x.put("setId", set == null ? null : set.getLong("setId"));
        s.cart.add(x);
        return Req.okMsg("成功加入购物车", null);
    }

    private static Object queryCart(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : s.cart) {
            if (x.getLongValue("userId") != user.getLongValue("userId")) {
                continue;
            }
            JSONObject c = s.course(x.getLongValue("courseId"));
            JSONObject set = Store.set(c, x.getLongValue("setId"));
            JSONObject o = new JSONObject();
            o.put("cartId", x.getLongValue("cartId"));
            o.put("relationId", x.getLongValue("relationId"));
            o.put("courseId", c.getLongValue("courseId"));
            o.put("courseName", c.getString("courseName"));
            o.put("imageUrl", c.getString("imageUrl"));
            o.put("carNum", 1);
            if (set != null) {
                o.put("realPrice", "0");
                o.put("stuSetName", set.getString("setName"));
                o.put("stuSetPrice", set.getDoubleValue("setPrice"));
                o.put("stuSetTimes", set.getString("setTimes"));
                o.put("stuCourseValidity", set.getString("courseValidity"));
            } else {
                o.put("realPrice", String.valueOf(c.getDoubleValue("price")));
                o.put("stuSetPrice", 0);
            }
            rows.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("cartList", Store.page(rows, r.pageNo()));
        return Req.ok(body);
    }

    /** Removes a cart entry by its relationId; the owner is the session's user when there is one. */
    private static Object delCart(Store s, Req r) {
        long rel = r.lng("relationId", -1);
        JSONObject me = r.user();
        if (me == null) {
            return Req.notLoggedIn();
        }
        JSONObject x = Store.first(s.cart, c -> c.getLongValue("relationId") == rel
                && c.getLongValue("userId") == me.getLongValue("userId"));
        if (x == null) {
            return Req.fail("购物车中没有该课程");
        }
        s.cart.remove(x);
        return Req.okMsg("删除成功", null);
    }

    private static Object cartToPayCenter(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        List<Long> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(r.str("relationId"));
        while (m.find()) {
            ids.add(Long.parseLong(m.group()));
        }
        List<JSONObject> chosen = Store.filter(s.cart, x -> x.getLongValue("userId") == user.getLongValue("userId")
                && ids.contains(x.getLongValue("relationId")));
        if (chosen.isEmpty()) {
            return Req.fail("请选择购买课程");
        }
        JSONObject o = s.newOrder(user.getLongValue("userId"), null, null);
        double total = 0;
        for (JSONObject x : chosen) {
            JSONObject c = s.course(x.getLongValue("courseId"));
            JSONObject set = Store.set(c, x.getLongValue("setId"));
            o.getJSONArray("items").add(s.orderItem(c, set));
            total += set != null ? set.getDoubleValue("setPrice") : c.getDoubleValue("price");
        }
        o.put("buyPrice", total);
        s.cart.removeAll(chosen);
        return orderInfo(s, o);
    }

    /** Checkout of one course (or one combo): reuses the user's unpaid order for it, else makes one. */
    private static Object toPayCenter(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        JSONObject c = s.course(r.lng("courseId", -1));
        if (c == null) {
            return Req.fail("课程不存在");
        }
        long cid = c.getLongValue("courseId");
        if (s.buyOf(user, cid) != null) {
            return Req.fail("课程已购买");
        }
        JSONObject set = null;
        if ("05".equals(c.getString("teachStyle"))) {
            set = Store.set(c, r.lng("setId", -1));
            if (set == null) {
                return Req.fail("请选择套餐");
            }
        }
        long uid = user.getLongValue("userId");
        JSONObject o = Store.first(s.orders, x -> x.getLongValue("userId") == uid && "0".equals(x.getString("orderStat"))
                && x.getJSONArray("items").size() == 1 && x.getJSONArray("items").getJSONObject(0).getLongValue("courseId") == cid);
        if (o != null) {
            s.orders.remove(o);
        }
        o = s.newOrder(uid, c, set);
        return orderInfo(s, o);
    }

    private static Object orderInfo(Store s, JSONObject o) {
        JSONObject body = new JSONObject();
        body.put("orderInfo", s.orderView(o));
        return Req.ok(body);
    }

    static JSONObject order(Store s, String orderNo) {
        return Store.first(s.orders, o -> o.getString("orderNo").equals(orderNo));
    }

    /** orderStat "0" = unpaid orders, "3" = paid ones (stored as "1" paid or "2" awaiting confirmation). */
    private static Object myOrder(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        return Req.ok(orderPage(s, user, r.str("orderStat"), r.pageNo()));
    }

    private static JSONObject orderPage(Store s, JSONObject user, String stat, int pageNo) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            JSONObject o = s.orders.get(i);
            String os = o.getString("orderStat");
            if (o.getLongValue("userId") == user.getLongValue("userId")
                    && (stat.isEmpty() || stat.equals(os) || ("3".equals(stat) && !"0".equals(os)))) {
                rows.add(s.orderView(o));
            }
        }
        JSONObject body = new JSONObject();
        body.put("myOrderList", Store.page(rows, pageNo));
        return body;
    }

    private static Object deleteOrder(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        JSONObject o = order(s, r.str("orderNo"));
        if (o == null || o.getLongValue("userId") != user.getLongValue("userId")) {
            return Req.fail("订单不存在");
        }
        if (!"0".equals(o.getString("orderStat"))) {
            return Req.fail("已支付的订单不能删除");
        }
        s.orders.remove(o);
        return Req.okMsg("删除成功", orderPage(s, user, r.str("orderStat"), 1));
    }

    /**
     * The payment call: signs the order into a trade text for PayTask. The billing stand-in answers
     * it unpaid (the order stays unpaid) unless a test called setPaid(true); then the order is
     * settled (courses bought, live lessons booked).
     */
    private static Object aliPay(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        long uid = user.getLongValue("userId");
        JSONObject o;
        if (r.has("orderNo")) {
            o = order(s, r.str("orderNo"));
        } else {
            long cid = r.lng("courseId", -1);
            o = Store.first(s.orders, x -> x.getLongValue("userId") == uid && "0".equals(x.getString("orderStat"))
                    && x.getJSONArray("items").stream().anyMatch(i -> ((JSONObject) i).getLongValue("courseId") == cid));
            if (o == null && s.course(cid) != null && s.buyOf(user, cid) == null) {
                o = s.newOrder(uid, s.course(cid), null);
            }
        }
        if (o == null || o.getLongValue("userId") != uid) {
            return Req.fail("订单不存在");
        }
        if (!"0".equals(o.getString("orderStat"))) {
            return Req.fail("该订单已支付");
        }
        if (s.paid) {
            s.completeOrder(o);
        }
        JSONObject body = new JSONObject();
        body.put("orderNo", o.getString("orderNo"));
        // No sign parameter is added to this trade text, unlike an Alipay order string, which
        // PayTask needs signed. Whether the order is settled depends only on s.paid, not on any
        // payment outcome.
        body.put("trade", "out_trade_no=" + o.getString("orderNo") + "&total_amount=" + o.getDoubleValue("buyPrice")
                + "&trade_status=" + (s.paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY"));
        return Req.okMsg(s.paid ? "支付成功" : "订单未支付", body);
    }
}
