/*
 * Base for full-size drop-down popups whose content view is inflated from getLayoutId and bound
 * with ButterKnife in the constructor. show drops it below an anchor, and dismiss releases the
 * bindings once.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 搜索页的下拉弹窗：铺满锚点下方，内容为 getLayoutId 的布局，构造后视图已绑定。
 * 子类在自己的构造方法里准备好数据后调用 initFilterViews。
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View contentView;
    private Unbinder unbinder;

    public BasePopupWindow(Context context) {
        super(context);
        // Runs before the subclass constructor body and its field initialisers, so getLayoutId
        // must not depend on subclass fields.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract int getLayoutId();

    protected abstract void initFilterViews();

    /**
     * 显示在锚点下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check makes later dismiss calls skip unbinding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
