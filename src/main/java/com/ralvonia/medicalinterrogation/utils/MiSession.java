/*
 * Process-wide singleton for module state. City coordinates, the last confirmed invoice and the
 * conversation-end flag live in a private preferences file and survive restarts. The medical
 * record is a plain field that is lost with the process. Every preference read and write fetches
 * the file through ContextManager, so ContextManager must already hold a context.
 */
package com.ralvonia.medicalinterrogation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;

/**
 * 问诊模块的会话：定位城市的经纬度、确认过的发票、问诊结束提示是否还要展示（保存在本地），
 * 以及上传处方页交给聊天页的病历（只在内存中）
 */
public class MiSession {

    private static final String PREFS_NAME = "mi_session";
    private static final String KEY_CITY_LAT = "city_lat";
    private static final String KEY_CITY_LANG = "city_lang";
    private static final String KEY_SURE_INVOICE = "sure_invoice_bean";
    private static final String KEY_SHOW_CONVERSATION_END = "show_conversation_end";

    private static MiSession session;

    private PatientMedicalRecord patientMedicalRecord;

    /**
     * synchronized makes the lazy creation happen once even when threads call this together.
     */
    public static synchronized MiSession getSession() {
        if (session == null) {
            session = new MiSession();
        }
        return session;
    }

    public String getCityLat() {
        return prefs().getString(KEY_CITY_LAT, "");
    }

    public String getCityLang() {
        return prefs().getString(KEY_CITY_LANG, "");
    }

    /**
     * 上次确认的发票（JSON），没有时为空串
     */
    public String getSureInvoiceBean() {
        return prefs().getString(KEY_SURE_INVOICE, "");
    }

    public void setSureInvoiceBean(String invoiceJson) {
        // apply() writes to disk in the background, and the new value is readable at once from the
        // same preferences.
        prefs().edit().putString(KEY_SURE_INVOICE, invoiceJson).apply();
    }

    /**
     * 问诊结束提示只展示一次，展示前为true
     */
    public boolean isShowConversationEnd() {
        return prefs().getBoolean(KEY_SHOW_CONVERSATION_END, true);
    }

    public void setShowConversationEnd(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_CONVERSATION_END, show).apply();
    }

    public PatientMedicalRecord getPatientMedicalRecord() {
        return patientMedicalRecord;
    }

    public void setPatientMedicalRecord(PatientMedicalRecord patientMedicalRecord) {
        this.patientMedicalRecord = patientMedicalRecord;
    }

    /**
     * Looks the file up on every call instead of caching it. Android hands back the same instance
     * for a name within one process.
     */
    private SharedPreferences prefs() {
        return ContextManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
