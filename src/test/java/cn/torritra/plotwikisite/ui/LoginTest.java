/*
 * Exercises the login screen: the local field checks, a wrong and then a right password, and QQ
 * and Weibo sign-in through ShareSDK. click fills both fields, presses login and returns the
 * latest toast, so failures caught before any request can be asserted at once. ShareSDK.answer is
 * static and is set per test to complete, cancel or error. answerComplete resets it after each
 * test so the next one starts with sign-ins that succeed.
 */
package cn.torritra.plotwikisite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@After
	public void answerComplete() {
		ShareSDK.answer = "complete";
	}

	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static String click(LoginActivity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.login_et_account)).setText(account);
		((EditText) login.findViewById(R.id.login_et_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn_login).performClick();
		// The toast is read right after the click, so only messages shown at once appear here.
		// Server replies need waitFor.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginFieldsAreCheckedBeforeAnyRequest() {
		LoginActivity login = open();
		// An account of one space counts as empty, and three characters fall below the
		// six-character minimum.
		assertEquals("请输入账户名", click(login, " ", "123456"));
		assertEquals("账户不能小于6位", click(login, "abc", "123456"));
		assertEquals("请输入密码", click(login, "agent01", ""));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsToldThenAgentLogsInAndIsOffered() {
		LoginActivity login = open();
		click(login, "agent01", "654321");
		// The wrong-password message comes from the server reply, so the test waits for it, and
		// the screen stays open.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		click(login, "agent01", "123456");
		assertEquals(MainSiteActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// a second login keeps one entry
		loginAsAgent();
		SharedPreferences accounts = RuntimeEnvironment.getApplication()
				.getSharedPreferences("userAccounts", Context.MODE_PRIVATE);
		assertEquals("[\"agent01\"]", accounts.getString("accountsJArray", null));
		// A fresh login screen offers the saved accounts as suggestions, here just the one.
		AutoCompleteTextView account = (AutoCompleteTextView) open().findViewById(R.id.login_et_account);
		assertEquals(1, account.getAdapter().getCount());
		assertEquals("agent01", account.getAdapter().getItem(0));
	}

	@Test
	public void qqAndWeiboSignInOpenTheMainScreen() {
		// Third-party sign-in writes the name, the openid and a third-party flag into the same
		// user preferences the app reads.
		SharedPreferences user = MyApplication.getInstance().getUserinfoSharedPreferences();
		open().findViewById(R.id.qqlogin).performClick();
		assertEquals(MainSiteActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("QQ用户", user.getString("name", null));
		assertEquals("qzone-openid", user.getString("openid", null));
		assertTrue(user.getBoolean("isThirdLogin", false));

		open().findViewById(R.id.weibologin).performClick();
		assertEquals(MainSiteActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("微博用户", user.getString("name", null));
		assertEquals("SinaWeibo", user.getString("thirdPartName", null));
	}

	@Test
	public void cancelledOrFailedSignInIsTold() {
		LoginActivity login = open();
		ShareSDK.answer = "cancel";
		login.findViewById(R.id.qqlogin).performClick();
		waitFor(() -> "登录已取消".equals(ShadowToast.getTextOfLatestToast()));
		ShareSDK.answer = "error";
		login.findViewById(R.id.weibologin).performClick();
		waitFor(() -> "第三方授权失败".equals(ShadowToast.getTextOfLatestToast()));
		// Neither a cancelled nor a failed sign-in starts a screen or closes login.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
