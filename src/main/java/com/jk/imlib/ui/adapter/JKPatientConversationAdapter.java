/*
 * Binds patient-side conversation rows: doctor avatar, name, department and title, hospital,
 * unread badge, consultation status and last-message text with its time. Subclasses supply
 * onGetDoctorInfoData. When a row lacks a title or avatar, the adapter asks the subclass for
 * doctor info and, on success, saves the conversation and binds the same holder again. The status
 * label comes from the conversation's extension data through Progress and setStatus.
 */
package com.jk.imlib.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.bean.ext.UserInfoExt;
import com.jk.imlib.utils.ChatTimeUtils;
import com.jk.imlib.utils.IMUtil;

import java.util.List;

public abstract class JKPatientConversationAdapter extends CommonAdapter<ABCConversation> {

  public JKPatientConversationAdapter(Context context, List<ABCConversation> beanList) {
    super(context, R.layout.jk_patient_item_conversations, beanList);
  }

  /**
   * Row data comes from the conversation plus its extension data. Without extension data, the
   * status and doctor-title fields are left untouched.
   */
  @Override
  protected void convert(ViewHolder holder, ABCConversation item, int position) {
    ConversationExt conversationExt = IMUtil.getConversationExt(item);

    refreshConversationInfo(holder, item, position);

    Progress progress = null;

    Glide.with(mContext).load(item.getPortraitUrl())
        .error(R.mipmap.img_doctor_default)
        .dontAnimate()
        .placeholder(R.mipmap.img_doctor_default)
        .into(holder.getImageView(R.id.avatarIV));

    TextView unReadNum = (TextView) holder.getView(R.id.unreadNumTV);
    if (item.getUnreadMessageCount() != 0) {
      unReadNum.setVisibility(View.VISIBLE);
      unReadNum.setText(String.valueOf(item.getUnreadMessageCount()));
    } else {
      unReadNum.setVisibility(View.GONE);
    }
    holder.setText(R.id.doctorNameTV, item.getConversationTitle());

    if (conversationExt != null) {
      progress = Progress.setValue(conversationExt.getConversationStatus());
    }

    String jobTitle = "";
    if (conversationExt != null) {
      UserInfoExt userInfoExt = conversationExt.getSenderExtInfo();

      if (userInfoExt != null) {
        // Department and title are joined with a space. Example: "Cardiology" and "Chief" give
        // "Cardiology Chief"; an empty department gives "Chief"; an empty title gives "Cardiology
        // " with a trailing space.
        String deptName = TextUtils.isEmpty(userInfoExt.getDepartmentName()) ? "" : userInfoExt.getDepartmentName() + " ";
        deptName += TextUtils.isEmpty(userInfoExt.getDoctorTitle()) ? "" : userInfoExt.getDoctorTitle();
        jobTitle = deptName;
        holder.setVisible(R.id.departmentNameTV, false);
        holder.setText(R.id.doctorTitleTV, jobTitle);

        holder.setText(R.id.hospitalTV, userInfoExt.getHospitalName());
      } else {
        holder.setText(R.id.doctorTitleTV, jobTitle);
        holder.setText(R.id.hospitalTV, "");
      }
      TextView statusTV = holder.getView(R.id.statusTV);

      // Conversations opened from the user's collection show a blank gray status whatever their
      // progress.
      if (conversationExt.isFromMyCollection()) {
        setStatusText(statusTV, "", R.color.font_gray2);
      } else {
        setStatus(statusTV, progress);
      }
    }

    TextView tvValueOfContent = holder.getView(R.id.textTV);
    // Copied into a final local so the callback lambda can read it.
    Progress finalProgress = progress;
    IMUtil.setMsgSimpleShowTxtAndTime(item.getMessage(), (messageInfo) -> {
      CharSequence txt = messageInfo.text;
      ABCMessage message = messageInfo.message;
      //具有草稿状态的用户
      if (finalProgress != null && finalProgress == Progress.DRAFT) {
        tvValueOfContent.setText("");
      } else {
        tvValueOfContent.setText(txt);
      }


      if (TextUtils.isEmpty(txt)) {
        holder.setVisible(R.id.textLL, false);
      } else {
        holder.setVisible(R.id.textLL, true);


        // The time comes from the last message's timestamp when the callback supplies a message,
        // and from the conversation's own time otherwise.
        if (message != null)
          holder.setText(R.id.timeTV, ChatTimeUtils.formatTimeConversationList(message.getTimestamp()));
        else
          holder.setText(R.id.timeTV, ChatTimeUtils.formatTimeConversationList(item.getTime()));

      }
    });
  }

  /**
   * Maps each progress value to a label and a color. A null progress only clears the text and
   * leaves visibility and color as they were.
   */
  private void setStatus(TextView tvStatus, Progress progress) {
    if (progress != null) {
      switch (progress) {
        case NULL:
          setStatusText(tvStatus, "已结束", R.color.font_gray2);
          break;
        case HAVE_ASK_QUESTIONS:
          setStatusText(tvStatus, "", R.color.font_gray2);
          break;
        case ALREADY_ACCEPTS:
          setStatusText(tvStatus, "医生已接诊", R.color.jk_doctor_red);
          break;
        case HAVE_TURNED_OUT:
          setStatusText(tvStatus, "已转出", R.color.font_blue02);
          break;
        case HAVE_PAID:
          setStatusText(tvStatus, "已付款", R.color.color_green);
          break;
        case FREE_INTERROGATION:
          setStatusText(tvStatus, "", R.color.font_gray2);
          break;
        case HAVE_CANCEL:
          setStatusText(tvStatus, "已取消", R.color.color_cc);
          break;
        case HAS_ENDED:
          setStatusText(tvStatus, "待评价", R.color.font_blue02);
          break;
        case HAVE_EVALUATION:
          setStatusText(tvStatus, "已评价", R.color.font_gray2);
          break;
        case HAVE_VISIT:
          setStatusText(tvStatus, "医生回访中", R.color.jk_doctor_red);
          break;
        case HAS_VISIT_END:
          setStatusText(tvStatus, "待评价", R.color.font_blue02);
          break;

        case DRAFT:
          setStatusText(tvStatus, "待支付", R.color.jk_doctor_red);
          break;

        default:
          setStatusText(tvStatus, "", R.color.font_gray2);
          break;
      }

    } else {
      tvStatus.setText("");
    }
  }

  /**
   * Always makes the status view visible, even for an empty label.
   */
  private void setStatusText(TextView tvStatus, String text, int color) {
    tvStatus.setVisibility(View.VISIBLE);
    tvStatus.setText(text);
    tvStatus.setTextColor(ContextCompat.getColor(mContext, color));
  }

  /**
   * Triggers a doctor-info request when the title or portrait is empty. On success, and only if
   * the returned conversation has both fields, the adapter's item is saved through
   * createOrUpdateConversation and convert runs again for the same holder and position.
   */
  private void refreshConversationInfo(ViewHolder holder, ABCConversation item, int position) {
    if (item != null && TextUtils.isEmpty(item.getConversationTitle()) ||
        TextUtils.isEmpty(item.getPortraitUrl())) {
      onGetDoctorInfoData(item, new GetDoctorInfoListener() {
        @Override
        public void onGetDoctorInfoSuccess(ABCConversation conversation) {
          if (!TextUtils.isEmpty(conversation.getConversationTitle()) &&
              !TextUtils.isEmpty(conversation.getPortraitUrl())) {
            ABCIMClient.getInstance().createOrUpdateConversation(item, null);
            convert(holder, item, position);
          }
        }
      });
    }
  }

  public abstract void onGetDoctorInfoData(ABCConversation item, GetDoctorInfoListener listener);

  public interface GetDoctorInfoListener {
    void onGetDoctorInfoSuccess(ABCConversation conversation);
  }
}
