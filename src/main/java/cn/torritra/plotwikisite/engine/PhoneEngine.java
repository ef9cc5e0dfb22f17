/*
 * Sends GET requests for phone-number checks, verification codes and binding through the client
 * from HttpUtil. Each method returns the RequestHandle so callers can cancel, and the JSON handler
 * receives the response. Requests with parameters log the full URL built by getUrlWithQueryString
 * with encoding off; that string is used only for the log.
 */
package cn.torritra.plotwikisite.engine;

import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class PhoneEngine {
    private static final String TAG = "PhoneEngine";

    /**
     * 是否绑定手机
     */
    public static RequestHandle hasBindPhone(String userId,JsonHttpResponseHandler handler) {
        AsyncHttpClient client = HttpUtil.getClient();
        String url = ApiUrls.USER.SECURITY_HAS_PHONENUM;
        MyDebugUtils.i(TAG, "是否绑定手机：" + url);
        // Sends no query parameters.
        return client.get(ApiUrls.USER.SECURITY_HAS_PHONENUM, handler);
    }

    /**
     * 绑定手机时获取验证码
     */
    public static RequestHandle getValidateCode(String phoneNum, long business_id, JsonHttpResponseHandler handler) {
        AsyncHttpClient client = HttpUtil.getClient();
        RequestParams params = new RequestParams();
        params.put("phonenumber", phoneNum);
        // The business_id is sent as an extra parameter with the phone number, to the bind
        // endpoint rather than the plain validate-code endpoint.
        params.put("business_id",business_id);
        String url = AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.PHONE.BIND, params);
        MyDebugUtils.i(TAG, "获取验证码：" + url);
        return client.get(ApiUrls.PHONE.BIND, params, handler);
    }

    /**
     * 获取验证码
     */
    public static RequestHandle getValidateCode(String phoneNum,JsonHttpResponseHandler handler) {
        AsyncHttpClient client = HttpUtil.getClient();
        RequestParams params = new RequestParams();
        params.put("phonenumber", phoneNum);
        // Only the phone number is sent here.
        String url = AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.USER.SECURITY_VALIDATE_CODE, params);
        MyDebugUtils.i(TAG, "获取验证码：" + url);
        return client.get(ApiUrls.USER.SECURITY_VALIDATE_CODE, params, handler);
    }

    /**
     * 绑定手机
     */
    public static RequestHandle updatePhoneNum(String userId, String phoneNum, String validateCode, JsonHttpResponseHandler handler) {
        AsyncHttpClient client = HttpUtil.getClient();
        RequestParams params = new RequestParams();
        // userid, phonenumber and validateCode are all sent as query parameters of a GET request.
        params.put("userid", userId);
        params.put("phonenumber", phoneNum);
        params.put("validateCode", validateCode);
        String url = AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.USER.SECURITY_UPDATE_PHONENUM, params);
        MyDebugUtils.i(TAG, "绑定手机："+url);
        return client.get(ApiUrls.USER.SECURITY_UPDATE_PHONENUM, params, handler);
    }
}
