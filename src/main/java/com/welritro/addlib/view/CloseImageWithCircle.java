/*
 * Draws a close mark: a stroked circle centred in the padded content area, with two diagonal
 * strokes crossing at its centre. Everything is drawn with one shared Paint, and setTintColor
 * changes that paint's colour and then redraws.
 */
package com.welritro.addlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A close button: a circle outline with an "x" inside, both in the tint colour (white by default).
 */
public class CloseImageWithCircle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloseImageWithCircle(Context context) {
        this(context, null);
    }

    public CloseImageWithCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 1.5 dp converted to pixels by the screen density, so at density 3 it is
        // 4.5 px.
        paint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setTintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Subtracting the full stroke width keeps the stroke, which is centred on the radius,
        // inside the content area. For example, a 48 px square with a 3 px stroke gives r = 21.
        float r = Math.min(w, h) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(cx, cy, r, paint);
        // The cross arms reach 40% of the radius from the centre.
        float d = r * 0.4f;
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
    }
}
