/*
 * Lets a signed-in user change their nickname. onCreate loads userid and the current name from the
 * user-info SharedPreferences and fills the edit box. A save click sends the new name only when it
 * differs from the cached one, with a progress dialog shown while the GET request runs.
 * MyJsonHttpResponseHandler closes that dialog in onFinish. On a success flag it writes the new
 * name back to the same preferences and reopens the personal details screen; other replies only
 * show a toast.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.DialogUtils;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置个人用户名
 */
public class SetAccountActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SetAccountActivity";
    private EditText et_name;
    /**
     * userid and name are filled in onCreate; new_name is set on each save and read again in
     * onSuccess when it is written to the cache.
     */
    String userid = "";
    String name = "";
    String new_name = "";
    private ProgressDialog dialog;
    private HeaderBar headerbar;
    public static final int requestFixPlotPosition = 101;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setaccount_btn_save:
                MyDebugUtils.i(TAG, "点击了保存");
                new_name = et_name.getText().toString().trim();
                MyDebugUtils.i("name", name);
                MyDebugUtils.i("new_name", new_name);
                // 判断昵称是否有更改
                if (name.equals(new_name)) {
                    Toast.makeText(getApplicationContext(), "你还未变更昵称",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is kept in a field so that onFinish can dismiss it after either
                    // outcome.
                    dialog = DialogUtils.showDialog(this);
                    // 向服务器传送修改后的昵称
                    RequestParams params = new RequestParams();
                    params.put("userid", userid);
                    params.put("name", new_name);
                    // Logs the full GET URL with userid and name appended as a query string, the
                    // same URL the request below builds.
                    MyDebugUtils.i(TAG, "uri"+ AsyncHttpClient.getUrlWithQueryString(false,
                            ApiUrls.USER.SECURITY_SET_ACCOUNT, params));
                    // The request is a GET, so both userid and the new name travel in the query
                    // string.
                    HttpUtil.getClient().get(ApiUrls.USER.SECURITY_SET_ACCOUNT, params, new MyJsonHttpResponseHandler());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settingaccount);

        headerbar = (HeaderBar) findViewById(R.id.setaccountheader);
        headerbar.setTitle("账号设置");
        // 获取userid
        userid = MyApplication.getInstance().getUserinfoSharedPreferences()
                .getString("userid", "");
        name = MyApplication.getInstance().getUserinfoSharedPreferences()
                .getString("name", "");// 原来旧的名字
        et_name = (EditText) findViewById(R.id.setaccount_et_name);
        // Prefilling the box with the cached name means that saving without edits is caught by the
        // unchanged check.
        et_name.setText(name);
    }

    private class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {

        /**
         * Both onFailure overloads show the same toast; one receives error bodies parsed as JSON,
         * the other raw string bodies.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable e, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, e, errorResponse);
            MyDebugUtils.e(TAG, " onFailure" + errorResponse, e);
            Toast.makeText(getApplicationContext(),
                            "当前网络状态不好，请检查后再试", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable e) {
            super.onFailure(statusCode, headers, responseString, e);
            MyDebugUtils.e(TAG, " onFailure" + responseString, e);
            Toast.makeText(getApplicationContext(),
                    "当前网络状态不好，请检查后再试", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onFinish() {
            // onFinish runs after success and after failure, so the dialog is closed in both
            // cases.
            DialogUtils.dialogDismiss(dialog);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            try {
                MyDebugUtils.i(TAG, "-onSuccess()-->url返回" + response);
                // Only the String "1" counts as success and "0" as a reported error, because the
                // value is compared with equals; any other value takes neither branch.
                if (response.get("isSuccess").equals("1")) {
                    Toast.makeText(SetAccountActivity.this
                            .getApplicationContext(), "账户设置成功！", Toast.LENGTH_SHORT)
                            .show();
                    // 将新的用户名同步更新到缓存中
                    SharedPreferences.Editor editor = MyApplication.getInstance().getUserinfoSharedPreferences().edit();
                    editor.putString("name", new_name);
                    // commit writes synchronously, so the new name is stored before the details
                    // screen is started.
                    editor.commit();
                    // 重新打开个人信息页面以刷新昵称
                    Intent intent = new Intent(SetAccountActivity.this, MineInnerDetailsActivity.class);
                    SetAccountActivity.this.startActivity(intent);
                    // finish removes this screen, so going back from the details screen does not
                    // return to the edit form.
                    SetAccountActivity.this.finish();

                } else if (response.get("isSuccess").equals("0")) {
                    MyDebugUtils.e(TAG, response.getString("errorMessage"));
                    Toast.makeText(getApplicationContext(),
                            response.getString("errorMessage"),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing isSuccess or errorMessage key lands here and is reported with a
                // network-signal toast.
                Toast.makeText(getApplicationContext(), "当前网络信号太弱,请检查你的网络",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
