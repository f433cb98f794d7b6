/*
 * Rows are bound from one flat goods list; two sets of goods record which rows are checked in
 * normal mode and in edit mode. After construction, every change to goods, checks, mode or price
 * ends in notifyChecksChanged, which redraws every row and, when a listener is set, reports the
 * current mode's check state together with the normal-mode checked goods in row order. The add and
 * subtract buttons change nothing locally; they only ask the listener for a new count.
 * setAddAndSubGoodsNumberListener must be called before any totals can be reported.
 */
package com.jk.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.api.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.jk.mall.R;
import com.jk.mall.model.MallAllGoods;
import com.jk.mall.model.MallGood;
import com.jk.mall.model.MallProductPrice;
import com.jk.mall.net.Urls;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车商品列表（各店铺的商品依次排开）。普通模式的勾选是要结算的商品，编辑模式的勾选是要收藏或删除的商品，
 * 两种勾选分开记。勾选或件数变化后把普通模式勾选的商品交给AddAndSubGoodsNumberListener.updateTotalMoney。
 * 加减件数只通知监听者，件数在服务端改好后由changeMallGoodNumber更新。
 */
public class MallShopCarAdapter extends RecyclerView.Adapter<MallShopCarAdapter.VH> {

    /**
     * Row order is this list's order, and getDatas hands it out directly, so the delete methods
     * below change the list the caller holds.
     */
    private List<MallGood> goods = new ArrayList<>();
    /**
     * Membership follows MallGood's equals and hashCode; both sets survive setEdit, so switching
     * modes keeps each mode's checks.
     */
    private final Set<MallGood> checkedGoods = new HashSet<>();
    private final Set<MallGood> editCheckedGoods = new HashSet<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private AddAndSubGoodsNumberListener numberListener;
    /**
     * Selects which set the checkboxes show and edit, and which set notifyChecksChanged counts.
     */
    private boolean isEdit;

    /**
     * Starts with nothing checked and reports nothing, since no number listener can be set yet.
     */
    public MallShopCarAdapter(List<MallAllGoods> allGoods, OnItemClickListener itemClickListener,
                              OnItemLongClickListener itemLongClickListener, boolean isEdit) {
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.isEdit = isEdit;
        this.goods = flat(allGoods);
    }

    /**
     * Skips a null list, null groups and groups with a null goods list; for example groups
     * [A:[g1,g2], null, C:[g3]] give [g1,g2,g3]. The new ArrayList means later removals do not
     * alter the groups' own lists.
     */
    private static List<MallGood> flat(List<MallAllGoods> allGoods) {
        List<MallGood> list = new ArrayList<>();
        if (allGoods != null) {
            for (MallAllGoods group : allGoods) {
                if (group != null && group.getBusinessGoodsList() != null) {
                    list.addAll(group.getBusinessGoodsList());
                }
            }
        }
        return list;
    }

    public void setAddAndSubGoodsNumberListener(AddAndSubGoodsNumberListener numberListener) {
        this.numberListener = numberListener;
    }

    /**
     * 换成新的商品；普通模式的勾选全为checked，编辑模式的勾选全为editChecked
     */
    public void setDatas(List<MallAllGoods> allGoods, boolean isEdit, boolean checked, boolean editChecked) {
        // Both check sets are cleared before refilling, so no check carries over from the old
        // goods.
        this.isEdit = isEdit;
        goods = flat(allGoods);
        checkedGoods.clear();
        editCheckedGoods.clear();
        if (checked) {
            checkedGoods.addAll(goods);
        }
        if (editChecked) {
            editCheckedGoods.addAll(goods);
        }
        notifyChecksChanged();
    }

    public List<MallGood> getDatas() {
        return goods;
    }

    /**
     * Neither set is cleared; the listener is told the newly active mode's check state.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyChecksChanged();
    }

    /**
     * 当前模式下全选或全不选
     */
    public void setAllChecked(boolean isEdit, boolean checked, boolean editChecked) {
        // The isEdit parameter, not the field, picks the set, and the flag for the other mode is
        // ignored; setAllChecked(true, false, true) fills only editCheckedGoods.
        if (isEdit) {
            editCheckedGoods.clear();
            if (editChecked) {
                editCheckedGoods.addAll(goods);
            }
        } else {
            checkedGoods.clear();
            if (checked) {
                checkedGoods.addAll(goods);
            }
        }
        notifyChecksChanged();
    }

    /**
     * 普通模式勾选的商品（去结算）
     */
    public List<MallGood> getCheckedMallGoods() {
        return inOrder(checkedGoods);
    }

    /**
     * 编辑模式勾选的商品（收藏或删除）
     */
    public List<MallGood> getEditCheckedMallGoods() {
        return inOrder(editCheckedGoods);
    }

    /**
     * Walks goods instead of the set so the result follows row order rather than hash order; goods
     * no longer in the list are never returned.
     */
    private List<MallGood> inOrder(Set<MallGood> checked) {
        List<MallGood> list = new ArrayList<>();
        for (MallGood good : goods) {
            if (checked.contains(good)) {
                list.add(good);
            }
        }
        return list;
    }

    /**
     * 服务端改好件数后：记下新的电子标识和价格，重画并重算合计
     */
    public void changeMallGoodNumber(MallGood mallGood, String eMark, MallProductPrice mallProductPrice) {
        // A null eMark or price leaves the old value; only these two are written, so the count
        // shown still comes from mallGood.getProductNum.
        if (eMark != null) {
            mallGood.seteMark(eMark);
        }
        if (mallProductPrice != null) {
            // The price is stored as text produced by String.valueOf, which is what the row's
            // price formatting reads.
            mallGood.setOurPrice(String.valueOf(mallProductPrice.getProductPrice()));
        }
        notifyChecksChanged();
    }

    public void deleteOneEditCheckedGoods(MallGood mallGood) {
        // Removed from both sets too, so a deleted good cannot linger as checked and be sent for
        // checkout.
        goods.remove(mallGood);
        checkedGoods.remove(mallGood);
        editCheckedGoods.remove(mallGood);
        notifyChecksChanged();
    }

    public void deleteAllEditCheckedGoods() {
        // Removes every list entry equal to any edit-checked good; goods that were checked for
        // checkout as well drop out of that set.
        goods.removeAll(editCheckedGoods);
        checkedGoods.removeAll(editCheckedGoods);
        editCheckedGoods.clear();
        notifyChecksChanged();
    }

    private void notifyChecksChanged() {
        // Redraws all rows, which also refreshes the position each row's listeners captured.
        notifyDataSetChanged();
        if (numberListener != null) {
            Set<MallGood> checked = isEdit ? editCheckedGoods : checkedGoods;
            // Requires a non-empty list: with 3 goods and 3 checked this is true, while with 0
            // goods it is false even though both sizes are 0.
            boolean all = !goods.isEmpty() && checked.size() == goods.size();
            // The third argument is the normal-mode checked list even in edit mode, while the two
            // flags follow the current mode.
            numberListener.updateTotalMoney(!checked.isEmpty(), all, getCheckedMallGoods());
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_shop_car_good, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final MallGood good = goods.get(position);
        // Captured at bind time; it stays correct because every change to goods triggers
        // notifyDataSetChanged and so a full rebind.
        final int index = position;
        holder.nameTV.setText(good.getProductName());
        holder.sizeTV.setText(good.getPacking());
        holder.priceTV.setText(StringUtils.formatPrice("¥", good.getOurPrice()));
        holder.numTV.setText(String.valueOf(good.getProductNum()));
        if (!TextUtils.isEmpty(good.getProductImageUrl())) {
            // URLs starting with http (which covers https) are used as they are; otherwise the
            // path is appended to the mall image host, so "/a.png" becomes that base followed by
            // "/a.png".
            String url = good.getProductImageUrl().startsWith("http") ? good.getProductImageUrl()
                    : Urls.HOST_MALL_DONGGUAN_IMG.getBaseUrl() + good.getProductImageUrl();
            Glide.with(holder.itemView.getContext()).load(url).into(holder.picIV);
        } else {
            // Reset explicitly so a recycled holder does not keep the previous good's picture.
            holder.picIV.setImageResource(R.mipmap.mall_icon_product_defoult);
        }
        // Set before the click listener is attached; a click listener, unlike a checked-change
        // listener, does not fire on this programmatic change.
        holder.checkCB.setChecked(isEdit ? editCheckedGoods.contains(good) : checkedGoods.contains(good));
        holder.checkCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<MallGood> checked = isEdit ? editCheckedGoods : checkedGoods;
                // The CheckBox has already toggled when onClick runs, so isChecked is the state
                // the user just chose.
                if (holder.checkCB.isChecked()) {
                    checked.add(good);
                } else {
                    checked.remove(good);
                }
                notifyChecksChanged();
            }
        });
        holder.addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberListener != null) {
                    // Asks for the current count plus one, so 2 requests 3; nothing changes here
                    // until the caller reports back.
                    numberListener.add(good, good.getProductNum() + 1);
                }
            }
        });
        holder.subTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 最少一件，要去掉请长按删除
                if (numberListener != null && good.getProductNum() > 1) {
                    // A count of 3 requests 2; at 1 the guard above sends nothing.
                    numberListener.sub(good, good.getProductNum() - 1);
                }
            }
        });
        // The click is on the swipe_target view, not the whole row, so the rest of the row does
        // not open the item.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.contentView, v, holder, index, good);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false without a listener so the long press is not consumed.
                return itemLongClickListener != null
                        && itemLongClickListener.onItemLongClick(holder.contentView, v, holder, index, good);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * add and sub carry the requested new count, not the change.
     */
    public interface AddAndSubGoodsNumberListener {

        void add(MallGood mallGood, int goodsNum);

        void sub(MallGood mallGood, int goodsNum);

        /**
         * isChecked：当前模式下有勾选；isSelectedAll：当前模式下全部勾选；goodsNumberList：要结算的商品
         */
        void updateTotalMoney(boolean isChecked, boolean isSelectedAll, List<MallGood> goodsNumberList);
    }

    /**
     * Views are found by id in the constructor, once per holder, and reused across rebinds.
     */
    static class VH extends RecyclerView.ViewHolder {
        View contentView;
        CheckBox checkCB;
        ImageView picIV;
        TextView nameTV;
        TextView sizeTV;
        TextView priceTV;
        TextView numTV;
        TextView addTV;
        TextView subTV;

        VH(View itemView) {
            super(itemView);
            // The tap and long-press target is the swipe_target view inside the row.
            contentView = itemView.findViewById(R.id.swipe_target);
            checkCB = itemView.findViewById(R.id.mallGoodCheckCB);
            picIV = itemView.findViewById(R.id.mallGoodPicIV);
            nameTV = itemView.findViewById(R.id.mallGoodNameTV);
            sizeTV = itemView.findViewById(R.id.mallGoodSizeTV);
            priceTV = itemView.findViewById(R.id.mallGoodPriceTV);
            numTV = itemView.findViewById(R.id.mallGoodNumTV);
            addTV = itemView.findViewById(R.id.mallGoodAddTV);
            subTV = itemView.findViewById(R.id.mallGoodSubTV);
        }
    }
}
