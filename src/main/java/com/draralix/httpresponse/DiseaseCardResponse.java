/*
 * Describes a disease card: an ID, brief text, two intro strings, a flat medicine list and a list
 * of medicine plans. Each plan has a total and its own durgxmllist of drug items with prices and a
 * status code, so drug data reaches callers at two levels of nesting.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DiseaseCardResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 4863726647304575308L;

    public String id;
    public String brief;
    public String ysbjIntro;
    public String ysbjIntroMine;
    public ArrayList<MedicineListBean> medicineList;
    public ArrayList<MedicinePlanListBean> medicinePlanList;

    public class MedicineListBean implements Serializable{
        public int id;
        public String ur;
        public String name;
        public String effect;
        /**
         * Prices are floats here, while other responses in this package use int or string prices.
         */
        public float marketPrice;
        public float price;
        public String pic;
    }

    public class MedicinePlanListBean implements Serializable{
        /**
         * total arrives as its own field; nothing here computes it from durgxmllist.
         */
        public float total;
        public ArrayList<Durgxmllist> durgxmllist;
    }

    public class Durgxmllist implements Serializable{
        public int id;
        public String pictureUrl;
        public String productUrl;
        public String productCode;
        public String nameCN;
        public String introduction;
        public float marketPrice;
        public float jiankeprice;
        public float productDiscount;
        public int productStatusType;
    }
}
