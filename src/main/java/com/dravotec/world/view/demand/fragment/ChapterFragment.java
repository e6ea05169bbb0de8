/*
 * Shows a course's units, each with its lessons, in an expandable list, and reports picked lessons
 * to the host activity. The unit list comes from the fragment arguments and the course id from the
 * host activity's intent, both in initData. Tapping a lesson row, or the adapter's delete
 * callback, sends that lesson's origurl to the host through ChapterFragmentInteraction.process and
 * records the lesson's id. The adapter's quiz callback opens QuestQuizActivity with the course,
 * lesson and unit as extras. Both click paths call process, so the host must implement the
 * interface.
 */
package com.dravotec.world.view.demand.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.view.demand.activity.QuestQuizActivity;
import com.dravotec.world.view.demand.adapter.ChapterAdapter;
import com.dravotec.world.view.demand.modle.VedioTimeListBean;
import com.dravotec.world.view.demand.modle.VedioUnitListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:独行课程章节
 */
public class ChapterFragment extends BaseFragment implements ChapterAdapter.onDeleClickListener {

    private RelativeLayout rlParent;

    /**
     * Each unit carries its own lesson list through getTimeList, so a (group, child) pair from the
     * list view picks one lesson.
     */
    private List<VedioUnitListBean> unitListBeanList = new ArrayList<>(); //章节信息集合
    /**
     * Set only in onDeleteClick, to the lesson list of the unit that was tapped.
     */
    private List<VedioTimeListBean> vedioTimeListBeens = new ArrayList<>();
    private ChapterAdapter chapterAdapter;
    private ImageView iv_tw;
    private String unitName;
    private String timeName;
    /**
     * Kept as text because it goes into a String extra; appending "" turns whatever getTimeId
     * returns into its string form.
     */
    private String timeId;
    private String courseId;
    /**
     * Stays null when the host activity does not implement ChapterFragmentInteraction.
     */
    private ChapterFragmentInteraction listener;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return inflater.inflate(R.layout.fragment_chapter, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        ExpandableListView mExpandableListView = (ExpandableListView) parentView.findViewById(R.id.expand_chapter_main);
        //创建ExpandableListView适配器
        chapterAdapter = new ChapterAdapter(getActivity(), unitListBeanList);
        mExpandableListView.setAdapter(chapterAdapter);
        // Registers this fragment for the adapter's onDeleteClick and onTwClick callbacks.
        chapterAdapter.setBtnDeleListener(this);

        //二级列表的点击事件
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group position indexes the unit and the child position indexes the lesson
                // inside it, so both come straight from the list view.
                VedioTimeListBean vedioTimeListBean = unitListBeanList.get(groupPosition).getTimeList().get(childPosition);
                String origurl = vedioTimeListBean.getOrigurl();
                listener.process(origurl);
                timeId = vedioTimeListBean.getTimeId() + "";
                iv_tw = (ImageView) v.findViewById(R.id.iv_tw);
                //默认选中项
                chapterAdapter.setSelectedItem(groupPosition, childPosition);
                //更新数据
                chapterAdapter.notifyDataSetChanged();


                // Returning true tells ExpandableListView that the click was handled here.
                return true;
            }
        });

    }

    @Override
    public void onDeleteClick(View view, int groupPosition, int childPosition) {
        // Stores the unit name, time id and time name that onTwClick later puts into the quiz
        // bundle.
        VedioUnitListBean vedioUnitListBean = unitListBeanList.get(groupPosition);
        // The lesson list is kept in the field, so a later read sees the list of the unit tapped
        // last.
        vedioTimeListBeens = vedioUnitListBean.getTimeList();
        unitName = vedioUnitListBean.getUnitName();
        VedioTimeListBean vedioTimeListBean = vedioTimeListBeens.get(childPosition);
        String origurl = vedioTimeListBean.getOrigurl();
        listener.process(origurl);
        timeId = vedioTimeListBean.getTimeId() + "";
        timeName = vedioTimeListBean.getTimeName();
    }

    /**
     * 问答测试
     *
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onTwClick(View view, int groupPosition, int childPosition) {
        // The extras are those of the lesson whose button was tapped.
        unitName = unitListBeanList.get(groupPosition).getUnitName();
        VedioTimeListBean vedioTimeListBean = unitListBeanList.get(groupPosition).getTimeList().get(childPosition);
        timeId = vedioTimeListBean.getTimeId() + "";
        timeName = vedioTimeListBean.getTimeName();
        // Every extra is read fresh from the tapped row, so no earlier click can leak a stale
        // lesson into the quiz.
        Intent intent = new Intent(getActivity(), QuestQuizActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("timeId", timeId);
        bundle.putString("unitName", unitName);
        bundle.putString("timeName", timeName);
        intent.putExtras(bundle);
        startActivity(intent);
        // The tapped quiz button is hidden once the quiz has been started.
        view.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // getArguments must hold a parcelable list under "unitListBeanList"; the field is replaced
        // rather than filled.
        unitListBeanList = getArguments().getParcelableArrayList("unitListBeanList");
        // Reads the course id from the host activity's intent, so that intent must carry extras
        // with "courseId".
        courseId = getActivity().getIntent().getExtras().getString("courseId");

    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Implemented by the host activity to receive the origurl of each picked lesson.
     */
    public interface ChapterFragmentInteraction {
        public void process(String str);
    }

    // Activity是实现 ChapterFragmentInteraction 接口对象
    @Override
    public void onAttach(Activity activity) {
        // The instanceof check keeps a host without the interface from throwing ClassCastException
        // here.
        super.onAttach(activity);
        // listener is assigned only when the host activity implements
        // ChapterFragmentInteraction.
        if (activity instanceof ChapterFragmentInteraction) {
            listener = (ChapterFragmentInteraction) activity;
        }
    }
}
