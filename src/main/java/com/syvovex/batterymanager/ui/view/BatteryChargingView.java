/*
 * Draws a battery outline with a stem and bulb beneath it, five stacked level bars, and looping
 * charging animations. setLevel picks how many bars are lit from a 0–100 value, and setCharging
 * runs a repeating sweep that lights extra bars. A second loop traces the two sides of the
 * outline: five float animators each reveal one contour of leftPath and rightPath, and each one's
 * end posts a message to mHandler, which moves on to the next contour and animator. onSizeChanged
 * builds all geometry and must run before the traces draw anything useful. Attaching to a window
 * starts both loops, and detaching stops them.
 */
package com.syvovex.batterymanager.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.syvovex.batterymanager.util.DisplayUtil;

public class BatteryChargingView extends View {

    private Paint mPaint, canvasPaint;
    private Paint mLevelPaint;
    /**
     * Number of lit bars, from 0 to 5, set only by setLevel.
     */
    private int mLevel;

    //battery
    private int mWidth;
    private int mHeight;
    private float batteryWidth;
    private float batteryHeight;

    RectF mRectBottomRight;
    RectF mRectBottomLeft;
    RectF mRectTopRight;
    RectF mRectTopLeft;
    RectF mRectSmallTopRight;
    RectF mRectSmallTopLeft;
    /**
     * Closed outline of the battery body and its top cap, rebuilt in onSizeChanged and stroked
     * white in onDraw.
     */
    private Path mPath;

    //battery truck
    private float mArcRadius;
    private float mRecWidth;
    private float mRoundLevelWidth;
    private float mLevelRadius;
    private RectF mRectFRoundLevel;
    private RectF mRectFSmallTopRight;
    private RectF mRectFSmallBottomRight;
    /**
     * Height of one level bar; onSizeChanged derives it so that five bars and six gaps fill the
     * body below the cap.
     */
    float levelHeight;
    float mRectHeight;
    float mBatteryTopHeight;

    /**
     * Progress from 0 to 1 of whichever stage animator is running, shared by all five of them;
     * onDraw multiplies each contour's length by it.
     */
    private float value;
    private int isCharging;

    private boolean isCanvasCircle;
    private boolean isCanvasLine;

    private Paint mPaintSemiCircle;
    private RectF mRectSemiCircle;

    /**
     * Holds the revealed part of the left trace; getSegment appends to it, so earlier stages stay
     * visible until it is reset.
     */
    Path dstLeft;
    Path dstRight;
    /**
     * Left half of the trace: it runs up the stem, round the bulb's left quarter, then up the left
     * side and over the cap to top centre. Each addArc starts a new contour, giving five contours
     * in all, one per stage.
     */
    Path leftPath;
    Path rightPath;
    Path newLeftPath;
    /**
     * Charging sweep, created on the first setCharging(1) and reused after that; it drives
     * otherLevel.
     */
    ValueAnimator animator;
    private ValueAnimator animator1;
    private ValueAnimator animator2;
    private ValueAnimator animator3;
    private ValueAnimator animator4;
    private ValueAnimator animator5;
    private ValueAnimator animatorLine;
    private ValueAnimator animatorSemicircle;
    private Path mLinePath;
    /**
     * Height in pixels that the short horizontal line has risen up the stem, driven by
     * animatorLine.
     */
    private int offsetY;
    private PathMeasure mPathLeftMeasure, mPathRightMeasure;

    /**
     * Half-width of the filled semicircle at the bulb, going from 0 to 10dp during stage 1.
     */
    private int mScale;
    /**
     * Trace, semicircle and rising line are drawn only while this is true; it is set on attach and
     * cleared on detach.
     */
    private boolean hasWindow = false;

    private int mAlpha = 127;
    /**
     * Topmost bar index lit by the charging sweep; onDraw lights every index from here to 4, so a
     * value of 5 lights none.
     */
    private int otherLevel;

    public BatteryChargingView(Context context) {
        super(context);
        initialize();
    }

    public BatteryChargingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();

        // Only this constructor switches the view to a hardware layer; the one-argument
        // constructor leaves the default.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void setLevel(int level) {
        // Maps a percentage to a bar count by rounding: 47 gives 2.35, which rounds to 2, and 50
        // gives 2.5, which rounds to 3.
        this.mLevel = Math.round(level / 20f);
        postInvalidate(); // 重绘
    }

    public void setCharging(int isCharging) {
        if (isCharging == 1) {
            if (this.animator == null) {
                // Counts from 5 - mLevel down to -1 over 3 seconds, then repeats. With mLevel 3 it
                // starts at 2, which matches the bars already lit, then lights one more bar on
                // each step. mLevel is read only here, so the range stays fixed when setLevel is
                // called later.
                this.animator = ValueAnimator.ofInt(5 - mLevel, -1);
                this.animator.setDuration(3000);
                this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        otherLevel = (int) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });
                this.animator.setRepeatMode(ValueAnimator.RESTART);
                this.animator.setRepeatCount(ValueAnimator.INFINITE);
                this.animator.start();
            } else {
                this.animator.start();
            }

        } else {
            if (this.animator != null) {
                this.animator.cancel();
            }
            // Setting 5 makes the sweep loop in onDraw draw no bars, so only the mLevel bars
            // remain.
            otherLevel = 5;
            postInvalidate();
        }
    }

    public void stopAnim() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    private void initialize() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 3));

        mLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLevelPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();

        mRectFRoundLevel = new RectF();
        mRectFSmallTopRight = new RectF();
        mRectFSmallBottomRight = new RectF();

        // battery truck
        mLevelRadius = DisplayUtil.dip2px(getContext(), 2);

        mLinePath = new Path();
        mPathLeftMeasure = new PathMeasure();
        mPathRightMeasure = new PathMeasure();

        canvasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvasPaint.setColor(Color.parseColor("#E8F172"));
        canvasPaint.setStyle(Paint.Style.STROKE);
        canvasPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 3));

        dstLeft = new Path();
        dstRight = new Path();
        leftPath = new Path();
        rightPath = new Path();
        newLeftPath = new Path();

        // One animator per trace stage. Stages 0–2 take 2 seconds and stages 3–4 take 1 second
        // each.
        animator1 = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        animator2 = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        animator3 = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        animator4 = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        animator5 = ValueAnimator.ofFloat(0, 1).setDuration(1000);

        // Grows the semicircle from 0 to 10dp, writing each step into mScale.
        animatorSemicircle = ValueAnimator.ofInt(0, DisplayUtil.dip2px(getContext(), 10)).setDuration(1000);
        animator1.addUpdateListener(mUpdateListener);
        animator2.addUpdateListener(mUpdateListener);
        animator3.addUpdateListener(mUpdateListener);
        animator4.addUpdateListener(mUpdateListener);
        animator5.addUpdateListener(mUpdateListener);
        animatorSemicircle.addUpdateListener(mSemicircleListener);

        // All five stage animators share this end listener, so each stage's end triggers the next
        // stage through mHandler.
        animator1.addListener(mAnimatorListener);
        animator2.addListener(mAnimatorListener);
        animator3.addListener(mAnimatorListener);
        animator4.addListener(mAnimatorListener);
        animator5.addListener(mAnimatorListener);

        mRectSemiCircle = new RectF();
        isCanvasCircle = false;
        mPaintSemiCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintSemiCircle.setColor(Color.parseColor("#E8F172"));
        mPaintSemiCircle.setStyle(Paint.Style.FILL);
    }

    int status;
    /**
     * Steps the trace loop. Each message advances status and both PathMeasures by one contour,
     * then starts that stage's animator. The no-argument Handler binds to the Looper of the thread
     * that constructs the view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            status++;
            // nextContour moves the measure to the next contour of its path. Once it runs out
            // after the fifth contour, setPath rewinds it to the first contour, the stem, for the
            // next loop.
            if (!mPathLeftMeasure.nextContour()) {
                mPathLeftMeasure.setPath(leftPath, false);
            }
            if (!mPathRightMeasure.nextContour()) {
                mPathRightMeasure.setPath(rightPath, false);

            }

            // After the fifth stage, clears both revealed paths, switches from the semicircle back
            // to the rising line, and wraps status to 0, so the switch below restarts stage 0.
            if (status == 5) {
                isCanvasCircle = false;
                isCanvasLine = true;
                invalidate();
                dstLeft.reset();
                dstRight.reset();
                status = 0;
            }

            // Stage 0 traces the stem together with the rising line. Stage 1 traces the bulb
            // quarters and grows the semicircle. Stages 2–4 trace the sides and the cap.
            switch (status) {
                case 0:
                    animator1.start();
                    animatorLine.start();
                    break;
                case 1:
                    isCanvasCircle = true;
                    isCanvasLine = false;
                    animatorSemicircle.start();
                    animator2.start();
                    break;
                case 2:
                    animator3.start();
                    break;
                case 3:
                    animator4.start();
                    break;
                case 4:
                    animator5.start();
                    break;
            }
        }
    };

    ValueAnimator.AnimatorUpdateListener mSemicircleListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mScale = (Integer) animation.getAnimatedValue();
            postInvalidate();
        }
    };

    ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            value = (float) valueAnimator.getAnimatedValue();
            postInvalidate();
        }
    };

    Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Each stage end posts the next step to the main queue rather than starting the next
            // animator inside the callback.
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        // 适配 wrap_content 的尺寸
        int width = widthValue;

        if (widthMode == MeasureSpec.AT_MOST) { // wrap_content
            // For wrap_content the width is fixed at 156dp. The height always takes the spec's
            // size, whatever its mode.
            width = DisplayUtil.dip2px(getContext(), 156);
        }

        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry is computed inside the padding; onDraw translates by the left and top padding
        // to match.
        mWidth = w - getPaddingRight() - getPaddingLeft();
        mHeight = h - getPaddingTop() - getPaddingBottom();

        //battery
        batteryWidth = mWidth;
        // mHeight * 2 / 3 is integer division done before the float assignment: 300 gives 200 and
        // 301 also gives 200. The body takes the top two thirds and the stem takes the rest.
        batteryHeight = mHeight * 2 / 3;
        mBatteryTopHeight = batteryHeight / 30;
        mArcRadius = batteryWidth / 15;
        mRectHeight = batteryHeight * 13 / 15 - mBatteryTopHeight;
        // battery truck
        mRoundLevelWidth = mRecWidth * 21 / 120;

        mRectFSmallTopRight.set(mRecWidth + mArcRadius * 2, batteryHeight / 4, mRecWidth + mArcRadius * 2 + 10, batteryHeight / 4 + 10);
        mRectFSmallBottomRight.set(mRecWidth + mArcRadius * 2, batteryHeight * 3 / 4 - 10, mRecWidth + mArcRadius * 2 + 10, batteryHeight * 3 / 4 + 10);

        mRectSmallTopLeft = new RectF();
        mRectSmallTopLeft.set(batteryWidth / 4, 0, batteryWidth / 3, batteryHeight / 15);
        mRectSmallTopRight = new RectF();
        mRectSmallTopRight.set(batteryWidth * 2 / 3, 0, batteryWidth * 3 / 4, batteryHeight / 15);

        mRectTopRight = new RectF();
        mRectBottomRight = new RectF();
        mRectBottomLeft = new RectF();
        mRectTopLeft = new RectF();

        // The corner boxes are batteryWidth/6 square, so each corner radius is batteryWidth/12.
        // The top corners start at batteryHeight/30, below the raised cap.
        mRectTopRight.set(batteryWidth * 5 / 6, batteryHeight / 30, batteryWidth, batteryHeight / 30 + batteryWidth / 6);
        mRectBottomRight.set(batteryWidth * 5 / 6, batteryHeight - batteryWidth / 6, batteryWidth, batteryHeight);
        mRectBottomLeft.set(0, batteryHeight - batteryWidth / 6, batteryWidth / 6, batteryHeight);
        mRectTopLeft.set(0, batteryHeight / 30, batteryWidth / 6, batteryHeight / 30 + batteryWidth / 6);

        mPath.reset();
        // The outline runs clockwise from the top-left edge: across to the cap's left arc, over
        // the cap, then round the right, bottom and left corners. Each addArc begins a new
        // contour, which the intermediate lineTo calls join.
        mPath.moveTo(batteryWidth / 12, batteryHeight / 30);
        // 绘制顶端
        //绘制圆角
        mPath.lineTo(batteryWidth / 4 + batteryWidth / 60, batteryHeight / 30);
        mPath.addArc(mRectSmallTopLeft, 180, 90);
        mPath.lineTo(batteryWidth * 17 / 24, 0);
        mPath.addArc(mRectSmallTopRight, 270, 90);
        mPath.lineTo(batteryWidth * 11 / 12, batteryHeight / 30);
        mPath.addArc(mRectTopRight, 270, 90);
        mPath.lineTo(batteryWidth, batteryHeight - batteryWidth / 12);
        mPath.addArc(mRectBottomRight, 0, 90);
        mPath.lineTo(batteryWidth / 12, batteryHeight);
        mPath.addArc(mRectBottomLeft, 90, 90);
        mPath.lineTo(0, batteryWidth / 12 + batteryHeight / 30);
        mPath.addArc(mRectTopLeft, 180, 90);

        //level
        levelHeight = (batteryHeight * 29 / 30 - batteryWidth / 2) / 5;

        //line
        mLinePath.reset();
        // The stem rises from the bottom of the view to 9dp below the battery's bottom edge, which
        // is the lowest point of the bulb ellipse.
        mLinePath.moveTo(mWidth / 2, mHeight);
        mLinePath.lineTo(mWidth / 2, mHeight * 2 / 3 + DisplayUtil.dip2px(getContext(), 9));
        // The bulb ellipse is 10dp wide and 18dp tall, centred on the battery's bottom edge.
        // Sweeping 0 to 180 degrees in y-down coordinates draws its lower half.
        mLinePath.addArc(new RectF(batteryWidth / 2 - DisplayUtil.dip2px(getContext(), 5), batteryHeight - DisplayUtil.dip2px(getContext(), 9)
                , batteryWidth / 2 + DisplayUtil.dip2px(getContext(), 5), batteryHeight + DisplayUtil.dip2px(getContext(), 9)), 0, 180);

        leftPath.reset();
        leftPath.moveTo(mWidth / 2, mHeight);
        leftPath.lineTo(mWidth / 2, mHeight * 2 / 3 + DisplayUtil.dip2px(getContext(), 9));
        // Starting at 90 degrees, the lowest point where the stem ends, and sweeping +90 follows
        // the bulb to its left point. The right path below sweeps -90 to the right point instead.
        leftPath.addArc(new RectF(batteryWidth / 2 - DisplayUtil.dip2px(getContext(), 5), batteryHeight - DisplayUtil.dip2px(getContext(), 9)
                , batteryWidth / 2 + DisplayUtil.dip2px(getContext(), 5), batteryHeight + DisplayUtil.dip2px(getContext(), 9)), 90, 90);
        leftPath.lineTo(batteryWidth / 12, batteryHeight);
        leftPath.addArc(mRectBottomLeft, 90, 90);
        leftPath.lineTo(0, batteryWidth / 12 + batteryHeight / 30);
        leftPath.addArc(mRectTopLeft, 180, 90);
        leftPath.lineTo(batteryWidth / 4 + batteryWidth / 60, batteryHeight / 30);
        leftPath.addArc(mRectSmallTopLeft, 180, 90);
        leftPath.lineTo(batteryWidth / 2, 0);

        rightPath.reset();
        rightPath.moveTo(mWidth / 2, mHeight);
        rightPath.lineTo(mWidth / 2, mHeight * 2 / 3 + DisplayUtil.dip2px(getContext(), 9));
        rightPath.addArc(new RectF(batteryWidth / 2 - DisplayUtil.dip2px(getContext(), 5), batteryHeight - DisplayUtil.dip2px(getContext(), 9)
                , batteryWidth / 2 + DisplayUtil.dip2px(getContext(), 5), batteryHeight + DisplayUtil.dip2px(getContext(), 9)), 90, -90);
        rightPath.lineTo(batteryWidth * 11 / 12, batteryHeight);
        rightPath.addArc(mRectBottomRight, 90, -90);
        rightPath.lineTo(batteryWidth, batteryWidth / 12 + batteryHeight / 30);
        rightPath.addArc(mRectTopRight, 0, -90);
        rightPath.lineTo(batteryWidth * 3 / 4 - batteryWidth / 60, batteryHeight / 30);
        rightPath.addArc(mRectSmallTopRight, 0, -90);
        rightPath.lineTo(batteryWidth / 2, 0);

        // Points both measures at the first contour, the stem, which is where stage 0 begins
        // tracing.
        mPathLeftMeasure.setPath(leftPath, false);
        mPathRightMeasure.setPath(rightPath, false);
        if (animatorLine != null) {
            animatorLine.cancel();
        }
        // Runs from 0 up to the stem's length. With mHeight 300 and 9dp, the line ends at 300 -
        // (100 - 9dp) = 200 + 9dp, which is the top of the stem. The old animator is cancelled
        // first because a new one is built on every size change.
        animatorLine = ValueAnimator.ofInt(0, mHeight / 3 - DisplayUtil.dip2px(getContext(), 9)).setDuration(2000);
        animatorLine.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        // When attach comes before the first size change, animatorLine is still null in
        // onAttachedToWindow, so it is started here instead.
        if (!animatorLine.isStarted()) {
            animatorLine.start();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        //battery
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mLinePath, mPaint);
        if (hasWindow) {
            if (status != 5) {
                // getLength and getSegment act on the current contour only. Passing true starts
                // each segment with a moveTo, so the segments appended from earlier stages stay
                // separate pieces.
                mPathLeftMeasure.getSegment(0, mPathLeftMeasure.getLength() * value, dstLeft, true);
                canvas.drawPath(dstLeft, canvasPaint);
                mPathRightMeasure.getSegment(0, mPathRightMeasure.getLength() * value, dstRight, true);
                canvas.drawPath(dstRight, canvasPaint);
            } else {
                dstLeft.reset();
                dstRight.reset();
            }

            if (isCanvasCircle) {
                // Fills the lower half of a box that widens with mScale and reaches from just
                // above the battery's bottom edge to the bulb's lowest point, so the bulb appears
                // to fill.
                mRectSemiCircle.set(batteryWidth / 2 - mScale, batteryHeight - mScale - DisplayUtil.dip2px(getContext(), 3), batteryWidth / 2 + mScale, batteryHeight + DisplayUtil.dip2px(getContext(), 9));
                canvas.drawArc(mRectSemiCircle, 0, 180, true, mPaintSemiCircle);
            } else {
                // An 18dp-wide horizontal line that climbs the stem as offsetY grows.
                canvas.drawLine(mWidth / 2 - DisplayUtil.dip2px(getContext(), 9), mHeight - offsetY, mWidth / 2 + DisplayUtil.dip2px(getContext(), 9), mHeight - offsetY, mPaintSemiCircle);
            }
        }
        //level
        canvas.save();

        // Shifts the bars right by mArcRadius/15, which is batteryWidth/225.
        canvas.translate(mArcRadius / 15, 0);
        //绘制圆角矩形
        mLevelPaint.setColor(Color.WHITE);
        // Draws all five bars at alpha 127 as a dim background; the brighter passes below paint
        // over them.
        for (int i = 0; i < 5; i++) {
            mRectFRoundLevel.set(batteryWidth / 12, batteryHeight / 30 + (batteryWidth / 12) * (i + 1) + i * levelHeight, batteryWidth * 11 / 12, batteryHeight / 30 + (batteryWidth / 12) * (1 + i) + levelHeight * (1 + i));
            mLevelPaint.setAlpha(127);
            canvas.drawRoundRect(mRectFRoundLevel, DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 2), mLevelPaint);
        }

        // Lights bars from the bottom, index 4, upward. With mLevel 3, i takes 4, 3 and 2; with
        // mLevel 0 the loop body never runs.
        for (int i = 4; i > 4 - mLevel; i--) {
            mRectFRoundLevel.set(batteryWidth / 12, batteryHeight / 30 + (batteryWidth / 12) * (i + 1) + i * levelHeight, batteryWidth * 11 / 12, batteryHeight / 30 + (batteryWidth / 12) * (1 + i) + levelHeight * (1 + i));
            mLevelPaint.setAlpha(204);
            canvas.drawRoundRect(mRectFRoundLevel, DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 2), mLevelPaint);
        }

        // The local variable shadows the field. It starts from the current sweep value and lights
        // every bar from there down to index 4 at alpha 204.
        for (int otherLevel = this.otherLevel; otherLevel < 5; otherLevel++) {
            mRectFRoundLevel.set(batteryWidth / 12, batteryHeight / 30 + (batteryWidth / 12) * (otherLevel + 1) + otherLevel * levelHeight, batteryWidth * 11 / 12, batteryHeight / 30 + (batteryWidth / 12) * (1 + otherLevel) + levelHeight * (1 + otherLevel));
            mLevelPaint.setAlpha(204);
            canvas.drawRoundRect(mRectFRoundLevel, DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 2), mLevelPaint);
        }
        canvas.restore();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching always starts the charging sweep, whatever state was last passed to
        // setCharging.
        setCharging(1);
        hasWindow = true;
        status = 0;
        if (animator1 != null) {
            // Restarts the trace loop at stage 0; hasWindow is set just before, so the trace
            // becomes visible on the next frame.
            animator1.start();
        }
        if (animatorLine != null) {
            animatorLine.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        status = 0;
        hasWindow = false;
        stopAnim();
        if (this.animator != null) {
            // end() jumps the sweep to its final value and notifies listeners. For the stage
            // animators, that end notification posts a handler message, which the last line of
            // this method then drops.
            this.animator.end();
            this.animator.cancel();
        }
        if (animator1 != null) {
            animator1.end();
            animator1.cancel();
        }

        if (animator2 != null) {
            animator2.end();
            animator2.cancel();
        }

        if (animator3 != null) {
            animator3.end();
            animator3.cancel();
        }

        if (animator4 != null) {
            animator4.end();
            animator4.cancel();
        }

        if (animator5 != null) {
            animator5.cancel();
            animator5.cancel();
        }

        if (animatorLine != null) {
            animatorLine.end();
            animatorLine.cancel();
        }

        if (animatorSemicircle != null) {
            animatorSemicircle.end();
            animatorSemicircle.cancel();
        }

        if (dstLeft != null) {
            dstLeft.reset();
        }

        if (dstRight != null) {
            dstRight.reset();
        }
        // The end() calls above posted the next stage; dropping it stops the cycle.
        mHandler.removeCallbacksAndMessages(null);
    }
}
