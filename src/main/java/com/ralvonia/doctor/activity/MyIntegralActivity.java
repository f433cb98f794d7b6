/*
 * Shows the signed-in user's points score, with links to exchange points and to a rules page.
 * initView takes the score from the cached account info; when that score is empty or "0", it
 * fetches user info from the server instead. requestUserInfo writes the result back to the account
 * service and to the label. initListener depends on the views that initView finds, and onPause
 * sets the label again from the account info.
 */
package com.ralvonia.doctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.api.ApiGetUserInfo;
import com.draralix.httpresponse.UserInfoPesponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class MyIntegralActivity extends BaseActivity {
    private TextView titleTV;
    private View backView;
    private TextView integralCountTV;
    private LinearLayout exchangeLayout;
    final String className = this.getClass()
            .getSimpleName();
    TextView integralNoticeTV;
    private View ruleLayout;
    Dialog loadingDialog = null;

    @Override
    protected void initState() {

    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is built once per activity instance and held in loadingDialog.
        loadingDialog = LoadingDialog.createLoadingDialog(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.my_integral);
    }

    @Override
    protected void onPause() {
        // The label is set from whatever score the account service returns at the moment the
        // screen is paused.
        integralCountTV.setText(AccountService.getInstance().getUserInfo().getScore());
        super.onPause();
    }

    @Override
    protected void initView() {
        View ly_commom_actionbar= findViewById(R.id.ly_commom_actionbar);
        ly_commom_actionbar.setBackgroundColor(getResources().getColor(R.color.white));

        this.backView = findViewById(R.id.btnBack);
        this.titleTV = (TextView) findViewById(R.id.tv_title);
        this.titleTV.setText("我的积分");
        integralCountTV = (TextView) findViewById(R.id.tvMyIntegralCount);

        UserInfo userInfo= AccountService.getInstance().getUserInfo();
        // Score is a string. None or "0" is taken to mean it may not be loaded yet, so it is fetched
        // from the server. Any other value is shown from cache.
        if(TextUtils.isEmpty(userInfo.getScore()) || "0".equals(userInfo.getScore())){
            requestUserInfo();
        }else{
            this.integralCountTV.setText(userInfo.getScore());
        }
        this.exchangeLayout = (LinearLayout) findViewById(R.id.llIntegralChange);
        ruleLayout = findViewById(R.id.llIntegralRule);
        this.integralNoticeTV = (TextView) findViewById(R.id.tv_integral_notice);
        // Html.fromHtml renders the markup in the integral_notice string, so it appears styled
        // rather than as raw tags.
        this.integralNoticeTV.setText(Html.fromHtml(this.getResources().getString(R.string.integral_notice)));
    }

    private void requestUserInfo(){

        // The request carries the current access token from CommonData; the callback updates the
        // score only on success.
        new ApiGetUserInfo().getUserInfo(CommonData.getAccessToken(), this, new ApiCallback<UserInfoPesponse>() {
            @Override
            public void onSuccess(UserInfoPesponse response) {
                UserInfo userInfo=AccountService.getInstance().getUserInfo();
                // response.score is stored as text, so 120 becomes "120", on the object from
                // getUserInfo, which is then passed to updateUserInfo.
                userInfo.setScore(String.valueOf(response.score));
                AccountService.getInstance().updateUserInfo(userInfo);
                if(integralCountTV!=null)
                integralCountTV.setText(""+response.score);
            }
            // On error or failure nothing changes, so the label keeps whatever it showed before.
            @Override
            public void onError(String message) {
           }
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void initListener() {
        // These listeners use the views assigned in initView, so that method must have run first
        // or these calls fail on null.
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance()
                        .finishActivity();
            }
        });

        this.exchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an event named cash_integral through CommonUtility before opening the
                // exchange screen.
                CommonUtility.uMengEventCaculate(MyIntegralActivity.this, "cash_integral");
                Intent intent = new Intent(MyIntegralActivity.this.getApplication(), ExchangeIntegralActivity.class);
                startActivity(intent);
            }
        });
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIntegralActivity.this, WebviewActivity.class);
                // The rules page is a web page under COUPON_H5_HOST, opened in WebviewActivity
                // with its address in extra_url and its title in extra_title.
                intent.putExtra("extra_url", RequestUrlsUtils.COUPON_H5_HOST + "/integralRules.html");
                intent.putExtra("extra_title", "积分规则");
                MyIntegralActivity.this.startActivity(intent);
            }
        });
    }

}
