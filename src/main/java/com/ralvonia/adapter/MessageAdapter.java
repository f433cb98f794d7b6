/*
 * Backs a chat list by turning each ChatMessage in a shared list into a row view. For each
 * position, getView gets a freshly inflated layout from createItemView, chosen by position and
 * message type. It collects that layout's widgets into a new ViewHolder and, for most types,
 * passes it to a bind method for text, system notices, prescriptions or send-mind rows; image rows
 * are filled in getView itself from a local file, a local cache or the remote URL. Rows share
 * adapter fields: the cached doctor avatar URL, the name, session id and tid read by the send-mind
 * link, and the flag telling the image pager where a picture comes from. Doctor avatars arrive
 * through an asynchronous profile request whose answer reaches whichever listener was registered
 * last.
 */
package com.ralvonia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.TimeUtils;

import com.app.util.CacheFileUtils;
import com.app.util.CommonUtility;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.app.util.image.ImageLoader;
import com.baidu.android.common.logging.Log;
import com.bumptech.glide.Glide;
import com.data.SpLocalCache;
import com.data.cache.PatientRecordCache;
import com.google.gson.Gson;
import com.draralix.ApiCallback;
import com.draralix.api.ApiDoctorInfo;
import com.draralix.httpresponse.DoctorInfoResponse;
import com.draralix.httpresponse.PrescriptionSignResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.PrescriptionDetailActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.AskDoctorHomeActivity;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.activity.FreeAskSendMindActivity;
import com.ralvonia.doctor.activity.ImagePagerActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.doctor.chat.domain.ChatMessage;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.activity.HealthRecordActivity;
import com.ralvonia.view.RoundRectImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType; the message types TYPE_SEND_MIND and
     * TYPE_PRESCRIPTION have no code here and fall to -1.
     */
    private static final int VIEW_TYPE_TEXT_SENT = 0;
    private static final int VIEW_TYPE_TEXT_RECEIVED = 1;
    private static final int VIEW_TYPE_IMAGE_SENT = 2;
    private static final int VIEW_TYPE_IMAGE_RECEIVED = 3;
    private static final int VIEW_TYPE_SYSTEM_NEWS = 4;
    private static final int VIEW_TYPE_IMAGE_MORE = 5;

    /**
     * Receives product ids from tapped product links; it must be registered with
     * setOnLoadProductInfo before such a link is tapped, since setProductClickSpan calls it
     * without a null check.
     */
    private OnLoadProductInfoListener productInfoListener;

    /**
     * Held by reference, not copied: the constructor and refresh store the caller's list, and
     * refreshImgStatus edits its elements in place.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    private Drawable userDefaultAvatar = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Re-read from the logged-in account each time createItemView runs, so sent rows always load
     * the current avatar.
     */
    private String userFace = "";
    private String submitQuestionContent;
    private boolean flagEnabled = false;
    private File cacheFile = null;
    private SpLocalCache<PatientRecordCache> patientRecordCache;
    private Drawable doctorDefaultAvatar;
    private OnLoadFinishListener finishListener;
    /**
     * Empty until the first doctor profile request answers; once non-empty, every later received
     * row loads this URL directly instead of requesting the profile again, even when the stored
     * value is the "http" error marker.
     */
    private String doctorAvatarUrl = "";
    /**
     * These three values are written by bindSendMind and read only when sendMindSpan is tapped, so
     * they reflect the last send-mind row that was bound.
     */
    private String staffName = "";
    private String staffSessionId = "";
    private String tid = "";
    /**
     * Adapter-wide, not per row; imageClickListenerFor sets it again on every tap so the pager
     * receives the origin of the picture actually tapped.
     */
    private boolean remoteImageFlag = false;
    /**
     * Opens the image pager for a tapped picture container. The tapped view must be a ViewGroup
     * whose first child is an ImageView holding a BitmapDrawable, or the casts throw
     * ClassCastException. The container's tag supplies the single path or URL passed to the pager.
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (context == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) v;
            ImageView child = (ImageView) parent.getChildAt(0);
            // Nothing happens until a bitmap is shown, so taps on a still-empty placeholder are
            // ignored.
            if (child.getDrawable() != null
                    && ((BitmapDrawable) child.getDrawable()).getBitmap() != null) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(v.getTag().toString());

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("pics", list);
                // The pager is told to read from cache only when the picture was tagged with its
                // local path.
                bundle.putBoolean("isFromCache", !remoteImageFlag);

                Intent intent = new Intent(context, ImagePagerActivity.class);

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    };

    /**
     * Span for the related-disease link in system notices; it forwards the question text given to
     * the constructor to the detail screen.
     */
    private ClickableSpan relatedDiseaseSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            if (context == null) {
                return;
            }
            CommonUtility.uMengEventCaculate(context, "answer_related_disease");
            Bundle b = new Bundle();
            b.putString("submitQuestionContant", submitQuestionContent);
            b.putString("from", "possibleDisease");
            Intent intent = new Intent(context, AskdetailsNewActivity.class);
            intent.putExtras(b);
            context.startActivity(intent);
        }
    };

    /**
     * Span for the send-mind link; the doctor name, id, avatar URL and chat id come from fields
     * filled by bindSendMind and the avatar request.
     */
    private ClickableSpan sendMindSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, FreeAskSendMindActivity.class);
            intent.putExtra(FreeAskSendMindActivity.DOCTOR_NAME, staffName);
            intent.putExtra(FreeAskSendMindActivity.DOCTOR_ID, staffSessionId);
            intent.putExtra(FreeAskSendMindActivity.DOCTOR_HEAD_URL, doctorAvatarUrl);
            intent.putExtra(FreeAskSendMindActivity.CHAT_ID, tid);
            context.startActivity(intent);
        }
    };

    /**
     * The context is used for inflation, resources and starting activities; fetchDoctorInfo also
     * casts it to Activity, so it must be an Activity when any received row needs a doctor avatar.
     */
    public MessageAdapter(Context context, List<ChatMessage> messages, String submitQuestionContent) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.submitQuestionContent = submitQuestionContent;
        // The patient's stored sex picks the default user avatar: "2" selects the female drawable,
        // and "1", empty or any other value keeps the first drawable.
        SharedPreferences patient = context.getSharedPreferences("patient", Activity.MODE_PRIVATE);
        String sex = patient.getString("sex", "");
        userDefaultAvatar = context.getApplicationContext().getResources()
                .getDrawable(R.drawable.chat_user_default_1);
        if ("1".equals(sex)) {
            userDefaultAvatar = context.getApplicationContext().getResources()
                    .getDrawable(R.drawable.chat_user_default_1);
        }
        if ("2".equals(sex)) {
            userDefaultAvatar = context.getApplicationContext().getResources()
                    .getDrawable(R.drawable.chat_user_default_female);
        }
        doctorDefaultAvatar = BaseApplication.getInstance().getResources()
                .getDrawable(R.drawable.chat_doctor_default_new_1);
        // Read asynchronously by loadPatientRecordInfo for every text row.
        patientRecordCache = new SpLocalCache<>(PatientRecordCache.class);
    }

    /**
     * A null list counts as empty rather than throwing.
     */
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Replaces the held list with the caller's list and redraws; the adapter never copies it.
     */
    public void refresh(List<ChatMessage> msgList) {
        messages = msgList;
        notifyDataSetChanged();
    }

    /**
     * Returns null past the end instead of throwing; a negative position is not guarded.
     */
    public ChatMessage getItem(int position) {
        if (messages != null && position < messages.size()) {
            return messages.get(position);
        }

        return null;
    }


    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a message to one of the view type codes. Text and single-image messages split by
     * direction, where only "DIRECT_RECEIVE" (any case) counts as received. Anything else,
     * including a null message or type, returns -1, which equals Adapter.IGNORE_ITEM_VIEW_TYPE, so
     * the list does not recycle those rows.
     */
    @Override
    public int getItemViewType(int position) {

        if (messages != null && position < messages.size()) {
            ChatMessage message = messages.get(position);
            if (message != null && message.getMsgType() != null) {
                if ("TYPE_TXT".equalsIgnoreCase(message.getMsgType())) {
                    // Unlike the image case, getDirect() is dereferenced here, so a text message
                    // with a null direction throws NullPointerException.
                    return message.getDirect().equalsIgnoreCase("DIRECT_RECEIVE") ? VIEW_TYPE_TEXT_RECEIVED
                            : VIEW_TYPE_TEXT_SENT;
                } else if ("TYPE_IMG".equalsIgnoreCase(message.getMsgType())) {
                    return "DIRECT_RECEIVE".equalsIgnoreCase(message.getDirect()) ? VIEW_TYPE_IMAGE_RECEIVED
                            : VIEW_TYPE_IMAGE_SENT;
                } else if ("TYPE_SYSTEM_NEWS".equalsIgnoreCase(message.getMsgType())) {
                    return VIEW_TYPE_SYSTEM_NEWS;
                } else if ("TYPE_IMG_MORE".equalsIgnoreCase(message.getMsgType())) {
                    return VIEW_TYPE_IMAGE_MORE;
                } else {
                    return -1;// invalid
                }
            } else {
                return -1;// invalid
            }
        } else {
            return -1;
        }
    }

    /**
     * Inflates a new, unbound row for one message and returns null when it cannot. Position 0
     * always gets the patient-file header layout whatever the message type. Other positions pick a
     * layout by message type and set the avatar. Received rows get the doctor avatar and a click
     * to the doctor's home page; sent rows get the user's face. Returning null makes getView fall
     * back to an empty View.
     */
    @SuppressLint("InflateParams")
    private View createItemView(ChatMessage message, int position) {
        if (context == null) {
            return null;
        }
        View view = null;

        // Refreshed here so the sent branches below use the face of whoever is logged in now.
        if(AccountService.getInstance().isLogin()){
            userFace = AccountService.getInstance().getUserInfo().getFace();
        }
        if (position >= messages.size()) {
            return null;
        }

        if (inflater == null) {
            return null;
        }
        // The header layout at position 0 replaces whatever message sits there; getView still
        // binds that message against the header's widgets and skips setting the row tag.
        switch (position) {
            case 0:
                // 判断是否是第一个咨询
                view = inflater.inflate(R.layout.row_show_files, null);
                if(AccountService.getInstance().isLogin()) {
                    if(!TextUtils.isEmpty(AccountService.getInstance().getUserInfo().getFace())){
                        Glide.with(context).load(AccountService.getInstance().getUserInfo().getFace())
                                .placeholder(userDefaultAvatar).error(userDefaultAvatar)
                                .into(((RoundRectImageView) view
                                        .findViewById(R.id.iv_userhead)));
                    }
                } else {
                    ((RoundRectImageView) view.findViewById(R.id.iv_userhead))
                            .setImageDrawable(userDefaultAvatar);
                }
                break;
            default:
                // Send-mind rows inflate their own layout; this check sits outside the else-if
                // chain below, and since the types differ the chain leaves this view unchanged.
                if (message != null && StringUtil.isNotEmpty(message.getMsgType()) && "TYPE_SEND_MIND".equalsIgnoreCase(message.getMsgType())) {
                    view = inflater.inflate(R.layout.chat_send_mind_layout, null);
                }
                // Prescription messages reuse the received-text layout; bindPrescription later
                // fills its prescription block and hides the text.
                if (message != null && StringUtil.isNotEmpty(message.getMsgType()) && "TYPE_PRESCRIPTION".equalsIgnoreCase(message.getMsgType())) {// 处方任务
                    view = inflater.inflate(R.layout.row_received_message, null);
                    ImageView head = (ImageView) view.findViewById(R.id.iv_doctorhead);
                    String sessionId = message.getStaffSessionID();
                    // With no cached URL, the default avatar is shown and a profile request is
                    // started; otherwise the cached URL is loaded with the default avatar as
                    // placeholder and error image.
                    if (StringUtil.isEmpty(doctorAvatarUrl)) {
                        loadDoctorAvatar(sessionId, head);
                    } else {
                        ImageLoader.getInstance().load(context, head, doctorAvatarUrl, doctorDefaultAvatar, doctorDefaultAvatar);
                    }
                    // The session id is captured per row, so each avatar opens its own doctor's
                    // page; an empty id makes the tap do nothing.
                    head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtil.isNotEmpty(sessionId)) {
                                if (context == null) {
                                    return;
                                }
                                CommonUtility.uMengEventCaculate(context, "ask_ic_doc_pic");
                                Intent intent = new Intent(context, AskDoctorHomeActivity.class);
                                intent.putExtra("doctorId", sessionId);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else if (message != null && message.getMsgType() != null && "TYPE_TXT".equalsIgnoreCase(message.getMsgType())) {// 文本
                    // A null direction counts as sent here, so such messages get the sent layout.
                    if (message.getDirect() != null && "DIRECT_RECEIVE".equalsIgnoreCase(message.getDirect())) {// 收到文本
                        view = inflater.inflate(R.layout.row_received_message, null);
                        ImageView head = (ImageView) view.findViewById(R.id.iv_doctorhead);
                        String sessionId = message.getStaffSessionID();
                        if (StringUtil.isEmpty(doctorAvatarUrl)) {
                            loadDoctorAvatar(sessionId, head);
                        } else {
                            ImageLoader.getInstance().load(context, head, doctorAvatarUrl, doctorDefaultAvatar, doctorDefaultAvatar);
                        }
                        head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtil.isNotEmpty(sessionId)) {
                                    if (context == null) {
                                        return;
                                    }
                                    CommonUtility.uMengEventCaculate(context, "ask_ic_doc_pic");
                                    Intent intent = new Intent(context, AskDoctorHomeActivity.class);
                                    intent.putExtra("doctorId", sessionId);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {// 发送文本
                        view = inflater.inflate(R.layout.row_sent_message, null);

                        // Logged-out users get the default avatar set directly, with no image
                        // request.
                        if(AccountService.getInstance().isLogin()) {
                            Glide.with(context).load(userFace)
                                    .placeholder(userDefaultAvatar).error(userDefaultAvatar)
                                    .into(((RoundRectImageView) view
                                            .findViewById(R.id.iv_userhead)));
                        } else {
                            ((RoundRectImageView) view.findViewById(R.id.iv_userhead))
                                    .setImageDrawable(userDefaultAvatar);
                        }
                    }
                } else if (message != null && message.getMsgType() != null && "TYPE_IMG".equalsIgnoreCase(message.getMsgType())) {// 图片
                    // Same direction rule as text: only "DIRECT_RECEIVE" gives the received
                    // picture layout.
                    if (message.getDirect() != null && "DIRECT_RECEIVE".equalsIgnoreCase(message.getDirect())) {
                        view = inflater.inflate(R.layout.row_received_picture, null);
                        ImageView head = (ImageView) view.findViewById(R.id.iv_doctorhead);
                        String sessionId = message.getStaffSessionID();
                        if (StringUtil.isEmpty(doctorAvatarUrl)) {
                            loadDoctorAvatar(sessionId, head);
                        } else {
                            ImageLoader.getInstance().load(context, head, doctorAvatarUrl, doctorDefaultAvatar, doctorDefaultAvatar);
                        }
                        head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtil.isNotEmpty(sessionId)) {
                                    if (context == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, AskDoctorHomeActivity.class);
                                    intent.putExtra("doctorId", sessionId);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        view = inflater.inflate(R.layout.row_sent_picture, null);

                        if(AccountService.getInstance().isLogin()) {
                            Glide.with(context).load(userFace)
                                    .placeholder(userDefaultAvatar).error(userDefaultAvatar)
                                    .into(((RoundRectImageView) view
                                            .findViewById(R.id.iv_userhead)));
                        } else {
                            ((RoundRectImageView) view.findViewById(R.id.iv_userhead))
                                    .setImageDrawable(userDefaultAvatar);
                        }
                    }
                } else if (message != null && message.getMsgType() != null && "TYPE_SYSTEM_NEWS".equalsIgnoreCase(message.getMsgType())) {// 系统消息
                    // System notices use the received-text layout with a fixed staff icon;
                    // bindSystemNews fills the text.
                    view = inflater.inflate(R.layout.row_received_message, null);
                    ImageView head = (ImageView) view.findViewById(R.id.iv_doctorhead);
                    head.setImageResource(R.drawable.chat_doctor_nurse_new);
                    TextView text = (TextView) view.findViewById(R.id.tv_chatcontent);
                } else if (message != null && message.getMsgType() != null && "TYPE_IMG_MORE".equalsIgnoreCase(message.getMsgType())) {// 多张图片
                    // Multi-picture rows are fully built here, and getView returns them without
                    // binding. The thumbnails come from the files in the app's "image" directory,
                    // not from the message itself.
                    view = inflater.inflate(R.layout.row_more_picture, null);

                    if(AccountService.getInstance().isLogin()) {
                        Glide.with(context).load(userFace)
                                .placeholder(userDefaultAvatar).error(userDefaultAvatar)
                                .into(((RoundRectImageView) view
                                        .findViewById(R.id.iv_userhead)));
                    } else {
                        ((RoundRectImageView) view.findViewById(R.id.iv_userhead))
                                .setImageDrawable(userDefaultAvatar);
                    }

                    ImageView iv_more_picture1 = ((ImageView) view.findViewById(R.id.iv_more_picture1));
                    ImageView iv_more_picture2 = ((ImageView) view.findViewById(R.id.iv_more_picture2));
                    ImageView iv_more_picture3 = ((ImageView) view.findViewById(R.id.iv_more_picture3));
                    LinearLayout ly_more_picture = ((LinearLayout) view.findViewById(R.id.ly_more_picture));
                    ly_more_picture.setVisibility(View.GONE);
                    TextView tv_more_picture_count = ((TextView) view.findViewById(R.id.tv_more_picture_count));
                    // The shared static list in Utils is cleared before the directory is scanned.
                    Utils.filesList.clear();
                    ArrayList<File> filesList = Utils.getAllFile(Utils.getBaseDir(context,
                            "image"));
                    // A null scan result counts as zero images, which leaves the whole picture
                    // strip hidden.
                    int imageCount = 0;
                    if (filesList != null) {
                        imageCount = filesList.size();
                    }
                    if (imageCount != 0) {// 图片不为空
                        ly_more_picture.setVisibility(View.VISIBLE);
                        // The image count picks the thumbnail layout: 1 to 3 files show that many
                        // thumbnails and hide the count label; any larger count fills all three
                        // and shows the total, so 5 files give three thumbnails and the label "5".
                        switch (imageCount) {
                            case 1:
                                iv_more_picture1.setVisibility(View.VISIBLE);
                                iv_more_picture2.setVisibility(View.GONE);
                                iv_more_picture3.setVisibility(View.GONE);

                                tv_more_picture_count.setVisibility(View.GONE);

                                ImageLoader.getInstance().load(context, iv_more_picture1, new File(filesList.get(0)
                                        .getPath()));
                                break;
                            case 2:
                                iv_more_picture1.setVisibility(View.VISIBLE);
                                iv_more_picture2.setVisibility(View.VISIBLE);
                                iv_more_picture3.setVisibility(View.GONE);

                                tv_more_picture_count.setVisibility(View.GONE);

                                ImageLoader.getInstance().load(context, iv_more_picture1, new File(filesList.get(0)
                                        .getPath()));
                                ImageLoader.getInstance().load(context, iv_more_picture2, new File(filesList.get(1)
                                        .getPath()));
                                break;
                            case 3:
                                iv_more_picture1.setVisibility(View.VISIBLE);
                                iv_more_picture2.setVisibility(View.VISIBLE);
                                iv_more_picture3.setVisibility(View.VISIBLE);

                                tv_more_picture_count.setVisibility(View.GONE);

                                ImageLoader.getInstance().load(context, iv_more_picture1, new File(filesList.get(0)
                                        .getPath()));
                                ImageLoader.getInstance().load(context, iv_more_picture2, new File(filesList.get(1)
                                        .getPath()));
                                ImageLoader.getInstance().load(context, iv_more_picture3, new File(filesList.get(2)
                                        .getPath()));
                                break;
                            default:
                                ImageLoader.getInstance().load(context, iv_more_picture1, new File(filesList.get(0)
                                        .getPath()));
                                ImageLoader.getInstance().load(context, iv_more_picture2, new File(filesList.get(1)
                                        .getPath()));
                                ImageLoader.getInstance().load(context, iv_more_picture3, new File(filesList.get(2)
                                        .getPath()));

                                tv_more_picture_count.setVisibility(View.VISIBLE);
                                tv_more_picture_count.setText(imageCount + "");
                                break;
                        }
                    }
                }
                break;
        }
        // Null here when the message is null or its type matches no branch.
        return view;
    }

    /**
     * Reads the cached patient record in the background and, when it arrives, fills the
     * patient-file section of the given row. The callback runs after getView has returned, so it
     * looks widgets up in the passed view itself. It fills them only when that layout contains
     * them, which the null checks allow for.
     */
    private void loadPatientRecordInfo(final View view, final ViewHolder holder, final ChatMessage message) {
        if (patientRecordCache != null) {
            patientRecordCache.read(BaseApplication.getInstance(), new SpLocalCache.LocalCacheCallBack() {

                @Override
                public void readCacheComplete(Object object) {
                    // A null cache result leaves the row's patient section untouched.
                    if (object != null) {
                        PatientRecordCache cache = (PatientRecordCache) object;
                        if (cache != null) {
                            String id = cache.id;
                            String sex = cache.sex;
                            String age = cache.age;
                            if (view != null && holder != null) {
                                holder.patientSexAge = (TextView) view.findViewById(R.id.patient_sex_age);
                                holder.patientText = (TextView) view.findViewById(R.id.patient_tv);
                                if (holder.patientText != null) {
                                    holder.patientText.setText("患者的健康档案");
                                }
                                // The sex code picks the label prefix, "1" or "2", and the age is
                                // appended as stored; any other code leaves the label unchanged.
                                if ("1".equals(sex) && holder.patientSexAge != null) {
                                    holder.patientSexAge.setText("男，" + age);
                                }
                                if ("2".equals(sex) && holder.patientSexAge != null) {
                                    holder.patientSexAge.setText("女，" + age);
                                }

                                holder.patientFileInfo = view.findViewById(R.id.patient_file_info);
                                if (holder.patientFileInfo != null) {
                                    holder.patientFileInfo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opening the health record needs an Activity context;
                                            // with any other context the tap is ignored.
                                            if (!(context instanceof Activity)) {
                                                return;
                                            }
                                            CommonUtility.uMengEventCaculate(context, "answer_inspect_perpleFile");
                                            HealthRecordActivity.startHealthRecordActivity((Activity) context,
                                                    new PatientRecord.Builder().setId(id).build());
                                        }
                                    });
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a complete row on every call: convertView is never used, a new layout is inflated and
     * a new ViewHolder is made. Widgets are looked up by message type, the matching bind method
     * runs, and then the timestamp and, for image rows, the picture, click target, progress and
     * failure icon are set. Positions past the end or messages with no layout yield an empty View.
     */
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("tagtag", position + "_messages.size=" + messages.size());
        // A list that shrank since the count was taken gets an empty placeholder view instead of
        // an index error.
        if (position >= messages.size()) {
            return new View(context);
        }
        ChatMessage message = getItem(position);
        View view = null;
        ViewHolder holder = new ViewHolder();
        view = createItemView(message, position);
        // Covers a null context or inflater and unknown message types: an empty View keeps the
        // list from receiving null.
        if (view == null) {
            View result = new View(context);
            return result;
        }
        // Multi-picture rows were completed in createItemView and have no timestamp or holder to
        // fill.
        if ("TYPE_IMG_MORE".equalsIgnoreCase(message.getMsgType())) {
            return view;
        }
        if ("TYPE_SEND_MIND".equalsIgnoreCase(message.getMsgType())) {
            holder.sendMindText = (TextView) view.findViewById(R.id.tv_chat_send_mind);
        }
        // This match is case-sensitive, unlike the text and image checks below, so a prescription
        // type in other letter case gets no prescription widgets.
        if ("TYPE_PRESCRIPTION".equals(message.getMsgType())) {
            holder.staffNameText = (TextView) view.findViewById(R.id.stuff_name);
            holder.staffTypeText = (TextView) view.findViewById(R.id.stuff_type);
            holder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
            holder.prescriptionLayout = (LinearLayout) view.findViewById(R.id.lly_prescription);
            holder.prescriptionContent = (LinearLayout) view.findViewById(R.id.lly_prescription_content);
            holder.lookDetailsText = (TextView) view.findViewById(R.id.tv_look_details);
        } else if ("TYPE_TXT".equalsIgnoreCase(message.getMsgType())) {
            Log.d("tagtag", "----------getView   TYPE_TXT------");
            try {
                holder.sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
                holder.userHead = (RoundRectImageView) view.findViewById(R.id.iv_userhead);
                holder.staffNameText = (TextView) view.findViewById(R.id.stuff_name);
                holder.staffTypeText = (TextView) view.findViewById(R.id.stuff_type);
                holder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
                holder.userIdText = (TextView) view.findViewById(R.id.tv_userid);
                // Started for every text row, sent or received; it only fills widgets that the
                // inflated layout contains.
                loadPatientRecordInfo(view, holder, message);

            } catch (Exception e) {
            }
        } else if ("TYPE_IMG".equalsIgnoreCase(message.getMsgType())) {// 图片
            try {
                holder.sendingProgress = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
                holder.userHead = (RoundRectImageView) view.findViewById(R.id.iv_userhead);
                holder.contentText = (TextView) view.findViewById(R.id.percentage);
                holder.userIdText = (TextView) view.findViewById(R.id.tv_userid);
                holder.pictureView = (ImageView) view.findViewById(R.id.iv_sendPicture);
                holder.pictureContainer = view.findViewById(R.id.rl_picture);
            } catch (Exception e) {
            }
        } else if ("TYPE_SYSTEM_NEWS".equalsIgnoreCase(message.getMsgType())) {
            try {
                holder.sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
                holder.userHead = (RoundRectImageView) view.findViewById(R.id.iv_userhead);
                holder.timestampText = (TextView) view.findViewById(R.id.timestamp);
                holder.staffNameText = (TextView) view.findViewById(R.id.stuff_name);
                holder.staffTypeText = (TextView) view.findViewById(R.id.stuff_type);
                holder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
                holder.userIdText = (TextView) view.findViewById(R.id.tv_userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The header row at position 0 is left without a holder tag.
        if (position != 0 && view != null) {
            try {
                view.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("TYPE_SEND_MIND".equals(message.getMsgType())) {
            bindSendMind(message, holder, position);
        }
        if ("TYPE_PRESCRIPTION".equals(message.getMsgType())) {
            bindPrescription(message, holder, position);
        }
        // A text message goes to bindText and a system notice to bindSystemNews; the TYPE_IMG test
        // cannot change the outcome, since a TYPE_SYSTEM_NEWS value never equals TYPE_IMG.
        if (message.getMsgType().equalsIgnoreCase("TYPE_TXT")) {
            // 文本消息
            bindText(message, holder, position);
        } else if (!message.getMsgType().equalsIgnoreCase("TYPE_IMG")
                && message.getMsgType().equalsIgnoreCase("TYPE_SYSTEM_NEWS")) {
            // 系统消息
            bindSystemNews(message, holder, position);
        }
        // System notices are skipped here because bindSystemNews hides their timestamp.
        if (!message.getMsgType().equalsIgnoreCase("TYPE_SYSTEM_NEWS") && view != null) {
            TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
            // 动态隐藏时间显示 开始
            if (position == 0) {
                // The first row always shows its time.
                timestamp.setText(TimeUtils.getTime(message.getTime()));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // Later rows show the time only when TimeUtils.isShowTime accepts the gap to the
                // previous message, or right after a system notice, which shows no time of its
                // own.
                boolean showTime = TimeUtils.isShowTime(message.getTime(), messages.get(position - 1).getTime());
                if (showTime
                        || messages.get(position - 1).getMsgType()
                        .equalsIgnoreCase("TYPE_SYSTEM_NEWS")) {
                    if (timestamp != null) {
                        timestamp.setText(TimeUtils.getTime(message.getTime()));
                        timestamp.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (timestamp != null) {
                        timestamp.setVisibility(View.GONE);
                    }
                }
            }
            // 动态隐藏时间显示 结束
        }
        // pictureView is set only for TYPE_IMG rows, so this block handles single pictures.
        if (holder.pictureView != null && message != null) {
            String localUrl = message.getLocalUrl();
            // A picture with a local path opens from that path; one without loses any click target
            // until the remote branch below sets one.
            if (!StringUtils.isBlank(localUrl)) {
                holder.pictureContainer.setTag(message.getLocalUrl());
                holder.pictureContainer.setOnClickListener(imageClickListenerFor(false));
            } else {
                holder.pictureContainer.setOnClickListener(null);
            }
            // The progress bar follows the send status: visible while in progress, hidden
            // otherwise.
            if ("STATUS_INPROGRESS".equals(message.getStatus())) {
                if (holder.sendingProgress != null) {
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.sendingProgress != null) {
                    holder.sendingProgress.setVisibility(View.GONE);
                }
            }
            // Sources are tried in order: the local file, then the local cache, then the remote
            // URL; the first one that yields a bitmap wins.
            Bitmap localBitmap = CacheFileUtils.getLocalImg(context, localUrl, true);
            if (localBitmap != null && holder.pictureView != null) {
                holder.pictureView.setImageBitmap(localBitmap);
            } else {
                localBitmap = CacheFileUtils.getLocalImgCache(context, localUrl, true);
                if (localBitmap != null && holder.pictureView != null) {
                    holder.pictureView.setImageBitmap(localBitmap);
                } else {
                    if (!StringUtils.isBlank(message.getRemoteUrl())) {// 判断图片地址不为空
                        // Only when there is no local path does the container open the remote URL;
                        // with a local path that failed to load, the click is removed.
                        if (StringUtils.isBlank(localUrl) && holder.pictureView != null) {// 本地不存在时的点击事件
                            holder.pictureContainer.setTag(message.getRemoteUrl());
                            // This flag is adapter-wide; each row's listener sets it again on tap
                            // before the pager opens.
                            remoteImageFlag = true;
                            holder.pictureContainer.setOnClickListener(imageClickListenerFor(true));
                        } else {
                            holder.pictureContainer.setOnClickListener(null);
                        }
                        // 请求接口加载图片，存入本地
                        if (message != null && message.getRemoteUrl() != null && holder.pictureView != null) {
                            // Starts saving the remote image to the local cache and loads it with
                            // Glide into a 200 by 100 dp target, showing the app icon while
                            // loading and on error.
                            CacheFileUtils.saveImgToLocalCache(context, false, localUrl, message.getRemoteUrl(), null,
                                    holder.pictureView);
                            Glide.with(context).load(message.getRemoteUrl())
                                    .override(CommonUtility.dip2px(context, 200),
                                            CommonUtility.dip2px(context, 100))
                                    .placeholder(R.drawable.icon).error(R.drawable.icon)
                                    .into(holder.pictureView);
                        }
                    }
                }
            }
            // Only the failed status changes the icon here; for other statuses the icon keeps the
            // state the layout or bindText gave it.
            if (message != null && message.getStatus() != null) {
                if (message.getStatus().equals("STATUS_FAIL") && holder.statusIcon != null) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * Wraps the shared image listener so each row's tap first records whether its picture is
     * remote; the flag is then read inside imageClickListener within the same onClick.
     */
    private View.OnClickListener imageClickListenerFor(final boolean remote) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteImageFlag = remote;
                imageClickListener.onClick(v);
            }
        };
    }

    /**
     * Updates every message with the given id, setting status, remote URL and message text to the
     * new values. It does not redraw; rows change only after the next getView, such as after
     * refresh or notifyDataSetChanged.
     */
    public void refreshImgStatus(int chatMsgId, String status, String remoteUrl) {
        for (ChatMessage chatMessage : messages) {
            if (chatMessage.getId() == chatMsgId) {
                chatMessage.setStatus(status);
                chatMessage.setRemoteUrl(remoteUrl);
                chatMessage.setMsg(remoteUrl);
            }
        }
    }

    /**
     * Fills a system notice row: it hides the timestamp, labels the sender as the doctor's
     * assistant and sets the text. Two marker phrases change the text: one makes characters 38 to
     * 43 a link to related diseases, the other colors the rating part. For sent notices, the
     * status icon and progress bar then follow the send status.
     */
    private void bindSystemNews(ChatMessage message, ViewHolder holder, int position) {
        if (holder.timestampText != null) {
            holder.timestampText.setVisibility(View.GONE);
        }
        if (holder.staffTypeText != null) {
            holder.staffTypeText.setText("医生助手");
            holder.staffTypeText.setVisibility(View.VISIBLE);
        }
        if (holder.contentText != null) {
            if (message != null && message.getMsg() != null) {
                holder.contentText.setText(message.getMsg(), TextView.BufferType.SPANNABLE);
            }
            // The link range is fixed at characters 38 to 43 of the trimmed text, so the notice
            // text must be at least 43 characters long or setSpan throws
            // IndexOutOfBoundsException.
            if (holder.contentText.getText().toString().trim().contains("您可以先看看可能的疾病")) {
                String text = holder.contentText.getText().toString().trim();
                holder.contentText.setText(highlightSpan(text, 38, 43, relatedDiseaseSpan), TextView.BufferType.SPANNABLE);
                holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Runs after the link step, so a text holding both markers loses the link span when
            // the colored plain span replaces it.
            if (holder.contentText.getText().toString().trim().contains("您对医生的服务评价为")) {
                String text = holder.contentText.getText().toString().trim();
                Spannable span = new SpannableString(text);
                // The color covers from index 19 up to two characters before the end; for a
                // 30-character text that is 19 to 28.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 19, text.length() - 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentText.setText(span);
            }
        }
        // Only sent notices show send state; received ones leave the progress bar and icon as
        // inflated.
        if (message != null && message.getDirect() != null
                && "DIRECT_SEND".equalsIgnoreCase(message.getDirect())) {
            if ("STATUS_SUCCESS".equalsIgnoreCase(message.getStatus())) {
                if (holder.sendingProgress != null) {
                    holder.sendingProgress.setVisibility(View.GONE);
                }
                if (holder.statusIcon != null) {
                    holder.statusIcon.setVisibility(View.GONE);
                }
            } else if ("STATUS_FAIL".equalsIgnoreCase(message.getStatus())) {
                if (holder.sendingProgress != null) {
                    holder.sendingProgress.setVisibility(View.GONE);
                }
                if (holder.statusIcon != null) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
            } else if ("STATUS_INPROGRESS".equalsIgnoreCase(message.getStatus())) {
                if (holder.sendingProgress != null) {
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                }
                if (holder.statusIcon != null) {
                    holder.statusIcon.setVisibility(View.GONE);
                }
            } else {
                // An unknown status shows the row as sending.
                sendMsgInBackground(message, holder);
            }
        }
    }

    /**
     * Makes part of the send-mind row's text a link and records who the link is for. staffName
     * comes from this message. tid and staffSessionId come from the first message in the whole
     * list that has both values non-empty; if none has both, they keep their earlier values.
     */
    private void bindSendMind(ChatMessage message, ViewHolder holder, int position) {
        if (holder.sendMindText != null) {
            if (message != null) {
                staffName = message.getStaffName();
                for (ChatMessage chatMessage : messages) {
                    if (!TextUtils.isEmpty(chatMessage.getTid()) && !TextUtils.isEmpty(chatMessage.getStaffSessionID())) {
                        tid = chatMessage.getTid();
                        staffSessionId = chatMessage.getStaffSessionID();
                        break;
                    }
                }
            }
            // The text is the one already in the inflated layout, not the message; characters 20
            // to 24 become the link, so that text must be at least 24 characters long.
            String text = holder.sendMindText.getText().toString().trim();
            holder.sendMindText.setText(highlightSpan(text, 20, 24, sendMindSpan), TextView.BufferType.SPANNABLE);
            holder.sendMindText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Fills a prescription row. The staff name comes from this message or, failing that, from the
     * nearest earlier message that has one. The message text is parsed as a JSON prescription and
     * listed one drug per line, and the details link opens the full prescription. The plain text
     * view is hidden, since the list replaces it.
     */
    private void bindPrescription(ChatMessage message, ViewHolder holder, int position) {
        if (holder.contentText != null) {
            holder.contentText.setLinkTextColor(0xFFFFFF00);
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (holder.staffNameText != null) {
            holder.staffNameText.setVisibility(View.VISIBLE);
        }
        // With no name on this message, resolveStaffName searches earlier rows; if none is found,
        // the name view is hidden.
        if (message != null && message.getStaffName() != null && holder.staffNameText != null) {
            holder.staffNameText.setText(message.getStaffName().trim());
        } else {
            if (holder.staffNameText != null && resolveStaffName(message, position) != null) {
                holder.staffNameText.setText(resolveStaffName(message, position));
            } else {
                if (holder.staffNameText != null) {
                    holder.staffNameText.setVisibility(View.GONE);
                }
            }
        }
        if (holder.staffTypeText != null) {
            holder.staffTypeText.setText("专业医生");
            holder.staffTypeText.setVisibility(View.VISIBLE);
        }
        if (holder.contentText != null) {
            holder.contentText.setVisibility(View.GONE);
        }
        // The message body must be JSON for PrescriptionSignResponse; Gson throws
        // JsonSyntaxException on malformed input, and null or empty input gives a null result,
        // which skips the list.
        final String content = message.getMsg();
        final PrescriptionSignResponse signResponse = new Gson().fromJson(content, PrescriptionSignResponse.class);
        if (signResponse != null) {
            ArrayList<PrescriptionSignResponse.DrugList> drugList = signResponse.drugList;
            if (drugList != null) {
                if (null == holder.prescriptionContent) {
                    return;
                }
                // Cleared first so the list holds exactly this prescription's drugs.
                holder.prescriptionContent.removeAllViews();
                // Each drug gets its own inflated item and a 1-based number; for three drugs the
                // labels start with 1, 2 and 3.
                for (int i = 0; i < drugList.size(); i++) {
                    final PrescriptionSignResponse.DrugList prescriptionSignItemList = drugList.get(i);
                    View view = inflater.inflate(R.layout.prescription_content_item, null);
                    addDrugItem(i + 1, prescriptionSignItemList, holder.prescriptionContent, view);
                }
                // The details screen is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK because that context is not an Activity.
                holder.lookDetailsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context == null) {
                            return;
                        }
                        CommonUtility.uMengEventCaculate(BaseApplication.getInstance(), "ask_ic_prescription_detail");
                        Intent intent = new Intent(BaseApplication.getInstance(), PrescriptionDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("prescriptionSignList", signResponse);
                        bundle.putBoolean("isFromChatActivity", true);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getInstance().startActivity(intent);
                    }
                });
                // The prescription block is shown only after a parsed drug list has been laid out;
                // without one it keeps the layout's visibility.
                holder.prescriptionLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Fills one drug row and appends it to the list layout; a null drug adds nothing. The number
     * and name appear only when the product name is non-empty and the packing label only when
     * packing is non-empty, but the row is added either way.
     */
    private void addDrugItem(int index, PrescriptionSignResponse.DrugList prescriptionSignItemList, LinearLayout layout, View view) {
        if (prescriptionSignItemList != null) {
            TextView orderText = (TextView) view.findViewById(R.id.tv_prescription_drug_order);
            TextView drugNameText = (TextView) view.findViewById(R.id.tv_prescription_drug_name);
            TextView packSpecification = (TextView) view.findViewById(R.id.tv_prescription_drug_pack);
            if (StringUtil.isNotEmpty(prescriptionSignItemList.productName)) {
                orderText.setText(index + "、");
            }
            if (StringUtil.isNotEmpty(prescriptionSignItemList.productName)) {
                drugNameText.setText(prescriptionSignItemList.productName);
            }
            if (StringUtil.isNotEmpty(prescriptionSignItemList.packing)) {
                packSpecification.setText("规格：" + prescriptionSignItemList.packing);
            }
            layout.addView(view);
        }
    }

    /**
     * Binds a text row. Received messages get the doctor name, a professional-doctor label and
     * text with clickable product links. Sent messages show the raw text, then a progress bar or
     * failure icon that follows the send status. Any exception, such as a row with no content
     * view, is caught and printed, so the row is left partly bound.
     */
    private void bindText(ChatMessage message, ViewHolder holder, int position) {
        try {
            // Only "DIRECT_RECEIVE" gets the doctor treatment; any other direction is shown as the
            // user's own text.
            if (message != null && message.getDirect() != null
                    && "DIRECT_RECEIVE".equalsIgnoreCase(message.getDirect())) {
                if (holder.contentText != null) {
                    holder.contentText.setLinkTextColor(0xFFFFFF00);
                    holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (holder.staffNameText != null) {
                    holder.staffNameText.setVisibility(View.VISIBLE);
                }
                if (message != null && message.getStaffName() != null && holder.staffNameText != null) {
                    holder.staffNameText.setText(message.getStaffName().trim());
                } else {
                    if (holder.staffNameText != null && resolveStaffName(message, position) != null) {
                        holder.staffNameText.setText(resolveStaffName(message, position));
                    } else {
                        if (holder.staffNameText != null) {
                            holder.staffNameText.setVisibility(View.GONE);
                        }
                    }
                }
                if (holder.staffTypeText != null) {
                    holder.staffTypeText.setText("专业医生");
                    holder.staffTypeText.setVisibility(View.VISIBLE);
                }
                if (holder.contentText != null && message != null && message.getMsg() != null) {
                    // buildProductLinks removes the link markup, so the text shown can be shorter
                    // than the stored message.
                    holder.contentText.setText(buildProductLinks(message.getMsg()), TextView.BufferType.SPANNABLE);
                }

            } else {
                if (holder.contentText != null) {
                    holder.contentText.setText(message.getMsg(), TextView.BufferType.SPANNABLE);

                }
            }
            // Returning true consumes every long press on the content, so no further long-click
            // handling runs.
            holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            // Only sent rows show send state; received rows keep the layout's defaults.
            if (message != null && message.getDirect() != null
                    && "DIRECT_SEND".equalsIgnoreCase(message.getDirect())) {
                if ("STATUS_SUCCESS".equalsIgnoreCase(message.getStatus())) {
                    if (holder.sendingProgress != null) {
                        holder.sendingProgress.setVisibility(View.GONE);
                    }
                    if (holder.statusIcon != null) {
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                } else if ("STATUS_FAIL".equalsIgnoreCase(message.getStatus())) {
                    if (holder.sendingProgress != null) {
                        holder.sendingProgress.setVisibility(View.GONE);
                    }
                    if (holder.statusIcon != null) {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    }
                } else if ("STATUS_INPROGRESS".equalsIgnoreCase(message.getStatus())) {
                    if (holder.sendingProgress != null) {
                        holder.sendingProgress.setVisibility(View.VISIBLE);
                    }
                    if (holder.statusIcon != null) {
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    // Any status other than success, failure or in-progress shows the row as
                    // sending.
                    sendMsgInBackground(message, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向上递归 找到当前msg的staffname
     */
    private String resolveStaffName(ChatMessage message, int position) {
        // The message at the given position is checked first; at position 0 with no name, the
        // search ends with null.
        if (message.getStaffName() != null) {
            return message.getStaffName().trim().toString();
        } else {
            if (position == 0) {
                return null;
            }
            // Walks back one row per call, so a name two rows up is found in two steps; the
            // recursion depth grows with the number of nameless rows in between.
            return resolveStaffName(getItem(position - 1), position - 1);
        }
    }

    /**
     * Turns inline product markup into clickable text. Each match gives an id, a label and a link
     * type; the markup is replaced by the label, and the label's start and end in the final text
     * are stored so a span can be set on them. A null input is treated as empty.
     */
    private SpannableString buildProductLinks(String initial) {
        String initialStr = initial;
        if (initialStr == null) {
            initialStr = "";
        }
        // Line breaks written as "<br />" become newlines before matching, so they cannot end up
        // inside a link.
        initialStr = initialStr.replace("<br />", "\n");
        // 处理商品链接
        Pattern p = Pattern.compile(".(product|gaishu):([0-9]{0,100}).(.+?)..(product|gaishu).");
        // The pattern takes one wildcard, a type word, a colon, up to 100 digits as the id, one
        // wildcard, a lazily matched label, two wildcards, the type word again and one final
        // wildcard.
        Matcher m = p.matcher(initialStr);
        List<String[]> productData = new ArrayList<String[]>();
        // Each entry holds the id, the label, start and end placeholders that are filled below,
        // and the link type as text.
        while (m.find()) {
            // This pattern always has four groups, so every match is recorded.
            if (m.groupCount() == 4) {
                // The whole match is tested, so a match holding "product" anywhere, including
                // inside its label, becomes type 1; the rest stay 0.
                String type = m.group();
                int linkType = 0;
                if (type != null && type.indexOf("product") > -1) {// product 商品
                    linkType = 1;
                }
                String[] linkInfo = {m.group(2), m.group(3), "0", "0", linkType + ""};
                productData.add(linkInfo);
            }
        }
        // split() yields the text between matches, so piece i always comes right before link i,
        // and adjacent links leave empty pieces that keep this pairing. The negative limit keeps
        // trailing empty pieces as well.
        String[] tds = p.split(initialStr, -1);
        // For "Buy [product:12]Aspirin[/product] now", tds is "Buy " and " now", so the label
        // takes indices 4 to 11 and the result reads "Buy Aspirin now".
        String displayText = "";
        // An empty split result lands here. count is read for each link, so each span starts
        // where its label begins. For example, "[product:7]Pill[/product]" alone gives
        // displayText = "Pill" with span 0..4.
        if (tds.length == 0) {
            if (productData.size() > 0) {
                for (String[] productInfo : productData) {
                    int count = displayText.length();// 链接开始位置
                    displayText += productInfo[1];
                    int end = displayText.length();// 链接结束位置
                    productInfo[2] = count + "";
                    productInfo[3] = end + "";
                }
            }
        } else {
            displayText = "";
            // Each piece of plain text is added first, then the label of the link that followed
            // it, so the positions stay in step with the links.
            for (int i = 0; i < tds.length; i++) {
                displayText += tds[i];
                int count = displayText.length();// 链接开始位置
                if (productData.size() > i) {
                    String[] productInfo = productData.get(i);
                    displayText += productInfo[1];
                    int end = displayText.length();// 链接结束位置
                    productInfo[2] = count + "";
                    productInfo[3] = end + "";
                }
            }
        }

        SpannableString sp = new SpannableString(displayText);
        // 设置span
        for (int i = 0; i < productData.size(); i++) {
            // A failing span is printed and skipped, so the other links still work.
            try {
                String[] productInfo = productData.get(i);
                setProductClickSpan(sp, Integer.parseInt(productInfo[2]), Integer.parseInt(productInfo[3]),
                        productInfo[4], productInfo[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return sp;
    }

    /**
     * Colors and underlines the range in orange. A tap reports the product id only for type "1"
     * links; other links are styled but do nothing when tapped.
     */
    private void setProductClickSpan(SpannableString sp, int start, int end, final String type, final String productId) {
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 商品
                if (type.equals("1")) {
                    // The id may be empty, since the pattern allows zero digits.
                    productInfoListener.loadProductInfo(productId);
                }
            }

            // Overrides the default link style so these links use this orange whatever the view's
            // link color.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.argb(255, 255, 156, 0));
                ds.setUnderlineText(true); // 设置下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces any earlier listener; only one receives product taps.
     */
    public void setOnLoadProductInfo(OnLoadProductInfoListener listener) {
        productInfoListener = listener;
    }

    public interface OnLoadProductInfoListener {
        void loadProductInfo(String infoId);
    }

    /**
     * Only shows the row as sending by hiding the failure icon and showing the progress bar; the
     * message itself is not passed to any sender here.
     */
    public void sendMsgInBackground(ChatMessage message, final ViewHolder holder) {
        if (holder.statusIcon != null) {
            holder.statusIcon.setVisibility(View.GONE);
        }
        if (holder.sendingProgress != null) {
            holder.sendingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建span，高亮显示文本
     *
     * @param text 文本
     * @param s    高亮开始位置
     * @param e    高亮结束位置
     */
    private SpannableString highlightSpan(String text, int s, int e, ClickableSpan clickSpan) {
        // s and e must lie within the text, with s no greater than e, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString span = new SpannableString(text);
        span.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.news_item_selected)),
                s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Text holding the marker phrase gets only the color and the click; other non-empty text
        // also gets a larger size and an underline.
        if (StringUtil.isNotEmpty(text)) {
            if (!text.contains("聊表心意")) {
                span.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(
                        R.dimen.margin_Size18)), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new UnderlineSpan(), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The click span is inclusive at its start, so text inserted at the start position would
        // join the link.
        span.setSpan(clickSpan, s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Holds one row's widgets, found by getView according to the message type. Fields the type
     * does not use stay null, which is why the bind methods check each one. A new holder is made
     * for every getView call.
     */
    public static class ViewHolder {
        ImageView pictureView;
        View pictureContainer;
        TextView contentText;
        ProgressBar sendingProgress;
        ImageView statusIcon;

        RoundRectImageView userHead;
        TextView extraText;
        TextView timestampText;
        TextView staffNameText;
        TextView staffTypeText;
        TextView userIdText;
        View patientFileInfo;
        TextView patientSexAge;
        TextView patientText;
        LinearLayout prescriptionLayout;
        LinearLayout prescriptionContent;
        TextView lookDetailsText;
        TextView sendMindText;
    }

    /**
     * Shows the default doctor avatar at once, then requests the doctor's profile and loads the
     * returned avatar URL into this view. The listener is set right after the request starts and
     * lives in one shared field. So each answer goes to whichever row called this method last, and
     * that row's view gets the image.
     */
    private void loadDoctorAvatar(String doctorId, final ImageView avatar) {
        try {
            // An empty URL makes the loader show the default avatar while the request runs.
            ImageLoader.getInstance().load(context, avatar, "", doctorDefaultAvatar, doctorDefaultAvatar);
            fetchDoctorInfo(doctorId);
            setOnLoadFinishListener(new OnLoadFinishListener() {
                @Override
                public void finish(boolean result, String url) {
                    // Stored for all later rows; on failure this is the "http" marker, so later
                    // rows try to load that instead of requesting the profile again.
                    doctorAvatarUrl = url;
                    ImageLoader.getInstance().load(context, avatar, url, doctorDefaultAvatar,
                            BaseApplication.getInstance().getResources().getDrawable(R.drawable.chat_doctor_default_new_1));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void fetchDoctorInfo(String doctorId) {
        // Requires context to be an Activity; any other Context throws ClassCastException, which
        // loadDoctorAvatar catches and prints.
        new ApiDoctorInfo().getDoctorInfo(doctorId, (Activity) context, new ApiCallback<DoctorInfoResponse>() {
            @Override
            public void onSuccess(DoctorInfoResponse response) {
                finishListener.finish(true, response.avatar);
            }

            @Override
            public void onError(String msg) {
                // Both failure paths report false with the same "http" marker in place of a URL.
                finishListener.finish(false, "http");
            }

            @Override
            public void onFailure() {
                finishListener.finish(false, "http");
            }
        });
    }

    /**
     * Callback for the doctor profile request: result tells success, and url holds the avatar URL
     * or the failure marker.
     */
    private interface OnLoadFinishListener {

        void finish(boolean result, String url);
    }

    /**
     * Overwrites the single listener field, so only the most recently registered callback receives
     * profile answers.
     */
    private void setOnLoadFinishListener(OnLoadFinishListener listener) {
        finishListener = listener;
    }

}
