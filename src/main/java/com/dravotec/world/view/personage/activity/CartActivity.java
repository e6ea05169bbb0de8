/*
 * Shows the user's shopping cart as a paged pull-to-refresh list, lets the user tick items, and
 * shows the running total of the ticked ones. cartBeans is the one list used by the adapter, the
 * select-all box, the total in statistics, checkout and deletion, and server replies reach it
 * asynchronously through DownLoadAllTask callbacks. Each resume rebuilds the list and calls
 * refresh, which clears cartBeans and requests page 1 again, while loading more asks for the next
 * page and appends it. Checkout sends the ticked items' relation ids and opens OrderActivity with
 * the returned order; deletion asks for confirmation first and then removes the row once the
 * server reports success.
 */
package com.dravotec.world.view.personage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.payment.activity.OrderActivity;
import com.dravotec.world.view.homepage.payment.model.CartBean;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.adapter.CartAdapter;
import com.dravotec.world.view.personage.model.CourseInfoList;
import com.dravotec.world.view.personage.model.MyOrderList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mylhyl.circledialog.CircleDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*购物车*/
public class CartActivity extends BaseActivity implements CartAdapter.IonSlidingViewClickListener, CartAdapter.CheckInterface {
    /**
     * This is the backing list for the adapter, the totals, checkout and deletion; it is created
     * in the constructor so it exists before onResume hands it to the adapter.
     */
    private List<CartBean> cartBeans;
    private TextView cart_money;
    private TextView cart_settlement;
    private CheckBox cart_select;
    /**
     * Both totals are recomputed from scratch by statistics on each call.
     */
    private double totalPrice = 0;//总价格
    private int totalCount = 0;//总数量
    private TextView tv_title;
    private TextView tv_left;
    private XRecyclerView mRecyclerView;
    private CartAdapter cartAdapter;
    /**
     * Page requested by queryCart; it is reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    private int queryPageNo = 1;//pageNo
    /**
     * This class never changes it, so every delete request sends 1.
     */
    private int delPageNo = 1;//pageNo
    private RelativeLayout rl_no_data_view;
    private LinearLayout linearLayout3;
    /**
     * Reused by toPayCenter, which clears it and refills it with the ticked items' relation ids as
     * strings before each checkout request.
     */
    private List<String >relationId = new ArrayList<String>();
    /**
     * Holds the courses from the last successful checkout reply; it is cleared before each fill
     * and handed to OrderActivity.
     */
    private List<CourseInfoList> courseInfoLists = new ArrayList<CourseInfoList>();
    private MyOrderList myOrderList;

    public CartActivity() {
        cartBeans = new ArrayList<CartBean>();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_cart);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("购物车");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the list is rebuilt and reloaded from page 1
        // each time.
        initView(cartBeans);
    }

    private void initView(final List<CartBean> cartBeans) {
        cart_money = (TextView) findViewById(R.id.cart_money);
        cart_settlement = (TextView) findViewById(R.id.cart_settlement);
        cart_settlement.setOnClickListener(this);
        cart_select = (CheckBox) findViewById(R.id.cart_select);
        cart_select.setOnClickListener(this);
        linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        //设置购物车
        mRecyclerView = (XRecyclerView) findViewById(R.id.cart_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing the list here keeps a repeated refresh, and one is started on every
                // onResume, from duplicating rows, because getJSONOData only appends.
                queryPageNo = 1;
                cartBeans.clear();
                //初始化
                cart_select.setChecked(false);
                cart_money.setText("合计:¥0.00");
                // queryCart returns before the reply arrives, so the notify below shows the
                // cleared list; the new rows appear when getJSONOData notifies the adapter.
                queryCart();
                cartAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced first so queryCart asks for the next page; its rows are
                // appended to cartBeans by getJSONOData.
                queryPageNo++;
                queryCart();
                mRecyclerView.loadMoreComplete();
                cartAdapter.notifyDataSetChanged();
            }
        });

        // A new adapter is built on each onResume and given cartBeans, with this activity as both
        // its check listener and its delete listener.
        cartAdapter = new CartAdapter(CartActivity.this, cartBeans);
        cartAdapter.setCheckInterface(this);// 设置监听接口，主要是获取点击结果
        cartAdapter.setDeleteListener(this);
        mRecyclerView.setAdapter(cartAdapter);
        // refresh() starts the pull-to-refresh, which runs onRefresh above and with it the first
        // page request.
        mRecyclerView.refresh();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //购物车全选
            case R.id.cart_select:
                // With an empty cart the box keeps its toggled state but no item changes;
                // statistics still runs and shows 0.00.
                if(cartBeans.size()!=0){
                    // The box has already toggled when the click arrives, so its new state is
                    // copied onto every item.
                    if (cart_select.isChecked()) {
                        for (int i = 0; i < cartBeans.size(); i++) {
                            cartBeans.get(i).setChoose(true);
                        }
                        cartAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < cartBeans.size(); i++) {
                            cartBeans.get(i).setChoose(false);
                        }
                        cartAdapter.notifyDataSetChanged();
                    }
                }
                statistics();
                break;
            case R.id.cart_settlement://结算
                //判断是否选择了
                boolean hasChosen = false;
                if(cartBeans.size()>0){
                    for(CartBean cartBean:cartBeans){
                        if(cartBean.isChoose()){
                            hasChosen = true;
                        }
                    }
                    if(hasChosen){
                            toPayCenter();
                    }else{
                            showToast("请选择购买课程");
                    }
                }else{
                    showToast("请选择购买课程");
                }
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * 查询购物车列表
     */
    public void queryCart() {

        // The stored user id and the current page are the only request parameters; the reply is
        // parsed by getJSONOData in the callback.
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("pageNo", queryPageNo);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-shop.example:8443/appApi/stuCart/queryCart.app");
        LogUtil.e("CartActivity ++ params++" + params);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String response) {
                LogUtil.e("response++response++" + response);
                getJSONOData(response);
            }
        }, CartActivity.this).execute(mRequestBase);

    }
    /*立即支购按钮*/
    public void toPayCenter() {

        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");

        // Only ticked items contribute; for example, ticked items with relation ids 5 and 9 send
        // relationId as the list "5", "9".
        relationId.clear();
        for (int i = 0; i < cartBeans.size(); i++) {
            CartBean cartBean = cartBeans.get(i);
            if(cartBean.isChoose()){
               long relationIds = cartBean.getRelationId();
               relationId.add(String.valueOf(relationIds));
            }
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("relationId", relationId);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-shop.example:8443/appApi/stuCart/toPayCenter.app");
        LogUtil.e("CartActivity ++ params++" + params);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String response) {
                LogUtil.e("NoPaymentFragment ++ response++" + response);
                // An empty reply is only logged, and any parse or missing-field error inside is
                // caught and printed, so the screen stays as it was.
                if (!"".equals(response)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        // Type "1" means success: the order number and price go into a
                        // MyOrderList, and the course list is parsed into courseInfoLists.
                        if (code.equals("1")) {

                        JSONObject jsonObjectc = jsonObject.getJSONObject("RSP_BODY");
                        JSONObject jsonorderInfo = jsonObjectc.getJSONObject("orderInfo");
                            myOrderList = new MyOrderList();
                            myOrderList.setOrderNo(jsonorderInfo.getString("orderNo"));
                            myOrderList.setBuyPrice(jsonorderInfo.getString("buyPrice"));
                        JSONArray jsoncourseInfoList = jsonorderInfo.getJSONArray("courseInfoList");

                        courseInfoLists.clear();
                        courseInfoLists.addAll(GsonUtil.jsonToArrayListGson(jsoncourseInfoList.toString(),CourseInfoList.class));

                        // The order is passed as a Parcelable under "list" and the courses as a
                        // Serializable extra under "courseInfoListEntryList".
                        Intent intent = new Intent(CartActivity.this, OrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("list", myOrderList);
                        intent.putExtra("courseInfoListEntryList", (Serializable) courseInfoLists);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        } else if(code.equals("A_B_C_BZ0000")){
                            showToast("请先登录");
                            Intent intent = new Intent(CartActivity.this, LoginActivity.class);
                            intent.putExtra("Gone",true);
                            startActivity(intent);
                            CartActivity.this.finish();
                        }else{
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    } catch (Exception e) {
                   e.printStackTrace();
                    }
                } else {
                    LogUtil.w("getPayCenter + response + error ===" + response);
                }
            }
        }, CartActivity.this).execute(mRequestBase);

    }
    /**
     * 删除购物车列表
     */
    private void delCart(final int position) {
        // The item is read when the request is built, and position is reused in the callback to
        // remove the row.
        CartBean cartBean = cartBeans.get(position);
        long relationId = cartBean.getRelationId();
        long cartId = cartBean.getCartId();
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("pageNo",delPageNo);
        params.put("relationId",relationId);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-shop.example:8443/appApi/stuCart/delCart.app");
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String response) {
                LogUtil.e("delCart ++ response++"+response);
                // Totals are recomputed as soon as any reply arrives, and again after a successful
                // removal.
                statistics();
                //判断服务器返回来的消息,获取code消息
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if(code.equals("1")){
                        // On success the cart count held statically in CourseInfoTabShareActivity
                        // is lowered by one before the row is removed.
                        int i = CourseInfoTabShareActivity.getCart_num();
                        CourseInfoTabShareActivity.setCart_num(i-1);
                        cartAdapter.removeData(position);
                        cartAdapter.notifyDataSetChanged();
                        statistics();
                        // The empty-cart view follows the size of cartBeans after the removal.
                        if (cartBeans.size() == 0) {
                            rl_no_data_view.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data_view.setVisibility(View.GONE);
                        }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, CartActivity.this).execute(mRequestBase);

    }

    /*data解析*/
    private void getJSONOData(String jsonData) {
        JSONArray jsonArray;
        try {
            // Replies used here and by the other requests carry the result code in RSP_HEAD.Type
            // and the data in RSP_BODY.
            JSONObject jsonOBJ = JSONObject.parseObject(jsonData);
            JSONObject jsonObjectCode =  jsonOBJ.getJSONObject("RSP_HEAD");
            String code = jsonObjectCode.getString("Type");
            if(code.equals("1")){
                JSONObject jsonBody = jsonOBJ.getJSONObject("RSP_BODY");
                // Parsed items are appended, so cartBeans must be cleared before page 1 is
                // reloaded, as onRefresh does.
                jsonArray = jsonBody.getJSONArray("cartList");
                if (jsonArray.size() > 0) {
                    CartBean cartBean = new CartBean();
                    cartBean.setCarNum(1);
                    cartBeans.addAll(GsonUtil.jsonToArrayListGson(jsonArray.toString(), CartBean.class));
                    cartAdapter.notifyDataSetChanged();
                }
                // An empty page stops further load-more requests.
                if(jsonArray.size()==0){
                    mRecyclerView.setNoMore(true);
                }

                // The empty view depends on the whole list rather than on this page, so an empty
                // later page keeps the rows already loaded.
                if (cartBeans.size() == 0) {
                    rl_no_data_view.setVisibility(View.VISIBLE);
                } else if (cartBeans.size() > 0) {
                    rl_no_data_view.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.VISIBLE);
                }
            }else if(code.equals("A_B_C_BZ0000")){
                // Same login handling as in toPayCenter, applied to the list request.
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(CartActivity.this, LoginActivity.class);
                intent.putExtra("Gone",true);
                startActivity(intent);
                CartActivity.this.finish();
            }else{
                showToast(jsonObjectCode.getString("Msg"));
            }
           } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDeleteBtnClick(View view, final int position) {
        new CircleDialog.Builder(this)
                .setTitle("提示")
                .setText("确定要删除吗？")
                .setNegative("取消", null)
                .setWidth((float) 0.8)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Deletion is only requested after the user confirms; the cancel button
                       // dismisses the dialog with no action.
                       delCart(position);
                    }
                })
                .setTitleColor(ContextCompat.getColor(this, R.color.textColor_rad))
                .setRadius(20)
                .show();
    }

    @Override
    public void checkGroup(int position,boolean isChecked) {
       // The adapter calls this when one item's box changes; the select-all box is then brought in
       // line by isAllCheck.
       cartBeans.get(position).setChoose(isChecked);
        if (isAllCheck())
            cart_select.setChecked(true);
        else
            cart_select.setChecked(false);
        cartAdapter.notifyDataSetChanged();
        statistics();
    }
    private boolean isAllCheck() {

        // An empty list returns true, since no item fails the check.
        for (CartBean group : cartBeans) {
            if (!group.isChoose())
                return false;
        }

        return true;
    }
    /**
     * 统计操作
     * 1.先清空全局计数器<br>
     * 2.遍历所有的孩子,将被选中的孩子进行统计 <br>
     */
    public void statistics() {
        // The counters restart at zero on every call, so the totals always match the current
        // ticks.
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < cartBeans.size(); i++) {
            CartBean mCartBean = cartBeans.get(i);
            if (mCartBean.isChoose()) {
                totalCount++;
                // Each ticked item adds realPrice, parsed from a string, times its count plus
                // stuSetPrice; for example realPrice "12.5", count 2 and stuSetPrice 3 give 28.
                totalPrice += Double.valueOf(mCartBean.getRealPrice()) * mCartBean.getCarNum()+mCartBean.getStuSetPrice();
            }
        }
        // The "0.00" pattern always prints two decimals, so a total of 28 shows as 合计:¥28.00 and
        // nothing ticked shows 合计:¥0.00.
        cart_money.setText("合计:¥" + new DecimalFormat("0.00").format(totalPrice));
    }
}
