/*
 * Checks the open-class introduction page for course 103: the fragment it shows first, the
 * introduction page its web view loads, and the sign-up button both signed out and signed in. open
 * starts the page with the course extras and waits until the sign-up bar is visible. Signed out, a
 * tap shows a toast and starts the login page. Signed in, a tap asks for confirmation, and once
 * that is accepted the bar disappears.
 */
package com.dravotec.world.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.OpenClassIntroduceActivity;
import com.dravotec.world.view.homepage.fragment.IntroduceFragment;
import com.dravotec.world.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The open-class page (OpenClassIntroduceActivity) as the home grid opens it, and signing up. */
public class OpenClassTest extends AppTestBase {

    private static OpenClassIntroduceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClassIntroduceActivity.class);
        // Course 103 with style 03, the same pair the course page test opens as not signed up.
        intent.putExtra("courseId", "103");
        intent.putExtra("teachStyle", "03");
        OpenClassIntroduceActivity page = start(OpenClassIntroduceActivity.class, intent);
        await(() -> page.findViewById(R.id.rl_open_class_introduce_activity_bottom).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void signUpAfterConfirmingAndSignedOutGoesToLogin() throws Exception {
        OpenClassIntroduceActivity out = open();
        // The container's fragment is compared by exact class, so a subclass of IntroduceFragment
        // would fail.
        assertEquals(IntroduceFragment.class, out.getSupportFragmentManager().findFragmentById(R.id.fl_info_tab_container).getClass());
        // the introduction page the fragment loads is served
        try (InputStream in = new URL(shadowOf((WebView) out.findViewById(R.id.wv_introduce)).getLastLoadedUrl()).openStream()) {
            // The web view's last loaded URL is actually fetched, and the page served must contain
            // the expected text.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("亲子美术公开课"));
        }
        click(out, R.id.rl_open_class_introduce_activity_bottom);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // This login intent is the one recorded on the signed-out page.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        signIn();
        OpenClassIntroduceActivity page = open();
        click(page, R.id.rl_open_class_introduce_activity_bottom);
        // The tap shows a confirmation dialog instead of signing up at once. Its message is
        // checked before the positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定报名本门课程吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the positive button's handler and lets the request it starts
        // proceed.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful sign-up the bar is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_open_class_introduce_activity_bottom).getVisibility());
    }
}
