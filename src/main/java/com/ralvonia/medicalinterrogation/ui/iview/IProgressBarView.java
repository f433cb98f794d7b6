package com.ralvonia.medicalinterrogation.ui.iview;

/**
 * A screen with an inline progress overlay: loading, no network, failure, or hidden on success.
 */
public interface IProgressBarView {

    void startLoading();

    void noNet();

    void loadFail(String failMsg);

    void loadSuccess();
}
