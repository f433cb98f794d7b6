/*
 * Shows medication suggestions grouped by disease package, choosing one of two row layouts per
 * bean from its unfold value. A collapsed row shows the package name and a button that passes the
 * package id to the listener. Any other row nests an FZUseMedicinalAdapter that lists the bean's
 * prescriptions. The context is captured in onCreateViewHolder and reused when binding, and
 * setDatas swaps or empties the bean list and then refreshes everything.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.UseMedicinalContract;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 多疾病用药建议
 */
public class FZMutUseMedicinalAdapter extends RecyclerView.Adapter<FZMutUseMedicinalAdapter.MyPatientVH> {
  /**
   * Null until the first onCreateViewHolder, which takes it from the parent view; bindItem relies
   * on it for the nested list's layout manager and adapter.
   */
  private Context context;
  List<FZMutUseMedicinalBean> beans;
  /**
   * Also handed to each nested FZUseMedicinalAdapter, which accepts it as that adapter's listener
   * type.
   */
  UseMedicinalContract.IUseMedicinalAdapterListener listener;
  private static final int VIEW_TYPE_SINGLE = 1;
  private static final int VIEW_TYPE_MULTI = 2;

  public FZMutUseMedicinalAdapter(UseMedicinalContract.IUseMedicinalAdapterListener listener) {
    this.listener = listener;
    beans = new ArrayList<>();
  }

  /**
   * The view type is worked out again from position, so the branch taken here always matches the
   * layout inflated for this row.
   */
  private void bindItem(MyPatientVH holder, FZMutUseMedicinalBean bean, int position) {
    if (getItemViewType(position) == VIEW_TYPE_MULTI) {
      if (!TextUtils.isEmpty(bean.getPackName())) {
        holder.mutPackNameTV.setVisibility(View.VISIBLE);
        // A non-empty name is shown with the suggestion suffix appended; otherwise the text is
        // cleared and the view collapsed, so a recycled row keeps no old name.
        holder.mutPackNameTV.setText(bean.getPackName() + "用药建议：");
      } else {
        holder.mutPackNameTV.setText("");
        holder.mutPackNameTV.setVisibility(View.GONE);
      }
      // Set again on every bind so the click uses the package id of the bean now shown in this
      // row.
      holder.seeDetailBT.setOnClickListener(v -> {
        listener.viewOpenMutSubUseMedicinalActivity(bean.getPackId());
      });
    } else if (getItemViewType(position) == VIEW_TYPE_SINGLE) {
      if (bean.getPrescriptionList() == null || bean.getPrescriptionList().size() <= 0) {
        holder.subRV.setVisibility(View.GONE);
      } else {
        // The package name heading appears only when the bean has a name and is not flagged
        // single.
        if (!TextUtils.isEmpty(bean.getPackName()) && !bean.isSingle()) {
          holder.singlePackNameTV.setVisibility(View.VISIBLE);
          holder.singlePackNameTV.setText(bean.getPackName() + "用药建议：");
        } else {
          holder.singlePackNameTV.setText("");
          holder.singlePackNameTV.setVisibility(View.GONE);
        }
        holder.subRV.setVisibility(View.VISIBLE);
        // Each bind builds a fresh layout manager and nested adapter, so the inner list always
        // reflects this bean's prescriptions.
        holder.subRV.setLayoutManager(new LinearLayoutManager(context));
        FZUseMedicinalAdapter adapter = new FZUseMedicinalAdapter(context, listener);
        holder.subRV.setAdapter(adapter);
        adapter.setDatas(bean.getPrescriptionList());
      }
    }
  }

  /**
   * A non-empty list is kept by reference, not copied, so a later null or empty call clears that
   * same list object.
   */
  public void setDatas(List<FZMutUseMedicinalBean> newBeans) {
    if (newBeans != null && !newBeans.isEmpty()) {
      this.beans = newBeans;
    } else {
      this.beans.clear();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // A null unfold value counts as not "0" and gives the single layout.
    if ("0".equals(beans.get(position).getUnfold())) {
      return VIEW_TYPE_MULTI;
    } else {
      return VIEW_TYPE_SINGLE;
    }
  }

  @NonNull
  @Override
  public MyPatientVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    // Each holder creation takes the context from the parent view.
    this.context = viewGroup.getContext();
    if (viewType == VIEW_TYPE_MULTI) {
      return new MyPatientVH(LayoutInflater.from(context).inflate(R.layout.mi_recycle_item_mult_use_medicinal, viewGroup, false));
    } else {
      return new MyPatientVH(LayoutInflater.from(context).inflate(R.layout.mi_recycle_item_mult_single_use_medicinal, viewGroup, false));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull MyPatientVH myPatientVH, int position) {
    // An exception thrown while binding leaves the row showing whatever was set before the
    // failure.
    try {
      bindItem(myPatientVH, beans.get(position), position);
    } catch (Exception e) {
      // binding errors are ignored
    }
  }

  @Override
  public int getItemCount() {
    return beans.size();
  }

  /**
   * Used for both layouts, so each field is nullable and filled only when the inflated layout
   * contains its id.
   */
  public static class MyPatientVH extends RecyclerView.ViewHolder {
    @Nullable
    @BindView(R.id.mutPackNameTV)
    TextView mutPackNameTV;
    @Nullable
    @BindView(R.id.singlePackNameTV)
    TextView singlePackNameTV;
    @Nullable
    @BindView(R.id.seeDetailBT)
    Button seeDetailBT;
    @Nullable
    @BindView(R.id.subRV)
    RecyclerView subRV;

    public MyPatientVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
