/*
 * Holds one prescription's details: doctor and patient data, diagnosis, code, price, status,
 * source, timestamps and a list of drug lines. Every value is a string, times and prices included,
 * so callers parse them before comparing or summing. Each DrugList line repeats the prescriptionId
 * and has a product ID, name, packing, dosage, manufacturer, amount and two prices.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PrescriptionIdDetailResponse extends BaseResponse implements Serializable{
    private static final long serialVersionUID = 352878363746031073L;


    public String createTime;
    public String doctorName;
    public String diagnosis;
    public ArrayList<DrugList> drugList;
    public String prescriptionCode;
    public String price;
    public String customerId;
    public String archiveId;
    public String doctorId;
    public String sex;
    public String askId;
    public String clientVersion;
    public String customerName;
    public String age;
    public String askInfo;
    public String id;
    public String updateTime;
    public String sendTime;
    public String prescriptionSource;
    public String askTime;
    public String prescriptionStatus;

    public static class DrugList implements Serializable{
        public String packing;
        public String productName;
        public String dosage;
        public String manufacturer;
        public String productId;
        public String prescriptionId;
        public String remark;
        public String amount;
        public String ourPrice;
        public String desInfo;
        public String marketPrice;

    }
}
