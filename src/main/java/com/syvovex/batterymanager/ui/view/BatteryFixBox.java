package com.syvovex.batterymanager.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.util.DisplayUtil;

/**
 * 电池修复格子: one square cell of the battery check, 20 dp a side (BatteryCheckActivity lays
 * the cells out 20 dp apart plus a 6 dp gap). Its colour tells its state.
 */
public class BatteryFixBox extends View {

    /** setShader values. */
    public static final int SHADER_NORMAL = 0;
    public static final int SHADER_NEED_FIX = 1;
    public static final int SHADER_FIXED = 2;

    private static final int[] COLORS = {R.color.fix_box_normal, R.color.fix_box_need_fix,
            R.color.fix_box_fixed};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mSize;
    private final float mRadius;

    public BatteryFixBox(Context context) {
        super(context);
        mSize = DisplayUtil.dip2px(context, 20);
        mRadius = DisplayUtil.dip2px(context, 3);
        setShader(SHADER_NORMAL);
    }

    /**
     * @param shader 0 normal, 1 needs fixing, 2 fixed
     */
    public void setShader(int shader) {
        mPaint.setColor(ContextCompat.getColor(getContext(), COLORS[shader]));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
