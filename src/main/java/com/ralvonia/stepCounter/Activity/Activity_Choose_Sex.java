/*
 * Asks for the user's sex as the first step of the setup flow. A click on either the text block or
 * the image for a sex writes UserMessage_system.SEX, false for male and true for female. The same
 * click then calls Constants.saveUserGoal2Db and opens the age screen. initViews must run before
 * bindListeners, since the listeners are attached to the fields it assigns. The back button
 * finishes the screen.
 */
package com.ralvonia.stepCounter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.stepCounter.Constants;

/**
 *
 * 显示选择性别的界面
 */
public class Activity_Choose_Sex extends StepCouterBaseActivity {
    private TextView titleText;
    private RelativeLayout backButton;
    private RelativeLayout maleTextLayout;
    private RelativeLayout femaleTextLayout;
    private ImageView maleImage;
    private ImageView femaleImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sex);
        // 获取控件的id
        initViews();
        // 绑定点击事件
        bindListeners();
    }

    private void initViews() {
        maleTextLayout = (RelativeLayout) findViewById(R.id.text_male);
        femaleTextLayout = (RelativeLayout) findViewById(R.id.text_female);
        maleImage = (ImageView) findViewById(R.id.male_image);
        femaleImage = (ImageView) findViewById(R.id.female_image);
        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.choose_type);
        titleText.setText("性别");
    }

    private void bindListeners() {
        maleTextLayout.setOnClickListener(ChooseSexClickListener);
        femaleTextLayout.setOnClickListener(ChooseSexClickListener);
        maleImage.setOnClickListener(ChooseSexClickListener);
        femaleImage.setOnClickListener(ChooseSexClickListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            Activity_Choose_Sex.this.finish();

            }
        });

    }
    /**
     * All four choice views share this single listener, so the branch is chosen from the clicked
     * view's id.
     */
    public View.OnClickListener ChooseSexClickListener = new View.OnClickListener() {
        public void onClick(android.view.View v) {
            switch (v.getId()) {
                // 男
                case R.id.text_male:
                    UserMessage_system.SEX = false;
                    break;
                // 女
                case R.id.text_female:
                    UserMessage_system.SEX = true;
                    break;

                case R.id.male_image:
                    UserMessage_system.SEX = false;
                    break;
                case R.id.female_image:
                    UserMessage_system.SEX = true;
                    break;
                // Only the four views above carry this listener, so they never reach the default
                // branch. Reaching it would leave SEX unchanged while still saving and moving on.
                default:
                    break;
            }
            // Runs after the switch on every click, so saveUserGoal2Db already sees the newly
            // chosen SEX.
            new Constants(Activity_Choose_Sex.this).saveUserGoal2Db();
            //  跳转到选择年龄的界面
            Intent intent2 = new Intent(Activity_Choose_Sex.this,
                    Activity_Choose_Age.class);
            Activity_Choose_Sex.this.startActivity(intent2);
        }

    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed without any action; every other item falls through to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
