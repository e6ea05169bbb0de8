/*
 * Draws a row of rating stars. Each slot gets the empty-star drawable, then rectangles painted
 * through a bitmap shader cover the filled part: one whole slot per full star and a fraction of
 * the last. The mark arrives through setStarMark, setStarMarkEnabled or a touch and is rounded
 * before storage. setFill then picks one of three fill bitmaps by the mark's band, so the shader
 * on paint is state shared with onDraw.
 */
package com.dravotec.world.view.demand.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravotec.world.R;

/**
 * 自定义评分星星
 * 重点：
 * 通过画板工具之间绘制图形，而且根据分数改变星星颜色
 * Bitmap和Shader平铺 绘图
 *
 */

public class StarBar extends View {

    /**
     * The shader on this paint holds the current fill bitmap; setFill swaps it and onDraw paints
     * every filled rectangle with it.
     */
    private Paint paint;
    //定义三个位图分别对应不同的分数区间
    private Bitmap starFillBitmap, starFillMedium, starFillExcellent;
    //每个星星间距
    private int starDistance = 0;
    //星星数量
    private int starCount = 5;
    //评分
    private float starMark = 0;
    //每一个星星尺寸
    private int starSize;
    //星星内部为int类型还是为float类型
    private boolean integerMark = false;
    /**
     * Unlike the fills, which are starSize square, the empty drawable is stretched to the full
     * measured height of the view.
     */
    private Drawable starEmptyDrawable;
    /**
     * When style is 1, touch down and move events leave the mark unchanged; any other value lets
     * the user drag to rate.
     */
    private int style;

    private OnStarChangeListener onStarChangeListener;
    /**
     * Holds the last band chosen by setFill (1, 2 or 3), or 0 before any band has been set.
     */
    private int code;

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Being clickable lets View.onTouchEvent report the gesture as handled, so move events
        // keep arriving after the down.
        setClickable(true);
        /**
         * 导入自定义属性，找到自定义属性的xml文件声明的ratingbar
         */
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        //使用自定义的attr获取到xml文件中ratingbar数据
        starDistance = (int) mTypedArray.getDimension(R.styleable.RatingBar_starDistance, 0);
        // The RatingBar_ indexes follow the attribute order of the styleable. starSize must be
        // read before the fill drawables are converted below, because drawableToBitmap sizes its
        // bitmap from it.
        starSize = (int) mTypedArray.getDimension(R.styleable.RatingBar_starSize, 20);
        starCount = mTypedArray.getInteger(R.styleable.RatingBar_starCount, 5);
        /**
         * getDrawable()：获取xml文件中定义那些属性对应的资源
         */
        starEmptyDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starEmpty);

        // All three fills go through drawableToBitmap, so they share the starSize-based bitmap
        // size.
        starFillBitmap = drawableToBitmap(mTypedArray.getDrawable(R.styleable.RatingBar_starFill));
        starFillMedium = drawableToBitmap(mTypedArray.getDrawable(R.styleable.RatingBar_starFillMedium));
        starFillExcellent = drawableToBitmap(mTypedArray.getDrawable(R.styleable.RatingBar_starFillExcellent));

        // The TypedArray is recycled only after every attribute has been read from it.
        mTypedArray.recycle();//回收
        //获取画笔
        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);


        //new一个BitmapShader，平铺填充为每个星星覆盖颜色
        //BitmapShader(Bitmap bitmap,平铺模式x轴,平铺模式y轴)
        //　　　　　　　    CLAMP拉伸      REPEAT重复     MIRROR镜像
        paint.setShader(new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        // In integer mode the mark rounds up, e.g. 2.1 becomes 3. Otherwise it rounds to one
        // decimal: 2.46 gives Math.round(24.6) = 25, divided by 10 to 2.5.
        this.starMark = (integerMark) ? (int) Math.ceil(mark) : Math.round(mark * 10) * 1.0F / 10;
        // The doubled mark chooses the band: 3.5 becomes 7, which falls in (6,8] and selects the
        // medium bitmap.
        setFill(starMark * 2);
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark * 10, this);
        }
        //更新星星绘图
        invalidate();

    }

    public void setStarMarkEnabled(float mark) {
        this.starMark = (integerMark) ? (int) Math.ceil(mark) : Math.round(mark * 10) * 1.0F / 10;
        setFill(starMark * 2);
        // Unlike setStarMark, this path never notifies the listener, and it disables the view.
        setEnabled(false);

        invalidate();
    }

    private void setFill(float starMark) {

        // Receives the mark times two, a score out of 10. The buckets are (0,6], (6,8] and (8,10].
        // Any other value leaves code, and so the shader, unchanged.
        if (0 < starMark && starMark <= 6) {
            code = 1;
        } else if (6 < starMark && starMark <= 8) {
            code = 2;
        } else if (8 < starMark && starMark <= 10) {
            code = 3;
        }
        //code值不同，设置对应颜色的BitmapShader
        if (code == 1) {
            paint.setShader(new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else if (code == 2) {
            paint.setShader(new BitmapShader(starFillMedium, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else if (code == 3) {
            paint.setShader(new BitmapShader(starFillExcellent, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    public float getStarMark() {
        return starMark;
    }

    //监听事件，包括内部监听接口
    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //沿用默认测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If the default fill bitmap or the empty drawable is missing, nothing is drawn, not even
        // the empty stars.
        if (starFillBitmap == null || starEmptyDrawable == null) {
            return;
        }
        int i;
        for (i = 0; i < starCount; i++) {
            // Slot i starts at i * (starDistance + starSize). With starSize 20 and starDistance 4,
            // the third star (i = 2) spans x 48 to 68.
            starEmptyDrawable.setBounds((starDistance + starSize) * i, 0, (starDistance + starSize) * i + starSize, getMeasuredHeight());
            starEmptyDrawable.draw(canvas);
        }

        // Each canvas.translate adds to the previous one, so every rectangle drawn after it lands
        // one slot further right than the last.
        if (starMark > 1) {
            //大于一颗星时
            canvas.drawRect(0, 0, starSize, starSize, paint);
            // For an integer mark such as 3, one rectangle is drawn above and the loop adds two
            // more, for i = 1 and 2.
            if (starMark - (int) starMark == 0) {
                //整数颗星
                for (i = 1; i < starMark; i++) {
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
            } else {
                //非整数颗星
                for (i = 1; i < starMark - 1; i++) {
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
                canvas.translate(starDistance + starSize, 0);
                // The fraction is rounded to a tenth because 3.4 - 3 is slightly under 0.4 in
                // float. Math.round(3.99...) = 4 restores 0.4, so with starSize 20 the width is 8.
                canvas.drawRect(0, 0, starSize * (Math.round((starMark - (int) starMark) * 10) * 1.0F / 10), starSize, paint);
            }
        } else {
            //小于一颗星
            canvas.drawRect(0, 0, starSize * starMark, starSize, paint);
        }
    }


    /**
     * Returns the value it just stored.
     */
    public int setStyle(int newStyle) {

        this.style = newStyle;
        return style;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        /**
         * getX():获取触摸点相对于控件的x坐标
         *
         */
        int x = (int) event.getX();
        //评分边缘检测
        if (x < 0) {
            x = 0;
        }
        // Clamping to the width caps the mark at starCount. With width 200 and 5 stars, each star
        // is 40 px, so a touch at x 130 gives 3.25, stored as 3.3, or 4 in integer mode.
        if (x > getMeasuredWidth()) {
            x = getMeasuredWidth();
        }
        switch (event.getAction()) {
            // ACTION_DOWN has no break of its own outside the style check, so it falls through
            // into ACTION_MOVE and both update the mark. That fall-through is why the style check
            // is repeated in each case.
            case MotionEvent.ACTION_DOWN:
                if (style == 1) {
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                if (style == 1) {
                    break;
                }
                setStarMark(x * 1.0F / (getMeasuredWidth() * 1.0F / starCount));
                break;
        }
        // Other actions such as ACTION_UP skip the switch but still redraw, and every event is
        // passed on to View.onTouchEvent.
        invalidate();//刷新界面
        return super.onTouchEvent(event);
    }

    //drawable改成bitmap格式
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The bitmap is starSize wide but only starSize / 10 tall in integer division, so 20 gives
        // 2. The CLAMP shader built from it stretches its edge pixels over the rest of each filled
        // rectangle.
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize / 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize / 10);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 定义一个回调接口,改变手势滑动的时候分数，颜色会相应改变
     */
    public interface OnStarChangeListener {
        /**
         * The mark passed in is the stored mark times ten, so 2.5 arrives as 25, together with the
         * view that changed.
         */
        void onStarChange(float mark, StarBar starBar);
    }

}
