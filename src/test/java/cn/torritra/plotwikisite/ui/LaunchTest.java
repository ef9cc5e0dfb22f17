/*
 * Checks where the splash screen sends the user: to login when nothing is saved, to the main
 * screen when an account was saved, and nowhere once it has been backed out of. Each test reads
 * the next started activity that Robolectric records, through nextStarted or the application
 * shadow.
 */
package cn.torritra.plotwikisite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.other.WelcomeActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchWithNothingSavedOpensLogin() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launchWithSavedAccountOpensMainScreen() {
		assertEquals(MainSiteActivity.class.getName(), loginAsAgent().getComponent().getClassName());
		// Clears the login flag and the saved name. The splash must then sign in again from the
		// stored account, which brings the name back.
		UserLoginInfo.isLoginState = false;
		MyApplication.getInstance().getUserinfoSharedPreferences().edit().remove("name").commit();

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(MainSiteActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("分站代理", MyApplication.getInstance().getUserinfoSharedPreferences().getString("name", null));
	}

	@Test
	public void backingOutOfTheSplashOpensNothing() {
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Three seconds pass on the wall clock before the check, so any delayed start left behind
		// by the destroyed splash would have had time to show up.
		long end = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
