/*
 * Scales view trees laid out for a 720-pixel-wide reference design to fit the current display.
 * initDisplayMetrics caches the display metrics and the status bar height in static fields. It
 * then derives a horizontal ratio that sizes, margins, padding and font sizes are all multiplied
 * by. Both pixel helpers multiply by Display_Scale, which is set equal to that horizontal ratio.
 * The static state is created lazily by the first adaptation call and then shared by all later
 * ones. screenDestroy releases backgrounds and ImageView bitmaps through a tree and asks for
 * garbage collection. Two reflection helpers return 0 when a lookup fails.
 */
package com.syvovex.batterymanager.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenAdaptationS {

	/**屏幕信息类*/
	public static DisplayMetrics dm;
	/**水平距离转换比例*/
	public static float Horizontal_Width = 0;
	/**垂直距离转换比例*/
	public static float Vertical_Height = 0;
	/**参考分辨率高*/
	public static final float REFER_PX_HEIGHT = 1230;
	/**参考分辨率宽*/
	public static final float REFER_PX_WIDTH = 720;
	public static final float REFER_PX_TOP = 50;


	/**
	 * Stays 0 until initDisplayMetrics runs, so getSizeFont returns 0 before that.
	 */
	public static double SIZE_FONT_SCALE = 0;
	/**状态栏高度*/
	public static float Top_px;
	/**显示器跟参考分辨率的比例*/
	public static float Display_Scale = 0;


	/**初始化屏幕宽高等属性*/
	@SuppressWarnings("deprecation")
	public static void initDisplayMetrics(Activity aty){
		Display d = aty.getWindowManager().getDefaultDisplay();
		dm =new DisplayMetrics();
		aty.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The status bar height is removed from the screen height before the vertical ratio is
		// taken.
		Top_px = getStatusBarHeight(aty);
		// Float division; for example, 1080 px wide gives 1.5, and 720 px gives 1.0.
		Horizontal_Width =  dm.widthPixels / REFER_PX_WIDTH ;
		// For example, a height of 1920 with a 72-px status bar gives 1848 / 1230 ≈ 1.502.
		Vertical_Height = (dm.heightPixels - Top_px) / REFER_PX_HEIGHT;

		SIZE_FONT_SCALE =  Horizontal_Width;
		Display_Scale = Horizontal_Width;
	}

	public static int getSizeFont(int sizeFont){
		// The result is truncated; for example, 15 × 1.5 = 22.5 becomes 22.
		return (int) (sizeFont * SIZE_FONT_SCALE);
	}

	/**
	 * 屏幕适配
	 */
	public static void screenAdaptationList(Activity aty, ViewGroup viewGroup){

		// dm is static, so the metrics from whichever activity came first are reused by every
		// later call.
		if(null == dm){
			initDisplayMetrics(aty);
		}

		if(dm.widthPixels == REFER_PX_WIDTH){
			int i = dm.heightPixels;
		}
		subViewAdaptation(viewGroup);

	}

	/**
	 * 屏幕适配
	 *
	 */
	public static void screenAdaptation(Activity aty, int layoutid){

		if(null == dm){
			initDisplayMetrics(aty);
		}

		if(dm.widthPixels == REFER_PX_WIDTH){
			int i = dm.heightPixels;
		}
		// layoutid must resolve to a ViewGroup. A non-container view throws ClassCastException,
		// and a missing id passes null on.
		ViewGroup viewGroup = (ViewGroup) aty.findViewById(layoutid);
		subViewAdaptation(viewGroup);
	}

	public static void subViewAdaptation(ViewGroup viewGroup){
		int childCount = viewGroup.getChildCount();
		for(int i = 0; i < childCount; i++){
			View subView = viewGroup.getChildAt(i);
			// A null child ends the whole loop, so later siblings are not scaled.
			if(subView == null){
				return;
			}

			resetwidthAndHeight(subView);

			// Containers are resized first and then recursed into; only leaf TextView subclasses
			// get their font rescaled.
			if(isViewGroup(subView)){
				subViewAdaptation((ViewGroup)subView);
			}else if(subView instanceof TextView || subView instanceof Button ||
					subView instanceof EditText){
				// getTextSize is in pixels, and the result is set back in pixels; for example, 30
				// px × 1.5 gives 45 px. Button and EditText both extend TextView, so the cast
				// holds.
				float sizeOfFont = ((TextView)subView).getTextSize();
				((TextView)subView).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(sizeOfFont *SIZE_FONT_SCALE));
			}
		}


	}

	/**
	 * Scaling is not idempotent: running it twice on the same tree compounds it, so a 100-px width
	 * becomes 150 and then 225.
	 */
	public static void resetwidthAndHeight(View subView){

		// Assumes the parent's params are MarginLayoutParams; any other type throws
		// ClassCastException.
		MarginLayoutParams param = (MarginLayoutParams) subView.getLayoutParams();
		ScreenAdaptationS.log(param, subView.getId());

		param.height = getloacVerticalpx(param.height);
		param.width = getloacHorizontalpx(param.width);

		param.leftMargin = getloacHorizontalpx(param.leftMargin);
		param.rightMargin = getloacHorizontalpx(param.rightMargin);
		param.topMargin = getloacVerticalpx(param.topMargin);
		param.bottomMargin = getloacVerticalpx(param.bottomMargin);

		int paddingleft = getloacHorizontalpx(subView.getPaddingLeft());
		int paddingtop = getloacVerticalpx(subView.getPaddingTop());
		int paddingright = getloacHorizontalpx(subView.getPaddingRight());
		int paddingbottom = getloacVerticalpx(subView.getPaddingBottom());

		subView.setLayoutParams(param);
		subView.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);

		ScreenAdaptationS.log(param, subView.getId());
	}

	public static void log(MarginLayoutParams param, int id) {
	}

	/**
	 * 垂直方向上像素适配
	 */
	public static int getloacVerticalpx(int sizepx){
		// MATCH_PARENT (same as FILL_PARENT) and WRAP_CONTENT are negative markers, so they pass
		// through unscaled; other values are multiplied.
		if(sizepx == LayoutParams.FILL_PARENT || sizepx == LayoutParams.WRAP_CONTENT ||
				sizepx == LayoutParams.MATCH_PARENT){
			return sizepx;
		}
		int size = (int) (sizepx * Display_Scale );
		// A positive size that truncates to zero is kept at 1 px; for example, 1 × 0.75 gives 0,
		// which becomes 1. A size of zero stays zero.
		if(sizepx > 0 && size == 0){
			size = 1;
		}
		return size;
	}

	/**
	 * 水平方向上像素适配
	 */
	public static int getloacHorizontalpx(int sizepx){
		if(sizepx == LayoutParams.FILL_PARENT || sizepx == LayoutParams.WRAP_CONTENT ||
				sizepx == LayoutParams.MATCH_PARENT){
			return sizepx;
		}
		int size =  (int) (sizepx * Display_Scale);
		if(sizepx > 0 && size == 0){
			size = 1;
		}
		return size;
	}

	/**是不是容器类控件*/
	public static boolean isViewGroup(View subView){
		// The last test covers the three before it, so any ViewGroup counts as a container.
		return subView instanceof LinearLayout || subView instanceof RelativeLayout || subView
				instanceof FrameLayout || subView instanceof ViewGroup;
	}

	/**
	 * Null until one of the initializing calls has run.
	 */
	public static DisplayMetrics getDisplayMetrics(){
		return dm;
	}

	/**
	 * 释放所有ImageView背景图片的内存
	 */
	public static void screenDestroy(Activity act, int layoutid){

		// This overload creates the metrics if they are missing. The View overload below instead
		// returns without releasing anything while dm is null.
		if(null == dm){
			initDisplayMetrics(act);
		}

		ViewGroup group = (ViewGroup) act.findViewById(layoutid);
		group.setBackgroundDrawable(null);
		destroyDrawable(group);
		// Only a request to the VM; it does not guarantee collection.
		System.gc();
	}

	public static void screenDestroy( View v, int layoutid){

		if(null == dm){
			return;
		}

		ViewGroup group = (ViewGroup) v.findViewById(layoutid);
		group.setBackgroundDrawable(null);
		destroyDrawable(group);
		System.gc();
	}

	public static void destroyDrawable(ViewGroup viewGroup){

		if(viewGroup == null){
			return;
		}
		if(viewGroup.getBackground() != null){
			// Clearing the callback detaches the drawable from the view before the reference is
			// dropped.
			viewGroup.getBackground().setCallback(null);
		}
		viewGroup.setBackgroundDrawable(null);
		int childCount = viewGroup.getChildCount();
		for(int i = 0;i < childCount; i++){
			View subView = viewGroup.getChildAt(i);
			if(subView == null){
				// As in subViewAdaptation, a null child stops the traversal for the remaining
				// siblings.
				return;
			}


			destroyBitmap(subView);

			if(isViewGroup(subView)){
				destroyDrawable((ViewGroup)subView);
			}
		}
	}

	private static void destroyBitmap(View subView) {
		if(subView instanceof ImageView){
			ImageView iv = (ImageView) subView;
			iv.destroyDrawingCache();
			// Clears the displayed image as well as the drawing cache.
			iv.setImageBitmap(null);
		}
		if(subView.getBackground() != null){
			subView.getBackground().setCallback(null);
		}
		subView.setBackgroundDrawable(null);
	}

	/**
	 * 获取状态栏的高度
	 */
	public static int getStatusBarHeight(Context context){
		int statusBarHeight = 0;
		try {
			// Reads the internal status_bar_height dimension id by reflection, then converts it to
			// pixels. Any exception along the way leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}


	/**
	 * Returns the display's full real height, read through reflection on getRealHeight. The listed
	 * exceptions are logged and give 0.
	 */
	public static int getBottomBarHeight(Context context){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Rect outRect = new Rect();
		int realScreenHeight = 0;
		try {
			Class<?> c = Class.forName("android.view.Display");
			Method getRealHeight = c.getMethod("getRealHeight");
			realScreenHeight = (Integer) getRealHeight.invoke(display);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return realScreenHeight;
	}

}
