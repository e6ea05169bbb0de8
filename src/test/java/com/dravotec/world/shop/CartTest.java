/*
 * Tests the cart screen opened from a course page's bottom bar, holding one single course and one
 * combo. The totals show that selection drives the sum, and that rows print one decimal place
 * while the total prints two. Deletes and check-outs are checked again on a freshly started cart,
 * so the changes must be stored on the server and not only in the list on screen.
 */
package com.dravotec.world.shop;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.payment.activity.OrderActivity;
import com.dravotec.world.view.personage.activity.CartActivity;

import org.junit.Test;

import java.util.List;

/** The cart (CartActivity) as the course page's bottom bar opens it. */
public class CartTest extends ShopTestBase {

    /** Course 106 (299.0) and the first combo of course 105 (1200) in the cart, which is open. */
    private static CartActivity cartWithTwo() {
        signIn();
        // Items are added through the course pages; the page returned for the second one is used
        // to reach the cart.
        addToCart("106", "01");
        CourseInfoTabShareActivity page = addToCart("105", "05");
        click(page, R.id.fragment_bottom_bar);
        CartActivity cart = (CartActivity) follow(page);
        // The cart rows load asynchronously; the helper waits until both are shown.
        await(() -> shown(cart).size() == 2);
        return cart;
    }

    private static List<View> shown(CartActivity cart) {
        return rows((RecyclerView) cart.findViewById(R.id.cart_list));
    }

    private static String total(CartActivity cart) {
        return ((TextView) cart.findViewById(R.id.cart_money)).getText().toString();
    }

    @Test
    public void rowsSelectionAndTotal() {
        CartActivity cart = cartWithTwo();
        List<View> rows = shown(cart);
        assertEquals("英语口语直播课", text(rows.get(0), R.id.cart_name));
        assertEquals("¥299.0", text(rows.get(0), R.id.cart_moneys));
        assertEquals("¥1200.0", text(rows.get(1), R.id.cart_moneys));
        // Ticking only the second row gives that combo's price alone: 1200.00.
        tap(rows.get(1), R.id.cart_cb);
        assertEquals("合计:¥1200.00", total(cart));
        // Select-all adds the 299.0 course: 299 + 1200 = 1499.00.
        click(cart, R.id.cart_select);
        assertEquals("合计:¥1499.00", total(cart));
        // A second tap on select-all clears every tick, and the total falls to zero.
        click(cart, R.id.cart_select);
        assertEquals("合计:¥0.00", total(cart));
    }

    @Test
    public void deleteAsksThenTheRowAndTheItemAreGone() {
        CartActivity cart = cartWithTwo();
        tap(shown(cart).get(0), R.id.tv_delete);
        // The delete needs the confirmation dialog; the row goes only after it is confirmed.
        assertEquals("确定要删除吗？", confirm());
        await(() -> shown(cart).size() == 1);
        assertEquals("¥1200.0", text(shown(cart).get(0), R.id.cart_moneys));
        // A new cart loads again and still holds one item, so the delete was stored.
        CartActivity again = start(CartActivity.class);
        await(() -> shown(again).size() == 1);
    }

    @Test
    public void checkOutTheChosenRowsIntoTheOrderScreen() {
        CartActivity cart = cartWithTwo();
        // Check-out with nothing ticked is refused with a toast.
        assertEquals("请选择购买课程", toastOnClick(cart, R.id.cart_settlement));
        click(cart, R.id.cart_select);
        click(cart, R.id.cart_settlement);
        await(() -> started(cart) != null);
        OrderActivity order = (OrderActivity) follow(cart);
        // The order screen receives both ticked items and their summed price, 1499.0.
        assertEquals("¥1499.0", ((TextView) order.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals(2, ((ListView) order.findViewById(R.id.lv_order)).getAdapter().getCount());
        // the chosen items left the cart
        CartActivity again = start(CartActivity.class);
        await(() -> again.findViewById(R.id.rl_no_data_view).getVisibility() == View.VISIBLE);
    }
}
