/*
 * Starts the detail screens reached from search results with explicit intents built from
 * class-name strings, so this module needs no compile-time reference to those activities. Each
 * method fills the extras its screen reads and starts it with an intent from intentFor, which adds
 * the new-task flag when the context is not an activity.
 */
package com.calvedor.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;

/**
 * 搜索结果的跳转: opens the detail page of a medicine, a question, a doctor or an article. The
 * pages are named by class name, as Utils.gotoNewsDetails does, with the extras each page reads.
 */
public class JumpUtils {

    /**
     * Fully qualified activity names; a wrong or renamed one only shows up at run time, as
     * ActivityNotFoundException from startActivity.
     */
    private static final String PRODUCT_DETAILS = "com.ralvonia.doctor.activity.MedicineDetailsActivity";
    private static final String ASK_DETAILS = "com.ralvonia.doctor.activity.AskdetailsNewActivity";
    private static final String DOCTOR_DETAIL = "com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity";
    private static final String NEWS_DETAILS = "com.ralvonia.doctor.NewsDetailsActivity";

    /**
     * 药品详情
     */
    public static void enterProductdetailsActivity(Context context, String productId) {
        Intent intent = intentFor(context, PRODUCT_DETAILS);
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 问答详情
     */
    public static void enterAskdetailsNewActivity(Context context, long askId, String title) {
        Intent intent = intentFor(context, ASK_DETAILS);
        // askid travels as a long extra while the title goes in a Bundle, so the target has to
        // read askid with getLongExtra.
        intent.putExtra("askid", askId);
        Bundle bundle = new Bundle();
        bundle.putString("submitQuestionContant", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 医生主页
     */
    public static void enterDoctorDetailActivity(Context context, DoctorInfo doctorInfo) {
        Intent intent = intentFor(context, DOCTOR_DETAIL);
        intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder(doctorInfo).build());
        context.startActivity(intent);
    }

    /**
     * 资讯详情
     */
    public static void enterNewsDetailsActivity(Context context, String url, String content) {
        Intent intent = intentFor(context, NEWS_DETAILS);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * Every jump builds its intent here, so the new-task rule below covers all four screens.
     */
    private static Intent intentFor(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // Starting an activity from a non-activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws; an activity context keeps the new screen in
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
