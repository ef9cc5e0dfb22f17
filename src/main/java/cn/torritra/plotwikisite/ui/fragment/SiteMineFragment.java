/*
 * Shows the signed-in user's name and avatar, or a sign-in prompt, and routes taps. updateUserInfo
 * reads the static login flag on UserLoginInfo plus the name and avatar stored in the user-info
 * SharedPreferences. It runs when the view is first built and again when the login or
 * account-details screen returns. onCreateView uses the inflater and preferences set in onCreate,
 * so it relies on onCreate having run first.
 */
package cn.torritra.plotwikisite.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.ui.activity.other.DiscoveryAboutUsActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;
import cn.torritra.plotwikisite.ui.activity.user.MineInnerDetailsActivity;
import cn.torritra.plotwikisite.ui.base.BaseFragment;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的：显示当前用户，进入账号设置或登录，关于我们
 */
public class SiteMineFragment extends BaseFragment implements View.OnClickListener {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_LOGIN = 1;// 登录
	public static final int REQUEST_CODE_DETAILS = 2;// 账号设置

	private ImageView iv_avatar;// 头像
	private TextView tv_name;// 用户名

	private SharedPreferences userinfoSP;

	public static SiteMineFragment newInstance() {
		SiteMineFragment fragment = new SiteMineFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = getActivity().getLayoutInflater();
		userinfoSP = MyApplication.getInstance().getUserinfoSharedPreferences();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is inflated only once and reused on later calls, so the view fields keep
		// pointing at the shown views.
		if (rootView == null) {
			rootView = mInflater.inflate(R.layout.frg_main_mine, container, false);
			iv_avatar = (ImageView) rootView.findViewById(R.id.mine_avatar_iv);
			tv_name = (TextView) rootView.findViewById(R.id.mine_name_tv);
			rootView.findViewById(R.id.mine_user_ll).setOnClickListener(this);
			rootView.findViewById(R.id.mine_about_tv).setOnClickListener(this);
			// updateUserInfo needs tv_name and iv_avatar, so it runs only after both are found.
			updateUserInfo();
		}
		// 保留的根布局可能还挂在之前的容器上，先移除
		ViewGroup mGroup = (ViewGroup) rootView.getParent();
		if (mGroup != null) {
			mGroup.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 按登录状态显示用户名和头像
	 */
	public void updateUserInfo() {
		MyDebugUtils.i(TAG, "用户的登录状态:" + UserLoginInfo.isLoginState);
		if (UserLoginInfo.isLoginState) {
			tv_name.setText(userinfoSP.getString("name", ""));
			String avatarUri = userinfoSP.getString("avatar", "");
			// An empty stored avatar falls back to the bundled default image instead of loading a
			// URL.
			if (avatarUri != null && !avatarUri.equals("")) {
				ImageLoader.getInstance().displayImage(avatarUri, iv_avatar);
			} else {
				iv_avatar.setImageResource(R.drawable.user_avatar);
			}
		} else {
			tv_name.setText("点击登录");
			iv_avatar.setImageResource(R.drawable.user_avatar);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.mine_user_ll:
			if (UserLoginInfo.isLoginState) {// 已登录进入账号设置
				intent.setClass(getActivity(), MineInnerDetailsActivity.class);
				startActivityForResult(intent, REQUEST_CODE_DETAILS);
			} else {// 未登录先登录，登录成功后返回本页
				intent.setClass(getActivity(), LoginActivity.class);
				// Marks this fragment as the caller for the login screen.
				intent.putExtra("inter_type", "minefragment");
				startActivityForResult(intent, REQUEST_CODE_LOGIN);
			}
			break;
		case R.id.mine_about_tv:
			intent.setClass(getActivity(), DiscoveryAboutUsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 账号设置里改了昵称、头像后按返回键也是RESULT_CANCELED，所以不论结果都重新显示
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
		case REQUEST_CODE_DETAILS:
			updateUserInfo();
			break;
		}
	}
}
