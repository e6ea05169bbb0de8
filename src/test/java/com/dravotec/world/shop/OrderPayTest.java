/*
 * Runs the purchase of course 106 from its course page through the order screen to payment, and
 * checks which screen each step starts by peeking at the next started activity. orderFor106 and
 * pay wait for that start before the test reads it; since started only peeks, a test can still
 * follow or assert on the same intent afterwards. The paid path needs both the backend and PayTask
 * switched to paid before the pay tap. The last test builds the order screen's intent by hand to
 * check how many items it lists.
 */
package com.dravotec.world.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.payment.activity.FailActivity;
import com.dravotec.world.view.homepage.payment.activity.OrderActivity;
import com.dravotec.world.view.homepage.payment.activity.SuccessActivity;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;
import com.dravotec.world.view.personage.model.CourseInfoList;
import com.dravotec.world.view.personage.model.MyOrderList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The order screen (OrderActivity) and paying it: billing answers unpaid unless the test sets it paid. */
public class OrderPayTest extends ShopTestBase {

    /** Buys course 106 from its page; returns the order screen it opens. */
    private static OrderActivity orderFor106() {
        signIn();
        CourseInfoTabShareActivity page = openCourse("106", "01");
        click(page, R.id.tv_buy);
        // The buy tap's next screen may start later, so follow runs only once an intent is queued.
        await(() -> started(page) != null);
        return (OrderActivity) follow(page);
    }

    private static void pay(OrderActivity order) {
        click(order, R.id.pay_btn);
        await(() -> started(order) != null);
    }

    @Test
    public void unpaidByDefault_endsOnTheFailScreen_andTheCourseIsNotBought() {
        OrderActivity order = orderFor106();
        assertEquals(true, ((TextView) order.findViewById(R.id.tv_order_no)).getText().toString().startsWith("订单号：NO"));
        pay(order);
        assertEquals(FailActivity.class.getName(), started(order));
        // The unpaid order stays behind, so a second buy of 106 is refused with 订单已存在 instead of
        // opening a new order.
        assertEquals("订单已存在", toastOnClick(openCourse("106", "01"), R.id.tv_buy));
    }

    @Test
    public void paid_endsOnTheSuccessScreen_andReturnHomeOpensTheMainTabs() {
        backend.enrol("13800138000", 106, 0, 200); // expired: course 106 is valid 6 months, so it is bought again
        OrderActivity order = orderFor106();
        // Both switches are set before paying: PayTask then answers resultStatus 9000, and the
        // backend reports the order paid.
        backend.setPaid(true);
        PayTask.setPaidForTest(true);
        pay(order);
        SuccessActivity success = (SuccessActivity) follow(order);
        click(success, R.id.return_home);
        assertEquals(MainTabFragmentActivity.class.getName(), started(success));
        // After a paid order the same buy tap answers 课程已购买.
        assertEquals("课程已购买", toastOnClick(openCourse("106", "01"), R.id.tv_buy));
    }

    @Test
    public void twoItemsThenAllOnMore() {
        // The head price 1698.0 is the three items at 566.0 each.
        MyOrderList head = new MyOrderList();
        head.setOrderNo("NO1");
        head.setBuyPrice("1698.0");
        ArrayList<CourseInfoList> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CourseInfoList item = new CourseInfoList();
            item.setCourseName("课程" + i);
            item.setOrderPrice(566.0);
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("list", head);
        intent.putExtra("courseInfoListEntryList", items);
        // putExtras merges the bundle into the intent, so the activity finds both the list key and
        // courseInfoListEntryList in one intent.
        intent.putExtras(bundle);
        OrderActivity order = start(OrderActivity.class, intent);
        ListView list = order.findViewById(R.id.lv_order);
        // Three items arrive but only two rows are listed until more is tapped; then all three
        // show and the more button is gone.
        assertEquals(2, list.getAdapter().getCount());
        click(order, R.id.tv_order_more);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, order.findViewById(R.id.tv_order_more).getVisibility());
    }
}
