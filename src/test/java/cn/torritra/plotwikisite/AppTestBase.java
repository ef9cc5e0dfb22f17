package cn.torritra.plotwikisite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/**
 * Starts the server stand-in once (or uses -Dplotwikisite.server), resets it to its seed before
 * each test, and drives the main looper while the app's requests run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static Boolean ownServer;

	@Before
	public void startServer() {
		if (ownServer == null) {
			ownServer = System.getProperty("plotwikisite.server") == null;
			if (ownServer) {
				System.setProperty("plotwikisite.server",
						"http://127.0.0.1:" + ApiServer.start(0) + "/");
			}
		}
		if (ownServer) {
			ApiServer.reset();
		}
		UserLoginInfo.isLoginState = false;
	}

	/** Logs in as the seed agent on the login screen and returns the screen it opens. */
	public static Intent loginAsAgent() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_account)).setText("agent01");
		((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		return nextStarted();
	}

	/** Runs the main looper, its clock with real time, until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.nanoTime() + 10_000_000_000L;
		try {
			while (!condition.call()) {
				if (System.nanoTime() > end) {
					throw new AssertionError("timed out");
				}
				shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the next screen the app starts and returns its intent. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
