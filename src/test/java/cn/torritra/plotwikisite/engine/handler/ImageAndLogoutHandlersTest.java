/*
 * Feeds replies straight into UploadImageHandler, CorpImageHandler and MyLogoutHandler and records
 * the message codes they post to a main-looper Handler. codes() idles the looper, returns the
 * codes gathered since its previous call and clears them, so each assertion sees only the calls
 * made after the last one. The JSON uses unquoted keys and single quotes, which the org.json
 * parser accepts.
 */
package cn.torritra.plotwikisite.engine.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.shop.UploadAvatarResponse;
import cn.torritra.plotwikisite.domain.shop.UploadCropAvatarResponse;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;

/** The codes the image and logout reply handlers send to the screens' handlers. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndLogoutHandlersTest {
	private final List<Message> got = new ArrayList<>();
	private final Handler screen = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles the message after handling it.
			got.add(Message.obtain(msg));
		}
	};

	/** The codes that arrived since the last call, in order. */
	private List<Integer> codes() {
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> out = new ArrayList<>();
		for (Message m : got) {
			out.add(m.what);
		}
		got.clear();
		return out;
	}

	private static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	@Test
	public void uploadReplyNeedsSuccessAndErrorKeys() throws Exception {
		UploadImageHandler h = new UploadImageHandler(screen, UploadAvatarResponse.class);
		// The handler is expected to keep server and filename apart; the caller joins them to form
		// the file's address.
		h.onSuccess(200, null, json("{success:true,error:0,server:'http://s/img/files/',filename:'a1.jpg'}"));
		// Idled here so the object can be read before codes() clears the list.
		shadowOf(Looper.getMainLooper()).idle();
		UploadAvatarResponse avatar = (UploadAvatarResponse) got.get(0).obj;
		assertEquals("http://s/img/files/a1.jpg", avatar.getServer() + avatar.getFilename());
		assertEquals(Arrays.asList(Constants.LOAD_DATA_SUCCESS), codes());

		// Each of these fails: success is false, the error key is missing, or the success key is
		// missing.
		h.onSuccess(200, null, json("{success:false,error:'没有上传文件'}"));
		h.onSuccess(200, null, json("{success:true,server:'http://s/',filename:'a1.jpg'}"));
		h.onSuccess(200, null, json("{error:0}"));
		assertEquals(Arrays.asList(Constants.LOAD_DATA_FAILED, Constants.LOAD_DATA_FAILED,
				Constants.LOAD_DATA_FAILED), codes());
	}

	@Test
	public void cropReplyIsReadOnlyWithItsSuccessKey() throws Exception {
		CorpImageHandler h = new CorpImageHandler(null, screen, UploadCropAvatarResponse.class);
		// The crop reply has no error key and still counts as a success.
		h.onSuccess(200, null, json("{success:true,server:'http://s/img/files',avatar0:'avatar1_200_2.jpg'}"));
		shadowOf(Looper.getMainLooper()).idle();
		UploadCropAvatarResponse crop = (UploadCropAvatarResponse) got.get(0).obj;
		assertEquals("avatar1_200_2.jpg", crop.getAvatar0());
		assertEquals(Arrays.asList(Constants.LOAD_DATA_SUCCESS), codes());

		h.onSuccess(200, null, json("{success:false,error:'请先上传头像'}"));
		assertEquals(Arrays.asList(Constants.LOAD_DATA_FAILED), codes());
		// Without a success key the handler posts nothing at all, not even a failure.
		h.onSuccess(200, null, json("{server:'http://s/img/files',avatar0:'x.jpg'}"));
		assertEquals(Arrays.asList(), codes());
	}

	@Test
	public void logoutReplyEndsLoginOnlyWhenConfirmed() throws Exception {
		// Set first so the test can show that failures leave the login in place.
		UserLoginInfo.isLoginState = true;
		MyLogoutHandler h = new MyLogoutHandler(screen);
		h.onSuccess(200, null, json("{isSuccess:'0',errorMessage:'x'}"));
		h.onSuccess(200, null, json("{errorMessage:''}"));
		// A refusal, a missing isSuccess and a transport failure all give LOGOUT_FAILED.
		h.onFailure(500, null, new IOException("down"), (JSONObject) null);
		assertEquals(Arrays.asList(Constants.LOGOUT_FAILED, Constants.LOGOUT_FAILED,
				Constants.LOGOUT_FAILED), codes());
		assertTrue(UserLoginInfo.isLoginState);

		// Only isSuccess '1' clears isLoginState; onFinish then adds LOGOUT_FINISH after the
		// success code.
		h.onSuccess(200, null, json("{isSuccess:'1',errorMessage:''}"));
		h.onFinish();
		assertEquals(Arrays.asList(Constants.LOGOUT_SUCCESS, Constants.LOGOUT_FINISH), codes());
		assertFalse(UserLoginInfo.isLoginState);
	}
}
