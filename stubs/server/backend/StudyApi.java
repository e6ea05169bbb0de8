// Backend stand-in: messages, timetable, lessons, evaluations, questions, homework.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StudyApi {

    static void register(Map<String, Backend.Api> routes, Store s) {
        routes.put("msg/internalMsgList.app", r -> internalMsgList(s, r));
        routes.put("msg/courseMsgList.app", r -> courseMsgList(s, r));
        routes.put("msg/queryRemindList.app", r -> remindList(s, r));
        routes.put("student/myCourseTimeList.app", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Req.notLoggedIn();
            }
            String day = r.has("courseTimeDate") ? r.str("courseTimeDate") : java.time.LocalDate.now().format(Store.DAY);
            JSONObject body = new JSONObject();
            body.put("myCourseTimeList", Store.page(CourseApi.lessons(s, user, day), r.pageNo()));
            return Req.ok(body);
        });
        routes.put("stuSchedule/stuMonthSchedule.app", r -> monthSchedule(s, r));
        routes.put("stuSchedule/queryWareByRoomId.app", r -> {
            if (r.user() == null) {
                return Req.notLoggedIn();
            }
            String room = r.str("roomId");
            JSONArray list = new JSONArray();
            for (JSONObject w : Store.filter(s.wares, w -> w.getString("roomId").equals(room))) {
                JSONObject o = new JSONObject(w);
                o.put("token", token(s, r.user(), "ware"));
                list.add(o);
            }
            JSONObject body = new JSONObject();
            body.put("wareList", list);
            return Req.ok(body);
        });
        routes.put("common/liveToken.app", r -> {
            if (r.user() == null) {
                return Req.notLoggedIn();
            }
            JSONObject body = new JSONObject();
            body.put("token", token(s, r.user(), "live"));
            return Req.ok(body);
        });
        routes.put("index/myTimeScheduleDetail.app", r -> scheduleDetail(s, r));
        routes.put("course/timeEvaluateQuotaList.app", r -> {
            JSONObject body = new JSONObject();
            body.put("quotaList", new JSONArray(new ArrayList<>(s.quotas)));
            return Req.ok(body);
        });
        routes.put("course/timeEvaluate.app", r -> timeEvaluate(s, r));
        routes.put("course/saveMyEvaluate.app", r -> saveMyEvaluate(s, r));
        routes.put("course/courseEvaluateQuotaList.app", r -> courseEvaluates(s, r, null));
        routes.put("course/courseEvaluate.app", r -> courseEvaluate(s, r));
        routes.put("course/addCourseDemand.app", r -> addCourseDemand(s, r));
        routes.put("course/openSignUp.app", r -> openSignUp(s, r));
        routes.put("course/recordCourseTimeVideos.app", r -> {
            JSONObject c = s.course(r.lng("courseId", -1));
            if (c == null) {
                return Req.fail("课程不存在");
            }
            JSONObject body = new JSONObject();
            body.put("courseName", c.getString("courseName"));
            body.put("unitList", c.getJSONArray("units"));
            return Req.ok(body);
        });
        routes.put("course/recordQuesAndEvaluate.app", r -> quesAndEvaluate(s, r));
        routes.put("myQA/addAppQuesAnswer.app", r -> addQuestion(s, r));
        routes.put("myQA/queryAppTimeQues.app", r -> {
            long uid = r.lng("createUserId", -1);
            if (s.student(uid) == null) {
                return Req.notLoggedIn();
            }
            JSONObject body = new JSONObject();
            body.put("timeQuesList", Store.page(questionRows(s, Store.filter(s.questions, q -> q.getLongValue("userId") == uid)), r.pageNo()));
            return Req.ok(body);
        });
        routes.put("myQA/queryAppAnswers.app", r -> {
            long qaId = r.lng("qaId", -1);
            JSONArray list = new JSONArray();
            for (Object o : Store.page(Store.filter(s.answers, a -> a.getLongValue("qaId") == qaId), r.pageNo())) {
                list.add(o);
            }
            JSONObject body = new JSONObject();
            body.put("timeAnswerList", list);
            return Req.ok(body);
        });
        routes.put("ques/myJobList.app", r -> myJobList(s, r));
        routes.put("ques/queryStuJobQueWebView.do", r -> jobPage(s, r, false));
        routes.put("ques/queryStuJobQueAnswerWebView.do", r -> jobPage(s, r, true));
    }

    private static String token(Store s, JSONObject user, String kind) {
        return kind + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static Object courseMsgList(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        List<JSONObject> msgs = Store.filter(messagesOf(s, user), m -> "course".equals(m.getString("kind")));
        msgs.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONArray list = new JSONArray();
        for (Object o : Store.page(msgs, r.pageNo())) {
            JSONObject m = (JSONObject) o;
            m.put("read", true);
            JSONObject v = new JSONObject();
            v.put("updateTime", m.getString("time"));
            v.put("msgTitle", m.getString("msgTitle"));
            v.put("msgContent", m.getString("msgContent"));
            list.add(v);
        }
        JSONObject body = new JSONObject();
        body.put("courseMsgList", list);
        return Req.ok(body);
    }

    private static Object remindList(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        String type = r.str("remindType");
        List<JSONObject> msgs = Store.filter(remindsOf(s, user), m -> type.isEmpty() || type.equals(m.getString("remindType")));
        msgs.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONArray list = new JSONArray();
        for (Object o : Store.page(msgs, r.pageNo())) {
            JSONObject m = (JSONObject) o;
            m.put("read", true);
            JSONObject v = new JSONObject();
            v.put("remindTime", m.getString("time"));
            v.put("remindContent", m.getString("remindContent"));
            v.put("remindType", m.getString("remindType"));
            v.put("timeName", m.getString("timeName"));
            if (m.containsKey("jobId")) {
                v.put("jobId", m.getLong("jobId"));
                v.put("jobUrl", "/appApi/ques/queryStuJobQueWebView.do");
            }
            list.add(v);
        }
        JSONObject body = new JSONObject();
        body.put("remindList", list);
        return Req.ok(body);
    }

    private static Object monthSchedule(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        String from = r.str("courseTimeStartDate");
        String to = r.str("courseTimeEndDate");
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        for (Object o : CourseApi.lessons(s, user, "")) {
            String d = ((JSONObject) o).getString("courseDate").substring(0, 10);
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                days.add(d);
            }
        }
        JSONObject body = new JSONObject();
        body.put("courseMonthList", new JSONArray(new ArrayList<>(days)));
        return Req.ok(body);
    }

    /** Entering a lesson that is in class records the attendance. */
    private static Object scheduleDetail(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        JSONObject sc = s.schedule(r.lng("scheduleId", -1));
        JSONObject b = sc == null ? null : s.bookingOf(user, sc.getLongValue("scheduleId"));
        if (b == null) {
            return Req.fail("未预约该课时");
        }
        String state = s.scheduleStates(sc);
        if ("3".equals(state)) {
            b.put("whetherAttend", "1");
        }
        JSONObject d = new JSONObject();
        d.put("scheduleStates", "5".equals(state) ? "4" : state);
        d.put("number", sc.getString("number"));
        d.put("studentClientToken", sc.getString("studentClientToken"));
        JSONObject body = new JSONObject();
        body.put("timeScheduleDetail", d);
        return Req.ok(body);
    }

    /** Reads "[{quotaId=1, score=35.0分}, ...]" (a Java List.toString) into quotaId/score pairs. */
    private static JSONArray scores(String text) {
        JSONArray out = new JSONArray();
        Matcher m = Pattern.compile("quotaId=(\\d+)[^}]*?score=([\\d.]+)|score=([\\d.]+)[^}]*?quotaId=(\\d+)").matcher(text);
        while (m.find()) {
            JSONObject o = new JSONObject();
            o.put("quotaId", Long.parseLong(m.group(1) != null ? m.group(1) : m.group(4)));
            o.put("score", Double.parseDouble(m.group(2) != null ? m.group(2) : m.group(3)));
            out.add(o);
        }
        return out;
    }

    private static Object timeEvaluate(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        long sid = r.lng("scheduleId", -1);
        JSONObject b = s.bookingOf(user, sid);
        if (b == null || !"1".equals(b.getString("whetherAttend"))) {
            return Req.fail("您未上课不能评论");
        }
        long uid = user.getLongValue("userId");
        if (Store.first(s.timeEvaluates, e -> e.getLongValue("scheduleId") == sid && e.getLongValue("userId") == uid) != null) {
            return Req.fail("该课时已评价");
        }
        JSONObject e = new JSONObject();
        e.put("userId", uid);
        e.put("scheduleId", sid);
        e.put("timeId", s.schedule(sid).getLongValue("timeId"));
        e.put("scores", scores(r.str("evaluateList")));
        e.put("evaluateContent", r.str("evaluateContent"));
        e.put("createTime", Store.now());
        s.timeEvaluates.add(e);
        return Req.okMsg("评价成功", null);
    }

    /** A lesson evaluation from the video course screen; "A_ROESBZ0316" when already given. */
    private static Object saveMyEvaluate(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        long uid = user.getLongValue("userId");
        long timeId = r.lng("timeId", -1);
        if (s.time(timeId) == null) {
            return Req.fail("课时不存在");
        }
        if (Store.first(s.timeEvaluates, e -> e.getLongValue("timeId") == timeId && e.getLongValue("userId") == uid) != null) {
            return Req.reply("A_ROESBZ0316", "您已评价过该课时", new JSONObject());
        }
        JSONObject e = new JSONObject();
        e.put("userId", uid);
        e.put("timeId", timeId);
        e.put("scores", scores(r.str("quotaList")));
        e.put("evaluateContent", r.str("content"));
        e.put("createTime", Store.now());
        s.timeEvaluates.add(e);
        return Req.okMsg("评价成功", null);
    }

    private static Object courseEvaluates(Store s, Req r, String msg) {
        long cid = r.lng("courseId", -1);
        JSONObject user = r.user();
        long uid = user == null ? -1 : user.getLongValue("userId");
        List<JSONObject> all = Store.filter(s.courseEvaluates, e -> e.getLongValue("courseId") == cid);
        JSONObject mine = Store.first(all, e -> e.getLongValue("userId") == uid);
        JSONArray list = new JSONArray();
        for (Object o : Store.page(all, msg == null ? r.pageNo() : 1)) {
            JSONObject e = (JSONObject) o;
            JSONObject st = s.student(e.getLongValue("userId"));
            JSONObject v = new JSONObject();
            v.put("stuName", st.getString("stuName"));
            v.put("photo", st.getString("photo"));
            v.put("score", e.getDoubleValue("score"));
            v.put("evaluateContent", e.getString("evaluateContent"));
            v.put("evaluateTime", e.getString("evaluateTime"));
            list.add(v);
        }
        JSONObject body = new JSONObject();
        body.put("score", mine == null ? 0 : Math.round(mine.getDoubleValue("score")));
        body.put("evaluateList", list);
        return msg == null ? Req.ok(body) : Req.okMsg(msg, body);
    }

    private static Object courseEvaluate(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        long cid = r.lng("courseId", -1);
        long uid = user.getLongValue("userId");
        if (s.buyOf(user, cid) == null) {
            return Req.fail("小主，你还没购买课程！");
        }
        if (Store.first(s.courseEvaluates, e -> e.getLongValue("courseId") == cid && e.getLongValue("userId") == uid) != null) {
            return Req.fail("您已评价过该课程");
        }
        double score = Double.parseDouble(r.has("score") ? r.str("score") : "0");
        if (score < 1 || score > 50) {
            return Req.fail("请打分");
        }
        JSONObject e = new JSONObject();
        e.put("courseId", cid);
        e.put("userId", uid);
        e.put("score", score);
        e.put("evaluateContent", r.str("evaluateContent"));
        e.put("evaluateTime", Store.now());
        s.courseEvaluates.add(0, e);
        return courseEvaluates(s, r, "评价成功");
    }

    private static Object addCourseDemand(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        if (s.course(r.lng("courseId", -1)) == null) {
            return Req.fail("课程不存在");
        }
        JSONObject d = new JSONObject();
        d.put("userId", user.getLongValue("userId"));
        for (String k : new String[]{"courseId", "courseDate", "startTime", "endTime", "content"}) {
            d.put(k, r.str(k));
        }
        s.demands.add(d);
        return Req.okMsg("提交成功，请等待老师安排", null);
    }

    private static Object openSignUp(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        JSONObject c = s.course(r.lng("courseId", -1));
        if (c == null || !"03".equals(c.getString("teachStyle"))) {
            return Req.fail("该课程不是公开课");
        }
        long cid = c.getLongValue("courseId");
        if (s.buyOf(user, cid) != null) {
            return Req.fail("您已报名");
        }
        if (Store.filter(s.buys, b -> b.getLongValue("courseId") == cid).size() >= c.getIntValue("buyLimit")) {
            return Req.fail("报名人数已满");
        }
        JSONObject b = new JSONObject();
        b.put("buyId", s.id());
        b.put("userId", user.getLongValue("userId"));
        b.put("courseId", cid);
        b.put("buyTime", Store.now());
        s.buys.add(b);
        for (JSONObject sc : s.schedules) {
            if (sc.getLongValue("courseId") == cid) {
                s.book(user, sc);
            }
        }
        return Req.okMsg("报名成功", null);
    }

    private static Object quesAndEvaluate(Store s, Req r) {
        long timeId = r.lng("timeId", -1);
        long uid = r.lng("loginUserId", -1);
        List<JSONObject> evs = Store.filter(s.timeEvaluates, e -> e.getLongValue("timeId") == timeId);
        JSONArray evaluateList = new JSONArray();
        for (Object o : Store.page(evs, (int) Math.max(1, r.lng("evaluatePageNo", 1)))) {
            JSONObject e = (JSONObject) o;
            JSONObject st = s.student(e.getLongValue("userId"));
            JSONObject v = new JSONObject();
            v.put("stuName", st.getString("stuName"));
            v.put("photo", st.getString("photo"));
            v.put("createTime", e.getString("createTime"));
            v.put("evaluateContent", e.getString("evaluateContent"));
            evaluateList.add(v);
        }
        JSONObject body = new JSONObject();
        body.put("evaluateList", evaluateList);
        body.put("hasComment", Store.first(evs, e -> e.getLongValue("userId") == uid) == null ? "0" : "1");
        body.put("quesList", Store.page(questionRows(s, Store.filter(s.questions, q -> q.getLongValue("timeId") == timeId)),
                (int) Math.max(1, r.lng("qaPageNo", 1))));
        return Req.ok(body);
    }

    /** Asks a question about a lesson; the asker is the session's user (no userId is sent). */
    private static Object addQuestion(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        if (!r.has("title") || !r.has("content")) {
            return Req.fail("标题和内容不能为空");
        }
        JSONObject t = s.time(r.lng("timeId", -1));
        if (t == null) {
            return Req.fail("课时不存在");
        }
        JSONObject q = new JSONObject();
        q.put("qaId", s.id());
        q.put("userId", user.getLongValue("userId"));
        q.put("timeId", t.getLongValue("timeId"));
        q.put("title", r.str("title"));
        q.put("content", r.str("content"));
        q.put("createTime", Store.now());
        s.questions.add(0, q);
        return Req.okMsg("提问成功", null);
    }

    private static List<JSONObject> questionRows(Store s, List<JSONObject> qs) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : qs) {
            JSONObject t = s.time(q.getLongValue("timeId"));
            long qa = q.getLongValue("qaId");
            JSONObject v = new JSONObject();
            v.put("qaId", qa);
            v.put("courseName", s.course(t.getLongValue("courseId")).getString("courseName"));
            v.put("unitName", t.getString("unitName"));
            v.put("timeName", t.getString("timeName"));
            v.put("stuName", s.student(q.getLongValue("userId")).getString("stuName"));
            v.put("title", q.getString("title"));
            v.put("content", q.getString("content"));
            v.put("createTime", q.getString("createTime"));
            v.put("answerCount", (long) Store.filter(s.answers, a -> a.getLongValue("qaId") == qa).size());
            out.add(v);
        }
        return out;
    }

    /**
     * A lesson's video file: a small MP4 (ftyp and a movie header giving the lesson's length from
     * videoDurationDesc "mm:ss"), with no picture track.
     */
    static byte[] lessonVideo(JSONObject t) {
        String[] mmss = String.valueOf(t.getString("videoDurationDesc")).split(":");
        int seconds = mmss.length == 2 ? Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]) : 0;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 116);
        b.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000); // version, times, timescale, duration
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]); // rate, volume, reserved
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(m); // unity matrix
        }
        b.put(new byte[24]).putInt(1); // pre-defined, next track id
        return b.array();
    }

    /** jobStatus: 1 and 2 to do, 3 done. */
    private static Object myJobList(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        List<String> states = java.util.Arrays.asList(r.str("jobStatusList").split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject j : s.jobs) {
            if (j.getLongValue("userId") == user.getLongValue("userId") && states.contains(j.getString("jobStatus"))) {
                JSONObject t = s.time(j.getLongValue("timeId"));
                JSONObject v = new JSONObject();
                v.put("jobId", j.getLongValue("jobId"));
                v.put("quesType", j.getString("quesType"));
                v.put("quesPurpose", j.getString("quesPurpose"));
                v.put("pushTime", j.getString("time"));
                v.put("answerTime", j.getString("answerTime"));
                v.put("timeName", t.getString("timeName"));
                v.put("quesDetailWebView", "/appApi/ques/queryStuJobQueWebView.do?jobId=" + j.getLongValue("jobId"));
                v.put("quesAnswerDetailWebView", "/appApi/ques/queryStuJobQueAnswerWebView.do?jobId=" + j.getLongValue("jobId"));
                rows.add(v);
            }
        }
        JSONObject body = new JSONObject();
        body.put("quesList", Store.page(rows, r.pageNo()));
        return Req.ok(body);
    }

    /** The homework page (questions, or the answers once done) the app shows in a WebView. */
    private static Object jobPage(Store s, Req r, boolean answers) {
        long jobId = r.lng("jobId", -1);
        JSONObject j = Store.first(s.jobs, x -> x.getLongValue("jobId") == jobId);
        if (j == null) {
            return Pages.html("作业", "<p>作业不存在</p>");
        }
        JSONObject t = s.time(j.getLongValue("timeId"));
        String what = "0".equals(j.getString("quesPurpose")) ? "课前练习" : "1".equals(j.getString("quesPurpose")) ? "课后作业" : "模拟测试";
        return Pages.html(t.getString("timeName") + " " + what, answers
                ? "<p>作业状态：" + ("3".equals(j.getString("jobStatus")) ? "已完成" : "未完成") + "</p>"
                : "<p>请完成本课时的" + what + "。</p>");
    }

    private static Object internalMsgList(Store s, Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return Req.notLoggedIn();
        }
        JSONObject body = new JSONObject();
        body.put("courseMsg", summary(Store.filter(messagesOf(s, user), m -> "course".equals(m.getString("kind")))));
        body.put("userMsg", summary(remindsOf(s, user)));
        body.put("sysMsg", summary(Store.filter(messagesOf(s, user), m -> "sys".equals(m.getString("kind")))));
        return Req.ok(body);
    }

    static List<JSONObject> messagesOf(Store s, JSONObject user) {
        long uid = user.getLongValue("userId");
        return Store.filter(s.messages, m -> m.get("userId") == null || m.getLongValue("userId") == uid);
    }

    static List<JSONObject> remindsOf(Store s, JSONObject user) {
        long uid = user.getLongValue("userId");
        return Store.filter(s.reminds, m -> m.getLongValue("userId") == uid);
    }

    /** Latest time and unread count of a message group. */
    private static JSONObject summary(List<JSONObject> msgs) {
        String latest = "";
        int unread = 0;
        for (JSONObject m : msgs) {
            if (m.getString("time").compareTo(latest) > 0) {
                latest = m.getString("time");
            }
            if (!m.getBooleanValue("read")) {
                unread++;
            }
        }
        JSONObject o = new JSONObject();
        o.put("updateTime", latest);
        o.put("msgCount", unread);
        return o;
    }
}
