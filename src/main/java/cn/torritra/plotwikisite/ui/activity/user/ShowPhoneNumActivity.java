/*
 * Shows whether the signed-in account has a phone number bound and links to the page that binds or
 * changes it. Each onStart re-reads userInfoSP through cacheHasBind, so the hint and button text
 * reflect a binding made on ChangePhoneNumActivity once the user returns. With no bound number,
 * the first onStart also opens that page automatically; hasJumpedToBind stops it from reopening on
 * later starts of the same instance.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.CommonUtils;

/**
 * 展示已绑定手机信息页面
 */
public class ShowPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "SetPhoneNumActivity";
	private LinearLayout ll_hasBind;
	private Button btn_bind;
	private String userid;
	private TextView tv_phone_hint;
	/** 已自动跳转过绑定页时为true，从绑定页返回后不再跳转 */
	private boolean hasJumpedToBind = false;

	/**
	 * 启动ShowPhoneNumActivity
	 */
	public static void activityStart(Context context, String userid) {
		Intent i = new Intent();
		i.setClass(context, ShowPhoneNumActivity.class);
		i.putExtra("userid", userid);
		context.startActivity(i);
	}

	/**
	 * 以FLAG_ACTIVITY_CLEAR_TOP方式启动ShowPhoneNumActivity
	 */
	public static void startactivityClearTop(Context context, String userid) {
		Intent i = new Intent();
		i.setClass(context, ShowPhoneNumActivity.class);
		i.putExtra("userid", userid);
		// With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
		// above it are closed and the existing one comes forward instead of a new copy being
		// stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setphonenum);
		initView();
		getIntentData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Checking in onStart rather than onCreate refreshes the labels every time the page
		// becomes visible again.
		cacheHasBind();
	}
	/**
	 * 根据缓存刷新页面状态
	 */
	public void cacheHasBind() {
		if (CommonUtils.hasBindPhoneAlready(userInfoSP)) {// 判断登录账号是否已绑定手机
			// A missing phoneNum key yields an empty string, so only the hint prefix is shown.
			String PhoneNum = userInfoSP.getString("phoneNum", "");// 登录账号已绑定的手机号
			tv_phone_hint.setText(this.getResources().getString(R.string.has_bind_info)+ PhoneNum);
			btn_bind.setText(this.getResources().getString(R.string.phone_change_hint));
		} else {
			// 第一次绑定
			if (!hasJumpedToBind) {
				hasJumpedToBind = true;
				ChangePhoneNumActivity.activityStart(this);// 跳转到修改手机号码页面（绑定手机就属于修改操作）
			}
			tv_phone_hint.setText(this.getResources().getString(R.string.unbind_info));
			btn_bind.setText(this.getResources().getString(R.string.phone_bind_hint));
		}
	}

	private void getIntentData() {
		// userid is read from userInfoSP, not from the "userid" extra that the start helpers put.
		userid = this.userInfoSP.getString("userid", "");
	}

	private void initView() {
		HeaderBar headerbar = (HeaderBar) findViewById(R.id.setphonenumheader);
		headerbar.setTitle("绑定手机");
		ll_hasBind = (LinearLayout) findViewById(R.id.ll_hasBind_setPhoneNum);
		btn_bind = (Button) findViewById(R.id.btn_changePhone_setPhoneNum);
		tv_phone_hint = (TextView) findViewById(R.id.has_phonenum_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_changePhone_setPhoneNum:
			// The button opens the same page whether or not a number is bound; only its label
			// differs.
			ChangePhoneNumActivity.activityStart(this);
			break;
		default:
			break;
		}

	}

}
