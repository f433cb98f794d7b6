/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.model.IPickerViewData), which no
 * registry serves. Written from the app's calls only.
 */
package com.bigkoo.pickerview.model;

/**
 * An option that tells the picker the text to show for it.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
