package com.ralvonia.bj.network.remoteconstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程配置: texts the server may set (invoice descriptions, contact tips…). localData is keyed by
 * name, commonData by code; a key that was never set reads as null, and the callers then keep
 * their own text.
 */
public class RemoteConfigApi {

    private final Map<String, Object> localData = new HashMap<>();
    private final Map<String, Object> commonData = new HashMap<>();

    public Map<String, Object> getLocalData() {
        return localData;
    }

    public Map<String, Object> getCommonData() {
        return commonData;
    }
}
