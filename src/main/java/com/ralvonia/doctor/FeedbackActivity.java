/*
 * Collects a feedback message, an optional contact and one of five preset categories, then sends
 * them to the server after getting credentials. A submit click runs validateAndSubmit, which
 * checks the network and that content is not empty, then shows the loading dialog. When CommonData
 * holds no access token, it first creates one with getToken and registers it with updateToken.
 * requestToken then trades the access token for a request token, and submitFeedback posts the form
 * with both. Every error or failure callback in the chain dismisses the loading dialog and shows a
 * toast, while success clears the form and opens a thank-you dialog.
 */
package com.ralvonia.doctor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.draralix.ApiCallback;
import com.draralix.api.ApiFeedback;
import com.draralix.api.ApiToken;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.CreateAccountResponse;
import com.draralix.httpresponse.TokenResponse;
import com.ralvonia.adapter.FeedBackAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.ListViewInScrollView;

@SuppressLint("ServiceCast")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    final String className = this.getClass().getSimpleName();
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout feedbackTitleBar;
    private ListViewInScrollView feedbackTypeList;
    private EditText contentEdit;
    private EditText contactEdit;
    private View submitButton;

    private String content;
    private String contact;
    private String deviceId;
    private String versionName;

    private FeedBackAdapter feedbackAdapter;
    /**
     * The order matters because the tapped list position is sent as the category, so the first
     * entry is sent as 0 and "其他" as 4.
     */
    private String[] feedbackTypes = new String[]{"咨询医生出现问题",
            "某些功能使用不流畅", "出现异常退出", "功能建议", "其他"};

    /**
     * Index into feedbackTypes of the chosen category; it starts at 0 and goes back to 0 after a
     * successful submit.
     */
    private int selectedType = 0;

    private ApiFeedback feedbackApi;
    private ApiToken tokenApi;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can throw, for example a SecurityException without the phone-state
        // permission, so the exception is swallowed and deviceId stays null.
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }
        versionName = getVersionName(this);

        // Only a toast is shown here and the screen still opens; validateAndSubmit checks the
        // network again before anything is sent.
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            showToast("您的网络不可用，请检查网络连接！");
            return;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.feedback);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("意见反馈");
        titleView.setTextColor(getResources().getColor(
                R.color.main_heading_icon));
        feedbackTitleBar = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
        feedbackTitleBar.setBackgroundColor(Color.parseColor("#ffffff"));

        // The category labels go to the adapter, and refreshUI plus notifyDataSetChanged are
        // called together whenever the selection changes.
        feedbackTypeList = (ListViewInScrollView) findViewById(R.id.lv_feed_back_type);
        feedbackAdapter = new FeedBackAdapter(this, feedbackTypes);
        feedbackTypeList.setAdapter(feedbackAdapter);

        contentEdit = (EditText) findViewById(R.id.etContent);
        contactEdit = (EditText) findViewById(R.id.etContact);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the keyboard using the content field's window token before finishing, so
                // the soft input does not stay up after the screen closes.
                InputMethodManager inputMethodManager = (InputMethodManager) FeedbackActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.hideSoftInputFromWindow(
                        contentEdit.getWindowToken(), 0);
                AppManager.getInstance().finishActivity();
            }
        });

        feedbackTypeList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Stores the tapped row index, so tapping the third row later sends "2" as
                        // the category.
                        selectedType = position;
                        feedbackAdapter.refreshUI(position);
                        feedbackAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initState() {
    }

    @Override
    protected void initExtra() {
    }

    /**
     * Must run after validateAndSubmit has filled content and contact, because it reads them from
     * fields inside an async chain.
     */
    private void submitFeedback(String token, String accessToken) {
        feedbackApi = new ApiFeedback(RequestUrlsUtils.GUANGZHOU_HOST_NEW);
        String userNickName = null;
        if (AccountService.getInstance().getUserInfo() != null) {
            userNickName = AccountService.getInstance().getUserInfo()
                    .getNickname();
        }
        // The nickname falls back to the request token when no user info exists or its nickname is
        // empty; requestToken only calls this with a non-empty token.
        if (StringUtil.isEmpty(userNickName)) {
            userNickName = token;
        }
        // selectedType + "" turns the index into its decimal string, e.g. 3 becomes "3"; model and
        // OS release come from android.os.Build.
        feedbackApi.feedBack(token, accessToken, "5.6.3",
                content, "android", android.os.Build.MODEL,
                android.os.Build.VERSION.RELEASE, selectedType + "", contact,
                userNickName, this, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        hideLoading();
                        onFeedbackSent(response);
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading();
                        ToastUtils.show(FeedbackActivity.this, error);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        ToastUtils.show(FeedbackActivity.this, "网络不给力");
                    }
                });
    }

    /**
     * Resets the form to empty fields and category 0 before the dialog, so another tap re-reads an
     * empty content field and stops at the empty-content toast instead of resending.
     */
    private void onFeedbackSent(BaseResponse response) {
        if (contentEdit != null) {
            contentEdit.setText("");
        }
        if (contactEdit != null) {
            contactEdit.setText("");
        }
        if (feedbackAdapter != null) {
            selectedType = 0;
            feedbackAdapter.refreshUI(0);
            feedbackAdapter.notifyDataSetChanged();
        }
        showAlert();
    }

    /**
     * Builds "versionName(versionCode)", so 2.1 with code 21 gives "2.1(21)"; if the lookup fails,
     * the error is logged and the literal "versionName" is returned instead of null.
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName + "(" + packageInfo.versionCode
                    + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "versionName";
    }

    /**
     * The dialog's two buttons both just cancel it, and its views are looked up after
     * setContentView so findViewById can find them.
     */
    public void showAlert() {
        final Dialog alertDialog = new Dialog(this, R.style.MyDialogStyle);
        alertDialog.setContentView(R.layout.dialog_layout2);
        alertDialog.show();
        Button makeSure = (Button) alertDialog.findViewById(R.id.make_sure);
        TextView tv_content2 = (TextView) alertDialog
                .findViewById(R.id.tv_content);
        tv_content2.setText("反馈成功,感谢您宝贵的反馈");
        makeSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        Button makeSure2 = (Button) alertDialog.findViewById(R.id.make_sure2);
        makeSure2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    private void validateAndSubmit() {
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            showToast("您的网络不可用，请检查网络连接！");
            return;
        }
        // Input is trimmed, so a message of only spaces counts as empty; both values are kept in
        // fields for submitFeedback to read later.
        content = contentEdit.getText().toString().trim();
        contact = contactEdit.getText().toString().trim();

        if (content.length() == 0) {
            showToast("你还没进行吐槽喔...");
            return;
        }
        showLoading();
        // A null token means none is stored, so a new one is created; an empty string instead
        // dismisses the loading dialog and stops without sending or showing a message.
        if (CommonData.getAccessToken() == null) {
            // Token creation uses RequestUrlsUtils.HOST, while the update and feedback calls use
            // GUANGZHOU_HOST_NEW.
            feedbackApi = new ApiFeedback(RequestUrlsUtils.HOST);
            feedbackApi.getToken(CommonUtility.getUniqueId(this), this,
                    new ApiCallback<CreateAccountResponse>() {
                        @Override
                        public void onSuccess(CreateAccountResponse response) {
                            // The loading dialog stays up on success because the chain continues
                            // in onAccountCreated.
                            onAccountCreated(response);
                        }

                        @Override
                        public void onError(String error) {
                            hideLoading();
                            ToastUtils.show(FeedbackActivity.this, error);
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            ToastUtils.show(FeedbackActivity.this, "网络不给力");
                        }
                    });
        } else {
            if (StringUtil.isEmpty(CommonData.getAccessToken())) {
                hideLoading();
                return;
            }
            requestToken(CommonData.getAccessToken());
        }
    }

    /**
     * dialog is inherited; both helpers do nothing when it is null, and hideLoading also skips a
     * dialog that is not showing.
     */
    private void showLoading() {
        if (null != dialog) {
            dialog.show();
        }
    }

    private void hideLoading() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * An empty accesstoken ends the chain quietly after dismissing loading; otherwise the token is
     * registered with the stored client id and the device's unique id before requestToken runs.
     */
    private void onAccountCreated(CreateAccountResponse response) {
        final String accessToken;
        if (StringUtil.isEmpty(response.accesstoken)) {
            hideLoading();
            return;
        } else {
            accessToken = response.accesstoken;

        }
        String client_id = SharedPreferencesUtil.getClientId();
        feedbackApi = new ApiFeedback(RequestUrlsUtils.GUANGZHOU_HOST_NEW);
        feedbackApi.updateToken(CommonUtility.getUniqueId(this), client_id,
                accessToken, "", "3", this, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The final local accessToken is captured here so the same value reaches
                        // requestToken once the update succeeds.
                        requestToken(accessToken);
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading();
                        ToastUtils.show(FeedbackActivity.this, error);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        ToastUtils.show(FeedbackActivity.this, "网络不给力");
                    }
                });
    }

    private void requestToken(final String accessToken) {
        // Both callers already pass a non-empty value, so this early return only guards direct
        // calls.
        if (StringUtil.isEmpty(accessToken)) {
            return;
        }
        tokenApi = new ApiToken();
        tokenApi.getToken(accessToken, this, new ApiCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse response) {
                String token;
                // An empty token in the response stops the chain after dismissing loading, without
                // a toast.
                if (StringUtil.isEmpty(response.token)) {
                    hideLoading();
                    return;
                } else {
                    token = response.token;
                }
                submitFeedback(token, accessToken);
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtils.show(FeedbackActivity.this, error);
            }

            @Override
            public void onFailure() {
                hideLoading();
                ToastUtils.show(FeedbackActivity.this, "网络不给力");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; the back button and the category list have their
        // own listeners.
        switch (v.getId()) {
            case R.id.btn_submit:
                // The analytics event is logged before validation, so it counts every tap,
                // including ones rejected for an empty message or no network.
                CommonUtility.uMengEventCaculate(FeedbackActivity.this,
                        "setting_submint_feedback");
                validateAndSubmit();
                break;
        }
    }
}
