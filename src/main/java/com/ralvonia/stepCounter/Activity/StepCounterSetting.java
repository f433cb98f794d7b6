/*
 * Step counter settings screen. Its rows open the user-info wizard (Activity_Choose_Sex) or
 * GoalSettingActivity, and back finishes it. onResume reloads the goal text from
 * UserMessage_system.TARGET_STEPS, so a goal picked on GoalSettingActivity shows when the user
 * returns.
 */
package com.ralvonia.stepCounter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;

/**
 * 计步器设置：个人信息（性别、年龄、体重、身高）和目标步数
 */
public class StepCounterSetting extends StepCouterBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_counter_setting);
        ((TextView) findViewById(R.id.choose_type)).setText(R.string.step_setting_title);
        ((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
        findViewById(R.id.rl_step_user_info).setOnClickListener(this);
        findViewById(R.id.rl_step_goal).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.tv_step_goal)).setText(String.valueOf(UserMessage_system.TARGET_STEPS));
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button and both rows, dispatched by view id.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.rl_step_user_info:
                startActivity(new Intent(this, Activity_Choose_Sex.class));
                break;
            case R.id.rl_step_goal:
                startActivity(new Intent(this, GoalSettingActivity.class));
                break;
            default:
                break;
        }
    }
}
