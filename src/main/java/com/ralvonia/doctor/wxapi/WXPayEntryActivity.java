/*
 * Forwards WeChat payment results inside the app. onCreate and onNewIntent pass the incoming
 * intent to the WeChat API, which calls onResp on this activity. For a pay response, the error
 * code and message are sent as a local broadcast, and the activity finishes.
 */
package com.ralvonia.doctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, com.ralvonia.jkpay.config.ConstantValues.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent when the existing
        // activity is reused.
        setIntent(intent);
        if(api!=null) {
            api.handleIntent(intent, this);
        }
    }

    @Override public void onReq(BaseReq baseReq) {

    }

	@Override
	public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the activity open.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent payResultIntent=new Intent();
            // Receivers registered for this exact action string read the result from the extras
            // "code" and "errStr".
            payResultIntent.setAction("com.ralvonia.jkpay.pay.WxPayEx.PayBroadcastReceiver");
            payResultIntent.putExtra("code",resp.errCode);
            payResultIntent.putExtra("errStr",resp.errStr);
            LocalBroadcastManager.getInstance(WXPayEntryActivity.this).sendBroadcast(payResultIntent);
            finish();
        }
	}
}
