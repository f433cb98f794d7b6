/*
 * Keeps the signed-in chat user's fields as a plain bean: two separate id strings (uid and
 * userid), a display name, a portrait URI and a nested Ext that holds only sex. Each field starts
 * null and is read and written only through its getter and setter, with no checks or conversion.
 */
package com.jk.imlib.bean;

/**
 * The signed-in chat user as the IM library keeps it.
 */
public class UserMo {

    private String uid;
    private String userid;
    private String name;
    private String portraitUri;
    /**
     * Stays null until set, so reading sex means checking getExt() first.
     */
    private Ext ext;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public static class Ext {
        private String sex;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
