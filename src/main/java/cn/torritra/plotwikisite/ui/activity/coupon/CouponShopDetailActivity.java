/*
 * Shows one store coupon's details for the coupon_id passed in the launching intent. onCreate
 * finds the TextViews and then requests the data, and the result is parsed as
 * CouponShopDetailResponse. That response arrives at a static handler holding a weak reference to
 * the activity. On LOAD_DATA_SUCCESS with isSuccess "1", the handler fills the text fields with
 * labelled values, and getTime reduces the start and expiry timestamps to a slash-separated date
 * range.
 */
package cn.torritra.plotwikisite.ui.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.coupon.CouponShopDetail;
import cn.torritra.plotwikisite.domain.coupon.CouponShopDetailResponse;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

public class CouponShopDetailActivity extends BaseActivity {

    protected final String TAG = getClass().getName();
    private HeaderBar headerBar;
    private long coupon_id;
    /**
     * Created in the field initializer, while the activity object is being constructed and before
     * onCreate. Its weak reference points at this activity.
     */
    private CouponShopDetailHandler couponShopDetailHandler = new CouponShopDetailHandler(this);

    /**
     * Assigned in initView and written only by the handler once the detail data arrives.
     */
    private TextView coupon_totle;
    private TextView coupon_description;
    private TextView coupon_received;
    private TextView coupon_time;
    private TextView coupon_title;
    private TextView coupon_consumed;
    /**
     * Takes any Context. CouponListActivity passes itself as the caller.
     */
    public static void activityStart(Context context, long coupon_id) {
        Intent intent = new Intent();
        intent.putExtra("coupon_id", coupon_id);
        intent.setClass(context, CouponShopDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupondetail);
        Intent intent = getIntent();
        // Stays 0 when the intent carries no coupon_id extra.
        coupon_id = intent.getLongExtra("coupon_id", 0);

        initView();
        // initView runs first so that the TextViews are assigned before any response can be
        // written into them.
        loadCouponShopDetailData();
    }

    private void initView() {
        headerBar = (HeaderBar) findViewById(R.id.coupon_shop_detail_headerbar);
        headerBar.setTitle("优惠卷详情");

        coupon_totle = (TextView) findViewById(R.id.coupon_shop_detail_totle_tv);
        coupon_description = (TextView) findViewById(R.id.coupon_shop_detail_description_tv);
        coupon_received = (TextView) findViewById(R.id.coupon_shop_detail_received_tv);
        coupon_time = (TextView) findViewById(R.id.coupon_shop_detail_time_tv);
        coupon_title = (TextView) findViewById(R.id.coupon_shop_detail_title_tv);
        coupon_consumed = (TextView) findViewById(R.id.coupon_shop_detail_consumed_tv);
    }



    private void loadCouponShopDetailData() {
        RequestParams params = new RequestParams();
        params.put("coupon_id", coupon_id);

        // Encodes coupon_id into the query string, in the same way the list screen encodes
        // business_id.
        String url = AsyncHttpClient.getUrlWithQueryString(true, ApiUrls.Coupon.SECURITY_MYSTORE_COUPON, params);
        MyDebugUtils.i(TAG, "请求店铺优惠卷列表" + url);

        HttpUtil.get(url, new BaseDataHandler(this, couponShopDetailHandler, CouponShopDetailResponse.class));
    }

    /**
     * Keeps only the part of each timestamp before its first space and turns the dashes into
     * slashes. Example: "YYYY-MM-DD hh:mm:ss" becomes "YYYY/MM/DD". A value with no space is kept
     * whole, and the two dates are joined as "时间：start - end".
     */
    public String getTime(String starttime,String expiredtime){
        String[] stemp= starttime.split(" ");
        String stime=stemp[0].replace("-","/");

        stemp = expiredtime.split(" ");
        String etime=stemp[0].replace("-","/");

        return "时间："+stime+" - "+etime;
    }
    /**
     * Same weak-reference pattern as the list screen's handler: messages that arrive after the
     * activity has been collected are logged and dropped.
     */
    private static class CouponShopDetailHandler extends Handler {
        private final WeakReference<CouponShopDetailActivity> weakReference;
        public CouponShopDetailHandler(CouponShopDetailActivity activity) {
            weakReference = new WeakReference<CouponShopDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CouponShopDetailActivity mCouponShopDetailActivity = weakReference.get();

            if (null == mCouponShopDetailActivity) {
                MyDebugUtils.e(CouponShopDetailActivity.class.getName(), "CouponShopDetailActivity 已经被回收");
                return;
            }

            switch (msg.what) {
                // 数据加载成功
                case Constants.LOAD_DATA_SUCCESS:
                    MyDebugUtils.i(mCouponShopDetailActivity.TAG, "LOAD_DATA_SUCCESS");
                    CouponShopDetailResponse couponShopDetailResponse = (CouponShopDetailResponse) msg.obj;

                    // The fields are filled only when isSuccess is "1" and getCouponList returns a
                    // non-null detail. Otherwise the views keep their layout text.
                    if (couponShopDetailResponse.getIsSuccess().equals("1")) {
                        CouponShopDetail couponShopDetail = couponShopDetailResponse.getCouponList();
                        if (null!=couponShopDetail){
                            mCouponShopDetailActivity.coupon_title.setText(couponShopDetail.getTitle());
                            // Each count is joined to its Chinese label by string concatenation,
                            // so it is shown exactly as the getter returns it.
                            mCouponShopDetailActivity.coupon_totle.setText("总数："+couponShopDetail.getTotal_publish_quantity());
                            mCouponShopDetailActivity.coupon_received.setText("领取："+couponShopDetail.getReceived_quantity());
                            mCouponShopDetailActivity.coupon_title.setText(couponShopDetail.getTitle());
                            // Formats the start and expiry dates through getTime before showing
                            // them in a single view.
                            String time = mCouponShopDetailActivity.getTime(couponShopDetail.getStart_date(),couponShopDetail.getExpired_date());
                            mCouponShopDetailActivity.coupon_time.setText(time);
                            mCouponShopDetailActivity.coupon_consumed.setText("核销："+couponShopDetail.getConsumed_quantity());
                            mCouponShopDetailActivity.coupon_description.setText("使用说明："+couponShopDetail.getDescription());
                        }

                    }
                    break;

                default:
                    break;

            }


        }

    }
}
