package cn.torritra.plotwikisite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;
import cn.torritra.plotwikisite.ui.activity.user.RegisterActivity;
import cn.torritra.plotwikisite.utils.HttpUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

	/** The register screen as the login screen's 注册新账号 entry opens it. */
	private static RegisterActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tv_regist).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
	}

	private static String submit(RegisterActivity register, String email, String pwd, String name) {
		((EditText) register.findViewById(R.id.regist_et_email)).setText(email);
		((EditText) register.findViewById(R.id.regist_et_pwd)).setText(pwd);
		((EditText) register.findViewById(R.id.regist_et_name)).setText(name);
		register.findViewById(R.id.regist_btn_regist).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void newAccountRegistersAndLogsIn() {
		// the password and e-mail go in the request body, never in a URL
		List<String> urls = new CopyOnWriteArrayList<>();
		HttpRequestInterceptor record = (request, context) -> urls.add(request.getRequestLine().getUri());
		DefaultHttpClient http = (DefaultHttpClient) HttpUtil.getClient().getHttpClient();
		http.addRequestInterceptor(record);
		RegisterActivity register = open();
		try {
			submit(register, "li@example.com", "abcde", "小李");
			assertEquals(MainSiteActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			http.removeRequestInterceptorByClass(record.getClass());
		}
		assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.contains("/user/regist")));
		assertFalse(urls.toString(), urls.stream().anyMatch(u -> u.contains("abcde") || u.contains("li%40example")));
		assertTrue(register.isFinishing());
		assertTrue(UserLoginInfo.isLoginState);
		SharedPreferences user = MyApplication.getInstance().getUserinfoSharedPreferences();
		assertEquals("小李", user.getString("name", null));
		assertEquals("li@example.com", user.getString("accountName", null));
	}

	@Test
	public void formIsCheckedAndTakenAccountIsRefused() {
		RegisterActivity register = open();
		assertEquals("请输入您的邮箱", submit(register, "", "abcde", "小李"));
		assertEquals("账号格式错误,请输入邮箱或手机号码", submit(register, "li@", "abcde", "小李"));
		assertEquals("请输入您的密码", submit(register, "13900000009", "", "小李"));
		assertEquals("密码不能少于5位", submit(register, "13900000009", "abcd", "小李"));
		assertEquals("请输入昵称", submit(register, "13900000009", "abcde", ""));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		submit(register, "13900000009", "abcde", "小王");
		nextStarted();
		RegisterActivity again = open();
		submit(again, "13900000009", "other", "小张");
		waitFor(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
