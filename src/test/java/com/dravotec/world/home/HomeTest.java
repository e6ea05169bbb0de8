/*
 * Drives the home tab of MainTabFragmentActivity under Robolectric on a 400x600 dp screen, against
 * the test backend from AppTestBase. Each test starts the tabs signed out with start or signed in
 * with signIn, and uses await until the asynchronous replies have filled the views. It then clicks
 * parts of the page and checks the Intent the activity started next, using the three private
 * helpers. The main looper is idled or advanced by hand, so that posted work such as banner ticks
 * and click handlers has run before each assertion.
 */
package com.dravotec.world.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.model.homepage.SubjectBean;
import com.dravotec.world.view.common.CommonWebViewActivity;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.activity.CourseRecommendActivity;
import com.dravotec.world.view.homepage.activity.CourseTypeActivity;
import com.dravotec.world.view.homepage.activity.LookCourseActivity;
import com.dravotec.world.view.homepage.activity.OpenClassIntroduceActivity;
import com.dravotec.world.view.homepage.search.activity.SearchGoodsActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The home tab: dashboard, update prompt and where its parts lead. */
@Config(qualifiers = "w400dp-h600dp")
public class HomeTest extends AppTestBase {

    /**
     * Looked up again on each call, so it reads the grid of whichever activity is passed in,
     * whether signed in or signed out.
     */
    private static GridView recommended(Activity main) {
        return main.findViewById(R.id.gv_home_fragment_recommend);
    }

    /**
     * Clicks the right-hand title button inside the given header include, then idles the main
     * looper so that any toast or activity start the click posted has happened before the caller
     * checks it.
     */
    private static void header(Activity main, int include) {
        main.findViewById(include).findViewById(R.id.rbtn_layout_home_hint_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops rather than peeks, so each call uses up one started Intent. If the click started
     * nothing, next is null and the test fails on a NullPointerException rather than on the
     * assertion.
     */
    private static Intent next(Activity main, Class<?> expected) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void dashboardShowsTodayLessonsSubjectsRecommendedAndRotatingBanners() {
        // The dashboard fills in asynchronously, so the test waits for the lesson count text ("2
        // lessons in total") before reading the lists.
        Activity main = signIn();
        TextView count = main.findViewById(R.id.tv_home_fragment_class_hour);
        await(() -> count.getText().toString().equals("共2节"));
        // The schedule list holds the same 2 lessons that the count reports.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_home_fragment_mySyllabus)).getAdapter().getItemCount());
        RecyclerView subjects = main.findViewById(R.id.rv_home_fragment_courseType);
        // shownRows counts rows actually laid out by Lists.row, not the adapter size, so 3 means
        // three subject rows are on screen.
        assertEquals(3, Lists.shownRows(subjects));
        assertEquals("英语", ((TextView) Lists.row(subjects, 0).findViewById(R.id.tv_home_course_type_list_item)).getText().toString());
        assertEquals(4, recommended(main).getAdapter().getCount());

        ViewPager banners = main.findViewById(R.id.vp_layout_advertisement);
        LinearLayout dots = main.findViewById(R.id.ll_vp_layout_advertisement);
        // Four banner pages, with one indicator dot per page.
        assertEquals(4, banners.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // One banner every 3 s, back to the first after the last, the red dot following.
        int[] expected = {1, 2, 3, 0, 1};
        // Starting on page 0, five 3-second ticks give 1, 2, 3, then wrap to 0, then 1. On each
        // tick the dot at the current page must have been created from the red round shape.
        for (int page : expected) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, banners.getCurrentItem());
            assertEquals(R.drawable.shape_round_bg_red, shadowOf(((ImageView) dots.getChildAt(page)).getDrawable()).getCreatedFromResId());
        }
        // swiped to the last banner: the next tick goes on to the first
        banners.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, banners.getCurrentItem());

        // The search bar's background fades in as the page scrolls over the banner.
        View bar = main.findViewById(R.id.rl_home_fragment_search_bg);
        View scroll = main.findViewById(R.id.sv_home_fragment);
        // Scrolling to 1 and then back to 0 makes sure a scroll change to 0 is really delivered,
        // because scrollTo to the current position fires no scroll callback.
        scroll.scrollTo(0, 1);
        scroll.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());
        scroll.scrollTo(0, 5);
        // At 5 px the alpha must be strictly between transparent and opaque. At 3000 px, well past
        // the banner, it must be fully opaque.
        int partly = ((ColorDrawable) bar.getBackground()).getAlpha();
        assertTrue(partly > 0 && partly < 255);
        scroll.scrollTo(0, 3000);
        assertEquals(255, ((ColorDrawable) bar.getBackground()).getAlpha());
    }

    @Test
    public void updatePromptForcedDownloadsTheFileToTheInstallerOptionalCanBeDeclined() {
        // Update mode 1 is the forced prompt: the dialog cannot be cancelled, and its negative
        // button starts the download.
        backend.setUpdate(1);
        MainTabFragmentActivity main = start(MainTabFragmentActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The download finishes off the click, so the test waits until the install Intent has been
        // started.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install Intent carries the APK MIME type, and the downloaded file must exist and be
        // non-empty in the app's external Downloads directory.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "world-latest.apk");
        assertTrue(apk.length() > 0);

        // Without the reset, getLatestAlertDialog would still return the first dialog, and the
        // await below would pass at once.
        ShadowAlertDialog.reset();
        backend.setUpdate(2);
        MainTabFragmentActivity again = start(MainTabFragmentActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        // The optional prompt (mode 2) offers "update now" on the positive button. Its negative
        // button closes the dialog and starts nothing.
        assertEquals("立即更新", optional.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(optional.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void homeOpensSearchCategoriesTimetableRecommendationsCoursesAndBanners() {
        MainTabFragmentActivity main = start(MainTabFragmentActivity.class);
        // Signed out here; the recommendation grid reaching 4 items shows that the home data has
        // arrived.
        await(() -> recommended(main).getAdapter().getCount() == 4);

        main.findViewById(R.id.tbtn_home_fragment_search).performClick();
        next(main, SearchGoodsActivity.class);

        // The first header opens all subjects: "all" is 2 and the full list of 3 is passed. A
        // single subject row gives "all" as 1 with just that SubjectBean, and row 1 is
        // mathematics.
        header(main, R.id.inc_home_fragment_1);
        Intent all = next(main, CourseTypeActivity.class);
        assertEquals(2, all.getIntExtra("all", 0));
        assertEquals(3, all.getExtras().getParcelableArrayList("subjectBeanList").size());
        // Lists.row lays out the list first, so the row's view exists to be clicked.
        Lists.row(main.findViewById(R.id.rv_home_fragment_courseType), 1).performClick();
        Intent one = next(main, CourseTypeActivity.class);
        assertEquals(1, one.getIntExtra("all", 0));
        assertEquals("数学", ((SubjectBean) one.getExtras().getParcelable("subjectBean")).getSubjectName());

        // While signed out, the second header shows the "please log in first" toast and opens
        // login. Signed in, at the end of this test, it opens LookCourseActivity.
        header(main, R.id.inc_home_fragment_2);
        assertEquals("请先登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        next(main, LoginActivity.class);
        header(main, R.id.inc_home_fragment_3);
        next(main, CourseRecommendActivity.class);

        GridView grid = recommended(main);
        // Position 2 holds course 103 with teach style "03" and opens the open-class introduction.
        // Position 0 holds course 101 and opens the course page with type 1.
        grid.performItemClick(null, 2, 2);
        Intent open = next(main, OpenClassIntroduceActivity.class);
        assertEquals("103", open.getStringExtra("courseId"));
        assertEquals("03", open.getStringExtra("teachStyle"));
        grid.performItemClick(null, 0, 0);
        Intent course = next(main, CourseInfoTabShareActivity.class);
        assertEquals("101", course.getStringExtra("courseId"));
        assertEquals(1, course.getIntExtra("type", 0));

        // Banners by bannerType: 1 the browser, 3 the course of courseInfo, 4 the in-app web page.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // The banner page views are read by reflection and clicked directly, since the pager does
        // not give them out.
        List<ImageView> pages = ReflectionHelpers.getField(home, "listImageView");
        ViewPager banners = main.findViewById(R.id.vp_layout_advertisement);
        // Page 0 is a bannerType 1 banner, so it opens an ACTION_VIEW Intent with the banner's
        // address.
        pages.get(0).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.campus-courses.example:8443/open/news.html", browser.getDataString());
        // Makes page 2 current and idles the looper before clicking that page's view.
        banners.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pages.get(2).performClick();
        assertEquals("101", next(main, CourseInfoTabShareActivity.class).getStringExtra("courseId"));
        pages.get(3).performClick();
        Intent web = next(main, CommonWebViewActivity.class);
        assertEquals("https://www.edu-host.example:8443/open/activity.html", web.getStringExtra("url"));

        // A fresh signed-in activity, with its own wait for the grid, so that the second header
        // takes the signed-in branch.
        Activity signedIn = signIn();
        await(() -> recommended(signedIn).getAdapter().getCount() == 4);
        header(signedIn, R.id.inc_home_fragment_2);
        next(signedIn, LookCourseActivity.class);
    }
}
