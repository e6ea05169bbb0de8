/*
 * Tests MainTabFragmentActivity's tab shell. It checks which tab fragment shows for signed-out and
 * signed-in users, the double-Back exit, and the session check the home tab makes with the
 * backend. It also covers logging out, the avatar broadcast from SetUpActivity, and how the banner
 * handler and avatar receiver are cleaned up when the activity is destroyed. The exit test traps
 * System.exit with a temporary security manager, and restores that manager and the static isExit
 * flag in finally, since both outlive the test. Tests that must drive the lifecycle past setup use
 * ActivityController directly.
 */
package com.dravotec.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.curriculum.activity.CurriculumActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.main.fragment.CourseFragment;
import com.dravotec.world.view.main.fragment.HomeFragment;
import com.dravotec.world.view.main.fragment.MessageFragment;
import com.dravotec.world.view.main.fragment.PersonageFragment;
import com.dravotec.world.view.personage.activity.SetUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import backend.Backend;

/** The main tab shell and what its home and personal tabs do with the session. */
public class MainTabTest extends AppTestBase {

    /** The one tab fragment that is added and showing. */
    private static Class<?> shownTab(FragmentActivity tabs) {
        // Fails if more than one fragment in the container is visible, and returns null if none
        // is.
        Class<?> shown = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main_tab_fragment_activity_container && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void signedOutUserGetsHomeAndEveryOtherTabSendsToLogin() {
        // Signed out, the tabs open on home. Each other tab is tried on a fresh activity, because
        // the click finishes this one and starts LoginActivity after the "please log in first"
        // toast.
        assertEquals(HomeFragment.class, shownTab(start(MainTabFragmentActivity.class)));
        for (int tab : new int[]{R.id.class_tab_ll, R.id.msg_tab_ll, R.id.person_tab_ll, R.id.curriculum_tab_ll}) {
            MainTabFragmentActivity tabs = start(MainTabFragmentActivity.class);
            assertEquals("请先登录", toastOnClick(tabs, tab));
            assertTrue(tabs.isFinishing());
            assertEquals(LoginActivity.class, follow(tabs).getClass());
        }
    }

    @Test
    public void signedInUserOpensEachTab() {
        MainTabFragmentActivity tabs = (MainTabFragmentActivity) signIn();
        // The schedule and curriculum tab labels are checked before any tab is clicked.
        assertEquals("课表", ((TextView) tabs.findViewById(R.id.type_name_c)).getText().toString());
        assertEquals("课程", ((TextView) tabs.findViewById(R.id.type_curriculum)).getText().toString());
        click(tabs, R.id.class_tab_ll);
        assertEquals(CourseFragment.class, shownTab(tabs));
        // The course fragment's own title matches the schedule tab label.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragment) {
                assertEquals("课表", ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString());
            }
        }
        click(tabs, R.id.msg_tab_ll);
        assertEquals(MessageFragment.class, shownTab(tabs));
        click(tabs, R.id.person_tab_ll);
        assertEquals(PersonageFragment.class, shownTab(tabs));
        click(tabs, R.id.home_tab_ll);
        assertEquals(HomeFragment.class, shownTab(tabs));
        // The curriculum tab starts CurriculumActivity instead of switching fragments, and the
        // tabs stay open behind it.
        click(tabs, R.id.curriculum_tab_ll);
        assertEquals(CurriculumActivity.class, follow(tabs).getClass());
        assertFalse(tabs.isFinishing());
    }

    /** The exit status System.exit was called with, stopped by a security manager. */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void backOnceWarnsAndTwiceExits() {
        MainTabFragmentActivity tabs = start(MainTabFragmentActivity.class);
        // The same key event is sent twice. After the first, the looper is idled so that the
        // "press again to exit" toast is shown.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        tabs.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes, so the only thing this manager stops is exit. checkExit
        // throws ExitCalled with the status, so System.exit(0) reaches the test as an exception
        // instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        // The second Back must call System.exit. Reaching fail means it returned normally.
        try {
            tabs.dispatchKeyEvent(back);
            fail("the second Back did not exit");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            // isExit is static and still set from the first Back, so it is cleared here so that
            // the next test's first Back warns again.
            System.setSecurityManager(before);
            ReflectionHelpers.setStaticField(MainTabFragmentActivity.class, "isExit", false);
        }
    }

    @Test
    public void homeKeepsAValidSessionAndClearsOneTheServerForgot() {
        signIn();
        SavedSharedPreferences.getInstance().setStringValue("stuName", ""); // to see the reply written again
        start(MainTabFragmentActivity.class);
        // The reply writes the name back, which shows that home checked the session and the check
        // succeeded.
        await(() -> "张小明".equals(pref("stuName")));
        assertEquals("10001", pref("userId"));

        Backend.start(); // the server restarts and forgets every session
        start(MainTabFragmentActivity.class);
        // After the restart, the check fails and the home tab clears the session fields.
        await(() -> pref("userId").isEmpty());
        assertEquals("", pref("accessToken"));
        assertEquals("", pref("stuName"));
    }

    @Test
    public void logOutFromThePersonalTabClearsTheSessionAndOpensLogin() {
        MainTabFragmentActivity tabs = (MainTabFragmentActivity) signIn();
        click(tabs, R.id.person_tab_ll);
        // Sign-out asks for confirmation, and the positive "OK" button carries it out.
        click(tabs, R.id.sign_out);
        Button ok = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // Logging out finishes asynchronously, so the test waits for the login screen to be
        // started before reading preferences.
        await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        assertEquals("", pref("userId"));
        assertEquals("", pref("accessToken"));
        assertTrue(tabs.isFinishing());
        Activity login = follow(tabs);
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen opened by logging out hides its back arrow.
        assertEquals(View.GONE, login.findViewById(R.id.iv_retreat).getVisibility());
    }

    @Test
    public void newAvatarFromSetUpReachesThePersonalTab() throws Exception {
        MainTabFragmentActivity tabs = (MainTabFragmentActivity) signIn();
        click(tabs, R.id.person_tab_ll);
        click(tabs, R.id.set_up);
        // Uses up the SetUpActivity Intent. Started activities are only recorded, so the broadcast
        // below is sent by hand.
        assertEquals(SetUpActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        ImageView head = tabs.findViewById(R.id.head_image);
        // The old drawable is kept so the test can check that a new object replaces it.
        Object before = head.getDrawable();

        File avatar = new File(tabs.getCacheDir(), "avatar.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is written to the cache directory as the new avatar.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(avatar.toPath(), png.toByteArray());
        // SetUpActivity sends a file or content URI; a plain path keeps the decoding off Robolectric's
        // ImageDecoder, which cannot decode without native graphics.
        tabs.sendBroadcast(new Intent(SetUpActivity.action).putExtra("imagePath", avatar.getPath()));
        // Idles the looper so that the registered receiver runs before the image view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(head.getDrawable());
        assertNotSame(before, head.getDrawable());
    }

    @Test
    public void bannerStopsAdvancingWhenTheTabsClose() {
        // Built with a controller so that the test can pause, stop and destroy the activity
        // itself.
        ActivityController<MainTabFragmentActivity> main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
        HomeFragment home = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        // The home fragment's handler is read by reflection. A pending message 0 means the next
        // banner tick is queued.
        Handler banner = ReflectionHelpers.getField(home, "handler");
        await(() -> banner.hasMessages(0)); // the banner has loaded and advances
        // Once destroyed, no banner tick may stay queued.
        main.pause().stop().destroy();
        assertFalse(banner.hasMessages(0));
    }

    @Test
    public void settingsTapsRegisterOneAvatarReceiverThatGoesWithTheTabs() {
        signIn();
        // Signed in first so that the personal tab and its settings entry open. Settings is then
        // tapped twice, and the second tap must not register a second receiver.
        ActivityController<MainTabFragmentActivity> main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
        click(main.get(), R.id.person_tab_ll);
        click(main.get(), R.id.set_up);
        click(main.get(), R.id.set_up);
        assertEquals(1, avatarReceivers());
        main.pause().stop().destroy();
        // Destroying the tabs must unregister the receiver.
        assertEquals(0, avatarReceivers());
    }

    /**
     * Counts every receiver registered on the application whose filter includes SetUpActivity's
     * action.
     */
    private static long avatarReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(SetUpActivity.action)).count();
    }
}
