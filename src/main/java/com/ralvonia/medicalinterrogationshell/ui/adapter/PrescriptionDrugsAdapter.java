/*
 * Shows each drug of a prescription as a RecyclerView row with name, packing, price and quantity,
 * plus two collapsible text blocks built from the drug's desInfo and remark. In editable mode a
 * row shows plus and minus buttons and a tappable count that opens a number dialog. Each accepted
 * change writes the new amount into the drug bean, redraws the row price and button icons, and
 * then calls fragmentView.updatePrice. Two SparseArrays keep each position's expand state, filled
 * by UseExpandListener, and the text widths are measured once from the first rows laid out.
 * getDisplayPrice chooses between a tier price and the plain price.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.ui.dialog.MiSetProductNumDialog;
import com.ralvonia.medicalinterrogation.utils.PriceUtils;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;

import java.util.List;

public class PrescriptionDrugsAdapter extends RecyclerView.Adapter<PrescriptionDrugsAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored by reference, so every amount edit below changes the caller's own beans.
     */
    private List<PrescriptionBean.DrugListBean> drugList;
    /**
     * Chooses between the count editor and the static count text, and gates every amount change.
     */
    private boolean editable;
    private PrescriptionDetailContract.PrescriptionFragmentView fragmentView;

    public PrescriptionDrugsAdapter(Context context, boolean editable,
                                    List<PrescriptionBean.DrugListBean> drugList,
                                    PrescriptionDetailContract.PrescriptionFragmentView fragmentView) {
        this.context = context;
        this.editable = editable;
        this.drugList = drugList;
        this.fragmentView = fragmentView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_item_prescription_drugs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PrescriptionBean.DrugListBean drug = drugList.get(position);
        // A width of 0 means not yet measured. post runs after layout, when getWidth returns a
        // real size, so the rows bound before that pass 0 to updateForRecyclerView.
        if (useTextWidth == 0) {
            holder.mTvUse.post(new Runnable() {
                @Override
                public void run() {
                    useTextWidth = holder.mTvUse.getWidth();
                }
            });
        }
        if (desTextWidth == 0) {
            holder.mTvDes.post(new Runnable() {
                @Override
                public void run() {
                    desTextWidth = holder.mTvDes.getWidth();
                }
            });
        }
        // The position tag lets UseExpandListener file the state under this row. It is reset on
        // every bind because holders are recycled across positions.
        holder.mTvUse.setTag(position);
        holder.mTvDes.setTag(position);
        // A new listener is made on each bind, but all listeners write into the same adapter-level
        // arrays.
        holder.mTvUse.setExpandListener(new UseExpandListener(useExpandStates));
        holder.mTvDes.setExpandListener(new UseExpandListener(desExpandStates));

        // null means the text at this position was never expanded or shrunk; it is passed on as
        // state 0.
        Integer useElementPos = useExpandStates.get(position);
        Integer desElementPos = desExpandStates.get(position);

        holder.mTvUse.updateForRecyclerView(StringUtils.replaceLineBreaks(drug.getDesInfo()), useTextWidth, useElementPos == null ? 0 : useElementPos);
        holder.mTvDes.updateForRecyclerView(StringUtils.replaceLineBreaks(drug.getRemark()), desTextWidth, desElementPos == null ? 0 : desElementPos);
        holder.mTvName.setText(drug.getProductName());
        holder.mTvPrice.setText(PriceUtils.formatPrice(getDisplayPrice(drug)));
        if (editable) {
            holder.mTvNum.setVisibility(View.GONE);
            holder.editNumLL.setVisibility(View.VISIBLE);
        } else {
            holder.mTvNum.setVisibility(View.VISIBLE);
            holder.editNumLL.setVisibility(View.GONE);
        }
        // A null or non-numeric limit leaves the value at 0. For example, with an unparsable max,
        // any amount of 0 or more shows the add icon disabled and add taps change nothing.
        int minConfirmAmount = 0;
        try {
            minConfirmAmount = Integer.parseInt(drug.getMinAmount());
        } catch (Exception e) {
        }
        int maxAmount = 0;
        try {
            maxAmount = Integer.parseInt(drug.getMaxAmount());
        } catch (Exception e) {
        }
        // The limits are copied into fresh locals because the lambdas below may only capture
        // effectively final variables, and the originals are reassigned inside try.
        int finalMinConfirmAmount = minConfirmAmount;
        int finalMaxAmount = maxAmount;
        holder.productCountTV.setText("" + drug.getAmount());
        holder.mTvNum.setText("x" + drug.getAmount() + StringUtils.formatNullStr(drug.getUnit()));
        holder.mTvSpecification.setText(drug.getPacking());
        // For example, with min 1, max 5 and amount 5, add shows disabled and minus stays enabled.
        // At amount 1 it is the other way round.
        holder.addIV.setImageResource(drug.getAmount() >= finalMaxAmount ? R.mipmap.mi_icon_add_disable : R.mipmap.mi_icon_add);
        holder.minusIV.setImageResource(drug.getAmount() <= finalMinConfirmAmount ? R.mipmap.mi_icon_minus_disable : R.mipmap.mi_icon_minus);
        //数量改变
        holder.addIV.setOnClickListener((View view) -> {
            // changeListener is told before the editable and limit checks, so it fires even when
            // the tap changes nothing.
            if (changeListener != null) {
                changeListener.addChange();
            }
            if (!editable) return;
            // At or above max the tap is ignored. With max 5 and amount 5 nothing changes.
            if (drug.getAmount() >= finalMaxAmount) return;
            drug.setAmount(drug.getAmount() + 1);
            holder.addIV.setImageResource(drug.getAmount() >= finalMaxAmount ? R.mipmap.mi_icon_add_disable : R.mipmap.mi_icon_add);
            holder.minusIV.setImageResource(drug.getAmount() <= finalMinConfirmAmount ? R.mipmap.mi_icon_minus_disable : R.mipmap.mi_icon_minus);
            holder.productCountTV.setText("" + drug.getAmount());
            holder.mTvPrice.setText(PriceUtils.formatPrice(getDisplayPrice(drug)));
            // updatePrice comes after the bean holds the new amount, so the screen reads the
            // updated count.
            fragmentView.updatePrice();
        });
        holder.minusIV.setOnClickListener((View view) -> {
            if (changeListener != null) {
                changeListener.minusChange();
            }
            if (!editable) return;
            if (drug.getAmount() <= finalMinConfirmAmount) return;
            drug.setAmount(drug.getAmount() - 1);
            holder.addIV.setImageResource(drug.getAmount() >= finalMaxAmount ? R.mipmap.mi_icon_add_disable : R.mipmap.mi_icon_add);
            holder.minusIV.setImageResource(drug.getAmount() <= finalMinConfirmAmount ? R.mipmap.mi_icon_minus_disable : R.mipmap.mi_icon_minus);
            holder.productCountTV.setText("" + drug.getAmount());
            holder.mTvPrice.setText(PriceUtils.formatPrice(getDisplayPrice(drug)));
            fragmentView.updatePrice();
        });
        holder.productCountTV.setOnClickListener((View view) -> {
            // Unlike add and minus, this checks editable before notifying changeListener, so
            // read-only rows give no edit callback.
            if (!editable) return;
            if (changeListener != null) {
                changeListener.editChange();
            }
            MiSetProductNumDialog setDialog = new MiSetProductNumDialog(context) {
                @Override
                public void confirm(Dialog dialog, String text) {
                    try {
                        // Non-numeric or empty text throws here and is handled in the catch.
                        int amount = Integer.parseInt(text);
                        // Both limits are inclusive. With min 1 and max 10, the values 0 and 11
                        // show the limit toast and leave the amount as it was, while 10 is
                        // accepted.
                        if (amount > finalMaxAmount || amount < finalMinConfirmAmount) {
                            showPurchaseLimitToast(finalMinConfirmAmount, finalMaxAmount);
                        } else {
                            drug.setAmount(amount);
                            holder.productCountTV.setText("" + drug.getAmount());
                            holder.mTvPrice.setText(PriceUtils.formatPrice(getDisplayPrice(drug)));
                            fragmentView.updatePrice();
                            holder.addIV.setImageResource(drug.getAmount() >= finalMaxAmount ? R.mipmap.mi_icon_add_disable : R.mipmap.mi_icon_add);
                            holder.minusIV.setImageResource(drug.getAmount() <= finalMinConfirmAmount ? R.mipmap.mi_icon_minus_disable : R.mipmap.mi_icon_minus);
                        }
                        // The dialog closes whether or not the value was accepted, so the user
                        // must reopen it to retry.
                        dialog.dismiss();
                    } catch (NumberFormatException e) {
                        showPurchaseLimitToast(finalMinConfirmAmount, finalMaxAmount);
                        dialog.dismiss();
                    }
                }
            };
            setDialog.show();
        });

        // A null or empty remark hides both the remark text and its container.
        holder.mTvDes.setVisibility(TextUtils.isEmpty(drug.getRemark()) ? View.GONE : View.VISIBLE);
        holder.mllRemark.setVisibility(TextUtils.isEmpty(drug.getRemark()) ? View.GONE : View.VISIBLE);
    }

    private void strikeThrough(TextView tv) {
        // The paint's flags are replaced by exactly anti-alias plus strike-through, so any other
        // flag set on the paint is dropped.
        tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter shows an empty list instead of failing.
        if (drugList == null) {
            return 0;
        }
        return drugList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;//药品名称
        @BindView(R.id.tv_specification)
        TextView mTvSpecification;//规格
        @BindView(R.id.tv_use)
        ExpandableTextView mTvUse;//用法用量
        @BindView(R.id.tv_des)
        ExpandableTextView mTvDes;//注意事项
        @BindView(R.id.tv_num)
        TextView mTvNum;//数量
        @BindView(R.id.tv_price_old)
        TextView mTvPriceOld;//原价
        @BindView(R.id.tv_price)
        TextView mTvPrice;//价格
        @BindView(R.id.ll_remark)
        LinearLayout mllRemark;

        @BindView(R.id.productCountTV)
        TextView productCountTV;

        @BindView(R.id.minusIV)
        ImageView minusIV;

        @BindView(R.id.addIV)
        ImageView addIV;

        @BindView(R.id.editNumLL)
        LinearLayout editNumLL;

        ViewHolder(View view) {
            super(view);
            // ButterKnife fills the @BindView fields from this row view; the returned Unbinder is
            // not kept.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Records the current expand state of a collapsible text under the row position stored in its
     * tag. The same class serves both arrays, which is chosen by the array passed in.
     */
    private class UseExpandListener implements ExpandableTextView.OnExpandListener {
        private SparseArray<Integer> states;

        public UseExpandListener(SparseArray<Integer> states) {
            this.states = states;
        }

        @Override
        public void onExpand(ExpandableTextView view) {
            Object tag = view.getTag();
            // A view without an Integer tag has no row to file under, so its state is not
            // recorded.
            if (tag != null && tag instanceof Integer) {
                states.put((Integer) tag, view.getExpandState());
            }
        }

        @Override
        public void onShrink(ExpandableTextView view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                states.put((Integer) tag, view.getExpandState());
            }
        }
    }

    /**
     * Keyed by adapter position rather than by drug, one array for each collapsible text.
     */
    private SparseArray<Integer> useExpandStates = new SparseArray<>();
    private SparseArray<Integer> desExpandStates = new SparseArray<>();
    /**
     * 0 until the posted measurement in onBindViewHolder has run.
     */
    private int useTextWidth;
    private int desTextWidth;

    private void showPurchaseLimitToast(int min, int max) {
        ToastUtil.showShort(context, "药品购买限制数量为【" + min + " ~ " + max + "】 请重新输入");
    }

    /**
     * Optional. While it is null, count changes notify only fragmentView.
     */
    private PrescriptionDetailContract.PrescriptionEdit changeListener;

    public void setChangeListener(PrescriptionDetailContract.PrescriptionEdit changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * With tieredPriceFlag "1" and a non-empty tier list, the loop returns the sale price of the
     * first tier in list order whose minAmount is at most the amount, so list order matters. For
     * example, with tiers [min 10 → 8.00, min 1 → 9.00], amount 12 gives 8.00 and amount 5 gives
     * 9.00. If the same tiers were ordered the other way, amount 12 would give 9.00. If no tier
     * matches, or the matching sale price is empty, the drug's ourPrice is used.
     */
    private String getDisplayPrice(PrescriptionBean.DrugListBean drugBean) {
        String price = "";
        // Any other flag value, including null, falls through to ourPrice.
        if ("1".equals(drugBean.getTieredPriceFlag())) {
            if (drugBean.getTieredPriceList() == null || drugBean.getTieredPriceList().size() <= 0) {
                return drugBean.getOurPrice();
            }
            try {
                // the first tier whose minimum amount is reached gives the price
                for (int i = 0; i < drugBean.getTieredPriceList().size(); i++) {
                    PrescriptionBean.DrugListBean.TieredPriceListBean priceListBean = drugBean.getTieredPriceList().get(i);
                    if (drugBean.getAmount() >= (Integer.parseInt(priceListBean.getMinAmount()))) {
                        price = priceListBean.getSalePrice();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(price)) {
                    return price;
                } else {
                    return drugBean.getOurPrice();
                }
            } catch (Exception e) {
            }
        }
        // Also reached when a tier's minAmount fails to parse, because the catch above swallows
        // the error.
        return drugBean.getOurPrice();
    }
}
