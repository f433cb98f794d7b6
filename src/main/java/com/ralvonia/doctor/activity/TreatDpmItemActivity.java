/*
 * Shows a two-tab picker of common ailments, built entirely from the in-memory arrays below. The
 * left list holds categories: five population groups or seventeen departments. The right list
 * holds the ailment names for the selected category. showCategory fills both lists once with the
 * crowd tab and its first row. switchTab clears and refills the same two lists when a tab is
 * clicked, while the left item listener refills only the right list. typicallyMode and
 * selectedLeftIndex are shared by the tab handler and the left listener, and tapping an ailment
 * opens DiseaseEncyclopediaActivity with its name.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.AssetDatabaseOpenHelper;

import com.app.util.CommonUtility;
import com.ralvonia.adapter.commondisease.CommonDiseaseLeftAdapter;
import com.ralvonia.adapter.commondisease.CommonDiseaseRightAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.CommonDiseaseBean;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * all dpmitems
 *
 */
public class TreatDpmItemActivity extends BaseActivity implements View.OnClickListener {
	private final String tag = getClass().getSimpleName();

	/**
	 * TAB分类标识
	 */
	private static final int TAB_TYPICALLY = 1;
	private static final int TAB_DEPARTMENT = 2;
	/**
	 * 当前是否为典型人群分类
	 */
	private boolean typicallyMode = true;
	private int selectedIndex = 0;
	/**
	 * 左侧列表当前选中位置
	 */
	private int selectedLeftIndex = 0;

	private TextView titleView;
	private View backButton;
	private TextView typicallyTab;
	private ImageView typicallyIconView;
	private TextView departmentTab;
	private ImageView departmentIconView;
	/**
	 * The left list shows the categories of the current tab, and the right list shows the ailment
	 * names of the selected category.
	 */
	private ListView leftListView;
	private ListView rightListView;

	/**
	 * One bean per category row; the left adapter is given this list once in showCategory, so
	 * later changes are made to this same object and followed by a notify call.
	 */
	private ArrayList<CommonDiseaseBean> leftItems;// 为图片提供数据
	/**
	 * The left listener and switchTab clear and refill this list in place rather than replacing
	 * it, so the right adapter built in showCategory keeps seeing the current names.
	 */
	private ArrayList<String> rightItems;

	private CommonDiseaseLeftAdapter leftAdapter;
	private CommonDiseaseRightAdapter rightAdapter;

	AssetDatabaseOpenHelper dbHelper;
	@SuppressWarnings("rawtypes")
	private List idLeft, idRight;
	private ArrayList<HashMap<String, String>> rightDataMaps;
	private ArrayList<HashMap<String, String>> leftDataMaps;

	/**
	 * 数据源 - 典型人群
	 */
	private String[] typicallyNames = { "女性", "儿童", "上班族", "中老年", "男性" };
	/**
	 * Indexed in step with typicallyNames, so entry i of each array belongs to the same group. The
	 * loops index these arrays by typicallyNames position, so each must be at least as long as
	 * typicallyNames (five).
	 */
	private int[] typicallyGrayIcons = { R.drawable.typically_woman_gray, R.drawable.typically_children_gray,
			R.drawable.typically_office_worker_gray, R.drawable.typically_middle_aged_gray,
			R.drawable.typically_man_gray };
	private int[] typicallyBlueIcons = { R.drawable.typically_woman_blue, R.drawable.typically_children_blue,
			R.drawable.typically_office_worker_blue, R.drawable.typically_middle_aged_blue,
			R.drawable.typically_man_blue };
	/**
	 * Row i lists the ailments for typicallyNames[i], and the left listener uses the clicked
	 * position as the row index; for example, position 1 yields the seven children's entries.
	 */
	private String[][] typicallySymptoms = {
			{ "急性盆腔炎", "阴道炎", "细菌性阴道炎", "尿道炎", "宫颈糜烂", "乳腺增生", "痛经", "更年期综合征", "月经不调", "外阴瘙痒症", "慢性盆腔炎",
					"慢性宫颈炎" },
			{ "小儿厌食", "小儿感冒", "小儿哮喘", "小儿呕吐", "小儿腹痛", "小儿高热症", "小儿缺铁性贫血" },
			{ "颈椎病", "失眠", "神经衰弱", "腰肌劳损", "眼涩及用眼疲劳两项", "腰间盘突出", "抑郁症", "便秘", "急性胃炎", "急性咽炎", "普通感冒", "流行性感冒" },
			{ "高血压", "高血脂", "糖尿病", "白内障", "风湿痛", "骨质增生", "骨质疏松", "动脉硬化", "肩周炎", "脱发" },
			{ "前列腺炎", "阳痿" } };

	/**
	 * 数据源 - 科室
	 */
	private String[] departmentNames = { "心脑血管科", "肝胆科", "骨科", "耳鼻喉科", "糖尿病科", "内科", "口腔科", "儿科", "男科", "皮肤科", "血液科",
			"泌尿外科", "呼吸内科", "神经科", "妇科", "消化科", "眼科" };
	/**
	 * Parallel to departmentNames by index; the department names, gray icons, green icons and
	 * symptom rows each have seventeen entries, and switchTab indexes the icon arrays with the
	 * names index.
	 */
	private int[] departmentGrayIcons = { R.drawable.department_cardiovascular_gray,// 心脑血管科
			R.drawable.department_obstetrics_gray,// obstetrics
			R.drawable.department_orthopedics_gray,// orthopedics
			R.drawable.department_ent_gray,// ent
			R.drawable.department_diabetic_gray,// diabetic
			R.drawable.department_internal_gray,// internal
			R.drawable.department_stomatology_gray,// stomatology
			R.drawable.department_paediatric_gray,// paediatric
			R.drawable.department_man_gray,// man
			R.drawable.department_skin_gray,// skin
			R.drawable.department_hematology_gray,// hematology
			R.drawable.department_surgery_gray,// surgery
			R.drawable.department_respiration_gray,// respiration
			R.drawable.department_neurology_gray,// neurology
			R.drawable.department_obstetrics_gray,// obstetrics
			R.drawable.department_digestive_gray,// digestive
			R.drawable.department_eye_gray };// eye
	/**
	 * switchTab puts these into the bean's blue-icon slot, so in the department tab the green
	 * icons take the place the blue icons have in the crowd tab.
	 */
	private int[] departmentGreenIcons = { R.drawable.department_cardiovascular_green,
			R.drawable.department_obstetrics_green, R.drawable.department_orthopedics_green,
			R.drawable.department_ent_green, R.drawable.department_diabetic_green,
			R.drawable.department_internal_green, R.drawable.department_stomatology_green,
			R.drawable.department_paediatric_green, R.drawable.department_man_green,
			R.drawable.department_skin_green, R.drawable.department_hematology_green,
			R.drawable.department_surgery_green, R.drawable.department_respiration_green,
			R.drawable.department_neurology_green, R.drawable.department_obstetrics_green,
			R.drawable.department_digestive_green, R.drawable.department_eye_green };
	/**
	 * Row i belongs to departmentNames[i]; in the department tab, a click on left position 1 shows
	 * the two-entry row of 乙肝 and 脂肪肝.
	 */
	private String[][] departmentSymptoms = { { "高血压", "肥胖", "高血脂症", "心悸", "心绞痛", "低血压", "动脉硬化" }, // 心脑血管科
			{ "乙肝", "脂肪肝" }, // gan dan ke
			{ "痛风", "骨质增生", "骨质疏松", "跌打损伤", "腰肌劳损", "腰间盘突出", "肩周炎", "颈椎病", "类风湿性关节炎" }, // gu ke
			{ "急性咽炎", "慢性咽炎", "过敏性鼻炎", "鼻窦炎", "中耳炎" }, // er bi hou ke
			{ "低血糖症", "糖尿病" }, // tang niao bing ke
			{ "中暑" }, // nei ke
			{ "牙周炎", "口腔溃疡", "口臭" }, // kou qiang ke
			{ "小儿厌食", "小儿感冒", "小儿呕吐", "小儿腹痛", "小儿缺铁性贫血" }, // er ke
			{ "前列腺炎", "阳痿", "肾虚" }, // nan ke
			{ "湿疹", "痤疮", "手足癣", "烧伤", "脱发", "有脚气", "荨麻疹", "麦粒肿", "带状疱疹", "神经性皮炎", "白癜风" }, // pi fu ke
			{ "贫血" }, // xue ye ke
			{ "肾结石" }, // mi niao wai ke
			{ "普通感冒", "流行性感冒", "慢性支气管炎", "急性支气管炎", "哮喘" }, // hu xi nei ke
			{ "神经衰弱", "失眠", "抑郁症", "三叉神经痛", "出虚汗" }, // shen jing ke
			{ "急性盆腔炎", "阴道炎", "细菌性阴道炎", "尿道炎", "宫颈糜烂", "乳腺增生", "痛经", "更年期综合征", "月经不调", "外阴瘙痒症", "慢性盆腔炎",
					"慢性宫颈炎" }, // fu ke
			{ "急性胃炎", "慢性胃炎", "胃溃疡", "便秘", "痔疮", "腹泻" }, // xiao hua ke
			{ "眼涩", "用眼疲劳", "白内障" } }; // yan ke

	// left category item onClick listener
	private AdapterView.OnItemClickListener leftItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A click on the row already selected is ignored. selectedLeftIndex starts at 0 to
			// match the first row showCategory selects, and switchTab resets it to 0.
			if (position == selectedLeftIndex) {
				return;
			}
			selectedLeftIndex = position;

			// These analytics cases follow the typicallyNames order, and they fire for positions 0
			// to 4 in the crowd tab only.
			switch (typicallyMode ? position : -1) {
			case 0:
				CommonUtility.uMengEventCaculate(getApplication(), "commonAilment_example_woman"); // 女性
				break;
			case 1:
				CommonUtility.uMengEventCaculate(getApplication(), "commonAilment_example_children");// 儿童
				break;
			case 2:
				CommonUtility.uMengEventCaculate(getApplication(), "commonAilment_example_work"); // 上班族
				break;
			case 3:
				CommonUtility.uMengEventCaculate(getApplication(), "commonAilment_example_oldman"); // 中老年
				break;
			case 4:
				CommonUtility.uMengEventCaculate(getApplication(), "commonAilment_example_man"); // 男性
				break;
			default:
				break;
			}

			if (rightItems != null) {
				rightItems.clear();
			}

			// typicallyMode, set in onClick before switchTab, decides which table is read. The
			// position serves directly as the row index, which lines up because the left list was
			// built from that same table's names.
			if (typicallyMode) {
				for (int i = 0; i < typicallySymptoms[position].length; i++) {
					rightItems.add(typicallySymptoms[position][i]);
				}
			} else {
				for (int i = 0; i < departmentSymptoms[position].length; i++) {
					rightItems.add(departmentSymptoms[position][i]);
				}
			}
			// The left adapter is told the new selection so it can redraw the highlighted row, and
			// the right adapter is notified because rightItems changed in place.
			leftAdapter.setSelectItem(position);
			leftAdapter.notifyDataSetChanged();

			rightAdapter.notifyDataSetChanged();
		}
	};
	// symptom item onClick listener
	private AdapterView.OnItemClickListener rightItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommonUtility.uMengEventCaculate(TreatDpmItemActivity.this, "commondisease_choose");
			// The ailment name is read from the tapped row's text view and trimmed, not taken from
			// rightItems. That string is what DiseaseEncyclopediaActivity receives under the key
			// "disease".
			TextView tvName = (TextView) view.findViewById(R.id.tv_symptom_name);

			Bundle bundle = new Bundle();
			bundle.putString("disease", tvName.getText().toString().trim());
			Intent intent = new Intent(getApplicationContext(), DiseaseEncyclopediaActivity.class);
			intent.putExtras(bundle);
			// This screen is not finished here, so going back from the encyclopedia screen returns
			// to the same tab and selection.
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must follow super.onCreate. showCategory dereferences the tab views and both item
		// lists, which are assigned only in initViews(), so calling it earlier throws a
		// NullPointerException.
		initDefaultPage();
	}

	@Override
	protected void showNoNetwork() {
	}

	@Override
	protected void hideNoNetwork() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initContentView() {
		// initViews() looks up its views in this layout, so the layout must be set before initViews() runs.
		setContentView(R.layout.treatdpm_item);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.title_view).setBackgroundColor(getResources().getColor(R.color.white));

		typicallyTab = (TextView) findViewById(R.id.tv_typically);
		typicallyIconView = (ImageView) findViewById(R.id.iv_typically);
		departmentTab = (TextView) findViewById(R.id.tv_department);
		departmentIconView = (ImageView) findViewById(R.id.iv_department);

		leftListView = (ListView) findViewById(R.id.lv_dpms);
		rightListView = (ListView) findViewById(R.id.lv_dpms_item);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("常见病");
		backButton = findViewById(R.id.btnBack);

		// These empty lists are the ones showCategory appends to and the adapters are built on.
		leftItems = new ArrayList<CommonDiseaseBean>();
		rightItems = new ArrayList<String>();
		rightDataMaps = new ArrayList<>();
		leftDataMaps = new ArrayList<>();
	}

	@Override
	protected void initListeners() {
		// The listeners are attached to views found in initViews(), so this relies on initViews() having run
		// first.
		backButton.setOnClickListener(this);
		typicallyTab.setOnClickListener(this);
		departmentTab.setOnClickListener(this);

		leftListView.setOnItemClickListener(leftItemClickListener);
		rightListView.setOnItemClickListener(rightItemClickListener);
	}

	/**
	 * Starting on row 0 of the crowd tab agrees with typicallyMode's initial true and
	 * selectedLeftIndex's initial 0; a different index here would need those fields changed to
	 * match.
	 */
	protected void initDefaultPage() {
		showCategory(0);
	}

	/**
	 * 显示典型人群TAB的内容
	 */
	private void showCategory(int index) {
		// This appends to leftItems and rightItems without clearing them, so it only works once,
		// on the empty lists initViews() creates. A second call would duplicate every row. index picks
		// both the starting symptom row and the left selection handed to the adapter.
		typicallyTab.setTextColor(getResources().getColor(R.color.news_item_selected));
		// Only the crowd tab is styled here, so the department tab keeps whatever look the layout
		// gives it until switchTab restyles both tabs.
		typicallyIconView.setVisibility(View.VISIBLE);
		for (int i = 0; i < typicallyNames.length; i++) {
			CommonDiseaseBean symptom = new CommonDiseaseBean();
			symptom.setName(typicallyNames[i]);
			symptom.setGrayIcon(typicallyGrayIcons[i]);
			symptom.setBlueIcon(typicallyBlueIcons[i]);
			leftItems.add(symptom);
		}
		for (int i = 0; i < typicallySymptoms[index].length; i++) {
			rightItems.add(typicallySymptoms[index][i]);
		}
		// index is also passed to the left adapter as its selected row, so the highlighted
		// category matches the symptom row loaded just above.
		leftAdapter = new CommonDiseaseLeftAdapter(TreatDpmItemActivity.this, leftItems, index);
		rightAdapter = new CommonDiseaseRightAdapter(TreatDpmItemActivity.this, rightItems);
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
	}

	/**
	 * Rebuilds both lists for the chosen tab and always lands on its first category. The selection
	 * is reset to 0, the left list is refilled from the tab's names and icons, and the right list
	 * from row 0 of its symptom table. Clicking the tab already shown still rebuilds and drops
	 * back to row 0. A tab value other than the two constants only resets the selection and
	 * notifies the adapters.
	 */
	private void switchTab(int tab) {
		selectedLeftIndex = 0;

		if (tab == TAB_TYPICALLY) {
			typicallyTab.setTextColor(getResources().getColor(R.color.news_item_selected));
			typicallyIconView.setVisibility(View.VISIBLE);

			departmentTab.setTextColor(getResources().getColor(R.color.text_selector_normal));
			departmentIconView.setVisibility(View.GONE);

			if (leftItems != null) {
				leftItems.clear();
			}
			for (int i = 0; i < typicallyNames.length; i++) {
				CommonDiseaseBean symptom = new CommonDiseaseBean();
				symptom.setName(typicallyNames[i]);
				symptom.setGrayIcon(typicallyGrayIcons[i]);
				symptom.setBlueIcon(typicallyBlueIcons[i]);
				leftItems.add(symptom);
			}

			if (rightItems != null) {
				rightItems.clear();
			}
			for (int i = 0; i < typicallySymptoms[0].length; i++) {
				rightItems.add(typicallySymptoms[0][i]);
			}

		} else if (tab == TAB_DEPARTMENT) {
			departmentTab.setTextColor(getResources().getColor(R.color.news_item_selected));
			departmentIconView.setVisibility(View.VISIBLE);

			typicallyTab.setTextColor(getResources().getColor(R.color.text_selector_normal));
			typicallyIconView.setVisibility(View.GONE);

			if (leftItems != null) {
				leftItems.clear();
			}
			for (int i = 0; i < departmentNames.length; i++) {
				CommonDiseaseBean symptom = new CommonDiseaseBean();
				symptom.setName(departmentNames[i]);
				symptom.setGrayIcon(departmentGrayIcons[i]);
				symptom.setBlueIcon(departmentGreenIcons[i]);
				leftItems.add(symptom);
			}

			if (rightItems != null) {
				rightItems.clear();
			}
			for (int i = 0; i < departmentSymptoms[0].length; i++) {
				rightItems.add(departmentSymptoms[0][i]);
			}
		}

		// Both adapters still hold the lists they were built with, so after the in-place refill
		// they are only notified. The left adapter is also given row 0 as its selection, to match
		// selectedLeftIndex.
		leftAdapter.setSelectItem(0);
		leftAdapter.notifyDataSetInvalidated();

		rightAdapter.notifyDataSetInvalidated();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		dbHelper = null;

		if (rightDataMaps != null) {
			rightDataMaps.clear();
			rightDataMaps = null;
		}

		if (leftDataMaps != null) {
			leftDataMaps.clear();
			leftDataMaps = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Back, the crowd tab and the department tab are the three views registered with this
		// listener in initListeners; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		case R.id.tv_typically:
			CommonUtility.uMengEventCaculate(TreatDpmItemActivity.this, "commonAilment_example_people"); // 典型人群
			// The mode must be set alongside switchTab, because the left listener reads it to pick
			// the symptom table and switchTab itself never changes it.
			typicallyMode = true;
			switchTab(TAB_TYPICALLY);
			break;
		case R.id.tv_department:
			CommonUtility.uMengEventCaculate(TreatDpmItemActivity.this, "commonAilmen_departments");// 科室部分
			typicallyMode = false;
			switchTab(TAB_DEPARTMENT);
			break;
		}
	}

}
