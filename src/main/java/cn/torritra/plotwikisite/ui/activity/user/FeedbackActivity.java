/*
 * Collects a feedback text and an optional contact field and sends them to the feedback endpoint.
 * initview binds the views and attaches the submit listener. A click runs validate, and only
 * non-blank content leads to a wait dialog and UserSumbit, which issues a GET carrying content,
 * call and type=feedback. The JSON response handler shows a result dialog from onSuccess or
 * onFailure and closes the wait dialog in onFinish. pDialog is therefore assigned before the
 * request starts.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.DialogUtils;
import cn.torritra.plotwikisite.utils.DisplayUtil;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈的界面
 */
public class FeedbackActivity extends BaseActivity {
    private EditText content;
    private EditText call;
    private RelativeLayout sumbit;
    private String url_up = "";
    private ProgressDialog pDialog;
    private TextView fd_version;
    private HeaderBar headerbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    /*set init information*/
        initview();
    }

    private void initview() {
        headerbar = (HeaderBar) findViewById(R.id.settingsheader);
        headerbar.setTitle("用户反馈");

        // Screen size in pixels comes from the application singleton rather than from this
        // activity's display.
        int height = MyApplication.getInstance().height;
        int width = MyApplication.getInstance().width;

        //计算内边距
        int marginleft = (int) (0.16f * width + 0.5f);
        // Left and right margins are 16% of the screen width, rounded to the nearest integer by
        // adding 0.5 before the int cast. For example, a width of 1080 gives 172.8 + 0.5 = 173.3,
        // so 173 px. Top and bottom margins are a fixed 8 dp converted to pixels.
        int margintop = DisplayUtil.dp2px(this, 8f);

        // Width fills the parent and height is 0 with weight 1, so the height comes from this
        // view's weight share inside a vertical LinearLayout.
        LinearLayout.LayoutParams clin = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
        clin.setMargins(marginleft, margintop, marginleft, margintop);


        content = (EditText) findViewById(R.id.feedback_content);
        call = (EditText) findViewById(R.id.feedback_call);
        sumbit = (RelativeLayout) findViewById(R.id.feedback_submit);

        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validate()) {
                    // 提交结果在服务器答复后提示，其间显示等待框
                    pDialog = DialogUtils.showDialog(FeedbackActivity.this);
                    UserSumbit();
                } else {
                    //未填写反馈意见，提示
                    DialogUtils.showDialog(FeedbackActivity.this, "您还没有提出宝贵的意见", false);
                    return;
                }

            }
        });


    }

    private void UserSumbit() {
        RequestParams params = new RequestParams();
        // Both values are trimmed. The contact field may be empty, because validate checks only
        // the content.
        params.put("content",content.getText().toString().trim());
        params.put("call",call.getText().toString().trim());
        params.put("type","feedback");


        AsyncHttpClient client = HttpUtil.getClient();
        // With AsyncHttpClient.get, the params are sent in the query string rather than in a
        // request body.
        client.get(ApiUrls.USER.ADD_FEEDBACK,params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // getString throws JSONException when the key is absent; that counts as a failed
                    // submission.
                    String isSuccess = response.getString("isSuccess");
                    String errorMessage = response.getString("errorMessage");
                    // Only the exact string "1" counts as success; any other value shows the
                    // server's errorMessage in a dialog instead.
                    if (isSuccess.equals("1")) {
                        DialogUtils.showDialog(FeedbackActivity.this, "您已提交成功", true);
                    } else {
                        DialogUtils.showDialog(FeedbackActivity.this, errorMessage, false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    DialogUtils.showDialog(FeedbackActivity.this, "提交失败,请稍后再试", false);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The library calls onFinish after either onSuccess or onFailure, so the wait
                // dialog closes on every outcome.
                DialogUtils.dialogDismiss(pDialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // errorResponse can be null when the error body is not JSON. Concatenating it with
                // "" logs "null" instead of throwing.
                MyDebugUtils.e("反馈",errorResponse+"",throwable );
                DialogUtils.showDialog(FeedbackActivity.this, "提交失败,请检查您的网络", false);
            }
        });
    }

    /**
     * Returns true only when the trimmed content is non-empty. For example, input of three spaces
     * trims to "" and is rejected.
     */
    private boolean validate() {
        boolean valid = true;
        String description = content.getText().toString().trim();
        if (description.equals("")) {
            valid = false;
        }
        return valid;

    }
}
