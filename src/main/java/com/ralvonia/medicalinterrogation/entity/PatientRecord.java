/*
 * Holds one patient's profile and health-history values, nearly all as strings, so they can be
 * passed between Android components in a Parcel and turned into JSON by fastjson. Records come
 * from three places: the nested Builder, whose build() feeds the long positional constructor; the
 * two static factories; and the parcel constructor. Each factory reads an AddHealthRecord category
 * and fills only that category's label and note fields, plus either id or archiveId and
 * assistCode. The parcel constructor and writeToParcel must handle the same 39 values in the same
 * order. Equality and hashing look only at id.
 */
package com.ralvonia.medicalinterrogation.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.medicalinterrogation.net.model.AddHealthRecord;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;

/**
 * Implements Parcelable, so an instance can be put into a Bundle or Intent extra. CREATOR,
 * describeContents and writeToParcel are the pieces that contract uses.
 */
public class PatientRecord implements Parcelable {

    /**
     * Key for equals() and hashCode(). generate() fills it. generateMedicalRecord() leaves it null
     * and sets archiveId and assistCode instead.
     */
    private String id;
    private String archiveId;//病历id
    private String assistCode;//引流编码
    private String name;
    private String sex;
    /**
     * Boxed so that "no birth date" stays null. It goes through writeValue/readValue in the parcel
     * code, which carry a null Long, unlike a primitive long.
     */
    private Long birthDate;
    private String idCard;
    private String relation;
    private String relationView;
    private String ageView;//年龄（5岁）
    private String defaultFlag;//是否是默认病人（1:是；否）

    /**
     * History fields come in groups per category: Labels, an optional Comment(s) note, and a View
     * field. Smoke and drink history have no note field. No View field is a parameter of the
     * positional constructor or the Builder, so View fields get values only through their setters
     * or from a parcel.
     */
    private String birthState;
    private String drinkHistoryLabels;
    private String drinkHistoryView;
    private String drugAllergyComments;
    private String drugAllergyLabels;
    private String drugAllergyView;
    private String familyDisHisComment;//家族病历
    private String familyDisHisLabels;
    private String familyDisHisView;
    private String foodAllergyComments;
    private String foodAllergyLabels;
    private String foodAllergyView;
    /**
     * Height and weight are kept as plain strings. Nothing here parses or checks them.
     */
    private String height;
    private String lifeHabitComment;//生活习惯
    private String lifeHabitLabels;
    private String lifeHabitView;
    private String marriageState;//婚育状况
    private String marriageView;//婚育状况
    private String operateInjureComment;//手术状况
    private String operateInjureLabels;
    private String operateInjureView;//手术状况
    /**
     * Defaults to "android" for records made with the no-arg constructor. The positional
     * constructor overwrites it with its argument, and the parcel constructor with the parceled
     * value, so a null passed or parceled there clears it.
     */
    private String platform = "android";
    private String previousHistoryCommons;//疾病状况备注
    private String previousHistoryLabels;//疾病状况
    private String previousHistoryView;//疾病状况
    private String smokeHistoryLabels;
    private String smokeHistoryView;
    private String weight;

    /**
     * Leaves every field null except platform. Both factories also return this form when their
     * switch matches no category.
     */
    public PatientRecord() {
    }

    /**
     * Rebuilds a record from a Parcel written by writeToParcel. The reads must follow the writes
     * one for one. Because almost every value is a String, a swapped or missing read puts data
     * into the wrong field or shifts all later fields, and nothing raises an error. Any field
     * added to the class needs a matching line here and in writeToParcel, at the same position.
     */
    protected PatientRecord(Parcel in) {
        id = in.readString();
        archiveId = in.readString();
        assistCode = in.readString();
        name = in.readString();
        sex = in.readString();
        // readValue returns either null or the Long that writeValue stored, so an absent birth
        // date survives the round trip. The cast is to the boxed type for that reason.
        birthDate = (Long) in.readValue(Long.class.getClassLoader());
        idCard = in.readString();
        relation = in.readString();
        relationView = in.readString();
        defaultFlag = in.readString();
        ageView = in.readString();
        birthState = in.readString();
        drinkHistoryLabels = in.readString();
        drinkHistoryView = in.readString();
        drugAllergyComments = in.readString();
        drugAllergyLabels = in.readString();
        drugAllergyView = in.readString();
        familyDisHisComment = in.readString();
        familyDisHisLabels = in.readString();
        familyDisHisView = in.readString();
        foodAllergyComments = in.readString();
        foodAllergyLabels = in.readString();
        foodAllergyView = in.readString();
        height = in.readString();
        lifeHabitComment = in.readString();
        lifeHabitLabels = in.readString();
        lifeHabitView = in.readString();
        marriageState = in.readString();
        marriageView = in.readString();
        operateInjureComment = in.readString();
        operateInjureLabels = in.readString();
        operateInjureView = in.readString();
        platform = in.readString();
        previousHistoryCommons = in.readString();
        previousHistoryLabels = in.readString();
        previousHistoryView = in.readString();
        smokeHistoryLabels = in.readString();
        smokeHistoryView = in.readString();
        weight = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate records and arrays of records
     * from a Parcel. createFromParcel delegates to the parcel constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<PatientRecord> CREATOR = new Creator<PatientRecord>() {
        @Override
        public PatientRecord createFromParcel(Parcel in) {
            return new PatientRecord(in);
        }

        @Override
        public PatientRecord[] newArray(int size) {
            return new PatientRecord[size];
        }
    };

    /**
     * Arguments are positional and nearly all are String, so a mix-up such as defaultFlag and
     * ageView changing places still compiles. The call in Builder.build() must keep exactly this
     * order. None of the View fields appear here, so they stay null on records made this way.
     */
    public PatientRecord(String id, String archiveId, String assistCode, String name, String sex, Long birthDate,
                         String idCard, String relation, String relationView, String defaultFlag, String ageView, String birthState,
                         String drinkHistoryLabels, String drugAllergyComments, String drugAllergyLabels, String familyDisHisComment,
                         String familyDisHisLabels, String foodAllergyComments, String foodAllergyLabels, String height, String lifeHabitComment,
                         String lifeHabitLabels, String marriageState, String operateInjureComment, String operateInjureLabels, String platform,
                         String previousHistoryCommons, String previousHistoryLabels, String smokeHistoryLabels, String weight) {
        this.id = id;
        this.archiveId = archiveId;
        this.assistCode = assistCode;
        this.name = name;
        this.sex = sex;
        this.birthDate = birthDate;
        this.idCard = idCard;
        this.relation = relation;
        this.relationView = relationView;
        this.defaultFlag = defaultFlag;
        this.ageView = ageView;
        this.birthState = birthState;
        this.drinkHistoryLabels = drinkHistoryLabels;
        this.drugAllergyComments = drugAllergyComments;
        this.drugAllergyLabels = drugAllergyLabels;
        this.familyDisHisComment = familyDisHisComment;
        this.familyDisHisLabels = familyDisHisLabels;
        this.foodAllergyComments = foodAllergyComments;
        this.foodAllergyLabels = foodAllergyLabels;
        this.height = height;
        this.lifeHabitComment = lifeHabitComment;
        this.lifeHabitLabels = lifeHabitLabels;
        this.marriageState = marriageState;
        this.operateInjureComment = operateInjureComment;
        this.operateInjureLabels = operateInjureLabels;
        this.platform = platform;
        this.previousHistoryCommons = previousHistoryCommons;
        this.previousHistoryLabels = previousHistoryLabels;
        this.smokeHistoryLabels = smokeHistoryLabels;
        this.weight = weight;
    }

    /**
     * Builds a record keyed by id that carries one history category. labelsText goes into that
     * category's Labels field (or marriageState), and assistText into its note field (or
     * birthState). For example, generate(DRUG_ALLERGY, "42", "L", "C") gives id "42",
     * drugAllergyLabels "L", drugAllergyComments "C", platform "android", and null everywhere
     * else.
     */
    public static PatientRecord generate(AddHealthRecord recordType, String id, @NonNull String labelsText,
                                         @Nullable String assistText) {
        PatientRecord patientRecord = null;
        // Switching on an enum dereferences it, so a null recordType throws NullPointerException
        // before any case is tried.
        switch (recordType) {
            case PREVIOUS_HISTORY:
                patientRecord = new Builder()
                        .setId(id)
                        .setPreviousHistoryLabels(labelsText)
                        .setPreviousHistoryCommons(assistText)
                        .build();
                break;
            case OPERATE_INJURE:
                patientRecord = new Builder()
                        .setId(id)
                        .setOperateInjureLabels(labelsText)
                        .setOperateInjureComment(assistText)
                        .build();
                break;
            case FAMILY_DISHIS:
                patientRecord = new Builder()
                        .setId(id)
                        .setFamilyDisHisLabels(labelsText)
                        .setFamilyDisHisComment(assistText)
                        .build();
                break;
            // Smoke and drink history have no note field in this class, so assistText is dropped
            // for these two categories.
            case SMOKE_HISTORY:
                patientRecord = new Builder()
                        .setId(id)
                        .setSmokeHistoryLabels(labelsText)
                        .build();
                break;
            case DRINK_HISTORY:
                patientRecord = new Builder()
                        .setId(id)
                        .setDrinkHistoryLabels(labelsText)
                        .build();
                break;
            case DRUG_ALLERGY:
                patientRecord = new Builder()
                        .setId(id)
                        .setDrugAllergyLabels(labelsText)
                        .setDrugAllergyComments(assistText)
                        .build();
                break;
            case FOOD_ALLERGY:
                patientRecord = new Builder()
                        .setId(id)
                        .setFoodAllergyLabels(labelsText)
                        .setFoodAllergyComments(assistText)
                        .build();
                break;
            // Marriage is the one category whose values land outside a Labels/Comment pair:
            // labelsText becomes marriageState and assistText becomes birthState.
            case MARRIAGE_STATE:
                patientRecord = new Builder()
                        .setId(id)
                        .setMarriageState(labelsText)
                        .setBirthState(assistText)
                        .build();
                break;
            case LIFE_STYLE:
                patientRecord = new Builder()
                        .setId(id)
                        .setLifeHabitLabels(labelsText)
                        .setLifeHabitComment(assistText)
                        .build();
                break;
        }
        // Reached when recordType is an AddHealthRecord constant not listed above. The caller then
        // gets an empty record with no id rather than null.
        if (patientRecord == null) {
            patientRecord = new PatientRecord();
        }
        return patientRecord;
    }

    /**
     * Same category mapping as generate(), but the record is keyed by archiveId and assistCode and
     * id stays null. Records from here therefore all compare equal to each other and share hash
     * code 0 under equals()/hashCode(). Example: generateMedicalRecord(LIFE_STYLE, "A", "B", "L",
     * "C") sets archiveId "A", assistCode "B", lifeHabitLabels "L", lifeHabitComment "C".
     */
    public static PatientRecord generateMedicalRecord(AddHealthRecord recordType, String
            archiveId, String assistCode, @NonNull String labelsText,
                                                      @Nullable String assistText) {
        PatientRecord patientRecord = null;
        switch (recordType) {
            case PREVIOUS_HISTORY:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setPreviousHistoryLabels(labelsText)
                        .setPreviousHistoryCommons(assistText)
                        .build();
                break;
            case OPERATE_INJURE:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setOperateInjureLabels(labelsText)
                        .setOperateInjureComment(assistText)
                        .build();
                break;
            case FAMILY_DISHIS:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setFamilyDisHisLabels(labelsText)
                        .setFamilyDisHisComment(assistText)
                        .build();
                break;
            // As in generate(), smoke and drink history ignore assistText here.
            case SMOKE_HISTORY:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setSmokeHistoryLabels(labelsText)
                        .build();
                break;
            case DRINK_HISTORY:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setDrinkHistoryLabels(labelsText)
                        .build();
                break;
            case DRUG_ALLERGY:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setDrugAllergyLabels(labelsText)
                        .setDrugAllergyComments(assistText)
                        .build();
                break;
            case FOOD_ALLERGY:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setFoodAllergyLabels(labelsText)
                        .setFoodAllergyComments(assistText)
                        .build();
                break;
            // labelsText goes to marriageState and assistText to birthState, matching generate().
            case MARRIAGE_STATE:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setMarriageState(labelsText)
                        .setBirthState(assistText)
                        .build();

                break;
            case LIFE_STYLE:
                patientRecord = new Builder()
                        .setArchiveId(archiveId)
                        .setAssistCode(assistCode)
                        .setLifeHabitLabels(labelsText)
                        .setLifeHabitComment(assistText)
                        .build();
                break;
        }
        // Same fallback as generate(). An unlisted category yields an empty record, which here
        // also lacks archiveId and assistCode.
        if (patientRecord == null) {
            patientRecord = new PatientRecord();
        }
        return patientRecord;
    }

    /**
     * Kept in step with equals(): only id counts, and a null id hashes to 0. Records stored in a
     * HashSet or used as HashMap keys must not have their id changed while stored, or lookups stop
     * finding them.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String recordId) {
        this.archiveId = recordId;
    }

    public String getAssistCode() {
        return assistCode;
    }

    public void setAssistCode(String assistCode) {
        this.assistCode = assistCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Left out of fastjson output so the derived enum is not written next to the raw sex string.
     */
    @JSONField(serialize = false)
    public Sex getSexEnum() {
        // Null or empty sex falls back to Sex.MALE. Any other value is parsed as a decimal integer
        // and passed to Sex.setBjValue. A non-numeric string such as "M" makes Integer.valueOf
        // throw NumberFormatException.
        return TextUtils.isEmpty(sex) ? Sex.MALE : Sex.setBjValue(Integer.valueOf(sex));
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelationView() {
        return relationView;
    }

    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getBirthState() {
        return birthState;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public String getDrinkHistoryLabels() {
        return drinkHistoryLabels;
    }

    public void setDrinkHistoryLabels(String drinkHistoryLabels) {
        this.drinkHistoryLabels = drinkHistoryLabels;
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

    public String getFamilyDisHisComment() {
        return familyDisHisComment;
    }

    public void setFamilyDisHisComment(String familyDisHis) {
        this.familyDisHisComment = familyDisHis;
    }

    public String getFamilyDisHisLabels() {
        return familyDisHisLabels;
    }

    public void setFamilyDisHisLabels(String familyDisHisLabels) {
        this.familyDisHisLabels = familyDisHisLabels;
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

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLifeHabitComment() {
        return lifeHabitComment;
    }

    public void setLifeHabitComment(String lifeHabit) {
        this.lifeHabitComment = lifeHabit;
    }

    public String getLifeHabitLabels() {
        return lifeHabitLabels;
    }

    public void setLifeHabitLabels(String lifeHabitLabels) {
        this.lifeHabitLabels = lifeHabitLabels;
    }

    public String getMarriageState() {
        return marriageState;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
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

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPreviousHistoryCommons() {
        return previousHistoryCommons;
    }

    public void setPreviousHistoryCommons(String previousHistory) {
        this.previousHistoryCommons = previousHistory;
    }

    public String getPreviousHistoryLabels() {
        return previousHistoryLabels;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels) {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public String getSmokeHistoryLabels() {
        return smokeHistoryLabels;
    }

    public void setSmokeHistoryLabels(String smokeHistoryLabels) {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAgeView() {
        return ageView;
    }

    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    public String getDrinkHistoryView() {
        return drinkHistoryView;
    }

    public void setDrinkHistoryView(String drinkHistoryView) {
        this.drinkHistoryView = drinkHistoryView;
    }

    public String getDrugAllergyView() {
        return drugAllergyView;
    }

    public void setDrugAllergyView(String drugAllergyView) {
        this.drugAllergyView = drugAllergyView;
    }

    public String getFamilyDisHisView() {
        return familyDisHisView;
    }

    public void setFamilyDisHisView(String familyDisHisView) {
        this.familyDisHisView = familyDisHisView;
    }

    public String getFoodAllergyView() {
        return foodAllergyView;
    }

    public void setFoodAllergyView(String foodAllergyView) {
        this.foodAllergyView = foodAllergyView;
    }

    public String getLifeHabitView() {
        return lifeHabitView;
    }

    public void setLifeHabitView(String lifeHabitView) {
        this.lifeHabitView = lifeHabitView;
    }

    public String getMarriageView() {
        return marriageView;
    }

    public void setMarriageView(String marriageView) {
        this.marriageView = marriageView;
    }

    public String getOperateInjureView() {
        return operateInjureView;
    }

    public void setOperateInjureView(String operateInjureView) {
        this.operateInjureView = operateInjureView;
    }

    public String getPreviousHistoryView() {
        return previousHistoryView;
    }

    public void setPreviousHistoryView(String previousHistoryView) {
        this.previousHistoryView = previousHistoryView;
    }

    public String getSmokeHistoryView() {
        return smokeHistoryView;
    }

    public void setSmokeHistoryView(String smokeHistoryView) {
        this.smokeHistoryView = smokeHistoryView;
    }

    /**
     * Builds a new CommonInputTags from relation and relationView on every call, so changes to the
     * returned object do not reach this record. It is kept out of fastjson output.
     */
    @JSONField(serialize = false)
    public CommonInputTags getRelationShip() {
        return new CommonInputTags(relation, relationView);
    }

    /**
     * TextUtils.equals handles null, so a null flag returns false instead of throwing. Only the
     * exact string "1" counts as default; "true", " 1" or "01" do not.
     */
    public boolean defaultPatient() {
        return TextUtils.equals(defaultFlag, "1");
    }

    /**
     * Mutable collector for the values passed to the positional constructor. It has no View
     * fields, so records it builds always start with every View field null. Setters return the
     * builder for chaining, and a repeated call to the same setter keeps only the last value.
     */
    public static class Builder {

        private String id;
        private String archiveId;//病历id
        private String assistCode;//引流编码
        private String name;
        private String sex;
        private Long birthDate;
        private String idCard;
        private String relation;
        private String relationView;
        private String ageView;
        /**
         * Stored as given. The record's defaultPatient() later treats only "1" as true.
         */
        private String defaultFlag;//是否是默认病人（1:是）

        private String birthState;
        private String drinkHistoryLabels;
        private String drugAllergyComments;
        private String drugAllergyLabels;
        private String familyDisHisComment;//家族病历
        private String familyDisHisLabels;
        private String foodAllergyComments;
        private String foodAllergyLabels;
        private String height;
        private String lifeHabitComment;//生活习惯
        private String lifeHabitLabels;
        private String marriageState;//婚育状况
        private String operateInjureComment;//手术状况
        private String operateInjureLabels;
        /**
         * Same default as the record's own field, so build() yields "android" unless setPlatform
         * is called. An explicit setPlatform(null) carries null through.
         */
        private String platform = "android";
        private String previousHistoryCommons;//疾病状况备注
        private String previousHistoryLabels;//疾病状况
        private String smokeHistoryLabels;
        private String weight;

        /**
         * Each setter only stores its argument and returns this. No validation happens here or in
         * build().
         */
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setArchiveId(String recordId) {
            this.archiveId = recordId;
            return this;
        }

        public Builder setAssistCode(String assistCode) {
            this.assistCode = assistCode;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder setBirthDate(Long birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        public Builder setIdCard(String idCard) {
            this.idCard = idCard;
            return this;
        }

        public Builder setRelation(String relation) {
            this.relation = relation;
            return this;
        }

        public Builder setRelationView(String relationView) {
            this.relationView = relationView;
            return this;
        }

        public Builder setAgeView(String ageView) {
            this.ageView = ageView;
            return this;
        }

        public Builder setDefaultFlag(String defaultFlag) {
            this.defaultFlag = defaultFlag;
            return this;
        }


        public Builder setBirthState(String birthState) {
            this.birthState = birthState;
            return this;
        }

        public Builder setDrinkHistoryLabels(String drinkHistoryLabels) {
            this.drinkHistoryLabels = drinkHistoryLabels;
            return this;
        }

        public Builder setDrugAllergyComments(String drugAllergyComments) {
            this.drugAllergyComments = drugAllergyComments;
            return this;
        }

        public Builder setDrugAllergyLabels(String drugAllergyLabels) {
            this.drugAllergyLabels = drugAllergyLabels;
            return this;
        }

        public Builder setFamilyDisHisComment(String familyDisHisComment) {
            this.familyDisHisComment = familyDisHisComment;
            return this;
        }

        public Builder setFamilyDisHisLabels(String familyDisHisLabels) {
            this.familyDisHisLabels = familyDisHisLabels;
            return this;
        }

        public Builder setFoodAllergyComments(String foodAllergyComments) {
            this.foodAllergyComments = foodAllergyComments;
            return this;
        }

        public Builder setFoodAllergyLabels(String foodAllergyLabels) {
            this.foodAllergyLabels = foodAllergyLabels;
            return this;
        }

        public Builder setHeight(String height) {
            this.height = height;
            return this;
        }

        public Builder setLifeHabitComment(String lifeHabitComment) {
            this.lifeHabitComment = lifeHabitComment;
            return this;
        }

        public Builder setLifeHabitLabels(String lifeHabitLabels) {
            this.lifeHabitLabels = lifeHabitLabels;
            return this;
        }

        public Builder setMarriageState(String marriageState) {
            this.marriageState = marriageState;
            return this;
        }

        public Builder setOperateInjureComment(String operateInjureComment) {
            this.operateInjureComment = operateInjureComment;
            return this;
        }

        public Builder setOperateInjureLabels(String operateInjureLabels) {
            this.operateInjureLabels = operateInjureLabels;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPreviousHistoryCommons(String previousHistoryCommons) {
            this.previousHistoryCommons = previousHistoryCommons;
            return this;
        }

        public Builder setPreviousHistoryLabels(String previousHistoryLabels) {
            this.previousHistoryLabels = previousHistoryLabels;
            return this;
        }

        public Builder setSmokeHistoryLabels(String smokeHistoryLabels) {
            this.smokeHistoryLabels = smokeHistoryLabels;
            return this;
        }

        public Builder setWeight(String weight) {
            this.weight = weight;
            return this;
        }

        /**
         * Creates a new record on each call and keeps the builder's state, so one builder can
         * produce several records with the same values. The argument order must match the
         * positional constructor exactly.
         */
        public PatientRecord build() {
            return new PatientRecord(id, archiveId, assistCode, name, sex, birthDate, idCard, relation,
                    relationView, defaultFlag, ageView, birthState, drinkHistoryLabels, drugAllergyComments,
                    drugAllergyLabels, familyDisHisComment, familyDisHisLabels, foodAllergyComments,
                    foodAllergyLabels, height, lifeHabitComment, lifeHabitLabels, marriageState,
                    operateInjureComment, operateInjureLabels, platform, previousHistoryCommons,
                    previousHistoryLabels, smokeHistoryLabels, weight);
        }

    }

    /**
     * Two records are equal when their ids are equal, whatever their other fields hold. Both ids
     * null also counts as equal, so any two records without an id match each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PatientRecord)) {
            return false;
        }
        PatientRecord that = (PatientRecord) o;
        // Calls equals on this id only when it is non-null. That avoids a NullPointerException and
        // treats null-to-null as a match.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 39 fields, including the View fields that the Builder never sets. The order here
     * is the contract the parcel constructor reads back; adding, removing or reordering a line
     * needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(archiveId);
        dest.writeString(assistCode);
        dest.writeString(name);
        dest.writeString(sex);
        // writeValue is used for the boxed Long so a null birth date is written as null instead of
        // failing on unboxing.
        dest.writeValue(birthDate);
        dest.writeString(idCard);
        dest.writeString(relation);
        dest.writeString(relationView);
        dest.writeString(defaultFlag);
        dest.writeString(ageView);
        dest.writeString(birthState);
        dest.writeString(drinkHistoryLabels);
        dest.writeString(drinkHistoryView);
        dest.writeString(drugAllergyComments);
        dest.writeString(drugAllergyLabels);
        dest.writeString(drugAllergyView);
        dest.writeString(familyDisHisComment);
        dest.writeString(familyDisHisLabels);
        dest.writeString(familyDisHisView);
        dest.writeString(foodAllergyComments);
        dest.writeString(foodAllergyLabels);
        dest.writeString(foodAllergyView);
        dest.writeString(height);
        dest.writeString(lifeHabitComment);
        dest.writeString(lifeHabitLabels);
        dest.writeString(lifeHabitView);
        dest.writeString(marriageState);
        dest.writeString(marriageView);
        dest.writeString(operateInjureComment);
        dest.writeString(operateInjureLabels);
        dest.writeString(operateInjureView);
        dest.writeString(platform);
        dest.writeString(previousHistoryCommons);
        dest.writeString(previousHistoryLabels);
        dest.writeString(previousHistoryView);
        dest.writeString(smokeHistoryLabels);
        dest.writeString(smokeHistoryView);
        dest.writeString(weight);
    }

    /**
     * Public string constant whose value matches its name. Nothing in this class reads it.
     */
    public static final String PATIENT_INFO = "PATIENT_INFO";
}
