/*
 * Base for dialogs with no title bar whose content comes from getLayoutId. onCreate sets that
 * layout, binds fields with ButterKnife, then calls the window hooks applyWindowLayout and
 * applyBottomLayout, which do nothing unless overridden, and finally initViews, so subclasses see
 * bound views there.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 问诊模块对话框的基类：无标题，内容为 getLayoutId 的布局，控件绑定后（unbinder）先调整窗口
 * （applyWindowLayout 居中、applyBottomLayout，默认不改），再由子类在 initViews 中填充。
 */
public abstract class BaseDialog extends Dialog {

    protected Unbinder unbinder;
    /**
     * 创建对话框的context（mContext、context与dialogContext为同一个）
     */
    protected Context mContext;
    protected Context context;
    protected Context dialogContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        this.context = context;
        this.dialogContext = context;
        // The title feature must be removed before any content is set, which is why it is done
        // here rather than after onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.context = context;
        this.dialogContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the views added by setContentView just above, so these two lines cannot
        // swap.
        unbinder = ButterKnife.bind(this);
        applyWindowLayout(Gravity.CENTER);
        applyBottomLayout(getLayoutId());
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 调整窗口位置与大小
     */
    protected void applyWindowLayout(int gravity) {
    }

    /**
     * 底部弹出的对话框在此设置窗口
     */
    protected void applyBottomLayout(int layoutId) {
    }

    /**
     * 对话框在窗口中的位置（如 Gravity.BOTTOM 贴底），宽度铺满
     */
    protected void setGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is set to match the parent whatever the gravity, so Gravity.BOTTOM gives a dialog
        // spanning the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }
}
