/*
 * Disease-detail payload read into public fields: each text section is one string, and ks_list is
 * an array of strings.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

/**
 * 疾病详情
 */
public class KFZDiseaseInfoResponse extends BaseResponse {
    public String brief;
    public String crx;
    public String fbyy_intro;
    public String hl_intro;
    public String jc_intro;
    public String[] ks_list;
    public String symptom_intro;
    public String yf_intro;
}
