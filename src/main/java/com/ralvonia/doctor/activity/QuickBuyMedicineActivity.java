/*
 * Shows a two-pane medicine browser: categories on the left and the chosen category's common
 * symptoms in a grid on the right, fetched through ApiQuickBuyMedicine. loadData toggles the
 * no-network layout, shows a progress dialog and requests the data. A successful reply is kept in
 * response and passed to fillData, which builds categoryNames and symptomNames and creates or
 * refreshes both adapters. Category taps refill symptomNames in place, and symptom taps or the
 * search bar open MedicineSearchResultActivity with a search name. Back, from the button or the
 * key, sets result code 38 before finishing.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.draralix.ApiCallback;
import com.draralix.api.ApiQuickBuyMedicine;
import com.draralix.httpresponse.QuickBuyMedicineResponse;
import com.ralvonia.adapter.QuickBuyMedicineLeftAdapter;
import com.ralvonia.adapter.QuickBuyMedicineRightAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;

public class QuickBuyMedicineActivity extends BaseActivity implements View.OnClickListener {

  /**
   * 快速买药
   */
  private ImageView backIcon;
  private RelativeLayout searchLayout;
  private LinearLayout detailsBoard;
  private ListView categoryList; // 左侧大类分类
  private QuickBuyMedicineLeftAdapter categoryAdapter; // 左侧大类分类的adapter
  private GridView symptomGrid; // 右侧的列表，病症
  private QuickBuyMedicineRightAdapter symptomAdapter; // 右侧病症列表的adapter
  private RelativeLayout noNetLayout;// 没有网络布局
  private Button reloadButton; // 重新加载按钮
  private TextView netDescView;
  private ImageView netIcon;
  /**
   * Category beans from the last successful response; fillData and the category listener index
   * them by list position.
   */
  ArrayList<QuickBuyMedicineResponse.QuickBuyMedicineBean> medicineCategories;
  // 大类分类题名集合
  private ArrayList<String> categoryNames;
  // 大类每个分类下的常见症状
  private ArrayList<QuickBuyMedicineResponse.
        QuickBuyMedicineBean.symptomNameBean> symptomNames;
  // 已选择的左侧分类项
  private int selectedIndex = 0;

  /**
   * Set only in onSuccess; the category listener reads pinyin from its data.
   */
  private QuickBuyMedicineResponse response;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CommonUtility.uMengEventCaculate(this, "easybuy__active");
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.activity_quick_buy_medicine);
  }

  @Override
  protected void initViews() {
    TextView buyMedicine = (TextView) findViewById(R.id.tv_title);
    buyMedicine.setText("快速买药");
    backIcon = (ImageView) findViewById(R.id.btnBack);
    backIcon.setVisibility(View.VISIBLE);
    searchLayout = (RelativeLayout) findViewById(R.id.rlSearchMedicine);
    detailsBoard = (LinearLayout) findViewById(R.id.llDetailsBoard);
    categoryList = (ListView) findViewById(R.id.lvSearchByTypeNavigation);
    symptomGrid = (GridView) findViewById(R.id.gvSearchByTypeNavigationDetails);
    noNetLayout = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
    netIcon = (ImageView) findViewById(R.id.ivNetIcon);
    netDescView = (TextView) findViewById(R.id.tvNetDesc);
    reloadButton = (Button) findViewById(R.id.btnReloading);
  }

  @Override
  protected void initListeners() {
    reloadButton.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    searchLayout.setOnClickListener(this);
    categoryList.setOnItemClickListener(categoryClickListener);
    symptomGrid.setOnItemClickListener(symptomClickListener);
  }

  /**
   * 网络交互部分
   */
  @Override
  protected void loadData() {
    // 检查网络是否可用
    if (!Utils.isNetworkAvailable(this)) {
      showNoNetwork();
    } else {
      hideNoNetwork();
    }

    // The request is sent even when no network was reported. The dialog is dismissed in each of
    // the three callbacks.
    dialogShow();
    // 拉取快速买药数据
    ApiQuickBuyMedicine apiQuickBuyMedicine = new ApiQuickBuyMedicine();
    apiQuickBuyMedicine.getQuickBuyMedicineData(this, new ApiCallback<QuickBuyMedicineResponse>() {
      @Override
      public void onSuccess(QuickBuyMedicineResponse result) {
        dialogDismiss();
        response = result;
        fillData(result);
      }

      @Override
      public void onError(String msg) {
        dialogDismiss();
        // Only a non-empty server message is shown as a toast.
        if (StringUtil.isNotEmpty(msg)) {
          showToast(msg);
        }
        System.out.println("cccccccccccc 获取快速买药数据 onError");
      }

      @Override
      public void onFailure() {
        dialogDismiss();
        //其他情况，显示失败状态
        if (Utils.isNetworkAvailable(QuickBuyMedicineActivity.this)) {
          netIcon.setVisibility(View.GONE);
          netDescView.setHint("数据加载失败，请重新加载");
          showNoNetwork();
        }
        System.out.println("cccccccccccc 获取快速买药数据 onFailure");
      }
    });
  }

  /**
   * 填充数据
   * @param quickBuyMedicineResponse
   */
  private void fillData(QuickBuyMedicineResponse quickBuyMedicineResponse) {
    // The lists are reused across reloads, so clearing here stops names from an earlier load from
    // piling up.
    if (categoryNames == null) {
      categoryNames = new ArrayList<String>();
    } else {
      categoryNames.clear();
    }
    // A null data list leaves the earlier lists and adapters untouched, and this call does not
    // reveal the details board.
    medicineCategories = quickBuyMedicineResponse.data;
    if (medicineCategories != null) {
      for (int i = 0; i < medicineCategories.size(); i++) {
        QuickBuyMedicineResponse.QuickBuyMedicineBean categoryBean = medicineCategories.get(i);
        categoryNames.add(categoryBean.categoryName);
      }

      // symptomNames is created once and refilled in place; it holds the first category's
      // symptoms, or stays empty when that category has none.
      if (symptomNames == null) {
        symptomNames = new ArrayList<>();
      } else {
        symptomNames.clear();
      }
      if (medicineCategories != null && medicineCategories.size() > 0
      && medicineCategories.get(0).symptomName != null) {

        symptomNames.addAll(medicineCategories.get(0).symptomName);
      }

      // The first load creates the category adapter with item 0 highlighted. Later loads reset
      // both selectedIndex and the adapter to 0, so they stay in step with the refilled first
      // category.
      if (categoryAdapter == null) {
        categoryAdapter = new QuickBuyMedicineLeftAdapter(QuickBuyMedicineActivity.this,
          categoryNames, 0);
        categoryList.setAdapter(categoryAdapter);
      } else {
        selectedIndex = 0;
        categoryAdapter.setSelectedItem(0);
        categoryAdapter.notifyDataSetChanged();
      }

      // The symptom adapter is given symptomNames only once; later loads refill that same list
      // object and notify. Category 0's pinyin is set to match the symptoms just loaded.
      if (symptomAdapter == null) {
        symptomAdapter = new QuickBuyMedicineRightAdapter(QuickBuyMedicineActivity.this,
          symptomNames);
        if (medicineCategories.size() > 0) {
          symptomAdapter.setPinyin(quickBuyMedicineResponse.data.get(0).pinyin);
        }
        symptomGrid.setAdapter(symptomAdapter);
      } else {
        if (medicineCategories.size() > 0) {
          symptomAdapter.setPinyin(quickBuyMedicineResponse.data.get(0).pinyin);
        }
        symptomAdapter.notifyDataSetChanged();
      }

      // Revealed only after data has arrived.
      detailsBoard.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 没有网络的情况
   */
  @Override
  protected void showNoNetwork() {
    if (noNetLayout != null) {
      noNetLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 有网络的情况
   */
  @Override
  protected void hideNoNetwork() {
    if (noNetLayout != null) {
      noNetLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    // The back analytics event is counted on every destroy, using the application instance.
    CommonUtility.uMengEventCaculate(BaseApplication.getInstance(), "easybuy_back");
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btnReloading:// 重新加载数据
      loadData();
      break;
    case R.id.btnBack:
      // Result code 38 is set on both back paths.
      setResult(38);
      AppManager.getInstance().finishActivity();
      break;
      case R.id.rlSearchMedicine: //点击药品搜索
        Intent intent = new Intent(this, MedicineSearchResultActivity.class);
        intent.putExtra("searchName", "");
        startActivity(intent);
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key finishes with result 38. false is returned for every key, including back.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(38);
      AppManager.getInstance().finishActivity();
    }
    return false;
  }

  /**
   * Re-tapping the highlighted category returns early, with no analytics event and no refill.
   * Otherwise the event name uses a 1-based position (i = 2 logs "easybuy_category_3").
   * symptomNames is emptied and refilled from category i, and the highlight and pinyin are updated
   * before both adapters are notified.
   */
  private AdapterView.OnItemClickListener categoryClickListener =
    new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

      if (i == selectedIndex) {
        return;
      }

        CommonUtility.uMengEventCaculate(QuickBuyMedicineActivity.this,
          "easybuy_category_" + (i + 1));
        selectedIndex = i;
        if (symptomNames != null) {
          symptomNames.clear();
        }

        // Only a null symptom list is skipped, and category i then shows an empty grid.
        if (medicineCategories != null && medicineCategories.size() > 0
        && medicineCategories.get(i).symptomName != null) {

          symptomNames.addAll(medicineCategories.get(i).symptomName);
        }

        if (categoryAdapter != null) {
          categoryAdapter.setSelectedItem(i);
          categoryAdapter.notifyDataSetChanged();
        }

        if (symptomAdapter != null) {
          if (response != null) {
            // pinyin is read from the stored response at the same position i.
            symptomAdapter.setPinyin(response.data.get(i).pinyin);
          }

          symptomAdapter.notifyDataSetChanged();
        }
      }
    };

  /**
   * Opens the search screen with the tapped symptom's trimmed name, looked up by position in
   * symptomNames.
   */
  private AdapterView.OnItemClickListener symptomClickListener =
    new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      Intent intent = new Intent(QuickBuyMedicineActivity.this, MedicineSearchResultActivity.class);
      intent.putExtra("searchName", symptomNames.get(i).itemName.trim());
      startActivity(intent);
      }
    };
}
