package com.ralvonia.domain;

/**
 * 常见病症: one hot search word shown as a tag on the home page.
 */
public class CommonIllness {
    private String name;

    public CommonIllness(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
