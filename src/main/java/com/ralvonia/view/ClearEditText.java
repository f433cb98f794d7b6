/*
 * EditText that uses itself as its own focus listener and text watcher to show or hide a delete
 * drawable in its right compound slot. The mark appears only while the field has focus and holds
 * text. A touch released over the mark's area clears the text, and the text watcher then hides the
 * mark. Focus events are passed on to an outer listener, because the view's own focus slot is
 * taken.
 */
package com.ralvonia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralvonia.ui.R;

/**
 * EditText with a delete mark at its right end, shown while it has focus and text; tapping the
 * mark clears the text.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    /**
     * Mirrors the last focus change, since the text watcher and setDeleteLogo have no other cheap
     * way to know the focus state.
     */
    private boolean hasFocus;
    /**
     * Listener set by users of the view; it is called after the mark is updated.
     */
    private OnFocusChangeListener outerFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDeleteLogo(R.drawable.ui_ic_clear);
        // Uses super directly, because the overridden setter only stores an outer listener and
        // would never register this view.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * The mark's picture.
     */
    public void setDeleteLogo(int resId) {
        mClearDrawable = ContextCompat.getDrawable(getContext(), resId);
        if (mClearDrawable != null) {
            // Bounds are required, because setCompoundDrawables draws with the drawable's own
            // bounds and a drawable without them would have zero size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Refreshes the mark at once, so changing the picture while the field is focused and
        // filled shows the new one.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        outerFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right-hand drawable, so taps only clear the text while the mark is
        // actually shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from where the right padding plus drawable begin to where the
            // plain padding starts: with width 600, total right padding 80 and padding 20, x must
            // lie between 520 and 580.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing fires onTextChanged with empty text, which hides the mark, and
                // returning true keeps the tap from moving the cursor.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // On losing focus the mark is always hidden, whatever the text is.
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables set elsewhere are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // While the field is unfocused the mark stays hidden, even if the text is set from code.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
