package com.ralvonia.stepCounter.Activity;

/**
 * 计步器当前用户的设置（性别、年龄、身高、体重、目标步数），向导各页面写入，保存时存入数据库
 */
public class UserMessage_system {

    /** 性别：false 男，true 女 */
    public static boolean SEX = false;
    /** 年龄（岁） */
    public static int AGE = 25;
    /** 身高（厘米），用于按步数估算距离 */
    public static int HEIGHT = 170;
    /** 体重（公斤） */
    public static int WEIGHT = 60;
    /** 每天的目标步数，不能为0（完成百分比以它作除数） */
    public static int TARGET_STEPS = 10000;

    /** 平均速度监测线程是否已启动 */
    public static boolean isRunningSpeedThread = false;
    /** 跑步时间监测线程是否已启动 */
    public static boolean isRunningTimeThread = false;
}
