/*
 * Gives the interrogation module its IM login and opens screens that live in the app project.
 * Screens are named by class-name strings. newIntent aims them at the global ContextManager
 * context and adds FLAG_ACTIVITY_NEW_TASK so the launch also works from a non-Activity context.
 * start then launches the intent. loginAbc is static and takes the IM token from PreferencesUtil's
 * cache, not from the user object.
 */
package com.ralvonia.medicalinterrogation.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jk.imlib.ImManager;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.utils.PreferencesUtil;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;

/**
 * 问诊模块对外的入口：IM 登录，以及打开模块外的页面（主页的“我的医生”、科室列表、旧版免费问）。
 * 这些页面在应用工程里，按类名打开。
 */
public class MedicalInterrogation {

    /**
     * 主页“我的医生”选项卡的序号（MainActivity 的 EXTRA_SELECT_INDEX）
     */
    private static final int TAB_MY_DOCTOR = 2;

    /**
     * The instance holds no state; getInstance only supplies a shared object for the instance
     * methods.
     */
    private static MedicalInterrogation instance;

    public static synchronized MedicalInterrogation getInstance() {
        if (instance == null) {
            instance = new MedicalInterrogation();
        }
        return instance;
    }

    /**
     * 用缓存的 IM token 以当前用户登录 IM；没有用户或 token 时不登录
     */
    public static void loginAbc(UserInfo userInfo) {
        Context context = ContextManager.getContext();
        String token = PreferencesUtil.getInstance(context).getCacheToken();
        // A missing user, user id, or token makes the method return silently, without logging in
        // and without any callback.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid()) || TextUtils.isEmpty(token)) {
            return;
        }
        UserMo user = new UserMo();
        // The same user id fills both uid and userid on the IM user.
        user.setUid(userInfo.getUserid());
        user.setUserid(userInfo.getUserid());
        user.setName(userInfo.getNickname());
        user.setPortraitUri(userInfo.getFace());
        ImManager.getInstance().login(user, token);
    }

    /**
     * 回到主页的“我的医生”
     */
    public void startMyDoctor() {
        Intent intent = newIntent("com.ralvonia.doctor.ui.activity.MainActivity");
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing MainActivity and hands
        // it this intent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // MainActivity reads the tab index from the "selectIndex" key, and 2 selects the my-doctor
        // tab.
        intent.putExtra("selectIndex", TAB_MY_DOCTOR);
        start(intent);
    }

    /**
     * 按科室找医生
     */
    public void startDepartmentList() {
        start(newIntent("com.ralvonia.medicalinterrogationshell.ui.activity.FZMedicalInterrogationActivity"));
    }

    /**
     * 旧版免费问（值班医生）
     */
    public void startOldFreeAskActivity() {
        start(newIntent("com.ralvonia.doctor.activity.ChatActivity"));
    }

    /**
     * 旧版免费问，带上提问页的内容和问诊人
     */
    public void startOldFreeAskActivity(Bundle extras, PatientRecord patientRecord) {
        Intent intent = newIntent("com.ralvonia.doctor.activity.ChatActivity");
        if (extras != null) {
            // All extras are copied, and questionContent is also copied under the
            // submitQuestionContant key; patientRecord is put even when it is null.
            intent.putExtras(extras);
            intent.putExtra("submitQuestionContant", extras.getString("questionContent"));
        }
        intent.putExtra("PATIENT_INFO", patientRecord);
        start(intent);
    }

    private static Intent newIntent(String className) {
        Intent intent = new Intent();
        // setClassName with a context uses that context's package, so each class name must exist
        // in this app.
        intent.setClassName(ContextManager.getContext(), className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Intent intent) {
        ContextManager.getContext().startActivity(intent);
    }
}
