package com.dravotec.world.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.robolectric.util.ReflectionHelpers;

/** What the user sees of a list: the rows laid out on screen, a pull up for more, a pick in a drop-down. */
final class Lists {

    private Lists() {
    }

    /**
     * Runs the pending frame (a layout pass from the window's root at its size, where a change was
     * announced) and returns the view of row i as then drawn (adapter rows; XRecyclerView's header skipped).
     */
    static View row(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        int offset = list instanceof XRecyclerView ? 1 : 0;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i + offset);
        // XRecyclerView's own header and footer rows have view types from 10000000 up.
        return holder == null || holder.getItemViewType() >= 10000000 ? null : holder.itemView;
    }

    /** Rows laid out on screen (header and footer of an XRecyclerView not counted). */
    static int shownRows(RecyclerView list) {
        int n = 0;
        while (row(list, n) != null) {
            n++;
        }
        return n;
    }

    /** The course names (CourseRecommendAdapter cards) shown in the list, top to bottom. */
    static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View row = row(list, 0); row != null; row = row(list, out.size())) {
            out.add(((android.widget.TextView) row.findViewById(com.dravotec.world.R.id.tv_course_name)).getText().toString());
        }
        return out;
    }

    /** The user scrolls the list to its end and lets go: XRecyclerView asks for the next page unless it has no more. */
    static void loadMore(XRecyclerView list) {
        row(list, 0);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static boolean noMore(XRecyclerView list) {
        return ReflectionHelpers.getField(list, "isNoMore");
    }

    /** Picks entry i of a drop-down (SpinerPopWindow / SpinerPopWindow2). */
    static void pick(PopupWindow popup, int i) {
        ListView items = findList(popup.getContentView());
        items.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks entry first and at once entry then, before the first pick's page has come back. */
    static void pickTwice(PopupWindow popup, int first, int then) {
        ListView items = findList(popup.getContentView());
        items.performItemClick(null, first, first);
        items.performItemClick(null, then, then);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
