/*
 * Covers changing the signed-in account's phone number and password from the settings screen,
 * including the refusal toasts for each bad input. Every test signs the seeded user in afresh
 * through openRow, so a phone or password changed in one test is not assumed by the next. A change
 * is proved to have taken effect by signing in again with the new phone number or password and
 * reaching the main tabs. The toasts are read through toastOf, which also waits for toasts raised
 * after a server reply.
 */
package com.dravotec.world.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dravotec.world.R;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.personage.activity.ModifypwdActivity;
import com.dravotec.world.view.personage.activity.SetUpActivity;
import com.dravotec.world.view.personage.activity.UpdataPhoneActivity;

import org.junit.Test;

public class PhoneAndPasswordTest extends ProfileTestBase {

    /**
     * Signs in, opens settings from the personal tab, taps the given row and returns the screen
     * that tap leads to; callers cast it to the screen they expect for that row.
     */
    private static Activity openRow(int row) {
        SetUpActivity settings = openSettings(personalTab());
        click(settings, row);
        return follow(settings);
    }

    @Test
    public void newPhoneIsSavedAndLogsIn() {
        UpdataPhoneActivity phone = (UpdataPhoneActivity) openRow(R.id.set_phone);
        // The screen opens showing the account's current number, before anything is typed.
        assertEquals("13800138000", text(phone, R.id.tv_code));
        type(phone, R.id.new_phone, "13900139000");
        assertEquals("发送成功", toastOf(() -> click(phone, R.id.updata_code)));
        type(phone, R.id.sign_pwd, "abc123");
        // The code is read from the test backend for the new number, so the save below gets past
        // the server's code check.
        type(phone, R.id.new_code, backend.verificationCode("13900139000"));
        assertEquals("修改成功", toastOf(() -> click(phone, R.id.updata_phone)));
        assertTrue(phone.isFinishing());
        // The stored number changes only after a successful save; the refusal test checks that it
        // stays the same.
        assertEquals("13900139000", pref("cellPhone"));
        // Signing in with the new number and the unchanged password must reach the main tabs.
        assertEquals(MainTabFragmentActivity.class, signIn("13900139000", "abc123").getClass());
    }

    @Test
    public void phoneChecksRefuseEmptyOrMalformedNumbersAndCodes() {
        UpdataPhoneActivity phone = (UpdataPhoneActivity) openRow(R.id.set_phone);
        assertEquals("请输入手机号码", toastOf(() -> click(phone, R.id.updata_code)));
        // Ten digits that do not start with 1 are refused as malformed.
        type(phone, R.id.new_phone, "2390013900");
        assertEquals("手机号码不正确", toastOf(() -> click(phone, R.id.updata_code)));
        // The save button checks the number's format too, before it checks the password or code.
        assertEquals("手机号码不正确", toastOf(() -> click(phone, R.id.updata_phone)));
        type(phone, R.id.new_phone, "13900139000");
        // Once the number is valid, the checks run in order: password first, then code.
        assertEquals("请输入密码", toastOf(() -> click(phone, R.id.updata_phone)));
        type(phone, R.id.sign_pwd, "abc123");
        assertEquals("请输入验证码", toastOf(() -> click(phone, R.id.updata_phone)));
        // A well-formed code that the server did not issue passes the local checks and is refused
        // by the server.
        type(phone, R.id.new_code, "000000");
        assertEquals("验证码错误", toastOf(() -> click(phone, R.id.updata_phone)));
        // None of the refused attempts may change the stored number.
        assertEquals("13800138000", pref("cellPhone"));
    }

    @Test
    public void newPasswordLogsIn() {
        ModifypwdActivity pwd = (ModifypwdActivity) openRow(R.id.set_password);
        type(pwd, R.id.used_pwd, "abc123");
        type(pwd, R.id.new_pwd, "xyz789");
        type(pwd, R.id.new_pwd2, "xyz789");
        click(pwd, R.id.btn_pwd);
        // The change is confirmed asynchronously, so the test waits until an activity start has
        // been queued.
        await(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        LoginActivity login = (LoginActivity) follow(pwd);
        // The number stays the same; only the new password should now sign in.
        type(login, R.id.unameEt, "13800138000");
        type(login, R.id.et_password_login, "xyz789");
        click(login, R.id.loginBtn);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainTabFragmentActivity.class, follow(login).getClass());
    }

    @Test
    public void passwordChecksAndTheServersWrongOldPassword() {
        ModifypwdActivity pwd = (ModifypwdActivity) openRow(R.id.set_password);
        // With every field empty, the empty-password message comes first.
        assertEquals("密码不能为空，请重新输入！", toastOf(() -> click(pwd, R.id.btn_pwd)));
        type(pwd, R.id.new_pwd, "xyz789");
        type(pwd, R.id.new_pwd2, "xyz788");
        // When only the old password is missing, a different message from the empty case above is
        // shown.
        assertEquals("请输入密码", toastOf(() -> click(pwd, R.id.btn_pwd)));
        type(pwd, R.id.used_pwd, "abc12");
        // A wrong old password of the wrong length is refused locally, before the mismatch of the
        // new pair is checked.
        assertEquals("旧密码填写错误，请输入正确的旧密码！", toastOf(() -> click(pwd, R.id.btn_pwd)));
        type(pwd, R.id.used_pwd, "abc123");
        assertEquals("两次输入密码不同，请重新输入", toastOf(() -> click(pwd, R.id.btn_pwd)));
        // After the mismatch, both new-password fields are cleared; joining them gives an empty
        // string only if both are empty.
        assertEquals("", text(pwd, R.id.new_pwd) + text(pwd, R.id.new_pwd2));
        // A first change succeeds; the screen keeps the old password it was signed in with.
        type(pwd, R.id.new_pwd, "xyz789");
        type(pwd, R.id.new_pwd2, "xyz789");
        click(pwd, R.id.btn_pwd);
        await(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        // Takes the queued start off the queue, so the screen stays under test without that start
        // in the way.
        shadowOf(pwd).getNextStartedActivity();
        type(pwd, R.id.new_pwd, "qwe456");
        type(pwd, R.id.new_pwd2, "qwe456");
        // The old-password field still holds the password that was just replaced, so the server
        // refuses this second change.
        assertEquals("旧密码错误", toastOf(() -> click(pwd, R.id.btn_pwd)));
    }
}
