/*
 * Lets the user view profile settings and change the avatar. Tapping the avatar offers gallery or
 * camera; either image goes through a square crop screen, and the cropped bitmap reaches the
 * current OnPictureSelectedListener, which shows it, records its file Uri in tempUri and saves it
 * for upload. Upload requests pass through a Handler that calls UploadUtil with the stored userId
 * and old photo address; when the upload reports back, a successful reply's photo path is written
 * to shared preferences. Name, phone and password rows open their edit screens only when the
 * stored "infoSources" value is "2".
 */
package com.dravotec.world.view.personage.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.personage.util.CropActivity;
import com.dravotec.world.view.personage.util.FileUtils;
import com.dravotec.world.view.personage.util.UploadUtil;
import com.dravotec.world.view.personage.util.Utils;
import com.dravotec.world.view.personage.view.RoundImageView;
import com.kevin.crop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人设置
 */
public class SetUpActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener{
    private TextView tvLeft, tvTitle;
    private RoundImageView headPortrait;
    /**
     * Folder on external storage where the avatar is saved before upload; uploadPic creates or
     * clears it each time.
     */
    private String headImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "wrd"; // 头像
    /**
     * Uri of the latest image: the camera's output target before cropping, then the cropped file's
     * path once a picture is selected; toUploadFile broadcasts it.
     */
    protected static Uri tempUri;
    /**
     * Action of the broadcast sent after each upload request, which carries the image path under
     * "imagePath".
     */
    public static final String action = "demo.broadcast.action";
    /**
     * Set when a pick starts or the camera returns; handleCropResult calls it with the cropped
     * image and only shows a toast while it is unset.
     */
    private OnPictureSelectedListener mOnPictureSelectedListener;
    /**
     * Last "infoSources" value read, refreshed on every row tap.
     */
    private String infoSources;
    private TextView setUserName,setPhone,setPassword;


    /**
     * Request code for the gallery pick; the camera uses TAKE_PICTURE instead.
     */
    private static  final int GALLERY_REQUEST_CODE = 10;    // 相册选图标记

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_set_up);
    }

    @Override
    protected void initWidget() {
        initView();
        // Runs after initView so that headPortrait already exists.
        getBitmap();
    }

    private  void initView(){
        tvLeft = findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("个人设置");
        tvTitle.setOnClickListener(this);
        headPortrait = findViewById(R.id.head_portrait);
        headPortrait.setOnClickListener(this);
        setUserName=findViewById(R.id.set_userName);
        setUserName.setOnClickListener(this);
        setPhone=findViewById(R.id.set_phone);
        setPhone.setOnClickListener(this);
        setPassword=findViewById(R.id.set_password);
        setPassword.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so that changes made in the edit screens show when the user
        // comes back.
        String userName  = SavedSharedPreferences.getInstance().getStringValue("stuName");
        setUserName.setText(userName);
        String phone = SavedSharedPreferences.getInstance().getStringValue("cellPhone");
        setPhone.setText(phone);
    }

    private void getBitmap(){
        String photo = SavedSharedPreferences.getInstance().getStringValue("photo");
        // An empty stored path means no avatar yet, so the bundled default is shown; otherwise the
        // path is appended to the server host and loaded through GlideUrlUtils.
        if(photo.equals("")){
            headPortrait.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.default_personal_image));
        }else{
            String url = "http://www.campus-portal.example"+photo;
            GlideUrlUtils.loadImage(this,headPortrait,url);
        }
    }

    @Override
    protected void initData() {
        // Fixed crop output in the app cache; startCropActivity needs this set before it runs, and
        // each crop overwrites the same file.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
                //上传头像
            case R.id.head_portrait:
                showChoosePicDialog();
                break;
            case R.id.set_userName:
                // The same rule holds for all three rows: empty means not logged in, so a prompt
                // shows and login opens; "1" shows a no-permission toast; "2" opens the edit
                // screen; any other value does nothing.
                infoSources = SavedSharedPreferences.getInstance().getStringValue("infoSources");
                if("".equals(infoSources)||infoSources.equals(null)){
                    showToast("请登录");
                    gotoLoginActivity(this);
                }else if("1".equals(infoSources)){
                    showToast("无权修改");
                }else if("2".equals(infoSources)){
                    Intent intent = new Intent(this,UserNameActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.set_phone:
                infoSources = SavedSharedPreferences.getInstance().getStringValue("infoSources");
                if("".equals(infoSources)||infoSources.equals(null)){
                    showToast("请登录");
                    gotoLoginActivity(this);
                }else if("1".equals(infoSources)){
                    showToast("无权修改");
                }else if("2".equals(infoSources)){
                    Intent intent = new Intent(this,UpdataPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.set_password:
                infoSources = SavedSharedPreferences.getInstance().getStringValue("infoSources");
                if("".equals(infoSources)||infoSources.equals(null)){
                    showToast("请登录");
                    gotoLoginActivity(this);
                }else if("1".equals(infoSources)){
                    showToast("无权修改");
                }else if("2".equals(infoSources)){
                    Intent intent = new Intent(this,ModifypwdActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 选择图片:本地或拍照
     */
    protected void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetUpActivity.this);
        builder.setTitle("设置头像");
        // Item order matters: index 0 equals CHOOSE_PICTURE and index 1 equals TAKE_PICTURE, which
        // is how the which argument is matched.
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        pickFromGallery();//相册选取头像

                        // Registered now but called only later, when the crop screen returns for
                        // this gallery pick.
                        setOnPictureSelectedListener(new OnPictureSelectedListener() {
                            @Override
                            public void onPictureSelected(Uri fileUri, Bitmap bitmap) {
                                headPortrait.setImageBitmap(bitmap);
                                tempUri=getRealUri(fileUri);
                                uploadPic(bitmap);
                            }
                        });
                        break;
                    case TAKE_PICTURE: // 拍照
                        // From API 24 the camera gets a content Uri from FileProvider under the
                        // app's authority instead of a file Uri; both branches target image.jpg at
                        // the external storage root, and tempUri keeps that target for cropping
                        // when the camera returns.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);

                            File file = new File(Environment.getExternalStorageDirectory(),
                                    "image.jpg");

                            tempUri = FileProvider.getUriForFile(SetUpActivity.this, "com.dravotec.worlds.provider", file);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                            startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        } else {
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                    "image.jpg"));

                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                            startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * 从相册中取图片
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void pickFromGallery() {
        // ACTION_PICK over external images; the chosen item's Uri comes back in data.getData()
        // under GALLERY_REQUEST_CODE.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(pickIntent, GALLERY_REQUEST_CODE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK results and crop errors are handled. Cancelling the camera, picker or crop
        // leaves everything unchanged.
        if (RESULT_OK == resultCode || UCrop.RESULT_ERROR == resultCode){
            // An error result is routed on its result code alone, everything else by request code.
            // Example: a successful photo gives RESULT_OK with TAKE_PICTURE, so tempUri is
            // cropped; a failed crop gives UCrop.RESULT_ERROR and goes to handleCropError.
            switch(UCrop.RESULT_ERROR == resultCode ? UCrop.RESULT_ERROR : requestCode){
                case TAKE_PICTURE:
                    startCropActivity(tempUri);
                    // The camera path registers its listener here, once the photo exists, whereas
                    // the gallery path registers it when the pick starts.
                    setOnPictureSelectedListener(new OnPictureSelectedListener() {
                        @Override
                        public void onPictureSelected(Uri fileUri, Bitmap bitmap) {
                            headPortrait.setImageBitmap(bitmap);
                            tempUri=getRealUri(fileUri);
                            uploadPic(bitmap);
                        }
                    });
                    break;
                case GALLERY_REQUEST_CODE:
                    startCropActivity(data.getData());
                    break;
                case UCrop.REQUEST_CROP://裁剪页返回的结果
                    handleCropResult(data);
                    break;
                case UCrop.RESULT_ERROR://错误信息
                    handleCropError(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片初始化,
     */
    private void startCropActivity(Uri data) {
        // Square crop capped at 512 by 512, written to mDestinationUri and shown in CropActivity;
        // its result comes back under UCrop.REQUEST_CROP.
        UCrop.of(data, mDestinationUri)
                .withAspectRatio(1, 1)//设置裁剪比例
                .withMaxResultSize(512, 512)//设置裁剪最大分辨率
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    /**
     * Convert Uri to File
     * @param mUri  Uri
     * @return 将Uri图片路径转换为文件路径的Uri
     */
    public Uri getRealUri(Uri mUri){
        Uri uri= null;
        // Null in gives null out. A null or "file" scheme passes through unchanged; any other
        // scheme is looked up in the content resolver's "_data" column and that path is parsed as
        // a Uri with no scheme. No matching row, or any exception, also gives null.
        if(null!=mUri){
            try {
                String scheme = mUri.getScheme();
                if(scheme == null){
                    uri = mUri;
                }else if ("file".equals(scheme)){
                    uri = mUri;
                }else {
                    Cursor mCursor = getContentResolver().query(mUri,
                            new String[] { "_data" },  null, null, null);
                    if (mCursor != null) {
                        if (mCursor.moveToFirst()){
                            int fileIndex = mCursor.getColumnIndex("_data");
                            mCursor.moveToFirst();
                            String full = mCursor.getString(fileIndex);
                            uri= Uri.parse(full);
                            mCursor.close();
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return uri;
    }


    // 上传返回结果
    private Handler handler = new Handler() {
        // Runs on the main thread, since the handler is created with the activity and bound to its
        // looper. TO_UPLOAD_FILE starts the upload; UPLOAD_FILE_DONE carries the response code in
        // arg1 and the body in obj.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    toUploadFile();
                    break;
                case UPLOAD_FILE_DONE:
                    String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时："
                            + UploadUtil.getRequestTime() + "秒";
                    // Only an HTTP 200 body is parsed, and the photo path is stored only when
                    // RSP_HEAD.Type is "1". Example: code 200 with Type "1" saves RSP_BODY.photo
                    // as "photo", which getBitmap loads next time; code 500 leaves the stored path
                    // unchanged.
                    JSONObject reply = msg.arg1 == HttpURLConnection.HTTP_OK ? JSONObject.parseObject((String) msg.obj) : null;
                    if (reply != null && "1".equals(reply.getJSONObject("RSP_HEAD").getString("Type"))) {
                        SavedSharedPreferences.getInstance().setStringValue("photo", reply.getJSONObject("RSP_BODY").getString("photo"));
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    private void uploadPic(final Bitmap bitmap){
        // Creates the avatar folder when absent, otherwise passes it to FileUtils.deleteDir first,
        // then saves the bitmap named after the current time in milliseconds.
        File file = new File(headImagePath);
        if(!file.exists()){
            file.mkdir();
        }else{
            FileUtils.deleteDir(headImagePath);
        }
        // 保存到本地
        String fileName = Utils.savePhoto(bitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "wrd",
                String.valueOf(System.currentTimeMillis()));
        // A null name from Utils.savePhoto means nothing was saved, so no upload is queued.
        if (fileName != null) {
            files = new File(fileName);
            if (files != null) {
                handler.sendEmptyMessage(TO_UPLOAD_FILE);
            } else {
                Toast.makeText(this, "上传的文件路径出错",
                        Toast.LENGTH_LONG).show();
            }
        }
       runOnUiThread(new Runnable() {
           @Override
           public void run() {

           }
       });
    }


    /*
     * 上传文件至Server的方法
     */
    private File files;
    /**
     * Full address of the avatar being replaced, or empty when none is stored; sent as the
     * oldPhoto parameter.
     */
    private String oldPhoto ;// 原始的图片。
    private void toUploadFile() {
        String fileKey = "stuPhoto";
        UploadUtil uploadUtil = UploadUtil.getInstance();;
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        String photoUrl = SavedSharedPreferences.getInstance().getStringValue("photo");
        // Both an empty value and the string "null" count as logged out; the screen then closes
        // after opening login, and no upload starts.
        if(userId.equals("null")||userId.equals("")){
            showToast("请登录");
            gotoLoginActivity(this);
            finish();
            return;
        }if(photoUrl.equals("")){
            oldPhoto = "";
        }else{
            oldPhoto = "http://www.campus-portal.example"+ SavedSharedPreferences.getInstance().getStringValue("photo");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("oldPhoto", oldPhoto);
        // Sends the saved file under the "stuPhoto" field with userId and oldPhoto; the reply
        // arrives through onUploadDone.
        uploadUtil.uploadFile(files, fileKey,"https://www.campus-portal.example:8443/appApi/student/updatePhoto.appUpload",params);
        // Sent right after the upload call, before its reply, with tempUri as the image path.
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", tempUri.toString());
        intent.putExtras(bundle);
        sendBroadcast(intent);

    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // UploadUtil callbacks are turned into messages so that their handling runs on the
        // handler's thread.
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }


    /**
     * 处理剪切成功的返回值
     *
     * @param result
     */
    private void handleCropResult(Intent result) {
        // Needs both a crop output and a registered listener, or only a toast shows; a failed
        // bitmap load passes null to the listener.
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri && null != mOnPictureSelectedListener) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOnPictureSelectedListener.onPictureSelected(resultUri, bitmap);
        } else {
            Toast.makeText(SetUpActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理剪切失败的返回值
     *
     * @param result
     */
    private void handleCropError(Intent result) {
        // Shows the crop library's error message when there is one, otherwise a generic toast.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(SetUpActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(SetUpActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    protected static Uri uri = null;

    /**
     * 拍照的照片剪切后存放的位置
     */
    private Uri mDestinationUri;

    /**
     * Equals the dialog item index of the gallery choice.
     */
    protected static final int CHOOSE_PICTURE = 0;

    /**
     * Serves both as the camera's dialog index and as its request code.
     */
    protected static final int TAKE_PICTURE = 1;

    /**
     * Handler message codes, kept apart from request codes, so sharing the value 1 with
     * TAKE_PICTURE does not clash.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;  //  上传文件完成
    private static final int UPLOAD_INIT_PROCESS = 4; //初始化进度条
    private static final int UPLOAD_IN_PROCESS = 5;   // 上传中

    /**
     * 选择照片接口
     */
    public interface OnPictureSelectedListener {
        /**
         * Receives the cropped image's Uri and its decoded bitmap, which may be null.
         */
        void onPictureSelected(Uri fileUri, Bitmap bitmap);
    }
    /**
     * Replaces any earlier listener, so only the latest one gets the next crop result.
     */
    public void setOnPictureSelectedListener(OnPictureSelectedListener l){
        mOnPictureSelectedListener = l;
    }

}
