/*
 * Converts HTML reply text into a styled CharSequence whose links open the news-details page. The
 * page used to open them is one static field shared by every span: setActivity fills it,
 * callInOnDestory clears it, and each click handler reads it only at click time.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * 把回复内容中的链接（如药品链接）变成可点击的文字，点击后在资讯详情页打开
 */
public class LoadProductInfo {
    /**
     * 打开链接所用的页面，页面销毁时置空
     */
    private static Activity activity;

    /**
     * An instance method, yet it writes the static field, so the last caller wins for all spans.
     */
    public void setActivity(Activity activity) {
        LoadProductInfo.activity = activity;
    }

    public static void callInOnDestory() {
        activity = null;
    }

    /**
     * html内容转成文字，其中的链接换成可点击的span；content为null时返回null
     */
    public static CharSequence getClickableSpan(Context context, String content) {
        if (content == null) {
            return null;
        }
        Spanned spanned = Html.fromHtml(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = builder.getSpans(0, builder.length(), URLSpan.class);
        // Each URLSpan is replaced by a ClickableSpan over the same range with the same flags, so
        // the link text keeps its place.
        for (final URLSpan url : urls) {
            int start = builder.getSpanStart(url);
            int end = builder.getSpanEnd(url);
            int flags = builder.getSpanFlags(url);
            builder.removeSpan(url);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Once callInOnDestory has run, a click does nothing.
                    if (activity != null) {
                        Utils.gotoNewsDetails(activity, url.getURL(), null, true);
                    }
                }
            }, start, end, flags);
        }
        return builder;
    }
}
