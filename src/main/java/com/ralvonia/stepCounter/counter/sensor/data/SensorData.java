/*
 * Keeps the step page's current figures in static fields behind static getters and setters, so all
 * callers share one copy and no instance is needed. Each setter stores its value as given, with no
 * range check and no effect on any other field. Related values such as stepNum and total_stepNum,
 * or distance and its _lastFetch and _old companions, therefore change only when a caller sets
 * each one. Within these files StepService reads only getUsername, as the table name for its step
 * records.
 */
package com.ralvonia.stepCounter.counter.sensor.data;

/**
 * 计步页面当前的运动数据（步数、距离、能量、速度、步频……），页面与监测线程共用
 */
public class SensorData {

    /** 是否在走动 */
    public static boolean isMoving = false;

    /**
     * Has no setter, so this value is the table name StepService passes to every saveSteps and
     * getSteps call.
     */
    private static String username = "sport_user";
    private static long stepNum;
    private static long stepNum_lastFetch;
    private static long stepNum_old;
    /**
     * A separate count from stepNum: setting one never changes the other.
     */
    private static long total_stepNum;
    private static float distance;
    private static float distance_lastFetch;
    private static float distance_old;
    private static int energy;
    private static int energy_lastFetch;
    private static float speed;
    /**
     * Declared long, so a computed steps-per-minute value must be rounded or truncated before
     * setMoveHZ.
     */
    private static long moveHZ;
    private static long monitor_LastTime;
    private static long running_Time;
    private static boolean running_sport;
    private static int level;
    private static int totalCredits;
    private static int AQI;

    /** 运动记录表名（每个用户一张表） */
    public static String getUsername() {
        return username;
    }


    /** 今天的步数 */
    public static long getStepNum() {
        return stepNum;
    }

    public static void setStepNum(long stepNum) {
        // Overwrites the previous count outright; a value smaller than before is accepted as is.
        SensorData.stepNum = stepNum;
    }

    /** 上次从计步服务取到的步数 */
    public static long getStepNum_lastFetch() {
        return stepNum_lastFetch;
    }

    public static void setStepNum_lastFetch(long stepNum_lastFetch) {
        SensorData.stepNum_lastFetch = stepNum_lastFetch;
    }

    /** 上次计算速度时的步数 */
    public static long getStepNum_old() {
        return stepNum_old;
    }

    public static void setStepNum_old(long stepNum_old) {
        SensorData.stepNum_old = stepNum_old;
    }

    public static long getTotal_stepNum() {
        return total_stepNum;
    }

    public static void setTotal_stepNum(long total_stepNum) {
        SensorData.total_stepNum = total_stepNum;
    }

    public static float getDistance() {
        return distance;
    }

    public static void setDistance(float distance) {
        SensorData.distance = distance;
    }

    public static float getDistance_lastFetch() {
        return distance_lastFetch;
    }

    public static void setDistance_lastFetch(float distance_lastFetch) {
        SensorData.distance_lastFetch = distance_lastFetch;
    }

    public static float getDistance_old() {
        return distance_old;
    }

    public static void setDistance_old(float distance_old) {
        SensorData.distance_old = distance_old;
    }

    public static int getEnergy() {
        return energy;
    }

    public static void setEnergy(int energy) {
        SensorData.energy = energy;
    }

    public static int getEnergy_lastFetch() {
        return energy_lastFetch;
    }

    public static void setEnergy_lastFetch(int energy_lastFetch) {
        SensorData.energy_lastFetch = energy_lastFetch;
    }

    /** 速度（公里/小时） */
    public static float getSpeed() {
        return speed;
    }

    public static void setSpeed(float speed) {
        // Stored as given; callers must pass km/h to match what getSpeed promises.
        SensorData.speed = speed;
    }

    /** 步频（步/分钟） */
    public static long getMoveHZ() {
        return moveHZ;
    }

    public static void setMoveHZ(long moveHZ) {
        SensorData.moveHZ = moveHZ;
    }

    public static long getMonitor_LastTime() {
        return monitor_LastTime;
    }

    public static void setMonitor_LastTime(long monitor_LastTime) {
        SensorData.monitor_LastTime = monitor_LastTime;
    }

    /** 累计跑步时间（毫秒） */
    public static long getRunning_Time() {
        return running_Time;
    }

    public static void setRunning_Time(long running_Time) {
        // Replaces the total rather than adding to it, so a caller accumulating time must add the
        // new interval to getRunning_Time itself.
        SensorData.running_Time = running_Time;
    }


    public static void setRunning_sport(boolean running_sport) {
        SensorData.running_sport = running_sport;
    }

    /** 运动强度 1～3 */

    public static void setLevel(int level) {
        SensorData.level = level;
    }

    public static int getTotalCredits() {
        return totalCredits;
    }

    public static void setTotalCredits(int totalCredits) {
        SensorData.totalCredits = totalCredits;
    }

    public static int getAQI() {
        return AQI;
    }

}
