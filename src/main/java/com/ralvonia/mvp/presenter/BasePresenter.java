/*
 * Presenter root interface; both base screens call onUnSubscribe while being destroyed.
 */
package com.ralvonia.mvp.presenter;

/**
 * 所有presenter的基类接口，页面销毁时调用onUnSubscribe取消未完成的订阅
 */
public interface BasePresenter {

    void onUnSubscribe();
}
