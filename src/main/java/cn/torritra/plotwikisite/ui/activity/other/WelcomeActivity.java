/*
 * Splash screen that starts a location lookup and an automatic login in onCreate, plays the logo
 * animation in onStart, and then opens either the main site or the login screen. Three volatile
 * flags are shared between threads: the animation listener sets logoFinish, AutoLoginHandler sets
 * loginFinish and autoLoginSuccess, and a background thread polls them until both finish flags are
 * true. Both handlers reach the activity only through a weak reference, so messages that arrive
 * after it has been collected are dropped. onStop interrupts the polling thread, and each onStart
 * creates a new one.
 */
package cn.torritra.plotwikisite.ui.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.user.UserContent;
import cn.torritra.plotwikisite.engine.CacheUserInfo;
import cn.torritra.plotwikisite.engine.GetLoginInfo;
import cn.torritra.plotwikisite.engine.GetMyLocation;
import cn.torritra.plotwikisite.engine.handler.CASLoginHandler;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.PubUtil;

import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 启动画面
 * 1.用户自动登录
 * 2.启动定位
 *
 * 注意WeakReference的使用
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Log tag, also used by the static nested handlers.
     */
    private static final String TAG = "WelcomeActivity";

    private ImageView iv_logo;
    /**
     * Used only as a Runnable passed to runOnUiThread; it is never started as a thread.
     */
    private Thread thread_logo;
    /**
     * A new instance is created on each onStart, and onStop interrupts it.
     */
    private Thread thread_nextactivity;
    /**
     * Handed to GetMyLocation in location(); the messages it receives are only logged.
     */
    private Handler mLocationHandler;
    /**
     * Handed to CASLoginHandler in autoLogin(); only its success and failure messages move the
     * splash screen forward.
     */
    private Handler mAutoLoginHandler;

    // 轮询线程读取这三个状态，需 volatile 才能看到主线程的修改
    private volatile Boolean loginFinish = false;//登录状态
    /**
     * Set only by the logo animation's end callback.
     */
    private volatile Boolean logoFinish = false;//动画状态
    /**
     * Chooses the destination, and is read only after loginFinish is true.
     */
    private volatile Boolean autoLoginSuccess = false;//自动登录状态

    //定位
    private GetMyLocation myLocation;
    //自动登陆
    private CASLoginHandler casLoginHandler;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-bar request is made before setContentView, because the window rejects feature
        // requests once content has been added.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        // Both handlers must exist before location() and autoLogin(), which pass them to the
        // engines; if these lines were moved after those calls, the engines would receive null.
        mAutoLoginHandler= new AutoLoginHandler(this);//自动登陆
        mLocationHandler = new LocationHandler(this);//定位

        location();
        autoLogin();

        MobclickAgent.updateOnlineConfig(this);

        MyDebugUtils.d(TAG, PubUtil.getDeviceInfo(this));
        TestinAgent.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is looked up again on every start, before the animation runnable uses it.
        iv_logo = (ImageView) findViewById(R.id.shop_welcome_logo_iv);
        thread_logo = new Thread(new Runnable() {
            @Override
            public void run() {
                //加载动画
                Animation anim= AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.anim_welcome_logo);
                // Keeps the logo on its final frame while the polling thread may still be waiting
                // for the login result.
                anim.setFillAfter(true);
                iv_logo.startAnimation(anim);
                // The listener is attached after startAnimation, but in the same UI-thread run;
                // the animation advances only on later frames, so the end callback cannot fire
                // before the listener is set.
                anim.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        MyDebugUtils.e(TAG, "动画结束");
                        logoFinish = true;
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }});
            }
        });
        runOnUiThread(thread_logo);// 动画只能在主线程启动
        //登录 与 动画
        thread_nextactivity = new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks every 400 ms and leaves after navigating once both flags are true, or when
                // onStop interrupts it.
                // If the animation ends at 1.0 s and login at 1.5 s, the switch happens at the
                // first check after 1.5 s, at most 400 ms later.
                while(true){
                    try {
                        Thread.sleep(400);//0.4秒做一次判断
                        if(loginFinish && logoFinish){
                            MyDebugUtils.i(TAG, "登录状态 loginFinish : " + loginFinish + "  logoFinish " + logoFinish);
                            if(autoLoginSuccess){
                                MyDebugUtils.i(TAG, "登录状态 autoLoginSuccess" + autoLoginSuccess );
                                // Activity start and finish run on this background thread, and the
                                // break below ensures the navigation happens once per thread.
                                MainSiteActivity.activityStart(WelcomeActivity.this);//进入主页面
                                WelcomeActivity.this.finish();
                            }else{
                                MyDebugUtils.i(TAG, "登录状态 autoLoginSuccess" + autoLoginSuccess );
                                LoginActivity.activityStart(WelcomeActivity.this);//进入登录页面
                                WelcomeActivity.this.finish();
                            }
                            break;
                        }
                    } catch (InterruptedException e) {
                        break;// onStop 中断：离开启动画面后不再跳转
                    }
                }
            }
        });
        thread_nextactivity.start();
    }

    /**
     * 开始定位
     */
    private void location() {
        MyDebugUtils.i(TAG, "location()");
        // Gets the application context rather than the activity, and the handler holds only a weak
        // reference.
        myLocation = new GetMyLocation(getApplicationContext(), mLocationHandler);
        myLocation.startLoc();
    }

    /**
     * 自动登陆
     */
    private void autoLogin() {
        MyDebugUtils.i(TAG, "autoLogin()");
        casLoginHandler = new CASLoginHandler(getApplicationContext(), mAutoLoginHandler);
        // userInfoSP is an inherited field, not declared in this class.
        GetLoginInfo.checkLoginStateBySP(userInfoSP, casLoginHandler);
    }


    @SuppressWarnings("unused")
    private void initBaiduPush() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the thread is sleeping, the interrupt raises InterruptedException at once. If it is
        // in the middle of a check, the interrupt flag stays set and its next sleep throws, so the
        // loop exits either way.
        thread_nextactivity.interrupt();// onStart 会重新启动轮询
    }

    @Override
    protected void onDestroy() {
        MyDebugUtils.i(TAG, "WelcomeActivity Destroy");
        super.onDestroy();
    }

    /**
     * 定位
     * 注意WeakReference的使用
     */
    private static  class LocationHandler extends Handler{
        private final WeakReference<WelcomeActivity> weakWelcomeActivity;
        public LocationHandler(WelcomeActivity activity) {
            weakWelcomeActivity = new WeakReference<WelcomeActivity>(activity);
        }

        /*
         * (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been garbage-collected; the message is then ignored.
            WelcomeActivity mWelcomeActivity = weakWelcomeActivity.get();
            if(mWelcomeActivity == null) {
                MyDebugUtils.e(TAG, "WelcomeActivity 已经被回收");
                return;//直接返回
            }
            // Location results are only logged, so navigation never waits for location.
            switch(msg.what){
                case Constants.PREPARE_lOC://正在定位中
                    MyDebugUtils.i(TAG, "正在定位...");
                    break;
                case Constants.LOC_SUCCESS://定位成功
                    MyDebugUtils.i(TAG, "定位成功");
                    break;
                case Constants.NO_LOC_INFO://定位失败
                    MyDebugUtils.e(TAG, "定位失败");
                    break;
            }
        }
    }

    /**
     * 自动登陆 handler
     * 注意WeakReference的使用
     */
    private static class AutoLoginHandler extends Handler{
        private final WeakReference<WelcomeActivity> weakWelcomeActivity;
        public AutoLoginHandler(WelcomeActivity activity) {
            weakWelcomeActivity = new WeakReference<WelcomeActivity>(activity);
        }

        /*
         * (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; the login result is then discarded.
            WelcomeActivity mWelcomeActivity = weakWelcomeActivity.get();
            if(mWelcomeActivity == null) {
                MyDebugUtils.e(TAG, "WelcomeActivity 已经被回收");
                return;//直接返回
            }
            switch(msg.what){
                case Constants.LoginSuccess://登录成功
                    MyDebugUtils.i(TAG, "自动登录成功 ");
                    // msg.obj is cast without a check, so a LoginSuccess message must carry a
                    // UserContent.
                    UserContent user = (UserContent) msg.obj;
                    // 缓存用户信息
                    CacheUserInfo.SaveUserInfo(mWelcomeActivity.userInfoSP, user);

                    //注册用户信息崩溃回调
                    TestinAgent.setUserInfo(user.toString());
                    // autoLoginSuccess is written before loginFinish. Both are volatile, so a
                    // polling thread that sees loginFinish true also sees the matching success
                    // value.
                    mWelcomeActivity.autoLoginSuccess = true;
                    mWelcomeActivity.loginFinish = true;
                    break;
                case Constants.LoginFailed://自动登录失败
                    MyDebugUtils.e(TAG, "自动登录失败");
                    mWelcomeActivity.autoLoginSuccess = false;
                    mWelcomeActivity.loginFinish = true;
                    break;
                // This case leaves loginFinish unchanged, so a LoginFinish message on its own does
                // not end the wait.
                case Constants.LoginFinish://登录结束
                    MyDebugUtils.i(TAG, "登录操作结束");
                    break;
                default:
                    break;
            }
        }
    }
}
