/*
 * Prescription slip payload: info holds the slip's header (code, diagnosis, doctor, creation time,
 * archive id), and drugList holds one entry per drug with its price, dosage and schedule, all as
 * strings. Both nested classes are Serializable, so the whole response can be Java-serialized.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 处方笺
 */
public class PrescriptionSignResponse extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public Info info;
    public ArrayList<DrugList> drugList;

    public static class Info implements Serializable {
        public String id;
        public String code;
        public String diagnosis;
        public String createTime;
        public String doctorName;
        public String archiveId;
    }

    public static class DrugList implements Serializable {
        public String productId;
        public String productName;
        public String amount;
        public String dosage;
        public String manufacturer;
        public String ourPrice;
        public String packing;
        public String takeTime;
        public String timesADay;
        public String usage;
    }
}
