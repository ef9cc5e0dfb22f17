/*
 * Base class for the app's screens. On creation it takes the two shared preference stores from the
 * application object, logs the concrete class name and registers the activity with ActivityUtils;
 * onDestroy unregisters it. onResume and onPause report session and page timing to MobclickAgent
 * under the subclass's simple name. Each subclass also inherits an exit menu whose confirm button
 * calls ActivityUtils.finishAll. finish() swaps the close transition for anim_null.
 */
package cn.torritra.plotwikisite.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.utils.ActivityUtils;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity的父类
 */
public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";
	public SharedPreferences userInfoSP;// 全局sp对象
	public SharedPreferences tempUserInfoSP;// 缓存，注册与登录阶段使用

	/**
	 * Obtained from HttpUtil.getClient() when the instance is constructed, so it is already set
	 * before onCreate runs.
	 */
	public AsyncHttpClient client = HttpUtil.getClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both preference fields are assigned only here, so a subclass must call super.onCreate
		// before reading them.
		userInfoSP = MyApplication.getInstance().getUserinfoSharedPreferences();
		tempUserInfoSP = MyApplication.getInstance()
				.getTempUserInfoSharedPreferences();
		MyDebugUtils.i(TAG, this.getClass().getSimpleName());
		// Paired with removeActivity in onDestroy, so only activities that are still alive stay
		// registered for finishAll.
		ActivityUtils.addActivity(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// The page name is the runtime subclass name, so each screen is counted separately.
		// onPageEnd in onPause uses the same name, so every start has a matching end.
		MobclickAgent.onPageStart(getClass().getSimpleName());// 按页面名统计
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 从栈中删除当前Activity
		ActivityUtils.removeActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_exit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.d(TAG, item.getItemId() + "");
		// Only menu_exit is handled, but every item returns true and is treated as consumed.
		switch (item.getItemId()) {
		case R.id.menu_exit:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出应用？")
					.setMessage("确定退出应用吗？")
					.setPositiveButton("取消", null)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ActivityUtils.finishAll();
								}
							});
			builder.show();
			break;
		}
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so the empty animation replaces the default exit transition for
		// every subclass.
		overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
	}
}
