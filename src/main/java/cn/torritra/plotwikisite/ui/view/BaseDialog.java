/*
 * Builds a simple dialog in code. The Builder collects a title, an image resource, and the text
 * and listener for each of two buttons. create lays these out in a vertical LinearLayout inside a
 * title-less BaseDialog. Each part is added only when set, so a null title, a zero image id or a
 * null button text leaves that part out. addButton wires each button to dismiss the dialog and
 * then call its listener with the matching DialogInterface button constant.
 */
package cn.torritra.plotwikisite.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框：标题、内容图片、取消和确定两个按钮
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;// 标题
		private int contentImgId;// 内容图片
		private String sureButtonText;
		private String cancelButtonText;
		private DialogInterface.OnClickListener sureButtonListener;
		private DialogInterface.OnClickListener cancelButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentImg(int resId) {
			this.contentImgId = resId;
			return this;
		}

		public Builder setSureButonText(String text) {
			this.sureButtonText = text;
			return this;
		}

		public Builder setSureButtonListener(DialogInterface.OnClickListener listener) {
			this.sureButtonListener = listener;
			return this;
		}

		public Builder setCancelButonText(String text) {
			this.cancelButtonText = text;
			return this;
		}

		public Builder setCancelButtonListener(DialogInterface.OnClickListener listener) {
			this.cancelButtonListener = listener;
			return this;
		}

		/** 按当前设置创建对话框，点击任一按钮先关闭对话框再回调 */
		public BaseDialog create() {
			final BaseDialog dialog = new BaseDialog(context);
			// Must be called before setContentView; it leaves only the custom layout in the
			// window.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 12 dp converted to pixels, e.g. 36 px at density 3.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setPadding(padding, padding, padding, padding);
			if (title != null) {
				TextView tv_title = new TextView(context);
				tv_title.setText(title);
				tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tv_title.setPadding(0, 0, 0, padding);
				layout.addView(tv_title);
			}
			// 0 means no image was set, since the int field defaults to 0.
			if (contentImgId != 0) {
				ImageView iv_content = new ImageView(context);
				iv_content.setImageResource(contentImgId);
				layout.addView(iv_content);
			}
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// Cancel is added first, so it sits to the left of the sure button.
			addButton(dialog, buttons, cancelButtonText, cancelButtonListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, sureButtonText, sureButtonListener, DialogInterface.BUTTON_POSITIVE);
			layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(final BaseDialog dialog, LinearLayout parent, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the listener runs, and with a null listener the tap
					// only closes it.
					dialog.dismiss();
					if (listener != null) {
						// which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can tell
						// the two buttons apart.
						listener.onClick(dialog, which);
					}
				}
			});
			// Width 0 with weight 1 splits the row equally among whichever buttons were added.
			parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
