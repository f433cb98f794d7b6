/*
 * Stand-in for EasyPopup 1.1.x (com.zyyoona7.popup.EasyPopup), which no registry serves. Written
 * from the app's calls only.
 */
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built from a layout: set it up with the setters, apply() inflates it (the view listener
 * gets the inflated view to wire up), then show it next to an anchor view.
 */
public class EasyPopup {

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    /** Vertical places relative to the anchor, for showAtAnchorView. */
    private static final int CENTER = 0;
    private static final int ABOVE = 1;
    private static final int BELOW = 2;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;
    /** Horizontal places relative to the anchor, for showAtAnchorView. */
    private static final int TO_LEFT = 1;
    private static final int TO_RIGHT = 2;
    private static final int ALIGN_LEFT = 3;
    private static final int ALIGN_RIGHT = 4;

    private Context context;
    private int layoutId;
    private int animationStyle = -1;
    private OnViewListener onViewListener;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private PopupWindow popupWindow;
    private View contentView;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        this.onViewListener = listener;
        return this;
    }

    /** True: the popup takes focus and a touch outside it closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    /** True: the window behind is dimmed while the popup shows. */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return this;
    }

    public EasyPopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        if (backgroundDimEnable && context instanceof Activity) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
        if (onViewListener != null) {
            onViewListener.initViews(contentView, this);
        }
        return this;
    }

    /**
     * Shows the popup by the anchor: vertGravity one of CENTER, ABOVE, BELOW, ALIGN_TOP,
     * ALIGN_BOTTOM; horizGravity one of CENTER, TO_LEFT, TO_RIGHT, ALIGN_LEFT, ALIGN_RIGHT; then
     * moved by x and y pixels.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            apply();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int offsetX;
        switch (horizGravity) {
            case TO_LEFT:
                offsetX = -width;
                break;
            case TO_RIGHT:
                offsetX = anchor.getWidth();
                break;
            case ALIGN_LEFT:
                offsetX = 0;
                break;
            case ALIGN_RIGHT:
                offsetX = anchor.getWidth() - width;
                break;
            default:
                offsetX = (anchor.getWidth() - width) / 2;
                break;
        }
        // Offsets are from the anchor's bottom-left corner, where showAsDropDown puts the popup.
        int offsetY;
        switch (vertGravity) {
            case ABOVE:
                offsetY = -anchor.getHeight() - height;
                break;
            case BELOW:
                offsetY = 0;
                break;
            case ALIGN_TOP:
                offsetY = -anchor.getHeight();
                break;
            case ALIGN_BOTTOM:
                offsetY = -height;
                break;
            default:
                offsetY = -(anchor.getHeight() + height) / 2;
                break;
        }
        if (backgroundDimEnable) {
            setWindowAlpha(0.7f);
        }
        popupWindow.showAsDropDown(anchor, offsetX + x, offsetY + y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
