/*
 * Plain public fields with no logic; callers set and read cacheDate and symptoms directly.
 */
package com.data.cache;

import com.draralix.httpresponse.SymptomDiagnoseNewResponse;

import java.util.ArrayList;

/**
 * 儿童女性的常见症状缓存
 */
public class ChildWomenPatientCache {
    /**
     * 缓存时间（毫秒）
     */
    public long cacheDate;
    public ArrayList<SymptomDiagnoseNewResponse.SymRst> symptoms;
}
