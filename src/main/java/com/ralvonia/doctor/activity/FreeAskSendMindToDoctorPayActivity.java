/*
 * Takes the gift price, message and doctor details from the gift choice screen, shows a summary
 * and pays for the gift through WeChat Pay or Alipay. initViews reads the intent extras, saves the
 * price and doctor name with SharedPreferencesUtil for the success screen, and fills in the
 * summary. A payment tap sets payMethod, rebuilds the shared payParams and asks the server for an
 * order; WeChat Pay then passes a signed PayReq to the WeChat app, while Alipay runs PayTask on a
 * worker thread and reports its status through payHandler, opening the success screen on 9000. An
 * ExitApp broadcast closes the page.
 */
package com.ralvonia.doctor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.app.util.SharedPreferencesUtil;
import com.app.util.image.ImageLoader;
import com.draralix.ApiCallback;
import com.draralix.api.ApiMindPayAlipay;
import com.draralix.api.ApiMindPayWeixin;
import com.draralix.httpresponse.MindPayAlipayResponse;
import com.draralix.httpresponse.MindPayWeixinResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.alipay.Result;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送心意付款页面
 */
public class FreeAskSendMindToDoctorPayActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;         // 返回按钮

    private ImageView mindImage;              // 心意图片

    private ImageView doctorHeadView;         // 医生头像

    public String doctorName;

    private TextView doctorNameView;          // 医生姓名

    private TextView mindCountView;           // 心意价格


    private LinearLayout weixinPayLayout;     // 微信支付

    private ApiMindPayWeixin weixinPayApi;
    private IWXAPI wxApi;

    private LinearLayout alipayLayout;        // 支付宝支付

    private ApiMindPayAlipay alipayApi;

    private TextView titleView;


    /**
     * 1 for Alipay, 2 for WeChat Pay; onClick sets it just before buildPayParams copies it into
     * payParams.
     */
    private int payMethod;

    /**
     * Price in fen as sent by the choice screen; 0 if the extra is missing.
     */
    public int payAmount;

    private String userRemarks;

    private String userId;
    private String loginName;

    private String doctorIdParam;

    private String headUrl;

    private String questionsId;

    private String platform;


    /**
     * One object reused for every payment attempt; each put replaces the earlier value for that
     * key, so a second tap sends the latest payMethod alongside the same other fields.
     */
    private JSONObject payParams = new JSONObject();

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_send_mind_pay);
    }

    @Override
    protected void initViews() {
        // These keys match the constants in FreeAskSendMindActivity. The price and the name go
        // into SharedPreferencesUtil because the success screen reads them from there instead of
        // from an intent.
        payAmount = getIntent().getIntExtra("pay_money", 0);
        SharedPreferencesUtil.saveSendMindPay(payAmount + "");
        userRemarks = getIntent().getStringExtra("talk_word_to_doctor");
        doctorIdParam = getIntent().getStringExtra("doctor_id");
        doctorName = getIntent().getStringExtra("doctor_name");
        SharedPreferencesUtil.saveSendMindDoctorName(doctorName);
        headUrl = getIntent().getStringExtra("doctor_head_url");
        questionsId = getIntent().getStringExtra("chat_id");

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(Color.parseColor("#00a3fe"));
        titleView.setText("支付");

        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        mindImage = (ImageView) findViewById(R.id.iv_send_mind);
        doctorHeadView = (ImageView) findViewById(R.id.iv_doctor_head);
        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        mindCountView = (TextView) findViewById(R.id.tv_mind_count);
        weixinPayLayout = (LinearLayout) findViewById(R.id.ll_pay_weixin);
        weixinPayApi = new ApiMindPayWeixin();
        // Created without an app id; startWeixinPay registers the app id from the server's order
        // response just before sending the request.
        wxApi = WXAPIFactory.createWXAPI(FreeAskSendMindToDoctorPayActivity.this, null);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        alipayApi = new ApiMindPayAlipay();

        // The user id and login name are sent in payParams with each order request.
        userId = AccountService.getInstance().getUserInfo().getUserid();
        loginName = AccountService.getInstance().getUserInfo().getLoginname();
        platform = "android";

        loadPayView();
    }

    /**
     * Shows the price in whole yuan by integer division of fen, e.g. 2000 becomes 20元. Each of the
     * five known prices picks its own picture; any other amount leaves the image as it is in the
     * layout.
     */
    private void loadPayView() {
        ImageLoader.getInstance().load(this, doctorHeadView, headUrl, null);
        doctorNameView.setText("送给" + doctorName + "医生的：");
        mindCountView.setText((payAmount / 100) + "元");
        if (payAmount == 100) {
            mindImage.setImageResource(R.drawable.icon_pay_one);
        } else if (payAmount == 300) {
            mindImage.setImageResource(R.drawable.icon_pay_two);
        } else if (payAmount == 500) {
            mindImage.setImageResource(R.drawable.icon_pay_three);
        } else if (payAmount == 1000) {
            mindImage.setImageResource(R.drawable.icon_pay_four);
        } else if (payAmount == 2000) {
            mindImage.setImageResource(R.drawable.icon_pay_five);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;

            case R.id.ll_pay_weixin:
                // The loading dialog is shown only on this path; it is closed on a server error or
                // network failure, and otherwise by onPause once the WeChat app comes to the
                // front.
                if (wxApi.isWXAppInstalled()) {
                    dialogShow();
                    payMethod = 2;
                    buildPayParams();
                    requestWeixinPay();
                } else {
                    System.out.println("您还没有安装微信");
                    showToast("您还没有安装微信");
                }
                break;

            case R.id.ll_pay_alipay:
                // The Alipay path has no install check and no loading dialog.
                payMethod = 1;
                buildPayParams();
                requestAlipayPay();
                break;

            default:
                break;
        }
    }

    /**
     * Fills payParams from the values read in initViews plus the current payMethod, so it must run
     * before each order request. A JSONException only prints its stack trace, and keys already put
     * keep their values.
     */
    private void buildPayParams() {
        try {
            payParams.put("payAmount", payAmount);
            payParams.put("payMethod", payMethod);
            payParams.put("userRemarks", userRemarks);
            payParams.put("userId", userId);
            payParams.put("userName", loginName);
            payParams.put("doctorId", doctorIdParam);
            payParams.put("doctorName", doctorName);
            payParams.put("platform", platform);
            payParams.put("questionsId", questionsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a WeChat Pay order. On success the response goes straight to
     * startWeixinPay; an error or failure closes the dialog and shows a toast.
     */
    private void requestWeixinPay() {
        weixinPayApi.getMindPayWeixin(payParams, this, new ApiCallback<MindPayWeixinResponse>() {

            @Override
            public void onSuccess(MindPayWeixinResponse result) {
                System.out.println("jjjj 微信支付成功");
                startWeixinPay(result);
            }

            @Override
            public void onError(String message) {
                System.out.println("jjjj 微信支付错误" + message);
                dialogDismiss();
                showToast(message);
            }

            @Override
            public void onFailure() {
                System.out.println("jjjj 微信支付失败");
                dialogDismiss();
                ToastUtils.show(FreeAskSendMindToDoctorPayActivity.this, "网络不给力");
            }

        });
    }

    /**
     * Copies the server's order fields into the WeChat SDK request, with mch_id as partnerId and
     * packages as packageValue. sendReq only hands the request to the WeChat app; this class has
     * no callback for the outcome.
     */
    private void startWeixinPay(MindPayWeixinResponse mindPayWeixinResponse) {
        System.out.println("jjjj response.appid" + mindPayWeixinResponse.appid);
        PayReq req = new PayReq();
        req.appId = mindPayWeixinResponse.appid;
        req.partnerId = mindPayWeixinResponse.mch_id;
        req.nonceStr = mindPayWeixinResponse.nonce_str;
        req.sign = mindPayWeixinResponse.sign;
        req.timeStamp = mindPayWeixinResponse.timeStamp;
        req.prepayId = mindPayWeixinResponse.prepay_id;
        req.packageValue = mindPayWeixinResponse.packages;

        wxApi.registerApp(mindPayWeixinResponse.appid);
        wxApi.sendReq(req);
        System.out.println("jjjj payReq.checkArgs()" + req.checkArgs());
    }

    /**
     * Requests an Alipay order. result.getData() is itself a JSON string whose data field holds
     * the order string given to PayTask; a JSONException there is only printed, so no payment
     * starts.
     */
    private void requestAlipayPay() {
        alipayApi.getMindPayAlipay(payParams, this, new ApiCallback<MindPayAlipayResponse>() {

            @Override
            public void onSuccess(MindPayAlipayResponse result) {
                System.out.println("jjjj 支付宝支付" + result.getData());
                JSONObject jsonObj2;
                try {
                    jsonObj2 = new JSONObject(result.getData());
                    String payinfo = jsonObj2.getString("data");
                    startAlipayPay(payinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                System.out.println("jjjj 支付宝支付错误" + message);
                showToast(message);
            }

            @Override
            public void onFailure() {
                System.out.println("jjjj 支付宝支付失败");
                ToastUtils.show(FreeAskSendMindToDoctorPayActivity.this, "网络不给力");
            }

        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string is posted to payHandler with what set to 1.
     */
    private void startAlipayPay(final String payInfo) {
        System.out.println("jjjjj  payInfo " + payInfo);
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(FreeAskSendMindToDoctorPayActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);

            }
        };
        payThread.start();
    }

    /**
     * Built as a field initializer while the activity is created on the main thread, so
     * handleMessage runs there and may show toasts and start activities. It parses msg.obj with
     * Result and does not look at msg.what.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Result resultObj = new Result((String) msg.obj);
            String resultStatus = resultObj.resultStatus;
            System.out.println("jjjjj 支付宝resultStatus   " + resultStatus);
            // resultStatus 为“9000”代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                showToast("支付成功");
                openSuccessPage();
            } else {
                // “8000”代表支付结果确认中，其余视为支付失败
                if (TextUtils.equals(resultStatus, "8000")) {
                    showToast("支付结果确认中");
                } else {
                    showToast("支付失败");
                }
            }
        }
    };

    /**
     * Opens the success screen without extras, since that screen reads the doctor name and price
     * saved in initViews; this page stays on the back stack.
     */
    private void openSuccessPage() {
        Intent toWebIntent = new Intent(this, FreeAskSendMindToDoctorPaySuccessActivity.class);
        startActivity(toWebIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the WeChat Pay loading dialog whenever this page leaves the foreground, including
        // when the WeChat app opens.
        dialogDismiss();
    }

    /**
     * Tracks whether exitReceiver is registered, so onResume registers it only once and onDestroy
     * unregisters it only when needed.
     */
    private boolean exitReceiverRegistered;

    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(this);
            // Cleared after the self-unregister so that onDestroy does not unregister the receiver
            // a second time.
            exitReceiverRegistered = false;
            AppManager.getInstance().finishActivity((Activity) context);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (!exitReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ExitApp");
            registerReceiver(exitReceiver, intentFilter);
            exitReceiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (exitReceiverRegistered) {
            unregisterReceiver(exitReceiver);
            exitReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
