package com.dravotec.world.profile;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.personage.activity.SetUpActivity;

import org.robolectric.shadows.ShadowToast;

/** Ways in to the settings and message screens, as a signed-in user reaches them. */
abstract class ProfileTestBase extends AppTestBase {

    /** Signs the seeded student in and opens the personal tab. */
    static MainTabFragmentActivity personalTab() {
        MainTabFragmentActivity main = (MainTabFragmentActivity) signIn();
        click(main, R.id.person_tab_ll);
        return main;
    }

    /** Taps 设置 on the personal tab of {@code main}. */
    static SetUpActivity openSettings(MainTabFragmentActivity main) {
        tabView(main, "PersonageFragment", R.id.set_up).performClick();
        return (SetUpActivity) follow(main);
    }

    /** A view of the named tab's fragment (ids such as curriculum occur in two tabs). */
    static View tabView(MainTabFragmentActivity main, String fragment, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragment)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(fragment + " is not shown");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the action and returns the toast it leads to, now or after a reply. */
    static String toastOf(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }
}
