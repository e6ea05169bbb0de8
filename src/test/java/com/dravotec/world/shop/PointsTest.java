/*
 * Opens the points screen for the signed-in student and checks the total, the full history and the
 * two type filters. It then checks that tapping both filters before any reply settles leaves only
 * the second filter's rows.
 */
package com.dravotec.world.shop;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.personage.activity.IntegralActivity;

import org.junit.Test;

import java.util.List;

/** My points (IntegralActivity) as the personal tab opens it, with no extras. */
public class PointsTest extends ShopTestBase {

    private static List<View> shown(IntegralActivity points) {
        return rows((RecyclerView) points.findViewById(R.id.integal_view));
    }

    @Test
    public void totalAndHistoryByType() {
        signIn();
        IntegralActivity points = start(IntegralActivity.class);
        // rows idles the main looper and skips the list's header and footer, so the count is app
        // rows only.
        await(() -> shown(points).size() == 3);
        assertEquals("120", ((TextView) points.findViewById(R.id.integal_num)).getText().toString());
        click(points, R.id.ll_get);
        await(() -> shown(points).size() == 2);
        click(points, R.id.ll_contion);
        await(() -> shown(points).size() == 1);
        assertEquals("兑换礼品", text(shown(points).get(0), R.id.channel));
        assertEquals("-30", text(shown(points).get(0), R.id.points));
        // two tabs tapped in a row: the first one's late entries are not shown
        points.findViewById(R.id.ll_get).performClick();
        points.findViewById(R.id.ll_contion).performClick();
        settle();
        assertEquals(1, shown(points).size());
    }
}
