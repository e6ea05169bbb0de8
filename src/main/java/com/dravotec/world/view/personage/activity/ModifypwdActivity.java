/*
 * Lets a signed-in user change their password on a screen with three masked fields, an eye icon
 * beside each, a back control and a submit button. Submitting runs updatapwd, which checks in turn
 * that both new fields are filled, that the old field is filled, that the MD5 hash of the old
 * entry equals the value stored under "pswordEt", and that both new entries match. Only then does
 * it post the hashed old and new passwords with the stored user id. A reply whose header Type is
 * "1" opens LoginActivity, and any other reply shows the header Msg. Each eye icon stays hidden
 * until its field's text changes, and all three icons share one display flag.
 */
package com.dravotec.world.view.personage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.dravotec.world.common.utils.Md5;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.StringUtils;
import com.dravotec.world.view.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks itself: onClick routes back, eye-icon and submit clicks by view id.
 */
public class ModifypwdActivity extends Activity implements View.OnClickListener{
    private TextView tvLeft,tvTitle;
    private Button btn_pwd;
    private EditText used_pwd;
    private EditText new_pwd;
    private EditText new_pwd2;
    private ImageView new_psword;
    private ImageView new_psword2;
    private ImageView old_psword;
    /**
     * One flag is shared by all three eye icons. Each press flips it, so the next press on any
     * icon takes the opposite branch from the last one, whichever field that was.
     */
    private boolean mbDisplayFlg = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        initView();

    }

    private void initView() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改密码");
         btn_pwd = (Button) findViewById(R.id.btn_pwd);
        btn_pwd.setOnClickListener(this);
        used_pwd = (EditText) findViewById(R.id.used_pwd);
        used_pwd.setTag("hide");
        used_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Shows the old-password eye icon once the text changes. old_psword is assigned near the
        // end of initView, and the watcher only runs on later edits, by which time it is set.
        used_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                old_psword.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                old_psword.setVisibility(View.VISIBLE);
            }


        });
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        new_pwd.setTag("hide");
        new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                new_psword.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                new_psword.setVisibility(View.VISIBLE);

            }


        });
        new_pwd2 = (EditText) findViewById(R.id.new_pwd2);
        new_pwd2.setTag("hide");
        new_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new_pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                new_psword2.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                new_psword2.setVisibility(View.VISIBLE);

            }


        });
        new_psword = (ImageView) findViewById(R.id.new_psword);
        new_psword.setOnClickListener(this);
         new_psword2 = (ImageView) findViewById(R.id.new_psword2);
        new_psword2.setOnClickListener(this);
        old_psword = (ImageView) findViewById(R.id.old_psword);
        old_psword.setOnClickListener(this);
    }



    //修改密码
    private void updatapwd(){
        final RequestBase mRequestBase;
        // Compared with the hash of the old entry below, so it only matches if it holds a value in
        // the same form that Md5.md5Password produces.
        String savedPassword=SavedSharedPreferences.getInstance().getStringValue( "pswordEt");
        // Entries are trimmed before hashing, so leading and trailing spaces are never part of the
        // hashed password.
        final String oldPassword= Md5.md5Password(used_pwd.getText().toString().trim());
        String stuId =SavedSharedPreferences.getInstance().getStringValue("userId");
        final String newPassword=Md5.md5Password(new_pwd.getText().toString().trim());
        String newPassword2 =Md5.md5Password(new_pwd2.getText().toString().trim());
        // The new fields are checked first. If either is blank after trimming, the user sees only
        // this "cannot be empty" toast, even when the old field is also empty.
        if(!new_pwd.getText().toString().trim().equals("")&&!new_pwd2.getText().toString().trim().equals("")){
            if (StringUtils.isEmpty(used_pwd.getText().toString().trim())){
                Toast.makeText(ModifypwdActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            }else if(!savedPassword.equals(oldPassword)){
                Toast.makeText(ModifypwdActivity.this, "旧密码填写错误，请输入正确的旧密码！", Toast.LENGTH_SHORT).show();
            } else{
                // Compares hashes. Equal trimmed inputs give equal hashes, so this works like
                // comparing the trimmed text.
                if(!newPassword.equals(newPassword2)){
                    Toast.makeText(ModifypwdActivity.this, "两次输入密码不同，请重新输入", Toast.LENGTH_SHORT).show();
                    // Only the two new fields are cleared. The old-password entry stays so the
                    // user can retype the new one twice.
                    new_pwd.setText("");
                    new_pwd2.setText("");
                }else{
                    Map<String, Object> params = new HashMap<>();
                    params.put("oldPassword", oldPassword);
                    params.put("newPassword", newPassword);
                    // The user id is read from the same stored preferences as the saved password
                    // hash.
                    params.put("userId", stuId);
                    mRequestBase = new RequestBase();
                    mRequestBase.setMap(params);
                    mRequestBase.setMode(2);
                    mRequestBase.setUrl("https://app.example:8443/appApi/student/updatePassword.app");
                    new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                        @Override
                        public void getData(String s) {
                            LogUtil.w("LoginActivity++params++" + s);
                            // An empty reply is only logged, and the user gets no message.
                            if (!"".equals(s)) {
                                LogUtil.w("LoginActivity+response+succeed===" + s);
                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
                                com.alibaba.fastjson.JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");//获取头部数据
                                // Type "1" opens the login screen. This activity is not finished,
                                // so it stays on the back stack.
                                if (jsonObjectCode.getString("Type").equals("1")) {
                                    Intent intent=new Intent(ModifypwdActivity.this, LoginActivity.class);

                                    startActivity(intent);
                                } else {
                                    Toast.makeText(ModifypwdActivity.this, jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                LogUtil.w("LoginActivity + response + error ===" + s);
                            }
                        }
                    }, this).execute(mRequestBase);
                }
            }
        }else {
            Toast.makeText(ModifypwdActivity.this, "密码不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                this.finish();
                break;
            case R.id.old_psword:
                // When the flag is false, the field switches to plain text and the icon to the
                // checked eye. When it is true, the field goes back to masked dots.
                if (!mbDisplayFlg) {
                    old_psword.setImageResource(R.drawable.eye_checked);

                    used_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the display change.
                    used_pwd.setSelection(used_pwd.getText().toString().length());
                } else {
                    old_psword.setImageResource(R.drawable.eye_nomal);
                    used_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    used_pwd.setSelection(used_pwd.getText().toString().length());
                }
                // Flipping the flag after either branch keeps it in step with the last press.
                mbDisplayFlg = !mbDisplayFlg;
                used_pwd.postInvalidate();
                break;
            case R.id.new_psword:
                if (!mbDisplayFlg) {
                    new_psword.setImageResource(R.drawable.eye_checked);
                    new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    new_pwd.setSelection(new_pwd.getText().toString().length());
                } else {
                    new_psword.setImageResource(R.drawable.eye_nomal);
                    new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    new_pwd.setSelection(new_pwd.getText().toString().length());
                }
                mbDisplayFlg = !mbDisplayFlg;
                new_pwd.postInvalidate();
                break;

            case R.id.new_psword2:
                if (!mbDisplayFlg) {
                    new_psword2.setImageResource(R.drawable.eye_checked);

                    new_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    new_pwd2.setSelection(new_pwd2.getText().toString().length());
                } else {
                    new_psword2.setImageResource(R.drawable.eye_nomal);
                    new_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    new_pwd2.setSelection(new_pwd2.getText().toString().length());
                }
                mbDisplayFlg = !mbDisplayFlg;
                new_pwd.postInvalidate();
                break;
            // Submit runs all validation and the request.
            case R.id.btn_pwd:
                updatapwd();
                break;
        }
    }
}
