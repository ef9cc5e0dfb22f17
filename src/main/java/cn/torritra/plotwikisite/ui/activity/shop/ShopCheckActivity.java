/*
 * Shows one application under review, either a business (shop or institution) or a mark, taken
 * from the launching Intent, and sends the reviewer's verdict to the server. onCreate binds the
 * views. initDate then picks the mode from the 'type' extra, copies name, phone, address, category
 * and coordinates into shared fields, and reveals a status or button row; initView writes those
 * fields into the views and loads a static map. A business pass or reject goes through a
 * confirmation dialog to postPassStatus, a mark pass goes straight to postPassMarkData, and each
 * reply reaches a static Handler that on success sets RESULT_OK and finishes.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.BaseBooleanResponse;
import cn.torritra.plotwikisite.domain.shop.Business;
import cn.torritra.plotwikisite.domain.shop.MarkBusiness;
import cn.torritra.plotwikisite.domain.site.TempSiteInfo;
import cn.torritra.plotwikisite.engine.handler.BaseBooleanHandler;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.BaseDialog;
import cn.torritra.plotwikisite.utils.DisplayUtil;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.Tos;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public class ShopCheckActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();


    /**
     * Overwritten in initDate by the 'type' extra, which defaults to 0 when absent; with 0 neither
     * switch case runs, so business and markbusiness stay null.
     */
    private int CHECK_TYPE = 1;  //操作类型 1: business 2: markbusiness
    private final int CHECK_TYPE_BUSINESS = 1;  //审核商家
    private final int CHECK_TYPE_MAEK = 2;  //标注审核


    private int mark_status;  //markbusiness 的当前状态

    private MarkBusiness markbusiness;
    private Business business;
    /**
     * Verdict chosen by the last pass/reject click, 1 for pass and 0 for reject; the dialog's
     * confirm button reads it at confirm time and sends it as the audit_memo parameter.
     */
    private int audit_memo;
    /**
     * One builder serves both verdicts: each click swaps its image and calls create() again, while
     * the confirm listener is set once in initView.
     */
    private BaseDialog.Builder baseDialog;
    /**
     * Both handlers are created on first use and reused for later requests, each holding the
     * activity only weakly.
     */
    private Handler postMarkHandler;

    private Handler postPassHandler;
    private long site_id;

    /**
     * Reads everything from the Intent. The 'type' extra chooses the business or the mark branch,
     * and each branch loads its Parcelable, copies display values into the business* fields and
     * sets the title and row visibility.
     */
    public void initDate() {
        site_id = getIntent().getLongExtra("site_id", 0);
        CHECK_TYPE = getIntent().getIntExtra("type", 0);

        switch (CHECK_TYPE) {
            case CHECK_TYPE_BUSINESS:
                business = getIntent().getParcelableExtra("business");
                audit_status = getIntent().getStringExtra("audit_status");

                businessName = business.getName();
                businessPhone = business.getHot_line();
                businessAddr = business.getAddress();
                businessMajorbusiness = business.getMajorbusiness();
                businessLng = business.getLongitude();
                businessLat = business.getLatitude();

                // isshop 1 keeps the shop layout; any other value relabels the title and the name
                // row for an institution and hides the main-business row.
                if(business.getIsshop()==1){
                    checkinfoTitleTv.setText("店铺审核");
                }else {
                    checkinfoTitleTv.setText("机构审核");
                    checkinfoNameTv.setText("机构名称");
                    checkinfoCategoryLl.setVisibility(View.GONE);
                }

                // When audit_status is 'audit', only a result row is shown: 1 from the business
                // shows the passed row, and any other value shows the rejected row. Any other
                // audit_status reveals the pass/reject buttons that lead to postPassStatus.
                if (audit_status.equals("audit")) {
                    if (business.getAudit_status() == 1) {  //1 申请通过  0申请未通过
                        checkinfoStatusPassLl.setVisibility(View.VISIBLE);
                    } else {
                        checkinfoStatusUnpassLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkinfoPassLl.setVisibility(View.VISIBLE);
                }

                break;
            case CHECK_TYPE_MAEK:
                markbusiness = getIntent().getParcelableExtra("markbusiness");
                mark_status = getIntent().getIntExtra("mark_status", 0);
                checkinfoTitleTv.setText("标注审核");

                businessName = markbusiness.getName();
                businessAddr = markbusiness.getAddress();
                businessPhone = markbusiness.getTelephone();
                businessMajorbusiness = markbusiness.getCate_keywords();
                businessLng = markbusiness.getLng();
                businessLat = markbusiness.getLat();

                // Only 10 shows the passed-status row. Any other value, including the default 0
                // when the extra is missing, shows the row holding checkinfoPassMarkBtn.
                if (mark_status == 10) {
                    checkinfoStatusPassLl.setVisibility(View.VISIBLE);
                } else {
                    checkinfoMarkPassLl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    public void initView() {
        checkinfoSiteTv.setText(TempSiteInfo.siteName);

        checkinfoNameEt.setText(businessName);
        checkinfoPhoneEt.setText(businessPhone);
        checkinfoCategoryTv.setText(businessMajorbusiness);
        checkinfoAddrTv.setText(businessAddr);
        String mapImagUrl = getMapUrl(businessLng, businessLat);
        ImageLoader.getInstance().displayImage(mapImagUrl, checkinfoMapIv);
        baseDialog = new BaseDialog.Builder(this);
        baseDialog.setContentImg(R.drawable.img_pass);
        baseDialog.setSureButonText("确认");
        baseDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the audit_memo field as it stands when confirm is pressed, which is the
                // value set by whichever verdict button opened this dialog.
                postPassStatus(audit_memo);
            }
        });
        baseDialog.setCancelButonText("取消");
        baseDialog.setCancelButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

    }


    @Bind(R.id.header_iv_return)
    ImageView headerIvReturn;

    @Bind(R.id.checkinfo_site_tv)
    TextView checkinfoSiteTv;

    @Bind(R.id.checkinfo_name_et)
    TextView checkinfoNameEt;

    @Bind(R.id.checkinfo_phone_et)
    TextView checkinfoPhoneEt;

    @Bind(R.id.checkinfo_category_tv)
    TextView checkinfoCategoryTv;


    @Bind(R.id.checkinfo_name_tv)
    TextView checkinfoNameTv;

    @Bind(R.id.checkinfo_addr_tv)
    TextView checkinfoAddrTv;

    @Bind(R.id.checkinfo_maplocation_tv)
    TextView checkinfoMaplocationTv;


    @Bind(R.id.checkinfo_maplocation_iv)
    ImageView checkinfoMapIv;

    @Bind(R.id.checkinfo_map_ll)
    RelativeLayout checkinfoMapLl;

    @Bind(R.id.checkinfo_pass_btn)
    Button checkinfoPassBtn;

    @Bind(R.id.checkinfo_unpass_btn)
    Button checkinfoUnpassBtn;

    @Bind(R.id.checkinfo_title_tv)
    TextView checkinfoTitleTv;

    @Bind(R.id.checkinfo_save_tv)
    TextView checkinfoSaveTv;

    @Bind(R.id.checkinfo_pass_mark_btn)
    Button checkinfoPassMarkBtn;

    @Bind(R.id.checkinfo_mark_pass_ll)
    LinearLayout checkinfoMarkPassLl;  //标注审核通过布局

    @Bind(R.id.checkinfo_pass_ll)
    LinearLayout checkinfoPassLl;  //审核通过布局

    @Bind(R.id.checkinfo_status_pass_ll)
    LinearLayout checkinfoStatusPassLl;  //状态 审核通过布局

    @Bind(R.id.checkinfo_status_unpass_ll)
    LinearLayout checkinfoStatusUnpassLl;  //状态 审核没有通过布局


    @Bind(R.id.checkinfo_category_ll)
    LinearLayout checkinfoCategoryLl;  //主营

    private String businessName;
    private String businessPhone;
    private String businessAddr;
    private String businessMajorbusiness;
    private double businessLng, businessLat;
    private String audit_status;

    /**
     * The order is fixed: the layout must exist before binding, and the bound views must exist
     * before initDate and initView write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcheck);
        ButterKnife.bind(this);
        initDate();

        initView();

        initListener();
    }

    public void initListener() {
        headerIvReturn.setOnClickListener(this);
        checkinfoPassBtn.setOnClickListener(this);
        checkinfoUnpassBtn.setOnClickListener(this);
        checkinfoPassMarkBtn.setOnClickListener(this);
    }

    /**
     * Builds a static map image URL that uses one 'lng,lat' pair as both center and marker, at
     * zoom 17, sized 400 by 140 dp converted to pixels. For lng 116.4 and lat 39.9 the query
     * carries center=116.4,39.9&markers=116.4,39.9&zoom=17. Coordinates left at 0.0 give 0.0,0.0.
     */
    private String getMapUrl(Double lng, Double lat) {
        String latlngstr = new StringBuilder(Double.toString(lng)).append(",")
                .append(Double.toString(lat)).toString();
        StringBuilder mapUrl = new StringBuilder("http://api.map.baidu.com/staticimage?");
        mapUrl.append("center=");
        mapUrl.append(latlngstr);
        mapUrl.append("&markers=");
        mapUrl.append(latlngstr);
        mapUrl.append("&zoom=");
        mapUrl.append(17);
        mapUrl.append("&width=");
        mapUrl.append(Integer.toString(DisplayUtil.dp2px(this, 400)));
        mapUrl.append("&height=");
        mapUrl.append(Integer.toString(DisplayUtil.dp2px(this, 140)));
        MyDebugUtils.i("mapUrl:", mapUrl.toString());
        return mapUrl.toString();
    }

    @Override
    public void onClick(View v) {

        // Pass and reject share one dialog and differ only in audit_memo and the picture; the mark
        // pass skips the dialog and posts at once.
        switch (v.getId()) {
            case R.id.header_iv_return:
                finish();
                break;
            case R.id.checkinfo_pass_btn:
                audit_memo = 1;
                baseDialog.setContentImg(R.drawable.img_pass);
                baseDialog.create().show();
                break;
            case R.id.checkinfo_unpass_btn:
                audit_memo = 0;
                baseDialog.setContentImg(R.drawable.img_unpass);
                baseDialog.create().show();
                break;
            case R.id.checkinfo_pass_mark_btn:
                postPassMarkData();
                break;
        }

    }


    /**
     * Sends the business verdict as a GET to CHECK_RESULT with the archive and business ids, a
     * fixed apply_type of 'create', the verdict and the site id. It reads business directly, and
     * initDate sets business only in business mode.
     */
    private void postPassStatus(final int audit_memo) {
        RequestParams params = new RequestParams();
        params.put("archive_id", business.getArchive_id());
        params.put("business_id", business.getId());
        params.put("apply_type", "create");
        params.put("audit_memo", audit_memo);
        params.put("site_id", site_id);
        if (postPassHandler == null) {
            postPassHandler = new PostPassHandler(this);
        }
        MyDebugUtils.i(TAG + "上传审核结果：", AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.AGENT.CHECK_RESULT + "", params));
        // BaseBooleanHandler parses the reply as BaseBooleanResponse and is given postPassHandler;
        // PostPassHandler acts only on LOAD_DATA_SUCCESS and LOAD_DATA_FAILED and ignores other
        // what values.
        HttpUtil.getClient().get(ApiUrls.AGENT.CHECK_RESULT, params, new BaseBooleanHandler(this, postPassHandler, BaseBooleanResponse.class));
    }


    /**
     * Static and holding a WeakReference, so a pending reply does not keep a closed activity
     * alive; if the activity is gone, the reply is only logged.
     */
    private static class PostPassHandler extends Handler {

        WeakReference<ShopCheckActivity> weakReference;

        public PostPassHandler(ShopCheckActivity activity) {
            weakReference = new WeakReference<ShopCheckActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopCheckActivity mActivity = weakReference.get();
            if (mActivity == null) {
                MyDebugUtils.e("ShopCheckActivity", "ShopCheckActivity 已经被回收");
                return;
            }
            switch (msg.what) {
                case Constants.LOAD_DATA_SUCCESS:  //加载成功
                    MyDebugUtils.i("PostPassHandler", "LOAD_DATA_SUCCESS " + msg.obj.toString());
                    Tos.show("审核成功~！");
                    // RESULT_OK tells the screen that started this one that a verdict was stored,
                    // and then this screen closes.
                    mActivity.setResult(RESULT_OK);
                    mActivity.finish();
                    break;
                case Constants.LOAD_DATA_FAILED:  //加载失败
                    MyDebugUtils.i("PostMarkHandler", "LOAD_DATA_FAILED " + msg.obj);
                    // On failure the message is shown and the screen stays open for another try. A
                    // failed request (e.g. a refused session) brings no message, and obj is null.
                    if (msg.obj != null) {
                        Tos.show(msg.obj.toString());
                    }
                    break;
            }

        }
    }


    /**
     * Sends only the mark id and site id to CHECK_MARK_RESULT. This screen has no reject path for
     * marks, and without a markbusiness nothing is sent.
     */
    private void postPassMarkData() {
        if (markbusiness != null) {
            RequestParams params = new RequestParams();
            params.put("mark_id", markbusiness.getId());
            params.put("site_id", site_id);
            if (postMarkHandler == null) {
                postMarkHandler = new PostMarkHandler(this);
            }

            MyDebugUtils.i(TAG + "上传标注结果：", AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.AGENT.CHECK_MARK_RESULT + "", params));
            HttpUtil.getClient().get(ApiUrls.AGENT.CHECK_MARK_RESULT, params, new BaseBooleanHandler(this, postMarkHandler, BaseBooleanResponse.class));
        }
    }


    /**
     * Same weak-reference pattern and outcome handling as PostPassHandler, but for mark replies;
     * success likewise sets RESULT_OK and closes the screen.
     */
    private static class PostMarkHandler extends Handler {

        WeakReference<ShopCheckActivity> weakReference;

        public PostMarkHandler(ShopCheckActivity activity) {
            weakReference = new WeakReference<ShopCheckActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopCheckActivity mActivity = weakReference.get();
            if (mActivity == null) {
                MyDebugUtils.e("ShopCheckActivity", "ShopCheckActivity 已经被回收");
                return;
            }
            switch (msg.what) {
                case Constants.LOAD_DATA_SUCCESS:  //加载成功
                    MyDebugUtils.i("PostMarkHandler", "LOAD_DATA_SUCCESS " + msg.obj.toString());
                    Tos.show("审核成功~！");
                    mActivity.setResult(RESULT_OK);
                    mActivity.finish();
                    break;
                case Constants.LOAD_DATA_FAILED:  //加载失败
                    MyDebugUtils.i("PostMarkHandler", "LOAD_DATA_FAILED " + msg.obj);
                    if (msg.obj != null) {
                        Tos.show(msg.obj.toString());
                    }
                    break;
            }

        }
    }

}
