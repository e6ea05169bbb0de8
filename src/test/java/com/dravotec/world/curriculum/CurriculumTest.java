/*
 * Drives the student's course area under Robolectric by clicking views and waiting for the replies
 * from the inherited backend, with the seeded data the asserts expect. Each test starts from
 * openCourseArea or openTimetable, which sign in, follow the started activity and idle the main
 * looper so its first requests go out. Lookups scan only the children a list has laid out, so the
 * tall screen qualifier keeps whole lists on screen. Several tests switch tabs twice in a row and
 * then settle, to check that a late reply for the tab left behind does not replace the rows of the
 * tab now shown.
 */
package com.dravotec.world.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.common.CommonWebViewActivity;
import com.dravotec.world.view.curriculum.activity.CalendarActivity;
import com.dravotec.world.view.curriculum.activity.CourseNeedListActivity;
import com.dravotec.world.view.curriculum.activity.CurriculumActivity;
import com.dravotec.world.view.curriculum.fragment.CalendarFragment;
import com.dravotec.world.view.curriculum.fragment.CurriculumFragment;
import com.dravotec.world.view.curriculum.fragment.TaskFragment;
import com.dravotec.world.view.curriculum.fragment.ViewCourseFragment;
import com.dravotec.world.view.homepage.datepicker.MonthDateView;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** The course area (课程 tab) of the seeded student, who has offline-study id 5001. */
@Config(qualifiers = "w360dp-h1280dp")
public class CurriculumTest extends AppTestBase {

    // ---- J1 ----

    @Test
    public void courseAreaSwitchesBetweenClassesAndHomeworkAndGoesHome() {
        CurriculumActivity area = openCourseArea();
        assertTrue(fragment(area, CurriculumFragment.class).isVisible());
        // Switching tabs hides the class fragment rather than removing it, so fragment() can still
        // find it by tag and isHidden can be checked.
        click(area, R.id.ll_c_task);
        assertTrue(fragment(area, TaskFragment.class).isVisible());
        assertTrue(fragment(area, CurriculumFragment.class).isHidden());
        click(area, R.id.ll_c_course);
        assertTrue(fragment(area, CurriculumFragment.class).isVisible());
        click(area, R.id.ll_c_home);
        // The home button must both start the main tab activity and finish this one, so that the
        // course area is not left on the back stack.
        assertEquals(MainTabFragmentActivity.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
        assertTrue(area.isFinishing());
    }

    // ---- J2, J3 ----

    @Test
    public void myClassesAreListedByStatus() {
        View page = fragment(openCourseArea(), CurriculumFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.xrv_curriculum);
        // The first tab lists booked classes, and their shared action button reads as the cancel
        // label.
        assertEquals("取消预约", button(awaitRow(list, "数学思维")));
        page.findViewById(R.id.ll_discuss).performClick();
        // The evaluation tab reuses the same list view, so the booked class must be gone from it
        // once this tab's rows arrive.
        assertEquals("去评价", button(awaitRow(list, "自然拼读 B")));
        assertNull(row(list, "数学思维"));
        page.findViewById(R.id.ll_history).performClick();
        // The seeded student has no evaluated class yet, so the history tab ends on the no-data
        // view.
        await(() -> page.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
        // 去评价 and at once the booked tab again: the late rows of the other tab are not shown
        page.findViewById(R.id.ll_discuss).performClick();
        page.findViewById(R.id.ll_reserve).performClick();
        // settle lets every pending reply land, so the asserts below see the final list and not a
        // state in between.
        settle();
        assertNotNull(row(list, "数学思维"));
        assertNull(row(list, "自然拼读 B"));
    }

    @Test
    public void cancellingABookedClassTakesItOffTheBookedList() {
        View page = fragment(openCourseArea(), CurriculumFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.xrv_curriculum);
        // On the booked tab, tv_c_cancelOrder is the cancel action; the same view id carries each
        // tab's action.
        awaitRow(list, "数学思维").findViewById(R.id.tv_c_cancelOrder).performClick();
        assertEquals("取消预约成功", awaitToast());
        // The seeded booked list held only this class, so a successful cancel leaves the list
        // empty and shows the no-data view.
        await(() -> page.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
        assertNull(row(list, "数学思维"));
    }

    // ---- J4, J5 ----

    @Test
    public void writtenEvaluationMovesTheClassToHistoryAndShowsReadOnly() {
        View page = fragment(openCourseArea(), CurriculumFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.xrv_curriculum);
        page.findViewById(R.id.ll_discuss).performClick();
        awaitRow(list, "自然拼读 B").findViewById(R.id.tv_c_cancelOrder).performClick();
        View form = popup();
        // Submitting with no text is refused on the spot, so the latest toast is read directly,
        // without awaitToast.
        form.findViewById(R.id.popupwindow_ratedcourse_bt1).performClick();
        assertEquals("请输入课堂评价", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.popupwindow_ratedcourse_ed1)).setText("老师讲得很清楚");
        ((RatingBar) form.findViewById(R.id.popupwindow_ratedcourse_ratingbar1)).setRating(4);
        ((RatingBar) form.findViewById(R.id.popupwindow_ratedcourse_ratingbar5)).setRating(2);
        // The 4 and 2 set on the first and fifth rating bars are checked again below on the
        // read-only form.
        form.findViewById(R.id.popupwindow_ratedcourse_bt1).performClick();
        assertEquals("评价成功", awaitToast());
        // Once evaluated, the class leaves the evaluation tab, which was its only row.
        await(() -> page.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.ll_history).performClick();
        // On the history tab the same button opens the form to show the stored evaluation instead
        // of writing one.
        awaitRow(list, "自然拼读 B").findViewById(R.id.tv_c_cancelOrder).performClick();
        View shown = popup();
        TextView text = shown.findViewById(R.id.popupwindow_ratedcourse_tv1);
        // The stored text is filled in after the form opens, so the check waits for it.
        await(() -> "老师讲得很清楚".contentEquals(text.getText()));
        assertEquals(View.GONE, shown.findViewById(R.id.popupwindow_ratedcourse_bt1).getVisibility());
        assertEquals(4f, ((RatingBar) shown.findViewById(R.id.popupwindow_ratedcourse_ratingbar1)).getRating(), 0);
        assertEquals(2f, ((RatingBar) shown.findViewById(R.id.popupwindow_ratedcourse_ratingbar5)).getRating(), 0);
        // isIndicator makes the bar display-only, so the shown rating cannot be changed.
        assertTrue(((RatingBar) shown.findViewById(R.id.popupwindow_ratedcourse_ratingbar1)).isIndicator());
    }

    // ---- J6, J7, J8 ----

    @Test
    public void dateTableMonthArrowsStayWithinRangeAndCrossYears() {
        // The date table starts on the current month with its caption built as year, 年, month
        // number without padding, 月.
        View page = fragment(openTimetable(), CalendarFragment.class).getView();
        TextView caption = page.findViewById(R.id.date_text);
        LocalDate today = LocalDate.now();
        String thisMonth = today.getYear() + "年" + today.getMonthValue() + "月";
        assertEquals(thisMonth, caption.getText().toString());
        page.findViewById(R.id.iv_left).performClick();
        // Pressing left on the current month leaves the caption unchanged, so months before today
        // cannot be reached.
        assertEquals(thisMonth, caption.getText().toString());
        // Twelve steps forward always cross into the next year; one step back must then land on
        // today plus eleven months, with year and month both rolled.
        for (int i = 0; i < 12; i++) {
            page.findViewById(R.id.iv_right).performClick();
        }
        page.findViewById(R.id.iv_left).performClick();
        LocalDate back = today.plusMonths(11);
        assertEquals(back.getYear() + "年" + back.getMonthValue() + "月", caption.getText().toString());
        // the table still on last December (opened before the new year): back stays there
        MonthDateView month = page.findViewById(R.id.ca_monthDateView);
        // mSelMonth counts from zero: the value 11 is checked below as "-12-", December of last
        // year.
        ReflectionHelpers.setField(month, "mSelYear", today.getYear() - 1);
        ReflectionHelpers.setField(month, "mSelMonth", 11);
        page.findViewById(R.id.iv_left).performClick();
        // getmSelDay is a yyyy-MM-dd string, the same form tapDay compares with
        // LocalDate.toString.
        assertTrue(month.getmSelDay().startsWith(today.getYear() - 1 + "-12-"));
    }

    @Test
    public void pickingADayListsItsClassesAndBooksOne() {
        CalendarActivity timetable = openTimetable();
        View page = fragment(timetable, CalendarFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.xrv_calendar);
        // No class is seeded for today, so the first load ends on the no-data view.
        await(() -> page.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
        LocalDate today = LocalDate.now();
        // Yesterday can only be tapped when it is in the month on show, so the check is skipped on
        // the first of a month.
        if (today.getDayOfMonth() > 1) {
            tapDay(page, today.minusDays(1));
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            // A past day is answered with an alert dialog and its message, not with a list.
            assertEquals("不能选择以前的课程", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        }
        LocalDate tomorrow = today.plusDays(1);
        // tapDay places taps on the month on show, so when tomorrow is in the next month the table
        // is moved forward first.
        if (tomorrow.getMonthValue() != today.getMonthValue()) {
            page.findViewById(R.id.iv_right).performClick();
        }
        tapDay(page, tomorrow);
        // The booked class from the course area is on tomorrow's list and shows the booked label.
        assertEquals("已预订", button(awaitRow(list, "数学思维")));
        row(list, "数学思维").findViewById(R.id.tv_c_cancelOrder).performClick();
        // Tapping an already booked class only raises a toast; it does not book again.
        assertEquals("您已预约该课程", awaitToast());
        // row is used instead of awaitRow because the list is already loaded from the previous
        // await.
        assertEquals("预定", button(row(list, "自然拼读 A")));
        row(list, "自然拼读 A").findViewById(R.id.tv_c_cancelOrder).performClick();
        assertEquals("预约成功", awaitToast());
        // The booked row is redrawn with the booked label once the booking reply arrives.
        assertEquals("已预订", button(awaitRow(list, "自然拼读 A")));
        // pulled down twice before the first answer came: each class is listed once
        ((XRecyclerView) list).refresh();
        ((XRecyclerView) list).refresh();
        settle();
        // Counts every laid-out row named 自然拼读 A; two overlapping refreshes must not append the
        // same class twice.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_c_courseName);
            rows += name != null && "自然拼读 A".contentEquals(name.getText()) ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    // ---- J9, J3 (confirm), J4/J5 from the course table ----

    @Test
    public void courseTableGroupsCoursesByTypeColouredByStatus() {
        CalendarActivity timetable = openTimetable();
        // ll_Read opens the course table tab of the timetable.
        click(timetable, R.id.ll_Read);
        ListView table = awaitCourseTable(timetable);
        // One table row per course type, English first, then Math.
        assertEquals(2, table.getAdapter().getCount());
        assertEquals("英语线下课", ((TextView) table.getChildAt(0).findViewById(R.id.booking2_tv)).getText().toString());
        assertEquals("数学线下课", ((TextView) table.getChildAt(1).findViewById(R.id.booking2_tv)).getText().toString());
        // Each type's header has its own background, and each class cell is coloured by status:
        // bookable, ended or booked.
        assertEquals(R.drawable.course_yellow, background(table.getChildAt(0).findViewById(R.id.booking2_tv)));
        assertEquals(R.drawable.course_green, background(table.getChildAt(1).findViewById(R.id.booking2_tv)));
        assertEquals(R.drawable.calendar_book, background(cell(table, "自然拼读 A")));
        assertEquals(R.drawable.calendar_over, background(cell(table, "自然拼读 B")));
        assertEquals(R.drawable.calendar_already, background(cell(table, "数学思维")));
        // getLatestDialog must be non-null here; the dialog shown last is no longer showing once
        // the table is loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An ended class that has no evaluation yet opens the form to write one.
        cell(table, "自然拼读 B").performClick();
        // An ended class with no evaluation opens the form with its submit button visible.
        assertEquals(View.VISIBLE, popup().findViewById(R.id.popupwindow_ratedcourse_bt1).getVisibility());

        // A booked class asks before it cancels.
        cell(table, "数学思维").performClick();
        // A booked cell does not cancel at once; it shows an AlertDialog and cancels on the
        // positive button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要取消预约吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("取消预约成功", awaitToast());
        // The table is fetched again on each check because it is redrawn after the cancel; the
        // cell must go back to the bookable background.
        await(() -> cell(awaitCourseTable(timetable), "数学思维") != null
                && background(cell(awaitCourseTable(timetable), "数学思维")) == R.drawable.calendar_book);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void courseTableRowsKeepTheirOwnTypeWhenScrolled() {
        // Nine types on a shorter screen do not fit at once, so rows are recycled while the list
        // scrolls.
        String[] types = {"英语", "数学", "书法", "美术", "音乐", "围棋", "舞蹈", "编程", "科学"};
        backend.offerCourses(types);
        CalendarActivity timetable = openTimetable();
        click(timetable, R.id.ll_Read);
        // awaitCourseTable is not used here: it waits for every item to have a child, which a list
        // that does not fit on screen does not reach.
        await(() -> timetable.findViewById(R.id.lv_course) != null && ((ListView) timetable.findViewById(R.id.lv_course)).getChildCount() > 0);
        ListView table = timetable.findViewById(R.id.lv_course);
        // Scrolls a third of the height at a time, idling the looper so each step is laid out,
        // until the last type is visible.
        while (table.getLastVisiblePosition() < types.length - 1) {
            table.scrollListBy(table.getHeight() / 3);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each visible row's header must match its own position; a recycled row view that kept an
        // earlier type would fail here.
        for (int i = 0; i < table.getChildCount(); i++) {
            assertEquals(types[table.getFirstVisiblePosition() + i], ((TextView) table.getChildAt(i).findViewById(R.id.booking2_tv)).getText().toString());
        }
        cell(table, "科学课").performClick();
        // The cell named 科学课 on the last row must open the need list for that course.
        assertNotNull(awaitRow(follow(timetable).findViewById(R.id.xrv_need), R.id.item_course_list_coursename, "科学课"));
    }

    @Test
    public void courseTableWithNoCoursesShowsTheNoDataView() {
        CalendarActivity timetable = openTimetable();
        click(timetable, R.id.ll_Read);
        ListView table = awaitCourseTable(timetable);
        // With no arguments, offerCourses leaves the centre with no courses.
        backend.offerCourses(); // the centre withdraws its courses; back on the table
        Fragment tab = fragment(timetable, ViewCourseFragment.class);
        // onResume is called directly to make the tab load again, as it does when the screen is
        // shown again.
        tab.onResume();
        await(() -> tab.getView().findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
        // The table keeps the same ListView; its adapter must now be empty.
        assertEquals(0, table.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- J10 ----

    @Test
    public void courseDemandListBooksTheChosenClass() {
        CalendarActivity timetable = openTimetable();
        click(timetable, R.id.ll_Read);
        // A bookable cell opens the list of sessions of that class.
        cell(awaitCourseTable(timetable), "自然拼读 A").performClick();
        Activity needs = follow(timetable);
        assertEquals(CourseNeedListActivity.class, needs.getClass());
        RecyclerView list = needs.findViewById(R.id.xrv_need);
        // Sessions are told apart by classroom; A102 is booked so the result is not just the first
        // row.
        View second = awaitRow(list, R.id.item_course_list_courseplace, "A102");
        assertNotNull(row(list, R.id.item_course_list_courseplace, "A101"));
        second.findViewById(R.id.item_course_list_coursestatus).performClick();
        assertEquals("预约成功", awaitToast());
        // A successful booking closes the need list.
        assertTrue(needs.isFinishing());
        View page = fragment(openCourseArea(), CurriculumFragment.class).getView();
        // The new booking shows in the booked list of the course area with the chosen classroom.
        assertNotNull(awaitRow(page.findViewById(R.id.xrv_curriculum), R.id.tv_c_classroomName, "A102"));
    }

    // ---- J11, J12 ----

    @Test
    public void homeworkTabsListToDoAndDoneAndOpenTheirPages() {
        CurriculumActivity area = openCourseArea();
        click(area, R.id.ll_c_task);
        View page = fragment(area, TaskFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.xrv_task);
        // A to-do homework's button opens a web page to answer it.
        awaitRow(list, R.id.tv_task_name, "拼读练习一").findViewById(R.id.tv_button).performClick();
        Activity doing = follow(area);
        assertEquals(CommonWebViewActivity.class, doing.getClass());
        // The name extra carries the page title.
        assertEquals("开始答题", doing.getIntent().getStringExtra("name"));
        String url = shadowOf((WebView) doing.findViewById(R.id.wv_common_web_view)).getLastLoadedUrl();
        // The page URL carries the seeded student id 5001 with the other query values the request
        // needs.
        assertTrue(url, url.contains("/appApi/erp/homework/quesDetail.do?studentid=5001&centerid=31&sid=s1&beforeid=0"));

        page.findViewById(R.id.ll_history).performClick();
        awaitRow(list, R.id.tv_task_name, "拼读预习").findViewById(R.id.tv_button).performClick();
        // The done tab must not keep the to-do row.
        assertNull(row(list, R.id.tv_task_name, "拼读练习一"));
        Activity result = follow(area);
        // A done homework's button opens the answer-result page instead of the answering page.
        assertEquals("答题结果", result.getIntent().getStringExtra("name"));
        assertTrue(result.getIntent().getStringExtra("url").contains("/appApi/erp/homework/quesAnswerDetail.do?studentid=5001"));
        // to do and at once done again: the late to-do rows are not shown
        page.findViewById(R.id.ll_reserve).performClick();
        page.findViewById(R.id.ll_history).performClick();
        settle();
        assertNotNull(row(list, R.id.tv_task_name, "拼读预习"));
        assertNull(row(list, R.id.tv_task_name, "拼读练习一"));
    }

    // ---- helpers ----

    private static CurriculumActivity openCourseArea() {
        Activity main = signIn();
        click(main, R.id.curriculum_tab_ll);
        // The cast requires the course tab click to have started a CurriculumActivity.
        CurriculumActivity area = (CurriculumActivity) follow(main);
        // Idling lets the work posted during creation run, so the first tab is loaded before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return area;
    }

    private static CalendarActivity openTimetable() {
        CurriculumActivity area = openCourseArea();
        click(area, R.id.ll_calendar);
        CalendarActivity timetable = (CalendarActivity) follow(area);
        shadowOf(Looper.getMainLooper()).idle();
        return timetable;
    }

    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        // Fragments are looked up by tag equal to the class name; any other tag gives null.
        return a.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static View row(RecyclerView list, String name) {
        return row(list, R.id.tv_c_courseName, name);
    }

    private static View row(RecyclerView list, int id, String text) {
        // Idling first lets pending adapter updates bind; only laid-out children are scanned, so a
        // row off screen gives null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View awaitRow(RecyclerView list, String name) {
        return awaitRow(list, R.id.tv_c_courseName, name);
    }

    private static View awaitRow(RecyclerView list, int id, String text) {
        // The list is scanned again after the wait to return the row that was found.
        await(() -> row(list, id, text) != null);
        return row(list, id, text);
    }

    private static String button(View row) {
        // tv_c_cancelOrder holds each row's action label, whatever the tab.
        return ((TextView) row.findViewById(R.id.tv_c_cancelOrder)).getText().toString();
    }

    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the latest popup known to the application shadow and fails if it is not showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    private static ListView awaitCourseTable(Activity a) {
        await(() -> {
            ListView t = a.findViewById(R.id.lv_course);
            // Waits until there is a child for every adapter item, which means the whole table is
            // laid out.
            return t != null && t.getAdapter() != null && t.getChildCount() == t.getAdapter().getCount();
        });
        return a.findViewById(R.id.lv_course);
    }

    private static View cell(ListView table, String name) {
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each table row keeps its class cells in a grid; the first cell whose text equals the
            // name is returned, or null if none does.
            ViewGroup grid = table.getChildAt(i).findViewById(R.id.booking2_gridlayout1);
            for (int j = 0; j < grid.getChildCount(); j++) {
                TextView t = grid.getChildAt(j).findViewById(R.id.tv_lvCourse);
                if (name.contentEquals(t.getText())) {
                    return t;
                }
            }
        }
        return null;
    }

    private static int background(View v) {
        // Gives the resource id the background drawable was made from, to be compared with
        // R.drawable values.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Taps the day's cell on the month grid (weekday row first, weeks from Sunday). */
    private static void tapDay(View page, LocalDate day) {
        // The grid has seven rows, the weekday header and six weeks. LocalDate counts Monday as 1
        // and Sunday as 7, so % 7 makes Sunday 0. Example: the first is a Wednesday, so first is
        // 3; the 10th gives index 12, column 5 and week 1, drawn on grid row 2, and the tap is at
        // the centre of that cell.
        MonthDateView month = page.findViewById(R.id.ca_monthDateView);
        int first = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int index = first + day.getDayOfMonth() - 1;
        float col = month.getWidth() / 7f;
        float rowH = month.getHeight() / 7f;
        float x = col * (index % 7) + col / 2;
        float y = rowH * (index / 7 + 1) + rowH / 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; idling then runs its
        // handling.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must select exactly that day.
        assertEquals(day.toString(), month.getmSelDay());
    }
}
