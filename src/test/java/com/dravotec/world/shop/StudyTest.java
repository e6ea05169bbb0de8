/*
 * Tests the study records list of the signed-in student, whose first row is course 101, and the
 * screens that row opens: the course evaluation, and the lesson lists for not-attended and
 * attended lessons. records and lessons each wait for the expected row count before a test reads
 * any row. firstRowInState edits the lesson screen's own data by reflection and rebinds it, so a
 * row can be drawn in a lesson state the backend does not serve. Intents are peeked when the
 * screen is then followed, and taken off the queue when a later check needs it empty.
 */
package com.dravotec.world.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravotec.world.R;
import com.dravotec.world.view.courses.activity.ShowPlayerExActivity;
import com.dravotec.world.view.homepage.fragment.EvaluateFragment;
import com.dravotec.world.view.main.activity.TimeEvaluateActivity;
import com.dravotec.world.view.personage.activity.ExamsEvaluateActivity;
import com.dravotec.world.view.personage.activity.MyExamsActivity;
import com.dravotec.world.view.personage.activity.MyLookCourseActivity;
import com.dravotec.world.view.personage.model.LookCourseBean;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Study records (MyExamsActivity, opened from the personal tab with no extras), the course evaluation
 * and the lessons of a bought course they open. The seeded student bought 101 (live) and 102.
 */
public class StudyTest extends ShopTestBase {

    /**
     * Takes the list's id because the records screen and the lesson screen hold different lists.
     */
    private static List<View> shown(android.app.Activity screen, int list) {
        return rows((RecyclerView) screen.findViewById(list));
    }

    private static MyExamsActivity records() {
        signIn();
        MyExamsActivity records = start(MyExamsActivity.class);
        await(() -> shown(records, R.id.xrv_exams).size() == 2);
        return records;
    }

    /** The lessons of course 101 the records row opens with the given button. */
    private static MyLookCourseActivity lessons(int button, int count) {
        MyExamsActivity records = records();
        // Row 0 is course 101; tv_continueToLearn leads to its two not-attended lessons,
        // tv_learned to its one attended lesson.
        tap(shown(records, R.id.xrv_exams).get(0), button);
        MyLookCourseActivity lessons = (MyLookCourseActivity) follow(records);
        await(() -> shown(lessons, R.id.xrv_lookCourse).size() == count);
        return lessons;
    }

    /** The first lesson row, drawn again as if its lesson were in the given state. */
    private static View firstRowInState(MyLookCourseActivity lessons, String state) {
        // The private field is found by its name, so renaming it breaks this helper only when the
        // test runs.
        List<LookCourseBean> data = ReflectionHelpers.getField(lessons, "lookCourseBeen");
        data.get(0).setScheduleStates(state);
        ((RecyclerView) lessons.findViewById(R.id.xrv_lookCourse)).getAdapter().notifyDataSetChanged();
        // rows idles the looper first, so the rebound row is what gets read.
        return shown(lessons, R.id.xrv_lookCourse).get(0);
    }

    @Test
    public void recordsRowsAndCourseEvaluation() {
        MyExamsActivity records = records();
        View live = shown(records, R.id.xrv_exams).get(0);
        assertEquals("少儿英语直播课", text(live, R.id.tv_ex_name));
        tap(live, R.id.tv_ex_evaluate);
        // Peeked, not taken, so follow still finds this intent next.
        Intent next = shadowOf(records).peekNextStartedActivity();
        assertEquals("101", next.getStringExtra("courseId"));
        ExamsEvaluateActivity evaluate = (ExamsEvaluateActivity) follow(records);
        Fragment hosted = evaluate.getSupportFragmentManager().findFragmentById(R.id.fl_info_tab_container);
        assertTrue(hosted instanceof EvaluateFragment);
        assertTrue(hosted.isResumed());
        // The hosted fragment must be resumed and showing its ll_com block, not merely attached.
        assertEquals(View.VISIBLE, hosted.getView().findViewById(R.id.ll_com).getVisibility());
    }

    @Test
    public void notAttendedLessons_enterTheLiveOne() {
        MyLookCourseActivity lessons = lessons(R.id.tv_continueToLearn, 2);
        View now = shown(lessons, R.id.xrv_lookCourse).get(0);
        assertEquals("准备中", text(now, R.id.tbtn_fragment_homepage_class_item_enter));
        tap(now, R.id.tbtn_fragment_homepage_class_item_enter);
        await(() -> started(lessons) != null);
        // Taken from the queue, so the later started check sees only what the not-started tap
        // starts, which must be nothing.
        Intent player = shadowOf(lessons).getNextStartedActivity();
        assertEquals(ShowPlayerExActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("st3002", player.getStringExtra("Token"));
        assertEquals("3002", player.getStringExtra("scheduleId"));
        // the same row shown as not started: its button takes over no action
        View notStarted = firstRowInState(lessons, "1");
        assertEquals("暂未开始", text(notStarted, R.id.tbtn_fragment_homepage_class_item_enter));
        tap(notStarted, R.id.tbtn_fragment_homepage_class_item_enter);
        settle();
        assertEquals(null, started(lessons));

        // back from the classroom (3002 now attended): the first page again, not appended to the list
        ReflectionHelpers.callInstanceMethod(lessons, "onRestart");
        settle();
        assertEquals(1, shown(lessons, R.id.xrv_lookCourse).size());
        // a live lesson over with a replay (state 5)
        assertEquals("进入教室", text(firstRowInState(lessons, "5"), R.id.tbtn_fragment_homepage_class_item_enter));
    }

    @Test
    public void attendedLessons_handOffToTheLessonEvaluation() {
        MyLookCourseActivity lessons = lessons(R.id.tv_learned, 1);
        View done = shown(lessons, R.id.xrv_lookCourse).get(0);
        assertEquals("课时评价", text(done, R.id.tbtn_fragment_homepage_class_item_enter));
        tap(done, R.id.tbtn_fragment_homepage_class_item_enter);
        Intent evaluate = shadowOf(lessons).getNextStartedActivity();
        assertEquals(TimeEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluation screen gets scheduleId as a long, where the player got it as a string;
        // the default 0 makes a missing extra fail.
        assertEquals(3001L, evaluate.getLongExtra("scheduleId", 0));
        assertEquals("10001", evaluate.getStringExtra("userId"));
    }
}
