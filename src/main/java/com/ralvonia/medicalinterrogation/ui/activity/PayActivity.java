/*
 * Runs the payment screen for a consultation order. It reads the order and doctor strings from the
 * launch intent and fetches coupon info once at start. It re-queries the order's pay detail on
 * each resume and before each pay or cancel action, and viewGetAskPayDetailSuccess dispatches on
 * the type code sent with that request. Coupon state lives in askCoupon and couponNotUsed; the
 * coupon dialog's dismiss callback updates them by fetching coupon info again. When nothing is
 * left to pay, or the order status has changed, the screen loads the latest consultation through
 * MyDoctorPresenter, and MyDoctorContract callbacks such as startChatActivity then choose the next
 * screen.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ActivityManagerUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.medicalinterrogation.entity.AskPayDetail;
import com.ralvonia.medicalinterrogation.entity.CouponSelectUse;
import com.ralvonia.medicalinterrogation.entity.PayAskCoupon;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.MyDoctorInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.contract.MyDoctorContract;
import com.ralvonia.medicalinterrogation.ui.contract.PayContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.PayAskCouponBottomDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.MyDoctorPresenter;
import com.ralvonia.medicalinterrogation.ui.presenter.PayPresenter;
import com.ralvonia.medicalinterrogation.ui.view.CountdownTextView;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 问诊支付界面
 */
public class PayActivity extends MiBaseActivity implements MyDoctorContract.View, PayContract.IView, PayAskCouponBottomDialog.OnDialogDismissListener {

    /**
     * Intent extra keys that toPayActivityAsk writes and initData reads back; every value is
     * passed as a String.
     */
    public static final String ASKID = "askId";
    public static final String PAYMONEY = "payMoney";
    public static final String DOCTORID = "doctorId";
    public static final String DOCTORNAME = "doctorName";
    public static final String PARENTDEPARTMENTID="parentDepartmentId";

    public static final int TO_SELECT_ASK_COUPON = 101;

    /**
     * Type codes sent with getAskPayDetail and handed back to viewGetAskPayDetailSuccess, where
     * they pick the follow-up step; PAY_TYPE_UPDATE_UI only refreshes the countdown.
     */
    public static final int PAY_TYPE_UPDATE_UI = 0;//更新UI 可能发生状态变更
    public static final int PAY_TYPE_CLICK_PAY_BTN = 1;//点击支付按钮
    public static final int PAY_TYPE_CLICK_CANCEL_ORDER = 2;//点击支付界面的取消订单按钮

    /**
     * Shows the server's tip with the remaining time and is filled by updateCountdown after each
     * pay-detail response.
     */
    @BindView(R2.id.cdtv_view)
    CountdownTextView countdownTV;

    /**
     * Alipay and WeChat buttons are kept mutually exclusive by onClickAli and onClickWx, which
     * each set both buttons.
     */
    @BindView(R2.id.rb_alipay_choice)
    RadioButton mRbAliPayChoice;

    @BindView(R2.id.rb_wxpay_choice)
    RadioButton mRbWxPayChoice;

    @BindView(R2.id.tv_total_money)
    TextView mTvTotalMoney;

    @BindView(R2.id.tv_pay_money)
    TextView mTvPayMoney;

    @BindView(R2.id.tv_pay_doctor_name)
    TextView mTvPayDoctorName;

    /**
     * Payment section; updateCouponUI hides it when the coupon result leaves an amount of zero or
     * less.
     */
    @BindView(R2.id.ll_pay)
    LinearLayout mLlPay;

    @BindView(R2.id.desc_ll)
    LinearLayout llDesc;

    @BindView(R2.id.cancel_order_tv)
    TextView cancelOrderTV;

    @BindView(R2.id.gotopay_tv)
    TextView gotoPayTV;

    @BindView(R2.id.rl_total_pay)
    RelativeLayout rlTotalPay;

    /**
     * Coupon row; updateCouponUI makes it clickable only when usable coupons exist or the user has
     * opted out.
     */
    @BindView(R2.id.rl_ask_coupon)
    RelativeLayout rlAskCoupon;

    @BindView(R2.id.tv_ask_coupon_status)
    TextView mTvAskCouponStatus;

    private String askId;
    private String payMoney;
    private String doctorId;
    private String doctorName;
    private String parentDepartmentId;
    /**
     * Created lazily in loadLastAskData and unsubscribed in onDestroy; it stays null if the latest
     * consultation is never loaded.
     */
    private MyDoctorPresenter myDoctorPresenter;
    /**
     * Set by markDoctorVisiting when a coupon covers the whole fee; startChatActivity passes it as
     * the first flag to startJkChatActivity.
     */
    private boolean doctorVisited = false;
    private PayAskCouponBottomDialog couponDialog;//问诊券选择弹框

    /**
     * When true, the coupon row shows the opt-out text and selectCouponAndPay skips the server
     * select call and pays askCoupon's full amount.
     */
    private boolean couponNotUsed = false;//是否选择不使用问诊券
    /**
     * Latest result of getAskCoupon; it is null until the first response, and while it is null
     * selectCouponAndPay starts no payment.
     */
    private PayAskCoupon askCoupon;

    @Override
    protected BasePresenter getPresenter() {
        // Every later cast of presenter to PayPresenter depends on this returning the PayPresenter
        // built by createPresenter.
        return createPresenter();
    }

    /**
     * @param activity         界面
     * @param askId            问诊id
     * @param payMoney         支付金额
     * @param doctorName       医生姓名
     * @param doctorId         医生id
     * @param parentDepartmentId       一级科室id
     */
    public static void toPayActivityAsk(Activity activity, String askId, String payMoney, String doctorName, String doctorId,String parentDepartmentId) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(ASKID, askId);
        intent.putExtra(PAYMONEY, payMoney);
        intent.putExtra(DOCTORID, doctorId);
        intent.putExtra(DOCTORNAME, doctorName);
        intent.putExtra(PARENTDEPARTMENTID, parentDepartmentId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives null; a null askId makes onClickGotoPay skip the pay request
        // entirely.
        payMoney = getIntent().getStringExtra(PAYMONEY);
        doctorId = getIntent().getStringExtra(DOCTORID);
        doctorName = getIntent().getStringExtra(DOCTORNAME);
        askId = getIntent().getStringExtra(ASKID);
        parentDepartmentId = getIntent().getStringExtra(PARENTDEPARTMENTID);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //初始化默认UI设置
        mTvTotalMoney.setText(StringUtils.formatPrice(payMoney));
        // A null doctorName would show as "null医生", since the suffix is joined by plain string
        // concatenation.
        mTvPayDoctorName.setText(doctorName + "医生");

        titleBar.setTitle(R.string.mi_buy_service);
        // The title-bar back arrow goes through the same abandon-payment dialog as the hardware
        // back key.
        titleBar.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbandonPayDialog();
            }
        });

        //默认选中支付宝
        mRbAliPayChoice.setChecked(true);
        // Alipay is checked before the click bindings so a payment method is always set. The
        // initial coupon fetch after this passes "1" and no coupon id, while later fetches from
        // OnDialogDismiss pass "0".
        bindClickEvents();
        ((PayPresenter) presenter).getAskCoupon(doctorId, askId, "1", parentDepartmentId, "");
    }

    private void bindClickEvents() {
        // throttleFirst lets the first tap through and drops any further taps within one second,
        // so a double tap sends only one pay-detail request.
        RxView.clicks(gotoPayTV).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> onClickGotoPay());


        RxView.clicks(cancelOrderTV).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> onClickCancelOrder());


    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the Alipay or WeChat app, so the
        // countdown follows the server's remaining time.
        super.onResume();
        //查询此订单状态
        ((PayPresenter) presenter).getAskPayDetail(askId, PAY_TYPE_UPDATE_UI);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the dialog decides whether to leave.
        showAbandonPayDialog();
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_buy_service;
    }

    protected PayPresenter createPresenter() {
        return new PayPresenter(this);
    }

    /**
     * 取消订单
     */
    public void onClickCancelOrder() {

        SensorsDataUtils.sensorsAppBuyServicePage(this, R.string.cancel_order_b, "取消订单");

        // Confirming does not cancel at once. It first fetches the pay detail with the cancel
        // type, and cancelAsk runs only from the success callback of that fetch.
        new MiConfirmDialog(this, "订单取消后，需重新提交问诊，是否确定取消？", "暂不取消", "取消订单") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                ((PayPresenter) presenter).getAskPayDetail(askId, PAY_TYPE_CLICK_CANCEL_ORDER);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }.show();
    }

    /**
     * 立即支付
     */
    public void onClickGotoPay() {
        SensorsDataUtils.sensorsAppBuyServicePage(this, R.string.immediate_payment_b, "立即支付");

        // Both flags can only be false if neither button was ever checked, because onClickAli and
        // onClickWx refuse to uncheck the selected option.
        boolean isAliChecked = isAliPayChecked();
        boolean isWxChecked = isWxPayChecked();

        if (!isAliChecked && !isWxChecked) {
            showToast("请选择支付方式");
            return;
        }

        // Payment is not requested here: the fresh pay detail first goes through checkAskFeeChange
        // for a fee change.
        if (!TextUtils.isEmpty(askId)) {
            ((PayPresenter) presenter).getAskPayDetail(askId, PAY_TYPE_CLICK_PAY_BTN);
        }
    }


    /**
     * 支付宝选择点击
     */
    @OnClick(R2.id.ll_alipay)
    public void onClickAli(View view) {
        SensorsDataUtils.sensorsAppBuyServicePage(this, R.string.ali_pay_b, "支付宝支付");

        // Tapping the option that is already selected flips choice to false and returns, so it
        // stays checked. Example: WeChat checked, tap Alipay → choice true → Alipay on, WeChat
        // off.
        boolean choice = mRbAliPayChoice.isChecked();
        choice = !choice;
        if (!choice) {
            return;
        }
        mRbAliPayChoice.setChecked(choice);
        mRbWxPayChoice.setChecked(!choice);
    }

    /**
     * 微信支付点击
     */
    @OnClick(R2.id.ll_wxpay)
    public void onClickWx(View view) {
        SensorsDataUtils.sensorsAppBuyServicePage(this, R.string.wechat_pay_b, "微信支付");

        // Same logic as onClickAli with the roles swapped: a tap on the checked WeChat option does
        // nothing.
        boolean choice = mRbWxPayChoice.isChecked();
        choice = !choice;
        if (!choice) {
            return;
        }
        mRbWxPayChoice.setChecked(choice);
        mRbAliPayChoice.setChecked(!choice);
    }


    /*
     问诊券的选择
   */
    @OnClick(R2.id.rl_ask_coupon)
    public void onClickAskCoupon(View view) {
        SensorsDataUtils.sensorsAppBuyServicePage(this, R.string.inquiry_coupon_b, "问诊券");

        // A new dialog is built on each tap, with this activity as listener so OnDialogDismiss
        // receives the user's choice.
        couponDialog = new PayAskCouponBottomDialog(PayActivity.this);
        couponDialog.setOnDialogDismissListener(this);

        // The list is null when coupon info has not loaded yet.
        couponDialog.list = askCoupon == null ? null : askCoupon.getUsableList();
        // An empty idChecked after opting out means no coupon is shown as selected.
        if (couponNotUsed) {
            couponDialog.idChecked = "";
        } else {
            couponDialog.idChecked = askCoupon != null ? askCoupon.getCouponSn() : "";
        }

        couponDialog.show();
    }

    /**
     * 请求支付结果
     *
     * @param payMoney
     */
    private void requestPayInfo(String payMoney) {
        // Alipay takes precedence if both are checked; with neither checked no request is sent.
        boolean isAliChecked = isAliPayChecked();
        boolean isWxChecked = isWxPayChecked();
        if (isAliChecked) {
            //支付宝支付
            ((PayPresenter) presenter).getAliPayInfoAsk(askId, payMoney);
        } else if (isWxChecked) {
            //微信支付
            ((PayPresenter) presenter).getWxPayInfoAsk(askId, payMoney);
        }
    }

    /**
     * 是否选中支付宝
     *
     * @return
     */
    private boolean isAliPayChecked() {
        return mRbAliPayChoice.isChecked();
    }

    /**
     * 是否选中微信支付
     *
     * @return
     */
    private boolean isWxPayChecked() {
        return mRbWxPayChoice.isChecked();
    }

    @Override
    public void aliPayResult(String payInfo) {
        // activity is the base-class context field; the Alipay call is skipped if it is null.
        if (activity != null) {
            AlipayEx.toALiPay(activity, payInfo, createPayListener());
        }
    }

    @Override
    public void wxPayResult(OrderPayBean orderPayBean) {
        // Unlike aliPayResult, this sends the WeChat request without checking activity.
        new WxPayEx(activity).sendToWeixin(orderPayBean, createPayListener());
    }

    @Override
    public void vSelectUseSuccess(CouponSelectUse couponSelectUse) {
        // After the server accepts the chosen coupon, a positive remaining amount empties the
        // usable list. updateCouponUI then makes the row unclickable, so the coupon can't change
        // during payment, and payment is requested for that amount. Zero or less means the coupon
        // covers the fee, so the screen goes to the latest consultation.
        if (couponSelectUse.getPayMoney() > 0) {
            if (askCoupon != null) {
                askCoupon.setUsableList(new ArrayList<PayAskCoupon.UsableListBean>());
                updateCouponUI(askCoupon);
            }
            requestPayInfo(String.valueOf(couponSelectUse.getPayMoney()));
        } else {
            markDoctorVisiting();
        }
    }

    @Override
    public void viewGetAskPayDetailSuccess(AskPayDetail data, int type) {
        // A null detail is ignored. Otherwise the countdown is refreshed for every type before the
        // type-specific step.
        if (data != null) {
            //更新UI
            updateCountdown(data.getRemainAskTime(), data.getPatientTip());
            switch (type) {
                // Pay tap: payment continues only through the fee-change check.
                case PAY_TYPE_CLICK_PAY_BTN:
                    checkAskFeeChange(data);
                    break;

                // Cancel tap already confirmed in the dialog; the consultation is cancelled only
                // now that the detail fetch has succeeded.
                case PAY_TYPE_CLICK_CANCEL_ORDER:
                    ((PayPresenter) presenter).cancelAsk(doctorId);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void viewGetAskPayDetailFail(String msg, int type) {
        showToast(msg);
    }

    /**
     * The consultation is already cancelled, so the screen opens its problem details and closes
     * instead of staying on a dead order.
     */
    @Override
    public void viewGetAskPayDetailFailForCancel(String msg, int type) {
        showToast("问诊已取消，请重新提交！");
        openProblemDetails();
        finish();
    }

    /**
     * On a status change, the latest consultation is reloaded instead of paying; the
     * MyDoctorContract callbacks choose the next screen.
     */
    @Override
    public void viewGetAskPayDetailFailForStatueErr(String msg, int type) {
        showToast("问诊状态发生变更！");
        loadLastAskData();
    }

    @Override
    public void viewGetAskPayDetailFailForDoctorVisiting(String msg, int type) {
        showToast(getString(R.string.mi_doctor_have_visit));
        loadLastAskData();
    }

    /**
     * After a successful cancel, the problem details screen replaces this one.
     */
    @Override
    public void viewCancelAskSuccess() {
        showToast("订单取消成功！");
        openProblemDetails();
        finish();
    }

    @Override
    public void viewCancelAskFail(String msg) {
        showToast(msg);
    }

    @Override
    public void viewCancelAskFailForDoctorVisiting(String msg) {
        showToast(getString(R.string.mi_doctor_have_visit));
        loadLastAskData();
    }

    @Override
    public void viewGetAskCouponSuccess(PayAskCoupon payAskCoupon) {
        // Stored before updateCouponUI so the coupon dialog and selectCouponAndPay read the newest
        // values.
        askCoupon = payAskCoupon;
        updateCouponUI(payAskCoupon);
    }

    /**
     * A failed fetch leaves askCoupon and the coupon row as they were.
     */
    @Override
    public void viewGetAskCouponFailure(String errMsg) {

    }

    /**
     * Opting out shows fixed grey text. Otherwise the arrow and clickability depend on whether
     * usable coupons exist, and the text shows the discount when couponMoney > 0. The pay amount
     * and pay-section visibility always come from payMoney whenever payAskCoupon is non-null, even
     * after opting out.
     */
    private void updateCouponUI(PayAskCoupon payAskCoupon) {
        if (couponNotUsed) {
            mTvAskCouponStatus.setText("不使用问诊券");
            mTvAskCouponStatus.setTextColor(ContextCompat.getColor(activity, R.color.mi_color_99));
            rlAskCoupon.setClickable(true);
        } else if (payAskCoupon != null) {
            List<PayAskCoupon.UsableListBean> list = payAskCoupon.getUsableList();
            if (list == null || list.size() <= 0) {
                // getCompoundDrawables returns left, top, right, bottom; only index 2 (right) is
                // replaced, which removes or adds the arrow while keeping the rest.
                mTvAskCouponStatus.setCompoundDrawablesWithIntrinsicBounds(mTvAskCouponStatus.getCompoundDrawables()[0],
                        mTvAskCouponStatus.getCompoundDrawables()[1],
                        null,
                        mTvAskCouponStatus.getCompoundDrawables()[3]);
                rlAskCoupon.setClickable(false);
            } else {
                Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.btn_arrow);
                mTvAskCouponStatus.setCompoundDrawablesWithIntrinsicBounds(mTvAskCouponStatus.getCompoundDrawables()[0],
                        mTvAskCouponStatus.getCompoundDrawables()[1],
                        drawable,
                        mTvAskCouponStatus.getCompoundDrawables()[3]);
                rlAskCoupon.setClickable(true);
            }

            if (payAskCoupon.getCouponMoney() > 0) {
                mTvAskCouponStatus.setText("-" + StringUtils.formatPrice(String.valueOf(payAskCoupon.getCouponMoney())));
                mTvAskCouponStatus.setTextColor(ContextCompat.getColor(activity, R.color.mi_color_e56767));
            } else {
                mTvAskCouponStatus.setText("暂无可用");
                mTvAskCouponStatus.setTextColor(ContextCompat.getColor(activity, R.color.mi_color_99));
            }
        }

        if (payAskCoupon != null) {
            mTvPayMoney.setText(StringUtils.formatPrice(String.valueOf(payAskCoupon.getPayMoney())));
            // An amount of zero or less hides the payment section, so no pay button is offered
            // when nothing is owed.
            if (payAskCoupon.getPayMoney() > 0) {
                setPayLayoutVisible(true);
            } else {
                setPayLayoutVisible(false);
            }
        }
    }

    @Override
    public void startChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo, ABCConversation conversation) {
        // The chat screen needs both objects; if either is missing the user stays here.
        if (doctorInfo == null || interrogationInfo == null) {
            showToast("信息错误");
            return;
        }

        // Both branches close this screen. Only the first flag differs, true when a coupon covered
        // the whole fee.
        if (doctorVisited) {
            ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, true, false);
            finish();
        } else {
            ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, false, false);
            finish();
        }
    }

    @Override
    public void consultStartChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo, ABCConversation conversation) {

    }

    @Override
    public void startDoctorDetailActivity(ABCConversation conversation) {

        // The doctor detail class is looked up by name and popped through ActivityManagerUtils. If
        // it can't be loaded the exception is swallowed and the new detail screen still starts.
        try {
            ActivityManagerUtils.getInstance().popSpecialActivity(Class.forName("com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity"));
        } catch (Exception e) {
        }
        ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder().setDoctorId(doctorId).build());
        finish();
    }

    @Override
    public void startQuestionDetail(String askId) {
        // Guards against a callback arriving after the base activity reference is gone.
        if (activity == null) {
            return;
        }
        MiProblemDetailsActivity.startProblemDetailsActivity(activity, askId, null);
    }

    @Override
    public void vInitSelectSuccess(CouponSelectUse couponSelectUse) {

    }

    /**
     * Needs a logged-in user, since getUserInfo() is dereferenced without a check. The presenter
     * is created once and reused across status-change callbacks.
     */
    private void loadLastAskData() {
        if (myDoctorPresenter == null) {
            myDoctorPresenter = new MyDoctorPresenter(this);
        }
        myDoctorPresenter.getLastAskData(doctorId, AccountService.getInstance().getUserInfo().getUserid(), null);
    }

    /**
     * Only failure shows a toast; success and waiting do nothing here. The next refresh of the
     * order state comes from the pay-detail query in onResume.
     */
    @NonNull
    private PayListener createPayListener() {
        return new PayListener() {

            @Override
            public void onPaySuccess() {

            }

            @Override
            public void onPayFailure(String code, String msg) {
                showToast("支付失败");
            }

            @Override
            public void onWaiting() {
            }
        };
    }

    @Override
    public void updateMyDoctorUI(List<MyDoctorInfo> list) {

    }

    @Override
    public void updateMyDoctorUIFailure(String error) {

    }

    @Override
    public void viewRemoveDoctorSuccess(ABCConversation conversation) {

    }


    /**
     * 无需再支付时，标记后加载最近问诊数据
     */
    private void markDoctorVisiting() {
        // The flag is set before loading so startChatActivity sees it when the latest consultation
        // arrives.
        doctorVisited = true;
        loadLastAskData();
    }

    private void setPayLayoutVisible(boolean visible) {
        mLlPay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示是否放弃支付的对话框
     */
    private void showAbandonPayDialog() {
        // As in the other dialogs here, confirm matches the second label: "继续支付" only dismisses
        // and stays, while "放弃支付" (onCancel) opens the problem details and closes.
        new MiConfirmDialog(this, "您的订单已生成，请在15分钟内完成支付，否则系统将自动取消订单，是否确认放弃支付？", "放弃支付", "继续支付") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                openProblemDetails();
                finish();
            }
        }.show();
    }

    /**
     * 更新问诊倒计时
     *
     * @param time
     * @param tipWithTemplate 带模板的文案
     */
    private void updateCountdown(String time, String tipWithTemplate) {
        // Three cases: with tip and time, the time is parsed as a number; with only a tip, it
        // shows as static text; with no tip, the view is hidden. A time of "0" or less replaces
        // "${time}" with "00" and starts no countdown. A non-numeric time throws, is caught, and
        // leaves the view unchanged.
        if (!TextUtils.isEmpty(tipWithTemplate) && !TextUtils.isEmpty(time)) {
            try {
                long longTime = Long.parseLong(time);
                if (longTime <= 0) {
                    String newText = tipWithTemplate.replace("${time}", "00");
                    countdownTV.setVisibility(View.VISIBLE);
                    countdownTV.setText(newText);
                } else {
                    if (countdownTV != null) {
                        // Each pay-detail response comes back here with the same view, so detach
                        // runs before it is set up again. "${time}" becomes "%s" so the same
                        // template can be formatted for the first text and passed to init for
                        // later ticks.
                        countdownTV.detach();

                        tipWithTemplate = tipWithTemplate.replace("${time}", "%s");

                        countdownTV.setVisibility(View.VISIBLE);
                        countdownTV.setText(String.format(tipWithTemplate, countdownTV.second2TimeSecondCN(longTime)));
                        countdownTV.init(tipWithTemplate, longTime, CountdownTextView.MODE_SECOND);
                        countdownTV.start(0);

                        countdownTV.setOnCountDownListener(new CountdownTextView.OnCountDownListener() {

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onRemainFiveMinutes() {

                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        } else if (!TextUtils.isEmpty(tipWithTemplate)) {
            //剩余时间为空的情况下，只展示问诊提示
            countdownTV.setVisibility(View.VISIBLE);
            // Reached when the time is empty but a tip exists.
            countdownTV.setText(tipWithTemplate);
        } else {
            //文案为空，则不显示该部分内容
            countdownTV.setVisibility(View.GONE);
        }
    }

    private void openProblemDetails() {
        // Opens the problem details for the current askId; callers finish this screen right after.
        MiProblemDetailsActivity.startProblemDetailsActivity(this, askId, null);
    }

    /*
      调用选择问诊券接口
    */
    private void selectCouponAndPay() {
        // The coupon is selected on the server only when the user has not opted out and a coupon
        // serial exists; vSelectUseSuccess then continues. Otherwise payment uses askCoupon's full
        // payMoney, and with askCoupon null nothing happens.
        if (!couponNotUsed && askCoupon != null && !TextUtils.isEmpty(askCoupon.getCouponSn())) {
            // 选择使用
            ((PayPresenter) presenter).selectUse(askId, askCoupon.getCouponSn(), doctorId, parentDepartmentId);
        } else if (askCoupon != null) {
            // 不使用问诊券
            requestPayInfo(String.valueOf(askCoupon.getPayMoney()));
        }
    }


    @Override
    public void OnDialogDismiss(boolean isSelectCoupon, String couponId, String couponName) {

        // Both branches fetch coupon info again with "0", passing the chosen id or an empty one.
        // couponNotUsed is set first so updateCouponUI shows the right state when
        // viewGetAskCouponSuccess replaces askCoupon.
        if (isSelectCoupon) {
            //选中问诊券
            couponNotUsed = false;
            ((PayPresenter) presenter).getAskCoupon(doctorId, askId, "0", parentDepartmentId, couponId);
        } else {
            //不使用问诊券
            couponNotUsed = true;
            ((PayPresenter) presenter).getAskCoupon(doctorId, askId, "0", parentDepartmentId, "");
        }
    }

    /**
     * 检测问诊费是否发生变更
     *
     * @param payDetail
     */
    private void checkAskFeeChange(AskPayDetail payDetail) {
        if (payDetail != null) {
            // The fees are compared as raw strings, so "50" and "50.00" count as a change, while
            // two nulls count as equal.
            final String askFee = payDetail.getAskFee();
            final String realAskFee = payDetail.getRealAskFee();
            if (TextUtils.equals(askFee, realAskFee)) {
                //问诊费未发生变更，进入支付
                selectCouponAndPay();
            } else {
                //问诊费发生变更
                String tip = String.format("医生问诊费由%s元变更为%s元，是否取消当前订单重新提交？",
                        StringUtils.formatPriceNoPrefix(askFee),
                        StringUtils.formatPriceNoPrefix(realAskFee));
                // Here confirm ("取消订单") calls cancelAsk directly without a fresh query, and
                // onCancel ("继续支付") pays at the new fee with the current coupon choice.
                new MiConfirmDialog(this, tip, "继续支付", "取消订单") {
                    @Override
                    public void confirm(Dialog dialog) {
                        dialog.dismiss();
                        ((PayPresenter) presenter).cancelAsk(doctorId);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        selectCouponAndPay();
                    }
                }.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the lazily created MyDoctorPresenter is unsubscribed here, and only if it was ever
        // created.
        if (myDoctorPresenter != null) {
            myDoctorPresenter.onUnSubscribe();
        }
    }

    private void showToast(String msg) {
        // If the toast fails with the activity context, it is shown again with the application
        // context from ContextManager.
        try {
            ToastUtil.showShort(activity, msg);
        } catch (Exception e) {
            ToastUtil.showShort(ContextManager.getContext(), msg);
        }
    }
}
