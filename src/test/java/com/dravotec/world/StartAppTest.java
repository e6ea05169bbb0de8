/*
 * Drives the app's launch screens under Robolectric and checks where each one leads. The splash
 * screen counts down by the second and then opens login, but opens nothing if it is left during
 * the countdown. The router sends the first four launches to the guide and the fifth to the main
 * tabs. On its last page the guide lights the matching dot and shows a button that opens the main
 * tabs. The first two tests print the screen reached.
 */
package com.dravotec.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.view.login.LaunchActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.login.MainActivity;
import com.dravotec.world.view.login.WelcomeActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The two launchers; the README's start command runs this class and prints where each leads. */
public class StartAppTest extends AppTestBase {

    @Test
    public void splashCountsDownThenOpensLogin() {
        LaunchActivity launch = start(LaunchActivity.class);
        TextView label = launch.findViewById(R.id.activity_launch_tv1);
        // One idle second after setup moves the label to 59s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", label.getText().toString());
        // The loop idles 59 more seconds, one at a time, so 60 seconds in total bring the label to
        // 0s.
        for (int second = 59; second > 0; second--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("0s", label.getText().toString());
        Activity next = follow(launch);
        assertEquals(LoginActivity.class, next.getClass());
        System.out.println("LaunchActivity reaches " + next.getClass().getSimpleName() + " after the countdown");

        // Back during the countdown: no login screen comes later
        ActivityController<LaunchActivity> left = Robolectric.buildActivity(LaunchActivity.class).setup();
        // This screen is backed out of and destroyed at once. A full 60 seconds then pass with
        // nothing started, which shows the countdown stopped with the screen.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // Tapping the countdown label skips the wait and goes straight to login.
        LaunchActivity skipped = start(LaunchActivity.class);
        click(skipped, R.id.activity_launch_tv1);
        assertEquals(LoginActivity.class, follow(skipped).getClass());
    }

    @Test
    public void routerShowsGuideFourTimesThenMainTabs() {
        // Each MainActivity start within this test counts as a launch: launches 1 to 4 reach the
        // guide.
        for (int launch = 1; launch <= 4; launch++) {
            assertEquals(WelcomeActivity.class, follow(start(MainActivity.class)).getClass());
        }
        Activity fifth = follow(start(MainActivity.class));
        assertEquals(MainTabFragmentActivity.class, fifth.getClass());
        System.out.println("MainActivity reaches WelcomeActivity on launches 1-4, then " + fifth.getClass().getSimpleName());
    }

    @Test
    public void guidePagesMoveTheDotsAndNextOpensMainTabs() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.in_viewpager);
        LinearLayout dots = welcome.findViewById(R.id.llayout_dots);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Jumping to the last page and idling lets the page-change callback recolour the dots
        // before they are read.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The current page's dot is drawn from the orange shape and the others from the white one,
        // checked by the resource each drawable was made from.
        assertEquals(R.drawable.shape_round_bg_orange, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.shape_round_bg_white, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        View next = welcome.findViewById(R.id.bt_next);
        // The next button shows on the last page.
        assertEquals(View.VISIBLE, next.getVisibility());
        click(welcome, R.id.bt_next);
        assertEquals(MainTabFragmentActivity.class, follow(welcome).getClass());
    }
}
