package com.ralvonia.coupon.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.ralvonia.manager.AppManager;

/**
 * 页面基类：布局由getLayoutId给出（可在其中关掉defaultSetting），设置后绑定控件，
 * 再依次调用initView、initListeners、initData。defaultSetting为true时状态栏用浅色模式。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 使用默认的窗口设置（浅色状态栏） */
    protected boolean defaultSetting = true;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        if (defaultSetting) {
            StatusBarUtil.setLightMode(this);
        }
        initView();
        initListeners();
        initData();
    }

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
