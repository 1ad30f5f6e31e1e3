package com.welritro.addlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button whose rounded, stroked background and text style are set in code from config values.
 */
public class ButtonWithShape extends TextView {

    public ButtonWithShape(Context context) {
        super(context);
    }

    public ButtonWithShape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * cornerPx and strokeWidth are pixels, textSizeSp is sp. A null startImage leaves the
     * compound drawables as they are.
     */
    public void setView(int cornerPx, int bgColor, int strokeColor, int strokeWidth, int textSizeSp,
                        int textColor, Bitmap startImage) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerPx);
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        setBackground(drawable);
        setTextSize(textSizeSp);
        setTextColor(textColor);
        if (startImage != null) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    new BitmapDrawable(getResources(), startImage), null, null, null);
        }
    }

    public void setTextString(String text) {
        setText(text);
    }
}
