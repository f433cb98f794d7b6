/*
 * Stand-in for UMeng share's WeChat callback (com.umeng.weixin.callback.WXCallbackActivity),
 * which no registry serves. A plain stand-in: no share or sign-in is ever sent to WeChat here, so
 * a callback has nothing to hand on; the screen closes at once, as when the user cancelled.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
