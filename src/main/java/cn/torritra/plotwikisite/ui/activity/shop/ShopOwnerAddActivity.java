/*
 * Adds a shop owner, given by user name, to one business. activityStart puts business_id in the
 * intent, and onCreate reads it before wiring the back and submit buttons. Submit posts
 * business_id and the trimmed name through BaseBooleanHandler, which reports to AddOwnerHandler.
 * On success the handler shows a toast and closes the screen; on failure it shows the error text
 * when there is one.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.BaseBooleanResponse;
import cn.torritra.plotwikisite.engine.handler.BaseBooleanHandler;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.Tos;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

/**
 * 添加店主
 */
public class ShopOwnerAddActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    @Bind(R.id.header_iv_return)
    ImageView headerIvReturn;
    @Bind(R.id.shop_owner_add_name_et)
    EditText shopOwnerAddNameEt;
    @Bind(R.id.shop_owner_add_submit_btn)
    Button shopOwnerAddSubmitBtn;

    /**
     * Read once from the intent in initDate, and 0 when the extra is absent.
     */
    private long business_id;

    /**
     * Created on the first submit and reused by later submits.
     */
    private Handler addOwnerHandler;

    /**
     * 从别的地方跳转到 ShopOwnerAddActivity
     *
     * @param context
     * @param business_id
     */
    public static void activityStart(Activity context, long business_id) {
        Intent intent = new Intent();
        intent.putExtra("business_id", business_id);
        intent.setClass(context, ShopOwnerAddActivity.class);
        // Started with plain startActivity, so no result comes back to the caller.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopowner_add);
        ButterKnife.bind(this);
        initDate();
        initView();
        initListener();
    }

    public void initDate() {
        // The 0 default keeps the id defined even if the screen is opened without the extra.
        business_id = getIntent().getLongExtra("business_id", 0);
    }

    public void initView() {

    }

    public void initListener() {
        headerIvReturn.setOnClickListener(this);
        shopOwnerAddSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_return:
                finish();
                break;
            case R.id.shop_owner_add_submit_btn:
                addOwnerData();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a POST request; the outcome arrives later as a message on addOwnerHandler.
     */
    private void addOwnerData() {
        // Surrounding spaces are removed: "  bob " is sent as "bob".
        String user_name = shopOwnerAddNameEt.getText().toString().trim();

        RequestParams params = new RequestParams();
        params.put("business_id", business_id);
        params.put("user_name", user_name);

        if (addOwnerHandler == null) {
            addOwnerHandler = new AddOwnerHandler(this);
        }

        // Logs the parameters in URL form for reading, while the actual request sends them as a
        // POST body.
        MyDebugUtils.i(TAG + "增加店主：", AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.AGENT.SHOP_OWNER_ADD + "", params));

        HttpUtil.getClient().post(ApiUrls.AGENT.SHOP_OWNER_ADD, params, new BaseBooleanHandler(this, addOwnerHandler, BaseBooleanResponse.class));
    }


    /**
     * Static, with a weak reference, so a request still in flight does not hold the activity.
     */
    private static class AddOwnerHandler extends Handler {

        WeakReference<ShopOwnerAddActivity> weakReference;

        public AddOwnerHandler(ShopOwnerAddActivity activity) {
            super();
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopOwnerAddActivity mActivity = weakReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                    // request succeeded
                    case Constants.LOAD_DATA_SUCCESS:
                        Tos.show("添加成功~！");
                        // Closing the screen on success returns the user to the screen that opened
                        // it.
                        mActivity.finish();
                        break;
                    // request failed, obj carries the error text
                    case Constants.LOAD_DATA_FAILED:
                        // obj is cast to String, so a failure message must carry a String or null.
                        // A failed request (e.g. a refused session) brings null, and no text.
                        String error = (String) msg.obj;
                        if (error != null) {
                            Tos.show(error);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Reached when the activity was collected before the response arrived; the result
                // is only logged.
                MyDebugUtils.e(ShopOwnerAddActivity.class.getSimpleName(), "AddOwnerHandler 已经被回收");
            }
        }
    }
}
