/*
 * A grid of upload images meant to sit inside a scrolling parent. It builds its own adapter from
 * the nine-image cap and the activity's request codes, and it measures itself at its full content
 * height so it never scrolls on its own. getAdapter returns the typed adapter, which is null until
 * setAdapter(Activity, int, int) has run.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ralvonia.medicalinterrogation.ui.adapter.UploadImageGridViewInScrollViewAdapter;

/**
 * 放在ScrollView里的上传图片网格：按全部内容的高度测量，最多9张图，末尾是添加格
 */
public class UploadImageGridViewInScrollView extends GridView {
    private static final int MAX_IMAGE_COUNT = 9;

    private UploadImageGridViewInScrollViewAdapter adapter;

    public UploadImageGridViewInScrollView(Context context) {
        super(context);
    }

    public UploadImageGridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选图和预览的结果回到activity的onActivityResult，请求码分别为chooseRequestCode和previewRequestCode
     */
    public void setAdapter(Activity activity, int chooseRequestCode, int previewRequestCode) {
        adapter = new UploadImageGridViewInScrollViewAdapter(activity, MAX_IMAGE_COUNT,
                chooseRequestCode, previewRequestCode);
        setAdapter(adapter);
    }

    @Override
    public UploadImageGridViewInScrollViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 bits a MeasureSpec keeps
        // beside its two mode bits. With AT_MOST, every row's height is reported to the parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
