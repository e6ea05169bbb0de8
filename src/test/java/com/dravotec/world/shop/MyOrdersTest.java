/*
 * Tests the my-orders screen opened with no extras, after one unpaid order has been made from a
 * course page. Each order shows as three list rows: its number, its course title, and its actions.
 * Row index 2 therefore holds the pay and cancel buttons. Deleting asks for confirmation. A second
 * screen instance shows that deleting an order already removed elsewhere leaves the list empty
 * after the server's refusal.
 */
package com.dravotec.world.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.payment.activity.OrderActivity;
import com.dravotec.world.view.personage.activity.MyOrdersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My orders (MyOrdersActivity + MyOrderFragment) as the personal tab opens it, with no extras. */
public class MyOrdersTest extends ShopTestBase {

    /** Leaves an unpaid order for course 106 (bought from its page) and opens my orders. */
    private static MyOrdersActivity ordersWithOneUnpaid() {
        signIn();
        CourseInfoTabShareActivity page = openCourse("106", "01");
        click(page, R.id.tv_buy);
        // Waits until the buy has queued its next screen, so the order exists before the list
        // loads.
        await(() -> started(page) != null);
        MyOrdersActivity orders = start(MyOrdersActivity.class);
        // One order fills three rows.
        await(() -> shown(orders).size() == 3);
        return orders;
    }

    private static List<View> shown(MyOrdersActivity orders) {
        return rows((RecyclerView) orders.findViewById(R.id.xrv_courses_homework_fragment));
    }

    @Test
    public void unpaidAndPaidTabs() {
        MyOrdersActivity orders = ordersWithOneUnpaid();
        List<View> rows = shown(orders);
        // The first row shows the order number after a fixed prefix.
        assertTrue(text(rows.get(0), R.id.tv_item_allorder_orderid).startsWith("订单编号：NO"));
        assertEquals("英语口语直播课", text(rows.get(1), R.id.tv_item_allorder_title));
        assertEquals("立即支付", text(rows.get(2), R.id.tv_item_allorder_submit));
        click(orders, R.id.rb_underline_select_radioButton_right);
        // The other tab has six rows, and this order's actions row hides its pay button.
        await(() -> shown(orders).size() == 6);
        assertEquals(View.GONE, shown(orders).get(2).findViewById(R.id.tv_item_allorder_submit).getVisibility());
    }

    @Test
    public void payAnUnpaidOrderOpensTheOrderScreen() {
        MyOrdersActivity orders = ordersWithOneUnpaid();
        // Strips the label prefix to get the bare order number, which the order screen shows under
        // its own label.
        String number = text(shown(orders).get(0), R.id.tv_item_allorder_orderid).substring("订单编号：".length());
        tap(shown(orders).get(2), R.id.tv_item_allorder_submit);
        await(() -> started(orders) != null);
        OrderActivity order = (OrderActivity) follow(orders);
        assertEquals("订单号：" + number, ((TextView) order.findViewById(R.id.tv_order_no)).getText().toString());
    }

    @Test
    public void deleteAsksThenTheOrderLeavesTheList() {
        MyOrdersActivity orders = ordersWithOneUnpaid();
        tap(shown(orders).get(2), R.id.tv_item_allorder_cancel);
        assertEquals("确定要删除吗？？", confirm());
        await(() -> shown(orders).isEmpty());
        await(() -> orders.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletingAnOrderAlreadyGoneFromAnotherScreenLeavesNoStaleRows() {
        MyOrdersActivity orders = ordersWithOneUnpaid();
        // A second instance loads the same unpaid order, so two screens show it at once.
        MyOrdersActivity other = start(MyOrdersActivity.class);
        await(() -> shown(other).size() == 3);
        tap(shown(other).get(2), R.id.tv_item_allorder_cancel);
        confirm();
        await(() -> shown(other).isEmpty());
        // The first screen still shows the order that the other screen deleted.
        tap(shown(orders).get(2), R.id.tv_item_allorder_cancel);
        confirm();
        // Lets the server's refusal arrive before the toast and the list are checked.
        settle();
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // After the refusal the stale rows are cleared and the empty view is shown.
        assertTrue(shown(orders).isEmpty());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.rl_no_data_view).getVisibility());
    }
}
