/*
 * Posts login requests to the security login endpoint and delivers the results asynchronously to a
 * JSON response handler. checkLoginStateBySP builds the credentials from cached preferences: an
 * empty openid and accountName give a blank username and password, a third-party login sends
 * openId and nickname, and an account login sends username and password. When the cached data of
 * the chosen type is incomplete it sets UserLoginInfo.isLoginState to false, and the request is
 * still posted with only type, client and service. It also sets a timeout and the application's
 * cookie store on the client. The other two methods post the caller's params unchanged.
 */
package cn.torritra.plotwikisite.engine;

import android.content.SharedPreferences;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Deployment;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class GetLoginInfo {
    private static final String TAG = "GetLoginInfo";

    /**
     * 读取保存在SharedPreferences中的登录状态，并且刷新对应登录信息.
     * 访问网络,刷新服务器登录信息.
     */
    public static RequestHandle checkLoginStateBySP(SharedPreferences userinfoSP, JsonHttpResponseHandler myLoginListener){
        Boolean isThirdLogin = userinfoSP.getBoolean("isThirdLogin", false); //是否是第三方登录
        RequestParams params = new RequestParams();
        String openid = userinfoSP.getString("openid", "");
        String accountName = userinfoSP.getString("accountName", "");
        // Both identifiers empty means nothing was cached, for example after resetUserInfo has
        // cleared them.
        if(openid.equals("") && accountName.equals("")){
            params.put("username", "");
            params.put("password", "");
        }else if (isThirdLogin) {
            // The nickname comes from the "name" key that SaveUserInfo writes from the user
            // profile.
            String nickname = userinfoSP.getString("name", "");
            if (openid.equals("") || nickname.equals("")) {
                MyDebugUtils.e(TAG,"缓存的第三方信息有误,登录失败");
                UserLoginInfo.isLoginState = false;
            } else {
                params.put("openId", openid);
                params.put("nickname", nickname);
            }
        } else if (!isThirdLogin) {
            String pwd = userinfoSP.getString("pwd", "");
            if (accountName.equals("") || pwd.equals("")) {
                MyDebugUtils.e(TAG,"缓存的账号或密码为空,登录失败");
                UserLoginInfo.isLoginState = false;
            } else {
                params.put("username", accountName);
                params.put("password", pwd);
            }
        }
        AsyncHttpClient client = HttpUtil.getClient();
        // Timeout is given in milliseconds: 20000 is 20 seconds.
        client.setTimeout(20000);
        // The cookie store is created on first use before it is attached, so cookies returned by
        // the login response are kept in the application's store.
        if(MyApplication.getInstance().myCookieStore == null){
            MyApplication.getInstance().initCookieStore();
        }
        client.setCookieStore(MyApplication.getInstance().myCookieStore);
        params.put("type", "ajax");
        params.put("client", "app");
        // Service URL is the deployment prefix followed by "cas_security_check".
        String service = Deployment.APIPREFIX + "cas_security_check";
        params.put("service", service);
        MyDebugUtils.i(TAG, "用于登录的url:" + ApiUrls.USER.SECURITY_LOGIN);
        RequestHandle requestHandle;
        // Without a listener nothing is sent and null is returned, so callers must check the
        // handle before using it to cancel.
        if(myLoginListener!=null){
            MyDebugUtils.i(TAG, "访问服务器");
            requestHandle = client.post(ApiUrls.USER.SECURITY_LOGIN,params, myLoginListener);
        }else{
            MyDebugUtils.e(TAG,"无法获取服务器数据,监听类不存在");
            requestHandle = null;
        }
        return requestHandle;
    }
    /**
     * 通过传递的Parameter来获取服务器数据
     */
    public static void  loginByParameters(RequestParams params,JsonHttpResponseHandler myLoginListener){
        // Unlike checkLoginStateBySP, this sets no timeout, no cookie store and no fixed
        // parameters; params are posted exactly as given.
        MyDebugUtils.i(TAG, "用于登录的url:" + ApiUrls.USER.SECURITY_LOGIN);
        AsyncHttpClient client = HttpUtil.getClient();
        if(myLoginListener!=null){
            client.post(ApiUrls.USER.SECURITY_LOGIN,params, myLoginListener);
        }else{
            MyDebugUtils.e(TAG,"无法获取服务器数据,监听类不存在");
        }
    }
    /**
     * 通过传递的Parameter来获取服务器数据
     */
    public static void  loginCASByParameters(RequestParams params,JsonHttpResponseHandler myLoginListener){
        // Same request as loginByParameters: the caller's params are posted to the security login
        // URL with no extra parameters.
        MyDebugUtils.i(TAG, "用于登录的url:" + ApiUrls.USER.SECURITY_LOGIN);
        AsyncHttpClient client = HttpUtil.getClient();
        if(myLoginListener!=null){
            client.post(ApiUrls.USER.SECURITY_LOGIN,params, myLoginListener);
        }else{
            MyDebugUtils.e(TAG,"无法获取服务器数据,监听类不存在");
        }
    }
}
