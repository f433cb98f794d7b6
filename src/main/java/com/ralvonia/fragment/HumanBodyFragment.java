/*
 * Draws one body model as a column of tappable part labels and forwards each tap to the hosting
 * screen. newInstance puts the model number in the arguments bundle. onCreateView derives sex and
 * side from that number, picks the matching number and name arrays and builds one label per part.
 * When a callback is registered, it then asks the callback to refresh the background.
 */
package com.ralvonia.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.TreatSelfActivity;

/**
 * 人体图: 男/女、正面/反面四种模型, 点击身体部位后由 TreatSelfActivity 播放标记并显示该部位的症状.
 * 部位编号与 TreatSelfActivity.addIVandPlay 一致: 1 头部, 2 颈部, 3 胸部, 4 腹部, 5/6 生殖(男/女),
 * 7/8/9/13 四肢, 10/11/12 腰背.
 */
public class HumanBodyFragment extends Fragment {

    /**
     * Key for the model number in the fragment arguments; newInstance writes it and onCreateView
     * reads it.
     */
    private static final String BODY_MODEL = "body_model";

    /**
     * Parallel arrays: entry i of each number array pairs with entry i of its name array, so both
     * must keep the same length and order.
     */
    private static final int[] FRONT_PARTS = {1, 2, 3, 4, 5, 7, 9};
    private static final String[] FRONT_NAMES = {"头部", "颈部", "胸部", "腹部", "生殖", "上肢", "下肢"};
    private static final int[] BACK_PARTS = {1, 2, 10, 11, 12, 8, 13};
    private static final String[] BACK_NAMES = {"头部", "颈部", "背部", "腰部", "臀部", "上肢", "下肢"};

    private HumanBodyCallBack humanBodyCallBack;

    public static HumanBodyFragment newInstance(int bodyModel) {
        HumanBodyFragment fragment = new HumanBodyFragment();
        Bundle args = new Bundle();
        args.putInt(BODY_MODEL, bodyModel);
        fragment.setArguments(args);
        return fragment;
    }

    public void setHumanBodyCallBack(HumanBodyCallBack humanBodyCallBack) {
        this.humanBodyCallBack = humanBodyCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_human_body, container, false);
        LinearLayout body = (LinearLayout) view.findViewById(R.id.ly_human_body_parts);
        // With no stored value, the male front model is used.
        int bodyModel = getArguments().getInt(BODY_MODEL, TreatSelfActivity.MAN_FRONT);
        // Only the two male constants count as male and only the two front ones as front; any
        // other value gives the female back model, e.g. WOMEN_BACK yields male false and front
        // false, so back parts and the pink background.
        boolean male = bodyModel == TreatSelfActivity.MAN_FRONT || bodyModel == TreatSelfActivity.MAN_BACK;
        boolean front = bodyModel == TreatSelfActivity.MAN_FRONT || bodyModel == TreatSelfActivity.WOMEN_FRONT;
        int[] parts = front ? FRONT_PARTS : BACK_PARTS;
        String[] names = front ? FRONT_NAMES : BACK_NAMES;
        for (int i = 0; i < parts.length; i++) {
            // 女性正面的生殖部位编号为 6
            final int part = (front && parts[i] == 5 && !male) ? 6 : parts[i];
            TextView partView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
            params.setMargins(0, 2, 0, 2);
            partView.setLayoutParams(params);
            partView.setGravity(Gravity.CENTER);
            partView.setText(names[i]);
            partView.setTextColor(Color.parseColor("#333333"));
            partView.setBackgroundColor(Color.parseColor(male ? "#DCEBFA" : "#FBE3EC"));
            partView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof TreatSelfActivity) {
                        TreatSelfActivity activity = (TreatSelfActivity) getActivity();
                        // 动画播放期间不响应
                        if (activity.isCanTouch()) {
                            activity.addIVandPlay(part, true);
                        }
                    }
                }
            });
            body.addView(partView);
        }
        // Called each time the view is built, so the callback must be registered before the
        // fragment's view is created to be notified.
        if (humanBodyCallBack != null) {
            humanBodyCallBack.updateBg();
        }
        return view;
    }

    public interface HumanBodyCallBack {
        void updateBg();
    }
}
