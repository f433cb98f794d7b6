/*
 * Base class for the app's activities. onCreate registers the page with AppManager, creates the
 * loading dialog, then runs many empty hooks in fixed groups so a subclass overrides only the ones
 * it needs. Every setContentView rebinds ButterKnife views. onDestroy runs release hooks before
 * dismissing the dialog, cancelling this page's Volley requests, unbinding and leaving the
 * AppManager stack. Shared helpers cover the dialog, toasts, error listeners, starting activities
 * and hiding the keyboard.
 */
package com.ralvonia.doctor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.util.LoadingDialog;
import com.ralvonia.manager.AppManager;
import com.ralvonia.volley.RequestManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类。onCreate里依次调用子类的钩子：
 * 准备（onPreCreate、initExtra…）→ 设置布局（initLayout/setLayout/setContentLayout/initContentView…）
 * → 查找控件（initViews/initView…）→ 设置监听（initListeners/initListener/bindListeners…）
 * → 加载数据（initData/loadData/loadPage…）→ 收尾（onPostInit、onAfterInit…）。
 * setContentView后即通过ButterKnife绑定控件；页面创建时入AppManager栈，销毁时出栈。
 * showNoNetwork()/hideNoNetwork()为显示/隐藏无网络提示，由子类在加载数据时调用。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built from the runtime class, so each subclass gets its own simple name, not BaseActivity.
     */
    protected String logTag = getClass().getSimpleName();
    /** 加载中对话框 */
    protected Dialog dialog;
    /**
     * Holds the latest ButterKnife binding. It is null before the first setContentView and after
     * onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any hook runs; onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        // Created before the hooks so that any of them can call dialogShow.
        dialog = LoadingDialog.createLoadingDialog(this);

        // 准备
        onPreCreate();
        onPreInit();
        initState();
        initExtra();
        initExtras();
        initOptions();
        initCache();
        initHelpers();
        initVariables();
        initParams();
        initPresenter();
        initTitle();

        // 布局
        initLayout();
        // A layout hook must call setContentView. The view hooks that follow rely on the
        // ButterKnife fields being bound by then.
        setLayout();
        setContentLayout();
        initContentView();
        setupContentView();

        // 控件
        initViews();
        initView();
        setupView();
        initHeader();
        initWidgets();
        initTitleBar();
        initViewHook();
        onViewsBound();

        // 监听
        initListeners();
        // Listener hooks run only after all view hooks, so they can attach to any view found
        // there.
        initListener();
        bindListeners();
        setListeners();
        setupListeners();
        initListenerHook();
        onEventsBound();

        // 数据
        onPreLoad();
        // Data hooks run after views and listeners exist. loadData and loadPage run once here and
        // again only if a subclass calls them.
        onPrepare();
        initDataHook();
        initData();
        setupData();
        processLogic();
        onLoadStart();
        loadData();
        loadPage();
        onLoadEnd();
        onDataReady();

        // 收尾
        onPostInit();
        // These hooks run right after the data hooks return, not after loads finish, so
        // asynchronous results may still be pending.
        onExtraInit();
        onAfterInit();
        afterInit();
        // This is the class's own no-argument hook, not the framework's onPostCreate(Bundle),
        // which the system calls separately.
        onPostCreate();
        initLifecycleHook();
        onPageHook();
        onPageHookAfter();
        onPageHookEnd();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens right after the framework sets the view, so ButterKnife finds the new
        // layout's views.
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    private void bindViews() {
        // A repeated setContentView first unbinds the old layout, so its fields are cleared before
        // the new one is bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These five hooks run in order each time the page comes to the foreground, including
        // right after onCreate.
        initExtraResume();
        resumeHook();
        refreshView();
        refreshData();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Subclass release hooks run first, while views are still bound and the dialog still
        // exists.
        onRelease();
        releaseResources();
        onReleaseResources();
        releaseHook();
        initExtraDestroy();
        releaseData();
        releaseView();
        clearData();
        // Dismissed here so the dialog's window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancels the requests that addRequest registered under this activity.
        RequestManager.cancelAll(this);
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled after unbinding so the binding is never unbound twice.
            unbinder = null;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // ---- 准备 ----
    protected void onPreCreate() {
    }

    protected void onPreInit() {
    }

    protected void initState() {
    }

    protected void initExtra() {
    }

    protected void initExtras() {
    }

    protected void initOptions() {
    }

    protected void initCache() {
    }

    protected void initHelpers() {
    }

    protected void initVariables() {
    }

    protected void initParams() {
    }

    protected void initPresenter() {
    }

    protected void initTitle() {
    }

    /**
     * Not called from here: pages that fill their lists in initAdapter call it themselves once
     * their views are found.
     */
    protected void initAdapter() {
    }

    // ---- 布局 ----
    protected void initLayout() {
    }

    protected void setLayout() {
    }

    protected void setContentLayout() {
    }

    protected void initContentView() {
    }

    protected void setupContentView() {
    }

    // ---- 控件 ----
    protected void initViews() {
    }

    protected void initView() {
    }

    protected void setupView() {
    }

    protected void initHeader() {
    }

    protected void initWidgets() {
    }

    protected void initTitleBar() {
    }

    protected void initViewHook() {
    }

    protected void onViewsBound() {
    }

    // ---- 监听 ----
    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void setupListeners() {
    }

    protected void initListenerHook() {
    }

    protected void onEventsBound() {
    }

    // ---- 数据 ----
    protected void onPreLoad() {
    }

    protected void onPrepare() {
    }

    protected void initDataHook() {
    }

    protected void initData() {
    }

    protected void setupData() {
    }

    protected void processLogic() {
    }

    protected void onLoadStart() {
    }

    protected void loadData() {
    }

    protected void loadPage() {
    }

    protected void onLoadEnd() {
    }

    protected void onDataReady() {
    }

    // ---- 收尾 ----
    protected void onPostInit() {
    }

    protected void onExtraInit() {
    }

    protected void onAfterInit() {
    }

    protected void afterInit() {
    }

    protected void onPostCreate() {
    }

    protected void initLifecycleHook() {
    }

    protected void onPageHook() {
    }

    protected void onPageHookAfter() {
    }

    protected void onPageHookEnd() {
    }

    // ---- onResume ----
    protected void initExtraResume() {
    }

    protected void resumeHook() {
    }

    protected void refreshView() {
    }

    protected void refreshData() {
    }

    protected void onRefresh() {
    }

    // ---- onDestroy ----
    protected void onRelease() {
    }

    protected void releaseResources() {
    }

    protected void onReleaseResources() {
    }

    protected void releaseHook() {
    }

    protected void initExtraDestroy() {
    }

    protected void releaseData() {
    }

    protected void releaseView() {
    }

    protected void clearData() {
    }

    // ---- 无网络/内容切换，由子类实现 ----
    protected void showNoNet() {
    }

    protected void showContent() {
    }

    protected void showNoNetwork() {
    }

    protected void hideNoNetwork() {
    }

    protected void showNoNetBlock() {
    }

    protected void hideNoNetBlock() {
    }

    protected void showContentBlock() {
    }

    protected void showNoNetView() {
    }

    protected void showContentView() {
    }

    // ---- 子类使用的方法 ----
    public void dialogShow() {
        // Shows only while the page is not finishing and the dialog exists and is hidden, so
        // repeated calls neither stack nor touch a closing window.
        if (dialog != null && !isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dialogDismiss() {
        // Does nothing when the dialog is already hidden or was released by dialogDestroy.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showLoadingAnim() {
        dialogShow();
    }

    public void dismissLoadingAnim() {
        dialogDismiss();
    }

    /**
     * 关闭并释放加载框
     */
    public void dialogDestroy() {
        dialogDismiss();
        // After this, dialogShow and dialogDismiss do nothing for the rest of the page's life.
        dialog = null;
    }

    /**
     * 页面内容加载（由需要的子类实现）
     */
    public void loadContent() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * 支付结果提示
     */
    public void showPayMessage(String msg) {
        showToast(msg);
    }

    /**
     * 发起Volley请求，页面销毁时取消
     */
    public void addRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    /**
     * 请求失败：关闭加载框并提示
     */
    protected Response.ErrorListener createErrorListener() {
        // Each call builds a new listener that hides the loading dialog and shows the fixed 网络不给力
        // toast, whatever the error.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogDismiss();
                showToast("网络不给力");
            }
        };
    }

    /**
     * getErrorListener, getDefaultErrorListener, errorListener and createRequestErrorListener all
     * return the same kind of listener from createErrorListener.
     */
    protected Response.ErrorListener getErrorListener() {
        return createErrorListener();
    }

    protected Response.ErrorListener getDefaultErrorListener() {
        return createErrorListener();
    }

    protected Response.ErrorListener errorListener() {
        return createErrorListener();
    }

    protected Response.ErrorListener createRequestErrorListener() {
        return createErrorListener();
    }

    public Bundle getIntentBundle() {
        // Returns null when there is no intent or the intent carries no extras.
        return getIntent() == null ? null : getIntent().getExtras();
    }

    public void openActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The result comes back to this page's onActivityResult with requestCode.
     */
    public void startForResultTargetActivity(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开购物车
     */
    public void gotoShoppingCart() {
        Intent intent = new Intent();
        // The cart activity is named by a string, so the class is looked up only when the intent
        // is resolved. If no such activity is declared, startActivity throws.
        intent.setClassName(this, "com.ralvonia.doctor.activity.ShoppingCarActivity");
        startActivity(intent);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
