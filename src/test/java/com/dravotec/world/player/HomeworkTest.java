package com.dravotec.world.player;

import static com.dravotec.world.player.CollectionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.courses.activity.CoureseHomeWorkActivity;
import com.dravotec.world.view.courses.activity.CoursesHomeworkListActicity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** J8: the personal tab's homework: to-do and history tabs, paging, the homework page. */
public class HomeworkTest extends AppTestBase {

    @Test
    public void todoListPagesToItsEndAndARowOpensTheHomeworkPage() throws Exception {
        Activity main = signIn();
        click(main, R.id.person_tab_ll);
        click(main, R.id.task);
        CoursesHomeworkListActicity homework = (CoursesHomeworkListActicity) follow(main);
        XRecyclerView todo = homework.findViewById(R.id.xrv_courses_homework_fragment);
        await(() -> row(todo, "Hello") != null);
        assertTrue(CollectionTest.hasText(row(todo, "Hello"), "课后作业"));

        // Scrolled to the end: page 2 is empty, so loading more stops.
        todo.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> ReflectionHelpers.<Boolean>getField(todo, "isNoMore"));

        row(todo, "Hello").performClick();
        CoureseHomeWorkActivity page = (CoureseHomeWorkActivity) follow(homework);
        assertEquals("开始答题", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = ReflectionHelpers.getField(page, "url");
        String form = ReflectionHelpers.getField(page, "postDate");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        String html = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("Hello 课后作业"));

        click(homework, R.id.rb_underline_select_radioButton_right);
        await(() -> homework.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
    }
}
