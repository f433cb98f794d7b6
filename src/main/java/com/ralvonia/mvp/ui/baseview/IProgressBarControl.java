/*
 * Single switch a presenter flips to show or hide progress.
 */
package com.ralvonia.mvp.ui.baseview;

/**
 * 由presenter控制的进度对话框
 */
public interface IProgressBarControl {

    void showProgress(boolean show);
}
