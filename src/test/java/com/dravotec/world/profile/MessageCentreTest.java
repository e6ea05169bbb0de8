/*
 * Exercises the message tab of the main screen. messageTab signs in and opens the tab, badge reads
 * the BadgeView placed beside a target view, day builds expected timestamps counted back from
 * today, and rowTexts and rowWith lay out a RecyclerView and read its rows' msg_content texts. The
 * tests check the count and latest time per kind, the course notice list and the empty system
 * list, the reminder screen's two tabs with a homework reminder opening its job, and paging after
 * switching between those tabs.
 */
package com.dravotec.world.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.message.activity.MsgTypeActivity;
import com.dravotec.world.view.message.activity.MsgUseActivity;
import com.dravotec.world.view.message.view.BadgeView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

public class MessageCentreTest extends ProfileTestBase {

    private static MainTabFragmentActivity messageTab() {
        MainTabFragmentActivity main = (MainTabFragmentActivity) signIn();
        click(main, R.id.msg_tab_ll);
        return main;
    }

    private static String badge(View target) {
        // The BadgeView is a sibling inside the target's parent; its text is returned when
        // visible, "hidden" when not, and "none" when no sibling is a BadgeView.
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) {
                BadgeView b = (BadgeView) box.getChildAt(i);
                return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "hidden";
            }
        }
        return "none";
    }

    private static String day(int daysAgo) {
        // LocalDate prints as year-month-day, so the result is that day's date followed by
        // 09:00:00, matching the times shown.
        return LocalDate.now().minusDays(daysAgo) + " 09:00:00";
    }

    @Test
    public void messageTabShowsCountAndTimePerKind() {
        MainTabFragmentActivity main = messageTab();
        TextView courseTime = (TextView) tabView(main, "MessageFragment", R.id.curriculum_year);
        await(() -> courseTime.getText().length() > 0);
        // The latest course and user messages are dated today and the system message yesterday,
        // with counts of 2, 2 and 1.
        assertEquals(day(0), courseTime.getText().toString());
        assertEquals(day(0), ((TextView) tabView(main, "MessageFragment", R.id.user_year)).getText().toString());
        assertEquals(day(1), ((TextView) tabView(main, "MessageFragment", R.id.system_year)).getText().toString());
        assertEquals("2", badge(tabView(main, "MessageFragment", R.id.bezierView)));
        assertEquals("2", badge(tabView(main, "MessageFragment", R.id.user_bezierView)));
        assertEquals("1", badge(tabView(main, "MessageFragment", R.id.system_bezierView)));
    }

    @Test
    public void courseNoticesListAndSystemNoticesPlaceholder() {
        MainTabFragmentActivity main = messageTab();
        tabView(main, "MessageFragment", R.id.curriculum).performClick();
        MsgTypeActivity course = (MsgTypeActivity) follow(main);
        assertEquals("课程通知", text(course, R.id.tv_title));
        ListView list = course.findViewById(R.id.msg_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, course.findViewById(R.id.rl_no_data_view).getVisibility());
        // The row view is built straight from the adapter with no convertView, so the check does
        // not depend on the ListView's layout.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("开课提醒", ((TextView) first.findViewById(R.id.msg_titll)).getText().toString());
        assertEquals(day(0), ((TextView) first.findViewById(R.id.text_time)).getText().toString());

        tabView(main, "MessageFragment", R.id.system).performClick();
        MsgTypeActivity[] system = new MsgTypeActivity[1];
        // The empty system list shows the 暂无消息 toast while it opens; the one-element array lets
        // the lambda hand back the activity.
        assertEquals("暂无消息", toastOf(() -> system[0] = (MsgTypeActivity) follow(main)));
        assertEquals("系统通知", text(system[0], R.id.tv_title));
    }

    /** The reminders screen, once its first tab (course reminders) shows. */
    private static MsgUseActivity reminders() {
        MainTabFragmentActivity main = messageTab();
        tabView(main, "MessageFragment", R.id.user).performClick();
        MsgUseActivity use = (MsgUseActivity) follow(main);
        // The screen is returned only once the first course reminder row has been laid out.
        await(() -> rowTexts(use.findViewById(R.id.msg_user)).contains("Hello 课时即将开始"));
        return use;
    }

    @Test
    public void remindersByTabAndHomeworkReminderOpensTheJob() {
        MsgUseActivity use = reminders();
        RecyclerView list = use.findViewById(R.id.msg_user);
        click(use, R.id.ll_Read);
        // ll_Read switches to the homework reminders; the test waits for both the tab label and a
        // homework row, since the rows load after the label changes.
        await(() -> text(use, R.id.tv_Read).equals("作业提醒") && rowTexts(list).contains("请完成课后作业"));
        assertTrue(!rowTexts(list).contains("Hello 课时即将开始"));
        View row = rowWith(list, "请完成课后作业");
        row.performClick();
        Intent web = shadowOf(use).getNextStartedActivity();
        assertEquals("我的作业", web.getStringExtra("name"));
        // The job opens in a web screen named 我的作业 whose url carries the jobId and timeName as a
        // query.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("?jobId=7001&timeName=Hello"));
    }

    @Test
    public void eachReminderTabPagesAfterTheOtherReachedItsEnd() {
        MsgUseActivity use = reminders();
        XRecyclerView list = use.findViewById(R.id.msg_user);
        // At most five load-more attempts, each laying the rows out, reporting an idle scroll and
        // letting work finish; the loop stops once isNoMore is set, and the bound makes the test
        // fail instead of running on.
        for (int i = 0; i < 5 && !ReflectionHelpers.<Boolean>getField(list, "isNoMore"); i++) {
            rowTexts(list);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // pulled up at the end
            settle();
        }
        assertTrue(ReflectionHelpers.<Boolean>getField(list, "isNoMore"));
        // 作业提醒 and at once back to 课程提醒: the late 作业提醒 page is not shown, and paging is on again
        use.findViewById(R.id.ll_Read).performClick();
        use.findViewById(R.id.ll_unRead).performClick();
        settle();
        assertTrue(rowTexts(list).contains("Hello 课时即将开始"));
        assertTrue(!rowTexts(list).contains("请完成课后作业"));
        assertTrue(!ReflectionHelpers.<Boolean>getField(list, "isNoMore"));
    }

    private static String rowTexts(RecyclerView list) {
        // Measuring and laying out at an exact 1080 by 1920 makes the RecyclerView create and bind
        // rows, so getChildCount matches the data; rows without msg_content are skipped, and each
        // text is followed by a | separator.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.msg_content);
            if (content != null) {
                sb.append(content.getText()).append('|');
            }
        }
        return sb.toString();
    }

    private static View rowWith(RecyclerView list, String content) {
        // Lays the list out first, then matches msg_content exactly rather than by contains, and
        // throws when no row matches.
        rowTexts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.msg_content);
            if (t != null && t.getText().toString().equals(content)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content);
    }
}
