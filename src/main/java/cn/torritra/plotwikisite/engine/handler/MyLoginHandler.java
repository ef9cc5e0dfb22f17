/*
 * Turns the server's login reply into messages for a UI Handler and keeps the static login state
 * in UserLoginInfo up to date. onSuccess reads "isSuccess": the string "1" marks a login, after
 * which the "user" object is converted with Gson to a UserContent and its plots are copied into
 * UserLoginInfo.plotList; any other value sends the server's errorMessage instead. The two
 * onFailure variants cover a failed request whose body parsed as JSON and one that did not, and
 * both clear the login flag.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.user.UserContent;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.domain.user.UserPlots;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.google.gson.Gson;
import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the login request. Reports to mHandler with what LoginSuccess and the UserContent on
 * success, LoginFailed with the error message (a String, or null) on failure, and LoginFinish at
 * the end of the request. Also sets the static UserLoginInfo.isLoginState.
 */
public class MyLoginHandler extends BaseJsonHandler{

	private String TAG="MyLoginHandler";
	/**
	 * Set only on the "1" path of onSuccess and sent as msg.obj with LoginSuccess.
	 */
	private UserContent user;
	private Handler mHandler;
	
	public MyLoginHandler(Context c, Handler mHandler) {
		super();
		this.mHandler = mHandler;
	}


	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		throwable.printStackTrace();
		// Cleared so that code reading the static flag sees a logged-out user, even if an earlier
		// login had succeeded.
		UserLoginInfo.isLoginState = false;
		MyDebugUtils.e(TAG, "--->onFailure(连接服务器失败):" + errorResponse + "登录状态:" + UserLoginInfo.isLoginState);
		//通过handler通知UI
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = Constants.LoginFailed;
			// 界面按字符串读取obj,这里只取出服务器的提示信息
			msg.obj = errorResponse == null ? null : errorResponse.optString("errorMessage");
			mHandler.sendMessage(msg);
		} else {
			MyDebugUtils.e(TAG, "监听类中不存在handler对象,无法通知ui");
		}		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		throwable.printStackTrace();
		UserLoginInfo.isLoginState = false;
		MyDebugUtils.e(TAG, "--->onFailure(连接服务器失败):" + responseString + "登录状态:" + UserLoginInfo.isLoginState);
		//通过handler通知UI
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = Constants.LoginFailed;
			// The raw response body, which the UI receives as the failure text.
			msg.obj = responseString;
			mHandler.sendMessage(msg);
		} else {
			MyDebugUtils.e(TAG, "监听类中不存在handler对象,无法通知ui");
		}		
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		//通过handler通知UI请求结束
		MyDebugUtils.i(TAG, "onFinish()");
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = Constants.LoginFinish;
			mHandler.sendMessage(msg);
		}
	}
	

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		MyDebugUtils.i(TAG, "onSuccess()");
		try {
			MyDebugUtils.i(TAG, "用户成功登陆服务器,得到响应数据为:" + response);
			// A missing "isSuccess" throws JSONException and ends in the catch below; any string
			// other than "1", such as "0", takes the failure branch.
			String isSuccess = (String) response.get("isSuccess");
			String errorMessage = "";
			if( isSuccess.equals("1") ){
				UserLoginInfo.isLoginState = true;
				//获取sessionID(存储在cookie中)
				PersistentCookieStore myCookieStore = MyApplication.getInstance().myCookieStore;
				List<Cookie> cookieList = myCookieStore.getCookies();
				//从cookieList中获取标签名为JSESSIONID的cookie
				if (cookieList.size() <= 0) {
					MyDebugUtils.e(TAG, "cookie 为空");
				}else {
					// This only logs whether a JSESSIONID cookie is present; nothing is read from
					// it here.
					for (int i = 0; i < cookieList.size(); i++) {
						if ("JSESSIONID".equals(cookieList.get(i).getName())) {
							MyDebugUtils.i(TAG, "已获取JSESSIONID");
						}
					}
				}
				//获取user(该用户所属的地址信息)
				JSONObject userobj = response.getJSONObject("user");
				MyDebugUtils.i(TAG, "响应到的用户名:" + userobj.getString("name"));
				if (response.isNull("user")) {
					MyDebugUtils.e(TAG,"用户数据位空,无法用gson转换");
					return;
				}
				Gson gson = new Gson();
				// 将json数据转换成user的实体类对象
				user = gson.fromJson(userobj.toString(), UserContent.class);
				
				//将地址信息存入UserLoginInfo.plotList中
				UserLoginInfo.plotList.clear();
				ArrayList<UserPlots> templists = user.getPlotList();
				for(UserPlots mPlot : templists){
					UserLoginInfo.plotList.add(mPlot);
				}
				MyDebugUtils.i(TAG, "user信息:"+ userobj.toString() + "地址信息:" + user.plotListToJson());
				
			}else{
				UserLoginInfo.isLoginState = false;
				errorMessage = (String) response.get("errorMessage");
				MyDebugUtils.e(TAG, errorMessage);				
			}
			//通过handler通知UI
			if (mHandler != null) {
				// The branch is chosen from the static flag set just above, so both outcomes of
				// the isSuccess check pass through this one block.
				Message msg = Message.obtain();
				if(UserLoginInfo.isLoginState){
					msg.what = Constants.LoginSuccess;
					msg.obj = user;
					mHandler.sendMessage(msg);
				}else{
					msg.what = Constants.LoginFailed;
					// On this path errorMessage holds the server's text; the empty default is kept
					// only when the login succeeded.
					msg.obj = errorMessage;
					mHandler.sendMessage(msg);
				}
			} else {
				MyDebugUtils.e(TAG, "监听类中不存在handler对象,无法通知ui");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			//返回数据缺少字段(如user或errorMessage),按登录失败通知UI
			UserLoginInfo.isLoginState = false;
			if (mHandler != null) {
				// An empty message, so obj is null, as in the JSON onFailure when there is no
				// error body.
				mHandler.sendEmptyMessage(Constants.LoginFailed);
			}
		}
	}
}
