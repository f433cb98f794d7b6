/*
 * Touch-driven vertical picker that draws the selected string in the middle and its neighbours
 * above and below, all shifted by the current drag offset. A drag moves the offset, and whenever
 * the offset passes half an item height the selection moves to the adjacent entry. On release the
 * offset snaps back to zero and the listener gets the selected string. setData and setSelected
 * change the selection without calling the listener.
 */
package com.ralvonia.stepCounter.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择控件：选中项显示在中间，上下拖动换选中项，松手时停在最近的一项并回调 onSelect
 */
public class PickerView extends View {

    /** 选中项变化的回调 */
    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<String>();
    /**
     * Index into data of the middle entry. Both touch loops keep it between 0 and the last index.
     */
    private int selected;
    /** 拖动的偏移（像素），向下为正 */
    private float offset;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 20sp in pixels; one item is twice this tall.
     */
    private final float textSize;
    private onSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        data.clear();
        data.addAll(datas);
        // Starts at the middle entry, e.g. index 15 of 30.
        selected = data.size() / 2;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /** 选中第 index 项（不回调） */
    public void setSelected(int index) {
        // An out-of-range index is ignored and the current selection stays.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    /** 一项的高度 */
    private float itemHeight() {
        return textSize * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a parent such as a scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半项就换成相邻的一项
                while (offset > itemHeight() / 2 && selected > 0) {
                    // Example: item height 100px and a drag of 130px down gives offset 130 > 50,
                    // so selected drops by one and offset becomes 30. At the first entry the loop
                    // stops and the offset keeps growing.
                    selected--;
                    offset -= itemHeight();
                }
                while (offset < -itemHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling and no animation: release resets the offset at once.
                offset = 0;
                invalidate();
                // Fires on every release, including a plain tap or a drag that ends on the same
                // entry.
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Entries drawn on each side; e.g. height 600 and item height 120 give 5 / 2 + 1 = 3, so
        // up to 7 entries.
        int visible = (int) (getHeight() / itemHeight()) / 2 + 1;
        for (int i = -visible; i <= visible; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight() + offset;
            // 离中间越远字越小越淡
            float scale = Math.max(0.5f, 1 - Math.abs(y - centerY) / (getHeight() + 1f));
            paint.setTextSize(textSize * scale);
            // The selected entry stays blue while dragged away from the middle.
            paint.setColor(i == 0 ? Color.parseColor("#1E9BFF") : Color.GRAY);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifts the baseline by half of ascent plus descent so the text is centred vertically
            // on y.
            canvas.drawText(data.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
