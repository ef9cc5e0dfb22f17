/*
 * Covers phone binding for user02, who has no phone, and agent01, who has one. phoneRow logs in,
 * discards the main screen and returns the intent started by the phone row on account details.
 * Which screen that intent names depends on whether the user has a bound phone. The binding test
 * checks the number format, the 180-second countdown on the code button, validation against the
 * code the server stored, and where the bound number ends up.
 */
package cn.torritra.plotwikisite.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.user.ChangePhoneNumActivity;
import cn.torritra.plotwikisite.ui.activity.user.MineInnerDetailsActivity;
import cn.torritra.plotwikisite.ui.activity.user.ShowPhoneNumActivity;

public class PhoneBindTest extends MineTestSupport {

	/**
	 * Logging in with a bare Intent starts MainSiteActivity; that intent is checked and consumed
	 * before details opens.
	 */
	private static Intent phoneRow(String user) {
		login(new Intent(), user, "123456");
		assertEquals(MainSiteActivity.class.getName(), nextStarted().getComponent().getClassName());
		MineInnerDetailsActivity details = Robolectric.buildActivity(MineInnerDetailsActivity.class).setup().get();
		details.findViewById(R.id.inner_user_boundset).performClick();
		return nextStarted();
	}

	@Test
	public void userWithoutPhoneGetsCodeWaitsAndBindsIt() {
		Intent toBind = phoneRow("user02");
		assertEquals(ChangePhoneNumActivity.class.getName(), toBind.getComponent().getClassName());
		ChangePhoneNumActivity bind = Robolectric.buildActivity(ChangePhoneNumActivity.class, toBind).setup().get();
		assertEquals("绑定手机", title(bind, R.id.hb_changePhone));
		Button getCode = (Button) bind.findViewById(R.id.setphonenum_btn_commit);

		// A ten-digit number is rejected before any request is made.
		type(bind, R.id.setphonenum_et_phonenum, "1390000000");
		getCode.performClick();
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

		type(bind, R.id.setphonenum_et_phonenum, "13900000002");
		getCode.performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Just after the code is sent the label is unchanged; the countdown shows only from the
		// first tick on.
		assertEquals("获取验证码", getCode.getText().toString());
		// one tick a second: 180 down to 1, then the button is usable again
		StringBuilder ticks = new StringBuilder();
		// Advances the looper one second at a time, recording the label and adding a space while
		// the button is unclickable. The loop stops at the first clickable tick after the first
		// pass, with a cap of 200. The ticks should read 180 down to 1, each followed by a space,
		// and end with the restored label.
		for (int i = 0; i < 200 && (i == 0 || !getCode.isClickable()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			ticks.append(getCode.getText()).append(getCode.isClickable() ? "" : " ");
		}
		StringBuilder expected = new StringBuilder();
		for (int n = 180; n > 0; n--) {
			expected.append(n).append(' ');
		}
		assertEquals(expected + "获取验证码", ticks.toString());
		// a second code counts down from 180 again
		int toasts = ShadowToast.shownToastCount();
		getCode.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("180", getCode.getText().toString());
		assertFalse(getCode.isClickable());

		bind.findViewById(R.id.setphonenum_btn_commit_validatecode).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Codes are keyed as userid, a bar, then the phone; 100002 is user02's id.
		String code = (String) ((Map<?, ?>) server("codes")).get("100002|13900000002");
		// Builds a wrong code by changing only the first character, 1 to 2 and anything else to 1.
		// For example, 4821 becomes 1821.
		type(bind, R.id.setphonenum_et_validatecode, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
		bind.findViewById(R.id.setphonenum_btn_commit_validatecode).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(bind, R.id.setphonenum_et_validatecode, code);
		bind.findViewById(R.id.setphonenum_btn_commit_validatecode).performClick();
		waitFor(bind::isFinishing);
		assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());
		// The bound number is saved in the user-info preferences, and the show screen started next
		// displays it.
		assertEquals("13900000002", MyApplication.getInstance().getUserinfoSharedPreferences().getString("phoneNum", null));
		Intent shown = nextStarted();
		assertEquals(ShowPhoneNumActivity.class.getName(), shown.getComponent().getClassName());
		ShowPhoneNumActivity show = Robolectric.buildActivity(ShowPhoneNumActivity.class, shown).setup().get();
		assertEquals("您已绑定手机号：13900000002", text(show, R.id.has_phonenum_info));
	}

	@Test
	public void phoneScreenWithoutPhoneOpensBindingOnlyOnce() {
		login(new Intent(), "user02", "123456");
		nextStarted();
		// Opening the show screen for a user without a phone starts the binding screen at once.
		ActivityController<ShowPhoneNumActivity> show = Robolectric.buildActivity(ShowPhoneNumActivity.class).setup();
		assertEquals(ChangePhoneNumActivity.class.getName(), nextStarted().getComponent().getClassName());
		// back from the binding screen without binding: the screen stays, with its bind button
		show.pause().stop().restart().start().resume();
		// Cycling from pause back to resume must start no second binding screen, and the label
		// reports that no phone is bound.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("您还未绑定手机号", text(show.get(), R.id.has_phonenum_info));
	}

	@Test
	public void userWithPhoneSeesItAndCanChangeIt() {
		Intent toShow = phoneRow("agent01");
		assertEquals(ShowPhoneNumActivity.class.getName(), toShow.getComponent().getClassName());
		ShowPhoneNumActivity show = Robolectric.buildActivity(ShowPhoneNumActivity.class, toShow).setup().get();
		// For a user with a phone, the show screen shows the number and a change button, and the
		// screen that button opens is titled for changing rather than binding.
		assertEquals("您已绑定手机号：13800000001", text(show, R.id.has_phonenum_info));
		assertEquals("更换手机", text(show, R.id.btn_changePhone_setPhoneNum));
		show.findViewById(R.id.btn_changePhone_setPhoneNum).performClick();
		ChangePhoneNumActivity change = Robolectric.buildActivity(ChangePhoneNumActivity.class, nextStarted()).setup().get();
		assertEquals("更换手机", title(change, R.id.hb_changePhone));
	}
}
