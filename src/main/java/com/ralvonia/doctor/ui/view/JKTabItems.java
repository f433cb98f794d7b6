package com.ralvonia.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;

/**
 * 主界面底部的五个选项卡 (首页, 资讯, 我的医生, 购物车, 我的). A tap asks the listener first: it answers
 * true when it keeps the current tab (e.g. the tab needs a login), and only otherwise does the bar
 * show the tapped tab as selected.
 */
public class JKTabItems extends LinearLayout {

    public interface OnTabSelectedListener {
        /**
         * @return true to keep the tab shown as it was
         */
        boolean onTabSelected(int position);
    }

    private final TextView[] tabs = new TextView[5];
    private OnTabSelectedListener listener;
    private int selectedIndex = -1;

    public JKTabItems(Context context) {
        this(context, null);
    }

    public JKTabItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] titles = context.getResources().getStringArray(R.array.main_tab_titles);
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTextColor(getResources().getColor(R.color.main_tab_normal));
            final int index = i;
            tab.setOnClickListener(v -> setSelectedIndex(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a tab as a tap does: the listener decides, then the bar follows.
     */
    public void setSelectedIndex(int index) {
        if (listener != null && listener.onTabSelected(index)) {
            return;
        }
        setTabSelectedIndexUi(index);
    }

    /**
     * Shows the tab as selected without asking the listener.
     */
    public void setTabSelectedIndexUi(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public View getThirdView() {
        return tabs[2];
    }

    public View getFourView() {
        return tabs[3];
    }

    public View getFifthView() {
        return tabs[4];
    }
}
