package com.ralvonia.stepCounter.counter.health;

/**
 * 计步页面共用的数值：value[0] 今天的步数，value[1] 消耗的能量；b 为0时按步数刷新页面；aqi 空气质量
 */
public class HealthGlobalVariable {

    public static int[] value = new int[2];
    public static int b = 0;
    public static int aqi = 0;
}
