/*
 * Checks the lesson catalogue of a course page against the backend's seed data, after signing in
 * the seeded student. backend.enrol gives that student a purchase. Its optional arguments, a set
 * and a number of days ago, decide whether the purchase is still valid. The private helpers open
 * the catalogue, lay out a row, read its booking button, tap it and confirm dialogs, so each test
 * reads like a user's steps. Bookings are made either from the catalogue row (the trial course) or
 * through AboutCourseActivity's calendar and time popup (the combo course). They are cancelled
 * from either screen, and each state is rechecked on a reopened page, which reads it back from the
 * server.
 */
package com.dravotec.world.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.AboutCourseActivity;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.datepicker.MonthDateView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

import backend.Backend;

/** The catalogue tab (AppointmentContentFragment): lesson rows, booking and cancelling. */
public class CatalogueTest extends AppTestBase {

    /**
     * Clicks the catalogue tab and expands group 0. The idle lets the adapter build the expanded
     * rows before the list is returned.
     */
    private static ExpandableListView catalogue(CourseInfoTabShareActivity page) {
        click(page, R.id.ll_content);
        ExpandableListView list = page.findViewById(R.id.expand_lv_main);
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View row(ExpandableListView list, int group, int child) {
        // Converts a (group, child) pair into the list's flat position, which counts group headers
        // as rows too.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The list is measured and laid out at 480x800 so that it creates its row views. The
        // asked-for row must fall within those 800 pixels, or getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child views are indexed from the first visible position, so it is subtracted from the
        // flat position.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static String button(ExpandableListView list, int group, int child) {
        TextView b = row(list, group, child).findViewById(R.id.tv_expandable_child_item_streaming);
        // A hidden button reads as "", which lets tests assert "no button" with a plain string.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private static void tap(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // performItemClick with the laid-out row and its flat position reaches the list's child
        // click handling, as a finger tap would.
        list.performItemClick(row(list, group, child), flat, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        // The message is checked before the positive button is pressed, so the test fails if a
        // different dialog was the latest.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns at once if the latest toast already has this text, so each use relies on the step
     * before it having shown a different toast.
     */
    private static void awaitToastText(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rowsShowBookingStateAndAttendance() {
        signIn();
        // 01 bought, courseType 0: the live time shows, no booking button, no taps
        ExpandableListView live = catalogue(openCourse("101", "01"));
        // The first row of group 0 is lesson 1, whose name begins with the lesson number.
        View first = row(live, 0, 0);
        assertTrue(((TextView) first.findViewById(R.id.tv_expandable_child_item_name)).getText().toString().startsWith("第1课时  "));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_expandable_child_item_liveTime).getVisibility());
        assertEquals("", button(live, 0, 0));
        // Child 0 of the laid-out list is the group header, whose arrow shows ▲ once the group is
        // expanded.
        assertEquals("▲", ((TextView) live.getChildAt(0).findViewById(R.id.tv_expandable_parent_item_arrows)).getText().toString());
        // 05 held: rows can be booked; a booked row shows 已预约 and its attendance icon
        backend.enrol("13800138000", 105);
        ExpandableListView combo = catalogue(openCourse("105", "05"));
        assertEquals("约课", button(combo, 0, 0));
        // The attendance icon stays hidden on a row that is not booked.
        assertEquals(View.GONE, row(combo, 0, 0).findViewById(R.id.iv_expandable_child_item_type).getVisibility());
    }

    @Test
    public void rulesForUnboughtExpiredAndPendingBookings() {
        signIn();
        ExpandableListView combo = catalogue(openCourse("105", "05"));
        // With no purchase of course 105, tapping a row only shows the not-bought-or-expired
        // toast.
        tap(combo, 0, 0);
        assertEquals("套餐课未购买或已过期", ShadowToast.getTextOfLatestToast());
        ExpandableListView trial = catalogue(openCourse("104", "04"));
        tap(trial, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("如需预约试听课"));
        // a booked lesson not yet learnt (scheduleNum) blocks a new booking
        backend.enrol("13800138000", 105);
        CourseInfoTabShareActivity page = openCourse("105", "05");
        ExpandableListView list = catalogue(page);
        // scheduleNum is set after the page loaded and before the tap, so the tap sees one booked
        // lesson not yet learnt.
        com.dravotec.world.common.utils.SavedSharedPreferences.getInstance().setIntValue("scheduleNum", 1);
        tap(list, 0, 0);
        assertEquals("请学习完已预约课时后再继续预约", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The dialog replaces the booking screen: nothing is started.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void onlyTheLatestPurchaseWithinItsValidityBooks() {
        signIn();
        backend.enrol("13800138000", 105, 0, 548); // 18 months ago; course 105 is valid 12 months
        // Only the 18-month-old purchase exists here, past 105's 12-month validity, so the tap is
        // refused with the expiry toast.
        tap(catalogue(openCourse("105", "05")), 0, 0);
        assertEquals("套餐课未购买或已过期", ShadowToast.getTextOfLatestToast());
        backend.enrol("13800138000", 105, 1, 213); // 7 months ago, in set 1 (十课时套餐), valid 6 months
        CourseInfoTabShareActivity set = openCourse("105", "05");
        tap(catalogue(set), 0, 0);
        // The newer purchase, 7 months old in a 6-month set, is also expired, so no booking screen
        // opens.
        assertEquals(null, shadowOf(set).getNextStartedActivity());
        // an expired trial books no lesson
        backend.enrol("13800138000", 104, 0, 62); // course 104 is valid 1 month
        tap(catalogue(openCourse("104", "04")), 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("如需预约试听课"));
        // enrolled again today: the combo books
        backend.enrol("13800138000", 105);
        CourseInfoTabShareActivity again = openCourse("105", "05");
        tap(catalogue(again), 0, 0);
        assertEquals(AboutCourseActivity.class, follow(again).getClass());
    }

    @Test
    public void trialLessonIsBookedAndCancelledFromTheCatalogue() {
        signIn();
        backend.enrol("13800138000", 104);
        ExpandableListView list = catalogue(openCourse("104", "04"));
        assertEquals("约课", button(list, 0, 0));
        tap(list, 0, 0);
        // A trial lesson is booked directly from its row, with no booking screen in between.
        awaitToastText("预约成功");
        assertEquals("已预约", button(list, 0, 0));
        // reopened, the server still has it
        ExpandableListView again = catalogue(openCourse("104", "04"));
        assertEquals("已预约", button(again, 0, 0));
        // Tapping a booked row offers to cancel it rather than book again.
        tap(again, 0, 0);
        confirm("确定要取消预约吗？");
        awaitToastText("取消预约成功");
        assertEquals("约课", button(again, 0, 0));
    }

    @Test
    public void lessonIsBookedInAboutCourseAndCancelledFromBothScreens() {
        signIn();
        backend.enrol("13800138000", 105);
        CourseInfoTabShareActivity page = openCourse("105", "05");
        ExpandableListView list = catalogue(page);
        tap(list, 0, 0);
        // The row tap on a held combo started AboutCourseActivity, which follow starts here.
        AboutCourseActivity about = (AboutCourseActivity) follow(page);
        MonthDateView calendar = about.findViewById(R.id.ca_monthDateView);
        LocalDate day = LocalDate.now().plusDays(4); // schedule 3007 of lesson 1051
        // endDate is set once the screen has its date range. The last test shows ▶ does nothing
        // before that.
        await(() -> ReflectionHelpers.getField(about, "endDate") != null);
        // Four days on may fall in the next month: then the calendar is moved one month forward.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            click(about, R.id.iv_right);
        }
        // Waits until the month's lessons are loaded and the calendar marks that day as having
        // one.
        await(() -> ((List<?>) ReflectionHelpers.getField(calendar, "daysHasThingList")).contains(day.getDayOfMonth()));
        tapDay(calendar, day);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Accepting before a time is picked is refused with a toast, and the popup stays usable.
        pop.getContentView().findViewById(R.id.tv_dialog_accept).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        RecyclerView times = pop.getContentView().findViewById(R.id.recyclerview_dialog_accept_order);
        // Laying the time list out at 480x800 creates its rows, so the first slot, 18:00, can be
        // read and tapped.
        times.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        times.layout(0, 0, 480, 800);
        assertEquals("18:00", ((TextView) times.getChildAt(0).findViewById(R.id.tv_aboutTime)).getText().toString());
        times.getChildAt(0).performClick();
        pop.getContentView().findViewById(R.id.tv_dialog_accept).performClick();
        awaitToastText("预约成功");
        // After booking, the screen shows a strip with the booked time and the date in yyyy-MM-dd
        // form.
        assertEquals(View.VISIBLE, about.findViewById(R.id.rl_about).getVisibility());
        assertEquals("18:00", ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
        assertEquals(day.toString(), ((TextView) about.findViewById(R.id.tv_aboutDate)).getText().toString());
        // cancelled on the booking screen
        click(about, R.id.rl_about);
        confirm("确定要取消预约吗？");
        awaitToastText("取消预约成功");
        assertEquals(View.GONE, about.findViewById(R.id.rl_about).getVisibility());

        // booked again, then cancelled from the catalogue row
        tapDay(calendar, day);
        // The second tap on the day opens a new popup. Waiting for one other than the first avoids
        // reading the old, dismissed popup.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != pop);
        PopupWindow pop2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView times2 = pop2.getContentView().findViewById(R.id.recyclerview_dialog_accept_order);
        times2.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        times2.layout(0, 0, 480, 800);
        times2.getChildAt(0).performClick();
        pop2.getContentView().findViewById(R.id.tv_dialog_accept).performClick();
        awaitToastText("预约成功");
        // ▶ into next year's January (lesson 1052 is a year on), then ◀ back across the year
        TextView month = about.findViewById(R.id.date_text);
        int year = LocalDate.now().getYear();
        // From current month m, next January takes 13 - m presses, at most 12 when m is 1. The
        // earlier forward click only shortens the loop.
        for (int i = 0; i < 12 && !month.getText().toString().equals(year + 1 + "年1月"); i++) {
            click(about, R.id.iv_right);
        }
        assertEquals(year + 1 + "年1月", month.getText().toString());
        click(about, R.id.iv_left);
        // ◀ from January moves back across the year to this year's December. The next check takes
        // the last "param" message logged under the screen's tag, to show the month request
        // followed the year change too.
        assertEquals(year + "年12月", month.getText().toString());
        // and asks for that December's lessons (the last request the screen logged)
        assertTrue(ShadowLog.getLogsForTag("AppointMonthDate").stream().filter(l -> l.msg.startsWith("param"))
                .reduce((a, b) -> b).get().msg.contains("monthDate=" + year + "-12"));
        // a month of last year (the screen opened before the new year): ◀ stays there
        ReflectionHelpers.setField(calendar, "mSelYear", year - 1);
        // With the calendar's year forced to last year, ◀ keeps the selected day in last year's
        // December.
        click(about, R.id.iv_left);
        assertTrue(calendar.getmSelDay().startsWith(year - 1 + "-12-"));
        about.finish();
        // After the booking screen closes, a fresh catalogue shows the row booked, with its
        // attendance icon visible.
        ExpandableListView fresh = catalogue(openCourse("105", "05"));
        assertEquals("已预约", button(fresh, 0, 0));
        assertEquals(View.VISIBLE, row(fresh, 0, 0).findViewById(R.id.iv_expandable_child_item_type).getVisibility());
        // The same booking is now cancelled from the catalogue row, and the button goes back to
        // 约课.
        tap(fresh, 0, 0);
        confirm("确定要取消预约吗？");
        awaitToastText("取消预约成功");
        assertEquals("约课", button(fresh, 0, 0));
    }

    /** Taps the calendar cell of that day (the day must be in the shown month). */
    static void tapDay(MonthDateView calendar, LocalDate day) {
        // A 700x800 layout gives seven columns of 100 pixels, so each tap lands in the middle of a
        // cell.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 800);
        // getValue gives Monday as 1 and Sunday as 7, so mod 7 puts Sunday in column 0. For a
        // month starting on a Wednesday (3), day 10 is index 3 + 9 = 12: column 5, grid row 1.
        int index = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        float x = 100 * (index % 7) + 50;
        // Rows are 800/7 pixels tall and day cells start one row down. Index 12 gives x = 550 and
        // y = 800/7 × 2 + 50, about 278.6.
        float y = 800 / 7f * (index / 7 + 1) + 50;
        // A down and an up at the same point make a tap. The idle runs whatever the tap posts.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextMonthArrowWaitsForTheDateRange() {
        signIn();
        backend.enrol("13800138000", 105);
        CourseInfoTabShareActivity page = openCourse("105", "05");
        tap(catalogue(page), 0, 0);
        // The backend stops after the booking screen was asked for, so every request that screen
        // makes fails.
        Backend.stop(); // the booking screen's requests fail
        AboutCourseActivity about = (AboutCourseActivity) follow(page);
        // settle waits until the failed requests and their callbacks have finished, so the screen
        // is left without a date range.
        settle();
        TextView month = about.findViewById(R.id.date_text);
        String shown = month.getText().toString();
        // With no date range loaded, ▶ leaves the month label unchanged.
        click(about, R.id.iv_right);
        assertEquals(shown, month.getText().toString());
    }
}
