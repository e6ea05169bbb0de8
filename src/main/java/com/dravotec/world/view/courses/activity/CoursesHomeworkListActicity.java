/*
 * Shows the homework screen: a title bar, a tab strip of radio buttons added to the top layout,
 * and a frame that switches between two instances of the same homework fragment. initWidget passes
 * the two tab labels to initRadioButton. That method labels the buttons, builds both fragments
 * with different "type" arguments, and puts the first one in the frame at once. From then on, each
 * checked change replaces the frame's fragment with the one for the chosen button.
 */
package com.dravotec.world.view.courses.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.view.courses.Fragment.CoursesHomeworkFragment;

import java.util.ArrayList;
import java.util.List;

public class CoursesHomeworkListActicity extends BaseActivity {

    /**
     * Holds the tab fragments in tab order: index 0 backs the left button and index 1 backs the
     * right one, matching the listener's get(0) and get(1).
     */
    private List<Fragment> listFragment=new ArrayList<Fragment>();
    /**
     * Kept as a field so the checked-change listener can begin new transactions after
     * initRadioButton has returned.
     */
    private FragmentManager fm;

    @Override
    public void setRootView() {
        setContentView(R.layout.courses_homework_list_activity);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        initTitleBar("我的作业");

        RelativeLayout rlTab = (RelativeLayout) findViewById(R.id.rl_courses_homework_list_activity_top_tab);

        // Two labels take the two-button branch in initRadioButton: the left and right buttons are
        // labeled and the middle one is hidden.
        String[] sNameArray = new String[]{"未做", "历史"};

        initRadioButton(rlTab, sNameArray);
    }

    @Override
    public void widgetClick(View v) {

    }
    /**
     * The label count picks the layout. With 2 labels, left and right get text and middle is
     * hidden. With 3, all three get text and middle is shown. Any other count labels only the left
     * button. The two fragments are built whatever the count.
     */
    private void initRadioButton(RelativeLayout rl, String[] sArray) {
        if (sArray.length == 0 || sArray == null)
            return;

        View view = getLayoutInflater().inflate(R.layout.select_radiobutton_underline_layout, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_underline_select_radioButton);

        RadioButton rbLeft = (RadioButton) view.findViewById(R.id.rb_underline_select_radioButton_left);
        RadioButton rbMiddle = (RadioButton) view.findViewById(R.id.rb_underline_select_radioButton_middle);
        RadioButton rbRight = (RadioButton) view.findViewById(R.id.rb_underline_select_radioButton_right);

        rbLeft.setText(sArray[0]);
        switch (sArray.length) {
            case 2:
                rbRight.setText(sArray[1]);

                rbMiddle.setVisibility(View.GONE);
                break;
            case 3:
                rbMiddle.setText(sArray[1]);
                rbRight.setText(sArray[2]);

                rbMiddle.setVisibility(View.VISIBLE);
                break;
        }
        getIntent().getStringExtra("userId");


            // The two fragments differ only in the "type" string in their arguments: "1,2" for the
            // left tab and "3" for the right.
            CoursesHomeworkFragment CoursesHomeworkFragmentLeft=new CoursesHomeworkFragment();
            Bundle bundleLeft=new Bundle();
            bundleLeft.putString("type","1,2");
            CoursesHomeworkFragmentLeft.setArguments(bundleLeft);

            CoursesHomeworkFragment CoursesHomeworkFragmentRight=new CoursesHomeworkFragment();
            Bundle bundleRight=new Bundle();
            bundleRight.putString("type","3");
            CoursesHomeworkFragmentRight.setArguments(bundleRight);

            listFragment.add(CoursesHomeworkFragmentLeft);
            listFragment.add(CoursesHomeworkFragmentRight);


         // The left tab's fragment goes into the frame right away, so the screen has content
         // before any button is checked.
         fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.replace(R.id.fl_courses_homework_list_activity_replace,listFragment.get(0));
        ft.commit();

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A transaction is begun on every change, but only the left and right ids commit
                // one. Checking the middle button, which is shown only with three labels, leaves
                // the frame as it is.
                FragmentTransaction ft=fm.beginTransaction();
                switch (checkedId) {
                    case R.id.rb_underline_select_radioButton_left:
                        ft.replace(R.id.fl_courses_homework_list_activity_replace,listFragment.get(0));
                        ft.commit();
                        break;
                    case R.id.rb_underline_select_radioButton_right:

                        ft.replace(R.id.fl_courses_homework_list_activity_replace,listFragment.get(1));
                        ft.commit();

                        break;
                    }
            }
        });

        // The tab view is attached last, after its labels and listener are set.
        rl.addView(view);
    }
}
