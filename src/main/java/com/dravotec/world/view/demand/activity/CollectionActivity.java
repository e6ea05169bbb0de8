/*
 * Shows one collected course. The screen reads the course id and name from the launching intent,
 * asks the server for the course's units, and builds its tabs, fragments and video player only
 * after that reply parses. The three tabs (chapters, comments, Q&A) switch by showing one fragment
 * and hiding the others. The comment and Q&A tabs open only when a lesson id is stored in shared
 * preferences under "CollectionTimeId", and onDestroy clears that id. The chapter interaction
 * callback process receives a URL and restarts the player on it, while the play-bar buttons act on
 * the NEVideoView and on flags kept in this activity.
 */
package com.dravotec.world.view.demand.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.JsonUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.neliveplayer.media.NEMediaController;
import com.dravotec.world.neliveplayer.media.NEVideoView;
import com.dravotec.world.view.demand.fragment.ChapterFragment;
import com.dravotec.world.view.demand.fragment.CommentFragment;
import com.dravotec.world.view.demand.fragment.QaFragment;
import com.dravotec.world.view.demand.modle.VedioUnitListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏课程的界面
 */
public class CollectionActivity extends BaseActivity implements ChapterFragment.ChapterFragmentInteraction {

    /**
     * Holds the chapter, comment and Q&A fragments in that order. initFragment maps tab number n
     * to index n-1, so this order must match tab numbers 1, 2 and 3.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private TextView bar_center_view; // 课程
    private TextView text_chapter_view; // 章节
    private TextView text_comment_view; // 评论
    private TextView text_qa_view; // 问答

    private View chapter_view; // 章节
    private View comment_view; // 评论
    private View qa_view; // 问答

    private FragmentManager fragmentManager; // fragment管理者
    private String courseName;
    private String courseId;
    private String timeId;
    /**
     * ARGB colours: orange marks the selected tab's text and gray the unselected ones.
     */
    private int orange = 0xFFF67A36;
    private int gray = 0xFF4D4D4D;
    /**
     * Starts at 0, before any tab click. Clicks set it to 1 (chapters), 2 (comments) or 3 (Q&A).
     * initView shows chapters without changing it, so the first chapter click still passes the "!=
     * 1" check and runs initFragment(1).
     */
    private int selectedTab = 0;
    // 章节列表
    private ArrayList<VedioUnitListBean> unitListBeanList = new ArrayList<>();
    private String hasComment;

    @Override
    public void setRootView() {
        setContentView(R.layout.collection_activity); // 设置页面视图
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        // 获得传值
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null otherwise and this
        // call would throw NullPointerException.
        courseId = bundle.getString("courseId");
        courseName = bundle.getString("courseName");
        String str = bundle.getString("courseName");
        // 设置顶部导航栏
        initTitleBar(str);
        // 获取数据
        getCourse();
    }

    /**
     * 初始化视图
     */
    private void initView(ArrayList<VedioUnitListBean> unitListBeanList) {

        // Runs only from the network callback after a successful parse, so every view and
        // fragmentManager stays null until then. Listeners are attached here too, so tab clicks
        // cannot reach those fields earlier.
        bar_center_view = (TextView) findViewById(R.id.bar_center_view);
        bar_center_view.setText(courseName);
        text_chapter_view = (TextView) findViewById(R.id.text_chapter_view);
        text_comment_view = (TextView) findViewById(R.id.text_comment_view);
        text_qa_view = (TextView) findViewById(R.id.text_qa_view);
        chapter_view = (View) findViewById(R.id.chapter_view);
        comment_view = (View) findViewById(R.id.comment_view);
        qa_view = (View) findViewById(R.id.qa_view);
        // Marks the chapter tab as selected to match the chapter fragment that is added first
        // below.
        text_chapter_view.setTextColor(orange);
        chapter_view.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
        // 给按钮设置监听
        setListener();
        // 初始化Fragmrl
        fragmentManager = getSupportFragmentManager();
        // 章节
        ChapterFragment chapterFragment = new ChapterFragment();
        // The chapter fragment receives the parsed unit list as a parcelable list, plus the
        // hasComment value.
        Bundle bContent = new Bundle();
        bContent.putParcelableArrayList("unitListBeanList", unitListBeanList);
        bContent.putString("hasComment", hasComment);
        chapterFragment.setArguments(bContent);
        // 评论
        CommentFragment commentFragment = new CommentFragment();
        Bundle bComment = new Bundle();
        // The comment and Q&A fragments get empty argument bundles.
        commentFragment.setArguments(bComment);
        // 问答
        QaFragment qaFragment = new QaFragment();
        Bundle bQaFragment = new Bundle();
        qaFragment.setArguments(bQaFragment);
        fragmentList.add(chapterFragment);
        fragmentList.add(commentFragment);
        fragmentList.add(qaFragment);

        // Only the chapter fragment is added at start. initFragment adds the other two the first
        // time their tab is chosen.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.vedio_fragment, fragmentList.get(0));
        ft.commit();

        // 视频界面初始化
        setVideoView();


    }

    /**
     * Sends courseId with request mode 2 through DownLoadAllTask. The views are built only inside
     * the callback, so a failed request, a null result from preParse or a JSONException (which is
     * only printed) leaves the screen without tabs or player.
     */
    private void getCourse() {
        // 参数
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.app-host.example:8443/appApi/course/recordCourseTimeVideos.app");
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String str) {
                JSONObject jsonOBJ = JsonUtils.preParse(CollectionActivity.this, str);
                if (jsonOBJ != null) {
                    try {
                        // This local variable shadows the field. The server's name is stored only
                        // in shared preferences, and the title bar keeps the name from the intent.
                        String courseName = jsonOBJ.getString("courseName");
                        SavedSharedPreferences.getInstance().setStringValue("courseName", courseName); // 课程名称
                        // The list is cleared before the refill so a repeated reply does not
                        // duplicate units.
                        unitListBeanList.clear();
                        JSONArray jsonArray = jsonOBJ.getJSONArray("unitList");
                        unitListBeanList.addAll(GsonUtil.jsonToArrayListGson(jsonArray.toString(), VedioUnitListBean.class));
                        initView(unitListBeanList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, CollectionActivity.this).execute(mRequestBase);
    }

    @Override
    public void widgetClick(View v) {

    }


    /**
     * 清理控件样式
     */
    private void cleanTabView() {
        // 字体颜色
        text_chapter_view.setTextColor(gray);
        text_comment_view.setTextColor(gray);
        text_qa_view.setTextColor(gray);
        // tab下面颜色
        chapter_view.setBackgroundColor(getResources().getColor(R.color.white));
        comment_view.setBackgroundColor(getResources().getColor(R.color.white));
        qa_view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 点击事件
     */
    private void setListener() {
        // The chapter tab switches with no precondition. The comment and Q&A tabs need a stored
        // lesson id first.
        findViewById(R.id.ll_chapter).setOnClickListener(new View.OnClickListener() { // 章节
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    cleanTabView();
                    text_chapter_view.setTextColor(orange);
                    chapter_view.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                    selectedTab = 1;
                    initFragment(selectedTab);
                }
            }
        });
        findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() { // 评论
            @Override
            public void onClick(View v) {
                if (selectedTab != 2) {
                    // Read fresh on each click because the stored value can change between clicks.
                    // A null or empty value blocks the switch and shows a prompt to choose a
                    // lesson.
                    timeId = SavedSharedPreferences.getInstance().getStringValue("CollectionTimeId"); // 当前选择的课时
                    if (timeId != null && !timeId.equals("")) {
                        cleanTabView();
                        text_comment_view.setTextColor(orange);
                        comment_view.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                        selectedTab = 2;
                        initFragment(selectedTab);
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(CollectionActivity.this);
                        // The button's handler is empty, so tapping it only dismisses the dialog
                        // and leaves the selected tab unchanged.
                        dialog.setTitle("提示").setMessage("请先选择课时").setIcon(R.drawable.q_tips).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                    }

                }
            }
        });
        findViewById(R.id.ll_qa).setOnClickListener(new View.OnClickListener() { // 问答
            @Override
            public void onClick(View v) {
                if (selectedTab != 3) {
                    timeId = SavedSharedPreferences.getInstance().getStringValue("CollectionTimeId"); // 当前选择的课时
                    if (timeId != null && !timeId.equals("")) {
                        cleanTabView();
                        text_qa_view.setTextColor(orange);
                        qa_view.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                        selectedTab = 3;
                        initFragment(selectedTab);
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(CollectionActivity.this);
                        dialog.setTitle("提示").setMessage("请先选择课时").setIcon(R.drawable.q_tips).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                    }
                }
            }
        });

    }

    /**
     * 切换到第num个Fragment
     */
    public void initFragment(int num) {
        // num is 1-based: for example, num 2 picks index 1, the CommentFragment. A fragment
        // already added gets onStart called directly. Otherwise it is added to the vedio_fragment
        // container and committed. In both cases showTab then makes it the only visible fragment.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment f = fragmentList.get(num - 1);
        if (f.isAdded()) {
            f.onStart();
        } else {
            ft.add(R.id.vedio_fragment, f);
            ft.commit();
        }
        showTab(num - 1);
    }

    /**
     * Commits a separate transaction for each fragment: show for idx and hide for every other
     * index. For example, idx 0 shows chapters and hides comments and Q&A.
     */
    private void showTab(int idx) {
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    // 视频播放开始
    public static final int VIDEO_SCALING_MODE_NONE = 0;
    public static final int VIDEO_SCALING_MODE_FIT = 1;
    public static final int VIDEO_SCALING_MODE_FILL = 2;
    public static final int VIDEO_SCALING_MODE_FULL = 3;
    // play bar
    private RelativeLayout rlPlayBar;
    private ImageView mSnapshotButton;
    private ImageView mPauseButton;
    private ImageView mSetPlayerScaleButton;
    private ImageView mMuteButton;
    private SeekBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    // end play bar
    private NEVideoView mVideoView;
    private NEMediaController mMediaController;
    private int mCurrentPosition, mDuration;
    /**
     * Passed to setEnableBackgroundPlay. While it is true, onResume does not restart playback
     * itself.
     */
    private boolean mEnableBackgroundPlay = true;
    private boolean mute_flag = false;
    /**
     * Set by doPauseResume to follow a user pause or resume.
     */
    private boolean mPaused = false;
    private boolean mIsFullScreen = false; // 当前所处状态，true为全屏，false为非全屏
    private int mVideoScalingMode = VIDEO_SCALING_MODE_FIT;

    /**
     * Audio-only media and hardware decoding both get an explanatory dialog instead of a snapshot.
     * Only software-decoded video reaches getSnapshot.
     */
    private View.OnClickListener mSnapShotListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mVideoView.getMediaType().equals("localaudio") || mVideoView.isHardware()) {
                AlertDialog.Builder alertDialogBuilder;
                alertDialogBuilder = new AlertDialog.Builder(CollectionActivity.this);
                alertDialogBuilder.setTitle("注意");
                if (mVideoView.getMediaType().equals("localaudio")) {
                    alertDialogBuilder.setMessage("音频播放不支持截图！");
                } else if (mVideoView.isHardware()) {
                    alertDialogBuilder.setMessage("硬件解码不支持截图！");
                }
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                mVideoView.getSnapshot();
            }
        }
    };
    private View.OnClickListener mMuteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles mute_flag together with the player and the icon: mute01 while muted, mute02
            // while sound is on.
            if (!mute_flag) {
                mMuteButton.setImageResource(R.drawable.nemediacontroller_mute01);
                mVideoView.setMute(true);
                mute_flag = true;
            } else {
                mMuteButton.setImageResource(R.drawable.nemediacontroller_mute02);
                mVideoView.setMute(false);
                mute_flag = false;
            }
        }
    };
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
        }
    };

    /**
     * Restarts the player only when background play is disabled and the view is not paused. With
     * mEnableBackgroundPlay true, the whole branch is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            if (!mEnableBackgroundPlay) {
                if (!mVideoView.isPaused()) {
                    mVideoView.start();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy. Resetting the stored lesson id means the
        // comment and Q&A tabs start locked the next time this screen opens.
        if (mVideoView != null)
            mVideoView.release();
        SavedSharedPreferences.getInstance().setStringValue("CollectionTimeId", ""); // 清除当前选择的课时
        super.onDestroy();
    }

    /**
     * Hands the background behaviour to the view: stopBackgroundPlay when background play is
     * disabled, enterBackground when it is enabled.
     */
    @Override
    protected void onStop() {
        Log.i("123", "NEVideoPlayerActivity onStop");
        super.onStop();
        if (mVideoView != null) {
            if (!mVideoView.isBackgroundPlayEnabled()) {
                mVideoView.stopBackgroundPlay();
            } else {
                mVideoView.enterBackground();
            }
        }
    }

    /**
     * Click listeners go on the enclosing RelativeLayouts, while icons change on the inner
     * ImageViews. mVideoView must already be bound before this runs, because the mute branch
     * queries isHardware and isInBackground.
     */
    private void initControllerView() {
        RelativeLayout rlPause = (RelativeLayout) findViewById(R.id.rbtn_video_play_bar_pause);
        RelativeLayout rlMute = (RelativeLayout) findViewById(R.id.rbtn_video_play_bar_mute);
        RelativeLayout rlScale = (RelativeLayout) findViewById(R.id.rbtn_video_play_bar_scale);

        mPauseButton = (ImageView) findViewById(R.id.iv_video_play_bar_pause);
        mSetPlayerScaleButton = (ImageView) findViewById(R.id.iv_video_play_bar_scale);
        mMuteButton = (ImageView) findViewById(R.id.iv_video_play_bar_mute);
        mProgress = (SeekBar) findViewById(R.id.seek_video_play_bar_seekbar);
        mEndTime = (TextView) findViewById(R.id.tv_video_play_bar_time_total);
        mCurrentTime = (TextView) findViewById(R.id.tv_video_play_bar_time_current);

        rlPause.setOnClickListener(mPauseListener);

        if (mSetPlayerScaleButton != null) {
            rlScale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchOrientation();
                }
            });
        }
        if (mSnapshotButton != null) {
            mSnapshotButton.requestFocus();
            mSnapshotButton.setOnClickListener(mSnapShotListener);
        }
        if (mMuteButton != null) {
            // When the view is hardware-decoding in the background and mute_flag is set, the mute
            // icon and mute state are applied again so the button matches the player.
            if (mVideoView.isHardware() && mVideoView.isInBackground()) {
                if (mute_flag) {
                    mMuteButton.setImageResource(R.drawable.nemediacontroller_mute01);
                    mVideoView.setMute(true);
                }
            }
            rlMute.setOnClickListener(mMuteListener);
        }
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                mProgress.setThumbOffset(1);
            }
            // The seek bar's progress range is set to 0 to 1000.
            mProgress.setMax(1000);
        }
    }

    private void switchOrientation() {
        int orientation = getRequestedOrientation();
        // From sensor portrait or portrait this switches to landscape and hides the
        // title bar and the bottom tab area. Any other value, including unspecified, switches to
        // portrait and shows them again.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            findViewById(R.id.bar_collection_activity).setVisibility(View.GONE);
            findViewById(R.id.rl_collection_activity_bottom).setVisibility(View.GONE);
            // scale02 is the icon shown in landscape, and scale01 is restored below for portrait.
            mSetPlayerScaleButton.setImageResource(R.drawable.nemediacontroller_scale02);
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            findViewById(R.id.bar_collection_activity).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_collection_activity_bottom).setVisibility(View.VISIBLE);
            mSetPlayerScaleButton.setImageResource(R.drawable.nemediacontroller_scale01);
        }
        // The new orientation is requested only after the title bar and bottom area visibility has
        // been updated.
        setRequestedOrientation(orientation);
    }

    /**
     * Rounds to the nearest whole second, then splits it into hours, minutes and seconds. For
     * example, 3,725,600 ms becomes 3725.6 + 0.5, which truncates to 3726 s and gives 01:02:06.
     * Hours are not wrapped, so they can exceed two digits.
     */
    private String stringForTime(long timeMs) {
        final int totalSeconds = (int) ((timeMs / 1000.0) + 0.5);
        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                .toString();
    }

    /**
     * Toggles on the player's actual state rather than on mPaused. manualPause tells the view
     * whether the pause came from the user, and updatePausePlay then refreshes the icon.
     */
    private void doPauseResume() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mVideoView.manualPause(true);
            mPaused = true;
        } else {
            mVideoView.start();
            mVideoView.manualPause(false);
            mPaused = false;
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        // The null checks let this run safely before initControllerView has bound the button or
        // the player exists.
        if (mPauseButton != null && mVideoView != null) {
            // NEVideoView播放时，屏幕显示按钮为播放
            if (mVideoView.isPlaying()) {
                mPauseButton.setImageResource(R.drawable.nemediacontroller_play);
            } else {
                mPauseButton.setImageResource(R.drawable.nemediacontroller_pause);
            }
        }
    }

    private void setVideoView() {
        // initControllerView has to follow the mVideoView lookup, because it reads player state
        // while binding the mute button.
        mMediaController = new NEMediaController(this);

        rlPlayBar = (RelativeLayout) findViewById(R.id.rl_collection_activity_top_bar);

        mVideoView = (NEVideoView) findViewById(R.id.nevideo_collection_activity);
        initControllerView();
        mMediaController.setwindowsClick(new NEMediaController.windowsClick() {
            @Override
            public void onClickWindows() {

            }
        });

        mVideoView
                .setCompletionClick(new NEVideoView.CompletionClick() {

                    @Override
                    public void onCompletionClick() {
                        // When playback completes, the icon goes back to the pause drawable, the
                        // one shown while not playing.
                        mPauseButton.setImageResource(R.drawable.nemediacontroller_pause);
                    }
                });
        mVideoView.setBufferStrategy(3);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setMediaType("videoondemand");
        mVideoView.setHardwareDecoder(false); // 不使用硬件解码
        // 设置后台是否继续播放
        mVideoView.setEnableBackgroundPlay(mEnableBackgroundPlay);
        // KITKAT is API 19. Devices at or below it use FIT scaling, and newer ones use FILL.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mVideoView.setVideoScalingMode(VIDEO_SCALING_MODE_FIT);
        } else {
            mVideoView.setVideoScalingMode(VIDEO_SCALING_MODE_FILL);
        }
    }

    @Override
    public void process(String url) {
        // Ignored when the player is not built yet, which is the case before the course reply has
        // been parsed.
        Log.d("123", "url:" + url);
        if (mVideoView != null) {
            // Releases the current stream before setting the new path and starting it. The play
            // bar is hidden during the switch and shown again afterwards, and the icon is set to
            // the drawable used while playing.
            mVideoView.release();
            rlPlayBar.setVisibility(View.GONE);
            mVideoView.setVideoPath(url);
            mVideoView.requestFocus();
            mVideoView.start();
            mPauseButton.setImageResource(R.drawable.nemediacontroller_play);
            rlPlayBar.setVisibility(View.VISIBLE);
        }
    }
    // 视频播放结束
}
