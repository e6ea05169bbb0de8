// Backend stand-in: the offline-study (erp/*) calls of the course area: my classes, booking and
// cancelling arranged classes, class evaluations, the course table, course demands and homework.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The student is the one whose erpStudentId is the studentid parameter. An arranged class is over
 * once its schooltime has passed; a booking is a record of s.erpOrders, an evaluation of
 * s.erpEvaluates.
 */
class ErpApi {

    static final java.time.format.DateTimeFormatter SCHOOLTIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String DETAIL_PAGE = "erp/homework/quesDetail.do";
    static final String ANSWER_PAGE = "erp/homework/quesAnswerDetail.do";

    static void register(Map<String, Backend.Api> routes, Store s) {
        routes.put("erp/orderClass/queryCourseList.app", r -> queryCourseList(s, r));
        routes.put("erp/orderClass/cancelOrder.app", r -> cancelOrder(s, r));
        routes.put("erp/orderClass/writeEvaluate.app", r -> writeEvaluate(s, r));
        routes.put("erp/orderClass/viewEvaluate.app", r -> viewEvaluate(s, r));
        routes.put("erp/arrangeClass/availableCourse.app", r -> availableCourse(s, r));
        routes.put("erp/arrangeClass/orderClass.app", r -> orderClass(s, r));
        routes.put("erp/arrangeClass/viewCourse.app", r -> viewCourse(s, r));
        routes.put("erp/arrangeClass/demandQueryList.app", r -> demandQueryList(s, r));
        routes.put("erp/homework/membQuest.app", r -> membQuest(s, r));
        routes.put(DETAIL_PAGE, r -> page(s, r, false));
        routes.put(ANSWER_PAGE, r -> page(s, r, true));
    }

    // ---- look-ups ----

    private static long sid(Req r) {
        return r.lng("studentid", -1);
    }

    private static JSONObject arrangeClass(Store s, long id) {
        return Store.first(s.arrangeClasses, a -> a.getLongValue("arrangeclassid") == id);
    }

    private static JSONObject curriculum(Store s, long id) {
        return Store.first(s.curriculums, c -> c.getLongValue("curriculumid") == id);
    }

    private static JSONObject type(Store s, long id) {
        return Store.first(s.curriculumTypes, t -> t.getLongValue("curriculumtypeid") == id);
    }

    private static JSONObject order(Store s, long student, long arrangeClassId) {
        return Store.first(s.erpOrders, o -> o.getLongValue("studentid") == student
                && o.getLongValue("arrangeclassid") == arrangeClassId);
    }

    private static JSONObject evaluate(Store s, long student, long arrangeClassId) {
        return Store.first(s.erpEvaluates, e -> e.getLongValue("studentid") == student
                && e.getLongValue("arrangeclassid") == arrangeClassId);
    }

    private static boolean over(JSONObject a) {
        return LocalDateTime.parse(a.getString("schooltime"), SCHOOLTIME).isBefore(LocalDateTime.now());
    }

    private static List<JSONObject> byTime(List<JSONObject> l) {
        l.sort(Comparator.comparing(a -> a.getString("schooltime")));
        return l;
    }

    /** An arranged class as a list row: the class, its course and teacher. */
    private static JSONObject row(Store s, JSONObject a) {
        JSONObject c = curriculum(s, a.getLongValue("curriculumid"));
        JSONObject o = new JSONObject();
        o.put("arrangeclassid", a.getLongValue("arrangeclassid"));
        o.put("curriculumid", c.getLongValue("curriculumid"));
        o.put("curriculumname", c.getString("curriculumname"));
        o.put("schooltime", a.getString("schooltime"));
        o.put("classroomname", a.getString("classroomname"));
        o.put("teachname", c.getString("teachname"));
        return o;
    }

    // ---- my classes ----

    /** state 1 booked (not yet held), 0 held and not evaluated, 2 held and evaluated. */
    static String queryCourseList(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long student = sid(r);
        int state = (int) r.lng("state", 1);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : s.erpOrders) {
            JSONObject a = arrangeClass(s, o.getLongValue("arrangeclassid"));
            if (o.getLongValue("studentid") != student || a == null) {
                continue;
            }
            boolean evaluated = evaluate(s, student, a.getLongValue("arrangeclassid")) != null;
            if (state == 1 ? !over(a) : over(a) && evaluated == (state == 2)) {
                mine.add(a);
            }
        }
        JSONArray list = new JSONArray();
        for (Object a : Store.page(byTime(mine), r.pageNo())) {
            list.add(row(s, (JSONObject) a));
        }
        JSONObject body = new JSONObject();
        body.put("list", list);
        return Req.ok(body);
    }

    static String cancelOrder(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long id = r.lng("arrangeClassId", -1);
        JSONObject o = order(s, sid(r), id);
        if (o == null) {
            return Req.fail("您没有预约该课程");
        }
        if (over(arrangeClass(s, id))) {
            return Req.fail("课程已开始，不能取消预约");
        }
        s.erpOrders.remove(o);
        return Req.okMsg("取消预约成功", null);
    }

    static String writeEvaluate(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long student = sid(r);
        long id = r.lng("arrangeClassId", -1);
        if (order(s, student, id) == null || !over(arrangeClass(s, id))) {
            return Req.fail("该课程还不能评价");
        }
        if (evaluate(s, student, id) != null) {
            return Req.fail("您已评价过该课程");
        }
        JSONObject e = new JSONObject();
        e.put("studentid", student);
        e.put("arrangeclassid", id);
        e.put("content", r.str("content"));
        for (String k : new String[]{"interaction", "spokenlevel", "attitudes", "learning", "interest"}) {
            e.put(k, String.valueOf(r.lng(k, 0)));
        }
        s.erpEvaluates.add(e);
        return Req.okMsg("评价成功", null);
    }

    static String viewEvaluate(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        JSONObject e = evaluate(s, sid(r), r.lng("arrangeClassId", -1));
        if (e == null) {
            return Req.fail("暂无评价");
        }
        JSONObject body = new JSONObject();
        body.put("evaluate", e);
        return Req.ok(body);
    }

    // ---- arranged classes ----

    /** The classes held on the day (yyyy-MM-dd); state 1 when the student booked it, else 0. */
    static String availableCourse(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long student = sid(r);
        String day = r.str("date");
        List<JSONObject> that = byTime(Store.filter(s.arrangeClasses, a -> a.getString("schooltime").startsWith(day + " ")));
        JSONArray list = new JSONArray();
        for (Object x : Store.page(that, r.pageNo())) {
            JSONObject a = (JSONObject) x;
            JSONObject o = row(s, a);
            o.put("state", order(s, student, a.getLongValue("arrangeclassid")) == null ? 0 : 1);
            list.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("list", list);
        return Req.ok(body);
    }

    static String orderClass(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long student = sid(r);
        long id = r.lng("arrangeClassId", -1);
        JSONObject a = arrangeClass(s, id);
        if (a == null) {
            return Req.fail("课程不存在");
        }
        if (order(s, student, id) != null) {
            return Req.fail("您已预约该课程");
        }
        if (over(a)) {
            return Req.fail("课程已开始，不能预约");
        }
        JSONObject o = new JSONObject();
        o.put("studentid", student);
        o.put("arrangeclassid", id);
        s.erpOrders.add(o);
        return Req.okMsg("预约成功", null);
    }

    /**
     * Every course grouped by its type. Course state: 0 held, not evaluated; 1 evaluated; 2 booked;
     * 3 not booked, with classes still to come; 5 not booked and nothing left to book.
     */
    static String viewCourse(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long student = sid(r);
        JSONArray types = new JSONArray();
        for (JSONObject t : s.curriculumTypes) {
            JSONArray courses = new JSONArray();
            for (JSONObject c : s.curriculums) {
                if (c.getLongValue("curriculumtypeid") != t.getLongValue("curriculumtypeid")) {
                    continue;
                }
                long cid = c.getLongValue("curriculumid");
                List<JSONObject> classes = byTime(Store.filter(s.arrangeClasses, a -> a.getLongValue("curriculumid") == cid));
                JSONObject booked = null;
                for (JSONObject a : classes) {
                    if (order(s, student, a.getLongValue("arrangeclassid")) != null) {
                        booked = a;
                    }
                }
                int state;
                if (booked == null) {
                    state = Store.first(classes, a -> !over(a)) != null ? 3 : 5;
                } else if (!over(booked)) {
                    state = 2;
                } else {
                    state = evaluate(s, student, booked.getLongValue("arrangeclassid")) != null ? 1 : 0;
                }
                JSONObject o = new JSONObject();
                o.put("courseid", cid);
                o.put("coursename", c.getString("curriculumname"));
                o.put("state", state);
                o.put("demandid", "0");
                o.put("arrangeClassId", booked == null ? "" : booked.getString("arrangeclassid"));
                o.put("schooltime", booked == null ? "" : booked.getString("schooltime"));
                o.put("teachname", c.getString("teachname"));
                o.put("classroomname", booked == null ? "" : booked.getString("classroomname"));
                courses.add(o);
            }
            if (!courses.isEmpty()) {
                JSONObject o = new JSONObject();
                o.put("curriculumtypeid", t.getLongValue("curriculumtypeid"));
                o.put("curriculumtypename", t.getString("curriculumtypename"));
                o.put("courseList", courses);
                types.add(o);
            }
        }
        JSONObject body = new JSONObject();
        body.put("courseTypeList", types);
        return Req.ok(body);
    }

    /** The classes of a course still to come, to book one of them. */
    static String demandQueryList(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long cid = r.lng("courseid", -1);
        JSONObject c = curriculum(s, cid);
        JSONArray list = new JSONArray();
        if (c != null) {
            JSONObject t = type(s, c.getLongValue("curriculumtypeid"));
            for (JSONObject a : byTime(Store.filter(s.arrangeClasses, a -> a.getLongValue("curriculumid") == cid && !over(a)))) {
                JSONObject o = new JSONObject();
                o.put("curriculumid", cid);
                o.put("curriculumname", c.getString("curriculumname"));
                o.put("curriculumtypeid", t.getLongValue("curriculumtypeid"));
                o.put("curriculumtypename", t.getString("curriculumtypename"));
                o.put("arrangeclassid", a.getString("arrangeclassid"));
                o.put("classroomname", a.getString("classroomname"));
                o.put("starttime", a.getString("schooltime"));
                list.add(o);
            }
        }
        JSONObject body = new JSONObject();
        body.put("courseList", list);
        return Req.ok(body);
    }

    // ---- homework ----

    /** state 0 to do, 1 done; the pages to do one and to see its result come with the list. */
    static String membQuest(Store s, Req r) {
        if (r.erpUser() == null) {
            return Req.notLoggedIn();
        }
        long student = sid(r);
        int state = (int) r.lng("state", 0);
        List<JSONObject> mine = Store.filter(s.homework, h -> h.getLongValue("studentid") == student
                && h.getIntValue("state") == state);
        JSONArray list = new JSONArray();
        for (Object x : Store.page(mine, r.pageNo())) {
            JSONObject h = (JSONObject) x;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"activityid", "arrangeclassid", "name", "beforeid", "sid"}) {
                o.put(k, h.getString(k));
            }
            o.put("modifydate", h.getString("time"));
            list.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("list", list);
        body.put("quesDetailWebView", "/appApi/" + DETAIL_PAGE);
        body.put("quesAnswerDetailWebView", "/appApi/" + ANSWER_PAGE);
        return Req.ok(body);
    }

    /** The homework pages: the questions of one (sid), or its result. */
    static Object page(Store s, Req r, boolean result) {
        String sid = r.str("sid");
        JSONObject h = Store.first(s.homework, x -> sid.equals(x.getString("sid")) && x.getLongValue("studentid") == sid(r));
        if (h == null) {
            return Pages.html("作业", "<p>作业不存在</p>");
        }
        return result ? Pages.html("答题结果", "<p>" + h.getString("name") + "：" + (h.getIntValue("state") == 1 ? "已完成" : "未完成") + "</p>")
                : Pages.html("开始答题", "<p>" + h.getString("name") + "</p>");
    }
}
