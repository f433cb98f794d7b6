/*
 * Lets presenters show and hide a progress dialog with a message on the view.
 */
package com.jk.main.ui.base;

/**
 * view基类接口：带提示文字的加载对话框
 */
public interface IBaseView {

    void showDialog(String message);

    void dismissDialog();
}
