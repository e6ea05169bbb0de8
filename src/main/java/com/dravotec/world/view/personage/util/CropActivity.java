package com.dravotec.world.view.personage.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.kevin.crop.UCrop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片. Started through UCrop with the picked image (UCrop.EXTRA_INPUT_URI) and the file to
 * write (UCrop.EXTRA_OUTPUT_URI), plus the aspect ratio (UCrop.EXTRA_ASPECT_RATIO_X/Y) and the
 * largest result size (UCrop.EXTRA_MAX_SIZE_X/Y) when the caller set them.
 * <p>
 * The crop is the largest centred region of the image with the requested aspect ratio, scaled down
 * to fit the largest size. The screen shows that result; "确定" writes it as JPEG to the output
 * URI and returns RESULT_OK with UCrop.EXTRA_OUTPUT_URI, "取消" returns RESULT_CANCELED. When the
 * image cannot be read or written it returns UCrop.RESULT_ERROR with the error in
 * UCrop.EXTRA_ERROR.
 */
public class CropActivity extends BaseActivity {

    private static final int JPEG_QUALITY = 90;

    private TextView tv_left;
    private TextView tv_title;
    private ImageView iv_crop;
    private TextView tv_crop_done;

    private Uri mInputUri;
    private Uri mOutputUri;
    private float mAspectRatioX;
    private float mAspectRatioY;
    private int mMaxSizeX;
    private int mMaxSizeY;
    /**
     * The cropped image shown on screen and saved on "确定".
     */
    private Bitmap mCroppedBitmap;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_crop);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        mInputUri = bundle.getParcelable(UCrop.EXTRA_INPUT_URI);
        mOutputUri = bundle.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        mAspectRatioX = bundle.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        mAspectRatioY = bundle.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        mMaxSizeX = bundle.getInt(UCrop.EXTRA_MAX_SIZE_X, 0);
        mMaxSizeY = bundle.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("裁剪图片");
        iv_crop = (ImageView) findViewById(R.id.iv_crop);
        tv_crop_done = (TextView) findViewById(R.id.tv_crop_done);
        tv_crop_done.setOnClickListener(this);

        try {
            mCroppedBitmap = cropImage();
            iv_crop.setImageBitmap(mCroppedBitmap);
        } catch (Exception e) {
            setResultError(e);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_crop_done:
                saveCroppedImage();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the input image and returns its centred crop at the requested aspect ratio, no larger
     * than the requested size.
     */
    private Bitmap cropImage() throws IOException {
        Bitmap source = decodeInput();
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (mAspectRatioX > 0 && mAspectRatioY > 0) {
            float ratio = mAspectRatioX / mAspectRatioY;
            if (width > height * ratio) {
                cropWidth = Math.round(height * ratio);
            } else {
                cropHeight = Math.round(width / ratio);
            }
        }
        float scale = 1f;
        if (mMaxSizeX > 0 && cropWidth > mMaxSizeX) {
            scale = (float) mMaxSizeX / cropWidth;
        }
        if (mMaxSizeY > 0 && cropHeight * scale > mMaxSizeY) {
            scale = (float) mMaxSizeY / cropHeight;
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        Bitmap cropped = Bitmap.createBitmap(source, left, top, cropWidth, cropHeight);
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped,
                    Math.max(1, Math.round(cropWidth * scale)),
                    Math.max(1, Math.round(cropHeight * scale)), true);
        }
        return cropped;
    }

    /**
     * Decodes the input image, sampled down while it stays at least twice the largest result size.
     */
    private Bitmap decodeInput() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = getContentResolver().openInputStream(mInputUri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();

        int sampleSize = 1;
        int maxSize = Math.max(mMaxSizeX, mMaxSizeY);
        if (maxSize > 0) {
            while (options.outWidth / (sampleSize * 2) >= maxSize * 2
                    && options.outHeight / (sampleSize * 2) >= maxSize * 2) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream inputStream = getContentResolver().openInputStream(mInputUri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + mInputUri);
        }
        return bitmap;
    }

    /**
     * Writes the cropped image to the output URI and returns it to the caller.
     */
    private void saveCroppedImage() {
        try {
            OutputStream outputStream = getContentResolver().openOutputStream(mOutputUri);
            mCroppedBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
            outputStream.close();
            Intent intent = new Intent();
            intent.putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            setResultError(e);
        }
    }

    private void setResultError(Throwable throwable) {
        Intent intent = new Intent();
        intent.putExtra(UCrop.EXTRA_ERROR, throwable);
        setResult(UCrop.RESULT_ERROR, intent);
        finish();
    }
}
