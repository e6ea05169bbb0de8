/*
 * Checks sign-in through LoginActivity. A correct phone and password saves the session to
 * SavedSharedPreferences and opens the main tabs. A second registered student does not inherit the
 * first student's offline-study id. Empty fields and a wrong password are refused with a toast,
 * and no session is saved. Calling signIn with no arguments signs in phone 13800138000 with
 * password abc123, as the stored hash below shows.
 */
package com.dravotec.world.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.Md5;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordSavesTheSessionAndOpensMainTabs() {
        // signIn must land on the main tabs. Every field checked below is read back from
        // preferences after that.
        assertEquals(MainTabFragmentActivity.class, signIn().getClass());
        SavedSharedPreferences sp = SavedSharedPreferences.getInstance();
        assertEquals("10001", pref("userId"));
        assertFalse(pref("accessToken").isEmpty());
        assertEquals("13800138000", pref("unameEt"));
        assertEquals("13800138000", pref("cellPhone"));
        assertEquals(Md5.md5Password("abc123"), pref("pswordEt")); // the password itself is not kept
        assertEquals("张小明", pref("stuName"));
        assertEquals("Tom", pref("engName"));
        assertEquals("0", pref("isFirst"));
        assertEquals("1", pref("userType"));
        assertEquals("2", pref("infoSources"));
        // The center and student ids are stored as longs, so they are read with getLongValue
        // rather than pref.
        assertEquals(31L, (long) sp.getLongValue("centerid"));
        assertEquals(5001L, (long) sp.getLongValue("studentid"));
    }

    @Test
    public void aSecondStudentWithoutOfflineStudyDoesNotKeepTheFirstStudentsId() {
        // The first student signs in first, so that this student's ids are already in preferences
        // before the second account is registered and signed in.
        signIn();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.register);
        Activity reg = follow(login);
        type(reg, R.id.register_unameEt, "13900139000");
        assertEquals("发送成功", toastOnClick(reg, R.id.btn_code));
        type(reg, R.id.register_stuName, "李四");
        type(reg, R.id.register_pswordEt, "pw1234");
        type(reg, R.id.register_pswordEt2, "pw1234");
        type(reg, R.id.register_phone, backend.verificationCode("13900139000"));
        assertEquals("注册成功", toastOnClick(reg, R.id.rlbtn_view_enter));
        // Uses up the Intent back to login, so the next signIn starts from a clean queue.
        shadowOf(reg).getNextStartedActivity(); // the login screen it returns to
        Activity tabs = signIn("13900139000", "pw1234");
        // The curriculum tab answers "you have not yet joined offline classes", which shows the
        // first student's id was not carried over to the new session.
        assertEquals("您尚未参加线下课程学习", toastOnClick(tabs, R.id.curriculum_tab_ll));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        // The checks fire in order: first the empty phone, then the empty password, and only then
        // the server's refusal of the wrong password.
        assertEquals("请输入手机号码", toastOnClick(login, R.id.loginBtn));
        type(login, R.id.unameEt, "13800138000");
        assertEquals("请输入密码", toastOnClick(login, R.id.loginBtn));
        type(login, R.id.et_password_login, "wrong1");
        assertEquals("用户名或密码错误", toastOnClick(login, R.id.loginBtn));
        // A refused login starts nothing and leaves userId empty.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", pref("userId"));
    }
}
