/*
 * Shows a list in a pop-up drop-down. The constructor inflates the window layout, sizes the window
 * to its content, and binds a ListView to an inner adapter that reads the caller's list on each
 * call. Subclasses change the row text by overriding label. Taps go straight to the caller's
 * listener, and the position it receives is the index in the list.
 */
package com.dravotec.world.view.homepage.searchview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.R;

import java.util.List;

/**
 * 下拉框: a drop-down list showing toString() of each item. It holds the caller's list, not a
 * copy. The click position is the index in that list.
 */
public class SpinerPopWindow2<T> extends PopupWindow {

    private LayoutInflater inflater;
    private List<T> list;

    public SpinerPopWindow2(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        View view = inflater.inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the window focusable and outside-touchable lets a tap outside it, or the back
        // key, close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new SpinerAdapter());
        listView.setOnItemClickListener(clickListener);
    }

    /** The text shown for an item. */
    protected String label(T item) {
        return item.toString();
    }

    private class SpinerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from the live list, so items the caller adds later appear once the
            // list is drawn again.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv_name;
            // The ListView hands back rows for reuse, so a row is inflated only when none is
            // given. The text is set on every call, so a reused row never keeps an old label.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spiner_item_layout, parent, false);
            }
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(label(list.get(position)));
            return convertView;
        }
    }
}
