/*
 * Draws a phone picture centered in the view and sweeps a thermometer picture over it, with a
 * white fading band that follows the sweep line while the animation runs. Both bitmaps are decoded
 * once at construction. onSizeChanged then scales the drawn size to fit the view height and builds
 * every rectangle around the view center, which onDraw uses as its origin. startAnim creates an
 * endlessly reversing animator whose updates move the top edges of the thermometer crop, its
 * destination and the band, then request a redraw. stopAnim, restart and detach all act on that
 * same shared state.
 */
package com.syvovex.batterymanager.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.syvovex.batterymanager.R;

/**
 * Describe :手机扫描的动画
 */

public class ScanPhoneView extends View {
    private Bitmap mBitmapSrc;//手机的图片
    private BitmapFactory.Options mOptions;
    private Bitmap mBitmapDes;//手机温度计的图片
    /**
     * Vertical white-to-transparent gradient for the sweep band; it is rebuilt on each size change
     * because its length is the scaled bitmap height.
     */
    private Shader mShader;
    private Paint mPaint;
    /**
     * Crop of the thermometer bitmap and where it lands on screen; the animator moves only their
     * top edges.
     */
    private Rect mRectSrc, mRectDst;
    /**
     * Full phone bitmap and its centered, scaled destination; these stay fixed between size
     * changes.
     */
    private Rect mDefaultSrc, mDefaultDst;
    private Paint mBgPaint;
    /**
     * Drawn size of the phone picture: the bitmap's own size, or shrunk to the view height with
     * its aspect ratio kept.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Sweep band spanning the full view width, with its top edge tracking the sweep line.
     */
    private Rect mRect;
    private ValueAnimator animator;
    /**
     * True while an animator runs; onDraw draws the band only then.
     */
    private boolean animIsStart;
    private Paint mTextPaint;

    public ScanPhoneView(Context context) {
        super(context);
        initialize();
    }

    public ScanPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        mPaint = new Paint();
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOptions = new BitmapFactory.Options();
        mOptions.inBitmap = mBitmapDes;
        mOptions.inBitmap = mBitmapSrc;
        // Both images decode with the same options and are held until the view is detached.
        mBitmapSrc = BitmapFactory.decodeResource(getResources(), R.drawable.cooling_phone_default, mOptions);
        mBitmapDes = BitmapFactory.decodeResource(getResources(), R.drawable.cooling_phone_thermometer, mOptions);
        mRectSrc = new Rect();
        mRectDst = new Rect();
        mDefaultSrc = new Rect();
        mDefaultDst = new Rect();
        mRect = new Rect();
    }

    /**
     * Cancels any running animator first, so a repeated call leaves only one animator driving the
     * rectangles, then starts a new one.
     */
    public void startAnim() {
        stopAnim();
        setDst();
    }

    /**
     * Cancelling leaves the crop and band tops at their last animated values; only the band
     * disappears, because animIsStart turns false. Call restart to give the thermometer its full
     * crop again.
     */
    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animIsStart = false;
        }
    }

    /**
     * Resets the crop, destination and band to the values onSizeChanged sets, using the sizes it
     * stored; before the first size change those sizes are all zero. Any exception is caught and
     * ignored.
     */
    public void restart() {
        try {
            mRect.set(-mWidth / 2, 0, mWidth / 2, bitmapHeight);
            //从外向里算 从左到右，依次为裁剪出Bitmap的左，上，右，下
            mRectSrc.set(0, 0, mBitmapSrc.getWidth(), mBitmapSrc.getHeight());
            //在屏幕上显示的位置
            mRectDst.set(-bitmapWidth / 2, -bitmapHeight / 2, bitmapWidth / 2, bitmapHeight / 2);
        } catch (Exception e) {
        }

    }

    /**
     * Animates a fraction t from 0 to 1 and back forever, 2 seconds each way. On each frame the
     * thermometer crop starts at t of the source height and is drawn from the same fraction down
     * the scaled picture, so only its lower part shows over the phone. Example: scaled height 600
     * and t = 0.5 give a destination top of -300 + 300 = 0, the center line, and a crop that
     * begins halfway down the source.
     */
    private void setDst() {

        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float top = (float) animation.getAnimatedValue();
                mRectSrc.top = (int) (mBitmapSrc.getHeight() * top);
                mRectDst.top = -(int) (bitmapHeight * 0.5f) + (int) (bitmapHeight * top);
                mRect.top = -(int) (bitmapHeight * 0.5f) + (int) (top * bitmapHeight);
                // Schedules onDraw so the frame uses the new rectangles.
                postInvalidate();
            }
        });
        animator.setDuration(2000);
        animator.start();
        animIsStart = true;

    }

    /**
     * View size stored by onSizeChanged; onDraw and restart rely on it.
     */
    private int mWidth, mHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        bitmapWidth = mBitmapSrc.getWidth();
        bitmapHeight = mBitmapSrc.getHeight();
        // Shrinks to fit the view height with integer math and the aspect ratio kept. Example: a
        // 400x800 bitmap in a 600-tall view becomes 600 high and 400*600/800 = 300 wide. Only
        // height is checked; width is never clamped.
        if (mHeight < bitmapHeight) {
            bitmapHeight = mHeight;
            bitmapWidth = mBitmapSrc.getWidth() * bitmapHeight / mBitmapSrc.getHeight();
        }
        mDefaultSrc.set(0, 0, mBitmapSrc.getWidth(), mBitmapSrc.getHeight());
        // Rectangles are centered on 0,0 because onDraw translates the canvas to the view center.
        mDefaultDst.set(-bitmapWidth / 2, -bitmapHeight / 2, bitmapWidth / 2, bitmapHeight / 2);

        //从外向里算 从左到右，依次为裁剪出Bitmap的左，上，右，下
        mRectSrc.set(0, 0, mBitmapSrc.getWidth(), mBitmapSrc.getHeight());
        //在屏幕上显示的位置
        mRectDst.set(-bitmapWidth / 2, -bitmapHeight / 2, bitmapWidth / 2, bitmapHeight / 2);
        mRect.set(-mWidth / 2, 0, mWidth / 2, bitmapHeight);
        // The gradient runs from y 0 to the scaled height in the translated canvas, fading from
        // partly transparent white to fully transparent.
        mShader = new LinearGradient(0f, 0, 0, bitmapHeight, new int[]{0x66ffffff, 0x00ffffff},
                null, Shader.TileMode.CLAMP);
        mBgPaint.setShader(new LinearGradient(0f, 0, mWidth, mHeight, new int[]{0x66ffffff, 0x00ffffff},
                null, Shader.TileMode.CLAMP));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the view center so the rectangles built around 0,0 land centered.
        canvas.translate(mWidth / 2, mHeight / 2);
        // The band is drawn first, so the phone and thermometer paint over it where they overlap.
        if (animIsStart) {
            mPaint.setShader(mShader);
            canvas.drawRect(mRect, mPaint);
        }
        canvas.drawBitmap(mBitmapSrc, mDefaultSrc, mDefaultDst, mPaint);
        // The thermometer is drawn last, on top of the phone, limited to its current crop.
        canvas.drawBitmap(mBitmapDes, mRectSrc, mRectDst, mPaint);
        canvas.restore();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After the bitmaps are recycled and nulled, drawing or animating reads null fields, so
        // the sweep stops first and the view is not reused once detached.
        stopAnim();
        // The null checks keep a second detach from recycling twice.
        if (mBitmapSrc != null) {
            mBitmapSrc.recycle();
            mBitmapSrc = null;
        }
        if (mBitmapDes != null) {
            mBitmapDes.recycle();
            mBitmapDes = null;
        }
    }
}
