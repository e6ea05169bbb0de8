// Backend stand-in: home page, catalogue, search, course detail, regions.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class CourseApi {

    static void register(Map<String, Backend.Api> routes, Store s) {
        routes.put("index/index.app", r -> index(s, r));
        routes.put("common/appCommonParams.app", r -> {
            JSONObject body = new JSONObject();
            body.put("subjectList", new JSONArray(new ArrayList<>(s.subjects)));
            return Req.ok(body);
        });
        routes.put("student/courseList.app", r -> courseList(s, r));
        routes.put("index/hotWord.app", r -> {
            JSONArray words = new JSONArray();
            for (String w : s.hotWords) {
                JSONObject o = new JSONObject();
                o.put("keyWord", w);
                words.add(o);
            }
            JSONObject body = new JSONObject();
            body.put("hotKeyList", words);
            return Req.ok(body);
        });
        routes.put("course/search.app", r -> search(s, r));
        routes.put("course/recommendCourseList.app", r -> {
            JSONObject user = r.sessionUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : Store.filter(s.courses, c -> c.getBooleanValue("recommend"))) {
                rows.add(s.courseRow(c, user));
            }
            JSONObject body = new JSONObject();
            body.put("courseList", Store.page(rows, r.pageNo()));
            return Req.ok(body);
        });
        routes.put("index/queryLocation.app", r -> {
            JSONObject body = new JSONObject();
            body.put("provinceList", s.provinces);
            return Req.ok(body);
        });
        routes.put("course/courseDetail.app", r -> courseDetail(s, r));
        bespeak(routes, s);
    }

    private static Object index(Store s, Req r) {
        JSONObject user = r.user();
        JSONObject body = new JSONObject();
        body.put("subjectList", new JSONArray(new ArrayList<>(s.subjects)));
        JSONArray today = user == null ? new JSONArray() : lessons(s, user, LocalDate.now().format(Store.DAY));
        body.put("myCourseTimeList", today);
        body.put("todayTotal", today.size());
        JSONArray rec = new JSONArray();
        for (JSONObject c : Store.filter(s.courses, c -> c.getBooleanValue("recommend"))) {
            JSONObject o = new JSONObject();
            for (String k : new String[]{"courseId", "courseName", "imageUrl", "price", "teachStyle"}) {
                o.put(k, c.get(k));
            }
            rec.add(o);
        }
        body.put("recommendCourseList", rec);
        body.put("bannerList", new JSONArray(new ArrayList<>(s.banners)));
        body.put("isUpdate", s.isUpdate);
        body.put("updateUrl", s.domainName + s.appUpdate.getString("path"));
        body.put("domainName", s.domainName);
        return Req.ok(body);
    }

    /** The user's booked lessons on a day ("" = every day), in time order, as MyCourseTimeListData rows. */
    static JSONArray lessons(Store s, JSONObject user, String day) {
        List<JSONObject> scs = new ArrayList<>();
        for (JSONObject b : s.bookings) {
            JSONObject sc = s.schedule(b.getLongValue("scheduleId"));
            if (b.getLongValue("userId") == user.getLongValue("userId") && sc != null
                    && (day.isEmpty() || day.equals(sc.getString("courseDate")))) {
                scs.add(sc);
            }
        }
        scs.sort(Comparator.comparing(Store::start));
        JSONArray out = new JSONArray();
        for (JSONObject sc : scs) {
            out.add(lessonRow(s, user, sc));
        }
        return out;
    }

    static JSONObject lessonRow(Store s, JSONObject user, JSONObject sc) {
        JSONObject t = s.time(sc.getLongValue("timeId"));
        JSONObject c = s.course(sc.getLongValue("courseId"));
        JSONObject b = s.bookingOf(user, sc.getLongValue("scheduleId"));
        JSONObject o = new JSONObject();
        o.put("scheduleId", sc.getLongValue("scheduleId"));
        o.put("stuScheduleId", b == null ? 0 : b.getLongValue("stuScheduleId"));
        o.put("whetherAttend", b == null ? "0" : b.getString("whetherAttend"));
        o.put("courseDate", sc.getString("courseDate") + " " + sc.getString("startTime") + ":00");
        o.put("startTime", sc.getString("startTime"));
        o.put("courseName", c.getString("courseName"));
        o.put("teachStyle", c.getString("teachStyle"));
        o.put("timeName", t.getString("timeName"));
        o.put("unitName", t.getString("unitName"));
        o.put("imageUrl", c.getString("imageUrl"));
        long sid = sc.getLongValue("scheduleId");
        o.put("studentNum", Store.filter(s.bookings, x -> x.getLongValue("scheduleId") == sid).size());
        o.put("scheduleStates", s.scheduleStates(sc));
        o.put("number", sc.getString("number"));
        o.put("studentClientToken", sc.getString("studentClientToken"));
        o.put("studentJoinUrl", "");
        o.put("liveType", t.getString("liveType"));
        o.put("roomId", sc.getString("roomId"));
        o.put("timeId", String.valueOf(t.getLongValue("timeId")));
        o.put("courseId", String.valueOf(c.getLongValue("courseId")));
        o.put("isEvaluate", Store.first(s.timeEvaluates, e -> e.getLongValue("scheduleId") == sid
                && e.getLongValue("userId") == user.getLongValue("userId")) == null ? "0" : "1");
        return o;
    }

    private static boolean matches(JSONObject c, Req r) {
        long subjectId = r.lng("subjectId", 0);
        String style = r.str("teachStyle");
        String name = r.str("courseName");
        return (subjectId == 0 || c.getLongValue("subjectId") == subjectId)
                && (style.isEmpty() || style.equals("00") || style.equals(c.getString("teachStyle")))
                && (name.isEmpty() || c.getString("courseName").toLowerCase().contains(name.toLowerCase())
                    || subjectName(c, r).contains(name) || styleName(c.getString("teachStyle")).contains(name));
    }

    private static String subjectName(JSONObject c, Req r) {
        JSONObject sub = r.store.subject(c.getLongValue("subjectId"));
        return sub == null ? "" : sub.getString("subjectName");
    }

    private static String styleName(String style) {
        switch (style) {
            case "01": return "直播";
            case "02": return "点播";
            case "03": return "公开课";
            case "04": return "体验课";
            case "05": return "套餐课";
            default: return "";
        }
    }

    /** The signed-in user's own courses (bought or signed up), with progress. */
    private static Object courseList(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.courses) {
            if (s.buyOf(user, c.getLongValue("courseId")) != null && matches(c, r)) {
                rows.add(s.courseRow(c, user));
            }
        }
        JSONObject body = new JSONObject();
        body.put("courseList", Store.page(rows, r.pageNo()));
        return Req.ok(body);
    }

    private static Object search(Store s, Req r) {
        JSONObject user = r.sessionUser();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.courses) {
            if (matches(c, r)) {
                rows.add(s.courseRow(c, user));
            }
        }
        JSONObject body = new JSONObject();
        body.put("courseList", Store.page(rows, r.pageNo()));
        return Req.ok(body);
    }

    private static Object courseDetail(Store s, Req r) {
        JSONObject c = s.course(r.lng("courseId", -1));
        if (c == null) {
            return Req.fail("课程不存在");
        }
        JSONObject user = r.user();
        JSONObject body = new JSONObject();
        JSONObject bo = courseInfoBo(s, c, user);
        body.put("cartCount", bo.getIntValue("cartCount"));
        body.put("courseInfoBo", bo);
        JSONArray sets = c.getJSONArray("sets");
        body.put("courseSetList", sets == null ? new JSONArray() : sets);
        return Req.ok(body);
    }

    static JSONObject courseInfoBo(Store s, JSONObject c, JSONObject user) {
        long cid = c.getLongValue("courseId");
        String style = c.getString("teachStyle");
        JSONObject buy = s.buyOf(user, cid);
        long uid = user == null ? -1 : user.getLongValue("userId");
        boolean unpaid = Store.first(s.orders, o -> o.getLongValue("userId") == uid && "0".equals(o.getString("orderStat"))
                && o.getJSONArray("items").stream().anyMatch(i -> ((JSONObject) i).getLongValue("courseId") == cid)) != null;
        String buyAlready;
        switch (style) {
            case "03":
            case "04":
                buyAlready = buy != null ? "1" : "0";
                break;
            case "05":
                buyAlready = buy != null ? "1" : unpaid ? "0" : "";
                break;
            default:
                buyAlready = buy != null ? "2" : unpaid ? "0" : "";
        }
        JSONObject coll = Store.first(s.collections, x -> x.getLongValue("userId") == uid && x.getLongValue("courseId") == cid);
        boolean inCart = Store.first(s.cart, x -> x.getLongValue("userId") == uid && x.getLongValue("courseId") == cid) != null;
        int cartCount = Store.filter(s.cart, x -> x.getLongValue("userId") == uid).size();
        int pending = 0;
        JSONArray units = new JSONArray();
        for (JSONObject u : Store.arr(c, "units")) {
            JSONArray times = new JSONArray();
            for (JSONObject t : Store.arr(u, "timeList")) {
                JSONObject row = timeRow(s, user, t);
                if ("1".equals(row.getString("isReservation")) && "0".equals(row.getString("whetherAttend"))
                        && !"4".equals(row.getString("state")) && !"5".equals(row.getString("state"))) {
                    pending++;
                }
                row.remove("state");
                times.add(row);
            }
            JSONObject unit = new JSONObject();
            unit.put("unitName", u.getString("unitName"));
            unit.put("timeList", times);
            units.add(unit);
        }
        JSONObject bo = new JSONObject();
        bo.put("appObject", c.getString("appObject") == null ? "" : c.getString("appObject"));
        bo.put("buyAlready", buyAlready);
        bo.put("buyId", buy == null ? null : buy.getLong("buyId"));
        bo.put("cartCount", cartCount);
        bo.put("collectionsId", coll == null ? null : String.valueOf(coll.getLongValue("collectionsId")));
        bo.put("courseId", String.valueOf(cid));
        bo.put("courseName", c.getString("courseName"));
        bo.put("courseType", c.getString("courseType"));
        bo.put("duration", c.getString("duration"));
        bo.put("endDate", (buy == null ? LocalDate.now().plusMonths(c.getIntValue("validMonths")) : s.validUntil(buy)).format(Store.DAY));
        bo.put("imageUrl", c.getString("imageUrl"));
        bo.put("isInCart", inCart ? "1" : "0");
        bo.put("price", c.getDoubleValue("price"));
        bo.put("scheduleNum", pending);
        bo.put("statusNum", buy != null ? 1 : 0);
        bo.put("subdId", c.getString("subdId"));
        bo.put("teachStyle", style);
        bo.put("timeCount", c.getIntValue("timeCount"));
        bo.put("unitList", units);
        bo.put("webViewUrl", c.getString("webViewUrl"));
        return bo;
    }

    /** A lesson of the catalogue (TimeListBean) as the user sees it. */
    static JSONObject timeRow(Store s, JSONObject user, JSONObject t) {
        long timeId = t.getLongValue("timeId");
        JSONObject booked = null;
        JSONObject bookedSc = null;
        if (user != null) {
            for (JSONObject b : s.bookings) {
                JSONObject sc = s.schedule(b.getLongValue("scheduleId"));
                if (b.getLongValue("userId") == user.getLongValue("userId") && sc != null && sc.getLongValue("timeId") == timeId) {
                    booked = b;
                    bookedSc = sc;
                }
            }
        }
        JSONObject sc = bookedSc;
        if (sc == null) {
            LocalDateTime now = LocalDateTime.now();
            for (JSONObject x : s.schedules) {
                if (x.getLongValue("timeId") == timeId && Store.start(x).isAfter(now)
                        && (sc == null || Store.start(x).isBefore(Store.start(sc)))) {
                    sc = x;
                }
            }
        }
        JSONObject row = new JSONObject();
        row.put("timeId", timeId);
        row.put("timeName", t.getString("timeName"));
        row.put("liveType", t.getString("liveType") == null ? "" : t.getString("liveType"));
        row.put("liveTime", sc == null ? "" : sc.getString("courseDate") + " " + sc.getString("startTime"));
        row.put("scheduleId", sc == null ? "" : String.valueOf(sc.getLongValue("scheduleId")));
        row.put("isReservation", booked == null ? "0" : "1");
        row.put("stuScheduleId", booked == null ? 0 : booked.getLongValue("stuScheduleId"));
        row.put("whetherAttend", booked == null ? "" : booked.getString("whetherAttend"));
        row.put("state", sc == null ? "" : s.scheduleStates(sc));
        return row;
    }


    /** Lesson booking (bespeak/teacher/*), as the catalogue and AboutCourseActivity call it. */
    private static void bespeak(Map<String, Backend.Api> routes, Store s) {
        // subdId -> the last day a lesson of that course is scheduled ("yyyy-MM-dd")
        routes.put("bespeak/teacher/dateRange.app", r -> {
            JSONObject c = bySubd(s, r.str("subdId"));
            if (c == null) {
                return Req.fail("课程不存在");
            }
            String end = LocalDateTime.now().format(Store.DAY);
            for (JSONObject sc : Store.filter(s.schedules, x -> x.getLongValue("courseId") == c.getLongValue("courseId"))) {
                if (sc.getString("courseDate").compareTo(end) > 0) {
                    end = sc.getString("courseDate");
                }
            }
            JSONObject body = new JSONObject();
            body.put("endDate", end);
            return Req.ok(body);
        });
        // monthDate "yyyy-MM", timeId -> the days of that month with a bookable (future) lesson
        routes.put("bespeak/teacher/scheduleInfo.app", r -> {
            String month = r.str("monthDate");
            TreeSet<String> days = new TreeSet<>();
            for (JSONObject sc : open(s, r.lng("timeId", -1))) {
                if (sc.getString("courseDate").startsWith(month + "-")) {
                    days.add(sc.getString("courseDate"));
                }
            }
            JSONObject body = new JSONObject();
            body.put("scheduleDateList", new JSONArray(new ArrayList<>(days)));
            return Req.ok(body);
        });
        // courseDate, timeId -> the start times ("HH:mm") of that day the user has not booked
        routes.put("bespeak/teacher/timeList.app", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Req.notLoggedIn();
            }
            JSONArray times = new JSONArray();
            for (JSONObject sc : open(s, r.lng("timeId", -1))) {
                if (sc.getString("courseDate").equals(r.str("courseDate")) && s.bookingOf(user, sc.getLongValue("scheduleId")) == null) {
                    times.add(sc.getString("startTime"));
                }
            }
            JSONObject body = new JSONObject();
            body.put("timeList", times);
            return Req.ok(body);
        });
        routes.put("bespeak/teacher/stuSchedule.app", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Req.notLoggedIn();
            }
            if (s.buyOf(user, r.lng("courseId", -1)) == null) {
                return Req.fail("课程未购买或已过期");
            }
            JSONObject sc = Store.first(open(s, r.lng("timeId", -1)), x -> x.getString("courseDate").equals(r.str("courseDate"))
                    && x.getString("startTime").equals(r.str("startTime")));
            if (sc == null) {
                return Req.fail("该时间暂无可预约课时");
            }
            if (s.bookingOf(user, sc.getLongValue("scheduleId")) != null) {
                return Req.fail("该课时已预约");
            }
            JSONObject b = s.book(user, sc);
            JSONObject row = new JSONObject();
            row.put("stuScheduleId", b.getLongValue("stuScheduleId"));
            row.put("startTime", sc.getString("startTime"));
            row.put("courseDate", sc.getString("courseDate") + " " + sc.getString("startTime") + ":00");
            JSONObject body = new JSONObject();
            body.put("scheduleList", row);
            return Req.okMsg("预约成功", body);
        });
        routes.put("bespeak/teacher/delStuSchedule.app", r -> {
            String err = cancel(s, r);
            return err != null ? err : Req.okMsg("取消预约成功", null);
        });
        routes.put("bespeak/teacher/cancleStuSchedule.app", r -> {
            String err = cancel(s, r);
            return err != null ? err : Req.okMsg("取消预约成功", units(s, r));
        });
        routes.put("bespeak/teacher/demoScheduleDel.app", r -> {
            String err = cancel(s, r);
            return err != null ? err : Req.okMsg("取消预约成功", units(s, r));
        });
        // a trial lesson: the tapped row's scheduleId is booked straight away
        routes.put("bespeak/teacher/demoScheduleAdd.app", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Req.notLoggedIn();
            }
            long cid = r.lng("courseId", -1);
            if (s.buyOf(user, cid) == null) {
                return Req.fail("如需预约试听课请联系课程顾问");
            }
            JSONObject sc = s.schedule(r.lng("scheduleId", -1));
            if (sc == null || sc.getLongValue("courseId") != cid || !Store.start(sc).isAfter(LocalDateTime.now())) {
                return Req.fail("暂无可预约课时");
            }
            if (s.bookingOf(user, sc.getLongValue("scheduleId")) != null) {
                return Req.fail("该课时已预约");
            }
            s.book(user, sc);
            return Req.okMsg("预约成功", units(s, r));
        });
    }

    private static JSONObject bySubd(Store s, String subdId) {
        return Store.first(s.courses, c -> subdId.equals(c.getString("subdId")));
    }

    /** The lessons of a timeId still to come. */
    private static List<JSONObject> open(Store s, long timeId) {
        LocalDateTime now = LocalDateTime.now();
        return Store.filter(s.schedules, x -> x.getLongValue("timeId") == timeId && Store.start(x).isAfter(now));
    }

    /** Removes the user's booking stuScheduleId; an error reply, or null when done. */
    private static String cancel(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        JSONObject b = s.booking(r.lng("stuScheduleId", -1));
        if (b == null || b.getLongValue("userId") != user.getLongValue("userId")) {
            return Req.fail("预约不存在");
        }
        JSONObject sc = s.schedule(b.getLongValue("scheduleId"));
        if (sc != null && !Store.start(sc).isAfter(LocalDateTime.now())) {
            return Req.fail("课程已开始，不能取消");
        }
        s.bookings.remove(b);
        return null;
    }

    /** The course's catalogue as the user now sees it (RSP_BODY.unitList). */
    private static JSONObject units(Store s, Req r) {
        JSONObject c = s.course(r.lng("courseId", -1));
        JSONObject body = new JSONObject();
        body.put("unitList", c == null ? new JSONArray() : CourseApi.courseInfoBo(s, c, r.user()).getJSONArray("unitList"));
        return body;
    }
}
