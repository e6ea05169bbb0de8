/*
 * Drives the course page through Robolectric for each teach style code. It checks which bottom
 * bars and tabs the page shows, how its tab row swaps fragments, and how the heart icon's
 * favourite flow behaves signed in and signed out. Each test signs in (or deliberately does not),
 * opens pages through the shared base helpers, and then asserts on view visibility, view tags,
 * toasts and started activities. The two local helpers read a view's visibility by id and find a
 * fragment of a given class among those the page's support fragment manager holds.
 */
package com.dravotec.world.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.fragment.AppointmentContentFragment;
import com.dravotec.world.view.homepage.fragment.DemandFragment;
import com.dravotec.world.view.homepage.fragment.EvaluateFragment;
import com.dravotec.world.view.homepage.fragment.IntroduceFragment;
import com.dravotec.world.view.login.LoginActivity;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

/** The course page (CourseInfoTabShareActivity) as the home grid opens it, and its favourite heart. */
public class CourseDetailTest extends AppTestBase {

    /**
     * Returns the raw visibility constant of the view with that id. It throws a
     * NullPointerException when the page has no such view, because findViewById then returns null.
     */
    private static int shown(CourseInfoTabShareActivity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void eachTeachStyleShowsItsBarsAndTabs() {
        signIn();
        // 01 bought: price bar, demand tab, the intro web page as the first tab
        CourseInfoTabShareActivity live = openCourse("101", "01");
        assertEquals("¥199.00", ((TextView) live.findViewById(R.id.tv_course_info_price_top)).getText().toString());
        assertEquals(View.VISIBLE, shown(live, R.id.ll_course_info_tab_share_activity_bottom));
        assertEquals(View.VISIBLE, shown(live, R.id.ll_demand));
        // The heart keeps its state as a string tag. The favourite test below expects "2" once a
        // course is collected, so "1" here marks a course not yet collected.
        assertEquals("1", live.findViewById(R.id.iv_header).getTag());
        // Introduce is the first tab, so its fragment must already be visible right after the page
        // opens, before any tab is tapped.
        assertTrue(fragment(live, IntroduceFragment.class).isVisible());
        // 02 bought: never a demand tab
        CourseInfoTabShareActivity video = openCourse("102", "02");
        assertEquals(View.GONE, shown(video, R.id.ll_demand));
        assertEquals(View.VISIBLE, shown(video, R.id.ll_course_info_tab_share_activity_bottom));
        // 03 not signed up: buy bar
        assertEquals(View.VISIBLE, shown(openCourse("103", "03"), R.id.ll_course_info_tab_share_activity_bottom));
        // 04 not signed up: no buy bar; the sign-up bar only points to the centre
        CourseInfoTabShareActivity trial = openCourse("104", "04");
        assertEquals(View.GONE, shown(trial, R.id.ll_course_info_tab_share_activity_bottom));
        assertEquals(View.VISIBLE, shown(trial, R.id.rl_open_class_introduce_activity_bottom));
        // This tap shows a toast instead of starting anything, and only the toast's leading text
        // is compared.
        click(trial, R.id.rl_open_class_introduce_activity_bottom);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("如需预约试听课"));
        // 05: the combo bar and its pop-up with the course's combos
        CourseInfoTabShareActivity combo = openCourse("105", "05");
        assertEquals(View.GONE, shown(combo, R.id.ll_course_info_tab_share_activity_bottom));
        assertEquals(View.VISIBLE, shown(combo, R.id.ll_demand));
        // For style 05 the bottom button carries the combo-select string from resources instead of
        // a buy label.
        assertEquals(combo.getString(R.string.combo_select), ((TextView) combo.findViewById(R.id.tv_ok_button)).getText().toString());
        click(combo, R.id.rl_open_class_introduce_activity_bottom);
        // The pop-up is not among the page's views, so it is taken from the application shadow as
        // the latest pop-up window shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Course 105 must come back with two combos, one list row each.
        assertEquals(2, ((ListView) pop.getContentView().findViewById(R.id.lv_combo)).getAdapter().getCount());
    }

    /**
     * Returns the first added fragment that is an instance of the given class, or null when none
     * matches. A tab that was never opened therefore yields null.
     */
    static <T extends Fragment> T fragment(CourseInfoTabShareActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchFragmentsAndATapWithoutDetailDoesNotCrash() {
        signIn();
        CourseInfoTabShareActivity page = openCourse("101", "01");
        // Opening each tab once creates all four fragments, so every hidden check below can find
        // its fragment. Tapping ll_demand last leaves the demand fragment shown.
        click(page, R.id.ll_content);
        click(page, R.id.ll_evaluate);
        click(page, R.id.ll_demand);
        assertTrue(fragment(page, DemandFragment.class).isVisible());
        assertTrue(fragment(page, AppointmentContentFragment.class).isHidden());
        assertTrue(fragment(page, EvaluateFragment.class).isHidden());
        assertTrue(fragment(page, IntroduceFragment.class).isHidden());
        // Returning to the content tab must show the appointment fragment again and hide the
        // demand fragment.
        click(page, R.id.ll_content);
        assertTrue(fragment(page, AppointmentContentFragment.class).isVisible());

        // a course the server does not know: the page stays empty, and a tab tap must not crash it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInfoTabShareActivity.class);
        intent.putExtra("courseId", "999");
        intent.putExtra("teachStyle", "01");
        CourseInfoTabShareActivity missing = start(CourseInfoTabShareActivity.class, intent);
        // The test waits for the not-found toast before tapping, so the tap lands after the failed
        // load.
        await(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(missing, R.id.ll_evaluate);
        // With no detail loaded, the reviews tap adds no EvaluateFragment at all.
        assertEquals(null, fragment(missing, EvaluateFragment.class));
    }

    @Test
    public void favouriteOnceThenAlreadyCollectedAndSignedOutGoesToLogin() {
        // No signIn has run yet, so this page is opened signed out.
        CourseInfoTabShareActivity out = openCourse("101", "01");
        click(out, R.id.iv_header);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the recorded intent, so the heart tap itself must have
        // started the login page.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        signIn();
        CourseInfoTabShareActivity page = openCourse("101", "01");
        click(page, R.id.iv_header);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The heart's new image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.heart2, shadowOf(((android.widget.ImageView) page.findViewById(R.id.iv_header)).getDrawable()).getCreatedFromResId());
        click(page, R.id.iv_header);
        // A second tap on the same page gives the duplicate toast instead of another success.
        assertEquals("已收藏,不能重复收藏", ShadowToast.getTextOfLatestToast());
        // the server keeps it: the page opened again starts collected
        assertEquals("2", openCourse("101", "01").findViewById(R.id.iv_header).getTag());
    }
}
