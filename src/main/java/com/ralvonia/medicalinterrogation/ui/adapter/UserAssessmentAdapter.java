/*
 * Shows user reviews in a RecyclerView, each with a masked reviewer name, a formatted time, an
 * avatar picked by sex, a five-star row and the review text. Each holder's layout listener checks
 * whether the collapsed text is ellipsized and stores on the review whether a show-all toggle is
 * needed. Tapping the toggle flips the review's expanded flag and rebinds that row, which then
 * sets the line limit and toggle label from those stored flags. Data is replaced through setData
 * or appended through addData.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList.AppraisesInfo;
import com.jk.imlib.utils.ChatTimeUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAssessmentAdapter extends RecyclerView.Adapter<UserAssessmentAdapter.ViewHolder> {

  private ArrayList<AppraisesInfo> appraises;

  public void setData(ArrayList<AppraisesInfo> appraises) {
    this.appraises = appraises;
    notifyDataSetChanged();
  }

  /**
   * A null batch changes nothing and sends no notify. The first batch becomes the held list
   * itself, so later appends also grow the caller's list.
   */
  public void addData(ArrayList<AppraisesInfo> appraisesInfoList) {
    if (appraisesInfoList == null) {
      return;
    }
    if (appraises == null) {
      appraises = appraisesInfoList;
    } else {
      appraises.addAll(appraisesInfoList);
    }
    notifyDataSetChanged();
  }

  @Override
  public UserAssessmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_evaluate_item_layout, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(UserAssessmentAdapter.ViewHolder holder, int position) {
    AppraisesInfo appraisesInfo = appraises.get(position);
    if (!TextUtils.isEmpty(appraisesInfo.getCustomerName())) {
      String customerName = maskName(appraisesInfo.getCustomerName());
      holder.tvUserName.setText(customerName);
    } else {
      holder.tvUserName.setText("");
    }
    holder.tvEvaluateTime.setText(ChatTimeUtils.formatTimeConversationList(Long.valueOf(appraisesInfo.getCreateTime())));
    if (!TextUtils.isEmpty(appraisesInfo.getContent())) {
      holder.tvUserEvaluateWord.setText(appraisesInfo.getContent());
    } else {
      holder.tvUserEvaluateWord.setText("");
    }
    //性别
    int headDrawable = R.mipmap.evaluate_m;
    // Any sex value other than FEMALE falls back to the male avatar.
    switch (appraisesInfo.getSex()) {
      case FEMALE:
        headDrawable = R.mipmap.evaluate_w;
        break;
      default:
        headDrawable = R.mipmap.evaluate_m;
    }
    // The same resource serves as placeholder and error image, so the avatar appears while loading
    // and on failure.
    Glide.with(holder.itemView.getContext())
        .load(headDrawable)
        .placeholder(headDrawable)
        .error(headDrawable)
        .into(holder.ivUserHeaderImg);

    // The flags are read from the review, so a recycled holder takes the expanded state of the
    // review now bound rather than the one it showed before.
    if (!appraisesInfo.isNeedShowAll()) {
      holder.tvShowAll.setVisibility(View.GONE);
    } else {
      holder.tvShowAll.setVisibility(View.VISIBLE);
      if (appraisesInfo.isShowAll()) {
        // MAX_VALUE marks the expanded state; the layout listener checks for it and skips
        // measuring.
        holder.tvUserEvaluateWord.setMaxLines(Integer.MAX_VALUE);
        holder.tvShowAll.setText(R.string.mi_hide);
      } else {
        holder.tvUserEvaluateWord.setMaxLines(3);
        holder.tvShowAll.setText(R.string.mi_all_article);
      }
    }
    Resources resources = holder.starContainer.getResources();
    // Expects the container to hold at least five ImageView children. Star i is filled while i is
    // below the star count, so 3 stars fill children 0 to 2.
    for (int i = 0; i < 5; i++) {
      ImageView imageView = (ImageView) holder.starContainer.getChildAt(i);
      if (i < appraisesInfo.getStarNum()) {
        imageView.setImageDrawable(resources.getDrawable(R.mipmap.icon_star_fill));
      } else {
        imageView.setImageDrawable(resources.getDrawable(R.mipmap.icon_star_unfill));
      }
    }
  }

  @Override
  public int getItemCount() {
    return appraises == null ? 0 : appraises.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_user_header_img)
    ImageView ivUserHeaderImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.star_container)
    LinearLayout starContainer;
    @BindView(R.id.tv_evaluate_time)
    TextView tvEvaluateTime;
    @BindView(R.id.tv_user_evaluate_word)
    TextView tvUserEvaluateWord;
    @BindView(R.id.tv_show_all)
    TextView tvShowAll;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Runs on every layout pass of the text view, after its text is laid out, so the ellipsis
      // can be read from its Layout.
      tvUserEvaluateWord.getViewTreeObserver().
          addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              if (tvUserEvaluateWord.getMaxLines() == Integer.MAX_VALUE) {
                return;
              }
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) {
                return;
              }
              // Skips positions past the end of the list and text that no longer matches this
              // review, as with a recycled holder laid out with old content.
              if (appraises.size() - 1 < position) {
                return;
              }
              AppraisesInfo appraisesInfo = appraises.get(getAdapterPosition());
              if (!TextUtils.equals(appraisesInfo.getContent(), tvUserEvaluateWord.getText())) {
                return;
              }
              Layout layout = tvUserEvaluateWord.getLayout();
              int ellipisCount = 0;
              if (layout != null && layout.getLineCount() > 0) {
                // Checks the line at index maxLines when there are more lines than the limit,
                // otherwise the last line. With a limit of 3, five lines read index 3 and two
                // lines read index 1.
                ellipisCount = layout.getEllipsisCount(layout.getLineCount() > tvUserEvaluateWord.getMaxLines() ? tvUserEvaluateWord.getMaxLines() : layout.getLineCount() - 1);
              }
              // The result is stored on the review so that onBindViewHolder can restore the toggle
              // after the row is recycled.
              if (ellipisCount > 0) {
                appraisesInfo.setNeedShowAll(true);
                tvShowAll.setVisibility(View.VISIBLE);
              } else {
                appraisesInfo.setNeedShowAll(false);
                tvShowAll.setVisibility(View.GONE);
              }
            }
          });
    }

    @OnClick(R.id.tv_show_all)
    void showAll() {
      // Finds the tapped row's review by its layout position, then rebinds only that row.
      int position = getLayoutPosition();
      AppraisesInfo appraisesInfo = appraises.get(position);
      appraisesInfo.switchShowAll();
      notifyItemChanged(position);
    }
  }

  /**
   * Keeps the first character and masks the rest. Empty gives "*"; one or two characters give the
   * first plus "*" ("ab" becomes "a*"); longer names give the first, "**" and the last ("abcde"
   * becomes "a**e").
   */
  private String maskName(String originName) {
    StringBuilder dest = new StringBuilder();
    if (TextUtils.isEmpty(originName)) {
      String value = "*";
      dest.append(value);
    } else if (originName.length() <= 2) {
      String sub = originName.substring(0, 1);
      dest.append(sub);
      String value = "*";
      dest.append(value);
    } else {
      String sub = originName.substring(0, 1);
      dest.append(sub);
      String value = "**";
      dest.append(value);
      sub = originName.substring(originName.length() - 1, originName.length());
      dest.append(sub);
    }

    return dest.toString();
  }

  /**
   * Null or empty text gives false, but text of only spaces trims to empty, which the digit
   * pattern matches, so it gives true.
   */
  private boolean isNumeric(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    str = str.trim();
    Pattern pattern = Pattern.compile("[0-9]*");
    Matcher isNum = pattern.matcher(str);
    return isNum.matches();
  }
}
