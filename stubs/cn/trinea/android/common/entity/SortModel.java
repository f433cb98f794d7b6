/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.entity.SortModel), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.entity;

/**
 * A name with the letter it is sorted and grouped under ("#" for names that start with no letter).
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
