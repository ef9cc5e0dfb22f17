/*
 * Registers a new account and then signs the user straight in. onCreate looks up the views, sets
 * the agreement text and listeners, and builds the handlers. A click on the register button
 * validates the three trimmed inputs and posts them, and RegisterHandler reads the reply. On a
 * success flag it sends the same email and password as CAS login parameters. MyHandler, which is
 * passed to both HttpUtil and CASLoginHandler, receives the login result, caches the user and
 * opens the main screen.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.config.Deployment;
import cn.torritra.plotwikisite.domain.user.User;
import cn.torritra.plotwikisite.domain.user.UserContent;
import cn.torritra.plotwikisite.engine.CacheUserInfo;
import cn.torritra.plotwikisite.engine.GetLoginInfo;
import cn.torritra.plotwikisite.engine.handler.CASLoginHandler;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.PubUtil;
import cn.torritra.plotwikisite.utils.StringUtil;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RegisterActivity";
	protected boolean loginServiceFlag = false;
	private HttpUtil httpUtil = null;
	private MyHandler handler = null;

	private EditText et_email;
	private EditText et_name;
	private EditText et_pwd;
	private Button bt_regist;
	private HeaderBar headerbar;
	private ProgressDialog dialog;

	/**
	 * Set in onClick from the trimmed inputs and read later by RegisterHandler and MyHandler, so
	 * they hold the values of the last submitted attempt.
	 */
	private String name = "";
	private String email = "";
	private String pwd = "";
	private CheckBox checkbox = null;
	private TextView tv_protocol;
	/**
	 * Holds the auto-login parameters built in RegisterHandler; the registration request itself
	 * uses a local RequestParams instead.
	 */
	private RequestParams params;
	private CASLoginHandler casLoginHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		// initView must run first because initDate and initListener dereference tv_protocol,
		// checkbox and bt_regist, which it looks up.
		initView();
		initDate();
		initListener();
		initEngine();
	}

	private void initEngine() {
		// MyHandler is created before HttpUtil and CASLoginHandler because both are constructed
		// with it.
		handler = new MyHandler();
		httpUtil = new HttpUtil(handler);
		casLoginHandler = new CASLoginHandler(this, handler);
	}

	private void initDate() {
		tv_protocol.setText(Html.fromHtml("<u>示例社区网用户协议</u>"));
	}

	private void initListener() {
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking the agreement box makes the register button unclickable; checking it
				// again restores clicks.
				if (isChecked) {
					bt_regist.setClickable(true);
				} else {
					bt_regist.setClickable(false);
				}

			}
		});
		// Agreement text clicks go to onClick, which opens the agreement page through an
		// ACTION_VIEW intent.
		tv_protocol.setOnClickListener(this);
	}

	private void initView() {
		headerbar = (HeaderBar) findViewById(R.id.registheader);
		headerbar.setTitle("用户注册");
		et_email = (EditText) findViewById(R.id.regist_et_email);
		et_name = (EditText) findViewById(R.id.regist_et_name);
		et_pwd = (EditText) findViewById(R.id.regist_et_pwd);

		checkbox = (CheckBox) findViewById(R.id.register_checkbox);
		bt_regist = (Button) findViewById(R.id.regist_btn_regist);
		tv_protocol = (TextView) findViewById(R.id.register_protocol);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_protocol:
			Intent browserIntent = new Intent("android.intent.action.VIEW",
					Uri.parse("http://agreement.example/static/fwtk.html"));
			startActivity(browserIntent);
			break;
		case R.id.regist_btn_regist:
			if (PubUtil.checkNetWork(this)) {
				email = et_email.getText().toString().trim();
				pwd = et_pwd.getText().toString().trim();
				name = et_name.getText().toString().trim();

				// Checks run in a fixed order and stop at the first failure: empty account, bad
				// account format, empty password, short password, empty nickname; each break
				// leaves the switch without sending anything.
				if (email.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入您的邮箱", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// The account field accepts either form, so the toast appears only when both the
				// email and the mobile-number checks fail.
				if (!StringUtil.isValidEmail(email)
						&& !StringUtil.isMobileNumber(email)) {
					Toast.makeText(getApplicationContext(), "账号格式错误,请输入邮箱或手机号码",
							Toast.LENGTH_SHORT).show();
					MyDebugUtils.i(TAG, "\"" + email + "\"");
					break;
				}

				if (pwd.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入您的密码", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// Length is measured after trim, so "  abcd  " becomes "abcd" (4 characters) and
				// is rejected, while "abcde" passes.
				if (pwd.length() < 5) {
					Toast.makeText(getApplicationContext(), "密码不能少于5位",
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (name.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入昵称",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// This local RequestParams, separate from the params field, sends the nickname
				// under the key username along with the password and email.
				RequestParams params = new RequestParams();
				params.put("username", name);
				params.put("pwd", pwd);
				params.put("email", email);
				// 密码和邮箱放在请求体里提交，不进网址
				client.post(ApiUrls.USER.REGIST, params,
						new RegisterHandler());
				MyDebugUtils.i(TAG, "注册请求:" + ApiUrls.USER.REGIST);
			}
			break;

		default:
			break;
		}
	}


	private class RegisterHandler extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable e,
				JSONObject errorResponse) {
			// Failures only log and toast; the inputs are not cleared, so the user can submit
			// again.
			MyDebugUtils.e(TAG, errorResponse + "", e);
			Toast.makeText(getApplicationContext(), "注册失败,请检查您的网络",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (response.toString().equals("error")) {
				Toast.makeText(getApplicationContext(), "服务繁忙，请稍后再试吧~",
						Toast.LENGTH_SHORT).show();
				MyDebugUtils.e(TAG, "注册失败:" + response);
			} else {
				try {
					MyDebugUtils.i(TAG, "服务器返回的数据:" + response.toString());
					// isSuccess is read as a String; "0" means the server refused the registration
					// and its errorMessage is shown, and any other value starts the auto-login.
					String isSuccess = (String) response.get("isSuccess");
					if (isSuccess.equals("0")) {
						Toast.makeText(getApplicationContext(),
								(String) response.get("errorMessage"),
								Toast.LENGTH_SHORT).show();
					} else {
						// 注册成功后，自动登录
						params = new RequestParams();
						// Auto-login sends the registered email as username with the same trimmed
						// password, plus fixed type, client and service values.
						params.put("password", pwd);
						params.put("username", email);
						params.put("type", "ajax");
						params.put("client", "app");
						params.put("service", Deployment.APIPREFIX + "cas_security_check");
						GetLoginInfo.loginByParameters(params,
								casLoginHandler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			MyDebugUtils.d(TAG, "MyHandler-->handleMessage" + msg.toString());
			super.handleMessage(msg);
			switch (msg.what) {
			case Constants.LoginSuccess:
				MyDebugUtils.i(TAG, "自动登录成功,缓存数据");
				// 登录成功后，缓存获取到的用户信息
				User info = new User();
				// On success msg.obj carries the UserContent returned by the login.
				UserContent user = (UserContent) msg.obj;
				if (user != null) {
					info.setUser(user);
					// The cached record pairs the returned profile with the email and password
					// typed here, is marked as not a third-party login, and is written to
					// userInfoSP by CacheUserInfo.
					info.setAccountName(email);
					info.setPwd(pwd);
					info.setThirdLogin(false);
					CacheUserInfo.SaveUserInfo(userInfoSP, info);
					Intent i = new Intent();
					i.setClass(RegisterActivity.this, MainSiteActivity.class);
					// isGuidance is passed as true to the main screen, and finish drops
					// registration from the back stack.
					i.putExtra("isGuidance", true);
					startActivity(i);
					RegisterActivity.this.finish();
					break;
				}
				// 没有用户信息时按登录失败处理
			case Constants.LoginFailed:
				MyDebugUtils.e(TAG, "登录失败");
				Toast.makeText(getApplicationContext(), "网络出错,请检查您的网络",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	}

}
