/*
 * Plain record for the afinal ORM: @Table names its table and @Id marks its key field, while the
 * other fields hold a day's date text, step count and goal with unchecked getters and setters.
 */
package com.ralvonia.stepCounter.database;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 一天的步数记录，存于 step_counter.db 的 StepCountMessage 表（列 time、stepNum、goal）
 */
@Table(name = "StepCountMessage")
public class StepCountMessage {

    /**
     * Primary key as seen by the ORM.
     */
    @Id
    private int id;
    /** 日期 */
    private String time;
    private long stepNum;
    /** 当天的目标步数 */
    private int goal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getStepNum() {
        return stepNum;
    }

    public void setStepNum(long stepNum) {
        this.stepNum = stepNum;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }
}
