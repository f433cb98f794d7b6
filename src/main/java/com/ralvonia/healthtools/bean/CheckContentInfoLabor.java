/*
 * Holds four text parts of a check item (sumarize, normal, notice, usefunless). Each setter stores
 * its input but substitutes the placeholder 暂无相关资料。 when the trimmed input is empty, and each
 * getter passes the stored text through Html.fromHtml, so readers get plain text with markup
 * removed.
 */
package com.ralvonia.healthtools.bean;

import android.text.Html;

public class CheckContentInfoLabor {

    public String sumarize;
    public String normal;
    public String notice;
    public String usefunless;

    public String getSumarize() {
        return Html.fromHtml(sumarize).toString();
    }

    public void setSumarize(String sumarize) {
        this.sumarize = sumarize;
        // A blank value such as " " becomes the placeholder; the getter then returns it unchanged
        // because it holds no markup.
        if (this.sumarize.trim().equals(""))
            this.sumarize = "暂无相关资料。";
    }

    public String getNormal() {
        return Html.fromHtml(normal).toString();
    }

    public void setNormal(String normal) {
        this.normal = normal;
        if (this.normal.trim().equals(""))
            this.normal = "暂无相关资料。";
    }

    public String getNotice() {
        return Html.fromHtml(notice).toString();
    }

    public void setNotice(String notice) {
        this.notice = notice;
        if (this.notice.trim().equals(""))
            this.notice = "暂无相关资料。";
    }

    public String getUsefunless() {
        return Html.fromHtml(usefunless).toString();
    }

    public void setUsefunless(String usefunless) {
        this.usefunless = usefunless;
        if (this.usefunless.trim().equals(""))
            this.usefunless = "暂无相关资料。";
    }
}
