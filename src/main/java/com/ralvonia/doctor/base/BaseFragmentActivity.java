package com.ralvonia.doctor.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralvonia.manager.AppManager;

/**
 * 承载Fragment的页面基类：入AppManager栈，Volley请求在页面销毁时取消
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    public void addRequest(Request<?> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * 网络出错时的提示
     */
    public void showNoNetBlock(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
