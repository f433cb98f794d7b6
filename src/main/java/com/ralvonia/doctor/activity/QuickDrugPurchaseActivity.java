/*
 * Presents a quick drug purchase hub with three entries: search, the full category browser, and
 * purchase history. ButterKnife binds the title and back icon. initViews sets the title, the blue
 * back icon and 15 dp side padding converted to pixels. onItem routes the four bound clicks and
 * logs a Sensors event before each navigation except back.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

public class QuickDrugPurchaseActivity extends JkApiBaseActivity {

  @BindView(R.id.titleTV)
  TextView titleTV;
  @BindView(R.id.backIV)
  ImageView backIV;

  @Override
  protected BasePresenter getPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_quickdrug_purchase;
  }

  @Override
  protected void initViews() {
    titleTV.setText("快速购药");
    backIV.setImageResource(R.drawable.btn_back_blue);
    backIV.setPadding(DensityUtil.dip2px(this,15),0,DensityUtil.dip2px(this,15),0);
  }

  @OnClick({R.id.backRL, R.id.searchLL, R.id.allDrugLL, R.id.recordLL})
  public void onItem(View v) {
    switch (v.getId()) {
      case R.id.backRL:
        finish();
        break;
      case R.id.searchLL:
        SensorsDataUtils.sensorsAppRapidDrugPurchasHomeClick(this, R.string.ksgy_search_box_b,"点击搜索框");
        Intent intent = new Intent(this, MedicineSearchResultActivity.class);
        intent.putExtra("searchName", "");
        startActivity(intent);
        break;
      case R.id.allDrugLL:
        SensorsDataUtils.sensorsAppRapidDrugPurchasHomeClick(this, R.string.ksgy_drug_classification_b,"点击全部药品分类");
        Intent intents = new Intent(context, QuickBuyMedicineActivity.class);
        startActivity(intents);
        break;
      case R.id.recordLL:  //已购买记录
        SensorsDataUtils.sensorsAppRapidDrugPurchasHomeClick(this, R.string.ksgy_purchased_record_b,"点击已购买记录");
        SensorsDataUtils.sensorsAppSkip(this, R.string.purchased_record_page_b,"已购买记录页");
        // Purchase history is reached through KernelLoginUtils.startLoginForResult, whose callback
        // receives userInfo and opens the prescription history via ActivitySvc.
        KernelLoginUtils.startLoginForResult(userInfo -> ActivitySvc.startPrescriptionHistory(null,3,false,null));
        break;
    }
  }
}
