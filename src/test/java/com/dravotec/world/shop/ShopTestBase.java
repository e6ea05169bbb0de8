package com.dravotec.world.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens the course page, the cart's way in, and reads list rows and dialogs (a tall screen shows whole lists). */
@Config(qualifiers = "w400dp-h2000dp")
abstract class ShopTestBase extends AppTestBase {

    /** Adds a course (no setId) or the first combo of a 05 course through the course page. */
    static CourseInfoTabShareActivity addToCart(String courseId, String teachStyle) {
        CourseInfoTabShareActivity page = openCourse(courseId, teachStyle);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        if ("05".equals(teachStyle)) {
            click(page, R.id.rl_open_class_introduce_activity_bottom);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            pop.getContentView().findViewById(R.id.tv_combo_consult).performClick();
        } else {
            click(page, R.id.tv_consult);
        }
        if (!"成功加入购物车".equals(awaitToast())) {
            throw new AssertionError("not added to the cart: " + courseId);
        }
        return page;
    }

    /** The app's rows an XRecyclerView shows on screen (the refresh header and the footer left out). */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (!h.getClass().getSimpleName().equals("SimpleViewHolder")) {
                out.add(h.itemView);
            }
        }
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the dialog on screen and returns its message. */
    static String confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
