/*
 * Checks the course tab of the main screen and the course cards that course lists draw. The tab
 * lists only the signed-in student's courses, narrows them through two spinner popups read by
 * reflection, and shows a button that leads to search when nothing matches. The card test compares
 * a recommended card, which shows price and buyers, with the cards of bought courses, which show
 * progress and, for an on-demand course, a collection button.
 */
package com.dravotec.world.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.demand.activity.CollectionActivity;
import com.dravotec.world.view.homepage.activity.CourseRecommendActivity;
import com.dravotec.world.view.homepage.search.activity.SearchGoodsActivity;
import com.dravotec.world.view.main.fragment.CourseFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The course list tab and the course cards every course list draws. */
@Config(qualifiers = "w400dp-h3000dp")
public class CourseTabTest extends AppTestBase {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the course tab and returns the CourseFragment among the attached fragments; no such
     * fragment fails the test.
     */
    private static Fragment courseTab(Activity main) {
        click(main, R.id.class_tab_ll);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragment) {
                return f;
            }
        }
        throw new AssertionError("the course tab did not open");
    }

    @Test
    public void courseTabListsOwnCoursesFiltersThemAndOffersSearchWhenNoneMatch() {
        Activity main = signIn();
        Fragment tab = courseTab(main);
        XRecyclerView list = main.findViewById(R.id.xrv_course_fragment);
        // The signed-in student owns two courses; loading more adds none.
        await(() -> Lists.names(list).equals(Arrays.asList("少儿英语直播课", "趣味数学点播课")));
        Lists.loadMore(list);
        await(() -> Lists.noMore(list));
        assertEquals(2, Lists.names(list).size());

        // The style popup field is set only after the tab has loaded, so the test waits before
        // using it.
        await(() -> ReflectionHelpers.getField(tab, "mSpinerPopWindow2") != null);
        main.findViewById(R.id.tv_value2).performClick();
        // Index 2 of the style popup is 点播.
        Lists.pick(ReflectionHelpers.<PopupWindow>getField(tab, "mSpinerPopWindow2"), 2); // 点播
        await(() -> Lists.names(list).equals(Arrays.asList("趣味数学点播课")));
        View buy = main.findViewById(R.id.tbtn_layout_no_course_data_view_buy);
        // The buy button belongs to the no-course view and is not shown while courses match.
        assertFalse(buy.isShown());

        main.findViewById(R.id.tv_value).performClick();
        // No on-demand English course is owned, so the list empties and the buy button shows.
        Lists.pick(ReflectionHelpers.<PopupWindow>getField(tab, "mSpinerPopWindow"), 0); // 英语: no on-demand English course bought
        await(buy::isShown);
        assertTrue(Lists.names(list).isEmpty());
        // 直播 and at once 点播 again: the 直播 page that comes back late is not shown
        main.findViewById(R.id.tv_value2).performClick();
        // Picks 直播 then 点播 at once; after settle the list must still be empty.
        Lists.pickTwice(ReflectionHelpers.<PopupWindow>getField(tab, "mSpinerPopWindow2"), 1, 2);
        settle();
        assertTrue(Lists.names(list).isEmpty());
        buy.performClick();
        assertEquals(SearchGoodsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardsShowPriceLessonsBuyersProgressAndTheCollectionButton() {
        CourseRecommendActivity rec = start(CourseRecommendActivity.class);
        XRecyclerView recList = rec.findViewById(R.id.recyclerview);
        await(() -> Lists.names(recList).size() == 4);
        View live = Lists.row(recList, 0);
        // A recommended card shows the price, the lesson count, buyers so far and the buyer limit,
        // with no progress line.
        assertEquals("¥199.00", text(live, R.id.tv_course_reyclerview_item_discount));
        assertEquals("3", text(live, R.id.tv_course_num));
        assertEquals("1", text(live, R.id.tv_course_buyCount));
        assertEquals("30", text(live, R.id.tv_course_buyLimit));
        assertEquals(View.GONE, live.findViewById(R.id.tv_c_schedule).getVisibility());

        Activity main = signIn();
        courseTab(main);
        XRecyclerView list = main.findViewById(R.id.xrv_course_fragment);
        await(() -> Lists.names(list).size() == 2);
        View bought = Lists.row(list, 0);
        // A bought course shows its progress instead of the price block.
        assertEquals("已学习33%", text(bought, R.id.tv_c_schedule));
        assertEquals(View.GONE, bought.findViewById(R.id.ll_course_reyclerview_item_showPrice).getVisibility());
        // The first bought course hides the collection button that the on-demand one shows.
        assertEquals(View.GONE, bought.findViewById(R.id.in_course).getVisibility());
        View onDemand = Lists.row(list, 1);
        assertEquals(View.VISIBLE, onDemand.findViewById(R.id.in_course).getVisibility());
        onDemand.findViewById(R.id.in_course).performClick();
        // The collection button starts the collection screen with the course id and name as
        // extras.
        Intent collection = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("102", collection.getStringExtra("courseId"));
        assertEquals("趣味数学点播课", collection.getStringExtra("courseName"));
    }
}
