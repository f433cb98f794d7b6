package com.jk.imlib.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.utils.ChatTimeUtils;
import com.jk.imlib.utils.IMUtil;

import java.util.List;

/**
 * 仅供医生端使用
 */
public abstract class JKDoctorConversationAdapter extends CommonAdapter<ABCConversation> {

  /**
   * Callback carrying a patient's uid, alias name and head icon.
   */
  public interface PortraitListener {
    void patientInfo(String uid, String aliasName, String headIcon);
  }

  private PortraitListener portraitListener;

  public JKDoctorConversationAdapter(Context context, List<ABCConversation> beanList, PortraitListener portraitListener) {
    super(context, R.layout.jk_doctor_item_conversation, beanList);
    this.portraitListener = portraitListener;
  }

  /**
   * Binds one row of the doctor-side list. Every view is reset here because rows are recycled.
   */
  @Override
  protected void convert(ViewHolder holder, ABCConversation item, int position) {

    Glide.with(mContext)
        .load(item.getPortraitUrl())
        .asBitmap()
        .dontAnimate()
        .placeholder(R.mipmap.im_default_patient_head)
        .error(R.mipmap.im_default_patient_head)
        .into(holder.getImageView(R.id.portraitUrlIV));
    bindTitle(holder.getView(R.id.titleTV), item);
    TextView dtv = holder.getView(R.id.contentTV);
    // Clears text, drawables and padding that a recycled row may keep from a previous item before
    // the new preview is set.
    dtv.setText(null);
    dtv.setCompoundDrawablePadding(0);
    dtv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    IMUtil.setMsgSimpleShowTxt(item.getMessage(), dtv);


    TextView unReadNum = (TextView) holder.getView(R.id.unreadNumTV);
    if (item.getUnreadMessageCount() != 0) {
      unReadNum.setVisibility(View.VISIBLE);
      unReadNum.setText(String.valueOf(item.getUnreadMessageCount()));
    } else {
      unReadNum.setVisibility(View.GONE);
    }

    holder.setText(R.id.timeTV, ChatTimeUtils.formatTimeConversationList(item.getTime()));

    TextView serviceTip = holder.getView(R.id.serviceTipTV);
    // Hidden by default; the tag is shown only when the status maps to a Progress value. A null
    // Progress leaves it hidden.
    serviceTip.setVisibility(View.GONE);

    Progress progress = Progress.setValue(IMUtil.getConversationExt(item).getConversationStatus());

    if (progress != null) {
      switch (progress) {
        // HAS_ENDED and HAVE_EVALUATION render the same tag. Cases with empty text still make the
        // tag visible, on a transparent background.
        case HAS_ENDED:

          showStatusTag(serviceTip,"已结束",R.drawable.jk_doctor_shape_orange_15dp);
          break;
        case HAVE_ASK_QUESTIONS:
          showStatusTag(serviceTip,"",R.drawable.drawable_transparent);
          break;
        case ALREADY_ACCEPTS: //已接诊
          showStatusTag(serviceTip,"",R.drawable.drawable_transparent);
          break;
        case FREE_INTERROGATION:
          showStatusTag(serviceTip,"",R.drawable.drawable_transparent);
          break;
        case HAVE_PAID:
          showStatusTag(serviceTip,"",R.drawable.drawable_transparent);
          break;
        case HAVE_TURNED_OUT:
          showStatusTag(serviceTip,"已转出",R.drawable.jk_doctor_shape_red_15dp);
          break;
        case HAVE_CANCEL:
          showStatusTag(serviceTip,"已取消",R.drawable.jk_doctor_shape_gray_15dp);
          break;
        case HAVE_EVALUATION:
          showStatusTag(serviceTip,"已结束",R.drawable.jk_doctor_shape_orange_15dp);
          break;
        case HAVE_VISIT:
          showStatusTag(serviceTip,"回访中",R.drawable.jk_doctor_shape_7b97fa_15dp);
          break;
        case HAS_VISIT_END:
          showStatusTag(serviceTip,"已回访",R.drawable.jk_doctor_shape_a5796f_15dp);
          break;
        default:
          showStatusTag(serviceTip,"",R.drawable.drawable_transparent);
          break;
      }
    }
  }

  /**
   * Always makes the tag visible, even with empty text.
   */
  private void showStatusTag(TextView tagTv,String text,int bgRes){
    tagTv.setVisibility(View.VISIBLE);
    tagTv.setText(text);
    tagTv.setBackgroundResource(bgRes);
  }

  /**
   * The subclass decides how the row title is shown.
   */
  protected abstract void bindTitle(TextView titleTV, ABCConversation item);
}
