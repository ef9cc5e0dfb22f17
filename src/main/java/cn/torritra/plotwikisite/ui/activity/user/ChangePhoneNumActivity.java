/*
 * Lets the user bind or change the account's phone number in two steps: ask for a verification
 * code for a typed number, then submit that code. The first step stores a well-formed number in
 * phoneNum, and the second step sends whatever number the last valid first step stored. After a
 * code is sent, MyHandler counts down once per second on the code button and keeps it unclickable
 * until the count reaches 0. How the screen ends depends on the launch. A caller waiting for a
 * result gets RESULT_OK. Otherwise the flag decides whether ShowPhoneNumActivity opens before this
 * one finishes.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.engine.CacheUserInfo;
import cn.torritra.plotwikisite.engine.PhoneEngine;
import cn.torritra.plotwikisite.engine.handler.BaseDataCallBack;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.CommonUtils;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.StringUtil;
import cn.torritra.plotwikisite.utils.Tos;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换或绑定手机号的页面
 */
public class ChangePhoneNumActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * When passed as the flag extra, the screen finishes after binding without opening
	 * ShowPhoneNumActivity; any other value, including the default -1, opens it.
	 */
	public static final int FLAG_NO_JUMP = 1;
	private String phoneNum;
	private String userid;
	private int flag;
	/** 从其他页面需要获取此页面的返回结果的时候，值为true。 */
	private boolean isReturnForResult;

	/** 获取验证码 */
	private Button btn_getValidateCode;

	/** 验证码输入框 */
	private EditText setphonenum_et_validatecode;

	/** 手机号输入框 */
	private EditText et_phonenum;

	/**
	 * Created by the field initializer, before onCreate runs; it holds the activity only through a
	 * weak reference.
	 */
	private MyHandler myHandler = new MyHandler(this);
	/**
	 * Seconds left on the code button; reset to 180 by each successful code request and lowered by
	 * one on each tick.
	 */
	private int timeCount = 180;
	/**
	 * The what of every countdown tick; removeMessages uses it to drop a tick still in the queue.
	 */
	public static final int BEGIN_TIME = 1;

	private static final String TAG = "ChangePhoneNumActivity";

	public static void activityStart(Context context) {
		Intent i = new Intent();
		i.setClass(context, ChangePhoneNumActivity.class);
		context.startActivity(i);
	}

	public static void startactivityWithFlag(Context context, int flag) {
		Intent i = new Intent();
		i.setClass(context, ChangePhoneNumActivity.class);
		i.putExtra("flag", flag);
		context.startActivity(i);
	}

	public static void startactivityForResult(Activity activity,
			int requestCode, boolean isReturnForResult) {
		Intent i = new Intent();
		i.setClass(activity, ChangePhoneNumActivity.class);
		// Only this launcher sets isReturnForResult; the other two leave it false.
		i.putExtra("isReturnForResult", isReturnForResult);
		activity.startActivityForResult(i, requestCode);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phonenum);
		initView();
		getIntentData();
		// Read once per creation; both updatePhoneNum and ShowPhoneNumActivity receive it.
		userid = MyApplication.getInstance().getCurrentUserId();
	}

	private void getIntentData() {
		// It is -1 when absent, which differs from FLAG_NO_JUMP, so the default path opens
		// ShowPhoneNumActivity after binding.
		flag = getIntent().getIntExtra("flag", -1);
		isReturnForResult = getIntent()
				.getBooleanExtra("isReturnForResult", false);
	}

	private void initView() {
		HeaderBar headerbar = (HeaderBar) findViewById(R.id.hb_changePhone);
		// The title is fixed at creation from the cached user info: change when a phone is already
		// bound, bind otherwise.
		if (CommonUtils.hasBindPhoneAlready(userInfoSP)) {
			headerbar.setTitle("更换手机");
		} else {
			headerbar.setTitle("绑定手机");
		}
		btn_getValidateCode = (Button) findViewById(R.id.setphonenum_btn_commit);
		setphonenum_et_validatecode = (EditText) findViewById(R.id.setphonenum_et_validatecode);
		et_phonenum = (EditText) findViewById(R.id.setphonenum_et_phonenum);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/** 获取验证码 */
		case R.id.setphonenum_btn_commit:

			// 判断手机号的合法性，合法的号码才记入字段
			String input = et_phonenum.getText().toString().trim();
			boolean isMobile = StringUtil.isMobileNumber(input);
			// An invalid input only shows a toast and leaves any earlier phoneNum in place.
			if (isMobile) {
				this.phoneNum = input;
				String phoneNum = this.phoneNum;
				BaseDataCallBack.OnCallBack callBack = new BaseDataCallBack.OnCallBack() {
					@Override
					public void timeOut() {
						Tos.show("无法连接网络，请重试");
					}

					@Override
					public void finish() {
					}

					@Override
					public void success(JSONObject result) {
						try {
							// The reply counts as success only when isSuccess is the string "1"; a
							// missing key throws JSONException, which is only printed, so no toast
							// appears.
							if (result.getString("isSuccess").equals("1")) {
								MyDebugUtils.i(TAG, "验证码的数据回调：" + result);
								// Starts the countdown from 180 again, dropping a tick still queued
								// from an earlier request, and disables the button at once. The first
								// tick comes 1 s later.
								timeCount = 180;
								myHandler.removeMessages(BEGIN_TIME);
								btn_getValidateCode.setClickable(false);
								myHandler.sendEmptyMessageDelayed(BEGIN_TIME, 1000);
								Tos.show("验证码已发送");
							} else {
								Tos.show(result.getString("errorMessage"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(String errorMessage) {
						Tos.show(errorMessage);
					}
				};

				PhoneEngine.getValidateCode(phoneNum, new BaseDataCallBack(
						callBack));
			} else {
				Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
			}
			break;

		/** 更换手机号 */
		case R.id.setphonenum_btn_commit_validatecode:

			// An empty field stops here with a message; otherwise the trimmed code is sent.
			if (setphonenum_et_validatecode.getText().toString().equals("")) {
				Tos.show("验证码不能为空");
			} else {
				// These locals capture userid and phoneNum at click time, for the request and for
				// its callback.
				String userid = this.userid;
				String phoneNum = this.phoneNum;
				String validateCode = setphonenum_et_validatecode.getText()
						.toString().trim();

				BaseDataCallBack.OnCallBack callBack = new BaseDataCallBack.OnCallBack() {

					@Override
					public void timeOut() {
						Tos.show("无法连接网络，请稍后重试");
					}

					@Override
					public void finish() {
					}

					@Override
					public void success(JSONObject result) {
						try {
							if (result.getString("isSuccess").equals("1")) {

								// Saves the number this request bound, not a later one in the field.
								CacheUserInfo.SaveUserPhone(phoneNum, userInfoSP);
								Tos.show("绑定手机成功");
								// A caller that started this screen for a result gets RESULT_OK
								// and regains control directly.
								if (isReturnForResult) {
									setResult(RESULT_OK);
									ChangePhoneNumActivity.this.finish();
								} else {
									// Without FLAG_NO_JUMP, ShowPhoneNumActivity is opened with
									// clear-top before this screen finishes.
									if (flag != ChangePhoneNumActivity.FLAG_NO_JUMP) {
										// 此activity要不要立即finish，留意下
										ShowPhoneNumActivity
												.startactivityClearTop(
														ChangePhoneNumActivity.this,
														ChangePhoneNumActivity.this.userid);
									}
									ChangePhoneNumActivity.this.finish();
								}
							} else {
								Tos.show(result.getString("errorMessage"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void failed(String errorMessage) {
						Tos.show(errorMessage);
					}
				};
				PhoneEngine.updatePhoneNum(userid, phoneNum, validateCode,
						new BaseDataCallBack(callBack));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each tick shows the current count, lowers it and schedules the next tick 1 s later. After a
	 * send, the button reads 180, 179 … 1, and the 181st tick, at count 0, restores the label and
	 * clickability about 181 s after the request.
	 */
	public static class MyHandler extends Handler {
		WeakReference<ChangePhoneNumActivity> wr;
		/**
		 * Refreshed from the weak reference on every message.
		 */
		ChangePhoneNumActivity mActivity;

		public MyHandler(ChangePhoneNumActivity activity) {
			wr = new WeakReference<ChangePhoneNumActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			mActivity = wr.get();
			if (mActivity == null) {
				// No further tick is scheduled once the activity is gone, so the countdown stops.
				MyDebugUtils.e(TAG, "activity已经被回收");
				return;
			}
			if (mActivity.timeCount > 0) {
				mActivity.btn_getValidateCode.setText(mActivity.timeCount + "");
				mActivity.btn_getValidateCode.setClickable(false);
				mActivity.timeCount--;
				mActivity.myHandler.sendEmptyMessageDelayed(BEGIN_TIME, 1000);

			} else {
				// Once timeCount is 0, no further tick is queued; only a new successful code
				// request restarts the countdown.
				mActivity.btn_getValidateCode.setText(mActivity.getResources()
						.getString(R.string.get_validate_code));
				mActivity.btn_getValidateCode.setClickable(true);

			}
		}
	}

}
