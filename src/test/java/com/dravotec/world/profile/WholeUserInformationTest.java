/*
 * Tests the full user-information form that the main tabs open after a first login. The form is
 * opened with no extras, and its region selectors cascade from province to city to district. Each
 * pick goes through the activity's private drop-down window, found by reflection, and the main
 * looper is idled so posted updates land before the checks. A valid save finishes the activity and
 * resets the isFirst preference. Invalid fields each raise their own toast and keep the form open.
 */
package com.dravotec.world.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.main.activity.WholeUserInformationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class WholeUserInformationTest extends ProfileTestBase {

    /** Opened with no extras, as MainTabFragmentActivity.jumpWholeUserInformation opens it. */
    private static WholeUserInformationActivity open() {
        // The form needs a signed-in session before it starts.
        signIn();
        return start(WholeUserInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WholeUserInformationActivity.class));
    }

    private static String regions(WholeUserInformationActivity w) {
        // Joins the three region labels with "/" so a whole cascade state can be compared in one
        // assert.
        return text(w, R.id.tv_layout_region_select_itme_provinceName) + "/"
                + text(w, R.id.tv_layout_region_select_itme_CityName) + "/"
                + text(w, R.id.tv_layout_region_select_itme_DistrictName);
    }

    /** Opens the region tab's drop-down and picks the row at {@code position}. */
    private static void pick(WholeUserInformationActivity w, int tab, int position) {
        click(w, tab);
        // The drop-down is a private field of the activity; asserting it is showing proves the tab
        // tap opened it.
        PopupWindow pop = ReflectionHelpers.getField(w, "pop");
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.lv_review_popup_attendance);
        list.performItemClick(null, position, position);
        // Runs work posted by the item click, so the labels below the picked level are refilled
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void field(WholeUserInformationActivity w, int row, String value) {
        ((EditText) w.findViewById(row).findViewById(R.id.et_individual_information_item_rightName)).setText(value);
    }

    private static void save(WholeUserInformationActivity w) {
        w.findViewById(R.id.bar_right_view).performClick();
    }

    @Test
    public void regionsCascadeProvinceCityDistrictAndProfileSaves() {
        WholeUserInformationActivity w = open();
        // Regions load asynchronously; the first province, city and district appear on their own.
        await(() -> regions(w).equals("北京市/北京市/东城区"));
        // Picking a new province resets city and district to that province's first entries.
        pick(w, R.id.rl_layout_region_select_itme_left, 1);
        assertEquals("广东省/广州市/天河区", regions(w));
        // Changing the city keeps the province and resets only the district.
        pick(w, R.id.rl_layout_region_select_itme_centre, 1);
        assertEquals("广东省/深圳市/南山区", regions(w));
        // Picking the same province again resets the city to its first entry, before a district at
        // index 1 is chosen.
        pick(w, R.id.rl_layout_region_select_itme_left, 1);
        pick(w, R.id.rl_layout_region_select_itme_right, 1);
        assertEquals("广东省/广州市/越秀区", regions(w));
        field(w, R.id.inc_whole_user_information_1, "Tom");
        field(w, R.id.inc_whole_user_information_2, "居民身份证");
        field(w, R.id.inc_whole_user_information_3, "11010120000101123X");
        field(w, R.id.inc_whole_user_information_8, "13700137000");
        SavedSharedPreferences.getInstance().setStringValue("isFirst", "1"); // as a first login saves it
        save(w);
        await(w::isFinishing);
        assertEquals("0", pref("isFirst")); // the main tabs no longer open the form
    }

    @Test
    public void invalidFieldsAreRefusedWithTheirMessage() {
        WholeUserInformationActivity w = open();
        // Waits for the regions to load so the save reaches the field checks.
        await(() -> !text(w, R.id.tv_layout_region_select_itme_DistrictName).isEmpty());
        // A digit in the English name is refused.
        field(w, R.id.inc_whole_user_information_1, "Tom2");
        assertEquals("英文名只能包含大小写字母", toastOf(() -> save(w)));
        field(w, R.id.inc_whole_user_information_1, "Tom");
        field(w, R.id.inc_whole_user_information_2, "护照");
        // Too short to be a valid passport number.
        field(w, R.id.inc_whole_user_information_3, "E12");
        assertEquals("无效证件,请确认后重新输入", toastOf(() -> save(w)));
        field(w, R.id.inc_whole_user_information_3, "E12345678");
        // Ten digits are refused as a phone number, once the ID fields pass.
        field(w, R.id.inc_whole_user_information_8, "1370013700");
        assertEquals("手机号码格式不正确", toastOf(() -> save(w)));
        // Runs any posted work, so a finish that arrived late would show up in the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(w.isFinishing());
    }
}
