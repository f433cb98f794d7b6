/*
 * Shows an age picker covering 1 to 100 and writes the picked age into the shared
 * UserMessage_system.AGE. On confirm it calls Constants.saveUserGoal2Db and opens the weight
 * screen. onCreate wires the views, but the picker stays invisible at first. Only when
 * onWindowFocusChanged posts a message does pickerLayoutHandler size the picker from the display
 * height and show it. The figure image follows UserMessage_system.SEX, which the sex screen sets.
 */
package com.ralvonia.stepCounter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.stepCounter.Constants;
import com.ralvonia.stepCounter.View.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步器年龄界面
 */
public class Activity_Choose_Age extends StepCouterBaseActivity implements View.OnClickListener {
    private RelativeLayout backButton;
    private TextView titleText;
    private TextView ageValueText;
    private PickerView agePicker; // 年龄选择控件
    private Button confirmButton;
    private Button spareButton;// 备用
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_age);

        initViews();
        // findViews must run before bindViews, because bindViews sets the listener on
        // confirmButton and findViews is what assigns that field.
        findViews();
        bindViews();
    }
    private void bindViews() {
        confirmButton.setOnClickListener(this);
    }
    private void findViews() {
        confirmButton = ((Button) findViewById(R.id.btn_confirm));
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.choose_type);
        titleText.setText("年龄");
        ageValueText = ((TextView) findViewById(R.id.num_age_show));
        ImageView ageImage = (ImageView) findViewById(R.id.image_people);
        Log.e("stepdebug", UserMessage_system.SEX + "");
        // SEX true selects the female figure and false the male one, matching the values the sex
        // screen writes.
        if (UserMessage_system.SEX == true) {
            ageImage.setImageResource(R.drawable.age_female);
        }
        if (UserMessage_system.SEX == false) {
            ageImage.setImageResource(R.drawable.age_male_select);
        }

        agePicker = ((PickerView) this.findViewById(R.id.minute_pv));
        agePicker.setVisibility(View.INVISIBLE);
        // 初始化年龄选择控件数据
        List<String> data = new ArrayList<>();
        // Entries have the form "<n> 岁" for n from 1 to 100, held at list positions 0 to 99.
        // onSelect strips the space and the suffix to get the number back.
        for (int i = 1; i <= 100; i++) {
            data.add(i + " 岁");
        }
        agePicker.setData(data);
        agePicker.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // For "25 岁" this yields "25", which Integer.valueOf turns into 25. Text in any
                // other form would make Integer.valueOf throw NumberFormatException.
                String age = text.replaceAll(" ", "").trim().replaceAll("岁", "");
                ageValueText.setText(age);
                UserMessage_system.AGE = Integer.valueOf(age);

            }
        });
        agePicker.setSelected(24);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether focus is gained or lost, so the picker's size and
        // visibility are applied again each time.
        Message msg = Message.obtain();
        msg.what = 1;
        pickerLayoutHandler.sendMessage(msg);
        super.onWindowFocusChanged(hasFocus);
    }

    private Handler pickerLayoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                WindowManager mWindowManager = getWindowManager();
                mWindowManager.getDefaultDisplay().getWidth();
                float FullHeight = mWindowManager.getDefaultDisplay().getHeight();
                // The picker takes 200/550 of the display height, so a 1100 px display gives a 400
                // px picker, centred vertically in its RelativeLayout parent.
                float pickerHeight = FullHeight * 200.0f / 550.0f;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, (int) pickerHeight);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                agePicker.setLayoutParams(params);
                agePicker.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_confirm:
                // Calls saveUserGoal2Db with the current shared values before opening the weight
                // screen, as each setup screen does when moving forward.
                new Constants(this).saveUserGoal2Db();
                startActivity(new Intent(this, Activity_Choose_Weight.class));
                break;

        }
    }
}
