/*
 * Popup that filters a doctor search by price scope as a single choice and by doctor level and
 * hospital rank as multiple choices. The constructor takes the three option lists from a
 * DoctorAggregation, marks the options already held in the SearchDoctorParams as selected, and
 * renders each list as tags in a TagFlowLayout. Tag taps flip the selected flags on the
 * FilterNameValue items and rebind the tags. Reset clears all flags, and OK writes the selected
 * values into the same SearchDoctorParams object before calling closeWindow(true, ...).
 * closeWindow does nothing here; every other dismissal calls it with false.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorAggregation;
import com.ralvonia.medicalinterrogation.net.model.FilterNameValue;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterPop extends BasePopupWindow {
    @BindView(R.id.priceLL)
    View priceLL;
    @BindView(R.id.doctorTitleLL)
    View doctorTitleLL;
    @BindView(R.id.hospitalLL)
    View hospitalLL;
    @BindView(R.id.priceTFL)
    TagFlowLayout priceTFL;
    @BindView(R.id.doctorTitleTFL)
    TagFlowLayout doctorTitleTFL;
    @BindView(R.id.hospitalTFL)
    TagFlowLayout hospitalTFL;

    private Context context;
    /**
     * All three lists stay null when doctorAggregation is null, and in that case initFilterViews
     * hides every section.
     */
    private List<FilterNameValue> priceList;
    private List<FilterNameValue> doctorLevelList;
    private List<FilterNameValue> hospitalRankList;
    /**
     * Read for the initial selection and written on OK, so the caller's object is changed in
     * place.
     */
    private SearchDoctorParams searchParams;

    public SearchFilterPop(Context context, DoctorAggregation doctorAggregation, SearchDoctorParams searchParams) {
        super(context);
        this.context = context;
        if (doctorAggregation != null) {
            this.priceList = doctorAggregation.getPriceScope();
            this.doctorLevelList = doctorAggregation.getDoctorLevel();
            this.hospitalRankList = doctorAggregation.getHospitalRank();
        }
        this.searchParams = searchParams;
        // Runs from the constructor, so the @BindView fields must already be bound when
        // super(context) returns.
        initFilterViews();
    }

    @Override
    protected void initFilterViews() {
        if (priceList != null && priceList.size() > 0) {
            priceLL.setVisibility(View.VISIBLE);
            // Price goes through selectValue, so only options equal to the stored price scope are
            // marked and all others are unmarked; a null scope unmarks them all.
            selectValue(priceList, searchParams.getPriceScope());
        } else {
            priceLL.setVisibility(View.GONE);
        }

        if (doctorLevelList != null && doctorLevelList.size() > 0) {
            doctorTitleLL.setVisibility(View.VISIBLE);
            // selectValues leaves every flag as it is when the stored array is null or empty.
            selectValues(doctorLevelList, searchParams.getDoctorLevels());
        } else {
            doctorTitleLL.setVisibility(View.GONE);
        }

        if (hospitalRankList != null && hospitalRankList.size() > 0) {
            hospitalLL.setVisibility(View.VISIBLE);
            selectValues(hospitalRankList, searchParams.getHospitalRanks());
        } else {
            hospitalLL.setVisibility(View.GONE);
        }

        // Tags are bound for all three lists, even for hidden sections, so each layout has an
        // adapter before any tap.
        bindTags(priceTFL, priceList);
        bindTags(doctorTitleTFL, doctorLevelList);
        bindTags(hospitalTFL, hospitalRankList);

        priceTFL.setOnTagClickListener((view, position, parent) -> {
            SensorsDataUtils.sensorsDataSearchResult(context, R.string.filterCondition, "价格区间");
            // false makes onTagSelected replace the price selection instead of toggling it.
            onTagSelected(priceList, position, priceTFL, false);
            return true;
        });

        doctorTitleTFL.setOnTagClickListener((view, position, parent) -> {
            SensorsDataUtils.sensorsDataSearchResult(context, R.string.filterCondition, "医生等级");
            onTagSelected(doctorLevelList, position, doctorTitleTFL, true);
            return true;
        });

        hospitalTFL.setOnTagClickListener((view, position, parent) -> {
            SensorsDataUtils.sensorsDataSearchResult(context, R.string.filterCondition, "医生科室");
            onTagSelected(hospitalRankList, position, hospitalTFL, true);
            return true;
        });
    }

    /**
     * 标签被选中时的触发
     */
    private void onTagSelected(List<FilterNameValue> list, int position, TagFlowLayout tagFlowLayout, boolean isMultiSelect) {
        // position comes from an adapter built on this same list, so it indexes the list directly.
        FilterNameValue checkValue = list.get(position);
        if (isMultiSelect) {//多选择
            if (checkValue.isSelected()) {
                checkValue.setSelected(false);
            } else {
                checkValue.setSelected(true);
            }
        } else {//单选
            // Tapping the selected price clears every price flag, and tapping another price
            // selects it alone; for example, with values 1, 2 and 3 and 2 selected, tapping 2
            // leaves none and tapping 3 leaves only 3.
            if (checkValue.isSelected()) {
                selectValue(list, null);
            } else {
                // Appending "" gives the same string form that selectValue compares with
                // String.valueOf.
                selectValue(list, checkValue.getValue() + "");
            }
        }
        if (list != null && list.size() > position) {
            SensorsDataUtils.sensorsAppDoctorListClick(context, R.string.select_screen_b, list.get(position).getName());
        }
        // A new adapter is set so every tag is redrawn with its current flag.
        bindTags(tagFlowLayout, list);
    }

    @OnClick({R.id.resetBT, R.id.okBT, R.id.outerLL})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.resetBT) {
            SensorsDataUtils.sensorsAppDoctorListClick(context, R.string.select_screen_b, "重置");
            selectValue(priceList, null);
            selectValue(doctorLevelList, null);
            selectValue(hospitalRankList, null);
            bindTags(priceTFL, priceList);
            bindTags(doctorTitleTFL, doctorLevelList);
            bindTags(hospitalTFL, hospitalRankList);
        } else if (id == R.id.okBT) {
            SensorsDataUtils.sensorsAppDoctorListClick(context, R.string.select_screen_b, "完成");
            // Only the first selected price value is stored, because the params hold a single
            // price scope.
            String[] priceSelectValues = getSelectedValues(priceList);
            if (priceSelectValues != null && priceSelectValues.length > 0) {
                String priceStr = priceSelectValues[0];
                searchParams.setPriceScope(priceStr);
            } else {
                searchParams.setPriceScope(null);
            }
            // getSelectedValues returns null rather than an empty array when nothing is selected,
            // so after a full reset these fields become null.
            searchParams.setDoctorLevels(getSelectedValues(doctorLevelList));
            searchParams.setHospitalRanks(getSelectedValues(hospitalRankList));
            super.dismiss();//这里用super，避免dismiss()再以false调用closeWindow
            closeWindow(true, searchParams);
        } else if (id == R.id.outerLL) {
            // A tap outside the content goes through this class's dismiss(), so closeWindow gets
            // false and searchParams keeps its earlier values.
            dismiss();
        }
    }

    /**
     * 绑定标签
     */
    private void bindTags(TagFlowLayout tagFlowLayout, List<FilterNameValue> filterDatas) {
        tagFlowLayout.setAdapter(new TagAdapter<FilterNameValue>(filterDatas) {
            @Override
            public View getView(FlowLayout parent, int position, FilterNameValue filterName) {
                // The item is inflated with a null parent, so the inflater does not apply layout
                // params from the item's root.
                View view = LayoutInflater.from(context).inflate(R.layout.item_popup_filter, null);
                TextView tagTV = view.findViewById(R.id.tagTV);
                tagTV.setText(filterName.getName());
                if (filterName.isSelected()) {
                    tagTV.setBackgroundResource(R.drawable.mi_shape_blue_2dp);
                    tagTV.setTextColor(ContextCompat.getColor(context, R.color.mi_color_1f8fff));
                } else {
                    tagTV.setBackgroundResource(R.drawable.mi_shape_gray_2dp);
                    tagTV.setTextColor(ContextCompat.getColor(context, R.color.mi_color_606266));
                }
                return view;
            }
        });
    }

    /**
     * 标识选择哪些选项
     */
    private void selectValue(List<FilterNameValue> selectList, String selectValue) {
        if (selectList != null) {
            for (FilterNameValue filterName : selectList) {
                // Comparing as strings means a null selectValue matches nothing and clears every
                // flag, which the reset path and single-choice deselection depend on.
                if (String.valueOf(filterName.getValue()).equals(selectValue)) {
                    filterName.setSelected(true);
                } else {
                    filterName.setSelected(false);
                }
            }
        }
    }

    private void selectValues(List<FilterNameValue> selectList, String[] selectValues) {
        // Each option is marked when its value string appears anywhere in selectValues; for
        // example, values 1 to 4 with {"2","4"} mark the second and fourth options.
        if (selectList != null && selectValues != null && selectValues.length > 0) {
            for (FilterNameValue filterName : selectList) {
                boolean flag = false;
                for (String selectValue : selectValues) {
                    if (String.valueOf(filterName.getValue()).equals(selectValue)) {
                        flag = true;
                        break;
                    }
                }
                filterName.setSelected(flag);
            }
        }
    }

    /**
     * 获取被选中的值的数组
     */
    private String[] getSelectedValues(List<FilterNameValue> selectList) {
        List<String> selectValues = new ArrayList<>();
        if (selectList != null) {
            for (FilterNameValue filterName : selectList) {
                if (filterName.isSelected()) {
                    selectValues.add(filterName.getValue() + "");
                }
            }
        }
        // An empty selection returns null, so the search params carry no filter for that field.
        if (selectValues.size() > 0) {
            String[] priceSelectValues = new String[selectValues.size()];
            return selectValues.toArray(priceSelectValues);
        } else {
            return null;
        }
    }

    @Override
    public void dismiss() {
        // Reports changeFilter false with the params as they are before the popup closes.
        closeWindow(false, searchParams);
        super.dismiss();
    }

    public void closeWindow(boolean changeFilter, SearchDoctorParams searchDoctorParams) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_search_news_filter;
    }

    @OnTouch(R.id.contentLL)
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the content area, so none of them is passed on as
        // a click to views behind it.
        return true;
    }
}
