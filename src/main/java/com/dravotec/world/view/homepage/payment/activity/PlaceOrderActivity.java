/*
 * Shows a confirm-order screen for one course and starts an Alipay payment for it. The course
 * arrives as a parcelable extra. Depending on the intType extra, the price, name and end date are
 * either read back from shared preferences or taken from the parcel and saved to preferences.
 * Tapping the pay button posts courseId, buyPrice and userId to the server through
 * DownLoadAllTask. A successful reply carries an order string that a background thread passes to
 * PayTask, and the result returns through mHandler on the main thread, which opens SuccessActivity
 * or FailActivity.
 */
package com.dravotec.world.view.homepage.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.course.CourseInfoBoData;
import com.dravotec.world.view.homepage.payment.utils.AuthResult;
import com.dravotec.world.view.homepage.payment.utils.PayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认订单
 */
public class PlaceOrderActivity extends Activity implements View.OnClickListener {
    private TextView tv_title, tv_left, pay_btn, place_title,
            place_pay,place_discount,place_endata,manoy;
    private ImageView place_img;
    /**
     * price is the course price as shown on screen; initData sets buyPrice equal to it, and
     * buyPrice is the amount sent to the server.
     */
    private double price;
    private String courseName,endDate,imageUrl;

    private CourseInfoBoData mCourseInfoBoData;
    /**
     * With 0, name, price and date come from values saved in preferences; with any other value
     * they come from the parcel and are saved.
     */
    private int typeData;
    private double buyPrice;
    /**
     * Pay-button taps since the last finished attempt: 0 means no request is in progress, and it
     * goes back to 0 when the server call fails or a payment result arrives.
     */
    private int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("确认订单");
        pay_btn = (TextView) findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(this);

        place_img = (ImageView) findViewById(R.id.place_img);
        place_title = (TextView) findViewById(R.id.place_title);
        place_pay = (TextView) findViewById(R.id.place_pay);
        place_discount = (TextView) findViewById(R.id.place_discount);
        place_endata = (TextView) findViewById(R.id.place_endata);
        // Draws place_discount's text struck through; initData fills it with the course price.
        place_discount.setPaintFlags(place_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        manoy = (TextView)findViewById(R.id.manoy);

    }

    private void initData() {
        // getExtras returns null when the intent carries no extras, so the caller must supply
        // mCourseInfoBoData and intType; both branches below use the parcel.
        Bundle b = getIntent().getExtras();
        mCourseInfoBoData = (CourseInfoBoData) b.getParcelable("mCourseInfoBoData");
        typeData = b.getInt("intType");
        if (typeData == 0) {
            // Double.valueOf throws if the stored text is not a number, so this branch depends on
            // the other branch having saved price earlier.
            price = Double.valueOf(SavedSharedPreferences.getInstance().getStringValue("price"));
            place_discount.setText("¥" + price);
            // With price 128.0 the screen shows ¥128.0 struck through, ¥0.0 in place_pay and
            // ¥128.0 in manoy.
            place_pay.setText("¥" + "0.0");
            manoy.setText("¥" + price);
            buyPrice = price;

            courseName = SavedSharedPreferences.getInstance().getStringValue("courseName");
            place_title.setText(courseName);

            endDate = SavedSharedPreferences.getInstance().getStringValue("endDate");
            place_endata.setText(endDate);

            imageUrl = SavedSharedPreferences.getInstance().getStringValue("imageUrl");
            // The image path is taken from the parcel and appended to the server host, even in
            // this branch.
            imageUrl = "http://www.app-host.example" + mCourseInfoBoData.getImageUrl();
            GlideUrlUtils.loadImage(PlaceOrderActivity.this,place_img,imageUrl);
        } else {
            price = Double.valueOf(mCourseInfoBoData.getPrice());
            courseName = mCourseInfoBoData.getCourseName();
            endDate = mCourseInfoBoData.getEndDate();

            place_discount.setText("¥" + price);
            place_pay.setText("¥" + "0.0");
            place_endata.setText(endDate);
            manoy.setText("¥" + price);
            buyPrice = price;


            // String.valueOf turns a price of 128 into "128.0"; the typeData 0 branch later parses
            // that text back.
            SavedSharedPreferences.getInstance().setStringValue("price", String.valueOf(price));

            place_title.setText(courseName);
            SavedSharedPreferences.getInstance().setStringValue("courseName", courseName);

            place_endata.setText(endDate);
            SavedSharedPreferences.getInstance().setStringValue("endDate", endDate);

            imageUrl = "http://www.app-host.example" + mCourseInfoBoData.getImageUrl();
            GlideUrlUtils.loadImage(PlaceOrderActivity.this,place_img,imageUrl);
            // The full URL, host included, is what gets stored.
            SavedSharedPreferences.getInstance().setStringValue("imageUrl", imageUrl);
        }

    }


    /**
     * 支付宝回调消息类型
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Sends the order request and, when RSP_HEAD.Type is "1", takes RSP_BODY.trade as the order
     * string for PayTask; every failure path in the callback resets count so the button works
     * again.
     */
    public void getPayment() {
        final String courseId = mCourseInfoBoData.getCourseId();
        final String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        // buyPrice is put into the map as a double, not as text.
        params.put("buyPrice", buyPrice);
        params.put("userId", userId);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.app-host.example:8443/appApi/pay/aliPay.app");
        LogUtil.w("OrderActivity ++ params++" + params);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.w("LoginActivity+response===" + response);
                // An empty response counts as a failed request: count is reset, but no message is
                // shown to the user.
                if (!"".equals(response)) {
                    LogUtil.w("LoginActivity + response+succeed===" + response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    // Any Type other than "1" shows the server's Msg text and resets count.
                    if (jsonObjectCode.getString("Type").equals("1")) {
                        JSONObject body = jsonObject.getJSONObject("RSP_BODY");
                        final String orderInfo = body.getString("trade");
                        // payV2 blocks until the payment UI finishes, so it runs on its own
                        // thread; true asks the SDK to show its loading indicator, and the result
                        // map goes to mHandler instead of touching views from that thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PlaceOrderActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        count = 0;
                        Toast.makeText(PlaceOrderActivity.this, jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    count = 0;
                    LogUtil.w("LoginActivity + response + error ===" + response);
                }
            }
        }, this).execute(mRequestBase);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Reset before branching, so the user can tap pay again after either outcome.
                    count = 0;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both outcomes start a new screen on top, leaving this activity on the
                        // back stack.
                        Intent intent_success = new Intent(PlaceOrderActivity.this, SuccessActivity.class);
                        startActivity(intent_success);
                    } else {
                        Intent intent_fail = new Intent(PlaceOrderActivity.this, FailActivity.class);
                        startActivity(intent_fail);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PlaceOrderActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PlaceOrderActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.pay_btn:
                // Only a tap made while count is 0 sends a request. count rises on every tap, so
                // three quick taps go 0→1 (request), 1→2 and 2→3 (wait toasts), until a callback
                // or mHandler sets it back to 0.
                if(count==0){
                    getPayment();
                }else{
                    Toast.makeText(this,"正在加载支付页面,请稍片刻......",Toast.LENGTH_SHORT).show();
                }
                count++;
                break;
        }
    }


}
