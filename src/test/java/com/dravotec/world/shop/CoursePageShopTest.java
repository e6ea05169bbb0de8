/*
 * Tests the course page's cart badge and buy buttons against the seeded course data and the test
 * backend. Courses are named by id and teach style; a new page is opened after each change, so
 * every state shown here comes from the server. Two tests reach into private state by reflection.
 * One removes a combo's sets from the backend's stored course. The other takes the page's course
 * detail object and round-trips it through a Parcel.
 */
package com.dravotec.world.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.model.course.CourseInfoBoData;
import com.dravotec.world.model.homepage.TimeListBean;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.payment.activity.OrderActivity;
import com.dravotec.world.view.personage.activity.CartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The course page's cart and buy buttons. */
public class CoursePageShopTest extends ShopTestBase {

    @Test
    public void addACourseAndACombo_theBadgeCountsThem() {
        signIn();
        CourseInfoTabShareActivity page = addToCart("106", "01");
        // The badge shows how many items are in the cart.
        assertEquals("1", ((TextView) page.findViewById(R.id.bar_numer)).getText().toString());
        CourseInfoTabShareActivity combo = addToCart("105", "05");
        // The combo's page counts both items, so the cart count spans courses.
        assertEquals("2", ((TextView) combo.findViewById(R.id.bar_numer)).getText().toString());
        // the badge opens the cart, which holds both
        click(combo, R.id.fragment_bottom_bar);
        CartActivity cart = (CartActivity) follow(combo);
        // The badge opens the cart, whose rows load asynchronously.
        await(() -> rows(cart.findViewById(R.id.cart_list)).size() == 2);
    }

    @Test
    public void whatTheCodeForbidsShowsItsToast() {
        signIn();
        // Course 101 is already bought by the seeded user, so the consult and buy buttons both
        // refuse.
        CourseInfoTabShareActivity bought = openCourse("101", "01");
        assertEquals("课程已购买", toastOnClick(bought, R.id.tv_consult));
        assertEquals("课程已购买", toastOnClick(bought, R.id.tv_buy));
        // an unpaid order for the course
        click(openCourse("106", "01"), R.id.tv_buy);
        // A fresh page sees the pending order, and both buttons now refuse for that reason.
        CourseInfoTabShareActivity pending = openCourse("106", "01");
        assertEquals("订单已存在", toastOnClick(pending, R.id.tv_consult));
        assertEquals("订单已存在", toastOnClick(pending, R.id.tv_buy));
    }

    @Test
    public void buyOpensTheOrderScreen() {
        signIn();
        CourseInfoTabShareActivity page = openCourse("106", "01");
        click(page, R.id.tv_buy);
        await(() -> started(page) != null);
        OrderActivity order = (OrderActivity) follow(page);
        assertEquals("¥299.0", ((TextView) order.findViewById(R.id.tv_order_price)).getText().toString());
        // A single-course purchase gives one order line at that course's price.
        assertEquals(1, ((ListView) order.findViewById(R.id.lv_order)).getAdapter().getCount());
    }

    @Test
    public void aComboWhoseSetsAreWithdrawnOffersNoneToBuy() {
        signIn();
        // The backend's private store returns the combo's JSON record, and changing it in place
        // changes what the page then loads.
        JSONObject combo = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(backend, "store"), "course",
                ReflectionHelpers.ClassParameter.from(long.class, 105L));
        combo.remove("sets");
        CourseInfoTabShareActivity page = openCourse("105", "05");
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(page, R.id.rl_open_class_introduce_activity_bottom);
        // The same latest popup before and after the tap means no purchase popup was opened for a
        // combo with no sets.
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void courseDetailHandedOnInAParcelKeepsItsPurchaseAndLessons() {
        signIn();
        // The page's loaded course detail, read from its private field.
        CourseInfoBoData data = ReflectionHelpers.getField(openCourse("101", "01"), "mCourseInfoBoData");
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinds to the start of the parcel so the read sees what was just written.
        parcel.setDataPosition(0);
        CourseInfoBoData copy = CourseInfoBoData.CREATOR.createFromParcel(parcel);
        // The buy id must survive the round trip, and it is non-null for the bought course 101.
        assertNotNull(copy.getBuyId());
        assertEquals(data.getBuyId(), copy.getBuyId());
        assertEquals(data.getCartCount(), copy.getCartCount());
        assertEquals(data.getStatusNum(), copy.getStatusNum());
        TimeListBean lesson = data.getUnitList().get(0).getTimeListBeanList().get(0);
        // The lesson's schedule id is checked as non-empty, so the equality below compares a real
        // value.
        assertFalse(lesson.getScheduleId().isEmpty());
        assertEquals(lesson.getScheduleId(), copy.getUnitList().get(0).getTimeListBeanList().get(0).getScheduleId());
    }
}
