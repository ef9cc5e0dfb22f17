/*
 * Collects a shop's details for one site (a logo, name, business category, address, phone and map
 * position) and sends them to the server. Tapping the logo opens a two-button dialog that starts
 * either the camera or the gallery. Either image goes through a crop screen, and the file path
 * that screen returns becomes logo_path. The category and map screens also report back through
 * onActivityResult. Submit shows a progress dialog and then either uploads the logo first, with
 * UploadPictureHandler calling submitShopData with the returned path, or calls submitShopData
 * directly; PostDataHandler closes the activity when the create request succeeds.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.BaseBooleanResponse;
import cn.torritra.plotwikisite.domain.shop.Category;
import cn.torritra.plotwikisite.domain.shop.UploadPictruesResponse;
import cn.torritra.plotwikisite.engine.handler.BaseBooleanHandler;
import cn.torritra.plotwikisite.engine.handler.UploadImageHandler;
import cn.torritra.plotwikisite.ui.activity.other.BaiduMapSelectActivity;
import cn.torritra.plotwikisite.ui.activity.other.CropperActivity;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.BaseDialog;
import cn.torritra.plotwikisite.ui.view.CustomProgress;
import cn.torritra.plotwikisite.utils.BitmapUtils;
import cn.torritra.plotwikisite.utils.FileUtils;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.Tos;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 录入商铺基本信息
 */
public class ShopInputActivity extends BaseActivity implements View.OnClickListener {

    /*================================
	 * 测试信息
	 *===============================*/

    private final String TAG = getClass().getSimpleName();

    /**
     * onActivityResult switches on these request codes to tell which screen replied, so the five
     * values must stay distinct. The crop code is reached only from inside onActivityResult, after
     * the camera or album result arrives.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_ALBUM_IMAGE = 2;
    private final int REQUEST_CODE_IMAGE_CROP = 3;
    public final static int REQUEST_CODE_CATEGORY = 4;//请求主营业务
    public final static int REQUEST_CODE_MAPLOCATION = 5;//选择地图位置

    /*================================
	 * 控件相关
	 *===============================*/

    // 顶部控件
    private ImageView iv_return;

    /**
     * These package-private fields are assigned directly by ShopInputActivity$$ViewBinder during
     * ButterKnife.bind in onCreate, so they are null before that call and after unbind.
     */
    @Bind(R.id.shop_inputinfo_title_tv)
    TextView shopInputinfoTitleTv;//头部标题
    @Bind(R.id.shop_inputinfo_save_tv)
    TextView shopInputinfoSaveTv;
    @Bind(R.id.shop_inputinfo_banner_iv)
    ImageView shopInputinfoBannerIv;//商铺logo
    @Bind(R.id.shop_inputinfo_banner_ll)
    RelativeLayout shopInputinfoBannerLl;//点击选择图片

    @Bind(R.id.shop_inputinfo_name_et)
    EditText shopInputinfoNameEt;//商铺名称
    @Bind(R.id.shop_inputinfo_category_tv)
    TextView shopInputinfoCategoryTv;//主营业务
    @Bind(R.id.shop_inputinfo__addr_et)
    EditText shopInputinfoAddrEt;//商铺地址
    @Bind(R.id.shop_inputinfo_phone_et)
    EditText shopInputinfoPhoneEt;//联系方式
    @Bind(R.id.shop_inputinfo_maplocation_iv)
    ImageView shopInputinfoMaplocationIv;//地图位置
    @Bind(R.id.shop_inputinfo_submit_btn)
    Button shopInputinfoSubmitBtn;//提交按钮
    /**
     * This is bound to the same id that initView looks up again into iv_return, so both fields
     * refer to the one return icon.
     */
    @Bind(R.id.header_iv_return)
    ImageView headerIvReturn;

    // 选择图片对话框
    private BaseDialog.Builder baseDialog;
    // 上传保存图片地址
    private Uri cameraUri;
    // 是否同步商铺数据
    private boolean isLoadSite = true;

    // 是否通过验证
    private boolean passVerify = true;
    //保存地图位置的bitmap
    private Bitmap bitmap_location;

    /*=============================
     *  商铺属性
     *===========================*/
    private long site_id;//楼盘ID
    /**
     * Stays empty until the crop screen returns a path. The submit button tests it for null or
     * empty to decide whether an upload must come first.
     */
    private String logo_path = "";//logo本地图片路径
    /**
     * Set only by UploadPictureHandler on a successful upload. A shop submitted without a logo
     * therefore sends an empty imagepath.
     */
    private String logoimg_uploadpath = "";//上传后的logo路径
    private String shop_name;//商铺名称
    private String shop_phone;//联系方式
    private String shop_address;//商铺地址
    private String mainbusiness;//主营业务
    /**
     * Both stay 0.0 until the map screen returns, and submitShopData treats 0 in either one as no
     * location chosen.
     */
    private double latitude; //纬度
    private double longitude;//经度

    //dialog显示
    private CustomProgress dialog_loading;
    /**
     * Both handlers are created on first use and then reused. The network callbacks post their
     * results to them, and onDestroy clears their queues.
     */
    private Handler postDataHandler;

    private Handler uploadPictureHandler;


    /**
     * The order matters here. ButterKnife.bind needs the layout from setContentView, and
     * initListener uses both the bound fields and iv_return, which initView sets. Reordering these
     * calls leaves null fields when the listeners are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDebugUtils.i(TAG, "onCreate()");
        setContentView(R.layout.activity_shopinput);
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    /**
     * With no select_siteid extra, site_id is 0, and that 0 is sent as the site_id parameter
     * without any check.
     */
    private void initData() {
        //楼盘ID
        site_id = getIntent().getLongExtra("select_siteid", 0);
    }

    /**
     * The dialog builder's cancel and sure slots are used for the two image sources, camera and
     * album, so neither button simply cancels. The builder is kept in a field, and onClick builds
     * a new dialog from it on each logo tap.
     */
    private void initView() {
        iv_return = (ImageView) findViewById(R.id.header_iv_return);
        /*=================================
		 * 初始化dialog
		 *================================*/
        baseDialog = new BaseDialog.Builder(this);
        baseDialog.setTitle("上传图片");
        baseDialog.setCancelButonText("手机拍照");
        // A fresh temp Uri is kept in cameraUri because, with EXTRA_OUTPUT, the photo is written
        // to that Uri, and onActivityResult reads the field to find it.
        baseDialog.setCancelButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int i) {
                // 启动相机拍摄照片
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                //获取uri
                cameraUri = FileUtils.getTempFileUri();
                //路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);

            }
        });

        baseDialog.setSureButonText("图片相册");
        // ACTION_PICK on the external images collection lets the user choose an image, and the
        // chosen item's content Uri comes back as data.getData().
        baseDialog.setSureButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 使用系统功能浏览相册
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                getAlbum.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getAlbum,
                        REQUEST_CODE_ALBUM_IMAGE);
            }
        });
    }

    /**
     * All clicks go to this activity's onClick, which switches on the view id. Only the return
     * icon, logo image, category text, map icon and submit button get the listener; the banner
     * layout and the save text get none.
     */
    private void initListener() {
        iv_return.setOnClickListener(this);

        shopInputinfoBannerIv.setOnClickListener(this);

        shopInputinfoCategoryTv.setOnClickListener(this);
        shopInputinfoMaplocationIv.setOnClickListener(this);
        shopInputinfoSubmitBtn.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The intent is created for every click but is only given a target and started in the
        // category and map cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.header_iv_return:
                finish();
                break;

            case R.id.shop_inputinfo_banner_iv:
                // create() builds a new dialog from the shared builder each time, so repeated taps
                // do not reuse a dismissed dialog.
                baseDialog.create().show();
                break;

            case R.id.shop_inputinfo_category_tv://点击弹出主营业务选择框
                intent.setClass(this, ShopInputSelectCategoryActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                break;
            case R.id.shop_inputinfo_maplocation_iv://调用百度地图activity获取位置
                if (passVerify) {
                    intent.setClass(this, BaiduMapSelectActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_MAPLOCATION);
                }
                break;
            case R.id.shop_inputinfo_submit_btn:

                // The progress dialog is shown before the request starts. The two handlers dismiss
                // it, and so does every check that sends no request.
                dialog_loading = CustomProgress.createAndShow(ShopInputActivity.this, "上传数据中", true, null);
                // An empty logo_path means no image came back from the crop screen, so the shop is
                // submitted directly with an empty imagepath.
                if (logo_path == null || logo_path.equals("")) {
                    submitShopData();//没有选头像
                } else {
                    uploadPictrues();//要是上传了头像啊..要先上传一次
                }

                break;


        }

    }


    /**
     * startActivityForResult回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out of the camera or a picker, returns
        // before the switch and leaves every field as it was.
        super.onActivityResult(requestCode, resultCode, data);
        /* 失败直接返回 */
        if (resultCode != RESULT_OK) {
            return;
        }
        /* 通过startActivityForResult()得到返回码的不同来进行不同的操作 */
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:// 调用相机拍照
                // Unlike the album case, the camera photo goes to the crop screen without the
                // isSquare extra.
                if (null != cameraUri) {
                    //图片处理
                    Intent cropImageIntent = new Intent(this, CropperActivity.class);
                    cropImageIntent.setData(cameraUri);
                    startActivityForResult(cropImageIntent, REQUEST_CODE_IMAGE_CROP);
                } else {
                    MyDebugUtils.i(TAG, "相机返回uri为空 ");
                }
                break;
            case REQUEST_CODE_ALBUM_IMAGE:// 直接从相册获取
                // The picked image's content Uri is handed straight to the crop screen, which is
                // asked to crop it square.
                Uri originalUri = data.getData();
                Intent cropImageIntent = new Intent(this, CropperActivity.class);
                cropImageIntent.setData(originalUri);
                cropImageIntent.putExtra("isSquare", true);//是否剪成正方形
                startActivityForResult(cropImageIntent, REQUEST_CODE_IMAGE_CROP);

                break;
            case REQUEST_CODE_IMAGE_CROP: // 图片返回
                // The crop screen returns the cropped file's full path in the imgpath extra. That
                // path is kept in logo_path for the upload and also shown in the logo view.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    //获取返回图片路径包含 文件名
                    logo_path = extras.getString("imgpath");
                    MyDebugUtils.i(TAG + "REQUEST_CODE_IMAGE_CROP ", "logo_path:" + logo_path);

                    // Clearing both ImageLoader caches makes the next display read the file from
                    // disk instead of any cached copy stored for the same file URI.
                    ImageLoader.getInstance().clearDiscCache();
                    ImageLoader.getInstance().clearMemoryCache();

                    ImageLoader.getInstance().displayImage("file://" + logo_path, shopInputinfoBannerIv);

                } else {
                    Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
                    MyDebugUtils.e(TAG, "图片无法显示");
                    return;
                }

                break;

            case REQUEST_CODE_CATEGORY://选择主营业务回调
                MyDebugUtils.i(TAG, "onActivityResult CATEGORY");
                // The category screen returns a Category parcelable. Its name goes both into
                // mainbusiness, which submitShopData checks and sends, and into the visible text.
                Category postcategory = data.getParcelableExtra("category");
                mainbusiness = postcategory.getCategory_name();
                shopInputinfoCategoryTv.setText(postcategory.getCategory_name());

                break;
            case REQUEST_CODE_MAPLOCATION://选择地图位置回调
                MyDebugUtils.i(TAG, "onActivityResult MAPLOCATION");

                //获取选择的bitmap对象
                try {
                    // The map image is read from storage by the name maplocation, not passed in
                    // the intent. If reading it fails, the icon keeps its old image, but the
                    // coordinates below are still taken.
                    bitmap_location = BitmapUtils.openBitmap("maplocation");
                    shopInputinfoMaplocationIv.setImageBitmap(bitmap_location);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //获取经纬度
                latitude = data.getDoubleExtra("latitude", 0);
                // A missing extra gives 0, which submitShopData then reports as no location
                // chosen.
                longitude = data.getDoubleExtra("longitude", 0);
                break;
        }

    }

    /**
     * 录入商户信息提交
     */

    public void submitShopData() {
        // Fields are checked in the order name, phone, business, location. The first missing one
        // shows a toast and closes the progress dialog, and no request is sent. Address is
        // optional and may be empty.
        shop_name = shopInputinfoNameEt.getText().toString().trim();

        if (shop_name.equals("")) {
            Tos.show("请输入店铺名称");
            dialog_loading.dismiss();
        } else {
            shop_phone = shopInputinfoPhoneEt.getText().toString().trim();
            if (shop_phone.equals("")) {

                Tos.show("请输入联系电话");
                dialog_loading.dismiss();
            } else {
                if (mainbusiness == null || mainbusiness.equals("")) {
                    Tos.show("请选择主营业务");
                    dialog_loading.dismiss();
                } else {
                    // For example, on a fresh screen where the map was never opened, both values
                    // are 0.0, so the toast asks for a map mark and nothing is sent.
                    if (longitude == 0 || latitude == 0) {
                        Tos.show("请标注地图");
                        dialog_loading.dismiss();
                    } else {//都输入了
                        // The address is read only after every required check has passed, and it
                        // is sent even when empty.
                        shop_address = shopInputinfoAddrEt.getText().toString().trim();

                        //调用填充数据
                        RequestParams params = new RequestParams();
                        params.put("business_name", shop_name);
                        params.put("phone", shop_phone);
                        params.put("imagepath", logoimg_uploadpath);
                        params.put("mainbusiness", mainbusiness);
                        // site_id is the value read from the intent in initData, and it is 0 when
                        // no extra was given.
                        params.put("site_id", site_id);
                        /*选填*/
                        params.put("address", shop_address);
                        params.put("lng", longitude);
                        params.put("lat", latitude);


                        // The handler is created once and reused for later submits in the same
                        // activity.
                        if (postDataHandler == null) {
                            postDataHandler = new PostDataHandler(this);
                        }
                        // getUrlWithQueryString builds the full request URL, with its query
                        // string, for the log only.
                        MyDebugUtils.i(TAG + "商户速录：", AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.AGENT.SHOP_CREATE + "", params));
                        // A GET request with the parameters sent in the query string.
                        // BaseBooleanHandler parses the reply into a BaseBooleanResponse and
                        // reports success or failure to postDataHandler.
                        HttpUtil.getClient().get(ApiUrls.AGENT.SHOP_CREATE,
                                params, new BaseBooleanHandler(this, postDataHandler, BaseBooleanResponse.class));

                    }

                }
            }

        }
    }

    /*
        开始上传图片
     */
    public void uploadPictrues() {
        // The parameters are built from the cropped logo file and posted to the upload URL. On
        // success, UploadPictureHandler stores the server's file path and continues with
        // submitShopData.
        RequestParams uploadParam = new RequestParams();
        /* 处理图片提交内容 */
        File logoFile = null;
        try {
            MyDebugUtils.i(TAG, "上传img图片 logo_path ：" + logo_path);
            // new File does not check the disk. RequestParams.put throws FileNotFoundException
            // when no file exists at logo_path, and that is the only way into the catch below.
            logoFile = new File(logo_path);
            uploadParam.put("Filedata", logoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "上传失败,图片不存在", Toast.LENGTH_SHORT)
                    .show();
            MyDebugUtils.e(TAG, "图片文件创建异常,文件Uri:" + logo_path);
            // No request is sent on this path, so the dialog goes now.
            dialog_loading.dismiss();
            return;
        }
        // absoluUrl is used only in the log line that follows.
        String absoluUrl = AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.UPLOAD.URL, uploadParam);

        MyDebugUtils.i(TAG, "upBgImage ：" + absoluUrl);
        // Created once and reused, so a retry after a failed upload sends its result to the same
        // handler.
        if (uploadPictureHandler == null) {
            uploadPictureHandler = new UploadPictureHandler(this);
        }
        /* 提交修改信息 */
        HttpUtil.getClient().post(ApiUrls.UPLOAD.URL, uploadParam, new UploadImageHandler(this, uploadPictureHandler, UploadPictruesResponse.class));
    }

    /**
     * Calling removeCallbacksAndMessages(null) drops every message already queued for both
     * handlers, so replies queued before destruction are not handled afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebugUtils.i(TAG, "onDestroy");
        if (uploadPictureHandler != null)
            uploadPictureHandler.removeCallbacksAndMessages(null);
        if (postDataHandler != null)
            postDataHandler.removeCallbacksAndMessages(null);
    }


    /*****************************************
     * 上传图片Handler
     */
    private static class UploadPictureHandler extends Handler {
        /**
         * A weak reference, so that a message still waiting in the queue does not keep a finished
         * activity in memory. handleMessage checks the reference before touching any field.
         */
        private final WeakReference<ShopInputActivity> wrActivity;

        public UploadPictureHandler(ShopInputActivity activity) {
            wrActivity = new WeakReference<ShopInputActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped without any UI change.
            ShopInputActivity mActivity = wrActivity.get();
            if (mActivity == null) {
                MyDebugUtils.e("ShopInputActivity", "ShopInputActivity 为null 已经被回收");
                return;
            }
            switch (msg.what) {
                case Constants.LOAD_DATA_SUCCESS:// 上传成功
                    MyDebugUtils.i("ShopInputActivity", "头像保存成功");

                    // On success, msg.obj is taken to be the parsed UploadPictruesResponse, and
                    // its file path becomes the imagepath that submitShopData sends.
                    UploadPictruesResponse uploadPictruesResponse = (UploadPictruesResponse) msg.obj;
                    //上传成功,返回路径,直接保存文本记录
                    mActivity.logoimg_uploadpath = uploadPictruesResponse.getFile();

                    // The progress dialog is still showing here. submitShopData either dismisses
                    // it on a failed check or leaves it for PostDataHandler.
                    mActivity.submitShopData();
                    break;
                case Constants.LOAD_DATA_FAILED:// 上传失败
                    MyDebugUtils.i("ShopInputActivity", "上传头像失败");
                    Tos.show("上传图片到服务器失败~ >.<");
                    // logo_path is kept, so the next submit tap tries the upload again.
                    mActivity.dialog_loading.dismiss();
                    break;

            }
        }
    }


    /******************************************
     * 上传数据Handler
     */
    private static class PostDataHandler extends Handler {

        /**
         * Held weakly for the same reason as in UploadPictureHandler.
         */
        private final WeakReference<ShopInputActivity> weakActivity;

        public PostDataHandler(ShopInputActivity activity) {
            weakActivity = new WeakReference<ShopInputActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopInputActivity mActivity = weakActivity.get();
            if (mActivity == null) {
                MyDebugUtils.e("ShopInputActivity", "ShopInputActivity 已经被回收");
                return;
            }
            switch (msg.what) {
                case Constants.LOAD_DATA_SUCCESS:// 提交成功
                    MyDebugUtils.i(mActivity.TAG, "LOAD_DATA_SUCCESS");
                    // The dialog is dismissed before finish() so that it is not left attached to a
                    // closing activity.
                    mActivity.dialog_loading.dismiss();
                    Tos.show("录入成功~！");
                    mActivity.finish();
                    break;
                case Constants.LOAD_DATA_FAILED:// 提交失败
                    MyDebugUtils.i(mActivity.TAG, "LOAD_DATA_FAILED");
                    mActivity.dialog_loading.dismiss();
                    // On failure, msg.obj is shown to the user as the error text. A failed request
                    // (e.g. a refused session) brings no text, and obj is null then.
                    if (msg.obj != null) {
                        Tos.show(msg.obj.toString());
                    }
                    break;
                // Any other message code is ignored, and the dialog stays as it is.
                default:
                    break;
            }

        }
    }

}
