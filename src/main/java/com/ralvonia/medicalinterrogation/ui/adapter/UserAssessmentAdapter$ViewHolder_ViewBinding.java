/*
 * Fills a UserAssessmentAdapter.ViewHolder from one appraisal row's view (an image, a layout
 * holding the stars and four text views, all required) and clears them in unbind.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

/**
 * Binds one appraisal row of UserAssessmentAdapter: avatar, name, stars, time, text and the
 * show-all switch.
 */
public class UserAssessmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserAssessmentAdapter.ViewHolder target;

  @UiThread
  public UserAssessmentAdapter$ViewHolder_ViewBinding(UserAssessmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The ids use underscores while the fields are camel case; each pairing is fixed by the id
    // passed, and the quoted text only names the field in the exception thrown when a view is
    // missing or has another type.
    target.ivUserHeaderImg = Utils.findRequiredViewAsType(source, R.id.iv_user_header_img, "field 'ivUserHeaderImg'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // starContainer is cast to LinearLayout, so the star_container view in the row layout must be
    // one.
    target.starContainer = Utils.findRequiredViewAsType(source, R.id.star_container, "field 'starContainer'", LinearLayout.class);
    target.tvEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'tvEvaluateTime'", TextView.class);
    target.tvUserEvaluateWord = Utils.findRequiredViewAsType(source, R.id.tv_user_evaluate_word, "field 'tvUserEvaluateWord'", TextView.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAssessmentAdapter.ViewHolder target = this.target;
    // A repeated unbind throws rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHeaderImg = null;
    target.tvUserName = null;
    target.starContainer = null;
    target.tvEvaluateTime = null;
    target.tvUserEvaluateWord = null;
    target.tvShowAll = null;
  }
}
