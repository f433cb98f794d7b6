/*
 * Lets the user pick one coupon for an order, or none, from a list shown in a bottom sheet 60% of
 * the screen tall. The caller sets idChecked and list, then calls show, which rebuilds the adapter
 * and the no-coupon checkbox from them. A tap on a coupon or on the no-coupon row updates
 * idChecked, couponValue and the adapter marks, then dismisses. dismiss reports the outcome to the
 * OnDialogDismissListener before closing.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.ui.adapter.CouponBottomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单页的优惠券选择（底部弹出）：选一张或"不使用优惠券"，关闭时把结果交给OnDialogDismissListener
 */
public class CouponBottomDialog extends BaseDialog implements CouponBottomAdapter.OnItemClickListener {

    TextView titleTV;
    RecyclerView listRv;
    TextView noneDiscountTV;
    CheckBox noneDiscountCB;
    RelativeLayout bottomNoneDiscountRL;

    /**
     * show()之前由调用方设置；idChecked为空表示不使用优惠券
     */
    public String idChecked;
    /**
     * Coupons to show; null or empty leaves the adapter empty and ticks the no-coupon box.
     */
    public List<InitOrderBean.CouponListBean> list;
    /**
     * Value of the tapped coupon; it is set only by a tap, so it stays null when the dialog closes
     * with a preset idChecked and no tap.
     */
    private String couponValue;

    private CouponBottomAdapter adapter;
    private OnDialogDismissListener dismissListener;

    public CouponBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_dialog_ask_coupon_bottom;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void show() {
        // Views are configured on every show, after super.show(), so the adapter is rebuilt from
        // idChecked and list each time.
        super.show();
        setCanceledOnTouchOutside(true);
        titleTV.setText("优惠券");
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponBottomAdapter(getContext(), new ArrayList<>());
        adapter.setOnItemClickListener(this);
        listRv.setAdapter(adapter);
        // An empty or null idChecked means no coupon: the adapter gets null as the checked id plus
        // the none flag, and the box is ticked.
        boolean none = TextUtils.isEmpty(idChecked);
        adapter.setIdChecked(none ? null : idChecked);
        adapter.setNoneCheck(none);
        noneDiscountCB.setChecked(none);
        if (list != null && !list.isEmpty()) {
            adapter.setDatas(list);
        } else {
            // With no coupons the box is ticked even if idChecked names one, so dismiss then
            // reports no coupon.
            noneDiscountCB.setChecked(true);
        }
    }

    @Override
    protected void applyBottomLayout(int layoutId) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Height is 60% of the display height; for example, a 1920-pixel display gives (int)(1920
        // * 0.6) = 1152.
        lp.height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.6);
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.mi_bottom_inAndOutStyle;
        window.setAttributes(lp);
    }

    /**
     * Clears the choice in the fields and the adapter and ticks the box, so the dismiss that
     * follows reports (false, "", "").
     */
    public void bottomNoneDiscountRLClicked() {
        idChecked = "";
        couponValue = "";
        adapter.setIdChecked(null);
        adapter.setNoneCheck(true);
        adapter.notifyDataSetChanged();
        noneDiscountCB.setChecked(true);
        dismiss();
    }

    @Override
    public void OnItemClick(View v, String couponSn, String value) {
        // The box is unticked first, because dismiss decides the result from it alone; the chosen
        // sn and value then reach the listener.
        noneDiscountCB.setChecked(false);
        idChecked = couponSn;
        couponValue = value;
        adapter.setIdChecked(couponSn);
        adapter.setNoneCheck(false);
        adapter.notifyDataSetChanged();
        dismiss();
    }

    /**
     * 结果只看"不使用优惠券"是否勾选：勾选时为(false, "", "")
     */
    @Override
    public void dismiss() {
        // The listener is told before super.dismiss runs; without a listener the dialog just
        // closes.
        if (dismissListener != null) {
            if (noneDiscountCB.isChecked()) {
                dismissListener.OnDialogDismiss(false, "", "");
            } else {
                dismissListener.OnDialogDismiss(true, idChecked, couponValue);
            }
        }
        super.dismiss();
    }

    public void setOnDialogDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDialogDismissListener {
        void OnDialogDismiss(boolean used, String couponSn, String couponValue);
    }
}
