/*
 * Login screen that signs a user in either with an account name and password against a CAS
 * endpoint, or through QQ Zone or Sina Weibo authorization via ShareSDK followed by a CAS request
 * carrying the returned openId. Both paths report to one LoginHandler: CASLoginHandler posts login
 * results to it, and MyLoginActionListener posts third-party authorization outcomes. The static
 * isThirdLogin flag and the accountname, pwd and openid fields are set in onClick or the handler
 * and read back when LoginSuccess arrives. On success the user is cached, CAS account names are
 * added to a saved history, and the screen either returns RESULT_OK or opens MainSiteActivity.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.config.Deployment;
import cn.torritra.plotwikisite.domain.user.User;
import cn.torritra.plotwikisite.domain.user.UserContent;
import cn.torritra.plotwikisite.engine.CacheUserInfo;
import cn.torritra.plotwikisite.engine.GetLoginInfo;
import cn.torritra.plotwikisite.engine.handler.CASLoginHandler;
import cn.torritra.plotwikisite.engine.handler.MyLoginActionListener;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.utils.DialogUtils;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "LoginActivity";
	private EditText et_pwd;
	private AutoCompleteTextView et_accountname;
	private ImageView weibologin, qqlogin;
	private ProgressDialog dialog;
	private String openid = "";// 第三方登录的时候必须的,身份标识
	private String accountname = "",// cas登录需要的账号
			pwd = "";// cas登录需要密码
	private RequestParams params;
	/**
	 * Read from the "inter_type" extra; the value "minefragment" makes a successful login return
	 * RESULT_OK instead of opening MainSiteActivity.
	 */
	private String enterType;// 判断从何处进入,如果从minefragment 登录需要有返回值
	/**
	 * Account-name history parsed in initView from the "userAccounts" preferences; the success
	 * handler scans it and appends new CAS account names.
	 */
	private JSONArray accounts;
	private SharedPreferences userAccounts;
	private CASLoginHandler mCasLoginHandler;
	private LoginHandler mLoginhandler;
	/**
	 * Static, so it is shared by every LoginActivity instance; onClick sets it before a request
	 * starts and LoginHandler reads it to pick the CAS or third-party branch.
	 */
	public static Boolean isThirdLogin = false;// 判断登录的时候第三方登录?默认不是!
	private String thirdPartName = "";

	/**
	 * Starts the screen with no "inter_type" extra, so enterType becomes "" and a successful login
	 * opens MainSiteActivity.
	 */
	public static void activityStart(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyDebugUtils.i(TAG, "onCreate()");
		setContentView(R.layout.activity_login);
		initData();
		// initView must run before initListener, because the listeners are attached to views it
		// looks up.
		initView();
		initListener();
	}

	private void initData() {
		mLoginhandler = new LoginHandler();
		mCasLoginHandler = new CASLoginHandler(LoginActivity.this,
				mLoginhandler);
		enterType = getIntent().getStringExtra("inter_type");
		// Null becomes "" so the equals check in LoginHandler never dereferences null.
		if (enterType == null) {
			enterType = "";
		}
	}

	// -----初始化控件
	public void initView() {
		// 登录窗体
		et_accountname = (AutoCompleteTextView) findViewById(R.id.login_et_account);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);// 密码
		weibologin = (ImageView) this.findViewById(R.id.weibologin);
		qqlogin = (ImageView) this.findViewById(R.id.qqlogin);

		// ---历史登录用户
		userAccounts = getSharedPreferences("userAccounts", Context.MODE_PRIVATE);
		try {// 获取账号的JSON
			// The history is stored as a JSON array string; on first use the default empty array
			// yields no entries and no dropdown adapter is set.
			String accountsJArray = userAccounts.getString("accountsJArray",
					new JSONArray().toString());
			accounts = new JSONArray(accountsJArray);// 如果第一次账号记录为空
			if(accounts.length()>0){
				ArrayList<String> accountslist = new ArrayList<String>();
				for (int i = 0; i < accounts.length(); i++) {
					accountslist.add(accounts.getString(i));
				}
				et_accountname.setAdapter(new ArrayAdapter<String>(this,
					R.layout.autocompletetv_dropdown, accountslist));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		weibologin.setOnClickListener(this);
		qqlogin.setOnClickListener(this);
	}

	/**
	 * 点击事件的入口函数
	 */
	@Override
	public void onClick(View v) {
		// Only the QQ and Weibo cases assign plat, so the third-party block after the switch is
		// skipped for CAS login and registration.
		Platform plat = null;
		switch (v.getId()) {
		case R.id.login_btn_login:
			accountname = et_accountname.getText().toString().trim();// 名字
			pwd = et_pwd.getText().toString().trim();// 密码
			// Input checks stop at the first failure with a toast; e.g. "abc" is rejected for
			// being under 4 characters, while "abcd" with a non-empty password proceeds.
			if (accountname.equals("".trim())) {
				Toast.makeText(LoginActivity.this.getApplicationContext(), "请输入账户名", Toast.LENGTH_SHORT).show();
				break;
			}
			if (accountname.length() < 4) {
				Toast.makeText(LoginActivity.this.getApplicationContext(), "账户不能小于6位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (pwd.equals("".trim())) {
				Toast.makeText(LoginActivity.this.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// 切换为非第三方登录
			isThirdLogin = false;
			// Cancelable, indeterminate dialog; LoginHandler dismisses it on success, failure,
			// cancel or auth failure.
			dialog = ProgressDialog.show(LoginActivity.this, null, "登录中,请稍后...",true,true);
			params = new RequestParams();
			params.put("password", pwd);
			params.put("username", accountname);
			params.put("type", "ajax");
			params.put("client", "app");
			String service = Deployment.APIPREFIX + "cas_security_check";
			params.put("service", service);
			MyDebugUtils.i(TAG, "CAS登录请求：" + ApiUrls.USER.SECURITY_LOGIN);
			// The response goes to mCasLoginHandler, which posts LoginSuccess or LoginFailed to
			// mLoginhandler.
			HttpUtil.getClient().post(ApiUrls.USER.SECURITY_LOGIN, params,
					mCasLoginHandler);
			break;
		case R.id.qqlogin:
			plat = ShareSDK.getPlatform(this.getApplicationContext(), QZone.NAME);
			isThirdLogin = true;// 第三方登录
			this.thirdPartName = QZone.NAME;
			break;
		case R.id.weibologin:
			plat = ShareSDK.getPlatform(this.getApplicationContext(), SinaWeibo.NAME);
			isThirdLogin = true;// 第三方登录
			this.thirdPartName = SinaWeibo.NAME;
			break;
		case R.id.login_tv_regist:// 注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		}

		// The listener turns authorization outcomes into MSG_AUTH_* messages on mLoginhandler; the
		// dialog opened here is dismissed when one of them arrives.
		if (isThirdLogin && plat != null) {
			MyDebugUtils.i(TAG, "第三方登录");
			plat.SSOSetting(false);// 是否使用SSO(单点登录)
			MyLoginActionListener mLoginActionListener = new MyLoginActionListener(mLoginhandler);
			plat.setPlatformActionListener(mLoginActionListener);
			plat.authorize();// 授权
			dialog = ProgressDialog.show(LoginActivity.this, null,
					"正在访问授权,请稍后...", true,true);
		}
	}

	/**
	 * 按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always runs exit(), which logs out and finishes this screen and
		// MainSiteActivity, rather than just going back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyDebugUtils.i(TAG, "onKeyDown" + keyCode);
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ------退出程序
	/**
	 * 退出程序,清空cookie
	 */
	private void exit() {
		// Both logout requests are asynchronous and not awaited, so cached info is saved, cookies
		// are cleared, analytics is notified, ShareSDK is stopped and the activities finish before
		// any response arrives.
		MyDebugUtils.i(TAG, "退出程序" + ApiUrls.USER.SECURITY_LOGOUT);
		String userid = userInfoSP.getString("userid", "");
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		HttpUtil.getClient().get(ApiUrls.USER.LOGOUT, params, new LogoutHandler());
		HttpUtil.getClient().get(ApiUrls.USER.SECURITY_LOGOUT,
				new CASLogoutHandler());
		CacheUserInfo.SaveInfoToPreferences(LoginActivity.this.tempUserInfoSP);
		MyApplication.getInstance().clearCookieStore();
		MobclickAgent.onKillProcess(this);
		CacheUserInfo.SaveInfoToPreferences(LoginActivity.this.tempUserInfoSP);
		ShareSDK.stopSDK();
		if (MainSiteActivity.mainSiteActivity != null) {
			MainSiteActivity.mainSiteActivity.finish();
		}
		LoginActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyDebugUtils.i(TAG, "onDestroy()");
		if (mLoginhandler != null) {
			// Drops pending login messages so a late result does not update dialogs or start
			// activities after this screen is destroyed.
			mLoginhandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Response of the CAS logout request; both outcomes are only logged.
	 */
	private class CASLogoutHandler extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			MyDebugUtils.e(TAG, "onFailure 退出失败" + errorResponse, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			MyDebugUtils.i(TAG, "CASLogoutHandler" + response.toString());
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	// ---退出监听
	private class LogoutHandler extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			MyDebugUtils.e(TAG, "onFailure 退出失败" + errorResponse, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				String isSuccess = (String) response.get("isSuccess");
				if (isSuccess.equals("1")) {
					String sitename = (String) response.get("sitename");
					MyDebugUtils.i(TAG, "logout------->退出成功");
				}

			} catch (JSONException e) {

			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/*
	 * 登录结果回调处理
	 */
	private class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constants.LoginSuccess:// 登录成功
				MyDebugUtils.i(TAG, "LoginHandler LoginSuccess->登录成功,缓存数据");
				DialogUtils.dialogDismiss(dialog);
				User info = new User();
				// msg.obj is expected to be a UserContent here; if it is null there is no break,
				// and control runs into LoginFailed, where the null cast to String produces the
				// generic network-error toast.
				UserContent user = (UserContent) msg.obj;
				if (user != null) {
					info.setUser(user);
					TestinAgent.setUserInfo(user.toString());
					if (!isThirdLogin) {// cas登录时
						// CAS logins record the account name at most once: a linear scan of the
						// history, then an append at the end and a synchronous commit to
						// preferences.
						info.setAccountName(accountname);
						boolean hasaccount = false;
						for (int i = 0; i < accounts.length(); i++) {
							try {
								if (accountname
										.equals(accounts.getString(i))) {
									hasaccount = true;
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (!hasaccount) {
							accounts.put(accountname);// 存入json依次排放
							userAccounts.edit().putString("accountsJArray", accounts.toString()).commit();
						}
					} else {
						// openid was saved in MSG_AUTH_COMPLETE, before the CAS request whose
						// success lands here.
						info.setOpenid(openid);
						info.setThirdPartName(thirdPartName);
						info.setAutoLogin(false);
						MyDebugUtils.d(TAG, "openid-->" + info.getOpenid());
					}
					TestinAgent.setUserInfo(info.getAccountName());
					
					// Third-party logins store an empty password, since none was entered.
					info.setPwd(isThirdLogin ? "" : pwd);//保存账户密码，第三方登录没有密码
					info.setThirdLogin(isThirdLogin);// 第三方登录标记
					CacheUserInfo.SaveUserInfo(
							LoginActivity.this.userInfoSP, info);
					// "minefragment" callers receive RESULT_OK; any other entry point, including
					// "", opens MainSiteActivity before this screen finishes.
					if (enterType.equals("minefragment")) {
						setResult(RESULT_OK);
						LoginActivity.this.finish();
					} else {
						MainSiteActivity.activityStart(LoginActivity.this);
						LoginActivity.this.finish();
					}
					break;
				}
				// 用户信息为空时按登录失败处理
			case Constants.LoginFailed:// 服务器请求错误
				String errorMessage = (String) msg.obj;
				// An empty, null or literal "null" message is replaced by a generic network
				// message, so the toast never shows blank text.
				if (errorMessage == null || errorMessage.equals("")
						|| errorMessage.equals("null")) {
					errorMessage = "登录失败,请检查您的网络";
					MyDebugUtils.e(TAG, "登录失败");
				} else {
					MyDebugUtils.e(TAG, errorMessage);
				}// 其他的错误,包括网络错误
				Toast.makeText(LoginActivity.this.getApplicationContext(),
						errorMessage, Toast.LENGTH_LONG).show();
				DialogUtils.dialogDismiss(dialog);
				break;
			// Only logged; the authorization dialog stays open here.
			case Constants.MSG_USERID_FOUND:// 第三方验证成功，但是之前已在后台验证过,利用缓存
				MyDebugUtils.i(TAG, "--MSG_USERID_FOUND->第三方数据已在缓存中发现");
				break;
			// Authorization succeeded: msg.obj is a list with the openid at index 0 and the
			// nickname at index 1, and these replace username and password in the CAS request.
			case Constants.MSG_AUTH_COMPLETE:// 第三方验证成功，向服务器发起请求，获取信息,登录
				DialogUtils.dialogDismiss(dialog);
				MyDebugUtils.i(TAG, "第三方验证成功,向服务器发起请求");
				Toast.makeText(LoginActivity.this, "授权成功，正在跳转登录操作…",
						Toast.LENGTH_SHORT).show();
				RequestParams params = new RequestParams();
				@SuppressWarnings("unchecked")
				ArrayList<String> accountInfo = (ArrayList<String>) msg.obj;
				// Kept in a field so the later LoginSuccess can store it on the cached user.
				openid = accountInfo.get(0);
				params.put("openId", accountInfo.get(0));
				openid = accountInfo.get(0);
				params.put("nickname", accountInfo.get(1));
				MyDebugUtils.i(TAG, "当前用户第三方的openid是:"
						+ accountInfo.get(0) + ";nickname是:"
						+ accountInfo.get(1));
				params.put("type", "ajax");
				params.put("client", "app");
				String service = Deployment.APIPREFIX
						+ "cas_security_check";
				params.put("service", service);
				GetLoginInfo.loginByParameters(params, mCasLoginHandler);
				// isThirdLogin is still true from onClick, so a new progress dialog covers the CAS
				// request after the authorization dialog was dismissed above.
				if (isThirdLogin) {
					dialog = ProgressDialog.show(LoginActivity.this, null,
							"授权成功,正在登录...",true,true);
				}
				break;
			case Constants.MSG_AUTH_CANCEL://第三方登录被取消
				// Cancel and failure both end the flow here, dismissing the dialog and leaving the
				// user on this screen.
				Toast.makeText(LoginActivity.this.getApplicationContext(),
						"登录已取消", Toast.LENGTH_LONG).show();
				DialogUtils.dialogDismiss(dialog);
				break;
			case Constants.MSG_AUTH_FAILED://第三方授权失败
				Toast.makeText(LoginActivity.this.getApplicationContext(),
						"第三方授权失败", Toast.LENGTH_LONG).show();
				DialogUtils.dialogDismiss(dialog);
				break;
			}
		}
	}
}
