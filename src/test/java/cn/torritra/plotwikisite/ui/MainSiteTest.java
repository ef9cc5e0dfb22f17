/*
 * Checks the main screen's tabs and its two ways out. sessionStatus calls a session-protected
 * endpoint directly with a given JSESSIONID and returns the HTTP status, which lets the back test
 * see the server session end after logout. The menu test opens two screens and confirms exit from
 * one of them to see both finish.
 */
package cn.torritra.plotwikisite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.Deployment;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;
import cn.torritra.plotwikisite.ui.activity.user.RegisterActivity;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class MainSiteTest extends AppTestBase {

	/** Status of a call that needs a session, made with the given session cookie. */
	private static int sessionStatus(String sid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				Deployment.APIPREFIX + "m/p/security/agent/sitesList").openConnection();
		c.setRequestProperty("Cookie", "JSESSIONID=" + sid);
		try {
			// Only the status code is read. The connection is closed in finally even if reading
			// the code throws.
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	@Test
	public void tabsFollowThePagerAndDoubleBackLogsOut() throws Exception {
		MainSiteActivity main = Robolectric.buildActivity(MainSiteActivity.class, loginAsAgent())
				.setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_fragment);
		RadioButton info = (RadioButton) main.findViewById(R.id.rb_fragment_siteinfo);
		RadioButton mine = (RadioButton) main.findViewById(R.id.rb_fragment_sitemine);
		// Tab and pager stay in step both ways: a tab click moves the pager, and a page change
		// checks the matching tab.
		mine.performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(info.isChecked());
		pager.setCurrentItem(1);
		assertTrue(mine.isChecked());

		String sid = null;
		// Takes the session id from the app's cookie store. If there are several JSESSIONID
		// cookies, the last one wins.
		for (Cookie c : MyApplication.getInstance().myCookieStore.getCookies()) {
			if ("JSESSIONID".equals(c.getName())) {
				sid = c.getValue();
			}
		}
		// A 200 here proves the session is live before logout, so a later 401 can only come from
		// logging out.
		assertEquals(200, sessionStatus(sid));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only warns with a toast. A second back finishes the screen.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		// Logging out keeps the saved plot id in the temporary user preferences.
		assertTrue(MyApplication.getInstance().getTempUserInfoSharedPreferences().contains("plotid"));
		final String session = sid;
		// Logout completes after finishing, so the check waits until the old session gets 401 and
		// the cookie store is empty.
		waitFor(() -> sessionStatus(session) == 401
				&& MyApplication.getInstance().myCookieStore.getCookies().isEmpty());
	}

	@Test
	public void menuExitClosesEveryScreenAfterConfirming() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		shadowOf(register).clickMenuItem(R.id.menu_exit);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定退出应用吗？", shadowOf(dialog).getMessage().toString());
		// The negative button confirms the exit in this dialog. Idling the looper lets the posted
		// finish calls reach both screens.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		assertTrue(register.isFinishing());
	}
}
