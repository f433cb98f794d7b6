/*
 * Plain serializable holder for a logged-in account: access and refresh tokens, the user id and
 * profile fields, each with a getter and setter that stores the value without any check.
 */
package com.ralvonia.core.account.entity;

import java.io.Serializable;

/**
 * 登录用户：令牌、用户id与个人资料，由AccountService保存
 */
public class UserInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field changes it and makes copies serialized earlier unreadable.
     */
    private String accessToken;
    private String refreshToken;
    private String userid;
    private String loginname;
    private String username;
    private String nickname;
    private String face;
    /**
     * May be null, since Sex.setGzValue returns null for empty input; enums serialize by constant
     * name, so renaming a Sex constant breaks stored copies.
     */
    private Sex sex;
    /**
     * Age and score are kept as text, not numbers, so callers must parse them and handle null or
     * non-numeric values.
     */
    private String age;
    private String score;
    private String loginPhone;
    /**
     * Defaults to false until a setter runs.
     */
    private boolean thirdLogin;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    public boolean isThirdLogin() {
        return thirdLogin;
    }

    public void setThirdLogin(boolean thirdLogin) {
        this.thirdLogin = thirdLogin;
    }
}
