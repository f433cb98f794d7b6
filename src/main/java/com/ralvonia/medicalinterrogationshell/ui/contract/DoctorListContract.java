/*
 * Presenter contract that adds nothing to BasePresenter, so implementations only need
 * onUnSubscribe.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 医生列表页。搜索交给页面中的 SearchDoctorFromDepartmentFragment，页面本身没有请求。
 */
public interface DoctorListContract {

    interface Presenter extends BasePresenter {

    }
}
