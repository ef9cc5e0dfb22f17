/*
 * Lets a user change their password: the launching intent supplies the user id, and a commit click
 * checks the three typed fields before posting old password, new password and user id to the
 * change-password endpoint. The request goes through BaseDataHandler together with
 * ChangePwdHandler, whose handleMessage dismisses the loading dialog on LOAD_DATA_SUCCESS or
 * LOAD_DATA_FAILED and closes the screen on success. The handler holds the activity only weakly,
 * so a message that arrives after the activity is collected is logged and dropped. postChangePwd
 * creates the dialog that the handler later dismisses, so it must run before any result message
 * arrives.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.BaseResponse;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.CustomProgress;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.Tos;

import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

/**
 * 修改密码的界面
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    /**
     * userid is filled by initData; oldpwd and newpwd hold the trimmed field text from the latest
     * commit click and are what postChangePwd sends.
     */
    private String userid = "";
    private String oldpwd = "";
    private String newpwd = "";
    private CustomProgress dialog_loading;
    private HeaderBar headerbar;
    private EditText et_oldpwd;
    private EditText et_newpwd;
    private EditText et_renewpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changepwd);
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changepwd_btn_commit:
                oldpwd = et_oldpwd.getText().toString().trim();
                newpwd = et_newpwd.getText().toString().trim();
                String renewpwd = et_renewpwd.getText().toString().trim();
                // The checks run in order and stop at the first failure. With "abcd" the length
                // check fails before the match is checked. With "abcde" against "abcdf" the
                // mismatch check fails. Trimming means leading and trailing spaces never count
                // toward the five characters.
                if (newpwd.length() < 5) {
                    Toast.makeText(this, "密码不能少于5位", Toast.LENGTH_SHORT).show();
                } else if (!newpwd.equals(renewpwd)) {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();

                } else if (newpwd.equals(oldpwd)) {
                    Toast.makeText(this, "新旧密码一样，无需更改", Toast.LENGTH_SHORT).show();
                } else {
                    postChangePwd();
                }

                break;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // If the intent carries no "userid" extra, getStringExtra returns null and replaces the ""
        // default.
        userid = intent.getStringExtra("userid");

    }

    private void initView() {
        headerbar = (HeaderBar) ChangePwdActivity.this.findViewById(R.id.changepwdheader);
        headerbar.setTitle("修改密码");

        et_oldpwd = (EditText) findViewById(R.id.changepwd_et_oldpwd);
        et_newpwd = (EditText) findViewById(R.id.changepwd_et_newpwd);
        et_renewpwd = (EditText) findViewById(R.id.changepwd_et_renewpwd);
    }

    /**
     * Created lazily on the first submit and reused for later submits from the same activity.
     */
    private Handler changePwdHandler;

    private void postChangePwd() {
        // Kept in a field so ChangePwdHandler can dismiss it when the result message arrives; each
        // submit replaces the reference.
        dialog_loading = CustomProgress.createAndShow(this, "上传数据中", true, null);

        RequestParams params = new RequestParams();
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);
        params.put("userid", userid);

        MyDebugUtils.i(TAG, "绑定头像 ："+ApiUrls.USER.SECURITY_CHANGE_PWD);

        if (changePwdHandler == null)
            changePwdHandler = new ChangePwdHandler(ChangePwdActivity.this);

        HttpUtil.getClient().post(ApiUrls.USER.SECURITY_CHANGE_PWD, params,
                new BaseDataHandler(ChangePwdActivity.this, changePwdHandler, BaseResponse.class));
    }

    /**
     * 静态内部类写法  防止内存泄漏
     */
    private static class ChangePwdHandler extends Handler {
        /**
         * A weak reference lets the activity be garbage-collected while a request is still
         * pending.
         */
        private final WeakReference<ChangePwdActivity> weakReference;

        public ChangePwdHandler(ChangePwdActivity activity) {
            weakReference = new WeakReference<ChangePwdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangePwdActivity mActivity = weakReference.get();
            if (mActivity == null) {
                MyDebugUtils.e("ChangePwdActivity", "ChangePwdActivity 为null 已经被回收");
                return;
            }
            switch (msg.what) {
                case Constants.LOAD_DATA_SUCCESS:
                    MyDebugUtils.i(mActivity.TAG, "修改密码成功");
                    Tos.show("修改成功~！");
                    mActivity.dialog_loading.dismiss();
                    mActivity.finish();
                    break;
                // On failure the screen stays open, so the user can edit the fields and submit
                // again.
                case Constants.LOAD_DATA_FAILED:
                    MyDebugUtils.i(mActivity.TAG, "修改密码失败");
                    mActivity.dialog_loading.dismiss();
                    break;
            }
        }
    }
}
