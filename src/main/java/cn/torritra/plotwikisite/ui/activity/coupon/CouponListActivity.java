/*
 * Lists the coupons of one store, taking the store id from the launching intent. onCreate sets up
 * the list and its click listener, creates the message handler and then starts the request,
 * because the request's data handler needs that handler. The response is parsed as
 * CouponListDataResponse and arrives as a LOAD_DATA_SUCCESS message whose obj carries it. The
 * handler appends the returned items to the list backing the adapter and refreshes the ListView.
 * Tapping a row opens the detail screen for that coupon's id.
 */
package cn.torritra.plotwikisite.ui.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.coupon.CouponListDataResponse;
import cn.torritra.plotwikisite.domain.coupon.CouponListItem;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.ui.adapter.CouponShopListAdapter;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/***
 *
 * 类说明： 该类为店铺优惠卷列表界面的Activity
 *
 *
 *****/

public class CouponListActivity extends BaseActivity {


    /**
     * Protected so that the static handler class can log under this activity's tag through its
     * activity reference.
     */
    protected final String TAG = getClass().getName();
    private HeaderBar headerBar;
    private CouponShopListAdapter couponShopListAdapter;
    private ListView couponlist_lv;
    /**
     * The same list object is passed to CouponShopListAdapter. Rows appear by adding to this list
     * and calling notifyDataSetChanged, so the field must not be replaced with a new list.
     */
    private List<CouponListItem> mCouponListDatas = new ArrayList<CouponListItem>();
    private Handler mCouponListHandler;
    /**
     * Stays 0 when the intent carries no business_id extra.
     */
    private long business_id;


    /**
     * Puts business_id into the intent as a long, which matches getLongExtra in onCreate.
     */
    public static void activityStart(Activity activity, long business_id) {
        Intent intent = new Intent();
        intent.putExtra("business_id", business_id);
        intent.setClass(activity, CouponListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponlist);

        Intent intent = getIntent();
        business_id = intent.getLongExtra("business_id", 0);

        initView();
        initListener();

        // Must be created before loadCouponListData, which hands it to BaseDataHandler.
        mCouponListHandler = new CouponListHandler(this);

        loadCouponListData();

    }

    private void initView() {

        headerBar = (HeaderBar) findViewById(R.id.couponlist_headerbar);
        headerBar.setTitle("优惠卷管理");

        couponlist_lv = (ListView) findViewById(R.id.coupon_manager_list_lv);

        couponShopListAdapter = new CouponShopListAdapter(this, mCouponListDatas, R.layout.item_couponlist);

        couponlist_lv.setAdapter(couponShopListAdapter);
    }

    private void initListener() {
        couponlist_lv.setOnItemClickListener(new CouponListItemClickListener());
    }

    private void loadCouponListData() {
        RequestParams params = new RequestParams();
        params.put("business_id", business_id);

        // Builds the full GET URL with the parameters as a query string, and true asks the library
        // to encode the URL. Example: business_id 42 is appended as "?business_id=42".
        String url = AsyncHttpClient.getUrlWithQueryString(true, ApiUrls.Coupon.SECURITY_MYSTORE_COUPONLIST, params);
        MyDebugUtils.i(TAG, "请求店铺优惠卷列表" + url);

        // Passes this activity, the handler and the response class to BaseDataHandler, which
        // delivers the parsed result to CouponListHandler.
        HttpUtil.get(url, new BaseDataHandler(this, mCouponListHandler, CouponListDataResponse.class));
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * alive. When the activity has been collected, the message is logged and dropped.
     */
    private static class CouponListHandler extends Handler {
        private final WeakReference<CouponListActivity> weakReference;

        public CouponListHandler(CouponListActivity activity) {
            weakReference = new WeakReference<CouponListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CouponListActivity mCouponListActivity = weakReference.get();

            if (null == mCouponListActivity) {
                MyDebugUtils.e(CouponListActivity.class.getName(), "CouponListActivity 已经被回收");
                return;
            }

            // Only LOAD_DATA_SUCCESS is handled, and every other message code is ignored.
            switch (msg.what) {
                // 数据加载成功
                case Constants.LOAD_DATA_SUCCESS:
                    MyDebugUtils.i(mCouponListActivity.TAG, "LOAD_DATA_SUCCESS");
                    CouponListDataResponse couponListDataResponse = (CouponListDataResponse) msg.obj;
                    if (null != couponListDataResponse) {
                        // Items are added only when isSuccess is "1". Any other value leaves the
                        // list as it was and logs nothing.
                        if (couponListDataResponse.getIsSuccess().equals("1")) {
                            List<CouponListItem> tempitem = couponListDataResponse.getCouponList();
                            // New items are appended after those already in the list rather than
                            // replacing them.
                            for (CouponListItem couponListItem : tempitem) {
                                mCouponListActivity.mCouponListDatas.add(couponListItem);
                            }

                            mCouponListActivity.couponShopListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        MyDebugUtils.e(mCouponListActivity.TAG, "数据加载失败,请稍后重试..");
                    }
                    break;
                default:
                    break;

            }


        }
    }


    /**
     * Reads the row's item from the adapter, which relies on the adapter returning CouponListItem
     * objects, and opens the detail screen with that item's coupon_id.
     */
    private class CouponListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CouponListItem couponListItem = (CouponListItem) parent.getAdapter().getItem(position);
            MyDebugUtils.i(TAG, "position：" + position + "listview中选取的shop id值：" + couponListItem.getCoupon_id());
            CouponShopDetailActivity.activityStart(CouponListActivity.this, couponListItem.getCoupon_id());
        }
    }


}
