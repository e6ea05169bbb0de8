/*
 * Follows the personal tab's homework list. It waits for the first page, triggers load-more by
 * reporting an idle scroll to the XRecyclerView, opens a row's homework page and posts that page's
 * form itself to check the HTML. It then adds ten cloned jobs to the backend's store by reflection
 * and restarts the list, so page 1 reloads with ten rows and loading more brings the eleventh. The
 * list is paused and stopped before the homework page is followed, so that restart().resume() runs
 * the reload path; finally the history tab shows its no-data view.
 */
package com.dravotec.world.player;

import static com.dravotec.world.player.CollectionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.courses.activity.CoureseHomeWorkActivity;
import com.dravotec.world.view.courses.activity.CoursesHomeworkListActicity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J8: the personal tab's homework: to-do and history tabs, paging (again after the homework page), the homework page. */
public class HomeworkTest extends AppTestBase {

    @Test
    public void todoListPagesToItsEndAndARowOpensTheHomeworkPage() throws Exception {
        Activity main = signIn();
        click(main, R.id.person_tab_ll);
        click(main, R.id.task);
        // Built from the recorded intent so the test holds a controller and can pause, stop and
        // restart the list later.
        ActivityController<CoursesHomeworkListActicity> controller = Robolectric.buildActivity(CoursesHomeworkListActicity.class, shadowOf(main).getNextStartedActivity()).setup();
        CoursesHomeworkListActicity homework = controller.get();
        XRecyclerView todo = homework.findViewById(R.id.xrv_courses_homework_fragment);
        await(() -> row(todo, "Hello") != null);
        assertTrue(CollectionTest.hasText(row(todo, "Hello"), "课后作业"));

        // Scrolled to the end: page 2 is empty, so loading more stops.
        todo.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> ReflectionHelpers.<Boolean>getField(todo, "isNoMore"));

        row(todo, "Hello").performClick();
        // Pausing and stopping the list mirrors it going behind the homework page, so the later
        // restart().resume() goes through the lifecycle that reloads page 1.
        controller.pause().stop();
        CoureseHomeWorkActivity page = (CoureseHomeWorkActivity) follow(homework);
        assertEquals("开始答题", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = ReflectionHelpers.getField(page, "url");
        String form = ReflectionHelpers.getField(page, "postDate");
        // The page's url and postDate fields are posted as the request body, the request its web
        // view would make, to check that the returned HTML names the homework.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        String html = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("Hello 课后作业"));

        // Ten more homework meanwhile. Back on the list, page 1 reloads and loading more reaches page 2.
        List<JSONObject> jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(backend, "store"), "jobs");
        for (int i = 1; i <= 10; i++) {
            JSONObject job = (JSONObject) jobs.get(0).clone();
            job.put("jobId", 7001 + i);
            jobs.add(job);
        }
        controller.restart().resume();
        // The first fragment's list field is kept by reference, so the awaits see rows as they are
        // appended.
        List<?> rows = ReflectionHelpers.getField(homework.getSupportFragmentManager().getFragments().get(0), "list");
        await(() -> rows.size() == 10);
        // The list is scrolled to row 10 and laid out so its end is on screen before the idle
        // scroll asks for page 2.
        todo.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        todo.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> rows.size() == 11);

        // The right-hand radio button switches to the history tab, which has no data here, so its
        // no-data view shows.
        click(homework, R.id.rb_underline_select_radioButton_right);
        await(() -> homework.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
    }
}
