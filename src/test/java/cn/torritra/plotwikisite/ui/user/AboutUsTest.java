/*
 * Exercises the about-us screen and the feedback screen it opens, driving both with Robolectric
 * clicks and the helpers inherited from MineTestSupport. The first test checks the version label,
 * the share confirmations, the intents fired by the contact rows and the update prompt. The second
 * test takes feedback from an empty submit through to the record the server keeps. Because the
 * dialog helper reads whatever dialog was shown last, each call must come right after the click
 * that opens the expected dialog.
 */
package cn.torritra.plotwikisite.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.activity.other.DiscoveryAboutUsActivity;
import cn.torritra.plotwikisite.ui.activity.user.FeedbackActivity;

public class AboutUsTest extends MineTestSupport {

	/**
	 * Returns the most recently shown dialog after asserting that it is visible and carries
	 * exactly the given message. A mismatch, a hidden dialog or a dialog that is not an
	 * AlertDialog fails the test.
	 */
	private static AlertDialog dialog(String message) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	@Test
	public void aboutUsShowsVersionAsksBeforeSharingOpensLinksAndChecksForUpdates() {
		DiscoveryAboutUsActivity about = Robolectric.buildActivity(DiscoveryAboutUsActivity.class).setup().get();
		assertEquals("当前版本：1.0.0", text(about, R.id.discovery_about_updata_version));
		// only what follows the first underscore of the version name is shown
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "beta_b_1.2";
		// The label was filled during setup, so setVersionInfo is run again; changing the package
		// info alone would leave the old text.
		about.setVersionInfo();
		assertEquals("当前版本：b_1.2", text(about, R.id.discovery_about_updata_version));

		// All four share rows must open the same confirmation. Pressing its negative button and
		// idling the main looper lets the dismissal run before the test checks that the dialog is
		// gone.
		for (int row : new int[] {R.id.about_friend, R.id.about_wechat, R.id.about_weibo, R.id.about_qzone_main}) {
			about.findViewById(row).performClick();
			AlertDialog share = dialog("是否将我们的信息分享给您的朋友");
			share.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(share.isShowing());
		}

		about.findViewById(R.id.tv_website).performClick();
		Intent site = nextStarted();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(Uri.parse("http://www.examplesite.example"), site.getData());
		about.findViewById(R.id.tv_weiboname1).performClick();
		assertEquals(Uri.parse("http://e.weibo.com/exampleaccount"), nextStarted().getData());
		about.findViewById(R.id.tv_emailaddress).performClick();
		// The email row wraps its ACTION_SEND intent in a chooser, so the action and the recipient
		// array are read from the chooser's EXTRA_INTENT.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"service@examplesite.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		about.findViewById(R.id.discovery_about_updata).performClick();
		// Confirming the update prompt ends in a toast saying the app is already the newest
		// version; idling runs the posted work that shows it.
		dialog("是否更新成最新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackNeedsTextAndReachesTheServer() {
		DiscoveryAboutUsActivity about = Robolectric.buildActivity(DiscoveryAboutUsActivity.class).setup().get();
		about.findViewById(R.id.discovery_about_feedback).performClick();
		// The feedback screen is built from the intent the about screen started, so whatever that
		// intent carries reaches it.
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();

		// Submitting with no text raises a reminder dialog, and dismissing that dialog must leave
		// the screen open.
		feedback.findViewById(R.id.feedback_submit).performClick();
		dialog("您还没有提出宝贵的意见").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.feedback_content, "希望增加夜间模式");
		type(feedback, R.id.feedback_call, "13900000009");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// success is shown only once the server has answered
		assertTrue(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);
		// Polls until a later dialog replaces the progress dialog, which happens only after the
		// request returns.
		waitFor(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog done = dialog("您已提交成功");
		@SuppressWarnings("unchecked")
		List<JsonObject> stored = (List<JsonObject>) server("feedback");
		assertEquals(1, stored.size());
		assertEquals("希望增加夜间模式", stored.get(0).get("content").getAsString());
		assertEquals("13900000009", stored.get(0).get("call").getAsString());
		assertEquals("feedback", stored.get(0).get("type").getAsString());
		// Only acknowledging the success dialog finishes the screen.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(feedback.isFinishing());
	}
}
