/*
 * Final wizard step: the user picks a daily step goal from a PickerView of 1000 to 30000 in steps
 * of 1000. Each pick is written straight into UserMessage_system.TARGET_STEPS. Confirm stores all
 * current settings through Constants.saveUserGoal2Db and returns to StepCounterSetting. Back only
 * closes this screen, and the picked goal stays in memory.
 */
package com.ralvonia.stepCounter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.stepCounter.Constants;
import com.ralvonia.stepCounter.View.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步器目标步数界面（设置向导的最后一步）
 */
public class GoalSettingActivity extends StepCouterBaseActivity {

    /** 可选的目标：1000 到 30000 步，每档 1000 步 */
    private static final int GOAL_STEP = 1000;
    private static final int GOAL_MAX = 30000;

    private TextView goalValueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_setting);

        ((TextView) findViewById(R.id.choose_type)).setText(R.string.step_goal_title);
        goalValueText = (TextView) findViewById(R.id.tv_goal_steps);
        goalValueText.setText(String.valueOf(UserMessage_system.TARGET_STEPS));

        PickerView goalPicker = (PickerView) findViewById(R.id.goal_pv);
        List<String> data = new ArrayList<>();
        // Builds 30 entries, "1000" through "30000".
        for (int goal = GOAL_STEP; goal <= GOAL_MAX; goal += GOAL_STEP) {
            data.add(String.valueOf(goal));
        }
        goalPicker.setData(data);
        goalPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                goalValueText.setText(text);
                // The shared goal changes on every pick, before confirm is pressed.
                UserMessage_system.TARGET_STEPS = Integer.valueOf(text);
            }
        });
        // Maps the goal to its picker index: 10000 / 1000 - 1 = 9, the entry "10000". Goals that
        // are not whole thousands round down, e.g. 10500 also gives 9. A goal under 1000 gives -1,
        // and one over 30000 gives an index past the end; setSelected ignores both, leaving the
        // middle entry "16000".
        goalPicker.setSelected(UserMessage_system.TARGET_STEPS / GOAL_STEP - 1);

        ((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存全部设置后关掉向导，回到计步设置
                new Constants(GoalSettingActivity.this).saveUserGoal2Db();
                Intent intent = new Intent(GoalSettingActivity.this, StepCounterSetting.class);
                // If StepCounterSetting is already in the task, CLEAR_TOP finishes every Activity
                // above it, which closes the wizard pages.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
