/*
 * Shows the user's orders for one status tab as a paged, pull-to-refresh list, and lets the user
 * open a pending order for payment or delete an order. Each refresh or load-more posts userId,
 * pageNo and orderStat to the order endpoint; the callback appends orders to allDataBeanList and
 * rebuilds the row list, three rows per order, which ChildAdapter displays from both lists.
 * Tapping an order's button fetches its pay-center data, then opens OrderActivity; delete asks for
 * confirmation, clears both lists and posts the deletion. All three response handlers treat Type
 * "1" as success and "A_B_C_BZ0000" as a login prompt; other codes show the server's Msg.
 */
package com.dravotec.world.view.personage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.homepage.payment.activity.OrderActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.adapter.ChildAdapter;
import com.dravotec.world.view.personage.model.AllDataBean;
import com.dravotec.world.view.personage.model.CourseInfoList;
import com.dravotec.world.view.personage.model.CourseInfoListEntry;
import com.dravotec.world.view.personage.model.MyOrderList;
import com.dravotec.world.view.personage.model.NewDateBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mylhyl.circledialog.CircleDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyOrderFragment extends BaseFragment implements ChildAdapter.onClickListener, ChildAdapter.onDeleClickListener {
    /**
     * Built over the same list instances this fragment mutates, so notifyDataSetChanged is enough
     * to show changes.
     */
    private ChildAdapter mAllOrderAdapter;
    private XRecyclerView mRecyclerView;
    /**
     * One-based page sent to the server; onRefresh resets it to 1 and onLoadMore increments it
     * before requesting.
     */
    private int pageNo = 1;
    private String userId, jboStatusList;
    private RelativeLayout rl_no_data_view;
    /**
     * Orders accumulated across all loaded pages; a row's first NewDateBean argument is an index
     * into this list.
     */
    private List<AllDataBean> allDataBeanList = new ArrayList<>();
    /**
     * Display rows, rebuilt from allDataBeanList on every successful order response.
     */
    private List<NewDateBean> list = new ArrayList<>();
    /**
     * The tab's status filter; the default is replaced by the "orderStat" argument in initWidget
     * and reused by every page request.
     */
    private String orderStat = "0";
    private CourseInfoListEntry courseInfoListEntry;
    /**
     * Courses of the tapped order, filled by getPayCenter and handed to OrderActivity.
     */
    private List<CourseInfoList> courseInfoLists = new ArrayList<>();
    private List<CourseInfoListEntry> courseInfoListEntryList = new ArrayList<>();
    private String orderNo;
    /**
     * Built by getPayCenter from the response's orderInfo and passed to OrderActivity as a
     * Parcelable.
     */
    private MyOrderList myOrderList;

    public MyOrderFragment() {
        // Required empty public constructor
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.courses_homework_fragment, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        mRecyclerView = parentView.findViewById(R.id.xrv_courses_homework_fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        rl_no_data_view = parentView.findViewById(R.id.rl_no_data_view);
        // The fragment must be created with arguments; a null getArguments() would throw here.
        orderStat = getArguments().getString("orderStat");
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (list != null) {
                    // Both lists are cleared with the page reset so the response repopulates from
                    // page 1 instead of appending to stale orders.
                    pageNo = 1;
                    list.clear();
                    allDataBeanList.clear();
                    getMyOrder(orderStat);
                    // Notifies for the emptied lists; the response callback notifies again once
                    // rows are rebuilt.
                    mAllOrderAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // allDataBeanList is not cleared here, so the next page's orders are added after
                // the earlier ones.
                pageNo++;
                getMyOrder(orderStat);
                mRecyclerView.loadMoreComplete();//加载完成
                mAllOrderAdapter.notifyDataSetChanged();
            }
        });

        mAllOrderAdapter = new ChildAdapter(getActivity(), list, allDataBeanList);
        mAllOrderAdapter.setBtnListener(this);
        mAllOrderAdapter.setBtnDeleListener(this);
        mRecyclerView.setAdapter(mAllOrderAdapter);
        // Starts a refresh, which goes through onRefresh above to load the first page.
        mRecyclerView.refresh();
    }

    @Override
    protected void initData() {
        // getMyOrder reads this userId field, so initData must have run before a request is sent.
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        jboStatusList = getArguments().getString("type");
    }

    private void getMyOrder(String orderStat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("orderStat", orderStat);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.shop.example:8443/appApi/order/myOrder.app");
        isNetworkAvailable(getActivity());
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.e("NoPaymentFragment ++ response++" + response);
                if (!"".equals(response)) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    // Rows are rebuilt from all accumulated orders rather than appended, so
                    // earlier pages are not duplicated: with 3 orders from page 1 and 2 from page
                    // 2, allDataBeanList holds 5 and list is rebuilt to 15 rows.
                    list.clear();
                    if (code.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                        JSONArray jarArrMyOrderList = jsonObjectData.getJSONArray("myOrderList");
                        allDataBeanList.addAll(GsonUtil.<AllDataBean>jsonToArrayListGson(jarArrMyOrderList.toString(), AllDataBean.class));
                        // Each order becomes three rows: header (1), course (2) and footer (3)
                        for (int i = 0; i < allDataBeanList.size(); i++) {
                            // Header row: the order index and type 1, carrying only the order
                            // number.
                            list.add(new NewDateBean(i, 1, allDataBeanList.get(i).getOrderNo(), 0.00, "", "", "", "", 0.00, null));
                            // Course row uses only the first entry of courseInfoList, so each
                            // order needs at least one course or get(0) throws.
                            list.add(new NewDateBean(i, 2, "", 0.00, allDataBeanList.get(i).getBuyChannel(), "", allDataBeanList.get(i).getCourseInfoList().get(0).getCourseName(), allDataBeanList.get(i).getCourseInfoList().get(0).getImageUrl(), Double.valueOf(allDataBeanList.get(i).getCourseInfoList().get(0).getOrderPrice()), allDataBeanList.get(i).getCourseInfoList().get(0).getStuSet()));
                            // Footer row carries the total price, buy channel and order status.
                            list.add(new NewDateBean(i, 3, "", Double.valueOf(allDataBeanList.get(i).getBuyPrice()), allDataBeanList.get(i).getBuyChannel(), allDataBeanList.get(i).getOrderStat(), "", "", 0.00, null));
                        }
                        // An empty page means the server has no further orders, so load-more is
                        // turned off.
                        if (jarArrMyOrderList.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                        // The empty view depends on all accumulated orders, so an empty later page
                        // keeps earlier orders visible.
                        if (allDataBeanList.size() == 0) {
                            rl_no_data_view.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data_view.setVisibility(View.GONE);
                        }
                        mAllOrderAdapter.notifyDataSetChanged();
                    } else if (code.equals("A_B_C_BZ0000")) {
                        Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("Gone", true);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getContext(), jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty response is only logged; after a refresh the lists stay empty.
                    LogUtil.w("MyOrderActivity+ response + error===" + response);
                }
            }
        }, getContext()).execute(mRequestBase);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onDeleteBtnClick(View view, int position) {
        // getPayCenter appends to courseInfoLists, so both lists are cleared first so that only the
        // tapped order's courses are sent.
        if (courseInfoLists != null) {
            courseInfoLists.clear();
            courseInfoListEntryList.clear();
            getPayCenter(position);
        }
    }

    @Override
    public void onDeleteClick(View view, final int position) {
        // Deletion only proceeds from the positive button; the negative button has no listener.
        new CircleDialog.Builder(getActivity())
                .setTitle("提示")
                .setText("确定要删除吗？？")
                .setNegative("取消", null)
                .setWidth(0.8f)
                .setPositive("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // deleCenter reads allDataBeanList.get(position) synchronously, so it must
                        // run before the clears below; the rows go with the orders they index.
                        deleCenter(position);
                        allDataBeanList.clear();
                        list.clear();
                        // The list stays blank until deleCenter's callback reloads it.
                        mAllOrderAdapter.notifyDataSetChanged();
                    }
                })
                .setTitleColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad))
                .setRadius(20)
                .show();
    }

    private void getPayCenter(final int position) {
        // The order is read synchronously, before the request starts, so its number is fixed at
        // tap time.
        AllDataBean allDataBean = allDataBeanList.get(position);
        orderNo = allDataBean.getOrderNo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.shop.example:8443/appApi/order/toPayCenter.app");
        LogUtil.e("NoPaymentFragment ++ params++" + params);
        isNetworkAvailable(getContext());
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.e("NoPaymentFragment ++ response++" + response);
                if (!"".equals(response)) {
                    // Unlike the other handlers, any parsing failure here, such as a missing
                    // RSP_HEAD, is caught and only printed.
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                            JSONObject jsonorderInfo = jsonObjectData.getJSONObject("orderInfo");
                            myOrderList = new MyOrderList();
                            myOrderList.setOrderNo(jsonorderInfo.getString("orderNo"));
                            myOrderList.setBuyPrice(jsonorderInfo.getString("buyPrice"));

                            JSONArray jsoncourseInfoList = jsonorderInfo.getJSONArray("courseInfoList");

                            courseInfoLists.addAll(GsonUtil.<CourseInfoList>jsonToArrayListGson(jsoncourseInfoList.toString(), CourseInfoList.class));
                            // Navigation waits for the response because the intent carries the
                            // fetched courses and order info.
                            intentOrderActivity(position);

                        } else if (code.equals("A_B_C_BZ0000")) {
                            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            intent.putExtra("Gone", true);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, getContext()).execute(mRequestBase);
    }

    /**
     * Status "0" opens OrderActivity with the order under "list" and its courses under
     * "courseInfoListEntryList"; "1" only shows that the order is paid; any other status does
     * nothing.
     */
    private void intentOrderActivity(int position) {
        if (allDataBeanList.get(position).getOrderStat().equals("0")) {
            Intent intent = new Intent(getContext(), OrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("list", myOrderList);
            // The cast compiles because courseInfoLists is an ArrayList, which implements
            // Serializable.
            intent.putExtra("courseInfoListEntryList", (Serializable) courseInfoLists);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (allDataBeanList.get(position).getOrderStat().equals("1")) {
            Toast.makeText(getContext(), "该订单已支付", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleCenter(int position) {
        // Read again from preferences into a local rather than using the userId field.
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        AllDataBean allDataBean = allDataBeanList.get(position);
        orderNo = allDataBean.getOrderNo();
        // A local, like userId: the tab's own filter stays for later refresh and load-more.
        String orderStat = allDataBean.getOrderStat();
        Map<String, Object> params = new HashMap<String, Object>();
        // The page is always 1 here, independent of the pageNo field.
        params.put("pageNo", 1);
        params.put("orderStat", orderStat);
        params.put("orderNo", orderNo);
        params.put("userId", userId);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.shop.example:8443/appApi/order/deleteOrder.app");
        LogUtil.w("NoPaymentFragment ++ params++" + params);
        isNetworkAvailable(getContext());
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.w("NoPaymentFragment ++ response++" + response);
                if (!"".equals(response)) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                        JSONArray jsonMyOrderList = jsonObjectData.getJSONArray("myOrderList");
                        allDataBeanList.addAll(GsonUtil.<AllDataBean>jsonToArrayListGson(jsonMyOrderList.toJSONString(), AllDataBean.class));
                        // Reloads the list through onRefresh, starting again from page 1.
                        mRecyclerView.refresh();
                    } else if (code.equals("A_B_C_BZ0000")) {
                        Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("Gone", true);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getContext(), jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();
                        // not deleted: the cleared orders come back
                        mRecyclerView.refresh();
                    }
                } else {
                    // An empty response is only logged, so the lists stay cleared from the dialog
                    // until the next refresh.
                    LogUtil.w("getPayCenter + response + error ===" + response);
                }
            }
        }, getContext()).execute(mRequestBase);
    }

}
