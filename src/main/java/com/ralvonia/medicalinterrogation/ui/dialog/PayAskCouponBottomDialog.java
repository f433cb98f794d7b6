/*
 * Bottom sheet that lets the user pick one coupon from list, or no coupon, and reports the choice
 * when it closes. The caller sets list and idChecked before show(). show() builds a fresh adapter,
 * marks either the given coupon or the none checkbox, adds a CouponProgressBarView overlay, and
 * then shows the list or an empty state. Picking an item or the none row stores idChecked and
 * discountNum and dismisses; dismiss() then passes the result to the OnDialogDismissListener, and
 * the none checkbox decides which result is sent.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.NetUtils;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.PayAskCoupon;
import com.ralvonia.medicalinterrogation.ui.adapter.MiAskCouponBottomAdapter;
import com.ralvonia.medicalinterrogation.ui.view.CouponProgressBarView;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.ui.window.FullViewLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PayAskCouponBottomDialog extends BaseDialog implements MiAskCouponBottomAdapter.OnItemClickListener {

  @BindView(R2.id.titleTV)
  TextView titleTV;
  @BindView(R2.id.listRv)
  RecyclerView listRv;
  @BindView(R2.id.noneDiscountTV)
  TextView noneDiscountTV;
  @BindView(R2.id.noneDiscountCB)
  CheckBox noneDiscountCB;
  @BindView(R2.id.bottomNoneDiscountRL)
  RelativeLayout bottomNoneDiscountRL;

  /**
   * Id of the preselected coupon; null or empty means no coupon, which show() turns into a checked
   * none box.
   */
  public String idChecked;
  public List<PayAskCoupon.UsableListBean> list;
  /**
   * Null until the first show(); the show helpers check it for that reason.
   */
  protected CouponProgressBarView progressBar;

  private MiAskCouponBottomAdapter adapter;
  private OnDialogDismissListener dismissListener;
  /**
   * Discount text of the chosen item, set together with idChecked and cleared to empty by the none
   * row.
   */
  public String discountNum;

  public PayAskCouponBottomDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.mi_dialog_ask_coupon_bottom;
  }

  @Override
  public void show() {
    // Every call of show() runs the steps below again, so each showing gets a new adapter and a
    // new overlay through addProgressBar.
    super.show();
    setCanceledOnTouchOutside(true);
    listRv.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter starts empty and receives list only after the overlay is added below.
    adapter = new MiAskCouponBottomAdapter(getContext(), new ArrayList<PayAskCoupon.UsableListBean>());
    adapter.setOnItemClickListener(this);
    listRv.setAdapter(adapter);
    // Both branches keep the adapter and the none checkbox in step, so a null or empty idChecked
    // always appears as no coupon selected.
    if (TextUtils.isEmpty(idChecked)) {
      adapter.setIdChecked(null);
      adapter.setNoneCheck(true);
      noneDiscountCB.setChecked(true);
    } else {
      adapter.setIdChecked(idChecked);
      adapter.setNoneCheck(false);
      noneDiscountCB.setChecked(false);
    }
    // The retry callback is empty because the data comes from the list field and not from a load
    // made here.
    addProgressBar(new CouponProgressBarView.RepeatLoadDataListener() {
      @Override
      public void repeatLoadData() {
      }
    });

    // The overlay switches to its success state at once, then to the empty state when list is null
    // or empty; showEmptyState also checks the none box.
    showLoadSuccess();
    if (list != null && list.size() > 0) {
      adapter.setDatas(list);
    }else {
      showEmptyState();
    }
  }

  //添加加载布局
  protected void addProgressBar(CouponProgressBarView.RepeatLoadDataListener repeatLoadDataListener) {
    progressBar = new CouponProgressBarView(getContext());
    progressBar.setRepeatLoadDataListener(repeatLoadDataListener);
    progressBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mi_color_f5));
    // The overlay fills the content frame, less 53dp at the top and 55dp at the bottom, with both
    // margins converted to pixels for the screen density.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.topMargin = DensityUtil.dip2px(getContext(), 53);
    layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 55);
    addContentView(progressBar, layoutParams);
  }

  /**
   * The loading state starts and the listener runs only when a network is available; otherwise the
   * overlay shows its no-network state and the listener is not called.
   */
  protected void loadWithNetCheck(FullViewLoadingListener fullViewLoadingListener) {
    if (NetUtils.isNetAvailable(getContext())) {
      progressBar.startLoading();
      fullViewLoadingListener.fullViewLoading();
    } else {
      progressBar.noNet();
    }
  }

  protected void showLoadSuccess() {
    if (progressBar != null) {
      progressBar.loadSuccess();
    }
  }

  protected void showEmptyState() {
    if (progressBar != null) {
      progressBar.loadEmptyWithoutRepeatBT("暂无问诊券", R.mipmap.mi_img_coupon_blank);
    }
    noneDiscountCB.setChecked(true);
  }

  protected void showNoNet() {
    if (progressBar != null) {
      progressBar.noNet();
    }
    noneDiscountCB.setChecked(true);
  }


  @Override
  protected void applyBottomLayout(int layoutId) {
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽高可设置具体大小
    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    // The window takes 60% of the display height in pixels, truncated to an int; for example, 1920
    // px gives a sheet 1152 px tall, anchored to the bottom.
    int height = windowManager.getDefaultDisplay().getHeight();
    lp.height = (int) (height * 0.6);
    lp.gravity = Gravity.BOTTOM;
    lp.windowAnimations = R.style.mi_bottom_inAndOutStyle;
    window.setAttributes(lp);
  }

  @OnClick(R2.id.bottomNoneDiscountRL)
  public void bottomNoneDiscountRLClicked() {
    // Clears the choice and checks the none box before dismiss(), so dismiss() reports false with
    // empty strings.
    idChecked = "";
    discountNum = "";
    adapter.setIdChecked(null);
    noneDiscountCB.setChecked(true);
    adapter.setNoneCheck(true);
    adapter.notifyDataSetChanged();
    dismiss();
  }

  @Override
  public void OnItemClick(View view, String checkedId, String discountNumStr) {
    // Only a non-empty discount text goes to SensorsDataUtils; the selection is stored either way.
    if (TextUtils.isEmpty(discountNumStr)) {
    } else {
      SensorsDataUtils.sensorsAppInquiryCouponChoosePage(ContextManager.getContext(), R.string.inquiry_coupon_click_b, discountNumStr);
    }
    noneDiscountCB.setChecked(false);
    idChecked = checkedId;
    discountNum = discountNumStr;
    adapter.setIdChecked(checkedId);
    adapter.setNoneCheck(false);
    adapter.notifyDataSetChanged();
    dismiss();
  }

  @Override
  public void dismiss() {
    if (dismissListener != null) {
      // The checkbox decides the result, not idChecked: when it is checked the listener gets false
      // and empty strings, and when it is unchecked it gets true with the stored id and discount
      // text.
      if (noneDiscountCB.isChecked()) {
        dismissListener.OnDialogDismiss(false, "", "");
      } else {
        dismissListener.OnDialogDismiss(true, idChecked, discountNum);
      }
    }
    // The listener runs before the window closes, and because Android's Dialog cancels through
    // dismiss(), an outside touch also reaches this path.
    super.dismiss();
  }

  public void setOnDialogDismissListener(OnDialogDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public interface OnDialogDismissListener {
    void OnDialogDismiss(boolean checked, String checkedId, String discountNumStr);
  }
}
