/*
 * Builds an about screen. onCreate sets the layout, starts the Umeng update check, wires the click
 * handlers and then fills the version label. Every click goes through the single onClick, which
 * switches on the view id. The four share rows and the manual-update row each build a dialog
 * through DialogUtils into the shared mDialog field. The website and Weibo labels open view
 * intents, the email label opens a send chooser, and the feedback row starts FeedbackActivity.
 */
package cn.torritra.plotwikisite.ui.activity.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.activity.user.FeedbackActivity;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.DialogUtils;

import com.umeng.update.UmengUpdateAgent;

/**
 * 关于我们，获取更多信息
 * */

public class DiscoveryAboutUsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Holds the most recently built dialog. Each dialog branch in onClick overwrites it, and the
     * cancel listeners read this field rather than their dialog parameter.
     */
    private Dialog mDialog;
    private RelativeLayout discovery_vbo_button, discovery_friend_button,
            discovery_wechat_button, discovery_qzone_button, discovery_feedback,
            discovery_updata;
    private TextView llzgstitle, weibosina, email, tv_version;
    private HeaderBar headerBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_discovery_aboutllzg);

        // Runs the Umeng update check when the screen opens, separately from the manual update row
        // handled in onClick.
        UmengUpdateAgent.update(this);
        // Must run before setVersionInfo, because setVersionInfo reads tv_version, which stays
        // null until iniiView assigns it.
        iniiView();
        setVersionInfo();
    }



    /**
     * Looks up each view by id and registers this activity as its click listener, so every click
     * arrives in onClick; the casts assume the layout declares these ids with these view types.
     */
    private void iniiView() {

        discovery_vbo_button = (RelativeLayout) findViewById(R.id.about_weibo);
        discovery_vbo_button.setOnClickListener(this);

        discovery_friend_button = (RelativeLayout) findViewById(R.id.about_friend);
        discovery_friend_button.setOnClickListener(this);

        discovery_wechat_button = (RelativeLayout) findViewById(R.id.about_wechat);
        discovery_wechat_button.setOnClickListener(this);

        discovery_qzone_button = (RelativeLayout) findViewById(R.id.about_qzone_main);
        discovery_qzone_button.setOnClickListener(this);

        discovery_feedback = (RelativeLayout) findViewById(R.id.discovery_about_feedback);
        discovery_feedback.setOnClickListener(this);

        discovery_updata = (RelativeLayout) findViewById(R.id.discovery_about_updata);
        discovery_updata.setOnClickListener(this);

        llzgstitle = (TextView) findViewById(R.id.tv_website);
        llzgstitle.setOnClickListener(this);

        weibosina = (TextView) findViewById(R.id.tv_weiboname1);
        weibosina.setOnClickListener(this);

        email = (TextView) findViewById(R.id.tv_emailaddress);
        email.setOnClickListener(this);

        headerBar = (HeaderBar) findViewById(R.id.set_useraddress_header);
        headerBar.setTitle("关于我们");

        // tv_version gets no listener; it only shows the text written by setVersionInfo.
        tv_version = (TextView) findViewById(R.id.discovery_about_updata_version);
    }



    @Override
    public void onClick(View view) {

        // This empty intent is used as built only by the feedback branch; the website and Weibo
        // branches replace it, and the email branch builds its own.
        Intent intent = new Intent();

        // Ids without a case fall through the switch and nothing happens.
        switch (view.getId()) {

            // QQ空间
            case R.id.about_qzone_main:

                // 提示对话框
                mDialog = DialogUtils.getDialog(this, "提示", "是否将我们的信息分享给您的朋友",
                        "确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // When cancel fires, mDialog still refers to the dialog just
                                // shown, because another dialog can only be built by a later
                                // click.
                                mDialog.closeOptionsMenu();
                            }
                        }, null);
                // The dialog is shown right after it is built, so it appears on this same click.
                mDialog.show();

                break;

            // 微博
            case R.id.about_weibo:

                // 提示对话框
                mDialog = DialogUtils.getDialog(this, "提示", "是否将我们的信息分享给您的朋友",
                        "确定", new DialogInterface.OnClickListener() {
                            // Same prompt and listeners as the QQ zone branch; the four share
                            // branches differ only in the id that selects them.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mDialog.closeOptionsMenu();
                            }
                        }, null);
                mDialog.show();
                break;

            // 微信
            case R.id.about_wechat:

                // 提示对话框
                mDialog = DialogUtils.getDialog(this, "提示", "是否将我们的信息分享给您的朋友",
                        "确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mDialog.closeOptionsMenu();
                            }
                        }, null);
                mDialog.show();
                break;

            // 分享给好友
            case R.id.about_friend:

                // 提示对话框
                mDialog = DialogUtils.getDialog(this, "提示", "是否将我们的信息分享给您的朋友",
                        "确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mDialog.closeOptionsMenu();
                            }
                        }, null);
                mDialog.show();
                break;

            case R.id.tv_website:

                // ACTION_VIEW lets the system choose an app that can display the URI;
                // startActivity throws ActivityNotFoundException if no app can.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.examplesite.example"));
                startActivity(intent);

                break;

            case R.id.tv_weiboname1:

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://e.weibo.com/exampleaccount"));
                startActivity(intent);
                break;

            case R.id.tv_emailaddress:
                // A text/plain ACTION_SEND intent. EXTRA_EMAIL expects a String array of
                // recipients, here a single address from the string resources.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.emailaddress)});
                // The chooser lets the user pick a mail client on each click, with the given title
                // shown above the list.
                startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
                break;

            case R.id.discovery_about_updata:

                mDialog = DialogUtils.getDialog(this, "手动更新", "是否更新成最新版本",
                        "确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The outer activity is named explicitly because this inside the
                                // listener refers to the anonymous class. The forced check runs
                                // only after the user confirms.
                                UmengUpdateAgent.forceUpdate(DiscoveryAboutUsActivity.this);

                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mDialog.closeOptionsMenu();
                            }
                        }, null);
                mDialog.show();
                break;

            // 意见反馈
            case R.id.discovery_about_feedback:

                // setClass turns the empty intent into an explicit intent for FeedbackActivity.
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;

        }
    }


    /**
     * 设置显示当前版本
     */
    public void setVersionInfo() {

        // 获取当前版本号
        PackageInfo packInfo;
        try {
            // Flags 0 requests only the basic package info for this app's own package.
            // NameNotFoundException is a checked exception, so it has to be caught.
            packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;

            // Keeps the text after the first underscore. For a versionName of "release_2.1",
            // indexOf gives 7 and substring(8) yields "2.1". Without an underscore, indexOf
            // returns -1 and substring(0) keeps the whole name.
            int index = version.indexOf("_");
            version = version.substring(index + 1);
            String versionString = tv_version.getText().toString();

            versionString = String.format(versionString, version);
            // Writes a fixed prefix plus the trimmed version, for example 当前版本：2.1, in place of
            // the layout's text.
            tv_version.setText("当前版本：" + version);

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, only the stack trace is logged and tv_version keeps its layout
            // text.
            e.printStackTrace();
        }
    }


}
