/*
 * Holds one disease entry of a check item's detail: a numeric id and a name whose getter returns
 * the text with HTML markup removed through Html.fromHtml.
 */
package com.ralvonia.healthtools.bean;

import android.text.Html;

public class CheckContentInfoJibing {

    public String disesse;
    public long id;

    public String getDisesse() {
        return Html.fromHtml(disesse).toString();
    }

    public void setDisesse(String disesse) {
        this.disesse = disesse;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
