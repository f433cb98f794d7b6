/*
 * Builds the page's content view in code as a vertical LinearLayout: a title bar, then the page
 * layout stretched to the remaining height, then an optional bottom layout. Each id comes from
 * overridable getters, where 0 means none or falls through to the next getter. After
 * setContentView it calls bindViews and then onContentViewSet, so both run with the finished
 * hierarchy.
 */
package com.ralvonia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

/**
 * 带标题栏的MVP页面：布局为标题栏 + 内容（getLayoutId/getLayoutResId/getLayoutRes）
 * + 可选的底部布局（getOptionalLayoutId）。标题取getTitleResId/getTitleRes/getTitleId，
 * 返回键默认onBackPressed。titleBar、toolbar、header为同一个标题栏。
 */
public abstract class TitleBarActivity<T extends BasePresenter> extends JkApiBaseActivity<T> {

    protected TitleBar titleBar;
    protected TitleBar toolbar;
    protected TitleBar header;

    @Override
    protected void initContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);

        titleBar = new TitleBar(this);
        // The three fields alias one TitleBar, so subclasses can use any of the names.
        toolbar = titleBar;
        header = titleBar;
        int toolbarLayoutId = getToolbarLayoutId();
        // A custom toolbar layout replaces the built-in bar in the view; the title and return
        // listener below are still set on titleBar, which is then not shown.
        if (toolbarLayoutId != 0) {
            root.addView(inflater.inflate(toolbarLayoutId, root, false));
        } else {
            root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBar.getBarHeight()));
        }
        int titleRes = getTitleResId();
        if (titleRes == 0) {
            titleRes = getTitleRes();
        }
        if (titleRes == 0) {
            titleRes = getTitleId();
        }
        // If all three title getters return 0, no title is set.
        if (titleRes != 0) {
            titleBar.setTitle(titleRes);
        }
        titleBar.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutRes();
        }
        if (layoutId != 0) {
            // Height 0 with weight 1 lets the content take all space left after the bar and the
            // bottom layout, which therefore sits at the bottom.
            root.addView(inflater.inflate(layoutId, root, false),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        int optionalLayoutId = getOptionalLayoutId();
        if (optionalLayoutId != 0) {
            root.addView(inflater.inflate(optionalLayoutId, root, false));
        }
        setContentView(root);
        bindViews();
        onContentViewSet();
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected int getTitleRes() {
        return 0;
    }

    protected int getTitleId() {
        return 0;
    }

    /**
     * 替换默认标题栏的布局，0为使用默认标题栏
     */
    protected int getToolbarLayoutId() {
        return 0;
    }

    /**
     * 内容下方的附加布局，0为没有
     */
    protected int getOptionalLayoutId() {
        return 0;
    }
}
