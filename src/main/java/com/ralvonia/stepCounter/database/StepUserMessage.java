/*
 * Plain afinal ORM record of a user's profile: @Table names its table, @Id marks its key, and
 * every other field is read and set as given, with no checks.
 */
package com.ralvonia.stepCounter.database;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 计步器用户信息，存于 step_counter.db 的 StepUserMessage 表；页面读取最后一条
 */
@Table(name = "StepUserMessage")
public class StepUserMessage {

    @Id
    private int id;
    private String userName = "";
    /** 性别，空串表示未设置 */
    private String userSex = "";
    /**
     * age, height and weight start at 0 until set.
     */
    private int age;
    private int height;
    private int weight;
    /** 目标步数 */
    private int goal;
    /**
     * A count of its own; nothing here ties it to goal or to the daily records.
     */
    private long stepNum;
    /** 第一次使用的时间（毫秒数） */
    private String firstUseTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public long getStepNum() {
        return stepNum;
    }

    public void setStepNum(long stepNum) {
        this.stepNum = stepNum;
    }

    /**
     * Returns null until setFirstUseTime is called, unlike the name and sex getters; the text must
     * be parsed, for example with Long.parseLong, to get milliseconds.
     */
    public String getFirstUseTime() {
        return firstUseTime;
    }

    public void setFirstUseTime(String firstUseTime) {
        this.firstUseTime = firstUseTime;
    }
}
