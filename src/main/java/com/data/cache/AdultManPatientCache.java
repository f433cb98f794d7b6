/*
 * Plain public fields with no logic; callers set and read cacheDate and symptoms directly.
 */
package com.data.cache;

import com.draralix.httpresponse.SymptomDiagnoseNewResponse;

import java.util.ArrayList;

/**
 * 成年男性的常见症状缓存
 */
public class AdultManPatientCache {
    /**
     * 缓存时间（毫秒）
     */
    public long cacheDate;
    public ArrayList<SymptomDiagnoseNewResponse.SymRst> symptoms;
}
