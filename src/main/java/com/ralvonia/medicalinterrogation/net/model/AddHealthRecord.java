/*
 * Lists the nine health-information items, each tied to one bizCode string.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 健康信息的各项，bizCode 为档案中该项的字段名（也是其常用标签的类型）
 */
public enum AddHealthRecord {
    LIFE_STYLE("lifeStyle"),
    MARRIAGE_STATE("marriageState"),
    PREVIOUS_HISTORY("previousHistory"),
    OPERATE_INJURE("operateInjure"),
    FAMILY_DISHIS("familyDisHis"),
    DRUG_ALLERGY("drugAllergy"),
    FOOD_ALLERGY("foodAllergy"),
    DRINK_HISTORY("drinkHistory"),
    SMOKE_HISTORY("smokeHistory");

    private final String bizCode;

    AddHealthRecord(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    /**
     * bizCode 对应的项，没有时为 null
     */
    public static AddHealthRecord setValue(String bizCode) {
        // Does a linear scan over all constants using case-sensitive equals. For example,
        // "drugAllergy" yields DRUG_ALLERGY and "DrugAllergy" yields null. A null argument also
        // yields null without throwing, because equals is called on the constant's own code.
        for (AddHealthRecord record : values()) {
            if (record.bizCode.equals(bizCode)) {
                return record;
            }
        }
        return null;
    }
}
