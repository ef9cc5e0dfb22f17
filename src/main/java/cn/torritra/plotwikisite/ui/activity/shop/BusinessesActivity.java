/*
 * Shows the details of one shop, identified by the business_id extra. loadShopData builds the
 * request URL and uses it as the ACache key. On a cache hit it parses the JSON with Gson and
 * renders it directly; otherwise it shows a progress dialog and issues an HTTP GET through
 * BaseDataHandler, whose results come back as messages to BusinessInfoHandler. That handler
 * renders on success, closes the dialog on failure and reloads on timeout. Taps on the phone row
 * list the numbers parsed from the displayed text, and the owner and coupon rows open other
 * activities with the same business_id.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.domain.shop.business.BusinessesResponse;
import cn.torritra.plotwikisite.domain.shop.business.ShopBusiness;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.ui.activity.coupon.CouponListActivity;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.CustomProgress;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.ui.view.PoiStar;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.PubUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.testin.agent.TestinAgent;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BusinessesActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "BusinessesActivity";

    private HeaderBar header_businessbar;// 头部
    private LinearLayout ll_addr;// 地址
    private LinearLayout ll_phone;// 电话
    private LinearLayout ll_owner;// 商家管理
    private LinearLayout ll_coupon;// 优惠卷

    private PoiStar mPoiStar;// 评星控件
    /**
     * Rebuilt on each phone-row tap; PhoneListener indexes into it with the dialog's item
     * position.
     */
    private String[] phoneArray;// 电话列表

    private ImageView iv_businessLogo;
    private TextView openinghours;// 营业时间


    private ImageView iv_shop_icon_league;// 联盟商家标志
    private ImageView iv_shop_icon_vip;// VIP商家标志
    private ImageView iv_shop_icon_tackout;// 可外带标志
    private ImageView iv_shop_icon_delivery;// 可外卖标志
    private ImageView iv_shop_icon_appointment;// 可预约标志
    private TextView tv_business_addr;// 商家地址
    private TextView tv_business_phone;// 商家电话
    private TextView tv_business_major;// 商家主营业务

    private CustomProgress dialog_loading;
    private ACache acache;// 缓存

    private BusinessInfoHandler businessInfoHandler;// 商家信息返回
    /**
     * Declared here, so it hides the inherited field of the same name for code in this class.
     */
    private SharedPreferences userInfoSP;// 登陆后的用户信息
    /**
     * Stays 0 when the intent has no extra, and onCreate then skips loading.
     */
    private long business_id;// 商家id
    private String userid;// 用户id
    private Double latitude;// 纬度
    private Double longitude;// 经度
    /**
     * The full URL including the query string, so each busid and page pair has its own cache
     * entry.
     */
    private String acaheKey;// 缓存key

    /**
     * Starts as an empty object and is replaced whenever a loaded response contains a business.
     */
    private ShopBusiness mBusiness = new ShopBusiness();// 商家信息


    /**
     * 启动商家详情Activity
     *
     * @param context
     * @param business_id 商家id
     */
    public static void actionStart(Context context, long business_id) {
        Intent intent = new Intent();
        // The key must match the one read back in initData.
        intent.putExtra("business_id", business_id);
        intent.setClass(context, BusinessesActivity.class);
        context.startActivity(intent);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // initData runs first because it sets business_id and the handler. Views are looked up
        // before listeners are attached to them, and loading comes last because rendering writes
        // into those views.
        initData();
        initView();
        initListener();

        if (business_id != 0) {
            loadShopData(business_id, 1);
        } else {
            MyDebugUtils.e(TAG, "商家id为空");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        businessInfoHandler = new BusinessInfoHandler(this);// 商家信息
        userInfoSP = MyApplication.getInstance()
                .getUserinfoSharedPreferences();
        userid = userInfoSP.getString("userid", "");
        // A missing extra gives 0, which onCreate treats as "no shop".
        business_id = getIntent().getLongExtra("business_id", 0);
        acache = ACache.get(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // ---------------------------------------------------------商家信息
        header_businessbar = (HeaderBar) findViewById(R.id.business_header);
        ll_addr = (LinearLayout) findViewById(R.id.tv_business_addr_ll);
        ll_phone = (LinearLayout) findViewById(R.id.business_tophone_ll);
        ll_owner = (LinearLayout) findViewById(R.id.business_shopinfo_owner_ll);
        ll_coupon = (LinearLayout) findViewById(R.id.business_shopinfo_coupon_ll);

        iv_businessLogo = (ImageView) findViewById(R.id.business_shop_logo);// 商家logo
        mPoiStar = (PoiStar) findViewById(R.id.star_b);
        openinghours = (TextView) findViewById(R.id.openinghours);// 营业时间

        // 五个图标
        iv_shop_icon_league = (ImageView) findViewById(R.id.iv_shop_icon_league);
        iv_shop_icon_vip = (ImageView) findViewById(R.id.iv_shop_icon_vip);
        iv_shop_icon_tackout = (ImageView) findViewById(R.id.iv_shop_icon_tackout);
        iv_shop_icon_delivery = (ImageView) findViewById(R.id.iv_shop_icon_delivery);
        iv_shop_icon_appointment = (ImageView) findViewById(R.id.iv_shop_icon_appointment);

        // 商家信息解析
        tv_business_addr = (TextView) findViewById(R.id.tv_business_addr);// 商家地址
        tv_business_phone = (TextView) findViewById(R.id.tv_business_phone);// 商家电话
        tv_business_major = (TextView) findViewById(R.id.tv_business_majorbusiness);// 主营业务
    }

    /**
     * 设置监听
     */
    private void initListener() {
        ll_phone.setOnClickListener(this);
        ll_owner.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);

        header_businessbar.setBaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessesActivity.this.finish();
            }
        });
    }

    /**
     * 加载商家信息
     *
     * @param busid
     * @param page
     */
    private void loadShopData(long busid, int page) {
        RequestParams mParams = new RequestParams();
        mParams.put("busid", busid);
        mParams.put("ischecked", 1);
        mParams.put("page", page);

        // The URL is used only to log the request, as the cache key and as the last argument to
        // BaseDataHandler; the actual GET is built from the same base URL and params.
        String url = AsyncHttpClient.getUrlWithQueryString(false,
                ApiUrls.BUSINESS.GET_BUS, mParams);

        MyDebugUtils.i(TAG, "访问商家详情:" + url);
        acaheKey = url;

        // 读取缓存
        JSONObject cachejson = acache.getAsJSONObject(acaheKey);
        // A cache hit renders without a network request or a loading dialog.
        if (cachejson != null && !cachejson.toString().equals("")) {
            String tempdata = cachejson.toString();
            MyDebugUtils.i(TAG, "读取商家缓存数据：" + tempdata);

            try {
                BusinessesResponse mBusinessesResponse = new Gson().fromJson(
                        tempdata, BusinessesResponse.class);
                // This local hides the field, hence the explicit this.mBusiness assignment below.
                ShopBusiness mBusiness = mBusinessesResponse.getBusiness();
                if (mBusiness != null) {
                    this.mBusiness = mBusiness;
                    updateBusinessView(mBusiness);// 刷新数据
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // 上传错误信息
                TestinAgent.uploadException(BusinessesActivity.this, "解析缓存数据失败："+tempdata, e);
                MyDebugUtils.i(TAG, "解析缓存数据失败：");
            }

        } else {
            MyDebugUtils.i(TAG, "无缓存数据 访问网络请求商家信息");
            // 无缓存就从网络获取
            this.dialog_loading = CustomProgress.createAndShow(this, "加载中...",
                    true, null);
            // Normally already created in initData; it is rebuilt here only if it is null.
            if (businessInfoHandler == null) {
                businessInfoHandler = new BusinessInfoHandler(BusinessesActivity.this);// 商家信息
            }

            // BaseDataHandler receives the response class, so the LOAD_DATA_SUCCESS message
            // handled below carries a BusinessesResponse.
            HttpUtil.get(ApiUrls.BUSINESS.GET_BUS, mParams,new BaseDataHandler(this,
                    businessInfoHandler, BusinessesResponse.class, url));
        }
    }

    /**
     * 更新UI
     *
     * @param business
     */
    private void updateBusinessView(ShopBusiness business) {
        // ---------------------------------------------------------经纬度
        latitude = business.getLatitude();
        longitude = business.getLongitude();
        // ---------------------------------------------------------标题
        this.header_businessbar.setTitle(business.getName());

        // ---------------------------------------------------------营业时间
        if ("".equals(business.getBusiness_hour())) {
            openinghours.setText("10:00-20:00");
        } else {
            openinghours.setText(business.getBusiness_hour());
        }
        // ---------------------------------------------------------地址、电话
        tv_business_addr.setText(business.getAddress());
        tv_business_phone.setText(business.getHot_line());
        // In the star rating below, the score is scaled by 10 before the fraction is dropped, so a
        // score of 4.7 becomes 47, as in the list rows.
        tv_business_major.setText(business.getMajorbusiness());
        // ---------------------------------------------------------设置评星
        mPoiStar.setStar((int) (business.getScore_summary() * 10));
        // ---------------------------------------------------------商家logo
        if (business.getLogo() != null) {// logo
            // A placeholder is shown while loading and the launcher icon on an empty URI or a
            // failure. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and the result
            // is cached in memory and on disc.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_null)
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(business.getLogo(),
                    iv_businessLogo, options);
        }

        // ---------------------------------------------------------------5个图标，标志为1时显示点亮图标

        if (business.getIstakeout() == 1) {// 可外带
            iv_shop_icon_tackout.setImageResource(R.drawable.takeout);
        } else {
            iv_shop_icon_tackout.setImageResource(R.drawable.takeout0);
        }
        if (business.getAllow_ondoor() == 1) {// 可外卖
            iv_shop_icon_delivery.setImageResource(R.drawable.delivery);
        } else {
            iv_shop_icon_delivery.setImageResource(R.drawable.delivery0);
        }
        if (business.getAllow_reserve() == 1) {// 可预约
            iv_shop_icon_appointment.setImageResource(R.drawable.appointment);
        } else {
            iv_shop_icon_appointment.setImageResource(R.drawable.appointment0);
        }
        if (business.getIs_vip() == 1) {// VIP商家
            iv_shop_icon_vip.setImageResource(R.drawable.vip);
        } else {
            iv_shop_icon_vip.setImageResource(R.drawable.vip0);
        }
        if (business.getIs_league() == 1) {// 联盟商家
            iv_shop_icon_league.setImageResource(R.drawable.card);
        } else {
            iv_shop_icon_league.setImageResource(R.drawable.card0);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_tophone_ll:// 打电话
                // Numbers come from the text last rendered by updateBusinessView; an empty array
                // shows no dialog.
                phoneArray = PubUtil.getPhoneArray(tv_business_phone.getText().toString());
                if (phoneArray.length > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle("拨打电话")
                            .setItems(phoneArray, new PhoneListener())
                            .create().show();
                }
                break;
            case R.id.business_shopinfo_owner_ll:// 商家信息
                // The owner and coupon screens receive the id from the intent, not from the loaded
                // business.
                ShopOwnerManageActivity.activityStart(this,business_id);
                break;
            case R.id.business_shopinfo_coupon_ll:// 优惠卷
                CouponListActivity.activityStart(this,business_id);
                break;
            default:
                break;
        }
    }

    /**
     * 商家信息handler 注意WeakReference的使用
     */
    private static class BusinessInfoHandler extends Handler {
        private WeakReference<BusinessesActivity> mReference;

        public BusinessInfoHandler(BusinessesActivity activity) {
            mReference = new WeakReference<BusinessesActivity>(activity);
        }

        /*
         * (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            BusinessesActivity mBusinessesActivity = mReference.get();
            if (mBusinessesActivity == null) {
                MyDebugUtils.e(TAG, "ACTIVITY不存在");
                return;
            }
            switch (msg.what) {
                case Constants.LOAD_DATA_SUCCESS:// 处理成功
                    // The cast relies on BaseDataHandler having been given
                    // BusinessesResponse.class.
                    BusinessesResponse mBusinessesResponse = (BusinessesResponse) msg.obj;
                    ShopBusiness mBusiness = mBusinessesResponse.getBusiness();
                    // The dialog is dismissed before the null check, so it closes even when the
                    // response has no business.
                    mBusinessesActivity.dialog_loading.dismiss();
                    if (mBusiness != null) {
                        // 更新界面
                        mBusinessesActivity.mBusiness = mBusiness;
                        mBusinessesActivity.updateBusinessView(mBusiness);

                    }
                    break;
                case Constants.LOAD_DATA_FAILED:// 处理失败
                    mBusinessesActivity.dialog_loading.dismiss();
                    break;
                // This calls loadShopData again with page 1, which checks the cache first and
                // otherwise starts a new request.
                case Constants.LOAD_DATA_FAILED_TIMEOUT:// 重新加载
                    mBusinessesActivity.loadShopData(
                            mBusinessesActivity.business_id, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 拨打电话
     */
    private class PhoneListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped item's position, in the same order as the array given to
            // setItems.
            PubUtil.call(BusinessesActivity.this, phoneArray[which]);
        }
    }

}
