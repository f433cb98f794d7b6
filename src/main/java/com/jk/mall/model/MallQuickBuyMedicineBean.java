/*
 * Groups quick-buy symptoms under one named category, with its pinyin string and the list of
 * symptom entries it contains.
 */
package com.jk.mall.model;

import java.util.List;

public class MallQuickBuyMedicineBean {

    private String categoryName;
    private String pinyin;
    /**
     * Null until set; each entry carries a symptom's id, name and picture name.
     */
    private List<MallSymptomNameBean> symptomName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public List<MallSymptomNameBean> getSymptomName() {
        return symptomName;
    }

    public void setSymptomName(List<MallSymptomNameBean> symptomName) {
        this.symptomName = symptomName;
    }

}
