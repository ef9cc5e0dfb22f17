/*
 * Shows the logged-in user's account settings and sends each row tap to its own screen, and it
 * also runs an avatar change and a logout request. The user id, name and cached avatar URL are
 * read from the user SharedPreferences at creation, and every request reuses them. An avatar
 * change runs as a chain of steps. The user picks or captures an image, CropperActivity crops it,
 * and the file is uploaded. The server is then asked to crop the uploaded image, the resulting URL
 * is bound to the user, and the avatar view is reloaded from the preference that the upload step
 * wrote. Each network step reports to its own static Handler, which holds the activity weakly and
 * starts the next step on success; the shared loading dialog is dismissed on any failure or at the
 * final success.
 */
package cn.torritra.plotwikisite.ui.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.BaseResponse;
import cn.torritra.plotwikisite.domain.shop.UploadAvatarResponse;
import cn.torritra.plotwikisite.domain.shop.UploadCropAvatarResponse;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.engine.handler.CorpImageHandler;
import cn.torritra.plotwikisite.engine.handler.MyLogoutHandler;
import cn.torritra.plotwikisite.engine.handler.UploadImageHandler;
import cn.torritra.plotwikisite.ui.activity.other.CropperActivity;
import cn.torritra.plotwikisite.ui.view.CustomProgress;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.CommonUtils;
import cn.torritra.plotwikisite.utils.FileUtils;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 账号设置
 * */
public class MineInnerDetailsActivity extends Activity implements View.OnClickListener {

	/**
	 * Also used as the log tag by the static handler classes, which cannot reach instance fields.
	 */
	private static final String TAG = "MineInnerDetailsActivity";
	
	private RelativeLayout nameSet;//用户名设置
	private ImageView userImage;
	private RelativeLayout userCommunity;//所属小区
	
	private RelativeLayout boundPhone;//绑定手机
	private RelativeLayout setPassword;//重置密码
	private Button btn_logout;//注销(退出登录)
	private HeaderBar header;
	
	private String userid;
	private String name;
	private TextView namecontent;
	
	/**
	 * Read for userid, name and avatar; the upload handler writes the new avatar URL back under
	 * "avatar", and updateAvatar reads it from there.
	 */
	private SharedPreferences userSP;
	
	//个人信息修改
	private Uri tempURI;
	/**
	 * These codes tell the three startActivityForResult calls apart in onActivityResult; the album
	 * and camera results both go on to a crop request under REQUEST_CODE_CROP.
	 */
	private static final int REQUEST_CODE_ALBUM_IMAGE = 0;
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_CROP = 2;
	
	//裁剪参数
	private String logoimg_path;
	/**
	 * Filled from the CropperActivity result in readCropImage; cropAvatarToUser forwards only AW
	 * and the suffix from this group.
	 */
	private int cropAvatarParamL, cropAvatarParamT, cropAvatarParamW, cropAvatarParamH, cropAvatarParamVW, cropAvatarParamVH, cropAvatarParamAW;
	private String cropAvatarParamSuffix;

	/**
	 * Shared by logout and the avatar chain and replaced on every createAndShow, so each handler
	 * dismisses the dialog shown most recently.
	 */
	private CustomProgress dialog_loading;
	
	//上传、剪切、绑定头像及登出的回调
	private Handler uploadAvatarHandler;
	/**
	 * The upload, crop and bind handlers are created lazily on first use and reused for later
	 * avatar changes.
	 */
	private Handler cropAvatarHandler;
	private Handler bindAvatarHandler;
	/**
	 * Kept in a field so onDestroy can remove its queued messages.
	 */
	private LogoutHandler logoutHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_userset_details);
		// initData must run before initView because initView displays the stored name;
		// updateAvatar needs both userSP and userImage, so it runs last.
		initData();
		initView();
		initListenser();
		updateAvatar();
	}

	/**
	 * Missing keys yield empty strings, so later requests send an empty user id rather than none.
	 */
	private void initData() {
		userSP = MyApplication.getInstance().getUserinfoSharedPreferences();
		userid = userSP.getString("userid", "");
		name = userSP.getString("name", "");
	}

	private void initView() {
		nameSet = (RelativeLayout) findViewById(R.id.inner_user_nameset);
		namecontent = (TextView) findViewById(R.id.name_content);
		namecontent.setText(name);
		
		userImage = (ImageView) findViewById(R.id.inner_user_image);
		
		userCommunity = (RelativeLayout) findViewById(R.id.inner_user_communityset);
		
		boundPhone = (RelativeLayout) findViewById(R.id.inner_user_boundset);
		setPassword = (RelativeLayout) findViewById(R.id.inner_user_password);
		
		btn_logout = (Button) findViewById(R.id.inner_user_logout);
		
		header = (HeaderBar) findViewById(R.id.mycollectheader);
		header.setTitle("账号设置");
	}

	private void initListenser() {
		nameSet.setOnClickListener(this);
		userImage.setOnClickListener(this);
		userCommunity.setOnClickListener(this);
		
		boundPhone.setOnClickListener(this);
		setPassword.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	/**
	 * Public so BindAvatarHandler can refresh the image once the server accepts a new avatar; an
	 * empty cached URL falls back to the bundled default drawable.
	 */
	public void updateAvatar(){
		//取缓存中的头像URL进行展示
		String avatarUri = userSP.getString("avatar", "");
		MyDebugUtils.i(TAG, "缓存里的头像路径:" + avatarUri);
		if(null != avatarUri && !avatarUri.equals("")){
			ImageLoader.getInstance().displayImage(avatarUri, userImage);
		}else {
			MyDebugUtils.e(TAG, "用户头像的缓存为空");
			userImage.setImageResource(R.drawable.user_avatar);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Created for every click but filled in only by the name and password branches; the other
		// branches start screens their own way.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.inner_user_image://上传图片(修改头像)
			// A user who is not logged in goes to the login screen instead of the photo picker.
			if(UserLoginInfo.isLoginState){
				 // The item order is part of the contract: CameraListener maps index 0 to the
				 // camera and index 1 to the album.
				 new AlertDialog.Builder(this).setTitle("上传照片")
				 .setItems(new String[] { "手机拍照", "手机相册"}, new CameraListener()).create().show();
			}else {
				LoginActivity.activityStart(this);
			}
			 break;
		case R.id.inner_user_nameset://名字
			intent.putExtra("userid", userid);
			intent.putExtra("name", name);
			intent.setClass(this, SetAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.inner_user_boundset://绑定手机
			cacheHasBind();
			break;
		case R.id.inner_user_password://修改密码
			intent.setClass(this, ChangePwdActivity.class);
			intent.putExtra("userid", userid);
			startActivity(intent);
			break;
		case R.id.inner_user_logout://退出登录
			// Logout sends no parameters; MyLogoutHandler relays the outcome to LogoutHandler, and
			// the loading dialog is created right after the request is queued.
			RequestParams params = new RequestParams();
            if(null == logoutHandler)
                logoutHandler = new LogoutHandler(this);
            HttpUtil.getClient().get(ApiUrls.USER.LOGOUT, params, new MyLogoutHandler(logoutHandler));
            dialog_loading = CustomProgress.createAndShow(this, "登出中", true, null);
			break;
			
		default:
			break;
		}

	}

	class CameraListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialogInterface, int i) {
			// These indexes follow the items array built in onClick; any other index is ignored.
			switch (i) {
			case 0:
				dialogInterface.dismiss();
				startCamera();
				break;
			case 1:
				dialogInterface.dismiss();
				startImageAlbum();
				break;
			}
		}
	}

	
	/**
	 * 启动相机拍照
	 */
	public void startCamera() {
		// EXTRA_OUTPUT makes the camera write the full image to tempURI, so the camera case in
		// onActivityResult crops tempURI and ignores the result intent.
		Intent camearaintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// tempURI must be set before launching the camera; the camera result is cropped from
			// it. If getImageUri throws, the camera is not started.
			tempURI = FileUtils.getImageUri();
			camearaintent.putExtra(MediaStore.EXTRA_OUTPUT, tempURI);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "无法创建图片文件", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivityForResult(camearaintent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 启动相册
	 */
	public void startImageAlbum() {
		// ACTION_PICK on the external images provider is tried first; if building or starting it
		// throws, ACTION_GET_CONTENT for any image type is used instead, with the same request
		// code.
		try {
			MyDebugUtils.i(TAG, "startImageAlbum-->pick");
			Intent albumintent = new Intent(Intent.ACTION_PICK);
			albumintent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(albumintent, REQUEST_CODE_ALBUM_IMAGE);
		} catch (Exception e) {
			MyDebugUtils.i(TAG, "startImageAlbum-->contentProvider");
			Intent albumintent = new Intent(Intent.ACTION_GET_CONTENT);
			albumintent.setType("image/*");
			startActivityForResult(albumintent, REQUEST_CODE_ALBUM_IMAGE);
		}
	}

	/**
	 * 图片裁剪
	 * 
	 * @param uri
	 *            uri是原图uri
	 */
	public void cropImage(Uri uri, int requestCode) {
		MyDebugUtils.i(TAG, "开启CropActivity");
		// The source image travels as the intent data, and the cropper's answer returns to
		// onActivityResult under requestCode. Every caller here passes REQUEST_CODE_CROP.
		Intent i = new Intent();
		i.setClass(this, CropperActivity.class);
		i.setData(uri);
		this.startActivityForResult(i, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK moves the chain on; a cancel or other code is just logged, and no dialog
		// is open yet because readCropImage shows it later.
		if (resultCode == RESULT_OK) {
			MyDebugUtils.i(TAG, "onActivityResult-->RESULT_OK");
			switch (requestCode) {
			case REQUEST_CODE_ALBUM_IMAGE:
				// For an album pick, the chosen image arrives as the result's data URI.
				Uri uri = data.getData();
				MyDebugUtils.i(TAG, "图片uri:" + uri);
				cropImage(uri, REQUEST_CODE_CROP);
				break;
			case REQUEST_CODE_CAMERA:
				if (tempURI != null) {
					cropImage(tempURI, REQUEST_CODE_CROP);
				} else {
					MyDebugUtils.e(TAG, "相机的临时uri为空");
				}
				break;
			// Both image caches are cleared so the avatar view cannot show an older cached bitmap
			// for the same path or URL.
			case REQUEST_CODE_CROP:
				MyDebugUtils.i(TAG, "处理剪切后的逻辑");
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				readCropImage(data);
			}
		} else if (resultCode == RESULT_CANCELED) {
			MyDebugUtils.e(TAG, "onActivityResult-->" + resultCode + "用户取消了操作");
		} else {
			MyDebugUtils.e(TAG, "onActivityResult-->" + resultCode);
		}
	}

	//读取剪切后的图片
	private void readCropImage(Intent data) {
		// A null result intent stops the chain here: no dialog is shown and nothing is uploaded.
		if (null == data) {
			MyDebugUtils.e(TAG, "剪切返回的值是空");
		} else {
			// Shown before the extras are parsed and left open through the upload, crop and bind
			// requests until one of their handlers dismisses it.
			dialog_loading = CustomProgress.createAndShow(this, "上传图片中", true, null);
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				// The file path is read from the extras bundle, while the geometry and extension
				// are read straight from the intent; absent ints default to 0.
				logoimg_path=bundle.getString("imgpath");
				cropAvatarParamL = data.getIntExtra("l", 0);
		        cropAvatarParamT = data.getIntExtra("t", 0);
		        cropAvatarParamW = data.getIntExtra("w", 0);
		        cropAvatarParamH = data.getIntExtra("h", 0);
		        cropAvatarParamVW = data.getIntExtra("vw", 0);
		        cropAvatarParamVH = data.getIntExtra("vh", 0);
		        cropAvatarParamAW = data.getIntExtra("aw", 0);
		        cropAvatarParamSuffix = data.getStringExtra("ext");
		        
		        ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				//这里直接拼接img_path
				ImageLoader.getInstance().displayImage("file://"+logoimg_path, userImage);
			} else {
				Toast.makeText(this.getApplicationContext(), "图片不存在",
						Toast.LENGTH_SHORT).show();
				MyDebugUtils.e(TAG, "图片无法显示");
			}
			
			//以裁剪后的本地图片进行上传
			uploadAvatar();
		}
	}

	//上传头像到 服务器
	public void uploadAvatar(){
		// Sends a multipart POST with the cropped file under "Filedata", the user id and a fixed
		// key; if the file is missing, put throws FileNotFoundException, a toast is shown, and
		// nothing is sent.
		RequestParams params = new RequestParams();
		try {
			MyDebugUtils.i(TAG, "上传img图片 logoimg_path ："+logoimg_path);
			params.put("Filedata", new File(logoimg_path));
			params.put("uid", userid);
			params.put("key", "UPLOAD_KEY_PLACEHOLDER");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), "上传失败,图片不存在", Toast.LENGTH_SHORT).show();
			MyDebugUtils.e(TAG, "图片文件创建异常,文件Uri:"+logoimg_path);
			return;
		}

        MyDebugUtils.i(TAG, "upBgImage ："+ApiUrls.IMAGE.UPLOAD_AVATAR);
        
        if(null == uploadAvatarHandler)
        	uploadAvatarHandler = new UploadAvatarHandler(MineInnerDetailsActivity.this);
        
        // On success, UploadAvatarHandler casts msg.obj to UploadAvatarResponse, so this response
        // class must match the one the handler expects.
        HttpUtil.getClient().post(ApiUrls.IMAGE.UPLOAD_AVATAR, params, new UploadImageHandler(this, uploadAvatarHandler, UploadAvatarResponse.class));
	}
    
	/**
	 * Static and weakly referencing the activity, so a queued message cannot keep a finished
	 * activity alive; once the activity has been collected, messages are dropped.
	 */
	private static class UploadAvatarHandler extends Handler{
		private final WeakReference<MineInnerDetailsActivity> weakReference;

		public UploadAvatarHandler(MineInnerDetailsActivity activity) {
			weakReference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MineInnerDetailsActivity mActivity = weakReference.get();
			if (null == mActivity) {
				MyDebugUtils.e(TAG, "MineInnerDetailsActivity 为null 已经被回收");
				return;
			}
            switch (msg.what) {
            case Constants.LOAD_DATA_SUCCESS://成功
                MyDebugUtils.i(TAG, "头像上传成功");
                UploadAvatarResponse uploadAvatarResponse = (UploadAvatarResponse)msg.obj;
                // Server and filename are joined with no separator; for example, server "S/" and
                // filename "a.jpg" give "S/a.jpg", so the server value must carry its own trailing
                // slash.
                String imageUrl = uploadAvatarResponse.getServer() + uploadAvatarResponse.getFilename();
                SharedPreferences.Editor editor = mActivity.userSP.edit();
                editor.putString("avatar", imageUrl);
                // commit writes synchronously, so the new URL is stored before the crop and bind
                // steps run and before updateAvatar later reads it.
                editor.commit();
                MyDebugUtils.i(TAG, "头像保存 url："+imageUrl );
                //接下来要将上传成功的头像 剪切 ， 存入用户信息
                mActivity.cropAvatarToUser();
                break;
            case Constants.LOAD_DATA_FAILED://失败
                MyDebugUtils.i(TAG, "头像上传失败");
                mActivity.dialog_loading.dismiss();
                break;
            default:
                break;
            }
        }
	};
	
	//去截取图片
	public void cropAvatarToUser(){
		// Sent as query parameters: the position and size fields are fixed at 0, aw and ext come
		// from the crop result, and needscale is "yes".
		RequestParams params = new RequestParams();
        params.put("uid", userid);
        params.put("l", 0);
        params.put("t", 0);
        params.put("w", 0);
        params.put("h", 0);
        params.put("vw", 0);
        params.put("vh", 0);
        params.put("aw", cropAvatarParamAW);
        params.put("ext", cropAvatarParamSuffix);
        params.put("needscale", "yes");
        
        // This URL is built only for the log line; the request itself passes the base URL and
        // params to get.
        String url = AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.IMAGE.UPLOAD_CROP_AVATAR, params);

        MyDebugUtils.i(TAG, "剪切头像 ："+url);
        
        if(null == cropAvatarHandler)
        	cropAvatarHandler = new CropAvatarHandler(MineInnerDetailsActivity.this);

        // On success, CropAvatarHandler casts msg.obj to UploadCropAvatarResponse.
        HttpUtil.getClient().get(ApiUrls.IMAGE.UPLOAD_CROP_AVATAR, params, new CorpImageHandler(this, cropAvatarHandler, UploadCropAvatarResponse.class));
	}
	
	/**
	 * Follows the same weak-reference pattern as UploadAvatarHandler; on success it passes the
	 * server-cropped image URL to the bind step.
	 */
	private static class CropAvatarHandler extends Handler{
		private final WeakReference<MineInnerDetailsActivity> weakReference;

		public CropAvatarHandler(MineInnerDetailsActivity activity) {
			weakReference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MineInnerDetailsActivity mActivity = weakReference.get();
			if (null == mActivity) {
				MyDebugUtils.e(TAG, "MineInnerDetailsActivity 为null 已经被回收");
				return;
			}
            switch (msg.what) {
            case Constants.LOAD_DATA_SUCCESS://成功
                MyDebugUtils.i(TAG, "剪切头像成功");
                UploadCropAvatarResponse uploadCropAvatarResponse = (UploadCropAvatarResponse) msg.obj;
                // Unlike the upload step, this inserts "/" between the parts; for example, server
                // "S" and avatar0 "b.jpg" give "S/b.jpg".
                String imageUrl = uploadCropAvatarResponse.getServer()+ "/"+ uploadCropAvatarResponse.getAvatar0();
                //将该URl绑定到用户
                mActivity.bindAvatarToUser(imageUrl);
                break;
            case Constants.LOAD_DATA_FAILED://失败
                MyDebugUtils.i(TAG, "剪切头像失败");
                mActivity.dialog_loading.dismiss();
                break;
            default:
                break;
            }
        }
	};
	
	
	//绑定头像 到用户上
	public void bindAvatarToUser(String avatarUrl){
		// Binds the given URL to the current user through a GET with imageurl and userid;
		// BindAvatarHandler receives the BaseResponse outcome.
		RequestParams params = new RequestParams();
		params.put("imageurl", avatarUrl);
        params.put("userid", userid);
        String url = AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.USER.SECURITY_UPDATE_USERIMAGE, params);
        MyDebugUtils.i(TAG, "绑定头像 ："+url);
        if(null == bindAvatarHandler)
        	bindAvatarHandler = new BindAvatarHandler(MineInnerDetailsActivity.this);
        HttpUtil.getClient().get(ApiUrls.USER.SECURITY_UPDATE_USERIMAGE, params, new BaseDataHandler(this, bindAvatarHandler, BaseResponse.class));
	}
	
    /**
     * Last handler in the avatar chain; both of its outcomes dismiss the loading dialog.
     */
    private static class BindAvatarHandler extends Handler{
		private final WeakReference<MineInnerDetailsActivity> weakReference;

		public BindAvatarHandler(MineInnerDetailsActivity activity) {
			weakReference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MineInnerDetailsActivity mActivity = weakReference.get();
			if (null == mActivity) {
				MyDebugUtils.e(TAG, "MineInnerDetailsActivity 为null 已经被回收");
				return;
			}
            switch (msg.what) {
            case Constants.LOAD_DATA_SUCCESS://成功
                MyDebugUtils.i(TAG, "绑定头像成功");
                
                //更新头像
                mActivity.updateAvatar();
                //取消动画框
                mActivity.dialog_loading.dismiss();
                break;
            case Constants.LOAD_DATA_FAILED://失败
                MyDebugUtils.i(TAG, "绑定头像失败");
                mActivity.dialog_loading.dismiss();
                break;
            default:
                break;
            }
        }
	};
	
	//判断是否要进入 手机绑定流程
	public void cacheHasBind(){
		//From SP：check whether the native app has cache
		boolean isBindPhome = CommonUtils.hasBindPhoneAlready(userSP);
		// A phone number found in the preferences opens the screen that shows it for this user id;
		// otherwise the user is sent to the flow that binds a number.
		if(isBindPhome){
			ShowPhoneNumActivity.activityStart(this, userid);
		}else {
			ChangePhoneNumActivity.activityStart(this);
		}
	}

	/**
	 * Handles the logout outcome that MyLogoutHandler relays; both the success and not-logged-in
	 * cases close the screen with RESULT_OK.
	 */
	private static class LogoutHandler extends Handler{
        
        private WeakReference<MineInnerDetailsActivity> weakReference;
        
        public LogoutHandler(MineInnerDetailsActivity activity){
            weakReference = new WeakReference<MineInnerDetailsActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
        	MineInnerDetailsActivity mHandlerActivity = weakReference.get();
            if(null == mHandlerActivity){
                MyDebugUtils.e(TAG, "MineInnerDetailsActivity 已经被回收");
                return;
            }
            
            switch (msg.what) {
            case Constants.LOGOUT_SUCCESS ://登出成功
                MyDebugUtils.i(TAG, "登出成功");
                if (null != mHandlerActivity.dialog_loading)
                	mHandlerActivity.dialog_loading.dismiss();
                // RESULT_OK tells the starting activity that the user is now logged out.
                mHandlerActivity.setResult(RESULT_OK);
                mHandlerActivity.finish();
                break;
            case Constants.LOGOUT_FAILED ://登出失败
                MyDebugUtils.e(TAG, "登出失败");
                break;
            case Constants.LOGOUT_FINISH ://未登录
                mHandlerActivity.dialog_loading.dismiss();
                // In the not-logged-in case, the cookie store is also cleared before the screen
                // closes, so no session cookies remain.
                MyApplication.getInstance().clearCookieStore();
                mHandlerActivity.setResult(RESULT_OK);
                mHandlerActivity.finish();
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removes all queued logout messages, so none are handled after the activity is destroyed.
    	if(null != logoutHandler)
    		logoutHandler.removeCallbacksAndMessages(null);
	};
}
