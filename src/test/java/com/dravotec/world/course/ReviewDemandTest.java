/*
 * Covers the reviews tab and the class-time request tab of the course page for course 101.
 * openMine stores isShowComment as 1 in shared preferences and opens the course with type 0, so
 * the reviews tab offers its comment box. One test writes a review through the star pop-up while
 * the review list reloads, then reads the review back on a new page. The other walks the request
 * form's checks, picks a time on three wheels and sends it.
 */
package com.dravotec.world.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.demand.view.StarBar;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.utils.WheelView;

import com.dravotec.world.view.homepage.fragment.EvaluateFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The reviews tab (EvaluateFragment) and the class-time request tab (DemandFragment). */
public class ReviewDemandTest extends AppTestBase {

    /** As CourseFragment opens a bought course: type 0 and the comment box shown. */
    private static CourseInfoTabShareActivity openMine(String courseId, String teachStyle) {
        // The preference is written before the page is started, so it is already stored when the
        // page opens.
        SavedSharedPreferences.getInstance().setIntValue("isShowComment", 1);
        return openCourse(courseId, teachStyle, 0);
    }

    @Test
    public void reviewIsWrittenWithStarsAndReadBack() {
        signIn();
        CourseInfoTabShareActivity page = openMine("101", "01");
        click(page, R.id.ll_evaluate);
        // rl_no_data_view exists only once the tab's view is inflated, hence the null check. Its
        // being visible means there are no reviews yet.
        await(() -> page.findViewById(R.id.rl_no_data_view) != null && page.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_com).getVisibility());
        click(page, R.id.iv_starBar);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View box = pop.getContentView();
        // Sending with no stars picked is refused with a toast.
        box.findViewById(R.id.text_ing).performClick();
        assertEquals("小主,请打分!", ShadowToast.getTextOfLatestToast());
        ((StarBar) box.findViewById(R.id.course_rb)).setStarMark(3.5f);
        // The score shown is ten times the star mark, so 3.5 stars reads as 35.0 points.
        assertEquals("35.0分", ((TextView) box.findViewById(R.id.course_fen)).getText().toString());
        assertEquals(2, (int) ReflectionHelpers.getField(box.findViewById(R.id.course_rb), "code")); // the middle colour
        ((TextView) box.findViewById(R.id.course_et)).setText("老师讲得很清楚");
        // the reviews are reloaded meanwhile; the stars picked stay the mark sent
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof EvaluateFragment) {
                ((XRecyclerView) f.getView().findViewById(R.id.course_list)).refresh();
            }
        }
        settle();
        box.findViewById(R.id.text_ing).performClick();
        // Once the review is sent, the star entry hides and the page's own star bar must show the
        // 3.5 that was sent.
        await(() -> page.findViewById(R.id.iv_starBar).getVisibility() == View.GONE);
        assertEquals(3.5f, ((StarBar) page.findViewById(R.id.f_course_rb)).getStarMark(), 0.01);

        // read back on a fresh page: the score and the review row
        CourseInfoTabShareActivity again = openMine("101", "01");
        click(again, R.id.ll_evaluate);
        // eva_name appears only after a review row is bound.
        await(() -> again.findViewById(R.id.eva_name) != null);
        assertEquals("老师讲得很清楚", ((TextView) again.findViewById(R.id.evalu_content)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.iv_starBar).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_no_data_view).getVisibility());
    }

    @Test
    public void classTimeRequestNeedsANoteAndSendsThePickedTime() {
        signIn();
        CourseInfoTabShareActivity page = openCourse("101", "01");
        click(page, R.id.ll_demand);
        click(page, R.id.tv_demands);
        // The request checks the note first and the time second.
        assertEquals("请添加备注", ShadowToast.getTextOfLatestToast());
        type(page, R.id.tv_demand_text, "周末上午更方便");
        click(page, R.id.tv_demands);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        // The three wheels are set to indices 3, 3 and 2. Per the label checked below, that means
        // the day three days from today and the span from 12 to 15 hours.
        click(page, R.id.rl_demand_time);
        ((WheelView) page.findViewById(R.id.options1)).setCurrentItem(3);
        ((WheelView) page.findViewById(R.id.options2)).setCurrentItem(3);
        ((WheelView) page.findViewById(R.id.options3)).setCurrentItem(2);
        click(page, R.id.btnSubmit);
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.DAY_OF_MONTH, 3);
        // The expected label counts months from 1 and adds three days through Calendar, so near a
        // month's end it rolls over. For example, day 30 of a 30-day month gives day 3 of the next
        // month.
        String label = (in3.get(Calendar.MONTH) + 1) + "月" + in3.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(label + "12时 — 15时", ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        // The note is typed once more after the time is picked, just before sending.
        type(page, R.id.tv_demand_text, "周末上午更方便");
        click(page, R.id.tv_demands);
        await(() -> "提交成功，请等待老师安排".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears both the time label and the note.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_demand_text)).getText().toString().isEmpty());
    }
}
