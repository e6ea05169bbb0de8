/*
 * Checks the discovery screens reached from home: the recommended list, the list filtered by
 * subject and style, and search. Each test waits until the course names shown through the Lists
 * helper equal what the seeded catalogue gives, then asks for another page and checks that no rows
 * are added. Filters are picked by index in the spinner popups, read from the activity by
 * reflection. Like the course area tests, a quick double pick followed by settle checks that a
 * late page for the dropped choice is not shown.
 */
package com.dravotec.world.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.JsonUtils;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.activity.CourseRecommendActivity;
import com.dravotec.world.view.homepage.activity.OpenClassIntroduceActivity;
import com.dravotec.world.view.homepage.search.activity.SearchGoodsActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Course discovery from home: recommendations, courses by subject and style, search. */
@Config(qualifiers = "w400dp-h3000dp")
public class CourseDiscoveryTest extends AppTestBase {

    /**
     * The full catalogue in the order the unfiltered lists show it.
     */
    private static final java.util.List<String> ALL = Arrays.asList("少儿英语直播课", "趣味数学点播课", "亲子美术公开课",
            "英语体验课", "数学思维套餐课", "英语口语直播课");

    @Test
    public void recommendedListShowsEachPageAsItArrivesStopsAtTheEndAndOpensACourse() {
        CourseRecommendActivity rec = start(CourseRecommendActivity.class);
        XRecyclerView list = rec.findViewById(R.id.recyclerview);
        // The recommended list holds four courses of the catalogue, all in its first page.
        await(() -> Lists.names(list).size() == 4);
        assertEquals(Arrays.asList("少儿英语直播课", "趣味数学点播课", "亲子美术公开课", "数学思维套餐课"), Lists.names(list));
        assertEquals(View.GONE, rec.findViewById(R.id.rl_no_data_view).getVisibility());
        Lists.loadMore(list);
        // Loading more must end in the no-more state and add nothing.
        await(() -> Lists.noMore(list));
        assertEquals(4, Lists.names(list).size());
        Lists.row(list, 2).performClick();
        Intent open = shadowOf(rec).getNextStartedActivity();
        assertEquals(OpenClassIntroduceActivity.class.getName(), open.getComponent().getClassName());
        // Row 2 is 亲子美术公开课; its id goes to the intro screen as the courseId string extra.
        assertEquals("103", open.getStringExtra("courseId"));
    }

    @Test
    public void courseTypeFiltersBySubjectAndStyleFromHomesAllAndSubjectCard() {
        MainTabFragmentActivity main = start(MainTabFragmentActivity.class);
        // The home page is loaded once its recommendation grid has items; then the right button of
        // its first section opens the list of all courses.
        await(() -> ((android.widget.GridView) main.findViewById(R.id.gv_home_fragment_recommend)).getAdapter().getCount() > 0);
        main.findViewById(R.id.inc_home_fragment_1).findViewById(R.id.rbtn_layout_home_hint_title_right).performClick();
        Activity type = follow(main);
        XRecyclerView list = type.findViewById(R.id.recyclerview);
        await(() -> Lists.names(list).equals(ALL));
        Lists.loadMore(list);
        await(() -> Lists.noMore(list));
        assertEquals(ALL, Lists.names(list));

        type.findViewById(R.id.tv_value).performClick();
        // Index 1 of the subject popup is 英语, per the comment on this line.
        Lists.pick(ReflectionHelpers.<PopupWindow>getField(type, "mSpinerPopWindow"), 1); // 英语
        await(() -> Lists.names(list).equals(Arrays.asList("少儿英语直播课", "英语体验课", "英语口语直播课")));
        type.findViewById(R.id.tv_value2).performClick();
        Lists.pick(ReflectionHelpers.<PopupWindow>getField(type, "mSpinerPopWindow2"), 1); // 直播
        await(() -> Lists.names(list).equals(Arrays.asList("少儿英语直播课", "英语口语直播课")));
        assertEquals(View.GONE, type.findViewById(R.id.rl_no_data_view).getVisibility());
        type.findViewById(R.id.tv_value2).performClick();
        // 英语 with 公开课 matches no course, so the list empties and the no-data view shows.
        Lists.pick(ReflectionHelpers.<PopupWindow>getField(type, "mSpinerPopWindow2"), 3); // 公开课: none in English
        await(() -> type.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
        assertTrue(Lists.names(list).isEmpty());
        // 直播 and at once 公开课: the 直播 page that comes back late is not shown
        type.findViewById(R.id.tv_value2).performClick();
        // Two picks back to back, 1 then 3, before the first reply comes.
        Lists.pickTwice(ReflectionHelpers.<PopupWindow>getField(type, "mSpinerPopWindow2"), 1, 3);
        settle();
        assertTrue(Lists.names(list).isEmpty());

        // Tapping a subject card on home opens the same list fixed to that subject, with its name
        // as title.
        Lists.row(main.findViewById(R.id.rv_home_fragment_courseType), 1).performClick(); // 数学
        Activity math = follow(main);
        assertEquals("数学", ((TextView) math.findViewById(R.id.tv_title)).getText().toString());
        XRecyclerView mathList = math.findViewById(R.id.recyclerview);
        await(() -> Lists.names(mathList).equals(Arrays.asList("趣味数学点播课", "数学思维套餐课")));
    }

    @Test
    public void searchShowsHotWordsSearchesThemAndTypedWordsAndStopsOnAnEmptyPage() {
        SearchGoodsActivity search = start(SearchGoodsActivity.class);
        XRecyclerView results = search.findViewById(R.id.recyclerview);
        await(() -> search.findViewById(R.id.ll_search_goods_index_top).getVisibility() == View.VISIBLE);
        android.support.v7.widget.RecyclerView hot = search.findViewById(R.id.rv_search_goods_index);
        // Four hot words are shown once the index panel is visible.
        assertEquals(4, Lists.shownRows(hot));
        // a reply without its RSP_HEAD is refused like any other, not a crash
        assertNull(JsonUtils.preParse(search, "{\"RSP_BODY\":{}}"));
        // Before any search the results show the whole catalogue.
        await(() -> Lists.names(results).equals(ALL));

        Lists.row(hot, 1).performClick(); // 数学
        await(() -> Lists.names(results).equals(Arrays.asList("趣味数学点播课", "数学思维套餐课")));

        // Spaces around the typed word must not change the result: it matches the same three
        // courses as 英语.
        type(search, R.id.et_bar_center_view, " 英语 ");
        click(search, R.id.bar_right_view);
        await(() -> Lists.names(results).equals(Arrays.asList("少儿英语直播课", "英语体验课", "英语口语直播课")));
        Lists.loadMore(results);
        await(() -> Lists.noMore(results));
        assertEquals(3, Lists.names(results).size());

        type(search, R.id.et_bar_center_view, "钢琴");
        click(search, R.id.bar_right_view);
        // A word with no match ends on no-more with an empty list.
        await(() -> Lists.noMore(results));
        assertTrue(Lists.names(results).isEmpty());

        type(search, R.id.et_bar_center_view, "公开课");
        click(search, R.id.bar_right_view);
        // Search also matches the style word in the course name.
        await(() -> Lists.names(results).equals(Arrays.asList("亲子美术公开课")));
        Lists.row(results, 0).performClick();
        assertEquals(OpenClassIntroduceActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
