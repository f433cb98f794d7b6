/*
 * Hosts an AskCouponListFragment in use mode, built from the ask id, doctor id, parent department
 * id and last selected coupon id that startForResult puts in the intent. Two public methods serve
 * callers outside this class: couponResult returns the chosen coupon, or none, with RESULT_OK and
 * closes the page, and showEmptyView toggles the empty hint and the bottom entry. The bottom entry
 * opens the history page on its ask-coupon tab.
 */
package com.ralvonia.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.coupon.fragment.AskCouponListFragment;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.AskCouponData;

/**
 * 为本次问诊选择问诊券。结果：RESULT_OK，EXTRA_COUPON为选中的券，不使用优惠券时为空
 */
public class SelectAskCouponActivity extends AppCompatActivity {

    public static final String EXTRA_ASK_ID = "askId";
    public static final String EXTRA_DOCTOR_ID = "doctorId";
    public static final String EXTRA_PARENT_DEPARTMENT_ID = "parentDepartmentId";
    /**
     * Id of the coupon picked earlier, forwarded to the fragment.
     */
    public static final String EXTRA_LAST_SELECTED_ID = "lastSelectedId";
    public static final String EXTRA_COUPON = "coupon";

    private TextView emptyTV;
    private TextView bottomTV;

    public static void startForResult(Activity activity, String askId, String doctorId, String parentDepartmentId,
                                      String lastSelectedId, int requestCode) {
        Intent intent = new Intent(activity, SelectAskCouponActivity.class);
        intent.putExtra(EXTRA_ASK_ID, askId);
        intent.putExtra(EXTRA_DOCTOR_ID, doctorId);
        intent.putExtra(EXTRA_PARENT_DEPARTMENT_ID, parentDepartmentId);
        intent.putExtra(EXTRA_LAST_SELECTED_ID, lastSelectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ask_coupon);
        ((TextView) findViewById(R.id.titleTV)).setText("选择问诊券");
        // Back closes without setResult, so the caller gets RESULT_CANCELED and no coupon, unlike
        // couponResult(null), which returns RESULT_OK.
        findViewById(R.id.backRL).setOnClickListener(v -> finish());
        emptyTV = (TextView) findViewById(R.id.emptyTV);
        bottomTV = (TextView) findViewById(R.id.bottomTV);
        bottomTV.setOnClickListener(v -> {
            // Started without waiting for a result, so the tab the history page sends back is
            // discarded.
            Intent intent = new Intent(this, CouponHistoryActivity.class);
            intent.putExtra(CouponListActivity.EXTRA_FROM_PUSH, CouponListActivity.EXTRA_FROM_PUSH_ASK);
            startActivity(intent);
        });
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Arguments go in the order type, ask id, last selected id, parent department id,
            // doctor id, which differs from the order of the extras in startForResult.
            AskCouponListFragment fragment = AskCouponListFragment.newInstance(AskCouponListFragment.PAGE_TYPE_USE,
                    intent.getStringExtra(EXTRA_ASK_ID), intent.getStringExtra(EXTRA_LAST_SELECTED_ID),
                    intent.getStringExtra(EXTRA_PARENT_DEPARTMENT_ID), intent.getStringExtra(EXTRA_DOCTOR_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainerFL, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 选中一张券或不使用优惠券（null），带回结果
     */
    public void couponResult(AskCouponData coupon) {
        Intent data = new Intent();
        // No extra is put for null, so the caller tells "no coupon" from a cancel by RESULT_OK
        // arriving without EXTRA_COUPON.
        if (coupon != null) {
            data.putExtra(EXTRA_COUPON, coupon);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 无券时显示提示；底部的历史优惠券入口只在允许时显示
     */
    public void showEmptyView(boolean isEmpty, boolean canShowBottomView) {
        // The two flags are independent: the bottom entry can show even when the list is not
        // empty.
        emptyTV.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        bottomTV.setVisibility(canShowBottomView ? View.VISIBLE : View.GONE);
    }
}
