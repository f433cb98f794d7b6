/*
 * Self-diagnosis answer held in nested lists: each Rst pairs a disease name with a weight kept as
 * a string, and each SymRst groups Symptom names under one position.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

/**
 * 症状自诊: rst = possible diseases, symrst = related symptoms
 */
public class SymptomDiagnoseNewResponse extends BaseResponse {
    public ArrayList<Rst> rst;
    public ArrayList<SymRst> symrst;

    public static class Rst {
        public String name;
        public String weight;
    }

    public static class SymRst {
        public String position;
        public ArrayList<Symptom> symptoms;
    }

    public static class Symptom {
        public String name;
    }
}
