/*
 * Holds one health-archive record as a mutable bean: identity and body data, then smoking,
 * drinking and life-habit entries, surgery and past-illness history, drug and food allergies, and
 * family history. Every field is private and reached only through a matching getter and setter
 * pair. No method reads another field, converts a value or checks its input, so the object holds
 * exactly what callers last set. Unset String fields stay null and unset numeric fields stay 0.
 * The accessors are ordered alphabetically by property name, not in field order.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * Several categories keep a Labels string, sometimes a free-text Comment, Comments or Commons
 * string, and a View string side by side. The class never builds one of these from the others, so
 * code that fills the record must set each of them itself.
 */
public class ArchivesInfo {
    private String id;//ID
    private String userId;
    private String sex;//性别
    /**
     * Kept as text with no parsing. It is stored apart from birthDate and ageView, and nothing
     * here keeps the three in agreement.
     */
    private String age;//年龄
    private String name;
    /**
     * A primitive long, so an unset birth date reads as 0 rather than null, and the class gives it
     * no unit.
     */
    private long birthDate;//生日
    private String ageView;//年龄
    /**
     * Height and weight are plain text with no unit or range check, so any string is accepted,
     * including an empty one.
     */
    private String height;//身高
    private String weight;//体重
    /**
     * An int code whose readable form is held separately in relationView. Setting one does not
     * update the other, and an unset code is 0.
     */
    private int relation;//与本人关系
    private String relationView;//与本人关系
    private String imgUrl;//头像
    /**
     * Same split as relation: the state and its view string are independent fields, and both must
     * be set.
     */
    private String marriageState;//婚姻状况
    private String marriageView;//婚姻状况
    private String birthState;//出生地
    /**
     * Stored as given, with no format or length check.
     */
    private String idCard;//身份证号
    /**
     * An int rather than a boolean. The class gives no meaning to particular values, and an unset
     * flag is 0.
     */
    private int defaultFlag;//是否是默认
    private String platform;//平台

    //饮食习惯
    private String smokeHistoryLabels;//吸烟史 标签
    /**
     * Smoking and drinking have only a labels string and a view string, with no free-text field
     * like the other groups.
     */
    private String smokeHistoryView;//吸烟史
    private String drinkHistoryLabels;//饮酒史 标签
    private String drinkHistoryView;//饮酒史
    private String lifeHabitLabels;//生活习惯 标签
    /**
     * The singular Comment suffix here differs from the plural Comments in the allergy groups, and
     * the accessors follow each spelling exactly.
     */
    private String lifeHabitComment;//生活习惯 其他
    private String lifeHabitView;//生活习惯

    //过往史
    private String operateInjureLabels;//手术外伤史 标签
    private String operateInjureComment;//手术外伤史 其他
    private String operateInjureView;//手术外伤史
    private String previousHistoryLabels;//既往病史 标签
    private String previousHistoryView;//既往病史
    /**
     * Spelled Commons, unlike the Comment and Comments fields elsewhere, and declared after its
     * view field rather than before it. Its accessors use the same spelling.
     */
    private String previousHistoryCommons;//既往病史 其他

    //过敏史
    private String drugAllergyLabels;//药物过敏史 标签
    /**
     * Plural Comments, matching foodAllergyComments but not lifeHabitComment or
     * familyDisHisComment.
     */
    private String drugAllergyComments;//药物过敏史 其他
    private String drugAllergyView;//药物
    private String foodAllergyLabels;//食物过敏史 标签
    private String foodAllergyComments;//食物过敏史 其他
    private String foodAllergyView;//食物

    //家族史
    private String familyDisHisLabels;//家族史 标签
    private String familyDisHisComment;//家族史 其他
    private String familyDisHisView;//家族史

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeView() {
        return ageView;
    }

    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    public long getBirthDate() {
        return birthDate;
    }

    /**
     * Accepts any long, including negative values, and does not compare it with age or ageView.
     */
    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthState() {
        return birthState;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    /**
     * Stores any int; no value is rejected or mapped to a fixed set.
     */
    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getDrinkHistoryLabels() {
        return drinkHistoryLabels;
    }

    public void setDrinkHistoryLabels(String drinkHistoryLabels) {
        this.drinkHistoryLabels = drinkHistoryLabels;
    }

    public String getDrinkHistoryView() {
        return drinkHistoryView;
    }

    public void setDrinkHistoryView(String drinkHistoryView) {
        this.drinkHistoryView = drinkHistoryView;
    }

    public String getDrugAllergyComments() {
        return drugAllergyComments;
    }

    public void setDrugAllergyComments(String drugAllergyComments) {
        this.drugAllergyComments = drugAllergyComments;
    }

    public String getDrugAllergyLabels() {
        return drugAllergyLabels;
    }

    public void setDrugAllergyLabels(String drugAllergyLabels) {
        this.drugAllergyLabels = drugAllergyLabels;
    }

    public String getDrugAllergyView() {
        return drugAllergyView;
    }

    public void setDrugAllergyView(String drugAllergyView) {
        this.drugAllergyView = drugAllergyView;
    }

    public String getFamilyDisHisComment() {
        return familyDisHisComment;
    }

    public void setFamilyDisHisComment(String familyDisHisComment) {
        this.familyDisHisComment = familyDisHisComment;
    }

    public String getFamilyDisHisLabels() {
        return familyDisHisLabels;
    }

    public void setFamilyDisHisLabels(String familyDisHisLabels) {
        this.familyDisHisLabels = familyDisHisLabels;
    }

    public String getFamilyDisHisView() {
        return familyDisHisView;
    }

    public void setFamilyDisHisView(String familyDisHisView) {
        this.familyDisHisView = familyDisHisView;
    }

    public String getFoodAllergyComments() {
        return foodAllergyComments;
    }

    public void setFoodAllergyComments(String foodAllergyComments) {
        this.foodAllergyComments = foodAllergyComments;
    }

    public String getFoodAllergyLabels() {
        return foodAllergyLabels;
    }

    public void setFoodAllergyLabels(String foodAllergyLabels) {
        this.foodAllergyLabels = foodAllergyLabels;
    }

    public String getFoodAllergyView() {
        return foodAllergyView;
    }

    public void setFoodAllergyView(String foodAllergyView) {
        this.foodAllergyView = foodAllergyView;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Stored exactly as passed in, with no format or checksum validation.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Stored as given, without checking that the string is a well-formed URL.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLifeHabitComment() {
        return lifeHabitComment;
    }

    public void setLifeHabitComment(String lifeHabitComment) {
        this.lifeHabitComment = lifeHabitComment;
    }

    public String getLifeHabitLabels() {
        return lifeHabitLabels;
    }

    public void setLifeHabitLabels(String lifeHabitLabels) {
        this.lifeHabitLabels = lifeHabitLabels;
    }

    public String getLifeHabitView() {
        return lifeHabitView;
    }

    public void setLifeHabitView(String lifeHabitView) {
        this.lifeHabitView = lifeHabitView;
    }

    public String getMarriageState() {
        return marriageState;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public String getMarriageView() {
        return marriageView;
    }

    public void setMarriageView(String marriageView) {
        this.marriageView = marriageView;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperateInjureComment() {
        return operateInjureComment;
    }

    public void setOperateInjureComment(String operateInjureComment) {
        this.operateInjureComment = operateInjureComment;
    }

    public String getOperateInjureLabels() {
        return operateInjureLabels;
    }

    public void setOperateInjureLabels(String operateInjureLabels) {
        this.operateInjureLabels = operateInjureLabels;
    }

    public String getOperateInjureView() {
        return operateInjureView;
    }

    public void setOperateInjureView(String operateInjureView) {
        this.operateInjureView = operateInjureView;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPreviousHistoryCommons() {
        return previousHistoryCommons;
    }

    public void setPreviousHistoryCommons(String previousHistoryCommons) {
        this.previousHistoryCommons = previousHistoryCommons;
    }

    public String getPreviousHistoryLabels() {
        return previousHistoryLabels;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels) {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public String getPreviousHistoryView() {
        return previousHistoryView;
    }

    public void setPreviousHistoryView(String previousHistoryView) {
        this.previousHistoryView = previousHistoryView;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Only the numeric code changes here; relationView keeps whatever it held before.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getRelationView() {
        return relationView;
    }

    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSmokeHistoryLabels() {
        return smokeHistoryLabels;
    }

    public void setSmokeHistoryLabels(String smokeHistoryLabels) {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public String getSmokeHistoryView() {
        return smokeHistoryView;
    }

    public void setSmokeHistoryView(String smokeHistoryView) {
        this.smokeHistoryView = smokeHistoryView;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
