/*
 * Tests the settings screen reached from the personal tab: what it shows for the seeded account,
 * and the stored preferences that gate it. userType and infoSources are written straight into
 * SavedSharedPreferences after sign-in. This shows the screens read these values when a tap is
 * handled, not when they open. The name-change test follows the new name back through the settings
 * screen and the personal tab, and then into a freshly started main activity. It drives the
 * lifecycle callbacks by reflection to stand in for returning to those screens.
 */
package com.dravotec.world.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.personage.activity.ModifypwdActivity;
import com.dravotec.world.view.personage.activity.SetUpActivity;
import com.dravotec.world.view.personage.activity.UpdataPhoneActivity;
import com.dravotec.world.view.personage.activity.UserNameActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends ProfileTestBase {

    @Test
    public void personalTabOpensSettingsWithTheAccount() {
        SetUpActivity settings = openSettings(personalTab());
        assertEquals("个人设置", text(settings, R.id.tv_title));
        assertEquals("张小明", text(settings, R.id.set_userName));
        assertEquals("13800138000", text(settings, R.id.set_phone));
    }

    @Test
    public void userTypeTwoIsRefusedSettings() {
        MainTabFragmentActivity main = personalTab();
        // Written after sign-in, so the check must happen when the settings entry is tapped.
        SavedSharedPreferences.getInstance().setStringValue("userType", "2");
        assertEquals("没有权限", toastOf(() -> tabView(main, "PersonageFragment", R.id.set_up).performClick()));
        // A null next-started intent means the refused tap launched nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void infoSourcesGatesNamePhoneAndPasswordRows() {
        SetUpActivity settings = openSettings(personalTab());
        SavedSharedPreferences.getInstance().setStringValue("infoSources", "1");
        // Each of the three rows is refused with the same toast and starts nothing.
        for (int row : new int[]{R.id.set_userName, R.id.set_phone, R.id.set_password}) {
            assertEquals("无权修改", toastOf(() -> click(settings, row)));
            assertNull(shadowOf(settings).getNextStartedActivity());
        }
        // With value 2 the phone and password rows open their screens; the name row is not checked
        // under this value.
        SavedSharedPreferences.getInstance().setStringValue("infoSources", "2");
        click(settings, R.id.set_phone);
        assertEquals(UpdataPhoneActivity.class, follow(settings).getClass());
        click(settings, R.id.set_password);
        assertEquals(ModifypwdActivity.class, follow(settings).getClass());
    }

    @Test
    public void newUserNameShowsInSettingsAndPersonalTab() {
        MainTabFragmentActivity main = personalTab();
        SetUpActivity settings = openSettings(main);
        click(settings, R.id.set_userName);
        UserNameActivity name = (UserNameActivity) follow(settings);
        assertEquals("张小明", text(name, R.id.et_user_name));
        // An empty name is refused locally, before any request is sent.
        type(name, R.id.et_user_name, "");
        assertEquals("姓名不能为空", toastOf(() -> click(name, R.id.btn_user_name)));
        type(name, R.id.et_user_name, "张明明");
        assertEquals("修改成功", toastOf(() -> click(name, R.id.btn_user_name)));
        assertTrue(name.isFinishing());
        // Finishing the name screen does not resume the settings screen under Robolectric, so
        // onResume is called directly to make it reload.
        ReflectionHelpers.callInstanceMethod(settings, "onResume"); // back on the settings screen
        assertEquals("张明明", text(settings, R.id.set_userName));
        // Pause and resume the main activity so the personal tab's fragment refreshes its name
        // label.
        ReflectionHelpers.callInstanceMethod(main, "onPause"); // and back on the personal tab
        ReflectionHelpers.callInstanceMethod(main, "onResume");
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        assertEquals("张明明", ((android.widget.TextView) tabView(main, "PersonageFragment", R.id.name)).getText().toString());
        assertEquals("张明明", text(openSettings(main), R.id.set_userName));
        // A new main activity instance must read the saved name, showing that it outlasts the
        // screens that were already open.
        MainTabFragmentActivity restarted = start(MainTabFragmentActivity.class);
        click(restarted, R.id.person_tab_ll);
        assertEquals("张明明", ((android.widget.TextView) tabView(restarted, "PersonageFragment", R.id.name)).getText().toString());
    }
}
