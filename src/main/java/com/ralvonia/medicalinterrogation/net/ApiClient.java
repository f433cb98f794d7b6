/*
 * Lazily builds and caches one service object per network API interface. Each object comes from
 * DefaultApiGenerator.initService with a base URL from MIRequestUrl. Every getter uses
 * double-checked locking over a volatile static field, so each interface is built at most once per
 * process. The getters can be called in any order from any thread. They all lock the ApiClient
 * class monitor, so first-time builds of different APIs wait on one another.
 */
package com.ralvonia.medicalinterrogation.net;

import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.medicalinterrogation.MIRequestUrl;
import com.ralvonia.medicalinterrogation.net.api.AddressApi;
import com.ralvonia.medicalinterrogation.net.api.ArchivesApi;
import com.ralvonia.medicalinterrogation.net.api.DongGuanApi;
import com.ralvonia.medicalinterrogation.net.api.DrugApi;
import com.ralvonia.medicalinterrogation.net.api.GZApi;
import com.ralvonia.medicalinterrogation.net.api.MedicalInterrogationApi;
import com.ralvonia.medicalinterrogation.net.api.PayApi;
import com.ralvonia.medicalinterrogation.net.api.PrescriptionApi;
import com.ralvonia.medicalinterrogation.net.api.RecordApi;

public class ApiClient {

    /**
     * Volatile is what makes the unlocked first null check reliable. A thread that skips the lock
     * is still guaranteed to see a fully built service, not a partly published one.
     */
    private static volatile MedicalInterrogationApi medicalInterrogationApi;
    private static volatile PrescriptionApi prescriptionApi;
    private static volatile RecordApi recordApi;
    private static volatile GZApi gzApi;
    private static volatile DongGuanApi dongGuanApi;
    private static volatile AddressApi addressApi;
    private static volatile DrugApi drugApi;
    private static volatile PayApi payApi;
    private static volatile ArchivesApi archivesApi;

    public static MedicalInterrogationApi getMedicalInterrogationApi(){
        // This fast path avoids taking the lock on every call once the service exists.
        if(medicalInterrogationApi == null){
            synchronized (ApiClient.class){
                // The second check covers two threads that both passed the first check. The one
                // that enters the lock second finds the field set and does not build a second
                // instance.
                if(medicalInterrogationApi == null){
                    medicalInterrogationApi = DefaultApiGenerator.initService(MIRequestUrl.DOCTOR_ASK_URL, MedicalInterrogationApi.class);
                }
            }
        }
        return medicalInterrogationApi;
    }

    public static PrescriptionApi getPrescriptionApi() {
        if (prescriptionApi == null) {
            synchronized (ApiClient.class) {
                if (prescriptionApi == null) {
                    // The prescription service is bound to LIVE_HOST.
                    prescriptionApi = DefaultApiGenerator.initService(MIRequestUrl.LIVE_HOST, PrescriptionApi.class);
                }
            }
        }
        return prescriptionApi;
    }

    public static RecordApi getRecordApi() {
        if (recordApi == null) {
            synchronized (ApiClient.class) {
                if (recordApi == null) {
                    // The record service shares the HOST_ARCHIVES base URL with getArchivesApi. It
                    // is still a separate cached instance built from its own interface.
                    recordApi = DefaultApiGenerator.initService(MIRequestUrl.HOST_ARCHIVES, RecordApi.class);
                }
            }

        }
        return recordApi;
    }

    public static GZApi getGZApi() {
        if (gzApi == null) {
            synchronized (ApiClient.class) {
                if (gzApi == null) {
                    gzApi = DefaultApiGenerator.initService(MIRequestUrl.GUANGZHOU_HOST, GZApi.class);
                }
            }

        }
        return gzApi;
    }

    public static DongGuanApi getDongGuanApi() {
        if (dongGuanApi == null) {
            synchronized (ApiClient.class) {
                if (dongGuanApi == null) {
                    // The Dongguan service is bound to the HOST_MALL_DONGGUAN base URL.
                    dongGuanApi = DefaultApiGenerator.initService(MIRequestUrl.HOST_MALL_DONGGUAN, DongGuanApi.class);
                }
            }

        }
        return dongGuanApi;
    }

    public static AddressApi getAddressApi() {
        if (addressApi == null) {
            synchronized (ApiClient.class) {
                if (addressApi == null) {
                    addressApi = DefaultApiGenerator.initService(MIRequestUrl.HOST_ADDRESS, AddressApi.class);
                }
            }

        }
        return addressApi;
    }

    public static DrugApi getDrugApi() {
        if (drugApi == null) {
            synchronized (ApiClient.class) {
                if (drugApi == null) {
                    // The drug service's base URL is DRUG_DATAIL.
                    drugApi = DefaultApiGenerator.initService(MIRequestUrl.DRUG_DATAIL, DrugApi.class);
                }
            }

        }
        return drugApi;
    }

    public static PayApi getPayApi() {
        if (payApi == null) {
            synchronized (ApiClient.class) {
                if (payApi == null) {
                    payApi = DefaultApiGenerator.initService(MIRequestUrl.HOST_PAY, PayApi.class);
                }
            }

        }
        return payApi;
    }
    public static ArchivesApi getArchivesApi() {
        if (archivesApi == null) {
            synchronized (ApiClient.class) {
                if (archivesApi == null) {
                    // Same base URL as getRecordApi, but a separate service object and field.
                    archivesApi = DefaultApiGenerator.initService(MIRequestUrl.HOST_ARCHIVES, ArchivesApi.class);
                }
            }

        }
        return archivesApi;
    }
}
