/*
 * Shows the logged-in user's collected courses in a pull-to-refresh list that is fetched from the
 * server page by page and kept in the shared field list, which the adapter renders. A refresh
 * resets pageNo to 1 and empties the list before getData sends the request, while load-more raises
 * pageNo first; getJSONOData then appends each returned course. Tapping a row opens the course
 * only when its status is "1". The row's delete button posts the removal to the server and drops
 * the row locally. A response type of "A_B_C_BZ0000" sends the user to the login screen and closes
 * this one.
 */
package com.dravotec.world.view.personage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.course.CourseCollectData;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.adapter.CollectCourseAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity {
    @BindView(id = R.id.tv_left, click = true)
    private TextView tv_left;
    @BindView(id = R.id.tv_left, click = true)
    private TextView tv_title;
    @BindView(id = R.id.xrv_collect, click = true)
    private XRecyclerView xrv_collect;
    private CollectCourseAdapter adapter;
    /**
     * Backing data shared with the adapter, which is built on this same instance in initData;
     * clearing or appending here is what the adapter shows after notifyDataSetChanged.
     */
    private List<CourseCollectData> list = new ArrayList<CourseCollectData>();
    private String userId;
    /**
     * Reassigned for every parsed course in getJSONOData; the click and delete handlers read rows
     * from list, not from this field.
     */
    private CourseCollectData collectData;
    /**
     * Page number sent with each list request, starting at 1; initInfoData resets it to 1 and each
     * load-more raises it by one, so after a refresh and two load-mores it is 3.
     */
    private int pageNo = 1;
    private RelativeLayout rl_no_data_view;



    @Override
    public void setRootView() {
        setContentView(R.layout.activity_collect);
    }

    @Override
    protected void initData() {
        // userId is read once here and reused by every list and delete request; the adapter is
        // created here and attached in initWidget, which relies on it being set.
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        adapter = new CollectCourseAdapter(list, this);
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        xrv_collect = (XRecyclerView) findViewById(R.id.xrv_collect);
        tv_title.setText("我的收藏");
        xrv_collect.setAdapter(adapter);
        tv_left.setOnClickListener(this);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        xrv_collect.setLayoutManager(layoutManager);
        xrv_collect.setRefreshProgressStyle(22);
        xrv_collect.setLoadingMoreProgressStyle(7);
        xrv_collect.setArrowImageView(R.drawable.iconfont_downgrey);
        // Registers the load listener and starts the first refresh; rl_no_data_view and the
        // adapter are already assigned at this point, and the response handler needs both.
        loadingRefresh();
        adapter.setOnRecyclerViewItemClickListener(new CollectCourseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes list directly, matching the adapter's rows; status "0" shows
                // the off-shelf dialog, "1" opens the course page with its id, teach style and
                // type 1, and any other status does nothing.
                CourseCollectData collectData = list.get(position);
                // Concatenation turns the numeric course id into the String extra passed to the
                // detail screen.
                String courseId = collectData.getCourseId() + "";
                String teachStyle = collectData.getTeachStyle();
                String status = collectData.getStatus();
                if ("0".equals(status)) {
                    showOffShelfDialog();

                } else if ("1".equals(status)) {
                    Intent intent = new Intent(CollectActivity.this, CourseInfoTabShareActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("teachStyle", teachStyle);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteBtnClick(View view, final int position) {
                // delCollection reads collectionsId from list at this position, so it must run before
                // removeData is called for the same position.
                delCollection(position);
                adapter.removeData(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * @Description:  已下架弹框
     */
    private void showOffShelfDialog() {
        // The dialog only informs; its single button has an empty handler, so pressing it just
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("该课程已下架").setIcon(R.drawable.q_tips).setNegativeButton("确定", new DialogInterface
                        .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create()
                .show();
    }
    private void loadingRefresh() {
        xrv_collect.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starts a new page-1 request through initInfoData; the rows from the response
                // appear when getJSONOData calls notifyDataSetChanged itself.
                if (list != null) {
                    list.clear();
                    initInfoData();
                    adapter.notifyDataSetChanged();
                    xrv_collect.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // The page is raised before requesting, so with pageNo at 1 the first load-more
                // asks for page 2; getJSONOData appends the new rows after the existing ones.
                pageNo++;
                getData();
                xrv_collect.loadMoreComplete();
                adapter.notifyDataSetChanged();

            }
        });
        // Triggers the initial load through the listener just registered.
        xrv_collect.refresh();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }


    /**
     * @Description:  从第一页重新加载收藏列表数据
     */
    private void initInfoData() {
        // Resetting to page 1 and emptying list keeps a refresh from appending page 1 after older
        // pages.
        pageNo = 1;
        list.clear();
        getData();

    }

    /**
     * @Description:  获取收藏列表数据
     */
    public List<CourseCollectData> getData() {
        List<CourseCollectData> collectDatas = new ArrayList<CourseCollectData>();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The request carries the user id and the current pageNo; DownLoadAllTask sends it and
        // hands the response text to getJSONOData.
        params.put("pageNo", pageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learnhub.example:8443/appApi/stuCollections/myCollections.app");
        isNetworkAvailable(this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                getJSONOData(response);
            }
        }, this).execute(mRequestBase);
        return collectDatas;
    }

    /**
     * @Description: 解析数据
     * @param response
     */
    private void getJSONOData(String response) {
        try {
            // Any parsing problem, such as a missing RSP_HEAD or an array entry that is not an
            // object, falls to the catch and shows a generic error toast.
            JSONObject jsonObject = JSONObject.parseObject(response);
            JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
            String code = jsonObjectCode.getString("Type");
            // Type "1" is success: each courseList entry is copied field by field into a new
            // CourseCollectData and appended to list.
            if (code.equals("1")) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                JSONArray courseList = jsonObjectData.getJSONArray("courseList");
                if (courseList.size() > 0) {
                    Iterator<Object> iteratorT = courseList.iterator();
                    while (iteratorT.hasNext()) {
                        JSONObject jsonT = (JSONObject) iteratorT.next();
                        collectData = new CourseCollectData();
                        collectData.setCollectionsId(jsonT.getLong("collectionsId"));
                        String imageUrl = jsonT.getString("imageUrl");

                        collectData.setImageUrl(imageUrl);
                        collectData.setCourseId(jsonT.getLong("courseId"));
                        collectData.setCourseName(jsonT.getString("courseName"));
                        collectData.setBuyTime(jsonT.getString("buyTime"));
                        collectData.setTeachStyle(jsonT.getString("teachStyle"));
                        collectData.setTimeCount(jsonT.getLong("timeCount"));
                        collectData.setStatus(jsonT.getString("status"));
                        list.add(collectData);
                    }
                    adapter.notifyDataSetChanged();
                } else if (courseList.size() == 0) {
                    xrv_collect.setNoMore(true);
                }
                // The empty view depends on the whole list, not this page, so an empty page 3
                // after two full pages keeps the rows visible.
                if (list.size() == 0) {
                    rl_no_data_view.setVisibility(View.VISIBLE);
                } else {
                    rl_no_data_view.setVisibility(View.GONE);
                }
            } else if (code.equals("A_B_C_BZ0000")) {
                // This type is handled as a login requirement: a toast, the login screen with the
                // Gone extra set to true, and this screen finishes.
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("Gone", true);
                startActivity(intent);
                finish();
            } else {
                // Any other type shows the server's Msg text.
                showToast(jsonObjectCode.getString("Msg"));
            }
        } catch (Exception e) {
            showToast("获取数据异常");
        }
    }



    /**
     * @Description:  删除收藏中的数据
     * @param position
     */
    private void delCollection(int position) {
        // Reads the row's collectionsId before the caller removes the row; the request also
        // carries userId and the current pageNo.
        CourseCollectData collectData = list.get(position);
        long collectionsId = collectData.getCollectionsId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("collectionsId", collectionsId);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learnhub.example:8443/appApi/stuCollections/delCollections.app");
        isNetworkAvailable(this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                // The response is only logged; the caller removes the row locally whatever the
                // server returns.
                LogUtil.e("delCart ++ collectData---" + response);
            }
        }, this).execute(mRequestBase);
    }

}
