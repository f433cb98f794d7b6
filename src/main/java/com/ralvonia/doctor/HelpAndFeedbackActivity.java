/*
 * Lists the help-center questions and a feedback entry, and sends each tap to the screen that
 * handles it. initViews binds the back button, ten question rows and the feedback row, and
 * restyles the title bar. initListeners registers this activity as the click listener of all
 * twelve views, so every tap lands in the single onClick switch. Each question tap first records
 * an analytics event through CommonUtility.uMengEventCaculate. It then starts an activity, passing
 * the question number as the string extra "value", which HelpAndFeedAnswerActivity reads to pick
 * its answer.
 */
package com.ralvonia.doctor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class HelpAndFeedbackActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText;
    private ImageView backButton;
    final String className = this.getClass().getSimpleName();
    private RelativeLayout titleBar;
    private LinearLayout question1Layout;
    private LinearLayout question2Layout;
    private LinearLayout question3Layout;
    private LinearLayout question4Layout;
    private LinearLayout question5Layout;
    private LinearLayout question6Layout;
    private LinearLayout question7Layout;
    private LinearLayout question8Layout;
    private LinearLayout question9Layout;
    private LinearLayout question10Layout;
    private LinearLayout feedbackButton;
    /**
     * Shared by the question branches: each tap builds a new Intent into it before starting the
     * activity, so no branch depends on an earlier value.
     */
    Intent  intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initLayout() {
        // This must be set before initViews, whose findViewById lookups return null without this
        // layout.
        setContentView(R.layout.my_help_feedback);
    }
    @Override
    protected void initViews() {

        backButton = (ImageView)findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.btn_back_blue);
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText("帮助与反馈");
        titleText.setTextColor(getResources().getColor(R.color.main_heading_icon));
        titleBar = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
        titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
        question1Layout = (LinearLayout) findViewById(R.id.question1);
        question2Layout = (LinearLayout) findViewById(R.id.question2);
        question3Layout = (LinearLayout) findViewById(R.id.question3);
        question4Layout = (LinearLayout) findViewById(R.id.question4);
        question5Layout = (LinearLayout) findViewById(R.id.question5);
        question6Layout = (LinearLayout) findViewById(R.id.question6);
        question7Layout = (LinearLayout) findViewById(R.id.question7);
        question8Layout = (LinearLayout) findViewById(R.id.question8);
        question9Layout = (LinearLayout) findViewById(R.id.question9);
        question10Layout = (LinearLayout) findViewById(R.id.question10);
        feedbackButton = (LinearLayout) findViewById(R.id.btn_feedback);
    }
    @Override
    protected void initListeners() {
        // This relies on initViews having assigned every field; a view not bound there would fail
        // here on null.
        backButton.setOnClickListener(this);
        question1Layout.setOnClickListener(this);
        question2Layout.setOnClickListener(this);
        question3Layout.setOnClickListener(this);
        question4Layout.setOnClickListener(this);
        question5Layout.setOnClickListener(this);
        question6Layout.setOnClickListener(this);
        question7Layout.setOnClickListener(this);
        question8Layout.setOnClickListener(this);
        question9Layout.setOnClickListener(this);
        question10Layout.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one fixed action, and any id not listed falls to the empty default.
        switch (v.getId()){
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
            // Questions 1 to 7 log event "help_doc_related" with questionID equal to the question
            // number. They send the same number as "value", which HelpAndFeedAnswerActivity maps
            // to its branch of that number.
            case R.id.question1:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","1");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","1");
                startActivity(intent);
                break;
            case R.id.question2:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","2");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","2");
                startActivity(intent);
                break;
            case R.id.question3:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","3");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","3");
                startActivity(intent);
                break;
            case R.id.question4:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","4");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","4");
                startActivity(intent);
                break;
            case R.id.question5:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","5");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","5");
                startActivity(intent);
                break;
            case R.id.question6:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","6");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","6");
                startActivity(intent);
                break;
            case R.id.question7:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","7");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","7");
                startActivity(intent);
                break;
            // Questions 8 and 9 log a different event, "help_faq", numbered from 1 again, so faqID
            // 1 and 2 go with values "8" and "9". Value "9" has no branch of its own in
            // HelpAndFeedAnswerActivity and lands in its final else answer.
            case R.id.question8:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_faq","faqID","1");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","8");
                startActivity(intent);
                break;
            case R.id.question9:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_faq","faqID","2");
                intent = new Intent(HelpAndFeedbackActivity.this,HelpAndFeedAnswerActivity.class);
                intent.putExtra("value","9");
                startActivity(intent);
                break;
            // The tenth row logs questionID 8, continuing the help_doc_related numbering after
            // question 7. It opens JoinTheDoctorTeamActivity instead of the answer screen.
            case R.id.question10:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"help_doc_related","questionID","8");
                intent = new Intent(HelpAndFeedbackActivity.this,JoinTheDoctorTeamActivity.class);
                intent.putExtra("value","10");
                startActivity(intent);
                break;
            // Feedback logs an event with only a name, no key or value, and opens FeedbackActivity
            // with no extras.
            case R.id.btn_feedback:
                CommonUtility.uMengEventCaculate(HelpAndFeedbackActivity.this,"feedback");
                startActivity(new Intent(HelpAndFeedbackActivity.this,FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * There is no preload, refresh or release work: the screen has only fixed views and holds
     * nothing to free.
     */
    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onRelease() {

    }
}
