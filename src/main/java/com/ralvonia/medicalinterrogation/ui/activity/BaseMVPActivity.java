/*
 * Base activity for the app's presenter-backed screens: it optionally lays a full-screen loading
 * overlay over the content, logs each lifecycle step, and forwards the view-interface calls to a
 * dialog, a toast or that overlay. The overlay is built once, from initContentView, and only when
 * showProgressBar is still true at that moment. The four overlay state methods (startLoading,
 * noNet, loadFail, loadSuccess) check for a missing overlay and then do nothing. Retry taps on the
 * overlay come back through repeatLoadData, which subclasses override to refetch.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.medicalinterrogation.ui.iview.IMainBaseView;
import com.ralvonia.medicalinterrogation.ui.iview.IProgressBarView;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.window.ProgressBarView;
import com.ralvonia.ui.window.ShowProgressDialog;

public abstract class BaseMVPActivity<T extends BasePresenter> extends JkApiBaseActivity<T>
		implements IMainBaseView, IProgressBarView,
		ProgressBarView.RepeatLoadDataListener
{
	/**
	 * Stays null when showProgressBar was false at initContentView time, which is why every
	 * overlay state method checks it first.
	 */
	protected ProgressBarView progressBarView; // progress bar view

	/**
	 * Read only in initProgressBar, so changing it after initContentView neither adds nor removes
	 * the overlay.
	 */
	protected boolean showProgressBar = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The split literal joins to "onCreated"; every lifecycle log uses the class's simple name
		// and the CUSTOMER_ACTION type, so entries from different screens can be told apart.
		LogUtils.i(LogUtils.Type.CUSTOMER_ACTION, getClass().getSimpleName() + " onCreate" +
				"d");
	}

	@Override
	protected void initContentView()
	{
		super.initContentView();

		// Runs after the base content is set, so addContentView below layers the overlay above the
		// layout instead of replacing it.
		initProgressBar();
	}

	private void initProgressBar()
	{
		if (showProgressBar)
		{
			progressBarView = new ProgressBarView(context);
			FrameLayout.LayoutParams params =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
							.LayoutParams.MATCH_PARENT);
			// Leaves a top strip of 45dp, converted to pixels by DensityUtil, uncovered, so the
			// overlay sits below that band rather than over it.
			params.topMargin = DensityUtil.dip2px(this, 45);
			addContentView(progressBarView, params);
			// Retry requests from the overlay land in this activity's repeatLoadData.
			progressBarView.setRepeatLoadDataListener(this);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		LogUtils.i(LogUtils.Type.CUSTOMER_ACTION, getClass().getSimpleName() + " onStart");
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		LogUtils.i(LogUtils.Type.CUSTOMER_ACTION, getClass().getSimpleName() + " onRestart");
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		LogUtils.i(LogUtils.Type.CUSTOMER_ACTION, getClass().getSimpleName() + " onResume" +
				"d");
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		LogUtils.i(LogUtils.Type.CUSTOMER_ACTION, getClass().getSimpleName() + " onPause" +
				"d");
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		LogUtils.i(LogUtils.Type.CUSTOMER_ACTION, getClass().getSimpleName() + " onStop" +
				"ped");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		LogUtils.i(LogUtils.Type.CUSTOMER_ACTION, getClass().getSimpleName() + " onDestro" +
				"yed");
	}

	@Override
	public void showLoading(String text)
	{
		// Blocking progress dialog, separate from the in-layout overlay; the empty string is
		// passed as its third argument.
		ShowProgressDialog.showProgressOn(context, text, "");
	}

	@Override
	public void dismissLoading()
	{
		ShowProgressDialog.showProgressOff();
	}

	@Override
	public void showToast(String text)
	{
		ToastUtil.showShort(context, text);
	}

	@Override
	public void finish()
	{
		super.finish();
	}

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void startLoading()
    {
        if (progressBarView != null)
            progressBarView.startLoading();
    }

    @Override
    public void noNet()
    {
        if (progressBarView != null)
            progressBarView.noNet();
    }

    @Override
    public void loadFail(String failMsg)
    {
        if (progressBarView != null)
            progressBarView.loadFail(failMsg);
    }

    @Override
    public void loadSuccess()
    {
        if (progressBarView != null)
            progressBarView.loadSuccess();
    }

	/**
	 * Default does nothing, so a retry tap on the overlay has no effect unless a subclass
	 * overrides this to reload.
	 */
	@Override
	public void repeatLoadData()
	{
		// 是否需要刷新由子类自行修改
	}

}
