/*
 * Drives the account-settings screens for the agent account: nickname change, avatar replacement
 * through the album or the camera and the cropper, password change and logout. Each test follows
 * the intents the screens start through nextStarted and feeds results back by hand with
 * receiveResult. Server effects are read through agent(), and waitFor polls until background
 * requests have landed. The helpers shown and cached compare the bitmap on screen with the one
 * held in the image loader's memory cache.
 */
package cn.torritra.plotwikisite.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.other.CropperActivity;
import cn.torritra.plotwikisite.ui.activity.user.ChangePwdActivity;
import cn.torritra.plotwikisite.ui.activity.user.MineInnerDetailsActivity;
import cn.torritra.plotwikisite.ui.activity.user.SetAccountActivity;
import cn.torritra.plotwikisite.ui.view.CustomProgress;

public class AccountSettingsTest extends MineTestSupport {

	/**
	 * Scans the server's users list for userid 100001 and returns that record. Reading it again
	 * after a request therefore shows the server's current fields. When no record matches, the
	 * method throws an AssertionError.
	 */
	private static JsonObject agent() {
		@SuppressWarnings("unchecked")
		List<JsonObject> users = (List<JsonObject>) server("users");
		for (JsonObject u : users) {
			if (u.get("userid").getAsString().equals("100001")) {
				return u;
			}
		}
		throw new AssertionError("agent01 missing");
	}

	/**
	 * Logs in first so that the settings screen is set up with the agent's name and avatar.
	 */
	private static MineInnerDetailsActivity openSettings() {
		loginAsAgent();
		return Robolectric.buildActivity(MineInnerDetailsActivity.class).setup().get();
	}

	@Test
	public void changedNicknameIsSavedAndSettingsReopenWithIt() {
		MineInnerDetailsActivity details = openSettings();
		assertEquals("分站代理", text(details, R.id.name_content));
		ImageView avatar = (ImageView) details.findViewById(R.id.inner_user_image);
		// Before any upload, the avatar view shows the user_avatar resource.
		assertEquals(R.drawable.user_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());

		details.findViewById(R.id.inner_user_nameset).performClick();
		SetAccountActivity set = Robolectric.buildActivity(SetAccountActivity.class, nextStarted()).setup().get();
		// Saving before the name field changes is refused with a toast.
		set.findViewById(R.id.setaccount_btn_save).performClick();
		assertEquals("你还未变更昵称", ShadowToast.getTextOfLatestToast());
		type(set, R.id.setaccount_et_name, "西湖老王");
		set.findViewById(R.id.setaccount_btn_save).performClick();
		// Waits for the save request to finish; the screen then closes, the success toast shows
		// and the server record holds the new name.
		waitFor(set::isFinishing);
		assertEquals("账户设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("西湖老王", agent().get("name").getAsString());

		// After saving, the settings screen is started again, and the screen built from that
		// intent shows the new nickname.
		Intent reopened = nextStarted();
		assertEquals(MineInnerDetailsActivity.class.getName(), reopened.getComponent().getClassName());
		Activity again = Robolectric.buildActivity(MineInnerDetailsActivity.class, reopened).setup().get();
		assertEquals("西湖老王", text(again, R.id.name_content));
	}

	@Test
	public void photoIsCroppedUploadedTrimmedBoundAndShown() throws Exception {
		MineInnerDetailsActivity details = openSettings();
		ImageView avatar = (ImageView) details.findViewById(R.id.inner_user_image);

		// album: the picked image goes to the cropper
		avatar.performClick();
		// Item 1 of the chooser is the album. Picking starts ACTION_PICK on external images, and
		// the returned content uri goes straight to the cropper as its data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = nextStarted();
		assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picked, crop.getData());

		// camera: the photo it writes to EXTRA_OUTPUT is cropped, uploaded, trimmed and bound
		avatar.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Item 0 starts the camera, which names its output file in EXTRA_OUTPUT. The test writes a
		// 400x300 JPEG with a filled rectangle to that file itself and then returns RESULT_OK with
		// no data, so the screen must crop the file it named.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(100, 100, 200, 100);
		assertTrue(ImageIO.write(image, "jpeg", new File(photo.getPath())));
		shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
		crop = nextStarted();
		assertEquals(photo, crop.getData());

		CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
		// Confirming in the cropper sets RESULT_OK. Its result intent is handed back to the
		// settings screen, which begins the upload.
		cropper.findViewById(R.id.cropper_btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(details).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

		// The server's avatar field changes to a name containing avatar100001_200_. The saved
		// preference then keeps the uploaded file's address: an a-digits jpg under img/files on
		// the loopback host with any port.
		waitFor(() -> agent().get("avatar").getAsString().contains("avatar100001_200_"));
		String kept = MyApplication.getInstance().getUserinfoSharedPreferences().getString("avatar", "");
		assertTrue(kept, kept.matches("http://127\\.0\\.0\\.1:\\d+/img/files/a\\d+\\.jpg"));
		// Passes only when the progress dialog has closed and the view shows the very Bitmap
		// instance the image loader caches for the kept address. The check compares references,
		// not pixels.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && shown(avatar) != null
				&& shown(avatar) == cached(kept));
	}

	/**
	 * Returns null for any drawable that is not a BitmapDrawable, such as none at all.
	 */
	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/**
	 * Returns the bitmap of the first memory-cache key that begins with the uri followed by an
	 * underscore, or null when nothing is cached for it.
	 */
	private static Bitmap cached(String uri) {
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(uri + "_")) {
				return ImageLoader.getInstance().getMemoryCache().get(key);
			}
		}
		return null;
	}

	@Test
	public void passwordChecksRunInOrderAndOnlyTheRightOldPasswordChangesIt() {
		MineInnerDetailsActivity details = openSettings();
		details.findViewById(R.id.inner_user_password).performClick();
		Intent toPwd = nextStarted();
		assertEquals("100001", toPwd.getStringExtra("userid"));
		ChangePwdActivity pwd = Robolectric.buildActivity(ChangePwdActivity.class, toPwd).setup().get();

		// The checks run in a fixed order. The four-character password fails the length rule even
		// though its confirmation also differs; next comes the mismatch, then a new password equal
		// to the old one.
		submit(pwd, "123456", "abcd", "abcdX");
		assertEquals("密码不能少于5位", ShadowToast.getTextOfLatestToast());
		submit(pwd, "123456", "abcde", "abcdf");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		submit(pwd, "123456", "123456", "123456");
		assertEquals("新旧密码一样，无需更改", ShadowToast.getTextOfLatestToast());
		// None of these three attempts shows a CustomProgress dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomProgress);

		// With a wrong old password the request runs and its dialog closes, but the screen stays
		// open and the server keeps 123456.
		submit(pwd, "000000", "abcdef", "abcdef");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(pwd.isFinishing());
		assertEquals("123456", agent().get("password").getAsString());

		submit(pwd, "123456", "abcdef", "abcdef");
		waitFor(pwd::isFinishing);
		assertEquals("修改成功~！", ShadowToast.getTextOfLatestToast());
		assertEquals("abcdef", agent().get("password").getAsString());
	}

	/**
	 * Fills all three fields before each click so that no value carries over from an earlier
	 * attempt.
	 */
	private static void submit(ChangePwdActivity pwd, String old, String fresh, String again) {
		type(pwd, R.id.changepwd_et_oldpwd, old);
		type(pwd, R.id.changepwd_et_newpwd, fresh);
		type(pwd, R.id.changepwd_et_renewpwd, again);
		pwd.findViewById(R.id.changepwd_btn_commit).performClick();
	}

	@Test
	public void logoutEndsTheSessionClosesSettingsAndMineTabShowsNoUser() {
		loginAsAgent();
		MainSiteActivity main = Robolectric.buildActivity(MainSiteActivity.class).setup().get();
		main.findViewById(R.id.rb_fragment_sitemine).performClick();
		View mine = main.frg_sitemine.getView();
		TextView name = (TextView) mine.findViewById(R.id.mine_name_tv);
		assertEquals("分站代理", name.getText().toString());
		mine.findViewById(R.id.mine_user_ll).performClick();
		Intent toDetails = nextStarted();
		MineInnerDetailsActivity details = Robolectric.buildActivity(MineInnerDetailsActivity.class, toDetails).setup().get();
		// Logging in has left exactly one entry in the server's sessions map.
		assertEquals(1, ((Map<?, ?>) server("sessions")).size());

		details.findViewById(R.id.inner_user_logout).performClick();
		// Logout must both finish the screen and clear the login flag, and afterwards the server
		// holds no sessions.
		waitFor(() -> details.isFinishing() && !UserLoginInfo.isLoginState);
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertTrue(((Map<?, ?>) server("sessions")).isEmpty());
		// Handing RESULT_OK back to the main activity is what returns the tab to the login prompt.
		shadowOf(main).receiveResult(toDetails, Activity.RESULT_OK, null);
		assertEquals("点击登录", name.getText().toString());
	}
}
