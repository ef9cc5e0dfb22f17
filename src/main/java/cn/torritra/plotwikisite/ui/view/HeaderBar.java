/*
 * Builds a theme-colored title bar in code: a back text pinned to the left at full height, and a
 * single-line title centered in the bar. By default the back text finishes the hosting Activity.
 * setBaceClickListener replaces that behaviour entirely.
 */
package cn.torritra.plotwikisite.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;

/**
 * 通用标题栏：左边返回按钮，中间标题
 */
public class HeaderBar extends RelativeLayout {

	private TextView tv_back;// 返回按钮
	private TextView tv_title;// 标题

	public HeaderBar(Context context) {
		this(context, null);
	}

	public HeaderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.app_theme));
		// 10 dp in pixels, used as the back text's side padding.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);

		tv_back = new TextView(context);
		tv_back.setText("返回");
		tv_back.setTextColor(getResources().getColor(R.color.white));
		tv_back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_back.setGravity(Gravity.CENTER_VERTICAL);
		tv_back.setPadding(padding, 0, padding, 0);
		// Full height makes the back target as tall as the bar.
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(tv_back, backParams);

		tv_title = new TextView(context);
		tv_title.setTextColor(getResources().getColor(R.color.white));
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv_title.setSingleLine(true);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered in the whole bar rather than in the space beside the back text, so the title's
		// position does not depend on the back text's width.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(tv_title, titleParams);

		// 默认点击返回关闭所在的Activity
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes only when the view's context is an Activity; in any other context the
				// tap does nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	/** 设置标题 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/** 替换返回按钮的点击事件 */
	public void setBaceClickListener(View.OnClickListener listener) {
		// Replaces the default finish handler instead of adding to it.
		tv_back.setOnClickListener(listener);
	}
}
