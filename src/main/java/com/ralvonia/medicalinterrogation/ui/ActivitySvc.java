/*
 * Opens the screens of the consultation flow. Some targets are reached by ARouter paths under
 * /medicalinterrogationshell. Others are reached by class-name strings and started from the
 * Context held by ContextManager. Each method packs its arguments under fixed extra keys, which
 * the receiving screen must read with the same keys and types; both startJkChatActivity overloads
 * funnel into startChat.
 */
package com.ralvonia.medicalinterrogation.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ConversationType;
import com.ralvonia.core.context.ContextManager;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;

import java.util.ArrayList;

/**
 * 问诊模块的页面跳转。壳工程（medicalinterrogationshell）中的页面按路由或类名打开，本模块不直接依赖它们。
 */
public class ActivitySvc {

    /**
     * Package prefix for shell activities; only startPrescriptionHistory appends a class name to
     * it, while the other class-name targets spell out full names.
     */
    private static final String SHELL = "com.ralvonia.medicalinterrogationshell.ui.activity.";
    /**
     * Shared key for DoctorDelivery, used by doctor detail, doctor list and chat, so those screens
     * read it under one name.
     */
    private static final String DOCTOR_DELIVERY = "DOCTOR_DELIVERY";

    /**
     * 医生主页
     */
    public static void startFZDoctorDetail(DoctorDelivery delivery) {
        ARouter.getInstance().build("/medicalinterrogationshell/DoctorDetail")
                .withParcelable(DOCTOR_DELIVERY, delivery)
                .navigation();
    }

    /**
     * 医生列表：科室入口（一级科室、二级科室、科室名称），都为空时是全部医生
     */
    public static void startDoctorListActivity(String departmentId, String sonDepartmentId, String departmentName) {
        // Only the department fields are set, and the search word is left unset; both overloads go
        // through startDoctorList, so the route and key live in one place.
        startDoctorList(DoctorDelivery.newBuilder()
                .setDepartmentId(departmentId)
                .setSonDepartmentId(sonDepartmentId)
                .setDepartmentName(departmentName)
                .build());
    }

    /**
     * 医生列表：搜索入口
     */
    public static void startDoctorListActivity(String searchWord) {
        // Only the search word is set; the department fields stay unset.
        startDoctorList(DoctorDelivery.newBuilder().setSearchWord(searchWord).build());
    }

    private static void startDoctorList(DoctorDelivery delivery) {
        ARouter.getInstance().build("/medicalinterrogationshell/DoctorList")
                .withParcelable(DOCTOR_DELIVERY, delivery)
                .navigation();
    }

    /**
     * 推荐医生（同科室的其他医生）
     */
    public static void startRecommendDoctor(RecommendDoctorList recommendDoctorList) {
        ARouter.getInstance().build("/medicalinterrogationshell/RecommendDoctor")
                .withParcelable("RECOMMEND_DOCTOR", recommendDoctorList)
                .navigation();
    }

    /**
     * 提交问题后选择医生
     */
    public static void startSelectDoctor(String question, ArrayList<String> images, PatientRecord patientRecord) {
        // withParcelable requires PatientRecord to implement Parcelable, and images go as a String
        // ArrayList.
        ARouter.getInstance().build("/medicalinterrogationshell/DoctorSelect")
                .withString("questionContent", question)
                .withStringArrayList("images", images)
                .withParcelable("PATIENT_INFO", patientRecord)
                .navigation();
    }

    /**
     * 处方详情，按处方id或处方编码
     */
    public static void startFZPrescriptionDetail(String prescriptionId, String prescriptionCode) {
        // Both extras are put even when one of them is null; the keys differ in style, one camel
        // case and one snake case.
        ARouter.getInstance().build("/medicalinterrogationshell/PrescriptionDetail")
                .withString("prescriptionId", prescriptionId)
                .withString("prescription_code", prescriptionCode)
                .navigation();
    }

    /**
     * 用药记录：type 为推荐用药(0)、申请记录(1)、续方申请(2)、已购药品(3)
     */
    public static void startPrescriptionHistory(String doctorId, int type, boolean isApplySuccess, String couponSn) {
        Context context = ContextManager.getContext();
        Intent intent = new Intent();
        // The class is resolved at run time; if it is absent, startActivity throws
        // ActivityNotFoundException.
        intent.setClassName(context, SHELL + "MiRecommendedMedicineUsedActivity");
        intent.putExtra("extra_doctor_id", doctorId);
        // type is the int code listed above, and nothing here checks its range.
        intent.putExtra("extra_type", type);
        intent.putExtra("is_apply_success", isApplySuccess);
        intent.putExtra("EXTRA_COUPONSN", couponSn);
        // The Context comes from ContextManager and may not be an Activity; starting an activity
        // from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 与某位医生的问诊记录
     */
    public static void startConsultHistory(String doctorId) {
        Context context = ContextManager.getContext();
        Intent intent = new Intent();
        // A class outside this module's package, named by string, so there is no compile-time link
        // to it.
        intent.setClassName(context, "com.ralvonia.doctor.activity.MyConsultHistoryActivity");
        intent.putExtra("doctorId", doctorId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 医生推荐的健康产品
     */
    public static void startHealthProduct(HealthProductsMessage message) {
        // Reads activityCode and drugList straight from the message's fields, so a null message
        // throws NullPointerException.
        ARouter.getInstance().build("/medicalinterrogationshell/HealthProducts")
                .withString("activityCode", message.activityCode)
                .withParcelableArrayList("productsList", message.drugList)
                .navigation();
    }

    /**
     * 医生发送的患教文章
     */
    public static void startEducationMaterial(String articleUrl, String articleId, String title) {
        Context context = ContextManager.getContext();
        Uri.Builder uri = new Uri.Builder().scheme("jiankeeducation").authority("article")
                .appendQueryParameter("url", articleUrl == null ? "" : articleUrl);
        if (!TextUtils.isEmpty(articleId)) {
            uri.appendQueryParameter("articleId", articleId);
        }
        if (!TextUtils.isEmpty(title)) {
            uri.appendQueryParameter("title", title);
        }
        // The intent carries both ACTION_VIEW with the URI and an explicit class, so the class
        // picks the target and the URI arrives as its data.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setClassName(context, "com.ralvonia.doctor.PatientArticleActivity");
        intent.putExtra("is_need_share", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 与医生的问诊会话。isNewAsk：刚提交（或已支付）的问诊；isFromConsultHistory：从问诊记录进入
     */
    public static void startJkChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo,
                                           boolean isNewAsk, boolean isFromConsultHistory) {
        ABCConversation conversation = new ABCConversation();
        // The conversation id is the doctor's user id turned into a string, and the conversation
        // is always marked PRIVATE.
        conversation.setConversationId(String.valueOf(doctorInfo.getUserId()));
        conversation.setConversationType(ConversationType.PRIVATE);
        conversation.setConversationTitle(doctorInfo.getRealName());
        conversation.setPortraitUrl(doctorInfo.getHeadImg());
        startChat(conversation, doctorInfo, interrogationInfo, isNewAsk, isFromConsultHistory);
    }

    /**
     * 打开已有的会话
     */
    public static void startJkChatActivity(ABCConversation conversation, DoctorInfo doctorInfo,
                                           InterrogationInfo interrogationInfo) {
        // An existing conversation is reopened with both flags false.
        startChat(conversation, doctorInfo, interrogationInfo, false, false);
    }

    private static void startChat(ABCConversation conversation, DoctorInfo doctorInfo, InterrogationInfo interrogationInfo,
                                  boolean isNewAsk, boolean isFromConsultHistory) {
        Context context = ContextManager.getContext();
        Intent intent = new Intent();
        // Named by string even though it sits in this module's package.
        intent.setClassName(context, "com.ralvonia.medicalinterrogation.ui.activity.PatientChatActivity");
        Bundle bundle = new Bundle();
        bundle.putParcelable("ABCConversation", conversation);
        // DoctorInfo is wrapped in a DoctorDelivery built from it and put under the same key the
        // doctor screens use.
        bundle.putParcelable(DOCTOR_DELIVERY, DoctorDelivery.newBuilder(doctorInfo).build());
        bundle.putParcelable("INTERROGATION_PROGRESS", interrogationInfo);
        bundle.putBoolean("is_new_ask", isNewAsk);
        bundle.putBoolean("is_from_consult_history", isFromConsultHistory);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
