/*
 * Base for fragment-hosting activities. It registers each instance with AppManager on create, and
 * on destroy it cancels the Volley requests tagged with the activity and removes the activity from
 * AppManager's stack.
 */
package com.ralvonia.doctor.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.ralvonia.manager.AppManager;
import com.ralvonia.volley.RequestManager;

/**
 * 承载Fragment的页面基类：入AppManager栈，Volley请求在页面销毁时取消
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    public void addRequest(Request<?> request) {
        // Tagging with the activity lets onDestroy cancel exactly these requests.
        RequestManager.addRequest(request, this);
    }

    /**
     * 网络出错时的提示
     */
    public void showNoNetBlock(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        RequestManager.cancelAll(this);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
