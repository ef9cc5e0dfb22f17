/*
 * Checks of the reply handlers: each test calls onSuccess and onFailure directly, or sends one
 * real request to the test server, and collects what the handler posts to the main-looper Inbox.
 * BaseDataHandler and BaseBooleanHandler are expected to map a success flag to LOAD_DATA_SUCCESS,
 * a refusal to LOAD_DATA_FAILED carrying errorMessage, and JSON-body connect or timeout failures
 * to LOAD_DATA_FAILED_TIMEOUT. The login tests also follow the static UserLoginInfo.isLoginState
 * and plotList, which the login handler writes.
 */
package cn.torritra.plotwikisite.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.config.Deployment;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.domain.BaseResponse;
import cn.torritra.plotwikisite.domain.user.UserContent;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.engine.handler.BaseBooleanHandler;
import cn.torritra.plotwikisite.engine.handler.BaseDataCallBack;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.engine.handler.CASLoginHandler;
import cn.torritra.plotwikisite.engine.handler.MyLoginHandler;
import cn.torritra.plotwikisite.utils.HttpUtil;

import org.apache.http.HttpHost;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class HandlerRulesTest extends AppTestBase {

	/** Keeps what each handler sends to the screen. */
	static class Inbox extends Handler {
		/**
		 * Holds copies made with Message.obtain(msg), because the looper recycles each message
		 * once handleMessage returns.
		 */
		final List<Message> got = new ArrayList<Message>();

		Inbox() {
			// Bound to the main looper, so a handler's send only queues the message; read() has to
			// idle the looper before got holds anything.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}

		/** The first message saying how a login went (LoginSuccess or LoginFailed), once it has come. */
		Message outcome() {
			// Scans in arrival order and skips other codes, such as the end-of-request message.
			for (Message m : got) {
				if (m.what == Constants.LoginSuccess || m.what == Constants.LoginFailed) {
					return m;
				}
			}
			return null;
		}

		List<Message> read() {
			shadowOf(Looper.getMainLooper()).idle();
			return got;
		}
	}

	private static void assertMessage(Message m, int what, Object obj) {
		assertEquals(what, m.what);
		assertEquals(obj, m.obj);
	}

	/**
	 * A connect-refused failure, which the handlers are expected to report like a timeout.
	 */
	private static final HttpHostConnectException REFUSED = new HttpHostConnectException(
			new IOException("refused"), new HttpHost("127.0.0.1"));

	@Test
	public void dataHandlerSortsRepliesAndFailures() throws Exception {
		Inbox in = new Inbox();
		BaseDataHandler h = new BaseDataHandler(RuntimeEnvironment.getApplication(), in,
				BaseResponse.class, "list");
		// A numeric success flag still maps and reads back as "1", and the whole reply is cached
		// under the key "list".
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":1,\"errorMessage\":\"\"}"));
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":\"0\",\"errorMessage\":\"无此分站\"}"));
		// Without an errorMessage key the reply counts as a failure with a null obj, even when
		// isSuccess is "1".
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":\"1\"}"));
		h.onFailure(0, null, REFUSED, (JSONObject) null);
		// Both JSON-body failures become LOAD_DATA_FAILED_TIMEOUT, while the string-body failure
		// below becomes plain LOAD_DATA_FAILED.
		h.onFailure(0, null, new SocketTimeoutException(), (JSONObject) null);
		h.onFailure(500, null, "error", new IOException());
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":\"1\",\"errorMessage\":[]}")); // does not map
		List<Message> got = in.read();
		assertEquals(7, got.size());
		assertEquals(Constants.LOAD_DATA_SUCCESS, got.get(0).what);
		assertEquals("1", ((BaseResponse) got.get(0).obj).getIsSuccess());
		assertNotNull(ACache.get(RuntimeEnvironment.getApplication()).getAsJSONObject("list"));
		assertMessage(got.get(1), Constants.LOAD_DATA_FAILED, "无此分站");
		assertMessage(got.get(2), Constants.LOAD_DATA_FAILED, null);
		assertMessage(got.get(3), Constants.LOAD_DATA_FAILED_TIMEOUT, null);
		assertMessage(got.get(4), Constants.LOAD_DATA_FAILED_TIMEOUT, null);
		assertMessage(got.get(5), Constants.LOAD_DATA_FAILED, null);
		// The reply that cannot be mapped ends as an ordinary failure with no obj, not as an
		// exception thrown from onSuccess.
		assertMessage(got.get(6), Constants.LOAD_DATA_FAILED, null);
	}

	@Test
	public void callBackGetsFailureWithoutErrorBody() {
		final String[] reason = new String[1];
		new BaseDataCallBack(new BaseDataCallBack.OnCallBack() {
			public void success(JSONObject response) {}
			public void finish() {}
			public void failed(String r) { reason[0] = r; }
			public void timeOut() {}
		}).onFailure(0, null, new IOException("reset"), (JSONObject) null);
		// With no JSON error body, the reason is the throwable's toString: the class name, then
		// the message.
		assertEquals("java.io.IOException: reset", reason[0]);
	}

	@Test
	public void booleanHandlerSortsRepliesAndFailures() throws Exception {
		Inbox in = new Inbox();
		BaseBooleanHandler h = new BaseBooleanHandler(null, in, BaseResponse.class);
		// Here isSuccess is a JSON boolean and reads back as the string "true".
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":true,\"errorMessage\":\"\"}"));
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":false,\"errorMessage\":\"请先登录\"}"));
		// Messages 2 to 4 cover false without errorMessage, no isSuccess at all, and "1" without
		// errorMessage; all three fail with a null obj.
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":false}"));
		h.onSuccess(200, null, new JSONObject("{\"errorMessage\":\"\"}"));
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":\"1\"}"));
		h.onFailure(0, null, REFUSED, (JSONObject) null);
		// A timeout that arrives through the string-body overload becomes plain LOAD_DATA_FAILED,
		// unlike the REFUSED call just before it.
		h.onFailure(0, null, "", new SocketTimeoutException());
		List<Message> got = in.read();
		assertEquals(7, got.size());
		assertEquals(Constants.LOAD_DATA_SUCCESS, got.get(0).what);
		assertEquals("true", ((BaseResponse) got.get(0).obj).getIsSuccess());
		assertMessage(got.get(1), Constants.LOAD_DATA_FAILED, "请先登录");
		for (int i = 2; i < 5; i++) {
			assertMessage(got.get(i), Constants.LOAD_DATA_FAILED, null);
		}
		assertMessage(got.get(5), Constants.LOAD_DATA_FAILED_TIMEOUT, null);
		assertMessage(got.get(6), Constants.LOAD_DATA_FAILED, null);
	}

	@Test
	public void loginHandlerReportsUserOrReason() throws Exception {
		final Inbox in = new Inbox();
		// Set beforehand so the test can show that the rejected ticket clears it.
		UserLoginInfo.isLoginState = true;
		// A real request through HttpUtil's client, so its reply and its finish arrive on threads
		// and the looper, and the test has to use waitFor.
		HttpUtil.getClient().get(Deployment.APIPREFIX + "cas_security_check?ticket=ST-0",
				new MyLoginHandler(null, in));
		waitFor(() -> in.got.size() == 2); // the reply and the end of the request, in either order
		assertMessage(in.outcome(), 1, "登录票据无效或已使用");
		assertFalse(UserLoginInfo.isLoginState);
		in.got.clear();

		MyLoginHandler h = new MyLoginHandler(null, in);
		// A full user reply sets isLoginState and fills UserLoginInfo.plotList; the two empty plot
		// objects give a size of 2.
		h.onSuccess(200, null, new JSONObject("{\"isSuccess\":\"1\",\"errorMessage\":\"\",\"user\":"
				+ "{\"userid\":\"7\",\"name\":\"小李\",\"plotList\":[{},{}]}}"));
		assertTrue(UserLoginInfo.isLoginState);
		h.onSuccess(200, null, new JSONObject("{\"errorMessage\":\"\"}"));
		assertFalse(UserLoginInfo.isLoginState);
		h.onFailure(0, null, "timeout", new SocketTimeoutException());
		// With a JSON error body, its errorMessage becomes the obj instead of the throwable's
		// text.
		h.onFailure(500, null, new IOException(), new JSONObject("{\"errorMessage\":\"票据校验失败\"}"));
		List<Message> got = in.read();
		assertEquals(4, got.size());
		assertEquals(Constants.LoginSuccess, got.get(0).what);
		assertEquals("小李", ((UserContent) got.get(0).obj).getName());
		assertEquals(2, UserLoginInfo.plotList.size());
		assertMessage(got.get(1), Constants.LoginFailed, null);
		assertMessage(got.get(2), Constants.LoginFailed, "timeout");
		assertMessage(got.get(3), Constants.LoginFailed, "票据校验失败"); // the login screen reads a String
		assertFalse(UserLoginInfo.isLoginState);
		got.clear();

		// the first (CAS) request failing tells the waiting screen too
		CASLoginHandler cas = new CASLoginHandler(null, in);
		// A refused first request sends LoginFailed with null, and a string body is passed on as
		// the reason.
		cas.onFailure(0, null, REFUSED, (JSONObject) null);
		cas.onFailure(500, null, "error", new IOException());
		got = in.read();
		assertEquals(2, got.size());
		assertMessage(got.get(0), Constants.LoginFailed, null);
		assertMessage(got.get(1), Constants.LoginFailed, "error");
	}
}
