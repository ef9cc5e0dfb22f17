/*
 * Walks the mine tab of the main activity from a logged-out start. The user row opens login, the
 * login's result is handed back to the main activity by hand, and the tab then shows the agent's
 * name. Once logged in, the same row opens account details, and the about row opens the about-us
 * screen.
 */
package cn.torritra.plotwikisite.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.other.DiscoveryAboutUsActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;
import cn.torritra.plotwikisite.ui.activity.user.MineInnerDetailsActivity;

public class MineTabTest extends MineTestSupport {

	@Test
	public void mineTabLogsInShowsUserAndOpensSettingsAndAboutUs() {
		MainSiteActivity main = Robolectric.buildActivity(MainSiteActivity.class).setup().get();
		main.findViewById(R.id.rb_fragment_sitemine).performClick();
		View mine = main.frg_sitemine.getView();
		assertEquals(true, mine.isShown());
		TextView name = (TextView) mine.findViewById(R.id.mine_name_tv);
		assertEquals("点击登录", name.getText().toString());

		mine.findViewById(R.id.mine_user_ll).performClick();
		Intent toLogin = nextStarted();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The inter_type extra tells the login screen that it was opened from the mine fragment.
		assertEquals("minefragment", toLogin.getStringExtra("inter_type"));
		LoginActivity login = login(toLogin, "agent01", "123456");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The name label changes only after this result is delivered.
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals("分站代理", name.getText().toString());

		mine.findViewById(R.id.mine_user_ll).performClick();
		assertEquals(MineInnerDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
		mine.findViewById(R.id.mine_about_tv).performClick();
		assertEquals(DiscoveryAboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
