/*
 * Holds the step counter database name and the sex codes, and copies the settings held in
 * UserMessage_system into the StepUserMessage table through FinalDb. saveUserGoal2Db updates the
 * last row that findAll returns. When the table is empty, it saves a new row stamped with the
 * first-use time.
 */
package com.ralvonia.stepCounter;

import android.content.Context;

import com.ralvonia.stepCounter.Activity.UserMessage_system;
import com.ralvonia.stepCounter.database.StepUserMessage;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 计步器设置的保存
 */
public class Constants {

    /** 计步器数据库 */
    public static final String DB_NAME = "step_counter.db";
    /** 存入 StepUserMessage.userSex 的性别：男 */
    public static final String SEX_MALE = "0";
    /** 存入 StepUserMessage.userSex 的性别：女 */
    public static final String SEX_FEMALE = "1";

    private final Context context;

    public Constants(Context context) {
        this.context = context;
    }

    /**
     * 把 UserMessage_system 里当前的性别、年龄、身高、体重和目标步数写进最后一条用户信息，
     * 没有用户信息时新建一条
     */
    public void saveUserGoal2Db() {
        FinalDb db = FinalDb.create(context, DB_NAME);
        List<StepUserMessage> list = db.findAll(StepUserMessage.class);
        StepUserMessage user;
        if (list.size() > 0) {
            // When there are several rows, only the last one in findAll order is changed.
            user = list.get(list.size() - 1);
        } else {
            user = new StepUserMessage();
            // Only a new row gets a first-use time, stored as epoch milliseconds in a string. An
            // existing row keeps its own.
            user.setFirstUseTime(String.valueOf(System.currentTimeMillis()));
        }
        // SEX true is stored as "1" and false as "0".
        user.setUserSex(UserMessage_system.SEX ? SEX_FEMALE : SEX_MALE);
        user.setAge(UserMessage_system.AGE);
        user.setHeight(UserMessage_system.HEIGHT);
        user.setWeight(UserMessage_system.WEIGHT);
        user.setGoal(UserMessage_system.TARGET_STEPS);
        if (list.size() > 0) {
            db.update(user);
        } else {
            db.save(user);
        }
    }
}
