package com.ralvonia.doctor.activity.symptom;

import com.ralvonia.doctor.activity.DiseaseDetailActivity;

/**
 * 症状详情：callers pass "id" and type "zhengzhuang"; DiseaseDetailActivity shows the symptom mode
 * for that type (title 症状详情, /app/symptom/detail, favourite type 6).
 */
public class SymptomDetailActivity extends DiseaseDetailActivity {
}
