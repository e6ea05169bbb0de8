/*
 * Lets the user change the stored mobile number: it shows the current number from shared
 * preferences, requests a verification code for a new number, then submits the new number, the
 * hashed password and the code. widgetClick checks the input fields before either request is made.
 * Sending a code also starts a 60-second TimeCount that keeps the code button unclickable. Both
 * requests go through DownLoadAllTask with a RequestBase, and each callback reads the "RSP_HEAD"
 * object, where a "Type" of "1" means success. After a successful update, the new number is saved
 * under "cellPhone", which onResume reads back, and the activity finishes.
 */
package com.dravotec.world.view.personage.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.common.utils.Md5;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.CommonUtils;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdataPhoneActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tv_code;
    private Button updata_phone;
    private EditText sign_pwd;
    private Button updata_code;
    private EditText new_code;
    private TextView tv_left;
    private EditText new_phone;
    private ImageView updata_psword;
    /**
     * False while the password is masked; each tap on the eye icon flips it, and the icon and
     * transformation method are switched to match.
     */
    private boolean mbDisplayFlg = false;
    private String userId;
    private String unameEt;
    /**
     * Trimmed number sent by the latest request of either kind; the update callback writes this
     * field to preferences on success.
     */
    private String updataPhone;
    /**
     * A single timer, created in initWidget and restarted on each successful code request.
     */
    private TimeCount time;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_updata_phone);
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a number saved by a successful update shows here. This
        // needs tv_code, which is assigned in initWidget.
        unameEt= SavedSharedPreferences.getInstance().getStringValue("cellPhone");
        tv_code.setText(unameEt);
    }
    @Override
    protected void initWidget() {
        // Read once for the code request; updataPhone reads its own copy again at send time.
        userId= SavedSharedPreferences.getInstance().getStringValue("userId");
        tv_code= (TextView) findViewById(R.id.tv_code);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改手机号码");

        updata_phone= (Button) findViewById(R.id.updata_phone);
        updata_phone.setOnClickListener(this);

        sign_pwd= (EditText) findViewById(R.id.sign_pwd);
        sign_pwd.setTag("hide");
        sign_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Both callbacks only make the eye icon visible; nothing in this class hides it again,
        // even when the field is cleared.
        sign_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updata_psword.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updata_psword.setVisibility(View.VISIBLE);
            }
        });
        new_phone= (EditText) findViewById(R.id.new_phone);
        updata_code= (Button) findViewById(R.id.updata_code);
        updata_code.setOnClickListener(this);
        new_code= (EditText) findViewById(R.id.new_code);
        updata_psword= (ImageView) findViewById(R.id.updata_psword);
        updata_psword.setOnClickListener(this);
        // 60 000 ms in all, ticking every 1000 ms; onTick shows whole seconds left through integer
        // division, e.g. 59 400 ms shows "59".
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.updata_psword:
                // When masked, show plain text and the checked eye; otherwise mask again. In both
                // cases the caret is moved to the end of the text after the transformation method
                // changes.
                if (!mbDisplayFlg){
                    updata_psword.setImageResource(R.drawable.eye_checked);
                    sign_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    sign_pwd.setSelection(sign_pwd.getText().toString().length());
                }else {
                    updata_psword.setImageResource(R.drawable.eye_nomal);
                    sign_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    sign_pwd.setSelection(sign_pwd.getText().toString().length());
                }
                mbDisplayFlg=!mbDisplayFlg;
                sign_pwd.postInvalidate();
                break;
            case R.id.updata_code:
                // A code is requested only if the trimmed number is non-empty and passes
                // CommonUtils.isMobileNO. Otherwise a toast says which check failed and nothing is
                // sent.
                if (new_phone.getText().toString().trim().length()==0){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                }else if (!CommonUtils.isMobileNO(new_phone.getText().toString().trim())){
                    Toast.makeText(this,"手机号码不正确",Toast.LENGTH_SHORT).show();
                }else {
                    updataPhoneCode();
                    // The request runs asynchronously, so the countdown starts as soon as it is
                    // dispatched, whatever the server answers.
                    time.start();
                }
                break;
            case R.id.updata_phone:
                // Checks run in order (number present, number valid, password present, code
                // present). The first failure shows its toast and stops, so the update is sent
                // only when all four pass.
                if (new_phone.getText().toString().trim().length()==0){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                }else if (!CommonUtils.isMobileNO(new_phone.getText().toString().trim())){
                    Toast.makeText(this,"手机号码不正确",Toast.LENGTH_SHORT).show();
                }else if (StringUtils.isEmpty(sign_pwd.getText().toString().trim())){
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else if (StringUtils.isEmpty(new_code.getText().toString().trim())){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    updataPhone();
                }
                break;
        }
    }
    /**
     * Sends the user id and the new number to ask the server for a verification code; the reply
     * only produces a toast.
     */
    private void updataPhoneCode() {
        updataPhone=new_phone.getText().toString().trim();
        // 初始化请求数据方式
        Map<String, Object> params = new HashMap<String, Object>();
        // 填入网络请求参数
        params.put("userId", userId);
        params.put("newCellPhone",updataPhone);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/student/getVerCodeWithUpdateCell.app");
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String str) {
                // An empty response is ignored here and shows nothing, unlike the update request,
                // which reports failure.
                if (!"".equals(str)) {
                    JSONObject jsonObjectCode = JSONObject.parseObject(str).getJSONObject("RSP_HEAD");
                    // "Type" "1" shows a fixed success message; any other value shows the server's
                    // "Msg" text.
                    if (jsonObjectCode.getString("Type").equals("1")) {
                        showToast("发送成功");
                    }else {
                        Toast.makeText(UpdataPhoneActivity.this,jsonObjectCode.getString("Msg"),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },this).execute(mRequestBase);
    }

    private void updataPhone() {
        updataPhone=new_phone.getText().toString().trim();
        // This local copy shadows the field, so the id is taken from preferences at the moment of
        // sending.
        String userId= SavedSharedPreferences.getInstance().getStringValue("userId");
        String updatapwd=sign_pwd.getText().toString().trim();
        String updatacode=new_code.getText().toString().trim();
        // 初始化请求数据方式
        Map<String, Object> params = new HashMap<String, Object>();
        // 填入网络请求参数
        params.put("newCellPhone",updataPhone);
        params.put("userId", userId);
        // The password is sent only as the value from Md5.md5Password; the verification code is
        // sent trimmed but otherwise as typed.
        params.put("password",Md5.md5Password(updatapwd));
        params.put("verCode", updatacode);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/student/updateCellPhone.app");
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String str) {
                if (!"".equals(str)) {
                    JSONObject jsonObjectCode = JSONObject.parseObject(str).getJSONObject("RSP_HEAD");
                    if (jsonObjectCode.getString("Type").equals("1")) {
                        showToast(jsonObjectCode.getString("Msg"));
                        // The number is saved before finishing, so a screen showing "cellPhone"
                        // gets the new value.
                        SavedSharedPreferences.getInstance().setStringValue("cellPhone",updataPhone);
                        finish();
                    }else {
                        Toast.makeText(UpdataPhoneActivity.this,jsonObjectCode.getString("Msg"),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    showToast("修改失败");
                }
            }
        },this).execute(mRequestBase);
    }

    /*
    * 定义一个倒计时的内部类
    */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        /**
         * After the full 60 seconds, the button is made clickable again with a retry label.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            updata_code.setText("重新获取验证码");
            updata_code.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
           // The button is disabled again on every tick, so it stays unclickable for the whole
           // countdown.
           updata_code.setClickable(false);
            updata_code.setText(millisUntilFinished /1000+"秒后可重新发送");
        }
    }
}
