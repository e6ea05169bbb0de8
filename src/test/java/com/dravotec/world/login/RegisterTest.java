/*
 * Exercises RegisterActivity in the two modes LoginActivity opens it in, the register link and the
 * forgot-password link, plus the user-agreement popup. Each flow sends a code with btn_code, fills
 * the form, takes the code from the backend's verificationCode and submits with rlbtn_view_enter.
 * The outcome is read as the toast text, and follow picks up the screen started next. Submit
 * validation is tested one field at a time, so each assertion only passes once every earlier field
 * is valid.
 */
package com.dravotec.world.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.login.RegisterActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.main.activity.WholeUserInformationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Register, reset a forgotten password and the user agreement: RegisterActivity as LoginActivity opens it. */
public class RegisterTest extends AppTestBase {

    /**
     * The register test makes this phone registered and then checks that a second registration is
     * refused.
     */
    private static final String NEW_PHONE = "13900139000";

    /** LoginActivity's register (type 0) or forgot-password (type 1) link. */
    private static Activity openFromLogin(int link) {
        LoginActivity login = start(LoginActivity.class);
        click(login, link);
        // Both links must open RegisterActivity. The mode it runs in depends on which link was
        // clicked.
        Activity screen = follow(login);
        assertEquals(RegisterActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void registerChecksEachFieldCreatesTheAccountAndRefusesItTwice() {
        Activity reg = openFromLogin(R.id.register);
        // The code button checks first for an empty phone, then for the 7-digit "1390013" as
        // invalid, and only then sends the code.
        assertEquals("请输入手机号码", toastOnClick(reg, R.id.btn_code));
        type(reg, R.id.register_unameEt, "1390013");
        assertEquals("手机号码不正确", toastOnClick(reg, R.id.btn_code));
        type(reg, R.id.register_unameEt, NEW_PHONE);
        assertEquals("发送成功", toastOnClick(reg, R.id.btn_code));

        // Submit checks, in the code's order.
        assertEquals("请输入用户名", toastOnClick(reg, R.id.rlbtn_view_enter));
        type(reg, R.id.register_stuName, "李四");
        ((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(false);
        assertEquals("请阅读并同意用户协议", toastOnClick(reg, R.id.rlbtn_view_enter));
        ((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(true);
        // The phone is cleared after the code was sent, which shows that submit validates the
        // phone again on its own.
        type(reg, R.id.register_unameEt, "");
        assertEquals("请输入手机号码", toastOnClick(reg, R.id.rlbtn_view_enter));
        type(reg, R.id.register_unameEt, "1390013");
        assertEquals("手机号码不正确", toastOnClick(reg, R.id.rlbtn_view_enter));
        type(reg, R.id.register_unameEt, NEW_PHONE);
        assertEquals("请输入密码", toastOnClick(reg, R.id.rlbtn_view_enter));
        type(reg, R.id.register_pswordEt, "pw1234");
        assertEquals("请输入确认密码", toastOnClick(reg, R.id.rlbtn_view_enter));
        // A confirmation that differs from the password is refused before the code is looked at.
        type(reg, R.id.register_pswordEt2, "pw9999");
        assertEquals("请确认密码一致", toastOnClick(reg, R.id.rlbtn_view_enter));
        type(reg, R.id.register_pswordEt2, "pw1234");
        assertEquals("验证码不能为空", toastOnClick(reg, R.id.rlbtn_view_enter));
        type(reg, R.id.register_phone, backend.verificationCode(NEW_PHONE));
        assertEquals("注册成功", toastOnClick(reg, R.id.rlbtn_view_enter));

        // Back at login with the phone filled in; the new account's first login opens the profile form.
        Activity login = follow(reg);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(NEW_PHONE, ((TextView) login.findViewById(R.id.unameEt)).getText().toString());
        type(login, R.id.et_password_login, "pw1234");
        click(login, R.id.loginBtn);
        // The login reply arrives asynchronously, so the test waits for the next started activity
        // before following it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity tabs = follow(login);
        assertEquals(MainTabFragmentActivity.class, tabs.getClass());
        // On the new account's first login, the tabs go on to start the full user-information
        // form.
        assertEquals(WholeUserInformationActivity.class, follow(tabs).getClass());

        // The same phone a second time: the server refuses the code and the account.
        Activity again = openFromLogin(R.id.register);
        type(again, R.id.register_stuName, "李四");
        type(again, R.id.register_unameEt, NEW_PHONE);
        // The second time, the code request is refused as "already registered". The submit with a
        // made-up code gets the same message, not a code error.
        assertEquals("该手机号已注册", toastOnClick(again, R.id.btn_code));
        type(again, R.id.register_pswordEt, "pw1234");
        type(again, R.id.register_pswordEt2, "pw1234");
        type(again, R.id.register_phone, "123456");
        assertEquals("该手机号已注册", toastOnClick(again, R.id.rlbtn_view_enter));
    }

    @Test
    public void forgottenPasswordIsResetThenOnlyTheNewOneSignsIn() {
        // Reset mode succeeds without a student name, which the register mode requires.
        Activity reset = openFromLogin(R.id.tv_forget_pwd);
        type(reset, R.id.register_unameEt, "13800138000");
        assertEquals("发送成功", toastOnClick(reset, R.id.btn_code));
        type(reset, R.id.register_pswordEt, "new456");
        type(reset, R.id.register_pswordEt2, "new456");
        type(reset, R.id.register_phone, backend.verificationCode("13800138000"));
        assertEquals("重置成功", toastOnClick(reset, R.id.rlbtn_view_enter));

        // After the reset, login opens with the phone filled in. The old password is refused and
        // only the new one signs in.
        Activity login = follow(reset);
        assertEquals("13800138000", ((TextView) login.findViewById(R.id.unameEt)).getText().toString());
        type(login, R.id.et_password_login, "abc123");
        assertEquals("用户名或密码错误", toastOnClick(login, R.id.loginBtn));
        assertEquals(MainTabFragmentActivity.class, signIn("13800138000", "new456").getClass());
    }

    @Test
    public void agreementPopupLoadsTheProtocolPage() throws Exception {
        // Started directly with type 0, the register mode, rather than through LoginActivity.
        Activity reg = start(RegisterActivity.class, new Intent().putExtra("type", 0));
        click(reg, R.id.tv_main_protocol);
        // The protocol link shows a PopupWindow, which is taken as the application's latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.course_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.campus-app.example:8443/open/sysProtocol/studentProtocol.do", url);
        // Opens the loaded address over the network and checks that the page contains "user
        // agreement", so the address must be reachable from the test JVM.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
        // The popup's confirm button closes it.
        popup.getContentView().findViewById(R.id.course_yes).performClick();
        assertFalse(popup.isShowing());
    }
}
