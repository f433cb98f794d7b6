/*
 * Wraps the app's own address picker of the same simple name and turns its vararg selection into
 * three strings for a small listener interface.
 */
package com.ralvonia.bj.user.view

import android.content.Context
import com.lljjcoder.citypickerview.widget.CityPicker

/**
 * 省市区选择（用app的地址选择器），选中后回调省、市、区
 */
class AddressSelectPicker(context: Context, province: String, city: String, area: String) {
    private val picker = com.ralvonia.doctor.activity.address.AddressSelectPicker(context, province, city, area)

    fun setOnCityItemClickListener(listener: SelectePickerValueListener): AddressSelectPicker {
        picker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
            override fun onSelected(vararg citySelected: String) {
                // Missing levels become empty strings, so a selection with only a province and a
                // city reports an empty area.
                listener.onSelectedValues(citySelected.getOrElse(0) { "" }, citySelected.getOrElse(1) { "" }, citySelected.getOrElse(2) { "" })
            }

            override fun onCancel() {
                listener.onCancel()
            }
        })
        // Returning this lets the listener setup and show() be chained.
        return this
    }

    fun show() {
        picker.show()
    }

    interface SelectePickerValueListener {
        fun onSelectedValues(province: String, city: String, area: String)
        fun onCancel()
    }
}
