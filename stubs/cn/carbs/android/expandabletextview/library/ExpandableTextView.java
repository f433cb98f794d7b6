/*
 * Stand-in for ExpandableTextView (cn.carbs.android.expandabletextview.library.ExpandableTextView),
 * which no registry serves. Written from the app's calls only.
 */
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text view that shows at most three lines, ending in "...展开", while shrunk, and the whole text
 * followed by "收起" while expanded; tapping either word switches and tells the listener. Text that
 * fits in three lines shows as it is. The width comes from the view, or from
 * updateForRecyclerView before the view is laid out.
 */
public class ExpandableTextView extends TextView {

    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "...";
    private static final String TO_EXPAND = "展开";
    private static final String TO_SHRINK = " 收起";
    private static final int TOGGLE_COLOR = 0xFF3F7FFF;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    /** Makes clickable spans in a text view react to taps. */
    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        private static LinkTouchMovementMethod instance;

        public static LinkTouchMovementMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMovementMethod();
            }
            return instance;
        }
    }

    private boolean initialized;
    private boolean rendering;
    private CharSequence origText;
    private int expandState = STATE_SHRINK;
    private int futureTextViewWidth;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Unlike the library, which reads its own styled attributes for the shrunk line count, hint
     * texts and colours, this stub passes attrs only to TextView and always uses the fixed
     * constants above.
     */
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialized = true;
        if (origText != null) {
            render();
        }
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * For rows of a list: shows the text in the given state, measured at the given width (the
     * row's width once known, 0 before).
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        this.futureTextViewWidth = futureTextViewWidth;
        this.expandState = expandState;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!initialized || rendering) {
            if (!initialized) {
                origText = text;
            }
            super.setText(text, type);
            return;
        }
        origText = text;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && futureTextViewWidth <= 0 && origText != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    private void render() {
        CharSequence shown = origText;
        int width = (futureTextViewWidth > 0 ? futureTextViewWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        if (origText != null && origText.length() > 0 && width > 0
                && layout(origText, width).getLineCount() > MAX_LINES_ON_SHRINK) {
            SpannableStringBuilder text = new SpannableStringBuilder();
            if (expandState == STATE_EXPAND) {
                text.append(origText);
                appendToggle(text, TO_SHRINK);
            } else {
                int end = layout(origText, width).getLineEnd(MAX_LINES_ON_SHRINK - 1);
                while (end > 0) {
                    SpannableStringBuilder candidate = new SpannableStringBuilder(trimEnd(origText.subSequence(0, end)))
                            .append(ELLIPSIS).append(TO_EXPAND);
                    if (layout(candidate, width).getLineCount() <= MAX_LINES_ON_SHRINK) {
                        break;
                    }
                    end--;
                }
                text.append(trimEnd(origText.subSequence(0, end))).append(ELLIPSIS);
                appendToggle(text, TO_EXPAND);
            }
            shown = text;
            if (!(getMovementMethod() instanceof LinkMovementMethod)) {
                setMovementMethod(LinkTouchMovementMethod.getInstance());
            }
        }
        rendering = true;
        try {
            super.setText(shown, BufferType.NORMAL);
        } finally {
            rendering = false;
        }
    }

    private void appendToggle(SpannableStringBuilder text, String label) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(TOGGLE_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toggle() {
        expandState = expandState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        render();
        if (expandListener != null) {
            if (expandState == STATE_EXPAND) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }

    private Layout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
