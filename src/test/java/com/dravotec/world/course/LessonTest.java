/*
 * Exercises the signed-in timetable: its lesson rows and each row's action button, the month
 * calendar that marks lesson days and sends a picked date back, and the lesson evaluation form.
 * timetable signs in, starts the timetable and waits for today's two rows. rows lays the
 * RecyclerView out at a fixed size so its children exist, and firstRowInState rewrites the first
 * lesson's state in the activity's own list through reflection and redraws it. The tests then
 * follow the intents each button starts and check their extras, the toasts shown and the results
 * returned.
 */
package com.dravotec.world.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.model.homepage.MyCourseTimeListData;
import com.dravotec.world.view.demand.view.StarBar;
import com.dravotec.world.view.homepage.activity.DateCourseActivity;
import com.dravotec.world.view.homepage.activity.LookCourseActivity;
import com.dravotec.world.view.homepage.datepicker.MonthDateView;
import com.dravotec.world.view.main.activity.TimeEvaluateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** My timetable (LookCourseActivity), its month calendar (DateCourseActivity) and the lesson row actions. */
public class LessonTest extends AppTestBase {

    /** The lesson rows the timetable shows, laid out. */
    private static List<View> rows(Activity look) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out at 480 by 3000 px first. Rows below that height would not be created and are left
        // out.
        RecyclerView list = look.findViewById(R.id.look_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        List<View> out = new ArrayList<>();
        // Only children that hold the enter button count as lesson rows; any other child is
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tbtn_fragment_homepage_class_item_enter) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.tbtn_fragment_homepage_class_item_enter)).getText().toString();
    }

    /** The first lesson row, drawn again as if its lesson were in the given state. */
    private static View firstRowInState(LookCourseActivity look, String state) {
        // Reads the activity's private backing list by field name, so the change below edits the
        // very data the adapter draws from. Renaming that field breaks this helper.
        List<MyCourseTimeListData> data = ReflectionHelpers.getField(look, "myCourseBeanList");
        // Only the state string changes. The row is redrawn from it once the adapter is told that
        // its data changed.
        data.get(0).setScheduleStates(state);
        ((RecyclerView) look.findViewById(R.id.look_recyclerview)).getAdapter().notifyDataSetChanged();
        // rows lays the list out again, which binds the changed row before it is returned.
        return rows(look).get(0);
    }

    private static LookCourseActivity timetable() {
        signIn();
        LookCourseActivity look = start(LookCourseActivity.class);
        // Waits until exactly two lesson rows are drawn; any other count keeps the wait going.
        await(() -> rows(look).size() == 2); // today's two booked lessons
        return look;
    }

    @Test
    public void monthCalendarMarksLessonDaysAndPicksADayForTheTimetable() throws Exception {
        LookCourseActivity look = timetable();
        // On the timetable, tv_save opens the month calendar, which is started for a result.
        click(look, R.id.tv_save);
        DateCourseActivity calendar = (DateCourseActivity) follow(look);
        MonthDateView month = calendar.findViewById(R.id.monthDateView);
        LocalDate past = LocalDate.now().minusDays(2); // lesson 3001, attended, with a replay
        // When two days ago falls in the previous month, the calendar is first stepped back one
        // month so that day is on screen. For example, on day 1 of a month, two days ago lies in
        // the month before.
        if (past.getMonthValue() != LocalDate.now().getMonthValue()) {
            click(calendar, R.id.iv_left);
        }
        // daysHasThingList holds the day-of-month numbers marked as having lessons. Waiting for
        // the past day proves the month's data has loaded before the tap.
        await(() -> ((List<?>) ReflectionHelpers.getField(month, "daysHasThingList")).contains(past.getDayOfMonth()));
        CatalogueTest.tapDay(month, past);
        assertTrue(calendar.isFinishing());
        Intent result = shadowOf(calendar).getResultIntent();
        // The calendar answers with result code 2 and puts the picked date in LocalDate's ISO form
        // under dataCourse.
        assertEquals(2, shadowOf(calendar).getResultCode());
        assertEquals(past.toString(), result.getStringExtra("dataCourse"));

        // The result is handed to the timetable by hand, together with the request intent it
        // started the calendar with. onResume is then called through reflection so the timetable
        // reloads for the picked date.
        shadowOf(look).receiveResult(shadowOf(look).getNextStartedActivityForResult().intent, 2, result);
        ReflectionHelpers.callInstanceMethod(look, "onResume");
        // The picked day holds a single lesson, whose button offers the replay.
        await(() -> rows(look).size() == 1);
        assertEquals(past.toString(), ((TextView) look.findViewById(R.id.tv_title)).getText().toString());
        View replay = rows(look).get(0);
        assertEquals("直播回放", button(replay));
        // replay: the recordings of the room, then the player page with a live token
        replay.findViewById(R.id.tbtn_fragment_homepage_class_item_enter).performClick();
        // follow is given the timetable, so the recordings list must have been started from it.
        Activity wares = follow(look);
        ListView list = wares.findViewById(R.id.lv_query);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Tapping the only recording starts the player page after a request, so the test waits
        // until a started intent is recorded.
        list.performItemClick(null, 0, 0);
        await(() -> shadowOf(wares).peekNextStartedActivity() != null);
        Intent web = shadowOf(wares).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").startsWith("https://www.campus-courses.example:8443/replay/9001?k=live"));
        // URI.toASCIIString percent-encodes non-ASCII characters the way a web view does before
        // requesting. The served page must then contain the expected text.
        try (InputStream in = new URL(new URI(web.getStringExtra("url")).toASCIIString()).openStream()) { // encoded as a web view sends it
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Hello 回放"));
        }
    }

    @Test
    public void monthArrowsTappedInARowMarkOnlyTheMonthShown() {
        LookCourseActivity look = timetable();
        click(look, R.id.tv_save);
        DateCourseActivity calendar = (DateCourseActivity) follow(look);
        MonthDateView month = calendar.findViewById(R.id.monthDateView);
        // Each settle lets pending work finish, so one month's marks have loaded before the next
        // tap.
        settle();
        click(calendar, R.id.iv_right);
        settle();
        // back to this month (today's lessons) and at once on to last month
        calendar.findViewById(R.id.iv_left).performClick();
        calendar.findViewById(R.id.iv_left).performClick();
        settle();
        // A copy keeps the marks as they are now, whatever the later loads do to the field's list.
        List<Integer> marked = new ArrayList<>(ReflectionHelpers.<List<Integer>>getField(month, "daysHasThingList"));
        // Leaving last month and coming back with settles in between gives the reference marks,
        // which must equal those taken after the quick taps.
        click(calendar, R.id.iv_right);
        settle();
        click(calendar, R.id.iv_left);
        settle();
        assertEquals(ReflectionHelpers.<List<Integer>>getField(month, "daysHasThingList"), marked);
    }

    @Test
    public void enterClassroomAndAskAQuestion() {
        LookCourseActivity look = timetable();
        View inClass = rows(look).get(0); // lesson 3002, on all day
        assertEquals("进入教室", button(inClass));
        // The classroom button starts the player only after a request, so the test waits for a
        // recorded intent before reading it.
        inClass.findViewById(R.id.tbtn_fragment_homepage_class_item_enter).performClick();
        await(() -> shadowOf(look).peekNextStartedActivity() != null);
        Intent player = shadowOf(look).getNextStartedActivity();
        // The player activity is checked by its class name.
        assertEquals("com.dravotec.world.view.courses.activity.ShowPlayerExActivity", player.getComponent().getClassName());
        // The token, room number, schedule id and course name must all match lesson 3002.
        assertEquals("st3002", player.getStringExtra("Token"));
        assertEquals("60002", player.getStringExtra("number"));
        assertEquals("3002", player.getStringExtra("scheduleId"));
        assertEquals("少儿英语直播课", player.getStringExtra("courseName"));

        // ll_tiw on the same row opens the question page with the course id and the lesson's time
        // id.
        inClass.findViewById(R.id.ll_tiw).performClick();
        Intent ask = shadowOf(look).getNextStartedActivity();
        assertEquals("101", ask.getStringExtra("courseId"));
        assertEquals("1012", ask.getStringExtra("timeId"));

        // the same row shown as not started: its button takes over no action
        View notStarted = firstRowInState(look, "1");
        // State 1 relabels the button to the not-started text.
        assertEquals("暂未开始", button(notStarted));
        notStarted.findViewById(R.id.tbtn_fragment_homepage_class_item_enter).performClick();
        settle();
        // Both earlier intents were already taken, so null here means the click started nothing.
        assertEquals(null, shadowOf(look).getNextStartedActivity());
    }

    @Test
    public void lessonEvaluationNeedsTextAndStars() {
        LookCourseActivity look = timetable();
        // the attended lesson 3001 once it is over without a replay (state 4)
        ReflectionHelpers.setField(look, "date", LocalDate.now().minusDays(2).toString());
        ReflectionHelpers.callInstanceMethod(look, "onResume");
        await(() -> rows(look).size() == 1);
        // Forcing state 4 relabels the row's button as the entry to the evaluation form.
        View row = firstRowInState(look, "4");
        assertEquals("课时评价", button(row));
        row.findViewById(R.id.tbtn_fragment_homepage_class_item_enter).performClick();
        TimeEvaluateActivity evaluate = (TimeEvaluateActivity) follow(look);
        ListView quotas = evaluate.findViewById(R.id.lv_quota);
        // Once its data loads, the form lists three quota rows, each with a star bar.
        await(() -> quotas.getAdapter() != null && quotas.getAdapter().getCount() == 3);
        // Save checks the text before the stars: with no text it shows the first toast, and with
        // text but no stars the second.
        click(evaluate, R.id.tv_save);
        assertEquals("小主，您还没评价呢", ShadowToast.getTextOfLatestToast());
        type(evaluate, R.id.et_content, "互动很多");
        click(evaluate, R.id.tv_save);
        assertEquals("评分不能为0", ShadowToast.getTextOfLatestToast());
        // The ListView is laid out so its three rows exist as children before their star bars are
        // set.
        quotas.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        quotas.layout(0, 0, 480, 1000);
        // Each star bar is set to 4, and the list is laid out again after every set, so the next
        // child is read from a fresh layout.
        for (int i = 0; i < 3; i++) {
            ((StarBar) ((ViewGroup) quotas.getChildAt(i)).findViewById(R.id.starBar)).setStarMark(4f);
            quotas.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            quotas.layout(0, 0, 480, 1000);
        }
        click(evaluate, R.id.tv_save);
        await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save finishes the form.
        assertTrue(evaluate.isFinishing());
        // Idling the main looper runs any work posted by the finish before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
