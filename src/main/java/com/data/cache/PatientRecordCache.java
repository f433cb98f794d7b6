/*
 * Public fields only; age and sex are kept as text, not numbers.
 */
package com.data.cache;

/**
 * 当前就诊人缓存
 */
public class PatientRecordCache {
    public String id;
    public String name;
    /**
     * 性别，"1"为男
     */
    public String sex;
    public String age;
}
