/*
 * Builds a theme-colored bar with one centered, single-line title that starts with the
 * select-substation prompt. setTitle changes the text, and setHeaderOnClickListener makes the
 * whole bar respond to taps.
 */
package cn.torritra.plotwikisite.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;

/**
 * 首页(分站信息)标题栏：居中标题，点击整个标题栏触发回调
 */
public class HeaderHomePage extends FrameLayout {

	private TextView tv_title;// 标题

	public HeaderHomePage(Context context) {
		this(context, null);
	}

	public HeaderHomePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.app_theme));
		tv_title = new TextView(context);
		tv_title.setText("选择分站");
		tv_title.setTextColor(getResources().getColor(R.color.white));
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv_title.setSingleLine(true);
		addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** 设置标题 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/** 设置标题栏的点击事件 */
	public void setHeaderOnClickListener(View.OnClickListener listener) {
		// Registered on the bar itself, so taps anywhere on it, including on the non-clickable
		// title, reach the listener.
		setOnClickListener(listener);
	}
}
