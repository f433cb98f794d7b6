/*
 * Describes one category entry as a code, name, numeric type, icon, url, rank and position code,
 * each set and read independently with no validation.
 */
package com.ralvonia.medicalinterrogation.entity;

public class MiCategroyInfo {
    private String categroyCode;

    private String categroyName;

    private int categroyType;

    /**
     * Typed as Object, so callers must check or cast whatever was stored before use; the class
     * itself never inspects it.
     */
    private Object categoryIcon;

    private String url;

    /**
     * An int that reads 0 when unset; nothing here sorts by it or enforces that ranks are unique.
     */
    private int rank;

    private String positionCode;

    public String getCategroyCode() {
        return categroyCode;
    }

    public void setCategroyCode(String categroyCode) {
        this.categroyCode = categroyCode;
    }

    public String getCategroyName() {
        return categroyName;
    }

    public void setCategroyName(String categroyName) {
        this.categroyName = categroyName;
    }

    public int getCategroyType() {
        return categroyType;
    }

    public void setCategroyType(int categroyType) {
        this.categroyType = categroyType;
    }

    public Object getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(Object categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }
}
