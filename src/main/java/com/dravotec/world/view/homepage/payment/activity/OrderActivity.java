/*
 * Shows an order received through the launching Intent and pays it with Alipay in three steps. A
 * tap on pay_btn asks the server, through DownLoadAllTask, for a signed order string. A background
 * thread passes that string to PayTask.payV2, and the result map returns to the main thread
 * through mHandler, which opens SuccessActivity or FailActivity. pay_btn guards against double
 * payment: it is disabled on the tap and enabled again when the attempt ends, whether by a server
 * reply or an Alipay result.
 */
package com.dravotec.world.view.homepage.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.url.Url;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.homepage.payment.adapter.OrderAdapter;
import com.dravotec.world.view.homepage.payment.utils.PayResult;
import com.dravotec.world.view.personage.model.CourseInfoList;
import com.dravotec.world.view.personage.model.MyOrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单支付: shows an order made by a toPayCenter call (Bundle "list" = MyOrderList with orderNo and
 * buyPrice, extra "courseInfoListEntryList" = the order's courses) and pays it with Alipay.
 * The course list shows two rows until "查看更多" is tapped.
 */
public class OrderActivity extends BaseActivity {

    /**
     * 支付宝回调消息类型
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView tv_left, tv_title, tv_order_no, tv_order_more, tv_order_price, pay_btn;
    private ListView lv_order;
    private OrderAdapter orderAdapter;
    private MyOrderList myOrderList;
    private List<CourseInfoList> courseInfoLists = new ArrayList<CourseInfoList>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // myOrderList supplies orderNo and buyPrice to both the header texts and the payment
        // request.
        myOrderList = bundle.getParcelable("list");
        // The cast is unchecked, so an extra with the wrong element type only fails later, when
        // the adapter reads a row.
        courseInfoLists = (List<CourseInfoList>) getIntent().getSerializableExtra("courseInfoListEntryList");
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("确认订单");

        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_no.setText("订单号：" + myOrderList.getOrderNo());
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_price.setText("¥" + myOrderList.getBuyPrice());

        lv_order = (ListView) findViewById(R.id.lv_order);
        orderAdapter = new OrderAdapter(this, courseInfoLists);
        lv_order.setAdapter(orderAdapter);

        // "More" is offered only when the adapter holds back rows (it shows two at first).
        tv_order_more = (TextView) findViewById(R.id.tv_order_more);
        tv_order_more.setOnClickListener(this);
        // Example: with 5 courses the link shows and the list starts at 2 rows; with 2 courses
        // every row already fits, so the link stays hidden.
        tv_order_more.setVisibility(courseInfoLists.size() > 2 ? View.VISIBLE : View.GONE);

        pay_btn = (TextView) findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_order_more:
                // Raising the adapter's row count to the full list size shows every course, so the
                // link has nothing left to reveal.
                orderAdapter.addItemNum(courseInfoLists.size());
                orderAdapter.notifyDataSetChanged();
                tv_order_more.setVisibility(View.GONE);
                break;
            case R.id.pay_btn:
                // The button stays disabled until this payment attempt has ended.
                pay_btn.setEnabled(false);
                getPayment();
                break;
        }
    }

    /**
     * Asks the server to sign an Alipay order for orderNo (pay/aliPay.app); the reply's
     * RSP_BODY.trade is the order string handed to PayTask.
     */
    private void getPayment() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The server signs for this order number and price, and for the user id kept in shared
        // preferences.
        params.put("orderNo", myOrderList.getOrderNo());
        params.put("buyPrice", myOrderList.getBuyPrice());
        params.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl(Url.COMEPAYMENT);
        LogUtil.w("OrderActivity ++ params++" + params);
        isNetworkAvailable(this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.w("OrderActivity ++ response++" + response);
                // An empty response ends the attempt here, and the button is enabled again so the
                // user can retry.
                if ("".equals(response)) {
                    pay_btn.setEnabled(true);
                    return;
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    // Only RSP_HEAD.Type "1" carries a trade string, so payment goes on only in
                    // this case.
                    if (code.equals("1")) {
                        final String orderInfo = jsonObject.getJSONObject("RSP_BODY").getString("trade");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(OrderActivity.this);
                                // payV2 blocks until the Alipay flow returns, which is why it runs
                                // on its own thread and not on the main thread.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // mHandler was created on the main thread, so handling the result
                                // there may touch the views.
                                mHandler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();
                        // Returning here leaves the button disabled; mHandler enables it again
                        // once Alipay answers.
                        return;
                    } else if (code.equals("A_B_C_BZ0000")) {
                        // For this Type the user is sent to gotoLoginActivity instead of being
                        // shown the server's message.
                        gotoLoginActivity(OrderActivity.this);
                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    // A malformed reply, such as one without RSP_HEAD, ends up here and falls
                    // through to enable the button again.
                    e.printStackTrace();
                }
                pay_btn.setEnabled(true);
            }
        }, this).execute(mRequestBase);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    pay_btn.setEnabled(true);
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 同步结果仅作为支付结束的通知; resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        startActivity(new Intent(OrderActivity.this, SuccessActivity.class));
                        // The order is paid, so it is not offered again.
                        finish();
                    } else {
                        // Any other status opens FailActivity, including a missing one, since
                        // TextUtils.equals treats null as unequal to "9000". This screen stays
                        // open beneath it, so the user can try again.
                        startActivity(new Intent(OrderActivity.this, FailActivity.class));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
