/*
 * Shows a two-page swipe screen, a site info page and a "mine" page, with a bottom RadioGroup kept
 * in step with the ViewPager in both directions. onCreate records the static instance, finds the
 * radio views, loads preferences and starts ShareSDK, builds the pages and only then attaches
 * listeners, since initListener uses the views those steps assign. A back press is held until a
 * second press comes within two seconds. That second press sends two asynchronous logout requests,
 * saves the cached user info, tells the analytics SDK the process is ending and finishes.
 * onDestroy saves the same cache again and stops ShareSDK.
 */
package cn.torritra.plotwikisite.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.engine.CacheUserInfo;
import cn.torritra.plotwikisite.ui.fragment.SiteInfoFragment;
import cn.torritra.plotwikisite.ui.fragment.SiteMineFragment;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSiteActivity extends FragmentActivity {

    /**
     * Uses the runtime class name, so every log line from this screen and its inner handlers
     * shares one tag.
     */
    private String TAG = getClass().getName();

    /**
     * Holds the most recently created instance. onCreate assigns it and onDestroy clears it while
     * it is still this instance.
     */
    public static MainSiteActivity mainSiteActivity;
    private RadioGroup radioGroup;
    private RadioButton rb_siteinfo, rb_sitemine;

    /**
     * Both fragments are public and are null until initFragmentView runs during onCreate.
     */
    public SiteInfoFragment frg_siteinfo;
    public SiteMineFragment frg_sitemine;
    /**
     * The list order fixes the page indices, 0 for site info and 1 for mine, and RadioListener and
     * MyPagerChangeListener both hard-code these numbers.
     */
    private List<Fragment> fragmentList;

    private ViewPager mViewPager;

    /**
     * Handed to CacheUserInfo.SaveInfoToPreferences on both the exit path and onDestroy.
     */
    private SharedPreferences tempUserInfoSP;
    /**
     * Read in exit() for the userid sent with the logout request.
     */
    private SharedPreferences userInfoSP;

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * gives a difference far above 2000 ms and only shows the toast.
     */
    private long mExitTime;

    private SharedPreferences isFirstUseSP;
    /**
     * Read from the private preference file "isFirstUse" and defaults to true when the key has
     * never been written.
     */
    private boolean isFirstUse;

    private SharedPreferences tagSP;


    // 登陆后返回本页面的请求码
    private static final int FLAG_LOGIN_BACK = 5;

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void activityStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainSiteActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainSiteActivity = this;
        MyDebugUtils.i(TAG, "onCreate()");
        setContentView(R.layout.activity_mainsite);
        initActivityView();
        initData();
        initFragmentView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyDebugUtils.i(TAG, "onStart()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyDebugUtils.i(TAG, "onRestart()");

    }

    /**
     * The static field is cleared only when it still points at this instance, so a newer instance
     * created before this one is destroyed keeps its reference. ShareSDK.stopSDK pairs with
     * initSDK in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyDebugUtils.i(TAG, "onDestroy()");
        if (mainSiteActivity == this) {
            mainSiteActivity = null;// 不再持有已销毁的页面
        }
        CacheUserInfo.SaveInfoToPreferences(tempUserInfoSP);
        ShareSDK.stopSDK();
    }

    /**
     * Must run before initListener, which attaches to radioGroup.
     */
    public void initActivityView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_content_fragment);
        rb_siteinfo = (RadioButton) findViewById(R.id.rb_fragment_siteinfo);
        rb_sitemine = (RadioButton) findViewById(R.id.rb_fragment_sitemine);
    }

    /**
     * Builds new fragment instances on every onCreate and starts on page 0. The radio button's
     * checked state is not set here.
     */
    public void initFragmentView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_main_fragment);
        fragmentList = new ArrayList<Fragment>();
        frg_siteinfo = SiteInfoFragment.newInstance();
        frg_sitemine = SiteMineFragment.newInstance();
        fragmentList.add(frg_siteinfo);
        fragmentList.add(frg_sitemine);
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    public void initData() {
        ShareSDK.initSDK(this);

        // All three shared stores come from the application object, while isFirstUse comes from a
        // preference file this activity opens itself.
        userInfoSP = MyApplication.getInstance()
                .getUserinfoSharedPreferences();
        tempUserInfoSP = MyApplication.getInstance()
                .getTempUserInfoSharedPreferences();
        tagSP = MyApplication.getInstance().getTagsSharedPreferences();
        isFirstUseSP = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);

        isFirstUse = isFirstUseSP.getBoolean("isFirstUse", true);

        // 读取缓存的经纬度
        tempUserInfoSP.getString("myLatitude", null);
        tempUserInfoSP.getString("myLongitude", null);

        MyDebugUtils.i(TAG, "用户的登录状态:" + UserLoginInfo.isLoginState);

    }


    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioListener());
        mViewPager.setOnPageChangeListener(new MyPagerChangeListener());
    }


    /**
     * The back key goes to exit() and does not reach super.onKeyDown, so the default back handling
     * never starts from this method. Other keys fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyDebugUtils.i(TAG, "onKeyDown" + keyCode);
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: with mExitTime 0, a press at 10000 ms gives a difference of 10000, which is above
     * 2000, so the toast shows and mExitTime becomes 10000. A press at 11500 gives 1500 and the
     * app exits. A press at 12500 instead gives 2500, which shows the toast again and resets the
     * timer.
     */
    private void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            mExitTime = System.currentTimeMillis();
        } else {
            MyDebugUtils.i(TAG, "退出程序" + ApiUrls.USER.SECURITY_LOGOUT);
            // An empty string is sent when no userid has been stored.
            String userid = userInfoSP.getString("userid", "");


            RequestParams params=new RequestParams();
            params.put("userid",userid);
            // Both logout requests are asynchronous and the activity finishes without waiting for
            // them. The security logout's handler clears the cookies when it finishes.
            HttpUtil.getClient().get(ApiUrls.USER.LOGOUT,params,new MyLogoutHttpResponseHandler());
            HttpUtil.getClient().get(ApiUrls.USER.SECURITY_LOGOUT,
                    new MyCASLogoutHandler());
            // 保存全局状态
            CacheUserInfo.SaveInfoToPreferences(tempUserInfoSP);
            // Lets the Umeng analytics SDK save its session data before the activity finishes.
            MobclickAgent.onKillProcess(MainSiteActivity.this);

            MainSiteActivity.this.finish();
        }
    }




    /**
     * Handles the plain logout request and only logs the result. The UI is not affected.
     */
    private class MyLogoutHttpResponseHandler extends JsonHttpResponseHandler{


        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            MyDebugUtils.e(TAG,"onFailure 退出失败"+errorResponse,throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // A missing or non-string isSuccess throws and is caught without logging. Only the
                // value "1" logs a successful logout.
                String isSuccess = (String) response.get("isSuccess");
                if (isSuccess.equals("1")) {
                    String sitename = (String) response.get("sitename");
                    MyDebugUtils.i(TAG, "logout------->退出成功");

                }
            } catch (JSONException e) {
            }


        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Handles the security logout. onFinish runs after success and failure alike, so the cookie
     * store is cleared either way.
     */
    private class MyCASLogoutHandler extends JsonHttpResponseHandler{


        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            MyDebugUtils.e(TAG,"onFailure 退出失败"+errorResponse,throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
           MyDebugUtils.i(TAG,"MyCASLogoutHandler"+response.toString());


        }

        @Override
        public void onFinish() {
            super.onFinish();
            // 两个登出请求发出后再清除当前的Cookie
            MyApplication.getInstance().clearCookieStore();
        }
    };





    /**
     * Switches pages without animation. Selecting a page then fires onPageSelected, which
     * re-checks the button that is already checked, so no further change event follows and the two
     * listeners do not loop.
     */
    class RadioListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_fragment_siteinfo:
                    mViewPager.setCurrentItem(0, false);
                    break;
                case R.id.rb_fragment_sitemine:
                    mViewPager.setCurrentItem(1, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the radio buttons in step with swipes. When a button becomes checked here,
     * RadioListener sets the current item to the page that is already showing, which does nothing.
     */
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Indices match the order in fragmentList. Any other index is ignored.
            switch (arg0) {
                case 0:
                    rb_siteinfo.setChecked(true);
                    break;
                case 1:
                    rb_sitemine.setChecked(true);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FLAG_LOGIN_BACK == requestCode && UserLoginInfo.isLoginState) {
        }
    }

    /**
     * Serves the prebuilt fragments from the list it is given. getItem returns the existing
     * instance for each position, and the count is the list size, two here.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> myList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            myList = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return myList.get(arg0);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

    }


}
