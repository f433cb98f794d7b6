package com.ralvonia.medicalinterrogation.ui.iview;

import com.ralvonia.mvp.ui.IBaseView;

/**
 * A screen that can show and hide a loading dialog and show a short toast.
 */
public interface IMainBaseView extends IBaseView {

    void showToast(String text);
}
