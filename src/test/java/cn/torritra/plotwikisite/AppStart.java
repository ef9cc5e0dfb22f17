// Runs the app from its launcher against -Dplotwikisite.server and prints each screen (README "Start"); not part of the suite.
package cn.torritra.plotwikisite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.torritra.plotwikisite.ui.activity.other.WelcomeActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

/**
 * Walks the app one screen at a time from WelcomeActivity, printing each screen and new toast, and
 * builds the next started Activity until none starts within QUIET_MS. When start.account and
 * start.password are set, it fills and submits the login screen once.
 */
public class AppStart extends AppTestBase {

	/** Ends when no new screen opens for this long. */
	private static final long QUIET_MS = 5000;

	@Test
	public void start() throws Exception {
		// Surefire sends System.out to a report file; the process's own stderr reaches the console.
		PrintStream console = new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8");
		// The login step runs only when both properties are set; without them the run ends
		// wherever the app stops starting screens.
		String account = System.getProperty("start.account");
		String password = System.getProperty("start.password");
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		String toast = null;
		while (screen != null) {
			console.println("屏幕: " + screen.getClass().getSimpleName());
			if (screen instanceof LoginActivity && account != null && password != null) {
				((EditText) screen.findViewById(R.id.login_et_account)).setText(account);
				((EditText) screen.findViewById(R.id.login_et_pwd)).setText(password);
				screen.findViewById(R.id.login_btn_login).performClick();
				// Cleared so that a later return to the login screen is not filled again.
				account = null;
			}
			Intent next = null;
			long end = System.nanoTime() + QUIET_MS * 1_000_000L;
			while (next == null && System.nanoTime() < end) {
				// Advances the looper clock by 10 ms and then sleeps 10 ms of real time, so both
				// posted UI work and background request threads make progress.
				shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
				Thread.sleep(10);
				String shown = ShadowToast.getTextOfLatestToast();
				// A toast is printed only when its text differs from the last one printed, so an
				// identical toast shown again is skipped.
				if (shown != null && !shown.equals(toast)) {
					console.println("  提示: " + (toast = shown));
				}
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			// The next screen is built from the class named in the started intent and keeps that
			// intent's extras.
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}
}
