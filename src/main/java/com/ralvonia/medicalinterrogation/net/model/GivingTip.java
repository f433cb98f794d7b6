/*
 * Read-only pair of an id and a money amount, with the amount kept as a string.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 心意
 */
public class GivingTip {
    private String id;
    private String money;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }
}
