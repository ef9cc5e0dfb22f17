/*
 * Checks which saved credentials GetLoginInfo.checkLoginStateBySP uses to log in again.
 * loginBySaved runs it with a CASLoginHandler against the test server and returns the logged-in
 * name or the refusal text. The test steps the "userInfo" preferences through no account, a saved
 * account, a saved third-party login, a later save of user content only, direct edits and a reset,
 * and checks the outcome after each step.
 */
package cn.torritra.plotwikisite.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.user.User;
import cn.torritra.plotwikisite.domain.user.UserContent;
import cn.torritra.plotwikisite.engine.handler.CASLoginHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SavedLoginTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is the preferences file the app reads, so edits made here change what the next
	 * automatic login sends.
	 */
	private final SharedPreferences sp = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

	/** Logs in with what sp holds, as WelcomeActivity does; the user's name or the refusal. */
	private String loginBySaved() {
		final HandlerRulesTest.Inbox in = new HandlerRulesTest.Inbox();
		GetLoginInfo.checkLoginStateBySP(sp, new CASLoginHandler(app, in));
		waitFor(() -> in.outcome() != null);
		Message m = in.outcome();
		// A LoginFailed obj is expected to be a String reason.
		return m.what == Constants.LoginSuccess ? ((UserContent) m.obj).getName() : (String) m.obj;
	}

	private static User saved(String name, boolean third) {
		UserContent content = new UserContent();
		content.setName(name);
		content.setUserid("1");
		User user = new User();
		user.setUser(content);
		user.setThirdLogin(third);
		return user;
	}

	@Test
	public void savedAccountOrThirdPartyPicksTheLogin() {
		// Empty preferences end in the server's wrong-credentials message.
		assertEquals("用户名或密码错误", loginBySaved());

		User account = saved("分站代理", false);
		account.setAccountName("agent01");
		account.setPwd("123456");
		CacheUserInfo.SaveUserInfo(sp, account);
		assertEquals("分站代理", loginBySaved());
		// A successful saved login also records that the app is no longer in its first use.
		assertFalse(app.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).getBoolean("isFirstUse", true));

		// the account stays saved beside it; the third-party flag picks openId and nickname
		User third = saved("QQ用户", true);
		third.setOpenid("qzone-openid");
		third.setThirdPartName("QZone");
		third.setPwd("");
		CacheUserInfo.SaveUserInfo(sp, third);
		assertEquals("agent01", sp.getString("accountName", null));
		assertEquals("QQ用户", loginBySaved());

		// the user content saved after an automatic login keeps the way of logging in
		UserContent renamed = new UserContent();
		renamed.setName("新昵称");
		CacheUserInfo.SaveUserInfo(sp, renamed);
		assertEquals("qzone-openid", sp.getString("openid", null));
		assertEquals("QQ用户", loginBySaved());

		// An empty name on its own is enough to make the third-party login fail.
		sp.edit().putString("name", "").commit();
		assertEquals("用户名或密码错误", loginBySaved());

		sp.edit().putBoolean("isThirdLogin", false).commit();
		// Back on the account path, the pwd saved as empty by the third-party step fails until the
		// real one is stored again.
		assertEquals("用户名或密码错误", loginBySaved());
		sp.edit().putString("pwd", "123456").commit();
		assertEquals("分站代理", loginBySaved());

		// resetUserInfo with an empty string stores that empty value as accountName, and it no
		// longer logs in.
		CacheUserInfo.resetUserInfo(sp, app, "");
		assertEquals("", sp.getString("accountName", null));
		assertEquals("用户名或密码错误", loginBySaved());
	}
}
