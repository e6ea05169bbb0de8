package com.dravotec.world.view.courses.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.view.courses.Fragment.DocFragment;
import com.dravotec.world.view.courses.Fragment.ShowPlayeViedoFragment;
import com.dravotec.world.view.courses.Fragment.ViedoFragment;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;

/**
 * 直播: the live class of a schedule. Opened with the extras "Token", "number", "courseId",
 * "scheduleId" (String) and "courseName".
 * One Player feeds the panes: the live video on top (ShowPlayeViedoFragment) and, below, the
 * shared document (DocFragment) or, on the "视频" tab, the video at full size (ViedoFragment).
 * The player shows its video in the pane registered last, so the pane in view is registered
 * again on each switch.
 */
public class ShowPlayerExActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private String courseName;

    private Player mPlayer;
    private ShowPlayeViedoFragment mShowPlayeViedoFragment;
    private DocFragment mDocFragment;
    private ViedoFragment mViedoFragment;
    private FragmentManager fm;

    @Override
    public void setRootView() {
        setContentView(R.layout.show_player_ex_activity);
    }

    @Override
    protected void initData() {
        courseName = getIntent().getStringExtra("courseName");
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(courseName);

        mPlayer = new Player();
        // Joins the lesson's room: "number" is the room, "Token" its join password.
        InitParam initParam = new InitParam();
        initParam.setNumber(getIntent().getStringExtra("number"));
        initParam.setJoinPwd(getIntent().getStringExtra("Token"));
        mPlayer.join(this, initParam, null);
        mShowPlayeViedoFragment = new ShowPlayeViedoFragment(mPlayer);
        mDocFragment = new DocFragment(mPlayer);
        mViedoFragment = new ViedoFragment(mPlayer);

        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_show_player_ex_video, mShowPlayeViedoFragment);
        ft.add(R.id.fl_show_player_ex_content, mDocFragment);
        ft.commit();

        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_show_player_ex);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction ft = fm.beginTransaction();
                switch (checkedId) {
                    case R.id.rb_show_player_ex_doc:
                        // A new top pane registers itself with the player again.
                        mShowPlayeViedoFragment = new ShowPlayeViedoFragment(mPlayer);
                        ft.replace(R.id.fl_show_player_ex_video, mShowPlayeViedoFragment);
                        ft.replace(R.id.fl_show_player_ex_content, mDocFragment);
                        ft.commit();
                        break;
                    case R.id.rb_show_player_ex_video:
                        mShowPlayeViedoFragment.setVideoViewVisible(false);
                        ft.replace(R.id.fl_show_player_ex_content, mViedoFragment);
                        ft.commit();
                        break;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
