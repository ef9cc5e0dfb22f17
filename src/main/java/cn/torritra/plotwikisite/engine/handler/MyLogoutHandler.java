/*
 * Reports the result of a logout request to a UI Handler. onSuccess maps "isSuccess" equal to "1"
 * to LOGOUT_SUCCESS and clears UserLoginInfo.isLoginState; any other value, or a missing field,
 * gives LOGOUT_FAILED. Because the flag changes only on a confirmed logout, a failed request
 * leaves the user logged in locally.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the logout request. Sends what LOGOUT_SUCCESS on success, LOGOUT_FAILED on failure
 * and LOGOUT_FINISH at the end.
 * mHandler must not be null, since every callback uses it unchecked.
 */
public class MyLogoutHandler extends BaseJsonHandler {

	private static final String TAG="MyLogoutHandler";
	private Handler mHandler;
	/**
	 * Replaced with a new obtained message in each callback, so it holds only the most recent one.
	 */
	private Message msg;

	public MyLogoutHandler(Handler mHandler) {
		super();
		this.mHandler = mHandler;
	}


	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		throwable.printStackTrace();
		MyDebugUtils.e(TAG, "onFailure"+errorResponse+"退出失败");

		msg = mHandler.obtainMessage();
		msg.what = Constants.LOGOUT_FAILED;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		msg = mHandler.obtainMessage();
		msg.what = Constants.LOGOUT_FINISH;
		mHandler.sendMessage(msg);
	}
	

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Obtained before parsing, so every branch, the JSONException path included, only sets
		// what, and the single send below covers all of them.
		msg = mHandler.obtainMessage();
		try {
			String isSuccess = (String) response.get("isSuccess");	
			if(isSuccess.equals("1")){
				MyDebugUtils.i(TAG, "logout-->onSuccess");
				msg.what = Constants.LOGOUT_SUCCESS;
				//更新登陆状态
				UserLoginInfo.isLoginState = false;
			}else{
				MyDebugUtils.e(TAG, "退出失败:"+isSuccess);
				msg.what = Constants.LOGOUT_FAILED;
			}	
		} catch (JSONException e) {
			MyDebugUtils.e(TAG, "退出失败:"+e.getMessage());
			msg.what = Constants.LOGOUT_FAILED;
		}
		mHandler.sendMessage(msg);
	}
}
