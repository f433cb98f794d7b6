/*
 * Wraps a three-level CityPicker (province, city, district) with black text, a white title bar and
 * a translucent dark backdrop. Any non-empty names passed in are preselected. Callers construct
 * it, then call show and set the selection listener; both calls do nothing if no picker is held.
 */
package com.ralvonia.doctor.activity.address;

import android.content.Context;
import android.graphics.Color;

import com.app.util.StringUtil;
import com.lljjcoder.citypickerview.widget.CityPicker;

public class AddressSelectPicker {

    private CityPicker picker;

    public AddressSelectPicker(Context context, String province, String city, String district) {
        // Only the province wheel wraps around; each wheel shows 7 rows, and district level is
        // kept because onlyShowProvinceAndCity is false.
        CityPicker.Builder builder = new CityPicker.Builder(context)
                .textSize(20)
                .title("")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#ffffff")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false);

        // A null or empty name is not passed on, so the builder keeps its own default for that
        // level.
        if (StringUtil.isNotEmpty(province)) {
            builder.province(province);
        }

        if (StringUtil.isNotEmpty(city)) {
            builder.city(city);
        }

        if (StringUtil.isNotEmpty(district)) {
            builder.district(district);
        }

        picker = builder.build();
    }

    public void show() {
        if (picker != null) {
            picker.show();
        }
    }

    /**
     * The listener can be attached after show; AddressAddActivity does exactly that.
     */
    public void setOnCityItemClickListener(CityPicker.OnCityItemClickListener onCityItemClickListener) {
        if (picker != null) {
            picker.setOnCityItemClickListener(onCityItemClickListener);
        }
    }
}
