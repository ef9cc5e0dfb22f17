/*
 * Dialog helpers for screens: a progress dialog that cannot be cancelled and is returned to the
 * caller, a one-button notice that can finish its Activity, a two-button dialog that is built but
 * not shown, and a dismiss that checks its input. The progress dialog and dialogDismiss work as a
 * pair, with the caller holding the returned reference until its work ends.
 */
package cn.torritra.plotwikisite.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

	/** 显示一个转圈等待框，调用方用 dialogDismiss 关闭 */
	public static ProgressDialog showDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示提示框；finishOnOk 为 true 时点确定后关闭当前 Activity（如提交成功后离开页面）
	 */
	public static void showDialog(final Context context, String msg, final boolean finishOnOk) {
		// The notice can be cancelled only when confirming will not finish the Activity, so the
		// back key cannot skip the finish that the button performs.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(!finishOnOk)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A context that is not an Activity, such as the application, only has the
						// dialog dismissed and nothing is finished.
						if (finishOnOk && context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}).show();
	}

	/**
	 * 构造（不显示）一个两按钮的对话框；view 不为 null 时作为对话框内容
	 */
	public static Dialog getDialog(Context context, String title, String msg,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener, View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg).setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener);
		if (view != null) {
			builder.setView(view);
		}
		return builder.create();
	}

	public static void dialogDismiss(Dialog dialog) {
		// Accepts null or a dialog that is already closed without error, so both success and
		// failure paths can call it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
