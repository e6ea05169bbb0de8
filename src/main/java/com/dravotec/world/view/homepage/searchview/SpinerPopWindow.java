package com.dravotec.world.view.homepage.searchview;

import android.content.Context;
import android.widget.AdapterView;

import com.dravotec.world.model.homepage.SubjectBean;

import java.util.List;

/**
 * 科目下拉框: a drop-down list of subject names. It holds the caller's list, not a copy, so
 * subjects added later show the next time it opens. The click position is the index in that list.
 */
public class SpinerPopWindow extends SpinerPopWindow2<SubjectBean> {

    public SpinerPopWindow(Context context, List<SubjectBean> list, AdapterView.OnItemClickListener clickListener) {
        super(context, list, clickListener);
    }

    @Override
    protected String label(SubjectBean item) {
        return item.getSubjectName();
    }
}
