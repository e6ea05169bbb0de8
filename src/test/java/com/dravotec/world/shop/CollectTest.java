/*
 * Tests the collections list as the personal tab opens it: collecting a course from its page,
 * showing it, opening it and removing it. Each check that a change was stored opens a new
 * CollectActivity, because the list reloads from the server when it starts. Both a single course
 * and a combo course are collected, to check the style label each row shows.
 */
package com.dravotec.world.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.personage.activity.CollectActivity;

import org.junit.Test;

import java.util.List;

/** My collections (CollectActivity) as the personal tab opens it, with no extras. */
public class CollectTest extends ShopTestBase {

    private static List<View> shown(CollectActivity collect) {
        return rows((RecyclerView) collect.findViewById(R.id.xrv_collect));
    }

    @Test
    public void listOpenAndDelete() {
        signIn();
        // Tapping the course page's header icon collects the course.
        assertEquals("收藏成功", toastOnClick(openCourse("106", "01"), R.id.iv_header));
        CollectActivity collect = start(CollectActivity.class);
        await(() -> shown(collect).size() == 1);
        View row = shown(collect).get(0);
        assertEquals("英语口语直播课", text(row, R.id.tv_course_name));
        assertEquals("直播", text(row, R.id.tv_teachStyle));
        // A row tap starts the course page, carrying the course id and teach style as extras.
        tap(row, R.id.rl_course);
        Intent open = shadowOf(collect).getNextStartedActivity();
        assertEquals(CourseInfoTabShareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("106", open.getStringExtra("courseId"));
        assertEquals("01", open.getStringExtra("teachStyle"));

        // Removal goes straight through, with no confirmation dialog.
        tap(row, R.id.tv_delete);
        await(() -> shown(collect).isEmpty());
        // gone on the server too
        CollectActivity again = start(CollectActivity.class);
        await(() -> again.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
        // A freshly opened course page sets its header icon's tag to "1" once the collection is
        // removed.
        assertEquals("1", openCourse("106", "01").findViewById(R.id.iv_header).getTag());
        // a combo course's row names its style too
        assertEquals("收藏成功", toastOnClick(openCourse("105", "05"), R.id.iv_header));
        CollectActivity combo = start(CollectActivity.class);
        await(() -> shown(combo).size() == 1);
        assertEquals("套餐课", text(shown(combo).get(0), R.id.tv_teachStyle));
    }
}
