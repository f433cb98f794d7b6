/*
 * Base activity that runs a presenter, a full-screen progress overlay, the app's activity stack
 * and Umeng session tracking through one fixed onCreate sequence. Subclasses supply the layout id,
 * the presenter, initView and setListeners. onCreate calls initView and setListeners after the
 * overlay exists, so initView can already use progressView and mContext. onDestroy unsubscribes
 * the presenter and removes the activity from the stack, and showLoading, dismissLoading and
 * showToast implement the base view interface.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.FrameLayout

import cn.ralvonia.api.utils.ActivityManagerUtils
import cn.ralvonia.api.utils.DensityUtil
import cn.ralvonia.api.utils.ToastUtil

import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter
import com.ralvonia.ui.window.ProgressBarView
import com.ralvonia.ui.window.ShowProgressDialog
import com.umeng.analytics.MobclickAgent

/**
 * 功 能： 带有mvp结构 & Progress功能的基activity类
 */
abstract class UserBaseKtMvpActivity<T : UserIBasePresenter> : AppCompatActivity(), UserIBaseView {

    protected lateinit var mContext: Activity
    /**
     * 获取标题的topMargin
     *
     * @return
     */
    /**
     * 设置顶部margin
     */
    protected var topMargin = 45f
    /**
     * Null when isShowProgress is false, which is why subclasses check it before each call.
     */
    protected var progressView: ProgressBarView? = null
    protected var isShowProgress = true
    protected var presenter: T? = null


    @LayoutRes
    protected abstract fun getLayoutId(): Int

    abstract fun initPresenter(): T?

    abstract fun setListeners()

    protected abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        presenter = initPresenter()
        // Assigned before initProgressView because the overlay is built with mContext. The
        // presenter is created earlier, so initPresenter cannot use mContext yet.
        mContext = this
        initProgressView()
        ActivityManagerUtils.getInstance().pushActivity(this)
        initView(savedInstanceState)
        setListeners()
    }

    override fun onDestroy() {
        // The presenter may be null; in that case only the stack entry is removed.
        presenter?.onUnSubscribe()
        ActivityManagerUtils.getInstance().popActivity(this)
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * 初始化加载视图
     */
    private fun initProgressView() {
        if (isShowProgress) {
            progressView = ProgressBarView(mContext)
            // -1 is MATCH_PARENT for width and height. topMargin, 45 dp by default, is converted
            // to pixels so the overlay starts below that strip, and addContentView places it over
            // the layout set earlier in onCreate.
            val lp = FrameLayout.LayoutParams(-1, -1)
            lp.topMargin = DensityUtil.dip2px(this, topMargin.toFloat())
            addContentView(progressView, lp)
        }
    }

    /**
     * 显示等待框
     */
    override fun showLoading(title: String?) {
        // A null or empty title falls back to the default loading text.
        ShowProgressDialog.showProgressOn(mContext, if (TextUtils.isEmpty(title)) "正在加载" else title, null)
    }

    /**
     * 关闭等待框
     */
    override fun dismissLoading() {
        ShowProgressDialog.showProgressOff()
    }

    /**
     * 显示Toast
     */
    override fun showToast(message: String?) {
        ToastUtil.showShort(mContext, message)
    }
}
