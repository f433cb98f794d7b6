/*
 * Three calls, each moving an in-page progress view into one state.
 */
package com.ralvonia.mvp.ui.baseview;

/**
 * 页面内进度视图的状态：无网络、无数据、加载完成后隐藏
 */
public interface IProgressBarViewControl {

    void netError();

    void noData();

    void dismissProgressBarView();
}
