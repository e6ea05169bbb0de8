// Backend stand-in: the in-memory state (plain lists of JSON records), loaded from the seed file.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    Path dir;
    JSONObject seed;
    List<JSONObject> students, subjects, courses, schedules, buys, bookings, wares, banners, messages, reminds,
            jobs, points, quotas, orders, cart, collections, courseEvaluates, timeEvaluates, demands, questions,
            answers, curriculums, curriculumTypes, arrangeClasses, erpOrders, erpEvaluates, homework;
    List<String> hotWords;
    JSONArray provinces;
    JSONObject appUpdate;
    String domainName;
    /** accessToken (also the session cookie) to userId. */
    final Map<String, Long> sessions = new HashMap<>();
    /** Last SMS code per phone. */
    final Map<String, String> codes = new HashMap<>();
    /** Uploaded files (avatars) by path. */
    final Map<String, byte[]> uploads = new HashMap<>();
    boolean paid;
    /** Stand-in app-update setting for index/index.app: 0 none, 1 forced, 2 optional. */
    int isUpdate;
    private long nextId;

    void load() throws Exception {
        Path file = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
        dir = file.toAbsolutePath().getParent();
        seed = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        JSONObject s = JSON.parseObject(seed.toJSONString()); // a private copy to change
        LocalDate today = LocalDate.now();
        nextId = 100000;
        sessions.clear();
        codes.clear();
        uploads.clear();
        paid = false;

        students = list(s, "students");
        for (JSONObject st : students) {
            st.put("password", md5(st.getString("password")));
        }
        subjects = list(s, "subjects");
        courses = list(s, "courses");
        for (JSONObject c : courses) {
            int count = 0;
            for (JSONObject u : arr(c, "units")) {
                for (JSONObject t : arr(u, "timeList")) {
                    t.put("courseId", c.getLong("courseId"));
                    t.put("unitName", u.getString("unitName"));
                    count++;
                }
            }
            c.put("timeCount", count);
            c.put("webViewUrl", "/open/course/" + c.getLong("courseId") + ".html");
        }
        schedules = list(s, "schedules");
        for (JSONObject sc : schedules) {
            sc.put("courseDate", today.plusDays(sc.getIntValue("dayOffset")).format(DAY));
            sc.put("courseId", time(sc.getLongValue("timeId")).getLong("courseId"));
        }
        buys = list(s, "buys");
        orders = new ArrayList<>();
        for (JSONObject b : buys) {
            b.put("buyId", id());
            b.put("buyTime", today.minusDays(b.getIntValue("daysAgo")).format(DAY) + " 10:00:00");
            JSONObject c = course(b.getLongValue("courseId"));
            JSONObject o = newOrder(b.getLongValue("userId"), c, null);
            o.put("orderStat", "1");
            o.put("buyDate", b.getString("buyTime"));
            b.put("orderNo", o.getString("orderNo"));
        }
        bookings = list(s, "bookings");
        for (JSONObject bk : bookings) {
            bk.put("stuScheduleId", id());
        }
        wares = list(s, "wares");
        banners = list(s, "banners");
        hotWords = s.getJSONArray("hotWords").toJavaList(String.class);
        provinces = s.getJSONArray("provinces");
        messages = dated(list(s, "messages"), today);
        reminds = dated(list(s, "reminds"), today);
        for (JSONObject m : messages) {
            m.put("read", false);
        }
        for (JSONObject m : reminds) {
            m.put("read", false);
        }
        jobs = dated(list(s, "jobs"), today);
        points = dated(list(s, "points"), today);
        quotas = list(s, "quotas");
        cart = new ArrayList<>();
        collections = new ArrayList<>();
        courseEvaluates = new ArrayList<>();
        timeEvaluates = new ArrayList<>();
        demands = new ArrayList<>();
        questions = new ArrayList<>();
        answers = new ArrayList<>();
        JSONObject erp = s.getJSONObject("erp");
        curriculumTypes = list(erp, "curriculumTypes");
        curriculums = list(erp, "curriculums");
        arrangeClasses = list(erp, "arrangeClasses");
        for (JSONObject a : arrangeClasses) {
            a.put("schooltime", today.plusDays(a.getIntValue("dayOffset")).format(DAY) + " " + a.getString("time"));
        }
        erpOrders = list(erp, "orders");
        erpEvaluates = new ArrayList<>();
        homework = dated(list(erp, "homework"), today);
        appUpdate = s.getJSONObject("appUpdate");
        isUpdate = appUpdate.getIntValue("isUpdate");
        domainName = s.getString("domainName");
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    static List<JSONObject> arr(JSONObject o, String key) {
        return list(o, key);
    }

    private static List<JSONObject> dated(List<JSONObject> l, LocalDate today) {
        for (JSONObject o : l) {
            o.put("time", today.minusDays(o.getIntValue("daysAgo")).format(DAY) + " 09:00:00");
        }
        return l;
    }

    long id() {
        return ++nextId;
    }

    // ---- look-ups ----

    JSONObject student(long userId) {
        return first(students, st -> st.getLongValue("userId") == userId);
    }

    JSONObject studentByPhone(String phone) {
        return first(students, st -> phone.equals(st.getString("cellPhone")));
    }

    JSONObject course(long courseId) {
        return first(courses, c -> c.getLongValue("courseId") == courseId);
    }

    /** The last day a purchase holds: the day of its buyTime plus the bought set's courseValidity, else the course's validMonths. */
    LocalDate validUntil(JSONObject buy) {
        JSONObject c = course(buy.getLongValue("courseId"));
        JSONObject set = set(c, buy.getLongValue("setId"));
        return LocalDate.parse(buy.getString("buyTime").substring(0, 10)).plusMonths(set != null ? set.getIntValue("courseValidity") : c.getIntValue("validMonths"));
    }

    JSONObject subject(long subjectId) {
        return first(subjects, c -> c.getLongValue("subjectId") == subjectId);
    }

    /** A lesson (timeList entry) by timeId; it carries courseId and unitName. */
    JSONObject time(long timeId) {
        for (JSONObject c : courses) {
            for (JSONObject u : arr(c, "units")) {
                for (int i = 0; i < u.getJSONArray("timeList").size(); i++) {
                    JSONObject t = u.getJSONArray("timeList").getJSONObject(i);
                    if (t.getLongValue("timeId") == timeId) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    List<JSONObject> times(JSONObject course) {
        List<JSONObject> out = new ArrayList<>();
        for (Object u : course.getJSONArray("units")) {
            for (Object t : ((JSONObject) u).getJSONArray("timeList")) {
                out.add((JSONObject) t);
            }
        }
        return out;
    }

    JSONObject schedule(long scheduleId) {
        return first(schedules, sc -> sc.getLongValue("scheduleId") == scheduleId);
    }

    JSONObject booking(long stuScheduleId) {
        return first(bookings, b -> b.getLongValue("stuScheduleId") == stuScheduleId);
    }

    JSONObject bookingOf(JSONObject user, long scheduleId) {
        long uid = user.getLongValue("userId");
        return first(bookings, b -> b.getLongValue("userId") == uid && b.getLongValue("scheduleId") == scheduleId);
    }

    /** The user's latest purchase of the course while it holds (to its validUntil day); an expired one counts as not bought. */
    JSONObject buyOf(JSONObject user, long courseId) {
        if (user == null) {
            return null;
        }
        long uid = user.getLongValue("userId");
        JSONObject buy = filter(buys, b -> b.getLongValue("userId") == uid && b.getLongValue("courseId") == courseId).stream()
                .max(java.util.Comparator.comparing(b -> b.getString("buyTime"))).orElse(null);
        return buy == null || validUntil(buy).isBefore(LocalDate.now()) ? null : buy;
    }

    static <T> T first(List<T> l, Predicate<T> p) {
        for (T t : l) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    static <T> List<T> filter(List<T> l, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : l) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** One page (PAGE_SIZE rows, pageNo from 1); past the end it is an empty array. */
    static <T> JSONArray page(List<T> l, int pageNo) {
        JSONArray out = new JSONArray();
        int from = (pageNo - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(l.size(), from + PAGE_SIZE); i++) {
            out.add(l.get(i));
        }
        return out;
    }

    // ---- schedule times ----

    static LocalDateTime start(JSONObject sc) {
        return LocalDate.parse(sc.getString("courseDate"), DAY).atTime(LocalTime.parse(sc.getString("startTime")));
    }

    static LocalDateTime end(JSONObject sc) {
        return LocalDate.parse(sc.getString("courseDate"), DAY).atTime(LocalTime.parse(sc.getString("endTime")));
    }

    /** 1 not started, 2 getting ready (10 minutes before), 3 in class, 4 over, 5 over with a replay. */
    String scheduleStates(JSONObject sc) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(start(sc).minusMinutes(10))) {
            return "1";
        }
        if (now.isBefore(start(sc))) {
            return "2";
        }
        if (now.isBefore(end(sc))) {
            return "3";
        }
        String room = sc.getString("roomId");
        return first(wares, w -> w.getString("roomId").equals(room)) != null ? "5" : "4";
    }

    /** Percentage of the course's lessons the user attended. */
    String percentage(JSONObject user, JSONObject course) {
        int total = course.getIntValue("timeCount");
        if (user == null || total == 0) {
            return "0";
        }
        int done = 0;
        for (JSONObject b : bookings) {
            JSONObject sc = schedule(b.getLongValue("scheduleId"));
            if (b.getLongValue("userId") == user.getLongValue("userId") && "1".equals(b.getString("whetherAttend"))
                    && sc != null && sc.getLongValue("courseId") == course.getLongValue("courseId")) {
                done++;
            }
        }
        return String.valueOf(Math.min(100, done * 100 / total));
    }

    /** The course as a list row (CourseListBean). */
    JSONObject courseRow(JSONObject c, JSONObject user) {
        JSONObject row = new JSONObject();
        row.put("courseId", c.getLong("courseId"));
        row.put("courseName", c.getString("courseName"));
        row.put("imageUrl", c.getString("imageUrl"));
        row.put("price", c.getDoubleValue("price"));
        row.put("teachStyle", c.getString("teachStyle"));
        row.put("timeCount", c.getIntValue("timeCount"));
        long id = c.getLongValue("courseId");
        row.put("buyCount", (long) filter(buys, b -> b.getLongValue("courseId") == id).size());
        row.put("buyLimit", c.getLong("buyLimit"));
        JSONArray sets = c.getJSONArray("sets");
        row.put("setTimes", sets == null || sets.isEmpty() ? 0 : sets.getJSONObject(0).getIntValue("setTimes"));
        JSONObject buy = buyOf(user, id);
        row.put("percentage", percentage(user, c));
        row.put("orderStat", buy == null ? "" : buy.getString("orderStat") == null ? "0" : buy.getString("orderStat"));
        return row;
    }

    // ---- orders ----

    JSONObject newOrder(long userId, JSONObject course, JSONObject set) {
        JSONObject o = new JSONObject();
        o.put("orderNo", "NO" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id());
        o.put("userId", userId);
        o.put("orderStat", "0");
        o.put("buyChannel", "1");
        o.put("buyDate", now());
        JSONArray items = new JSONArray();
        double total = 0;
        if (course != null) {
            items.add(orderItem(course, set));
            total = set != null ? set.getDoubleValue("setPrice") : course.getDoubleValue("price");
        }
        o.put("items", items);
        o.put("buyPrice", total);
        orders.add(o);
        return o;
    }

    JSONObject orderItem(JSONObject course, JSONObject set) {
        JSONObject it = new JSONObject();
        it.put("courseId", course.getLong("courseId"));
        it.put("setId", set == null ? null : set.getLong("setId"));
        it.put("orderPrice", set != null ? set.getDoubleValue("setPrice") : course.getDoubleValue("price"));
        return it;
    }

    /** The order as the app reads it: orderNo, buyPrice, ..., courseInfoList[]. */
    JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"orderNo", "buyPrice", "buyChannel", "orderStat", "buyDate"}) {
            v.put(k, o.get(k));
        }
        JSONArray infos = new JSONArray();
        for (Object x : o.getJSONArray("items")) {
            JSONObject it = (JSONObject) x;
            JSONObject c = course(it.getLongValue("courseId"));
            JSONObject info = new JSONObject();
            info.put("courseId", c.getLong("courseId"));
            info.put("courseName", c.getString("courseName"));
            info.put("imageUrl", c.getString("imageUrl"));
            info.put("orderPrice", it.getDoubleValue("orderPrice"));
            JSONObject set = set(c, it.getLongValue("setId"));
            if (set != null) {
                JSONObject stuSet = new JSONObject();
                for (String k : new String[]{"setName", "setPrice", "setTimes", "courseValidity"}) {
                    stuSet.put(k, set.get(k));
                }
                info.put("stuSet", stuSet);
            }
            infos.add(info);
        }
        v.put("courseInfoList", infos);
        return v;
    }

    static JSONObject set(JSONObject course, long setId) {
        JSONArray sets = course.getJSONArray("sets");
        if (sets == null) {
            return null;
        }
        for (int i = 0; i < sets.size(); i++) {
            if (sets.getJSONObject(i).getLongValue("setId") == setId) {
                return sets.getJSONObject(i);
            }
        }
        return null;
    }

    /** Marks an order paid: each course is bought and its scheduled live lessons are booked. */
    void completeOrder(JSONObject o) {
        o.put("orderStat", "1");
        for (Object x : o.getJSONArray("items")) {
            JSONObject it = (JSONObject) x;
            long uid = o.getLongValue("userId");
            long cid = it.getLongValue("courseId");
            JSONObject user = student(uid);
            if (buyOf(user, cid) == null) {
                JSONObject b = new JSONObject();
                b.put("buyId", id());
                b.put("userId", uid);
                b.put("courseId", cid);
                b.put("setId", it.get("setId"));
                b.put("buyTime", now());
                b.put("orderNo", o.getString("orderNo"));
                buys.add(b);
                JSONObject c = course(cid);
                if ("01".equals(c.getString("teachStyle"))) {
                    for (JSONObject sc : schedules) {
                        if (sc.getLongValue("courseId") == cid && bookingOf(user, sc.getLongValue("scheduleId")) == null) {
                            book(user, sc);
                        }
                    }
                }
            }
        }
    }

    JSONObject book(JSONObject user, JSONObject sc) {
        JSONObject b = new JSONObject();
        b.put("stuScheduleId", id());
        b.put("userId", user.getLongValue("userId"));
        b.put("scheduleId", sc.getLongValue("scheduleId"));
        b.put("whetherAttend", "0");
        bookings.add(b);
        return b;
    }

    // ---- misc ----

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
