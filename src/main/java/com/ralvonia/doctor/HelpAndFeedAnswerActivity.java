/*
 * Shows the answer to one help-center question, chosen by the string extra "value" that
 * HelpAndFeedbackActivity puts on the launching intent. initLayout sets the answer screen.
 * initViews binds every view and fills one of two layouts: the illustrated one, with numbered step
 * rows and pictures, or the text-only one, with a single title and answer. initListeners makes the
 * back button close the screen through AppManager. Before any branch runs, the title bar is always
 * given a fixed title, a white background and a back icon.
 */
package com.ralvonia.doctor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.image.ImageLoader;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class HelpAndFeedAnswerActivity extends BaseActivity {
    TextView titleText;
    ImageView backButton;
    final String className = this.getClass().getSimpleName();
    LinearLayout noImageLayout;
    LinearLayout withImageLayout;
    RelativeLayout titleBar;
    TextView question1Title;
    TextView question2Title;
    TextView answer1Text;
    TextView answer2Text;
    TextView answer3Text;
    TextView answer4Text;
    TextView answerText;
    /**
     * Only branch "1" fills all four picture views; "6" fills one, "8" fills three, and the
     * text-only branches fill none.
     */
    ImageView answer1Image;
    ImageView answer2Image;
    ImageView answer3Image;
    ImageView answer4Image;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initLayout() {
        // The views looked up in initViews exist only once this content view is set, so this has
        // to run first or findViewById returns null.
        setContentView(R.layout.my_help_feedback_answer);
    }
    @Override
    protected void initViews() {
        backButton = (ImageView)findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.center_back);
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText("帮助中心");
        titleText.setTextColor(getResources().getColor(R.color.main_heading_icon));
        titleBar = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
        titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
        noImageLayout = (LinearLayout) findViewById(R.id.linear_no_img);
        withImageLayout = (LinearLayout) findViewById(R.id.linear_with_img);
        question1Title = (TextView) findViewById(R.id.helpcentertitle1);
        question2Title = (TextView) findViewById(R.id.helpcentertitle2);
        answerText = (TextView) findViewById(R.id.helpcenteranswer);
        answer1Text = (TextView) findViewById(R.id.tvanswer1);
        answer2Text = (TextView) findViewById(R.id.tvanswer2);
        answer3Text = (TextView) findViewById(R.id.tvanswer3);
        answer4Text = (TextView) findViewById(R.id.tvanswer4);
        answer1Image = (ImageView) findViewById(R.id.ivanswer1);
        answer2Image = (ImageView) findViewById(R.id.ivanswer2);
        answer3Image = (ImageView) findViewById(R.id.ivanswer3);
        answer4Image = (ImageView) findViewById(R.id.ivanswer4);
        // The extra is expected to be "1" to "9". Values "1" to "8" each have their own branch.
        // Anything else, including the "9" sent for the ninth question, shows the final text-only
        // answer.
        String getvalue = getIntent().getStringExtra("value");
        // Illustrated answers show withImageLayout and explicitly hide noImageLayout. The
        // text-only branches below only make noImageLayout visible and leave withImageLayout as
        // the layout file declares it.
        if(getvalue.equals("1")){
            withImageLayout.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
            question1Title.setText("如何咨询医生？");
            answer1Text.setText("1、点击\"问医生\"—>\"快速问诊\"");
            // The span offsets count characters of the exact string above. Index 0 is "1", 5 to 8
            // (end exclusive) covers the three characters of the first quoted label, and 12 to 16
            // covers the four of the second, skipping the quote marks at 4, 8, 11 and 16. Editing
            // the text means recounting, and an offset past the end makes setSpan throw.
            SpannableStringBuilder style1=new SpannableStringBuilder(answer1Text.getText().toString());
            style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ask_doctor_submit_color)),5,8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ask_doctor_submit_color)),12,16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            answer1Text.setText(style1);
            answer2Text.setText("2、详细描述您的问题以及您的个人信息，方便医生诊断");
            answer3Text.setText("3、等待医生回复的过程，您可以看看\"可能的疾病\"，也许对您有帮助");
            // The same counting applies here: 18 to 23 covers the five characters inside the
            // quotes that open at index 17.
            SpannableStringBuilder style2=new SpannableStringBuilder(answer3Text.getText().toString());
            style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ask_doctor_submit_color)),18,23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            answer3Text.setText(style2);
            answer4Text.setText("4、医生接通后，您可以直接与医生进行对话");
            // The four step pictures are set straight from resources, unlike branches "6" and "8",
            // which go through ImageLoader.
            answer1Image.setImageResource(R.drawable.answer_new_1);
            answer2Image.setImageResource(R.drawable.answer_new_2);
            answer3Image.setImageResource(R.drawable.answer_new_3);
            answer4Image.setImageResource(R.drawable.answer_new_4);
        }else if(getvalue.equals("2")){
            noImageLayout.setVisibility(View.VISIBLE);
            question2Title.setText("咨询医生是否收费？");
            answerText.setText("在我们平台提问是完全免费的（不包含找专家）。医生的费用我们公司会全额补贴。您可以在首页点击“快速问诊”向医生进行提问。");
        }else if(getvalue.equals("3")){
            noImageLayout.setVisibility(View.VISIBLE);
            question2Title.setText("你们的医生是真的假的？");
            answerText.setText("我们公司在招募医生的时候会要求医生提供医生资格证明和身份证等信息，同时有专门的工作人员对信息进行审核，以确保我们平台的每一个医生都是真实可靠的，您可以放心提问。");
        }else if(getvalue.equals("4")){
            noImageLayout.setVisibility(View.VISIBLE);
            question2Title.setText("为什么医生很久没有回复？");
            answerText.setText("不好意思，可能是由于您提问的时间段提问人数较多，医生来不及回复，请耐心等待。");
        }else if(getvalue.equals("5")){
            noImageLayout.setVisibility(View.VISIBLE);
            question2Title.setText("为什么医生回复了却收不到？");
            answerText.setText("可能是由于您的网络状态不太好，导致医生的回复没有显示出来。建议您过一段时间后，在消息中心里面的最新问答中查看。");
        }else if(getvalue.equals("6")){
            withImageLayout.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
            question1Title.setText("怎么给医生评价？");
            answer1Text.setText("提问结束后，对话页面中会弹出评价窗口，您可以在这里进行评价。");
            // Only the first step row is filled, and the other rows keep whatever the layout gives
            // them. The same drawable is passed as the source and as both trailing drawable
            // arguments.
            ImageLoader.getInstance().load(this,answer1Image, ImageLoader.getDrawableSource(this,R.drawable.answer5),
                    getApplication().getResources().getDrawable(R.drawable.answer5), getApplication().getResources().getDrawable(R.drawable.answer5));
        }else if(getvalue.equals("7")){
            noImageLayout.setVisibility(View.VISIBLE);
            question2Title.setText("对医生不满意该怎么办？");
            answerText.setText("1、您可以在对话结束后的医生评价中，填写您的意见。\n2、您可以在“我的—帮助与反馈”中找到意见反馈的按钮，进行反馈。我们会根据您的反馈内容对我们的医生团队进行优化。");
        }else if(getvalue.equals("8")){
            withImageLayout.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
            question1Title.setText("症状自诊如何使用？");
            answer1Text.setText("1、在首页点击症状自诊，进入症状自诊页面，点击您需要查询的部位");
            answer2Text.setText("2、选择符合您的症状");
            answer3Text.setText("3、查看相关内容");
            // With three steps, the fourth text and picture row is left untouched.
            ImageLoader.getInstance().load(this,answer1Image, ImageLoader.getDrawableSource(this,R.drawable.answer6),
                    getApplication().getResources().getDrawable(R.drawable.answer6), getApplication().getResources().getDrawable(R.drawable.answer6));
            ImageLoader.getInstance().load(this,answer2Image, ImageLoader.getDrawableSource(this,R.drawable.answer7),
                    getApplication().getResources().getDrawable(R.drawable.answer7), getApplication().getResources().getDrawable(R.drawable.answer7));
            ImageLoader.getInstance().load(this,answer3Image, ImageLoader.getDrawableSource(this,R.drawable.answer8),
                    getApplication().getResources().getDrawable(R.drawable.answer8), getApplication().getResources().getDrawable(R.drawable.answer8));
        }else{
            noImageLayout.setVisibility(View.VISIBLE);
            // This branch writes its title to question2Title, like the other text-only branches
            // do.
            question2Title.setText("药品都是正品吗？");
            // This answer comes from a string resource rather than a literal, so its wording is
            // edited in the resources.
            answerText.setText(getResources().getString(R.string.help_center_answer));
        }
    }

    @Override
    protected void initListeners() {
        // backButton is assigned only in initViews, so this must run after it or the call fails on
        // null.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
    }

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
