/*
 * View interface for a loading indicator that is shown with text and dismissed separately.
 */
package com.ralvonia.mvp.ui;

/**
 * MVP的view基类接口：加载中对话框的显示与关闭
 */
public interface IBaseView {

    void showLoading(String text);

    void dismissLoading();
}
