/*
 * Groups two parts of a hospital's data: a main entity with names, location codes, licence and
 * certificate text, rank, contact details and several numeric divide and status values, and an
 * extension entity with descriptive texts such as equipment, honours and summary. The outer object
 * only holds references to the two nested holders, and either may be null, so callers must check
 * each before reading its fields. Neither nested class refers back to the outer object or to the
 * other.
 */
package com.ralvonia.medicalinterrogation.entity;

public class MiHospitalDetail {
    /**
     * Stored by reference; setHospitalEntity does not copy, so mutating the passed bean later
     * changes what this object returns.
     */
    private HospitalEntityBean hospitalEntity;
    /**
     * Handled the same way as hospitalEntity; its hospitalId is a String while
     * HospitalEntityBean.id is an int, so matching the two needs a conversion.
     */
    private HospitalExtEntityBean hospitalExtEntity;

    public HospitalEntityBean getHospitalEntity() {
        return hospitalEntity;
    }

    public void setHospitalEntity(HospitalEntityBean hospitalEntity) {
        this.hospitalEntity = hospitalEntity;
    }

    public HospitalExtEntityBean getHospitalExtEntity() {
        return hospitalExtEntity;
    }

    public void setHospitalExtEntity(HospitalExtEntityBean hospitalExtEntity) {
        this.hospitalExtEntity = hospitalExtEntity;
    }

    /**
     * Main hospital record: every field is a private value with a plain getter and setter, and
     * nothing enforces relations between them.
     */
    public static class HospitalEntityBean {
        private String address;
        private String aliasCn;
        private String attributes;
        /**
         * auditTime is an int while foundTime is a long and createTime and updateTime are Strings,
         * so the four time-like values each need their own handling; the numeric ones read 0 when
         * never set.
         */
        private int auditTime;
        /**
         * bizLicense and medicalCertificate are stored as plain strings with no format check.
         */
        private String bizLicense;
        private String bizLine;
        /**
         * cityCode, countyCode and provinceCode are independent strings; the class does not check
         * that they belong together.
         */
        private String cityCode;
        private String countyCode;
        private String createTime;
        /**
         * doctorDivide, hospitalDivide, otherDoctorDivide and otherHospitalDivide are ints, but
         * saleDivide is a double, so arithmetic mixing them is done in floating point under Java's
         * promotion rules.
         */
        private int doctorDivide;
        private long foundTime;
        /**
         * Kept as the given string; nothing here loads or checks it.
         */
        private String headPic;
        private int hospitalDivide;
        /**
         * Kept separately from nameCn; the class never derives it from the name, so the two can
         * disagree.
         */
        private String hospitalPy;
        private String hospitalRank;
        private int hospitalSource;
        private int id;
        /**
         * isDel is an int flag with no boolean accessor; callers compare the number themselves,
         * and unset it reads 0.
         */
        private int isDel;
        private String medicalCertificate;
        private String modelCode;
        /**
         * nameCn, nameEn and aliasCn are separate strings, and none falls back to another when
         * null.
         */
        private String nameCn;
        private String nameEn;
        private int otherDoctorDivide;
        private int otherHospitalDivide;
        private String provinceCode;
        /**
         * The only double field in the class, so fractional values survive here while the other
         * divide values are whole numbers.
         */
        private double saleDivide;
        /**
         * status, like isDel and hospitalSource, is an int whose values are not named anywhere in
         * this class.
         */
        private int status;
        private String telNumber;
        private String updateTime;
        /**
         * Stored as plain text; no URL parsing or validation happens on set.
         */
        private String webSiteLink;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAliasCn() {
            return aliasCn;
        }

        public void setAliasCn(String aliasCn) {
            this.aliasCn = aliasCn;
        }

        public String getAttributes() {
            return attributes;
        }

        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public int getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(int auditTime) {
            this.auditTime = auditTime;
        }

        public String getBizLicense() {
            return bizLicense;
        }

        public void setBizLicense(String bizLicense) {
            this.bizLicense = bizLicense;
        }

        public String getBizLine() {
            return bizLine;
        }

        public void setBizLine(String bizLine) {
            this.bizLine = bizLine;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDoctorDivide() {
            return doctorDivide;
        }

        public void setDoctorDivide(int doctorDivide) {
            this.doctorDivide = doctorDivide;
        }

        public long getFoundTime() {
            return foundTime;
        }

        public void setFoundTime(long foundTime) {
            this.foundTime = foundTime;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public int getHospitalDivide() {
            return hospitalDivide;
        }

        public void setHospitalDivide(int hospitalDivide) {
            this.hospitalDivide = hospitalDivide;
        }

        public String getHospitalPy() {
            return hospitalPy;
        }

        public void setHospitalPy(String hospitalPy) {
            this.hospitalPy = hospitalPy;
        }

        public String getHospitalRank() {
            return hospitalRank;
        }

        public void setHospitalRank(String hospitalRank) {
            this.hospitalRank = hospitalRank;
        }

        public int getHospitalSource() {
            return hospitalSource;
        }

        public void setHospitalSource(int hospitalSource) {
            this.hospitalSource = hospitalSource;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public String getMedicalCertificate() {
            return medicalCertificate;
        }

        public void setMedicalCertificate(String medicalCertificate) {
            this.medicalCertificate = medicalCertificate;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public String getNameCn() {
            return nameCn;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public int getOtherDoctorDivide() {
            return otherDoctorDivide;
        }

        public void setOtherDoctorDivide(int otherDoctorDivide) {
            this.otherDoctorDivide = otherDoctorDivide;
        }

        public int getOtherHospitalDivide() {
            return otherHospitalDivide;
        }

        public void setOtherHospitalDivide(int otherHospitalDivide) {
            this.otherHospitalDivide = otherHospitalDivide;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public double getSaleDivide() {
            return saleDivide;
        }

        public void setSaleDivide(double saleDivide) {
            this.saleDivide = saleDivide;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTelNumber() {
            return telNumber;
        }

        public void setTelNumber(String telNumber) {
            this.telNumber = telNumber;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getWebSiteLink() {
            return webSiteLink;
        }

        public void setWebSiteLink(String webSiteLink) {
            this.webSiteLink = webSiteLink;
        }
    }

    /**
     * Extension record of descriptive texts for a hospital, kept apart from HospitalEntityBean;
     * its fields are likewise set and read one by one.
     */
    public static class HospitalExtEntityBean {
        private String advancedEquipment;
        private String hospitalAchievements;
        private String hospitalHonor;
        /**
         * A String link to a hospital, while the extension's own id is an int and distinct from
         * it; setting one does not change the other.
         */
        private String hospitalId;
        private String hospitalSummarize;
        private String hospitalWays;
        private int id;

        public String getAdvancedEquipment() {
            return advancedEquipment;
        }

        public void setAdvancedEquipment(String advancedEquipment) {
            this.advancedEquipment = advancedEquipment;
        }

        public String getHospitalAchievements() {
            return hospitalAchievements;
        }

        public void setHospitalAchievements(String hospitalAchievements) {
            this.hospitalAchievements = hospitalAchievements;
        }

        public String getHospitalHonor() {
            return hospitalHonor;
        }

        public void setHospitalHonor(String hospitalHonor) {
            this.hospitalHonor = hospitalHonor;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(String hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getHospitalSummarize() {
            return hospitalSummarize;
        }

        public void setHospitalSummarize(String hospitalSummarize) {
            this.hospitalSummarize = hospitalSummarize;
        }

        public String getHospitalWays() {
            return hospitalWays;
        }

        public void setHospitalWays(String hospitalWays) {
            this.hospitalWays = hospitalWays;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
