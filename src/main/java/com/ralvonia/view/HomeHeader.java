/*
 * SmartRefreshLayout ClassicsHeader with a grey title; the one-argument constructor runs through
 * the two-argument one, so the colour is set either way.
 */
package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Pull-down header of the home page.
 */
public class HomeHeader extends ClassicsHeader {

    public HomeHeader(Context context) {
        this(context, null);
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0xFF999999 is an opaque mid grey, set on the inherited title after the library
        // constructor has built it.
        mTitleText.setTextColor(0xFF999999);
    }
}
