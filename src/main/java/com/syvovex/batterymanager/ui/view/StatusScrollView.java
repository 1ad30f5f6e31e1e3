/*
 * A ScrollView that reports its vertical scroll offset to one optional listener whenever it
 * receives a touch event.
 */
package com.syvovex.batterymanager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class StatusScrollView extends ScrollView {


    private OnScrollViewListener mOnScrollViewListener;// 滑动监听接口变量

    public StatusScrollView(Context context) {
        super(context);

    }

    public StatusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置OnScrollViewListener
     * */
    public void setOnScrollViewListener(OnScrollViewListener l) {
        this.mOnScrollViewListener = l;
    }

    /**
     * 通过Touch的方式监听滑动的距离
     * */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The offset is read before super handles the event, so it is the position before this
        // event moves the content. Scrolling that continues after the finger lifts sends no touch
        // events and is not reported.
        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.onScroll(this.getScrollY());
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 定义接口 自定义滑动控件
     * */
    public interface OnScrollViewListener {
        void onScroll(int scrollY);
    }


}
