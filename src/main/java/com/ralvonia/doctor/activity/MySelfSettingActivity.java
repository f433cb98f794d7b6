/*
 * Builds the account settings screen. initViews binds the layout's rows and sets their labels and
 * visibility from AccountService's login state. initListeners then routes every row to the single
 * onClick switch, which opens other screens, checks for an update, clears the cache, or logs in or
 * out. initListeners dereferences fields assigned in initViews, so initViews must run first. Login
 * state is checked twice: once to label the exit row and again on click to choose between logging
 * out and starting login, so label and action agree only while the state is unchanged.
 */
package com.ralvonia.doctor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;

import com.app.util.CommonUtility;
import com.app.util.DataCleanManager;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.UserLoginUtils;
import com.ralvonia.bj.user.ui.activity.UserInfoValidatePhoneActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.doctor.HelpAndFeedbackActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.chat.dao.ChatConversationDao;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.doctor.versionupdate.UpdateManager;
import com.ralvonia.doctor.versionupdate.UpdateNewDialog;
import com.ralvonia.manager.AppManager;

public class MySelfSettingActivity extends BaseActivity implements View.OnClickListener {
    final String className = getClass().getSimpleName();

    /**
     * Opened in initViews on the private "my_setting_pref" file, the same file MySettingActivity
     * reads its checkbox flags from.
     */
    SharedPreferences settingsPrefs;
    SharedPreferences.Editor prefsEditor;

    // back button and title
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleBarLayout;

    private TextView versionText;
    private TextView exitText;

    private LinearLayout aboutUsButton;
    private LinearLayout deviceManagerButton;
    private LinearLayout checkVersionButton;
    private LinearLayout messageNotificButton;
    private LinearLayout cleanCacheButton;
    private LinearLayout exitButton;
    private LinearLayout alterLoginPwdLayout;
    private RelativeLayout makeGradeLayout;
    private RelativeLayout feedBackLayout;
    private ChatConversationDao chatConversationDao;
    /**
     * Created once in initViews and reused by the clear-cache confirmation; it is null until
     * initViews has run.
     */
    Dialog loadingDialog = null;

    @Override
    protected void setLayout() {
        setContentView(R.layout.my_self_setting);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initTitle() {}

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initViews() {
        // setting
        settingsPrefs = getSharedPreferences("my_setting_pref",
                Context.MODE_PRIVATE);
        prefsEditor = settingsPrefs.edit();
        loadingDialog = LoadingDialog.createLoadingDialog(this);

        // back button
        backButton = findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("设置");
        titleText.setTextColor(getResources().getColor(R.color.main_heading_icon));
        titleBarLayout = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
        titleBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        versionText = (TextView) findViewById(R.id.tvVersion);
        // getVersionName returns an empty string if the package lookup fails, so the label then
        // reads "v " alone.
        versionText.setText("v " + getVersionName());//版本名
        // exit text
        exitText = (TextView) findViewById(R.id.tvExitText);
        // The label reflects login state at view setup only; the btnExit case repeats the check at
        // click time to pick the action.
        if (AccountService.getInstance().isLogin()) {
            exitText.setText("退出登录");
        }else{
            exitText.setText("立即登录");
        }
        // log version info
        int tvVersion = getVersionCode();
        String tvVersionName = getVersionName();
        String versionLeft = String.valueOf(versionText);
        LogUtils.i(MySelfSettingActivity.class,"getVersionCode:" + tvVersion + ",getVersionName:" + tvVersionName + ",tvVersionName===" + versionLeft);

        aboutUsButton = (LinearLayout) findViewById(R.id.btnAboutUs);
        checkVersionButton = (LinearLayout) findViewById(R.id.btnCheckNewVersion);
        deviceManagerButton = (LinearLayout) findViewById(R.id.btnDeviceManager);
        // Hidden here, yet still given a click listener in initListeners, so the btnDeviceManager
        // case runs only if the row is made visible again.
        deviceManagerButton.setVisibility(View.GONE);
        messageNotificButton = (LinearLayout) findViewById(R.id.btnMessageNotific);
        cleanCacheButton = (LinearLayout) findViewById(R.id.btnCleanCache);
        alterLoginPwdLayout = (LinearLayout) findViewById(R.id.llAlterLoginPwd);
        makeGradeLayout = (RelativeLayout) findViewById(R.id.rlMakeGrade);
        feedBackLayout = (RelativeLayout) findViewById(R.id.rlFeedBack);

        // Hidden by default and shown only when a user is logged in and the account is not a
        // third-party login. getUserInfo() is reached only after isLogin() returned true.
        alterLoginPwdLayout.setVisibility(View.GONE);
        if (AccountService.getInstance().isLogin()) {
            //账户不是第三方登录时可以修改密码 默认不能修改密码
            if (!AccountService.getInstance().getUserInfo().isThirdLogin()) {
                alterLoginPwdLayout.setVisibility(View.VISIBLE);
            }
        }

        exitButton = (LinearLayout) findViewById(R.id.btnExit);
    }

    /**
     * Every listener is this activity, so all taps land in the onClick switch; a view whose id has
     * no case there does nothing.
     */
    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);
        checkVersionButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        makeGradeLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);

        deviceManagerButton.setOnClickListener(this);
        messageNotificButton.setOnClickListener(this);
        cleanCacheButton.setOnClickListener(this);
        alterLoginPwdLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Most cases record an analytics event by name through uMengEventCaculate before acting;
        // btnBack, btnCheckNewVersion, btnCleanCache and llAlterLoginPwd do not, and btnExit
        // records one only when logging out.
        switch (view.getId()) {
            // back button
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.rlMakeGrade:
                CommonUtility.uMengEventCaculate(MySelfSettingActivity.this,
                        "handheld_doctor_score");
                // If no store app handles the intent, openMarketPage catches the exception, so the
                // tap has no visible effect beyond the logged event.
                openMarketPage();
                break;

            case R.id.rlFeedBack:
                CommonUtility.uMengEventCaculate(MySelfSettingActivity.this,
                        "my_help");
                startActivity(new Intent(MySelfSettingActivity.this, HelpAndFeedbackActivity.class));
                break;
            // about us
            case R.id.btnAboutUs:
                CommonUtility.uMengEventCaculate(MySelfSettingActivity.this,
                        "about_us");
                WebviewActivity.startWebviewActivity(this,"关于我们",RequestUrlsUtils.COUPON_H5_HOST+"/jkDoctor/aboutUs.html");
                break;

            case R.id.btnCheckNewVersion:
                // The lambda builds the dialog from the returned version. The mandatory flag is
                // read once and drives both the dialog's construction and whether it is dismissed
                // after the download starts.
                UpdateManager.checkUpdateWithLoading(version -> {
                    boolean isMandatory=version.isFourceUpGradeFlag();//是否强制更新
                    new UpdateNewDialog(this,version.getTitleText(),version.getDescription(),version.getVersionName(),isMandatory) {
                        @Override
                        public void downloadApk(Dialog dialog) {
                            //开始下载新版本
                            UpdateManager.downloadUpdate(version);
                            // For a mandatory update the dialog stays open after the download
                            // starts; an optional update closes it.
                            if(!isMandatory){
                                dialog.dismiss();
                            }
                        }
                    }.show();
                });
                break;

            case R.id.btnDeviceManager:
                CommonUtility.uMengEventCaculate(MySelfSettingActivity.this,
                        "Logdevice_managein");
                startActivity(new Intent(MySelfSettingActivity.this,
                        MySettingActivity.class));
                break;

            case R.id.btnMessageNotific:
                CommonUtility.uMengEventCaculate(MySelfSettingActivity.this,
                        "message_notific");
                startActivity(new Intent(MySelfSettingActivity.this,
                        MessageNotificSettingActivity.class));
                break;

            case R.id.btnCleanCache:
                showClearCacheDialog();
                break;

            // exit button
            case R.id.btnExit:
                // Logged in: log out, set the shopping-cart update flag, then close this screen.
                // Logged out: start login and, on success, finish every activity except
                // MainActivity, which leaves the user on the home screen.
                if (AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(MySelfSettingActivity.this,
                            "log_out");
                    UserLoginUtils.loginOut();
                    SharedPreferencesUtil
                            .setIsNeedUpdateShoppingCart(true);
                    finish();
                }else{
                    KernelLoginUtils.startLoginForResult(info -> {
                        //登录成功，返回首页
                        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                    });
                }
                break;
            case R.id.llAlterLoginPwd:
                // Password change always passes through startLoginForResult first. The phone
                // number handed to the validation screen comes from the returned login info, not
                // from AccountService.
                KernelLoginUtils.startLoginForResult(info -> {
                    /**跳转到修改密码界面**/
                    UserInfoValidatePhoneActivity.Companion.startUserInfoValidatePhoneActivity(this,info.getLoginPhone(),true,false);
                });
                break;
        }
    }

    /**
     * Both clean calls run inside the positive-button callback, between show and dismiss of
     * loadingDialog, so the loading dialog spans only that call sequence. The negative button
     * passes a null listener, which just closes the dialog.
     */
    private void showClearCacheDialog(){
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ask_mark)
                .setTitle("提示")
                .setMessage("确认清空缓存数据？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingDialog.show();

                        DataCleanManager.cleanInternalCache(getApplicationContext());
                        DataCleanManager.cleanExternalCache(getApplicationContext());

                        loadingDialog.dismiss();
                        showToast("缓存已清空！");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openMarketPage(){
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回当前程序版本名
     */
    private String getVersionName() {
        // Stays empty when the lookup throws, and callers display whatever is returned.
        String versionName = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 返回当前程序版本code
     */
    private int getVersionCode() {
        // -1 marks a failed lookup; otherwise pi.versionCode is the integer version code from the
        // package info.
        int versionCode = -1;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
