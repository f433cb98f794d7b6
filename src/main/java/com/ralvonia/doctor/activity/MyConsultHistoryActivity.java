/*
 * Hosts two consult-history tabs, expert and free, each a fragment in containerFL, plus a
 * title-bar action that toggles the shown fragment between edit and cancel. Tab changes go through
 * onCheckedChanged. It hides every fragment and removes stray restored ones, then adds the chosen
 * fragment on first use, or shows and refreshes it later. The action label text itself is the
 * state: option reads it to decide whether to enter edit mode or cancel. The expert fragment
 * reports back through setIsRightShow and changeRightState, which set the action's visibility and
 * label from the GONE, EDIT and CANCEL codes.
 */
package com.ralvonia.doctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.coupon.activity.BaseActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.fragment.fragment.ConsultHistoryFreeFragment;
import com.ralvonia.medicalinterrogation.ui.fragment.MiConsultHistoryExpertFragment;

public class MyConsultHistoryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, MiConsultHistoryExpertFragment.OnDataChangeListener {
    /**
     * Codes shared by setNextRLHideOrShow and the fragments' nextState field; only these three
     * values change the action view.
     */
    public static final int GONE = 0;
    public static final int EDIT = 1;
    public static final int CANCEL = 2;
    /**
     * Holds only the transaction built by the latest onCheckedChanged call; each call begins and
     * commits a new one.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Both fragments are created the first time their tab is selected and then kept, so a later
     * switch shows the existing instance instead of adding a second one.
     */
    private ConsultHistoryFreeFragment freeFragment;
    private MiConsultHistoryExpertFragment expertFragment;
    private boolean editing = false;

    @BindView(R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.nextTV)
    TextView nextTV;
    @BindView(R.id.nextRL)
    RelativeLayout nextRL;
    @BindView(R.id.consultHistoryRG)
    RadioGroup radioGroup;
    @BindView(R.id.freeConsultationRB)
    RadioButton freeConsultationRB;
    @BindView(R.id.expertConsultationRB)
    RadioButton expertConsultationRB;
    @BindView(R.id.containerFL)
    FrameLayout containerFL;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        defaultSetting = false;
        return R.layout.my_consulting_history_new;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        titleTV.setText("咨询历史");
        nextTV.setText("编辑");
        nextTV.setTextColor(getResources().getColor(R.color.user_color_1e9bff));
        radioGroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so this check, when it changes the selection, runs
        // onCheckedChanged and adds the expert fragment as the first content.
        radioGroup.check(R.id.expertConsultationRB);

    }

    /**
     * 专家免费咨询tab切换
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The label goes back to the edit text on every switch, so the next tap on the action
        // takes the enter-edit branch for the newly shown tab.
        nextTV.setText("编辑");
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding both tracked fragments before showing or adding one leaves exactly one tracked
        // fragment visible after the commit.
        hideFragments(fragmentTransaction);
        switch (i) {
            case R.id.expertConsultationRB:
                if (expertFragment == null) {
                    expertFragment = new MiConsultHistoryExpertFragment();
                    expertFragment.setOnDataChangeListener(this);
                    fragmentTransaction.add(R.id.containerFL, expertFragment);
                } else {
                    fragmentTransaction.show(expertFragment);
                    // An existing fragment is refreshed each time its tab is reselected, so its
                    // content reloads on every return to the tab.
                    expertFragment.refreshData();
                }
                break;
            case R.id.freeConsultationRB:
                if (freeFragment == null) {
                    freeFragment = new ConsultHistoryFreeFragment();
                    fragmentTransaction.add(R.id.containerFL, freeFragment);
                } else {
                    fragmentTransaction.show(freeFragment);
                    //这里加入刷新数据
                    freeFragment.refreshData();
                }
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Tabs the fragment manager restored with a recreated activity are removed; new ones
        // are made.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // The getId check limits removal to fragments placed in containerFL; other fragments
            // in the manager are left alone.
            if (restored.getId() == R.id.containerFL && restored != freeFragment && restored != expertFragment) {
                transaction.remove(restored);
            }
        }
        if (freeFragment != null) {
            transaction.hide(freeFragment);
        }
        if (expertFragment != null) {
            transaction.hide(expertFragment);
        }
    }

    @OnClick(R.id.backRL)
    void exit() {
        finish();
    }

    @OnClick(R.id.nextRL)
    void option() {
        // The checked tab picks the fragment and the label text picks the direction. For example,
        // on the expert tab with the label 编辑, a tap calls editMode, sets nextState to CANCEL and
        // shows 取消; the next tap calls cancel, sets nextState to EDIT and shows 编辑 again.
        int id = radioGroup.getCheckedRadioButtonId();
        String string = nextTV.getText().toString();
        //判断是在哪一个fragment上
        switch (id) {
            case R.id.expertConsultationRB:
                // Until the tab's fragment has been created, a tap does nothing.
                if (expertFragment != null) {
                    if (TextUtils.equals("编辑", string)) {
                        expertFragment.editMode();
                        expertFragment.nextState = CANCEL;
                        nextTV.setText("取消");
                    } else {
                        expertFragment.cancel();
                        expertFragment.nextState = EDIT;
                        nextTV.setText("编辑");
                    }
                }
                break;
            case R.id.freeConsultationRB:
                if (freeFragment != null) {
                    if (TextUtils.equals("编辑", string)) {
                        freeFragment.editMode();
                        freeFragment.nextState = CANCEL;
                        nextTV.setText("取消");
                    } else {
                        freeFragment.cancel();
                        freeFragment.nextState = EDIT;
                        nextTV.setText("编辑");
                    }
                }
                break;
        }
    }

    /**
     * 初始化编辑模式
     */
    public void initEditMode() {
        nextTV.setText("编辑");
    }

    /**
     * GONE hides the action, while EDIT and CANCEL show it with the matching label; any other
     * value leaves it unchanged.
     */
    public void setNextRLHideOrShow(int type) {
        switch (type) {
            case GONE:
                nextRL.setVisibility(View.GONE);
                break;
            case EDIT:
                nextRL.setVisibility(View.VISIBLE);
                nextTV.setText("编辑");
                break;
            case CANCEL:
                nextRL.setVisibility(View.VISIBLE);
                nextTV.setText("取消");
                break;
        }
    }

    @Override
    public void setIsRightShow(int type) {
        setNextRLHideOrShow(type);
    }

    @Override
    public void changeRightState() {
        initEditMode();
    }
}
