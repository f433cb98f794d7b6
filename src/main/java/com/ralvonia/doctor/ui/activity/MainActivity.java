/*
 * Hosts the main five-tab screen, switching home, news, my-doctor, shopping-cart and account
 * fragments by hiding and showing them in one container. It keeps the selected tab across
 * recreation through a saved index and fragment tags. MainPresenter, created through getPresenter,
 * does the requests, and its results come back through the MainContract.IView methods that update
 * badges, toasts and a stop-service dialog. Push routing arrives as a "pushkey" bundle in the
 * launch intent; onNewIntent and onResume handle it, then strip it so it is acted on once.
 * EventBus events, broadcasts and an account observer bring login, expiry, unread-count,
 * cart-count and sync changes into the screen, and the receivers and the EventBus registration are
 * released in onDestroy.
 */
package com.ralvonia.doctor.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.DeviceUtil;
import cn.ralvonia.api.utils.FileLog;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.PermissionHelper;
import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.observer.JkObservable;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.MessageCenterUtil;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtils;
import com.app.util.UserLoginUtils;
import com.app.util.Utils;
import com.igexin.sdk.PushManager;
import com.ralvonia.bj.user.model.UserExpireEvent;
import com.ralvonia.bj.user.model.UserLoginEvent;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriberImpl;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.MyAskActivity;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.activity.FeedBackDetailsActivity;
import com.ralvonia.doctor.activity.HealthAskDetailsActivity;
import com.ralvonia.doctor.base.MainApplication;
import com.ralvonia.doctor.eventbus.NewMessageEvent;
import com.ralvonia.doctor.eventbus.ShopCartEvent;
import com.ralvonia.doctor.migration.MigrateUserInfo;
import com.ralvonia.doctor.svc.Session;
import com.ralvonia.doctor.ui.contract.MainContract;
import com.ralvonia.doctor.ui.presenter.MainPresenter;
import com.ralvonia.doctor.ui.presenter.PrescriptionAddToCartPresenter;
import com.ralvonia.doctor.ui.view.JKTabItems;
import com.ralvonia.domain.MessageCenter;
import com.ralvonia.domain.StopServiceNotice;
import com.ralvonia.fragment.AccountFragmentNew;
import com.ralvonia.fragment.fragment.HomeFragment;
import com.ralvonia.fragment.shoppingcart.ShoppingCartFragment;
import com.ralvonia.listener.NewMessageSingleInstance;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.fragment.MyDoctorListFragment;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.recevier.getui.GtPushService;
import com.ralvonia.recevier.getui.PushDemoReceiver;
import com.ralvonia.recevier.getui.PushRouter;
import com.ralvonia.view.ImLoadingDialog;
import com.ralvonia.view.widget.StopServiceNoticeDialog;
import com.jk.imlib.listener.ABCEvent;
import com.jk.mall.model.MallUserExpireEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.testin.agent.TestinAgent;
import com.calvedor.NewsMainFragmentNew;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * Serves as the MainContract view for MainPresenter and as the tab listener for jkTabItems;
 * selectedIndex is the one record of the visible tab, and tab indices follow MainTabIndex, 0 to 4.
 */
public class MainActivity extends JkApiBaseActivity implements MainContract.IView, JKTabItems.OnTabSelectedListener {
    //主界面选中到第几页的常量
    public static final String        EXTRA_SELECT_INDEX  = "selectIndex";
    /**
     * Shared by UpdateVersionReceiver, which opens the install-permission settings screen for a
     * result, and onActivityResult, which matches the reply by this value.
     */
    private static final int INSTALL_APK_REQUEST_CODE = 103;//安装apk的code
    //重新登录的广播 参数
    public static final  String        SESSION_INVALIDATE  = "SESSION_INVALIDATE";
    //接收推送新消息的广播 参数
    public static final  String        ACTION_GETUI_NEW_MSG = "ACTION_GETUI_NEW_MSG";
    //广播接收到推送的新消息参数
    public static final  String        EXTRA_GETUI_NEW_MSG = "EXTRA_GETUI_NEW_MSG";
    //保存选中的fragment的常量
    public static final  String        STATE_SELECT_INDEX  = "selectIndex";
    /**
     * Bottom tab bar bound by ButterKnife; it is null until binding, which is why
     * setSelectedTabItem and the posted callbacks check it first.
     */
    @BindView(R.id.jkTabItems)
    JKTabItems                         jkTabItems;
    //首页fragment
    private              HomeFragment  homeFragment;
    //资讯fragment
    private              NewsMainFragmentNew newsFragment;
    //购物车fragment
    private              ShoppingCartFragment shoppingCartFragment;
    //我的 fragment
    private              AccountFragmentNew mineFragment;
    //我的医生 fragment
    private              MyDoctorListFragment myDoctorFragment;
    /**
     * Container every tab fragment is added to; onTabSelected changes its bottom padding per tab.
     */
    @BindView(R.id.containerFL)
    FrameLayout        fragmentContainer;
    /**
     * Set in initViews, or earlier by restoreFragmentReferences when state is restored, so both
     * paths use the same support FragmentManager.
     */
    private              FragmentManager  fragmentManager;
    /**
     * Holds the transaction being built; onTabSelected begins a new one on each call, and the
     * my-doctor login callback replaces it with its own before committing.
     */
    private              FragmentTransaction fragmentTransaction;
    //选择的selected
    private              int                selectedIndex = 0;
    //未读消息控件
    private              QBadgeView         unReadBadge;
    /**
     * Badge on the fourth tab view, showing the cart count from presenter results and from
     * ShopCartEvent.
     */
    private              QBadgeView         shoppingCartBadge;
    /**
     * Badge on the fifth tab view; showAccoutRedPoint switches it between a dot and hidden.
     */
    private              QBadgeView         accountBadge;
    //按返回键退出系统
    private              long               lastBackPressTime;
    /**
     * Bundle from onCreate, kept so initData can restore the tab index and fragment references.
     */
    private              Bundle             savedState;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    private UpdateVersionReceiver updateReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter getPresenter(){
       // Delegates to createPresenter; every later cast of mPresenter to MainPresenter relies on
       // that method returning a MainPresenter.
       return createPresenter();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before super.onCreate so the value is already in place if the base class's
        // onCreate drives initData.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // The install-permission flow runs over local broadcasts: this action opens the system
        // settings through UpdateVersionReceiver, and onActivityResult broadcasts the outcome
        // back.
        IntentFilter updateFilter = new IntentFilter("BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK");
        updateReceiver = new UpdateVersionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,updateFilter);
        registerPushReceiver();
    }
    private PushDemoReceiver pushDemoReceiver;
    /**
     * Registers PushDemoReceiver for an action built from the PUSH_APPID manifest meta-data; for
     * example an id "abc" gives "com.igexin.sdk.action.abc". With an empty id nothing is
     * registered and pushDemoReceiver stays null, which onDestroy checks before unregistering.
     */
    private void registerPushReceiver(){
        try {
            String appId = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
            if(!TextUtils.isEmpty(appId)){
                String action = "com.igexin.sdk.action."+appId;
                IntentFilter pushFilter = new IntentFilter(action);
                pushDemoReceiver = new PushDemoReceiver();
                registerReceiver(pushDemoReceiver,pushFilter);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package; this path only logs the stack trace and
            // leaves the receiver unregistered.
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs in addition to the restore in initData; it only reassigns the same fields from the
        // same fragment tags and saved index.
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.i("需要将数据保存到state里面:" + selectedIndex);
        // Written before super so the index is in the bundle later passed back; restoreState falls
        // back to HOME if the key is missing.
        outState.putInt(STATE_SELECT_INDEX, selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        // Adds an observer that registers the push device and refreshes the token on each login.
        registerAccountObserver();
        PrescriptionAddToCartPresenter.isCanAddToCart(null);
        // Uses the bundle captured in onCreate; on a fresh start it is null and selectedIndex
        // stays 0, the HOME tab.
        restoreState(savedState);
        MigrateUserInfo.migrateUserInfo();
        //刷新token
        ((MainPresenter) mPresenter).refreshToken();
    }

    /**
     * Acts only on a non-null bundle; fragment references are reattached before the index is read,
     * so onTabSelected shows the restored fragments instead of adding second copies.
     */
    private void restoreState(@Nullable Bundle savedInstanceState){
        if (savedInstanceState != null) {
            // fragment自动恢复时需要重新获取fragment的引用
            restoreFragmentReferences();
            selectedIndex = savedInstanceState.getInt(STATE_SELECT_INDEX, MainTabIndex.HOME.getIndex());
            LogUtils.i("需要state里面取数据:" + selectedIndex);
            LogUtils.i("获取到的数据为：" + homeFragment + newsFragment + myDoctorFragment + shoppingCartFragment + mineFragment);
        }
    }

    /**
     * fragment自动恢复时需要重新获取fragment的引用
     */
    private void restoreFragmentReferences() {
        // May run before initViews sets fragmentManager, so it is fetched here if still null.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // Tags are the MainTabIndex names used when onTabSelected adds each fragment; a tab never
        // opened before recreation yields null and is created on its first selection.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(MainTabIndex.HOME.name());
        newsFragment = (NewsMainFragmentNew) fragmentManager.findFragmentByTag(MainTabIndex.NEWS.name());
        myDoctorFragment = (MyDoctorListFragment) fragmentManager.findFragmentByTag(MainTabIndex.MYDOCTOR.name());
        shoppingCartFragment = (ShoppingCartFragment) fragmentManager.findFragmentByTag(MainTabIndex.SHOPCART.name());
        mineFragment = (AccountFragmentNew) fragmentManager.findFragmentByTag(MainTabIndex.MINE.name());
    }

    @Override
    protected void initViews() {
        // Registers app credentials for the social sharing platforms with PlatformConfig.
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com/sina2/" + "callback");
        // Registered here and unregistered in onDestroy; every @Subscribe method in this class
        // depends on it.
        EventBus.getDefault().register(this);
        initPush();
        AppManager.getInstance().addActivity(this);
        jkTabItems.setOnTabSelectedListener(this);
        // Set before the first setSelectedTabItem, since onTabSelected begins its transactions on
        // this manager.
        fragmentManager = getSupportFragmentManager();
        // Selects the restored tab, or HOME (0) on a fresh start.
        setSelectedTabItem(selectedIndex);

        // Unread-message badge on the third tab view, fed by viewRequestUnReadSuccess; red
        // background, white text of size 8, top-end corner with offsets 12 and -3. The cart and
        // account badges below use the same style.
        unReadBadge = (QBadgeView) new QBadgeView(this).bindTarget(jkTabItems.getThirdView());
        unReadBadge.setBadgeBackgroundColor(getResources().getColor(R.color.red));
        unReadBadge.setBadgeTextColor(getResources().getColor(R.color.white));
        unReadBadge.setBadgeTextSize(8, true);
        unReadBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        unReadBadge.setGravityOffset(12, -3, true);

        shoppingCartBadge = (QBadgeView) new QBadgeView(this).bindTarget(jkTabItems.getFourView());
        shoppingCartBadge.setBadgeBackgroundColor(getResources().getColor(R.color.red));
        shoppingCartBadge.setBadgeTextColor(getResources().getColor(R.color.white));
        shoppingCartBadge.setBadgeTextSize(8, true);
        shoppingCartBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        shoppingCartBadge.setGravityOffset(12, -3, true);

        accountBadge = (QBadgeView) new QBadgeView(this).bindTarget(jkTabItems.getFifthView());
        accountBadge.setBadgeBackgroundColor(getResources().getColor(R.color.red));
        accountBadge.setBadgeTextColor(getResources().getColor(R.color.white));
        accountBadge.setBadgeTextSize(8, true);
        accountBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        accountBadge.setGravityOffset(12, -3, true);

        // Handles five message kinds, compared ignoring case: each sets its own SharedPreferences
        // flag to true, then the value is rebroadcast as "newMsgAction" with extra "msgs". Any
        // other value is ignored. onResume sets the matching flag back to false when that kind is
        // opened from a notification.
        NewMessageSingleInstance.getInstance().setNewMessageListener(value -> {
                if (("newMessageFromDoctorAnswer".equalsIgnoreCase(value)) || ("newMessageFromHealth".equalsIgnoreCase(value))
                        || ("News".equalsIgnoreCase(value)) || ("Mall".equalsIgnoreCase(value)) || ("FeedBack".equalsIgnoreCase(value))) {

                    if ("newMessageFromDoctorAnswer".equalsIgnoreCase(value)) {
                        SharedPreferencesUtil.saveStatusToLocal(mContext, "newMsgFromDoctorAnswerStatus", true);
                    }

                    if ("newMessageFromHealth".equalsIgnoreCase(value)) {
                        SharedPreferencesUtil.saveStatusToLocal(mContext, "newMsgFromHealthAskStatus", true);
                    }

                    if ("News".equalsIgnoreCase(value)) {
                        SharedPreferencesUtil.saveStatusToLocal(mContext, "systemMsgStatus", true);
                    }

                    if ("Mall".equalsIgnoreCase(value)) {
                        SharedPreferencesUtil.saveStatusToLocal(mContext, "mallStatus", true);
                    }

                    if ("FeedBack".equalsIgnoreCase(value)) {
                        SharedPreferencesUtil.saveStatusToLocal(mContext, "feedBackStatus", true);
                    }

                    Intent mIntent = new Intent();
                    mIntent.setAction("newMsgAction");
                    mIntent.putExtra("msgs", value);
                    sendBroadcast(mIntent);
                }
        });

        // Relays push-message broadcasts into EventBus through newMessageReceiver; unregistered in
        // onDestroy.
        IntentFilter newMessageFilter = new IntentFilter();
        newMessageFilter.addAction(ACTION_GETUI_NEW_MSG);
        registerReceiver(newMessageReceiver, newMessageFilter);

        loadMainData();

        // The notice is requested only while the Session allows the dialog; showStopServiceDialog
        // checks the same flag again before showing it.
        if (Session.getSession().isShowStopServiceDialog()) {
            ((MainPresenter) mPresenter).detectionStopServiceNotice("notice");
        }

        // Links analytics to an already logged-in user at start-up; onMessageEvent does the same
        // after a later login.
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getUserid())) {
            SensorsDataAPI.sharedInstance().login(userInfo.getUserid());
        }
    }

    /**
     * setIntent makes getIntent return this intent, so the push handling in the following onResume
     * sees it; a "jiankedoctor" push is routed here and its extra removed, so onResume does not
     * route it again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            if (intent.getBooleanExtra(SESSION_INVALIDATE, false)) {
                if (selectedIndex == MainTabIndex.MYDOCTOR.getIndex()) {
                    setSelectedTabItem(MainTabIndex.HOME.getIndex());
                    jkTabItems.setSelectedIndex(MainTabIndex.MYDOCTOR.getIndex());
                }

            } else {
                // Without a tab extra, the current selectedIndex is selected again.
                setSelectedTabItem(intent.getIntExtra(EXTRA_SELECT_INDEX, selectedIndex));
            }
            //接受推送的广播
            Bundle bundle = intent.getBundleExtra("pushkey");
            if (bundle != null) {
                String action = bundle.getString("action");
                if (action != null && action.equalsIgnoreCase("jiankedoctor")) {
                    String parames = bundle.getString("messageUrl");
                    String mass_msg_id = bundle.getString("title");
                    PushRouter.onMessage(this,parames,mass_msg_id,false);
                    // Removing the extra and blanking the action keeps onResume and later resumes
                    // from routing this push a second time.
                    getIntent().removeExtra("pushkey");
                    getIntent().setAction("");
                }
            }
        }
    }

    /**
     * 注册推送
     */
    private void initPush() {
        // Starts the push SDK with GtPushService as its service, using the application context.
        PushManager.getInstance().initialize(this.getApplicationContext(), GtPushService.class);

        TestinAgent.init(this);
        // Copies the bundled "china_city.db" on a background thread; the failure callback posts
        // its toast through jkTabItems so it shows on the main thread, and is skipped if the view
        // is gone.
        new Thread(() -> Utils.copyFile2SdCard(mContext, "china_city.db", () -> {
            if (null != jkTabItems) {
                jkTabItems.post(() -> ShowMessage.showToast(mContext, "SD卡不存在，请插入SD卡"));
            }
        })).start();
    }


    /**
     * Starts three presenter requests made once per creation, unlike the unread and cart requests
     * repeated in onResume.
     */
    private void loadMainData() {
        ((MainPresenter) mPresenter).getTablogoNew();
        ((MainPresenter) mPresenter).checkUpdate(this);
        ((MainPresenter) mPresenter).cachePatientPosition();
    }

    /**
     * QBadgeView draws a dot without a number for a negative count and hides the badge for zero,
     * so true shows a plain red dot and false clears it.
     */
    public void showAccoutRedPoint(boolean isShow) {
        if (isShow) {
            accountBadge.setBadgeNumber(-1);
        } else {
            accountBadge.setBadgeNumber(0);
        }
    }


    @Override
    protected void onResume() {
        // Each resume re-requests the unread count and, when user info exists, the cart count, so
        // the badges catch up with changes made on other screens.
        super.onResume();
        ((MainPresenter) mPresenter).requestUnRead();

        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        if (null != userInfo) {
            ((MainPresenter) mPresenter).getShoppingCarCount(this, userInfo.getLoginname(), userInfo.getUserid());
        }
        Utils.hideKeyboard(this);

        // A "pushkey" bundle routes the user once: a matched action opens a screen, then the extra
        // is removed and the action cleared at the end of this block.
        Intent intent = getIntent();
        if (intent != null) {
            //消息中心跳转自动ShopCar
            Bundle bundle = intent.getBundleExtra("pushkey");
            if (bundle != null) {
                String action = bundle.getString("action");
                // "ShopCar" is matched case-sensitively, unlike the other actions, and only
                // switches the tab.
                if ("ShopCar".equals(action)) {
                    setSelectedTabItem(MainTabIndex.SHOPCART.getIndex());
                }
                //提问跳转 
                else if (action != null && action.equalsIgnoreCase("askreply")) {
                    // Opens MyAskActivity with the askid; a bundle with no askid yields 0.
                    Bundle data = new Bundle();
                    data.putLong("askid", bundle.getLong("askid"));
                    startPage(MyAskActivity.class, data);
                } else if ((action != null) && (action.equalsIgnoreCase("health"))) {

                    // Health, mall and news follow one pattern: record an analytics event, clear
                    // that kind's unread flag set by the new-message listener, and open the jump
                    // URL of the first stored record, or "" when the table is empty.
                    CommonUtility.uMengEventCaculate(MainActivity.this, "message_inter_exterior_zixun");
                    SharedPreferencesUtil.saveStatusToLocal(this, "newMsgFromHealthAskStatus", false);
                    String jumpUrl;
                    ArrayList<MessageCenter> dbDataList = MessageCenterUtil.getHealthDataFromDB(this);
                    if (null != dbDataList && 0 < dbDataList.size()) {
                        jumpUrl = dbDataList.get(0).getJumpUrl();
                    } else {
                        jumpUrl = "";
                    }

                    Bundle data = new Bundle();
                    data.putString("jumpUrl", jumpUrl);
                    data.putString("from", "Notification");
                    data.putString("type", "health");
                    data.putString("tableName", "newMsgFromHealthAskStatus");
                    startPage(NewsDetailsActivity.class, data);

                }
                //Mall跳转
                else if ((action != null) && (action.equalsIgnoreCase("mall"))) {

                    CommonUtility.uMengEventCaculate(MainActivity.this, "message_inter_exterior_shangcheng");
                    SharedPreferencesUtil.saveStatusToLocal(this, "mallStatus", false);
                    String jumpUrl;
                    // The first list entry is the one opened; a null or empty list leaves jumpUrl
                    // as "".
                    ArrayList<MessageCenter> dbDataList = MessageCenterUtil.getMallDataFromDB(this);
                    if (null != dbDataList && 0 < dbDataList.size()) {
                        jumpUrl = dbDataList.get(0).getJumpUrl();
                    } else {
                        jumpUrl = "";
                    }

                    Bundle data = new Bundle();
                    data.putString("jumpUrl", jumpUrl);
                    data.putString("from", "Notification");
                    data.putString("type", "mall");
                    data.putString("tableName", "mallStatus");
                    startPage(NewsDetailsActivity.class, data);


                }
                //News跳转
                else if ((action != null) && (action.equalsIgnoreCase("news"))) {

                    CommonUtility.uMengEventCaculate(MainActivity.this, "message_inter_exterior_xitong");
                    SharedPreferencesUtil.saveStatusToLocal(this, "systemMsgStatus", false);
                    String jumpUrl = "";
                    ArrayList<MessageCenter> dbDataList = MessageCenterUtil.getSystemDataFromDB(this);
                    if (null != dbDataList && 0 < dbDataList.size()) {
                        jumpUrl = dbDataList.get(0).getJumpUrl();
                    }

                    // With no URL to load, HealthAskDetailsActivity is told to build the page from
                    // the stored data instead.
                    if (StringUtils.isEmpty(jumpUrl)) {
                        Bundle data = new Bundle();
                        data.putBoolean("parseDataFromDB", true);
                        data.putString("type", "news");
                        startPage(HealthAskDetailsActivity.class, data);
                    } else {
                        Bundle data = new Bundle();
                        data.putString("jumpUrl", jumpUrl);
                        data.putString("from", "Notification");
                        data.putString("type", "news");
                        data.putString("tableName", "systemMsgStatus");
                        startPage(NewsDetailsActivity.class, data);
                    }

                }
                //FeedBack跳转
                else if ((action != null) && (action.equalsIgnoreCase("feedback"))) {

                    // The whole push bundle is copied in after parseDataFromDB, so a push key of
                    // that same name would replace it.
                    CommonUtility.uMengEventCaculate(MainActivity.this, "message_inter_exterior_fankui");
                    SharedPreferencesUtil.saveStatusToLocal(this, "feedBackStatus", false);
                    MessageCenterUtil.getFeedBackDataFromDB(this);
                    Bundle data = new Bundle();
                    data.putBoolean("parseDataFromDB", true);
                    data.putAll(bundle);
                    startPage(FeedBackDetailsActivity.class, data);

                }
                //问诊跳转自动打开Chat
                else if (action != null && action.equalsIgnoreCase("4")) {
                    // Action "4" opens the chat; when CommonData.isAskDoctorEnd is set the push
                    // bundle is nested under "MyAskListItem", otherwise its keys are copied
                    // straight into the intent.
                    SharedPreferencesUtil.saveStatusToLocal(this, "newMsgFromDoctorAnswerStatus", false);
                    Intent i = new Intent(this, ChatActivity.class);
                    if (CommonData.isAskDoctorEnd) {
                        i.putExtra("MyAskListItem", bundle);
                    } else {
                        i.putExtras(bundle);
                    }
                    startActivity(i);

                }
                //客户端跳转
                if (action != null && action.equalsIgnoreCase("jiankedoctor")) {
                    String parames = bundle.getString("messageUrl");
                    String mass_msg_id = bundle.getString("title");
                    PushRouter.onMessage(this,parames,mass_msg_id,false);
                }
                // Cleared whether or not an action matched, so an unrecognised push is also
                // dropped after one resume.
                getIntent().removeExtra("pushkey");
                getIntent().setAction("");
            }
        }
    }


    /**
     * Records the index and asks the tab bar to select it; before ButterKnife binding it does
     * nothing and selectedIndex is left unchanged.
     */
    public void setSelectedTabItem(int index) {
        if (null != jkTabItems) {
            this.selectedIndex = index;
            jkTabItems.setSelectedIndex(index);
        }
    }

    /**
     * Builds an explicit intent for cls and copies the bundle's keys as extras; a null bundle
     * starts the page with no extras.
     */
    private void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this.getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Overridable factory; an override must still return a MainPresenter because mPresenter is
     * cast to it throughout.
     */
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShort(this,msg);
    }



    /**
     * oldPosition is the index of the tab being opened, the value selectedIndex takes. Four tabs
     * switch at once; MYDOCTOR switches only inside the login callback. The result is true only
     * when MYDOCTOR is chosen while logged out, false otherwise. An index outside 0 to 4 makes
     * MainTabIndex.valueOf throw.
     */
    @Override
    public boolean onTabSelected(int oldPosition) {
        fragmentTransaction = fragmentManager.beginTransaction();
        MainTabIndex tabIndex = MainTabIndex.valueOf(oldPosition);

        // HOME fills the container to the bottom; every other tab gets 11dp of bottom padding,
        // converted to pixels by DensityUtil.
        if (tabIndex == MainTabIndex.HOME) {
            fragmentContainer.setPadding(0, 0, 0, 0);
        } else {
            fragmentContainer.setPadding(0, 0, 0, DensityUtil.dip2px(this, 11));
        }

        switch (tabIndex) {
            case HOME:
                SensorsDataUtils.sensorsAppBottomMenuClick(this,R.string.menu_home_b,"首页");
                // Each branch sets selectedIndex, hides every fragment, then shows the cached
                // fragment or adds a new one under its enum-name tag so restoreFragmentReferences
                // can find it; commitAllowingStateLoss lets the switch commit even after state was
                // saved.
                selectedIndex = oldPosition;
                hideAllFragments(fragmentTransaction);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.containerFL, homeFragment, MainTabIndex.HOME.name());
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case NEWS:
                SensorsDataUtils.sensorsAppBottomMenuClick(this,R.string.menu_information_b,"资讯");
                selectedIndex = oldPosition;
                hideAllFragments(fragmentTransaction);
                if (newsFragment == null) {
                    newsFragment = new NewsMainFragmentNew();
                    fragmentTransaction.add(R.id.containerFL, newsFragment, MainTabIndex.NEWS.name());
                } else {
                    fragmentTransaction.show(newsFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case MYDOCTOR:
                SensorsDataUtils.sensorsAppBottomMenuClick(this,R.string.menu_mydoctor_b,"我的医生");
                SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.mydoctor_frompage_b, "app底部菜单");
                // The switch runs inside the login callback, posted to the tab bar's thread with
                // its own transaction; selectedIndex changes only there, so a failed login leaves
                // the previous index for onMessageEvent to select again.
                KernelLoginUtils.startLoginForResult(info -> {
                        if (jkTabItems != null) {
                            jkTabItems.post(() -> {
                                fragmentTransaction = fragmentManager.beginTransaction();
                                selectedIndex = oldPosition;
                                hideAllFragments(fragmentTransaction);
                                if (myDoctorFragment == null) {
                                    myDoctorFragment = new MyDoctorListFragment();
                                    // The fragment's unread count feeds the same badge as the
                                    // ABCEvent.AllUnRead events.
                                    myDoctorFragment.setUnReadMsgListener(count -> viewRequestUnReadSuccess(count));
                                    fragmentTransaction.add(R.id.containerFL, myDoctorFragment, MainTabIndex.MYDOCTOR.name());
                                } else {
                                    fragmentTransaction.show(myDoctorFragment);
                                }
                                fragmentTransaction.commitAllowingStateLoss();
                                if (jkTabItems != null) {
                                    jkTabItems.setTabSelectedIndexUi(selectedIndex);
                                }
                            });
                        }
                });
                // Checked after the login flow is started; this is the one path that returns true.
                if (!AccountService.getInstance().isLogin()) {
                    return true;
                }
                break;
            case SHOPCART:
                SensorsDataUtils.sensorsAppBottomMenuClick(this,R.string.menu_cart_b,"购物车");
                selectedIndex = oldPosition;
                hideAllFragments(fragmentTransaction);
                if (shoppingCartFragment == null) {
                    shoppingCartFragment = new ShoppingCartFragment();
                    fragmentTransaction.add(R.id.containerFL, shoppingCartFragment, MainTabIndex.SHOPCART.name());
                } else {
                    fragmentTransaction.show(shoppingCartFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case MINE:
                SensorsDataUtils.sensorsAppBottomMenuClick(this,R.string.menu_personal_b,"我的");
                selectedIndex = oldPosition;
                hideAllFragments(fragmentTransaction);
                if (mineFragment == null) {
                    mineFragment = new AccountFragmentNew();
                    fragmentTransaction.add(R.id.containerFL, mineFragment, MainTabIndex.MINE.name());
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
        return false;
    }


    /**
     * Hides rather than removes, so each created fragment keeps its view and state while another
     * tab is shown; fragments never opened are null and skipped.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (newsFragment != null) {
            fragmentTransaction.hide(newsFragment);
        }
        if (myDoctorFragment != null) {
            fragmentTransaction.hide(myDoctorFragment);
        }
        if (shoppingCartFragment != null) {
            fragmentTransaction.hide(shoppingCartFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }

    /**
     * 用户登录结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) {
        // On failure the tab bar is reset after 200 ms to selectedIndex, which still holds the tab
        // from before the my-doctor attempt; on success with user info, analytics is given the
        // user id when non-empty, then the push token and cached patient position are refreshed.
        if (event != null) {
            //用户登录失败
            if (!event.isLoginSuccess()) {
                //重置选中选项卡为之前的tab
                if (null != jkTabItems) {
                    jkTabItems.postDelayed(() -> setSelectedTabItem(selectedIndex), 200);
                }
            } else {
                UserInfo userInfo = event.getUserInfo();
                if (event.isLoginSuccess() && userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getUserid())) {
                        SensorsDataAPI.sharedInstance().login(userInfo.getUserid());
                    }

                    //更具最新信息获取对应 ClientID
                    ((MainPresenter) mPresenter).updateGetuiToken();
                    ((MainPresenter) mPresenter).cachePatientPosition();
                }
            }
        }
    }

    /**
     * Both expiry event types, from the user module and from the mall, share logoutOnExpire.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpireEvent(UserExpireEvent event) {
        logoutOnExpire();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpireEvent(MallUserExpireEvent event) {
        logoutOnExpire();
    }

    /**
     * Logs out once and reopens this activity on the MINE tab; the login check is repeated under
     * the class lock, so a caller that no longer finds the account logged in does nothing.
     */
    private void logoutOnExpire() {
        if (null == AccountService.getInstance()) {
            return;
        }
        AccountService instance = AccountService.getInstance();
        if (instance.isLogin()) {
            synchronized(MainActivity.class) {
                if (instance.isLogin()) {
                    instance.logout(-1);
                    UserLoginUtils.loginOut();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra(EXTRA_SELECT_INDEX, MainTabIndex.MINE.index);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held key counts. lastBackPressTime starts at 0, so the first
        // press always shows the toast; a second press 1500 ms later exits, while one 2500 ms
        // later shows the toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //如果两次按键时间间隔大于2秒，则不退出
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ShowMessage.showToast(this, "再按一次退出应用");
                //更新lastBackPressTime
                lastBackPressTime = System.currentTimeMillis();
            } else {//两次按键小于2秒时，退出应用
                if (FileLog.getInstance() != null) {
                    FileLog.getInstance().saveLog("exitApp", "Crash", "应用退出", null);
                }
                AppManager.getInstance().finishAllActivity();
                // Finishes every activity tracked by AppManager and moves the task to the back.
                moveTaskToBack(true);
            }
        }
        // The back key is always consumed here, bypassing the superclass's back handling; other
        // keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the EventBus registration and the receivers; pushDemoReceiver is checked for
        // null because registerPushReceiver may not have created it.
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().removeActivity(this);
        unregisterReceiver(newMessageReceiver);
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
        if (pushDemoReceiver != null){
            unregisterReceiver(pushDemoReceiver);
        }
        // Dismissed if still showing so the dialog does not outlive the activity window.
        if (syncLoadingDialog != null && syncLoadingDialog.isShowing()){
            syncLoadingDialog.dismiss();
        }
    }

    /**
     * 收到购物车更新的事件
     *
     * @param shopCartEvent 购物车更新的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShopCartCountEvent(ShopCartEvent shopCartEvent) {
        // Routes the event's count through the same badge update as the presenter result.
        if (shopCartEvent != null) {
            viewGetShoppingCarCountSuccess(shopCartEvent.getCarCount());
        }
    }

    @Override
    public void showStopServiceDialog(StopServiceNotice stopServiceNotice) {
        // Needs a non-empty banner list and uses only its first banner; the dialog opens only for
        // position code "notice" and while the Session still allows it.
        if (null != stopServiceNotice && null != stopServiceNotice.getBannerList() && 0 != stopServiceNotice
                .getBannerList().size()) {
            StopServiceNotice.BannerListBean bean = stopServiceNotice.getBannerList().get(0);
            if ("notice".equals(stopServiceNotice.getPositionCode()) && Session.getSession().isShowStopServiceDialog()) {
                showStopNoticeDialog(this, bean.getTitle(), bean.getUrl());
            }
        }
    }

    /**
     * 获得购物车数量成功
     *
     * @param result int 购物车数量
     */
    @Override
    public void viewGetShoppingCarCountSuccess(int result) {
        // The badge is null until initViews creates it, and earlier results are dropped; a count
        // of 0 hides it.
        if (shoppingCartBadge != null) {
            shoppingCartBadge.setBadgeNumber(result);
        }
    }

    /**
     * 接收新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllUnRead(ABCEvent.AllUnRead value) {
        LogUtils.i("未读消息数量为：" + getClass().getSimpleName() + ":" + value.unRead);
        viewRequestUnReadSuccess(value.unRead);
    }

    /**
     * 未读消息数量
     */
    public void viewRequestUnReadSuccess(int result) {
        LogUtils.i("未读消息数量为：" + result);
        // Same guard as the cart badge; counts arriving before initViews are dropped.
        if (unReadBadge != null) {
            unReadBadge.setBadgeNumber(result);

        }
    }

    /**
     * Turns the global push broadcast into a NewMessageEvent carrying the message text; the action
     * check ignores any other intent.
     */
    BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_GETUI_NEW_MSG.equals(intent.getAction())) {
                String content = intent.getStringExtra(EXTRA_GETUI_NEW_MSG);
                EventBus.getDefault().post(new NewMessageEvent(content));
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper receives every permission result after the superclass has seen it.
        PermissionHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }


    /**
     * 显示服务停止公告对话框
     */
    private void showStopNoticeDialog(Context context, String title, String url) {
        // Both buttons store the current time through setStopSericeShowDialogTime before
        // dismissing, so either choice leaves the same record in Session.
        new StopServiceNoticeDialog(context, title, url) {
            @Override
            public void know(Dialog dialog) {
                Session.getSession().setStopSericeShowDialogTime(System.currentTimeMillis());
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                Session.getSession().setStopSericeShowDialogTime(System.currentTimeMillis());
                dialog.dismiss();
            }
        }.show();
    }

    /**
     * 主页面底部Tab
     */
    public static enum MainTabIndex {
        /**
         * Indices match the tab positions used by jkTabItems, the saved state and
         * EXTRA_SELECT_INDEX; the names double as fragment tags.
         */
        HOME(0),
        NEWS(1),
        MYDOCTOR(2),
        SHOPCART(3),
        MINE(4);
        private int index;

        MainTabIndex(int i) {
            this.index = i;
        }

        /**
         * Linear search over the five constants; any other index, such as 5 or -1, throws instead
         * of returning null.
         */
        public static MainTabIndex valueOf(int i) {
            for (MainTabIndex index : MainTabIndex.values()) {
                if (index.index == i) {
                    return index;
                }
            }
            throw new RuntimeException("你所设置的首页标签位置不存在，用点心");
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Null until HOME has been shown or restored.
     */
    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * Inner class so it can start the settings screen for a result on this activity.
     */
    public class UpdateVersionReceiver extends BroadcastReceiver{

        /**
         * Annotated for API 26, where the unknown-app-sources settings action exists; the package
         * URI opens the page for this app.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intentInstall = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intentInstall, INSTALL_APK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the install-permission request is handled; RESULT_OK broadcasts the success action
        // locally, and any other result shows a failure toast.
        if (requestCode == INSTALL_APK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK_SUCCESS"));
            }else{
                ToastUtil.showShort(ContextManager.getContext(), "授权失败");
            }
        }
    }

    private ImLoadingDialog syncLoadingDialog;
    /**
     * Observer added to AccountService; only login does work, while update and logout are empty.
     */
    private void registerAccountObserver() {
        AccountSubscriberImpl accountSubscriber = new AccountSubscriberImpl() {
            @Override
            public void login(UserInfo userInfo) {
                super.login(userInfo);
                // The client id comes from the push SDK; when it is empty device registration is
                // skipped, but the token refresh still runs.
                String clientId = PushManager.getInstance().getClientid(MainApplication.getMainApplicationContext());
                if (!TextUtils.isEmpty(clientId)) {
                    ((MainPresenter) MainActivity.this.mPresenter).registDevice(clientId, 5,
                            DeviceUtil.getInstance(MainActivity.this).getUniqueDeviceId());
                }
                ((MainPresenter) MainActivity.this.mPresenter).refreshToken();
            }

            @Override
            public void update(JkObservable o, UserInfo userInfo) {
            }

            @Override
            public void logout(UserInfo userInfo, int type) {
            }
        };
        AccountService.getInstance().addObserver(accountSubscriber);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncIng(ABCEvent.SyncIng syncIng){
        // The loading dialog is created once and reused; syncEnd dismisses it, and onDestroy
        // dismisses it if still showing.
        if (syncLoadingDialog == null) {
            syncLoadingDialog = new ImLoadingDialog(this);
        }
        syncLoadingDialog.show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncEnd(ABCEvent.SyncEnd syncEnd){
        if (syncLoadingDialog != null){
            syncLoadingDialog.dismiss();
        }
    }


}
