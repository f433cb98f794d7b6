/*
 * Builds the account page of the app: a header with the avatar and nickname, a row of entries that
 * open other pages, and a row that offers to dial the customer service number. Entries that need
 * an account either pass their navigation as a callback to KernelLoginUtils.startLoginForResult or
 * check AccountService.isLogin themselves. Each onResume redraws the header from AccountService's
 * cached UserInfo, then requests the member profile from UserService and redraws again when it
 * returns. Changing the avatar runs as a chain of activity results: camera or album, then the
 * system crop, then compression to a file, an upload, and a message to messageHandler that
 * refetches the profile. The unread-message red point is driven by a stored preference flag, by a
 * "newMsgAction" broadcast, and by sticky RemindMessageEvent posts received between onStart and
 * onStop.
 */
package com.ralvonia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.observer.JkObservable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.GlideCircleTransform;
import com.app.util.ImageCompressUtil;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.Utils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralvonia.bj.user.model.UserMemberVo;
import com.ralvonia.bj.user.net.UserErrorAction;
import com.ralvonia.bj.user.net.UserResponseException;
import com.ralvonia.bj.user.net.UserService;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriber;
import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.coupon.activity.CouponListActivity;
import com.ralvonia.doctor.HelpAndFeedbackActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MyCollectionActivity;
import com.ralvonia.doctor.activity.MyConsultHistoryActivity;
import com.ralvonia.doctor.activity.MyIntegralActivity;
import com.ralvonia.doctor.activity.MySelfSettingActivity;
import com.ralvonia.doctor.activity.NotificationCenterActivity;
import com.ralvonia.doctor.activity.payment.PaymentActivity;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.doctor.eventbus.RemindMessageEvent;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.HealthRecordActivity;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.prescription.dialog.ConfirmDialog;
import com.ralvonia.stepCounter.Activity.UserMessage_system;
import com.ralvonia.stepCounter.database.StepUserMessage;
import com.ralvonia.view.ChosePicDialog;
import com.ralvonia.view.news.ObservableScrollView;
import com.ralvonia.view.widget.JkPullToRefreshScrollViewMy;
import com.jk.mall.ui.activity.AddressManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.db.table.TableInfo;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的页面
 */
public class AccountFragmentNew extends BaseFragment implements View.OnClickListener, AccountSubscriber,
        ChosePicDialog.OnTakePictureAndChoiceAlbumListener,ObservableScrollView.ScrollViewListener{

    /**
     * View references filled in by initViews and bindClickListeners. Both run only when rootView
     * is first inflated, so these fields keep pointing at the single cached layout.
     */
    ImageView avatarImage, headImage, orderIcon, collectIcon, integralIcon,
            hospitalRegIcon, settingIcon, feedBackIcon;

    TextView userNameText, askCountText, collectCountText;

    RelativeLayout loginLayout, collectLayout, orderLayout, integralLayout,
            hospitalRegLayout, customerServiceLayout, reservationLayout, feedBackLayout, couponLayout, applyContinueLayout, applyRecordLayout;

    /**
     * collectCountLayout is shown or hidden by showCountNum, based on the favorite counters kept
     * in CommonData.
     */
    RelativeLayout askCountLayout, collectCountLayout;


    /**
     * rootView caches the inflated layout so that later onCreateView calls return the same View.
     * inflatedView holds that layout while initViews looks up its children.
     */
    private View rootView, inflatedView;

    private LinearLayout recommendedMedicineLayout, filesLayout, askLayout;

    private RelativeLayout addressManagerLayout;

    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroy.
     */
    private NewMsgReceiver newMsgReceiver;


    /**
     * The request codes chain together: a camera or album result starts the crop with
     * REQUEST_CROP, and the crop result triggers the avatar upload.
     */
    private static final int REQUEST_CAMERA = 1;

    private static final int REQUEST_ALBUM = 2;

    private static final int REQUEST_CROP = 3;
    public static final int LOGIN_RESULT_CODE = 55;
    /**
     * Passed when opening PaymentActivity from the order entry. When that page comes back with
     * result code 38, onActivityResult opens the shopping cart.
     */
    public static final int PAYMENT_REQUEST_CODE = 56;

    private ChosePicDialog picDialog;

    /**
     * The compressed, cropped avatar written to disk. Its path is handed to uploadAvatar.
     */
    private File croppedAvatarFile;

    /**
     * Holds the member-profile request so that onDestroy can unsubscribe it, which stops its
     * callback from touching views after the fragment is gone.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set to the host activity in onCreateView. It is used to build the coupon intent, the dial
     * dialog and the dial intent.
     */
    private Context context;

    /**
     * Only used to end pull-to-refresh one second after it starts.
     */
    private Handler handler = new Handler();

    /**
     * The same name is passed to the analytics page-start call in onResume and the page-end call
     * in onPause, so the two calls pair up.
     */
    final String pageName = getClass().getSimpleName();

    private ScrollView scrollView;
    private JkPullToRefreshScrollViewMy pullRefreshScrollView;

    private View messageIconLayout;//消息图标的父布局
    private View redPointLayout;// 消息红点父布局
    private TextView customerServiceText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removes the AccountService observer that initViews added, so logout callbacks stop
        // reaching this fragment's views.
        AccountService.getInstance().unSubscibe(this);
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        if (newMsgReceiver != null) {
            if (getActivity() == null) {
                return;
            }
            getActivity().unregisterReceiver(newMsgReceiver);
        }
        // Cancels a member-profile request that is still pending, so its success callback never
        // runs on a destroyed fragment.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Publishes this instance through a static field in CommonData, where code outside this
        // class can reach it.
        CommonData.mFragment = this;
        registerMsgReceiver();
        // Inflates and wires the layout only once. Later calls reuse the cached view, so scroll
        // position and view fields survive view re-creation.
        if (null == rootView) {
            // The layout is inflated without a parent, which is why the InflateParams lint warning
            // is suppressed; the root's layout params are therefore not applied here.
            inflatedView = inflater.inflate(R.layout.fragment_account_new, null);
            initViews();
            bindClickListeners();
            rootView = inflatedView;
        }
        return rootView;
    }

    private void initViews() {

        headImage = (ImageView) inflatedView.findViewById(R.id.headImage2);
        // Shows the bundled default avatar until updateHead loads the user's image.
        headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.default_head_image));
        loginLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlMyLogin);

        userNameText = (TextView) inflatedView.findViewById(R.id.tvUserName);
        customerServiceText = (TextView) inflatedView.findViewById(R.id.tvCustomerService);

        askLayout = (LinearLayout) inflatedView.findViewById(R.id.rlMyAsk);
        filesLayout = (LinearLayout) inflatedView.findViewById(R.id.rlMyFiles);
        collectLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlMyCollect);
        orderLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlMyOrder);
        integralLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlMyIntegral);
        hospitalRegLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlHospitalReg);
        customerServiceLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlCustomerService);

        feedBackLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlFeedBack);
        addressManagerLayout = (RelativeLayout) inflatedView.findViewById(R.id.rly_address_manager);
        recommendedMedicineLayout = (LinearLayout) inflatedView.findViewById(R.id.rlRecommendedMedicineUsed);
        couponLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlMyCoupon);
        applyContinueLayout = (RelativeLayout) inflatedView.findViewById(R.id.applyContinueRL);
        applyRecordLayout = (RelativeLayout) inflatedView.findViewById(R.id.applyRecordRL);

        collectIcon = (ImageView) inflatedView.findViewById(R.id.ivMyCollect);
        orderIcon = (ImageView) inflatedView.findViewById(R.id.ivMyOrder);
        integralIcon = (ImageView) inflatedView.findViewById(R.id.ivMyIntegral);
        hospitalRegIcon = (ImageView) inflatedView.findViewById(R.id.ivMyHospitalReg);
        settingIcon = (ImageView) inflatedView.findViewById(R.id.ivSoftSetting);
        feedBackIcon = (ImageView) inflatedView.findViewById(R.id.ivFeedBack);

        askCountLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlAskCount);
        collectCountLayout = (RelativeLayout) inflatedView.findViewById(R.id.rlCollectCount);

        askCountText = (TextView) inflatedView.findViewById(R.id.tvMyAskCount);
        collectCountText = (TextView) inflatedView.findViewById(R.id.tvMyCollectCount);
        messageIconLayout = inflatedView.findViewById(R.id.rl_message_icon);
        redPointLayout = inflatedView.findViewById(R.id.rl_red_point);

        // The message icon is always visible, but the red point only appears when the stored flag
        // says so. onResume checks the flag again each time the page returns.
        messageIconLayout.setVisibility(View.VISIBLE);
        if (SharedPreferencesUtil.isShowRedPoint(getActivity())) {
            redPointLayout.setVisibility(View.VISIBLE);
        }
        //消息中心
        messageIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics and startActivity both need an attached activity, so a click that
                // arrives while the fragment is detached is ignored.
                if (getActivity() == null) {
                    return;
                }
                SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.message_center_b, "消息中心页");
                CommonUtility.uMengEventCaculate(getActivity(), "news_centre_me_button");
                Intent in = new Intent(getActivity(), NotificationCenterActivity.class);
                startActivity(in);
            }
        });
        scrollView = (ScrollView) inflatedView.findViewById(R.id.mScrollView);
        pullRefreshScrollView = (JkPullToRefreshScrollViewMy) inflatedView
                .findViewById(R.id.PullDownStayScrollViewMy);
        pullRefreshScrollView.setGravity(Gravity.CENTER);
        // Refresh is only allowed by pulling down from the top.
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((ObservableScrollView) pullRefreshScrollView.getRefreshableView()).setScrollViewListener(this);

        pullRefreshScrollView
                .setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ObservableScrollView>() {
                    @Override
                    public void onPullEvent(PullToRefreshBase<ObservableScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                        if (state != PullToRefreshBase.State.PULL_TO_REFRESH) {
                            return;
                        }
                    }
                });
        // Refreshing reloads no data. It only posts onRefreshComplete one second later so the
        // spinner closes.
        pullRefreshScrollView
                .setOnRefreshListener(refreshView -> {
                    if (handler != null) {
                        handler.postDelayed(() -> {
                            if (pullRefreshScrollView != null) {
                                pullRefreshScrollView.onRefreshComplete();
                            }
                        }, 1000);
                    }
                });
        //订阅账户状态
        AccountService.getInstance().addObserver(this);
    }

    /**
     * These two empty methods are required by ScrollViewListener. Scrolling has no effect on this
     * page.
     */
    @Override
    public void onScrollChanged(ObservableScrollView v, int left, int top, int oldLeft, int oldTop) {

    }

    @Override
    public void onScrollToBottom() {

    }

    /**
     * Every entry is routed to onClick(this) and dispatched there by view id. The number shown on
     * the customer service row is the same one callCustomerService dials.
     */
    private void bindClickListeners() {

        loginLayout.setOnClickListener(this);
        askLayout.setOnClickListener(this);
        filesLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        hospitalRegLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        addressManagerLayout.setOnClickListener(this);
        recommendedMedicineLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);

        couponLayout.setOnClickListener(this);
        applyContinueLayout.setOnClickListener(this);
        applyRecordLayout.setOnClickListener(this);
        customerServiceText.setText("4001112222");
    }

    @Override
    public void onClick(View v) {
        // Some entries hand their navigation to KernelLoginUtils.startLoginForResult, so the
        // target page opens from that callback. Others check isLogin directly and, when logged
        // out, only start login and do not continue to the target afterwards.
        switch (v.getId()) {
            // A logged-in user opens the user-info route through ARouter. Otherwise the login flow
            // from AccountService starts.
            case R.id.rlMyLogin:
                if (AccountService.getInstance().isLogin()) {
                    ARouter.getInstance().build("/user/userinfo").navigation();
                } else {
                    AccountService.getInstance().startLogin();
                }
                break;
            case R.id.rlMyAsk:
                if (getActivity() == null) {
                    return;
                }
                CommonUtility.uMengEventCaculate(getActivity(), "me_old_answer");

                // 判断是否已经登录
                KernelLoginUtils.startLoginForResult(info -> {
                    Intent intent1 = new Intent(getActivity(), MyConsultHistoryActivity.class);
                    startActivity(intent1);
                });

                break;
            case R.id.rlMyFiles:
                if (getActivity() == null) {
                    return;
                }
                CommonUtility.uMengEventCaculate(getActivity(), "me_health_peopleFile");

                // 判断是否已经登录
                KernelLoginUtils.startLoginForResult(info -> HealthRecordActivity.startHealthRecordActivity(getActivity(), null));
                break;
            case R.id.rlMyCollect:
                if (getActivity() == null) {
                    return;
                }
                // 判断是否已经登录
                KernelLoginUtils.startLoginForResult(info -> {
                    CommonUtility.uMengEventCaculate(getActivity(), "my_collection");
                    Intent i = new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(i);
                });
                break;
            case R.id.rlMyOrder:
                if (getActivity() == null) {
                    return;
                }
                // 判断是否已经登录
                KernelLoginUtils.startLoginForResult(info -> {
                    CommonUtility.uMengEventCaculate(getActivity(), "my_myorder_active");
                    startForResultTargetActivity(PaymentActivity.class, null, PAYMENT_REQUEST_CODE);

                });
                break;
            case R.id.rlMyIntegral:
                if (getActivity() == null) {
                    return;
                }
                // 判断是否已经登录
                KernelLoginUtils.startLoginForResult(info -> {
                    CommonUtility.uMengEventCaculate(getActivity(), "my_integral");
                    Intent i = new Intent(getActivity(), MyIntegralActivity.class);
                    startActivity(i);
                });

                break;
            case R.id.rlHospitalReg:
                if (getActivity() == null) {
                    return;
                }
                // Hospital registration also rejects third-party logins: a third-party user is
                // sent to goToLogin even while logged in.
                if (AccountService.getInstance().isLogin() && !AccountService.getInstance().getUserInfo().isThirdLogin()) {
                    CommonUtility.go2HospitalOrder(getActivity(), AccountFragmentNew.class.getSimpleName());
                } else {
                    goToLogin();
                }
                break;
            case R.id.rlCustomerService:
                callCustomerService("4001112222");
                break;
            case R.id.rlMyCoupon:
                if (getActivity() == null) {
                    return;
                }
                if (AccountService.getInstance().isLogin()) {
                    SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.my_coupon_frompage_b, "个人中心");
                    startActivity(new Intent(context, CouponListActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.rly_address_manager:
                if (getActivity() == null) {
                    break;
                }
                KernelLoginUtils.startLoginForResult(info -> {
                    CommonUtility.uMengEventCaculate(getActivity(), "my_address_active");
                    // The extras open the address list in management mode, with selection and
                    // order mode turned off and an empty addressId.
                    ARouter
                            .getInstance()
                            .build("/mall/AddressManager")
                            .withBoolean("isSelect", false)
                            .withBoolean(AddressManagerActivity.EXTRA_ISORDER, false)
                            .withString("addressId", "")
                            .navigation();
                });
                break;
            case R.id.rlRecommendedMedicineUsed:
                if (getActivity() == null) {
                    return;
                }
                // 是否登录
                KernelLoginUtils.startLoginForResult(info -> {
                    SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.my_prescription_frompage_b, "个人中心");
                    // The same ActivitySvc entry is called from three rows, with 0 here, 2 for
                    // applyContinueRL and 1 for applyRecordRL as the second argument.
                    ActivitySvc.startPrescriptionHistory(null, 0, false, null);
                });

                break;
            case R.id.rlFeedBack:
                if (getActivity() == null){
                    return;
                }
                CommonUtility.uMengEventCaculate(getActivity(), "my_help");
                startActivity(new Intent(getActivity(), HelpAndFeedbackActivity.class));
                break;
            case R.id.ivSoftSetting:
                if (getActivity() == null) {return;}
                CommonUtility.uMengEventCaculate(getActivity(), "personal_setting");
                startActivity(new Intent(getActivity(), MySelfSettingActivity.class));
                break;
            case R.id.applyContinueRL:// 继续申请
                if (AccountService.getInstance().isLogin()) {
                    ActivitySvc.startPrescriptionHistory(null, 2, false, null);
                } else {
                    AccountService.getInstance().startLogin();
                }
                break;
            case R.id.applyRecordRL:

                if (AccountService.getInstance().isLogin()) {
                    ActivitySvc.startPrescriptionHistory(null, 1, false, null);
                } else {
                    AccountService.getInstance().startLogin();
                }

                break;
            default:
                break;

        }

    }

    /**
     * Asks for confirmation before dialing. onCancel does nothing, and the deleteItem override
     * carries the dial action. ACTION_DIAL only opens the dialer with the number filled in, so no
     * call permission is needed.
     */
    private void callCustomerService(String phone) {
        new ConfirmDialog(context, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void deleteItem(Dialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // 通过对话框所持有的 Context 启动拨号界面
                AccountFragmentNew.this.context.startActivity(intent);
            }
        }.show();

    }

    /**
     * Records the analytics event and starts login. The callback is empty, so the user stays on
     * this page after logging in.
     */
    private void goToLogin() {
        if (getActivity() == null) {
            return;
        }
        CommonUtility.uMengEventCaculate(getActivity(), "my_toLogin");

        KernelLoginUtils.startLoginForResult(info -> {
            // 暂时先空着 todo
        });
    }

    /**
     * The scroll is posted so that it runs after the pending layout pass; calling fullScroll on a
     * view that has not been measured yet can leave it where it was.
     */
    private void scrollToTop() {
        if (scrollView != null) {
            // 滚动至顶部
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Redraws the header from the server's member profile. The stored access token is read only to
     * log whether it exists. The request itself uses AccountService's token with a "bearer "
     * prefix. When logged out, it only resets the avatar.
     */
    private void fetchUserInfo() {
        if (getActivity() == null) {
            return;
        }
        String accesstoken = CommonData.getAccessToken();
        LogUtils.i(AccountFragmentNew.class, "getUserInfos ---hasAccessToken:" + (accesstoken != null));
        if (AccountService.getInstance().isLogin()) {

            String token = "bearer " + AccountService.getInstance().getUserInfo().getAccessToken();
            subscriptions.add(UserService.getUserApi()
                    .memberVo(token)
                    .subscribe(new Action1<UserMemberVo>() {
                        @Override
                        public void call(UserMemberVo userMemberVo) {
                            //数据请求完成后，更新本地数据
                            if (AccountService.getInstance().isLogin()) {
                                // isLogin is checked again because the user may have logged out
                                // while the request was in flight. The server's avatar replaces
                                // the local one only for non-third-party logins, so a third-party
                                // account keeps its existing face URL.
                                UserInfo userInfo = AccountService.getInstance().getUserInfo();
                                userInfo.setNickname(userMemberVo.getNickName());
                                userInfo.setSex(Sex.setGzValue(userMemberVo.getSex()));
                                if (!AccountService.getInstance().getUserInfo().isThirdLogin()) {
                                    userInfo.setFace(userMemberVo.getAvatar());
                                }
                                updateUserDisplay();
                            }
                        }
                    }, new UserErrorAction() {
                        @Override
                        public void errorMsg(UserResponseException e) {
                            // Errors are only logged. The header keeps whatever updateUserDisplay
                            // drew from the cached UserInfo.
                            LogUtils.e(LogUtils.Type.NETWORK_LOG, e.getMessage());
                        }
                    }));
        } else {
            headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_head_image));
        }
    }
    public void updateHead() {
        // Loads the face URL as a circle with a 2-unit white border. The default head image is
        // shown while loading and on failure. Callers make sure the activity is attached before
        // calling.
        Glide.with(getActivity())
                .load(AccountService.getInstance().getUserInfo().getFace()).
                bitmapTransform(new GlideCircleTransform(getActivity(), 2, ContextCompat.getColor(getActivity(), com.jk.mall.R.color.white)))
                .placeholder(R.drawable.default_head_image)
                .error(R.drawable.default_head_image)
                .into(headImage);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing opened by onPageStart in onResume.
        MobclickAgent.onPageEnd(pageName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The order of steps matters: the preference decides the red point first, then a positive
        // redPointCount from the last RemindMessageEvent forces it visible. For example, flag
        // false and count 3 give GONE, then VISIBLE. The header is drawn from cache immediately
        // and redrawn when fetchUserInfo returns.
        scrollToTop();

        final boolean flag = SharedPreferencesUtil.isShowRedPoint(getActivity());
        if (redPointLayout != null) {
            if (flag) {
                redPointLayout.setVisibility(View.VISIBLE);
            } else {
                redPointLayout.setVisibility(View.GONE);
            }
        }
        if (redPointCount > 0) {
            showAccoutRedPoint(true);
        }
        MobclickAgent.onPageStart(pageName);
        updateUserDisplay();
        fetchUserInfo();
        CommonData.checkAccountCount();
        if (isVisible()) {
            // The page-view event is sent only while the fragment is actually visible, so a resume
            // behind another tab does not count.
            SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.personal_center_page_b, "个人中心页面");
        }
    }

    /**
     * Besides updating the name and avatar, copies the nickname into the step counter's database.
     * Example: with no StepUserMessage table, one row is saved with 0 steps, the current epoch
     * milliseconds as first-use time, and the default goal. On later calls the table exists, so
     * the first row is updated instead.
     */
    private void updateUserDisplay() {
        if (getActivity() == null) {
            return;
        }
        // 根据登录状态更新用户名、头像等信息的显示

        if (AccountService.getInstance().isLogin()) {
            UserInfo userInfo = AccountService.getInstance().getUserInfo();
            userNameText.setText(userInfo.getNickname());

            updateHead();

            FinalDb db = FinalDb.create(getActivity(), "step_counter.db");
            if (db.tableIsExist(TableInfo.get(StepUserMessage.class))) {
                List<StepUserMessage> list = db.findAll(StepUserMessage.class);
                // The two size checks exclude each other. A non-empty table gets only its first
                // row renamed, and an empty table gets one new row.
                if (list.size() > 0) {
                    list.get(0).setUserName(userInfo.getNickname());
                    db.update(list.get(0));
                }
                if (list.size() == 0) {
                    StepUserMessage msg = new StepUserMessage();
                    msg.setStepNum(0);
                    msg.setFirstUseTime(String.valueOf(System.currentTimeMillis()));
                    msg.setGoal(UserMessage_system.TARGET_STEPS);
                    msg.setUserName(userInfo.getNickname());
                    db.save(msg);
                }
            } else {
                StepUserMessage msg = new StepUserMessage();
                msg.setStepNum(0);
                msg.setFirstUseTime(String.valueOf(System.currentTimeMillis()));
                msg.setGoal(UserMessage_system.TARGET_STEPS);
                msg.setUserName(userInfo.getNickname());
                db.save(msg);
            }

        } else { // 如果没有登录就显示登陆/注册
            // When logged out, the name slot shows the login/register prompt. The avatar is left
            // for fetchUserInfo or logout to reset.
            userNameText.setText("登录/注册");
        }
    }


    /**
     * 收藏计数的显示
     **/
    public void showCountNum() {
        // 显示收藏的个数
        if (CommonData.getFavorite_article_count() <= 0 && CommonData.getFavorite_ask_count() <= 0 && CommonData.getFavorite_product_count() <= 0 && CommonData.getFavorite_check_count() <= 0 && CommonData.getFavorite_disease_count() <= 0) {
            // The count is hidden only when all five favorite counters are zero or less. A single
            // positive counter shows the sum of all five.
            collectCountLayout.setVisibility(View.GONE);
        } else {
            collectCountLayout.setVisibility(View.VISIBLE);
            // Example: article 2, ask 0, check 0, product 1, disease 3 shows "6". A negative
            // counter lowers the sum, so article -1 with ask 4 shows "3".
            int collectionCount = CommonData.getFavorite_article_count() + CommonData.getFavorite_ask_count() + CommonData.getFavorite_check_count() + CommonData.getFavorite_product_count() + CommonData.getFavorite_disease_count();
            collectCountText.setText(collectionCount + "");
        }

    }

    @Override
    public void onTakePicture() {
        // The chooser dialog is dismissed and its reference cleared before the camera opens.
        picDialog.myDismiss();
        picDialog = null;
        if (getActivity() == null) {
            return;
        }

        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes into the app's img directory, or the external storage root when
        // getBaseDir returns null. The camera writes the full image to photoFile through
        // EXTRA_OUTPUT.
        File tmpDirFile = Utils.getBaseDir(getActivity(), "img");
        if (null == tmpDirFile) {
            tmpDirFile = Environment.getExternalStorageDirectory();
        }
        photoFile = new File(tmpDirFile, createImageFileName());
        Uri imageFileUri = Uri.fromFile(photoFile);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(takeIntent, REQUEST_CAMERA);

    }

    @Override
    public void onChoiceAlbum() {
        picDialog.myDismiss();
        picDialog = null;

        // The picked image arrives as the result intent's data Uri, and onActivityResult crops it.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);

    }

    /**
     * Set in onTakePicture and read when the camera returns. It is deleted once a cropped avatar
     * has been written, so it must survive until then.
     */
    File photoFile = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results enter the avatar chain. Other results are checked only for the
        // payment page's result code 38.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The camera returns no Uri of its own, so the crop is fed from the file named
                    // in onTakePicture.
                    startCrop(Uri.fromFile(photoFile), 300);
                    break;
                case REQUEST_ALBUM:
                    if (data != null) {
                        startCrop(data.getData(), 300);
                    }
                    break;
                case REQUEST_CROP:
                    if (getActivity() == null) {
                        return;
                    }
                    // The crop returns the bitmap inline in the "data" extra because startCrop
                    // sets return-data to true.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    // The scaled copy is made before the source is recycled. Recycling first would
                    // leave compressBySize with no pixels to read.
                    final Bitmap newbitmap = ImageCompressUtil.compressBySize(bitmap, 250, 250);
                    bitmap.recycle();

                    File tmpDirFile = Utils.getBaseDir(getActivity(), "img");

                    if (null == tmpDirFile) {
                        tmpDirFile = Environment.getExternalStorageDirectory();
                    }
                    croppedAvatarFile = new File(tmpDirFile, createImageFileName());


                    // The upload starts only if the compressed bitmap was written. The original
                    // camera photo is deleted at that point, and only the cropped file remains.
                    if (ImageCompressUtil.compressBmpToFile(newbitmap, croppedAvatarFile)) {
                        // 上传新头像
                        try {
                            if (photoFile != null && photoFile.exists()) {
                                photoFile.delete();
                            }
                            uploadAvatar(croppedAvatarFile.getPath());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == PAYMENT_REQUEST_CODE && resultCode == 38) {
            // 支付页面返回去购物车
            gotoShoppingCart();
        }

    }

    /**
     * 上传头像
     */
    private String uploadAvatar(String photoPath) {
        // Sends a multipart POST with the image file and the access token. A missing file is
        // logged, and the request is still sent.
        final String requestUrl = RequestUrlsUtils.HOST + "/app/user/alteravatar"; // 修改头像服务地址
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        try {
            params.put("file", new java.io.File(photoPath));
            params.put("accesstoken", CommonData.getAccessToken());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared before posting and set to true only on a successful upload response.
        avatarUploadDone = false;
        fh.post(requestUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failure with no message is not logged.
                if (strMsg == null) {
                    return;
                }
                LogUtils.e(AccountFragmentNew.class, "上传头像失败返回：" + strMsg);
            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject resultObj = new JSONObject(t);
                    // Only errorcode "0" counts as success. The new picture URL is written to
                    // UserInfo through AccountService, then messageHandler receives code 200,
                    // which shows the success toast and refetches the profile.
                    if ("0".equals(resultObj.optString("errorcode"))) {
                        avatarUploadDone = true;
                        JSONObject info = resultObj.optJSONObject("info");
                        avatarUrl = info.optString("pic");

                        //更新用户头像
                        UserInfo userInfo = AccountService.getInstance().getUserInfo();
                        userInfo.setFace(avatarUrl);
                        AccountService.getInstance().updateUserInfo(userInfo);
                        messageHandler.sendEmptyMessage(200);

                    } else {
                        showCustomToast("头像上传失败，请重新上传");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        // Always returns an empty string. The caller here ignores the result.
        return "";
    }

    /**
     * 裁剪图片方法实现
     */
    private void startCrop(Uri uri, int maxSize) {
        // Asks the system crop activity for a square 1:1 crop scaled to maxSize on each side.
        // Callers pass 300, which gives a 300×300 bitmap before compression to 250.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", maxSize);
        intent.putExtra("outputY", maxSize);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @SuppressLint("SimpleDateFormat")
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // IMG is quoted because G and M are pattern letters in SimpleDateFormat. The name has
        // second resolution, so two calls within the same second return the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * The last count from RemindMessageEvent. onResume reapplies it after the preference flag is
     * checked.
     */
    private int redPointCount = 0;
    private String avatarUrl = "";
    private boolean avatarUploadDone = true;

    /**
     * Code 1 redraws the favorite count, and code 200 follows a successful avatar upload. Any
     * other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showCountNum();
                    break;
                case 200:
                    // 头像已上传，刷新用户信息
                    if (avatarUrl != null) {
                        showCustomToast("修改头像成功!");
                        fetchUserInfo();
                    }

                    break;
            }
        }

    };

    /**
     * Hiding uses INVISIBLE, which keeps the layout space, whereas onResume uses GONE when the
     * preference flag is off.
     */
    public void showAccoutRedPoint(boolean flag) {

        if (flag) {
            redPointLayout.setVisibility(View.VISIBLE);
        } else {
            redPointLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An inner class, so that it can call showAccoutRedPoint on this fragment. The action check
     * repeats the filter's action.
     */
    public class NewMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("newMsgAction".equals(intent.getAction())) {
                showAccoutRedPoint(true);
            }
        }
    }

    /**
     * Registers on the host activity with a filter for "newMsgAction". Without an attached
     * activity nothing is registered, and onDestroy skips the unregister because newMsgReceiver
     * stays null.
     */
    private void registerMsgReceiver() {
        if (getActivity() == null) {
            return;
        }
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter filter = new IntentFilter("newMsgAction");
        getActivity().registerReceiver(newMsgReceiver, filter);
    }

    /**
     * Empty: after login, the header is refreshed by the next onResume.
     */
    @Override
    public void login(UserInfo info) {
    }

    /**
     * Resets the name and avatar immediately, without waiting for the next resume.
     */
    @Override
    public void logout(@Nullable UserInfo info, int loginOutType) {
        userNameText.setText("登录/注册");
        headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.default_head_image));
    }

    /**
     * Empty: UserInfo changes reach the header only through onResume, fetchUserInfo and the avatar
     * upload.
     */
    @Override
    public void update(JkObservable jkObservable, UserInfo accountDetails) {
    }

    /**
     * Sticky delivery hands over the most recent RemindMessageEvent when onStart registers, so a
     * count posted while the page was stopped still applies. ThreadMode.MAIN makes the view
     * changes run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveRemindMessageEvent(RemindMessageEvent event) {
        redPointCount = event.getCount();
        if (event.getCount() > 0) {
            showAccoutRedPoint(true);
        } else {
            showAccoutRedPoint(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop. Events posted while the fragment is stopped
        // are only seen through the sticky copy at the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
