/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle),
 * which no registry serves. Written from the app's calls only.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while the layout is pulled. Translate: it slides in with the content.
 */
public enum SpinnerStyle {
    Translate
}
