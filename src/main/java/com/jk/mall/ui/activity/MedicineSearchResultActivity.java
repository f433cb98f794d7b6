/*
 * Opens the shared medicine search screen through this mall-package subclass, passing the keyword
 * as an extra.
 */
package com.jk.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 商城的药品搜索结果：与首页找药用同一个搜索页，按关键字打开并预先填好搜索框
 */
public class MedicineSearchResultActivity extends com.ralvonia.doctor.activity.MedicineSearchResultActivity {

    /**
     * SEARCH_NAME is the parent class's extra key; the keyword may be null, and the parent reads
     * it from the intent.
     */
    public static void startMedicineSearchResultActivity(Activity activity, String keyword) {
        Intent intent = new Intent(activity, MedicineSearchResultActivity.class);
        intent.putExtra(SEARCH_NAME, keyword);
        activity.startActivity(intent);
    }
}
