/*
 * createAndShow builds a title-less dialog with a spinner beside the message text, applies the
 * cancel settings, and shows the dialog before returning it.
 */
package cn.torritra.plotwikisite.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框，由调用者dismiss
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	/**
	 * 创建并显示加载框
	 * @param message 提示文字
	 * @param cancelable 是否可按返回键取消
	 * @param cancelListener 取消时的回调，可为null
	 */
	public static CustomProgress createAndShow(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView tv_message = new TextView(context);
		tv_message.setText(message);
		tv_message.setPadding(padding, 0, 0, 0);
		layout.addView(tv_message);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		// Touches outside never close it; only the back key can, and only when cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		// The listener runs when the dialog is cancelled with back, not when the caller simply
		// dismisses it.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
