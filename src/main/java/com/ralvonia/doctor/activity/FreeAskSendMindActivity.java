/*
 * Lets the user pick one of five gifts for a doctor, each with a fixed price in fen, and edit a
 * message to go with it, then hands everything to the payment screen. onCreate reads the doctor's
 * name, id, head image URL and chat id from the launching intent. A tap on a gift tile sets
 * mindMoney and calls selectMind, which highlights that tile, activates the confirm button and
 * fills in a default message. The confirm tap copies all of this into an intent for
 * FreeAskSendMindToDoctorPayActivity, and an ExitApp broadcast registered in onResume closes the
 * screen.
 */
package com.ralvonia.doctor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.image.ImageLoader;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;

/**
 * 送心意页面
 */
public class FreeAskSendMindActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;         // 返回按钮

    private ImageView doctorHeadView;          // 头像

    private TextView doctorNameView;            // 医生姓名

    private TextView thankWordView;             // 感谢语

    /**
     * Tappable gift tiles; onClick maps each one's id to a price and to an index into
     * backgroundViews and mindWords.
     */
    private RelativeLayout oneFlowerLayout;
    private RelativeLayout oneBunchFlowersLayout;
    private RelativeLayout fruitBasketLayout;
    private RelativeLayout championFlagLayout;
    private RelativeLayout plaqueLayout;

    /**
     * Selection highlights; after selectMind only the chosen gift's highlight is visible.
     */
    private ImageView oneFlowerBackground;
    private ImageView oneBunchFlowersBackground;
    private ImageView fruitBasketBackground;
    private ImageView championFlagBackground;
    private ImageView plaqueBackground;

    /**
     * Holds the highlights in gift order 0 to 4, the same order as mindWords and the indexes
     * passed from onClick, so one index picks both the highlight and the default message.
     */
    private ArrayList<ImageView> backgroundViews;

    private EditText talkWordEdit;               // 送给医生的话

    private LinearLayout sureButton;             // 确定按钮

    /**
     * Zero means no gift has been chosen yet, and the confirm tap refuses to continue while it
     * stays zero.
     */
    private int mindMoney = 0;                         // 心意价格，单位分

    /**
     * Set once the confirm button has been given its active background, so selectMind swaps the
     * background only on the first selection.
     */
    private boolean buttonActivated = false;
    /**
     * These are replaced by loadIntentData with the intent extras, which are null when an extra is
     * missing.
     */
    private String doctorName = "";                      // 送给哪位医生
    private String doctorId = "";
    private String doctorHeadUrl = "";
    private String chatId = "";

    private Drawable defaultHeadDrawable;

    /**
     * Intent extra keys; the payment screen reads the same strings as literals, so a change here
     * must be matched there.
     */
    public static final String DOCTOR_NAME = "doctor_name";
    public static final String DOCTOR_ID = "doctor_id";
    public static final String DOCTOR_HEAD_URL = "doctor_head_url";
    public static final String CHAT_ID = "chat_id";
    public static final String PAY_MONEY = "pay_money";
    public static final String TALK_WORD_TO_DOCTOR = "talk_word_to_doctor";

    /**
     * Default messages by gift index; selectMind treats any text equal to one of these as not
     * typed by the user and replaces it.
     */
    private String[] mindWords = {"小小心意", "敬业负责", "医德高尚", "妙手回春", "再世华佗"};

    /**
     * Unregisters itself before finishing the activity, so the later unregister in onDestroy
     * throws IllegalArgumentException and is caught there.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(this);
            AppManager.getInstance().finishActivity((Activity) context);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses doctorNameView and doctorHeadView, so initViews must already have bound them by the
        // time this runs.
        loadIntentData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_send_mind);
    }

    @Override
    protected void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#00a3fe"));
        tv_title.setText("送心意");
        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        doctorHeadView = (ImageView) findViewById(R.id.iv_send_mind_doctor_head);
        doctorNameView = (TextView) findViewById(R.id.tv_send_mind_doctor_name);
        thankWordView = (TextView) findViewById(R.id.tv_send_mind_thank_word);
        oneFlowerLayout = (RelativeLayout) findViewById(R.id.rl_send_mind_one_flower);
        oneBunchFlowersLayout = (RelativeLayout) findViewById(R.id.rl_send_mind_one_bunch_flowers);
        fruitBasketLayout = (RelativeLayout) findViewById(R.id.rl_send_mind_fruit_basket);
        championFlagLayout = (RelativeLayout) findViewById(R.id.rl_send_mind_champion_flag);
        plaqueLayout = (RelativeLayout) findViewById(R.id.rl_send_mind_plaque);
        oneFlowerBackground = (ImageView) findViewById(R.id.iv_send_mind_one_flower_background);
        oneBunchFlowersBackground = (ImageView) findViewById(R.id.iv_send_mind_one_bunch_flowers_background);
        fruitBasketBackground = (ImageView) findViewById(R.id.iv_send_mind_fruit_basket_background);
        championFlagBackground = (ImageView) findViewById(R.id.iv_send_mind_champion_flag_background);
        plaqueBackground = (ImageView) findViewById(R.id.iv_send_mind_plaque_background);
        backgroundViews = new ArrayList<ImageView>();
        backgroundViews.add(oneFlowerBackground);
        backgroundViews.add(oneBunchFlowersBackground);
        backgroundViews.add(fruitBasketBackground);
        backgroundViews.add(championFlagBackground);
        backgroundViews.add(plaqueBackground);
        talkWordEdit = (EditText) findViewById(R.id.et_talk_word_to_doctor);
        sureButton = (LinearLayout) findViewById(R.id.btn_send_mind_sure);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        oneFlowerLayout.setOnClickListener(this);
        oneBunchFlowersLayout.setOnClickListener(this);
        fruitBasketLayout.setOnClickListener(this);
        championFlagLayout.setOnClickListener(this);
        plaqueLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);


        talkWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the limit toast whenever the text length is 100 or more; the check runs on
                // every change, so each edit at or past that length shows it again.
                if (talkWordEdit != null
                        && ((talkWordEdit.getText() != null || !TextUtils.isEmpty(talkWordEdit.getText().toString())))) {
                    if (talkWordEdit.getText().toString().length() >= 100) {
                        ToastUtils.show(FreeAskSendMindActivity.this, "已达到限制字数100");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is moved to the end by selectMind when it replaces the text.
            }
        });

        // Clears the hint when the field gains focus while empty; nothing here puts the hint back
        // when focus is lost.
        talkWordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    System.out.println("cccccccccccccc et_talk_word_to_doctor getText = " + talkWordEdit.getText());
                    if ((talkWordEdit.getText() == null || TextUtils.isEmpty(talkWordEdit.getText().toString()))) {
                        System.out.println("ccccccccccccccc 111111111111111111");
                        talkWordEdit.setHint("");
                    }
                }
            }
        });
    }

    /**
     * Copies the doctor details into fields that onClick later forwards. The name and thank-you
     * line are shown only when the name is non-empty, and the head image is loaded only when a URL
     * is given, with the default head drawable passed for both drawable arguments.
     */
    private void loadIntentData() {
        doctorName = getIntent().getStringExtra(DOCTOR_NAME);
        doctorId = getIntent().getStringExtra(DOCTOR_ID);
        doctorHeadUrl = getIntent().getStringExtra(DOCTOR_HEAD_URL);
        chatId = getIntent().getStringExtra(CHAT_ID);
        defaultHeadDrawable = BaseApplication.getInstance().getResources()
                .getDrawable(R.drawable.chat_doctor_default_new_1);
        if (!TextUtils.isEmpty(doctorName)) {
            doctorNameView.setText(doctorName);
            thankWordView.setText("感谢" + doctorName + "医生您的帮助，送上一点心意聊表谢意");
        }
        if (!TextUtils.isEmpty(doctorHeadUrl)) {
            ImageLoader.getInstance().load(this, doctorHeadView, doctorHeadUrl, defaultHeadDrawable, defaultHeadDrawable,
                    true);
        }
    }

    /**
     * Highlights gift index 0 to 4 by hiding every background and then showing only the chosen
     * one, then updates the button and the message. Example: after choosing the flower the message
     * is 小小心意; choosing the fruit basket then replaces it with 医德高尚, but text the user typed is
     * kept.
     */
    private void selectMind(int index) {
        if (backgroundViews != null) {
            for (int i = 0; i < backgroundViews.size(); i++) {
                backgroundViews.get(i).setVisibility(View.GONE);
            }
        }
        if (backgroundViews != null) {
            backgroundViews.get(index).setVisibility(View.VISIBLE);
        }
        // Each caller sets mindMoney to a positive price before calling, so the first selection
        // activates the button and later ones skip the redraw.
        if (mindMoney > 0 && !buttonActivated) {
            sureButton.setBackground(getResources().getDrawable(R.drawable.btn_conner_blue_bg_selector));
            buttonActivated = true;
        }

        // 给对医生说的话赋默认值
        if (talkWordEdit != null) {
            if (talkWordEdit.getText() == null || TextUtils.isEmpty(talkWordEdit.getText().toString())) {
                talkWordEdit.setText(mindWords[index]);
            } else {
                String editString = talkWordEdit.getText().toString();
                if (mindWords[0].equals(editString) || mindWords[1].equals(editString)
                        || mindWords[2].equals(editString) || mindWords[3].equals(editString)
                        || mindWords[4].equals(editString)) {
                    talkWordEdit.setText(mindWords[index]);
                } else {
                    talkWordEdit.setText(editString);
                }
            }
            // Moves the cursor to the end of whatever text is now in the field, so further typing
            // appends to it.
            talkWordEdit.setSelection(talkWordEdit.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        // Each gift tile sets its price in fen and its index: 100 (1 yuan) for index 0, then 300,
        // 500, 1000, up to 2000 (20 yuan) for index 4.
        switch (v.getId()) {
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.rl_send_mind_one_flower:
                mindMoney = 100;
                selectMind(0);
                break;
            case R.id.rl_send_mind_one_bunch_flowers:
                mindMoney = 300;
                selectMind(1);
                break;
            case R.id.rl_send_mind_fruit_basket:
                mindMoney = 500;
                selectMind(2);
                break;
            case R.id.rl_send_mind_champion_flag:
                mindMoney = 1000;
                selectMind(3);
                break;
            case R.id.rl_send_mind_plaque:
                mindMoney = 2000;
                selectMind(4);
                break;
            case R.id.btn_send_mind_sure:
                // mindMoney stays 0 until a gift tile is tapped, so this blocks going on without a
                // choice.
                if (mindMoney == 0) {
                    showToast("请选择要赠送的心意");
                    return;
                }

                String userRemarks = "";
                if (talkWordEdit != null && talkWordEdit.getText() != null) {
                    userRemarks = talkWordEdit.getText().toString();
                }

                // Forwards every detail, including the chat id read on entry; this screen is not
                // finished, so it stays under the payment screen.
                Intent intent = new Intent(this, FreeAskSendMindToDoctorPayActivity.class);
                intent.putExtra(DOCTOR_NAME, doctorName);
                intent.putExtra(DOCTOR_ID, doctorId);
                intent.putExtra(DOCTOR_HEAD_URL, doctorHeadUrl);
                intent.putExtra(PAY_MONEY, mindMoney);
                intent.putExtra(CHAT_ID, chatId);
                intent.putExtra(TALK_WORD_TO_DOCTOR, userRemarks);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the exit receiver on every resume; the receiver unregisters itself when the
        // broadcast arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitApp");
        registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters in case the broadcast never came while this screen was alive.
            unregisterReceiver(exitReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered in onReceive.
        }
        super.onDestroy();
    }
}
