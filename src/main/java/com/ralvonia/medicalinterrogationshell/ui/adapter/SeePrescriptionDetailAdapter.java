/*
 * Shows each drug line of a prescription as a list row with its position, name, amount, packing,
 * and usage and remark texts that can be expanded. In editable mode, the plus and minus buttons
 * and a number-entry dialog change the item's amount in place, within min and max limits parsed
 * from the item. Each change refreshes the row's count and price, using tiered pricing when it
 * applies, and then calls fragmentView.updatePrice so the owning screen can recompute its totals.
 * The expand state of the two text views is kept per adapter position in two SparseArrays, so a
 * recycled row gets back the state it had before.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.ui.dialog.MiSetProductNumDialog;
import com.ralvonia.medicalinterrogation.utils.PriceUtils;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SeePrescriptionDetailAdapter extends CommonAdapter<PrescriptionBean.DrugListBean> {
    /**
     * Maps adapter position to the usage text's expand state. UseExpandListener writes it and
     * convert reads it back; a position with no entry is bound with state 0.
     */
    private SparseArray<Integer> usageExpandStates = new SparseArray<>();
    private SparseArray<Integer> markExpandStates = new SparseArray<>();
    /**
     * Stays 0 until the first posted measurement in convert runs, so rows bound before layout pass
     * a width of 0 to updateForRecyclerView.
     */
    private int usageWidth;
    private int markWidth;

    /**
     * Set once in the constructor. It picks the amount stepper or the plain amount text, and it
     * gates the plus, minus and dialog edits.
     */
    private boolean editable = false;

    /**
     * Receives updatePrice after every amount change made in a row, including a rejected one.
     */
    private PrescriptionDetailContract.PrescriptionFragmentView fragmentView;

    public SeePrescriptionDetailAdapter(Context context,
                                        boolean editable,
                                        List<PrescriptionBean.DrugListBean> dataList,
                                        int layoutId,
                                        PrescriptionDetailContract.PrescriptionFragmentView fragmentView) {
        super(context, layoutId, dataList);
        this.editable = editable;
        this.fragmentView = fragmentView;
    }

    /**
     * Always clears the list first, so a null or empty newData leaves the adapter empty rather
     * than keeping the old rows.
     */
    public void setData(List<PrescriptionBean.DrugListBean> newData) {
        mDatas.clear();
        if (newData != null && newData.size() > 0) {
            mDatas.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final PrescriptionBean.DrugListBean item, final int position) {
        // Numbering is 1-based: position 0 shows as "1、".
        holder.setText(R.id.productPositionTV, (position + 1) + "、");
        holder.setText(R.id.productNameTV, TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());
        if (editable) {
            holder.setVisible(R.id.editNumLL, true);
            holder.setVisible(R.id.amountTV, false);
        } else {
            holder.setVisible(R.id.editNumLL, false);
            holder.setVisible(R.id.amountTV, true);
            if (!TextUtils.isEmpty(String.valueOf(item.getAmount()))) {
                holder.setText(R.id.amountTV, "x" + item.getAmount() + (TextUtils.isEmpty(item.getUnit()) ? "" : item.getUnit()));
            } else {
                holder.setText(R.id.amountTV, "");
            }
        }

        // Either limit stays 0 if its string is missing or not an integer. With both at 0, plus
        // and minus only show the toast, and the dialog accepts only 0.
        int minAmount = 0;
        int maxAmount = 0;
        try {
            minAmount = Integer.parseInt(item.getMinAmount());
        } catch (Exception ignored) {
        }
        try {
            maxAmount = Integer.parseInt(item.getMaxAmount());
        } catch (Exception ignored) {
        }
        // Final copies so the click lambdas and the anonymous dialog can capture the parsed
        // limits.
        final int minAmountStatic = minAmount;
        final int maxAmountStatic = maxAmount;
        // Limits are exclusive for stepping. For example, with min 2, max 5 and amount 5, plus
        // shows "2 ~ 5" instead of raising the amount. Either way the count, price and total are
        // redrawn from the item's current amount.
        holder.setOnClickListener(R.id.addIV, v -> {
            if (editable && item.getAmount() < maxAmountStatic) {
                item.setAmount(item.getAmount() + 1);
            } else {
                showQuantityLimitToast(minAmountStatic, maxAmountStatic);
            }
            holder.setText(R.id.productCountTV, item.getAmount() + "");
            holder.setText(R.id.tv_price, PriceUtils.formatPrice(getDisplayPrice(item)));
            fragmentView.updatePrice();
        });

        holder.setOnClickListener(R.id.minusIV, v -> {
            if (editable && item.getAmount() > minAmountStatic) {
                item.setAmount(item.getAmount() - 1);
            } else {
                showQuantityLimitToast(minAmountStatic, maxAmountStatic);
            }
            holder.setText(R.id.productCountTV, item.getAmount() + "");
            holder.setText(R.id.tv_price, PriceUtils.formatPrice(getDisplayPrice(item)));
            fragmentView.updatePrice();
        });

        // Taps do nothing unless editable. The dialog accepts a number inside [min, max]
        // inclusive, shows the toast for an out-of-range or non-integer entry, and dismisses
        // itself in every branch.
        holder.setOnClickListener(R.id.productCountTV, v -> {
            if (editable) {
                new MiSetProductNumDialog(mContext) {
                    @Override
                    public void confirm(Dialog dialog, String num) {
                        try {
                            int number = Integer.parseInt(num);
                            if (number > maxAmountStatic || number < minAmountStatic) {
                                showQuantityLimitToast(minAmountStatic, maxAmountStatic);
                            } else {
                                item.setAmount(number);
                                holder.setText(R.id.productCountTV, item.getAmount() + "");
                                holder.setText(R.id.tv_price, PriceUtils.formatPrice(getDisplayPrice(item)));
                                fragmentView.updatePrice();
                            }
                            dialog.dismiss();
                        } catch (NumberFormatException ignored) {
                            showQuantityLimitToast(minAmountStatic, maxAmountStatic);
                            dialog.dismiss();
                        }
                    }
                }.show();
            }
        });

        final ExpandableTextView usageTV = holder.getView(R.id.usageTV);
        final ExpandableTextView markTV = holder.getView(R.id.markTV);

        // Only the first bind measures, after layout through post; later binds reuse the cached
        // width.
        if (usageWidth == 0) {
            usageTV.post(() -> usageWidth = usageTV.getWidth());
        }
        if (markWidth == 0) {
            markTV.post(() -> markWidth = markTV.getWidth());
        }
        // The position tag tells the shared listener which SparseArray key to update when the user
        // expands or shrinks a text.
        usageTV.setTag(position);
        markTV.setTag(position);
        // A new listener is made on each bind, but it writes into the adapter-wide map, so the
        // state outlives view recycling.
        usageTV.setExpandListener(new UseExpandListener(usageExpandStates));
        markTV.setExpandListener(new UseExpandListener(markExpandStates));

        // A null here means the row was never toggled; it falls back to state 0 below.
        Integer expandStateOne = usageExpandStates.get(position);
        Integer expandStateTwo = markExpandStates.get(position);
        // The label prefix is always shown. The whole usage row is hidden further down when
        // desInfo is empty, and the remark row likewise.
        usageTV.updateForRecyclerView(StringUtils.replaceLineBreaks(TextUtils.isEmpty(item.getDesInfo()) ? "用法:" : "用法:" + item.getDesInfo()), usageWidth, expandStateOne == null ? 0 : expandStateOne);
        markTV.updateForRecyclerView(StringUtils.replaceLineBreaks(TextUtils.isEmpty(item.getRemark()) ? "备注:" : "备注:" + item.getRemark()), markWidth, expandStateTwo == null ? 0 : expandStateTwo);
        holder.setText(R.id.packingTV, TextUtils.isEmpty(item.getPacking()) ? "规格:" : "规格:" + item.getPacking());
        holder.setVisible(R.id.usageLL, !TextUtils.isEmpty(item.getDesInfo()));
        holder.setVisible(R.id.markLL, !TextUtils.isEmpty(item.getRemark()));
    }

    /**
     * The toast reports the range in the same inclusive min ~ max form the dialog checks.
     */
    private void showQuantityLimitToast(int min, int max) {
        ToastUtil.showShort(mContext, "药品购买限制数量为【" + min + " ~ " + max + "】 请重新输入");
    }

    /**
     * Both callbacks do the same thing: store the view's current expand state under its Integer
     * position tag. A view without an Integer tag is ignored.
     */
    private class UseExpandListener implements ExpandableTextView.OnExpandListener {
        private SparseArray<Integer> expandStates;

        public UseExpandListener(SparseArray<Integer> expandStates) {
            this.expandStates = expandStates;
        }

        @Override
        public void onExpand(ExpandableTextView view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                expandStates.put((Integer) tag, view.getExpandState());
            }
        }

        @Override
        public void onShrink(ExpandableTextView view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                expandStates.put((Integer) tag, view.getExpandState());
            }
        }
    }

    // 获取药品显示价格
    private String getDisplayPrice(PrescriptionBean.DrugListBean item) {
        // Takes the tiered price only when the flag equals "1" and the tier list is non-empty.
        // Tiers are scanned in list order and the first whose minAmount is at most the amount
        // wins, so order matters. For example, with tiers [min 10, min 1] and amount 12 the first
        // tier is used, and with amount 5 the second. The result falls back to ourPrice when no
        // tier matches, the matched price is empty, or a minAmount fails to parse.
        String salePrice;
        if (item.getTieredPriceFlag().equals("1")) { // 根据阶梯判断：展示阶梯售价
            if (item.getTieredPriceList() != null && item.getTieredPriceList().size() > 0) {
                try {
                    salePrice = "";
                    for (PrescriptionBean.DrugListBean.TieredPriceListBean priceListBean : item.getTieredPriceList()) {
                        if (item.getAmount() >= Integer.parseInt(priceListBean.getMinAmount())) {
                            salePrice = priceListBean.getSalePrice();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(salePrice))
                        return salePrice;

                    return item.getOurPrice();

                } catch (Exception ignored) {
                    return item.getOurPrice();
                }
            } else {
                return item.getOurPrice();
            }
        } else {
            return item.getOurPrice();
        }
    }
}
