/*
 * Declares the WeChat callback activity, relying wholly on inherited WXCallbackActivity behavior.
 */
package com.ralvonia.doctor.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
