package cn.torritra.plotwikisite.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.ui.activity.other.WelcomeActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchWithNothingSavedOpensLogin() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
