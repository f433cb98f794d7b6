/*
 * Shows a full-screen popup where the user rates a doctor with one to five stars, optionally
 * checks satisfaction tags and types a comment, then posts the rating with Volley. Star clicks in
 * onClick set starRating, isFiveStar and checkedLevel, enable the submit button and call
 * showSatisfactionLevel, which rebuilds the tag list for that level and tracks checked tags in
 * selectedTags. The submit button runs submitPraise, which joins the comment and tags into one
 * message and sends it with checkedLevel as MsgFrom. On a successful reply the response listener
 * tells the FiveStartPraiseListener and closes the popup; the error listener only hides the
 * loading dialog and shows a toast, leaving the popup open for another try.
 */
package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.StringUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.chat.constant.Constants;
import com.ralvonia.doctor.chat.dao.ChatMessageDao;
import com.ralvonia.fragment.ChatFragment;
import com.ralvonia.view.widget.Tag;
import com.ralvonia.view.widget.TagListView3;
import com.ralvonia.view.widget.TagView;
import com.ralvonia.volley.RequestManager;
import com.umeng.analytics.social.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//医生评价弹窗
public class DoctorPraisePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Called only after the server replies with Type "0"; isFiveStar is true only when the fifth
     * star was the last star clicked, and satisfactionText is the label text shown for the chosen
     * level.
     */
    public interface FiveStartPraiseListener {
        void isFiveStartPraise(boolean isFiveStar, String satisfactionText);
    }

    private Context context;
    private View contentView;
    private HeadCircleImage weixinButton;
    private HeadCircleImage qqButton;
    private HeadCircleImage weiboButton;
    private LinearLayout praiseContainer;
    private TextView perfectText, goodText, badText;
    private UMSocialService umengService;
    private final String logTag = "SharePopupWindow";
    private LinearLayout labelRowLeft;
    private LinearLayout labelRowRight;
    private TextView cancelButton;
    private TextView satisfactionLabel;
    private ImageView satisfactionIcon;
    private TextView charCountText;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;
    private TagListView3 tagListView;
    private EditText contentEdit;
    private String staffName = "";
    private String extraInfo = null;
    private boolean isChecked = false;
    /**
     * Zero-based star index reported to analytics on submit: star one gives 0 and star five gives
     * 4. The three level buttons also set it, to 0, 1 or 2.
     */
    private int starRating;
    private int defaultRating = 4;
    private String[] satisfactionOptions = null;
    private List<Tag> tagList = new ArrayList<Tag>();
    /**
     * Comma-terminated titles of checked tags, such as "A,B,". It is null until
     * showSatisfactionLevel runs and is reset to empty each time a star is clicked.
     */
    private StringBuilder selectedTags = null;
    private String tid;
    private String staffSessionId;
    private String pendingSessionId;
    private String pendingRequestKey;
    private String pendingStaffName;
    private String pendingMessage;
    /**
     * Set only by star five and cleared by the other stars, so the last star clicked decides what
     * the listener receives.
     */
    private boolean isFiveStar = false;
    /**
     * Created in submitPraise and dismissed by whichever Volley listener runs.
     */
    Dialog loadingDialog;
    private ChatMessageDao chatMessageDao;
    private int hasContent;
    /**
     * Goes from 0 to 1 on the first non-empty text and is never reset, so the typing analytics
     * event is sent at most once per popup.
     */
    private int contentTypedCount = 0;
    /**
     * Sent as MsgFrom on submit. Stars four and five give 1, stars two and three give 2, star one
     * gives 3; the level buttons give 1, 2 and 3 in order.
     */
    int checkedLevel = 1;
    private FiveStartPraiseListener praiseListener = null;

    /**
     * 构造函数
     *
     * @param context          上下文
     * @param tid              会话id
     * @param staffSessionId   问诊的医生id
     * @param staffName        医生的姓名
     * @param staffDoctorLevel 医生的级别，暂时没用到。
     */
    public DoctorPraisePopupWindow(Context context, String tid, String staffSessionId, String staffName, String staffDoctorLevel) {
        // Arguments are stored even when context is null, but the method then returns before
        // inflating or sizing anything, so the window has no content.
        this.context = context;
        this.tid = tid;
        this.staffSessionId = staffSessionId;
        this.staffName = staffName;
        this.extraInfo = staffDoctorLevel;
        if (context == null) {
            return;
        }
        // Color 0 is fully transparent ARGB, so only the inflated layout is visible over the
        // screen behind it.
        this.setBackgroundDrawable(new ColorDrawable(0));//colortransparent
        this.setOutsideTouchable(true);
        // Focus is needed so the comment EditText can take keyboard input.
        this.setFocusable(true);
        initViews();
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Resize mode shrinks the window when the keyboard opens, keeping the comment box in view.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        View savedPhoto = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout's own root size is ignored; the constructor
        // sizes the window to match the parent instead.
        savedPhoto = inflater.inflate(R.layout.doctor_praise_view, null);
        this.setContentView(savedPhoto);
        weixinButton = (HeadCircleImage) savedPhoto.findViewById(R.id.btn_weixin);
        perfectText = (TextView) savedPhoto.findViewById(R.id.tv_perfact);
        qqButton = (HeadCircleImage) savedPhoto.findViewById(R.id.btn_QQ);
        goodText = (TextView) savedPhoto.findViewById(R.id.tv_good);
        weiboButton = (HeadCircleImage) savedPhoto.findViewById(R.id.btn_sina_weibo);
        badText = (TextView) savedPhoto.findViewById(R.id.tv_bad);
        contentEdit = (EditText) savedPhoto.findViewById(R.id.et_appraise_content);
        //提交按钮
        cancelButton = (TextView) savedPhoto.findViewById(com.jk.mall.R.id.btn_cancel);
        // The three HeadCircleImage buttons choose a praise level; their clicks, the submit click
        // and the star clicks all go to onClick.
        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        satisfactionLabel = (TextView) savedPhoto.findViewById(R.id.tv_is_satisfaction);
        satisfactionIcon = (ImageView) savedPhoto.findViewById(R.id.iv_is_satisfaction);
        charCountText = (TextView) savedPhoto.findViewById(R.id.tv_num_limit_content);
        starOne = (ImageView) savedPhoto.findViewById(R.id.star_one);
        starOne.setOnClickListener(this);
        starTwo = (ImageView) savedPhoto.findViewById(R.id.star_two);
        starTwo.setOnClickListener(this);
        starThree = (ImageView) savedPhoto.findViewById(R.id.star_three);
        starThree.setOnClickListener(this);
        starFour = (ImageView) savedPhoto.findViewById(R.id.star_four);
        starFour.setOnClickListener(this);
        starFive = (ImageView) savedPhoto.findViewById(R.id.star_five);
        starFive.setOnClickListener(this);

        // Tags, icon and label stay hidden until the first star click makes showSatisfactionLevel
        // show them.
        tagListView = (TagListView3) savedPhoto.findViewById(R.id.mTagListView3);
        tagListView.setVisibility(View.GONE);
        satisfactionIcon.setVisibility(View.GONE);
        satisfactionLabel.setVisibility(View.GONE);
        // setOnClickListener above makes the view clickable, so this must come after it to keep
        // submit disabled until a star is clicked.
        cancelButton.setClickable(false);
        cancelButton.setBackgroundResource(R.drawable.conner_btn_blue_dark);

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int n = s.length();
                // The check on contentTypedCount makes the analytics event fire only for the first
                // non-empty text.
                if (s.length() > 0 && contentTypedCount == 0) {
                    contentTypedCount++;
                    CommonUtility.uMengEventCaculate(context, "ask_ic_judge_text");
                }

                // Shows the current length against 100, e.g. 37 characters gives "37/100".
                charCountText.setText(n + "/" + 100);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        contentEdit.addTextChangedListener(watcher);
    }

    /**
     * 监听用户的点击情况
     */
    @Override
    public void onClick(View v) {
        // Views are told apart by id; btn_click_dismiss and bg_share have empty cases.
        switch (v.getId()) {
            case R.id.btn_click_dismiss:
                break;
            case R.id.bg_share:
                break;
            case R.id.btn_weixin:
                // Level buttons set starRating and checkedLevel and highlight the chosen button
                // and its text; unlike the stars they do not enable submit or show tags.
                starRating = 0;
                checkedLevel = 1;
                perfectText.setTextColor(context.getResources().getColor(com.jk.mall.R.color.white));
                goodText.setTextColor(context.getResources().getColor(R.color.text_selector_normal));
                badText.setTextColor(context.getResources().getColor(R.color.text_selector_normal));
                weixinButton.setImageResource(R.drawable.bg_praise);
                qqButton.setImageResource(R.drawable.bg_praise_noselect);
                weiboButton.setImageResource(R.drawable.bg_praise_noselect);
                break;
            case R.id.btn_QQ:
                starRating = 1;
                checkedLevel = 2;
                goodText.setTextColor(context.getResources().getColor(com.jk.mall.R.color.white));
                perfectText.setTextColor(context.getResources().getColor(R.color.text_selector_normal));
                badText.setTextColor(context.getResources().getColor(R.color.text_selector_normal));
                qqButton.setImageResource(R.drawable.bg_praise);
                weixinButton.setImageResource(R.drawable.bg_praise_noselect);
                weiboButton.setImageResource(R.drawable.bg_praise_noselect);
                break;
            case R.id.btn_sina_weibo:
                starRating = 2;
                checkedLevel = 3;
                badText.setTextColor(context.getResources().getColor(com.jk.mall.R.color.white));
                perfectText.setTextColor(context.getResources().getColor(R.color.text_selector_normal));
                goodText.setTextColor(context.getResources().getColor(R.color.text_selector_normal));
                weiboButton.setImageResource(R.drawable.bg_praise);
                weixinButton.setImageResource(R.drawable.bg_praise_noselect);
                qqButton.setImageResource(R.drawable.bg_praise_noselect);
                break;
            case com.jk.mall.R.id.btn_cancel:
                submitPraise();
                break;
            // Each star case sends its zero-based index to analytics, stores the rating fields,
            // enables submit and passes the one-based level to showSatisfactionLevel.
            case R.id.star_one:
                CommonUtility.uMengEventCaculate(context, "ask_ic_judge_star", "type", "0");
                starRating = 0;
                isFiveStar = false;
                checkedLevel = 3;
                cancelButton.setClickable(true);
                cancelButton.setBackgroundResource(R.drawable.conner_btn_blue_lighted);
                showSatisfactionLevel(1);
                break;
            case R.id.star_two:
                CommonUtility.uMengEventCaculate(context, "ask_ic_judge_star", "type", "1");
                starRating = 1;
                isFiveStar = false;
                checkedLevel = 2;
                cancelButton.setClickable(true);
                cancelButton.setBackgroundResource(R.drawable.conner_btn_blue_lighted);
                showSatisfactionLevel(2);
                break;
            case R.id.star_three:
                CommonUtility.uMengEventCaculate(context, "ask_ic_judge_star", "type", "2");
                starRating = 2;
                isFiveStar = false;
                checkedLevel = 2;
                cancelButton.setClickable(true);
                cancelButton.setBackgroundResource(R.drawable.conner_btn_blue_lighted);
                showSatisfactionLevel(3);
                break;
            case R.id.star_four:
                CommonUtility.uMengEventCaculate(context, "ask_ic_judge_star", "type", "3");
                starRating = 3;
                isFiveStar = false;
                checkedLevel = 1;
                cancelButton.setClickable(true);
                cancelButton.setBackgroundResource(R.drawable.conner_btn_blue_lighted);
                showSatisfactionLevel(4);
                break;
            case R.id.star_five:
                CommonUtility.uMengEventCaculate(context, "ask_ic_judge_star", "type", "4");
                starRating = 4;
                isFiveStar = true;
                checkedLevel = 1;
                cancelButton.setClickable(true);
                cancelButton.setBackgroundResource(R.drawable.conner_btn_blue_lighted);
                showSatisfactionLevel(5);
                break;
        }
    }

    /**
     * @param level 根据点击的星星数目的多少级别来对所需显示的内容和图标设置
     */
    private void showSatisfactionLevel(int level) {

        // Clears the tags and selection of the previous level first; until the new builder is made
        // below, selectedTags is null and submitPraise would send no tags.
        tagListView.setVisibility(View.VISIBLE);
        satisfactionOptions = null;
        tagList.clear();
        tagListView.removeAllViews();
        selectedTags = null;

        // Each level loads its own string array, label text and icon, and fills the stars up to
        // the level, e.g. level 3 fills stars one to three and empties four and five.
        if (level == 1) {
            satisfactionOptions = context.getResources().getStringArray(R.array.satisfaction1);
            satisfactionLabel.setVisibility(View.VISIBLE);
            satisfactionLabel.setText("不满意差评");
            satisfactionIcon.setVisibility(View.VISIBLE);
            satisfactionIcon.setImageResource(R.drawable.satisfaction1);
            starOne.setImageResource(R.drawable.star_fill);
            starTwo.setImageResource(R.drawable.star_empty);
            starThree.setImageResource(R.drawable.star_empty);
            starFour.setImageResource(R.drawable.star_empty);
            starFive.setImageResource(R.drawable.star_empty);
        } else if (level == 2) {
            satisfactionOptions = context.getResources().getStringArray(R.array.satisfaction2);
            satisfactionLabel.setVisibility(View.VISIBLE);
            satisfactionLabel.setText("一般");
            satisfactionIcon.setVisibility(View.VISIBLE);
            satisfactionIcon.setImageResource(R.drawable.satisfaction2);
            starOne.setImageResource(R.drawable.star_fill);
            starTwo.setImageResource(R.drawable.star_fill);
            starThree.setImageResource(R.drawable.star_empty);
            starFour.setImageResource(R.drawable.star_empty);
            starFive.setImageResource(R.drawable.star_empty);
        } else if (level == 3) {
            satisfactionOptions = context.getResources().getStringArray(R.array.satisfaction3);
            satisfactionLabel.setVisibility(View.VISIBLE);
            satisfactionLabel.setText("基本满意");
            satisfactionIcon.setVisibility(View.VISIBLE);
            satisfactionIcon.setImageResource(R.drawable.satisfaction3);
            starOne.setImageResource(R.drawable.star_fill);
            starTwo.setImageResource(R.drawable.star_fill);
            starThree.setImageResource(R.drawable.star_fill);
            starFour.setImageResource(R.drawable.star_empty);
            starFive.setImageResource(R.drawable.star_empty);
        } else if (level == 4) {
            satisfactionOptions = context.getResources().getStringArray(R.array.satisfaction4);
            satisfactionLabel.setVisibility(View.VISIBLE);
            satisfactionLabel.setText("满意");
            satisfactionIcon.setVisibility(View.VISIBLE);
            satisfactionIcon.setImageResource(R.drawable.satisfaction4);
            starOne.setImageResource(R.drawable.star_fill);
            starTwo.setImageResource(R.drawable.star_fill);
            starThree.setImageResource(R.drawable.star_fill);
            starFour.setImageResource(R.drawable.star_fill);
            starFive.setImageResource(R.drawable.star_empty);
        } else if (level == 5) {
            satisfactionOptions = context.getResources().getStringArray(R.array.satisfaction5);
            satisfactionLabel.setVisibility(View.VISIBLE);
            satisfactionLabel.setText("非常满意");
            satisfactionIcon.setVisibility(View.VISIBLE);
            satisfactionIcon.setImageResource(R.drawable.satisfaction5);
            starOne.setImageResource(R.drawable.star_fill);
            starTwo.setImageResource(R.drawable.star_fill);
            starThree.setImageResource(R.drawable.star_fill);
            starFour.setImageResource(R.drawable.star_fill);
            starFive.setImageResource(R.drawable.star_fill);
        }


        // Needs level 1 to 5; any other value leaves satisfactionOptions null here.
        for (int i = 0; i < satisfactionOptions.length; i++) {
            Tag tag = new Tag();
            tag.setTitle(satisfactionOptions[i]);
            tagList.add(tag);
        }
        // tagList now holds one untitled-state Tag per string of the chosen array.
        tagListView.setTags(tagList, true);
        selectedTags = new StringBuilder();

        //标签变化回调接口
        tagListView.setOnTagCheckedChangedListener(new TagListView3.OnTagCheckedChangedListener() {

            //如果选中标签，在已选中标签的字符串里追加该标签，如果反选该标签，则删除该标签
            @Override
            public void onTagCheckedChanged(TagView tagView, Tag tag) {
                CommonUtility.uMengEventCaculate(context, "ask_ic_judge_label");
                // A check appends one title; an uncheck rebuilds the string from every checked Tag
                // in tagList order. E.g. checking B then A gives "B,A,", and unchecking B then
                // gives "A,".
                if (tag.isChecked()) {
                    selectedTags.append(tag.getTitle() + ",");
                } else {
                    selectedTags = null;
                    selectedTags = new StringBuilder();
                    for (int i = 0; i < tagList.size(); i++) {
                        if (tagList.get(i).isChecked()) {
                            selectedTags.append(tagList.get(i).getTitle() + ",");
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交评价
     */
    private void submitPraise() {
        // Debug log of the MsgFrom value about to be sent.
        Log.i("dev", "checked==" + checkedLevel);
        if (context == null) {
            return;
        }
        // The loading dialog stays up until one of the Volley listeners dismisses it.
        loadingDialog = LoadingDialog.createLoadingDialog(context);
        loadingDialog.show();
        String editContent = contentEdit.getText().toString();
        StringBuilder builderPraise = new StringBuilder();
        // Length above 1 means at least one title plus its trailing comma is present.
        if (selectedTags != null && selectedTags.length() > 1) {
            builderPraise.append(editContent + " ");
            // Drops the trailing comma: comment "ok" with tags "A,B," gives "ok A,B。", and an
            // empty comment gives " A,B。".
            builderPraise.append(selectedTags.toString().substring(0, selectedTags.length() - 1));
            builderPraise.append("。");
        } else {
            builderPraise.append(editContent);
        }
        // hasContent is 0 or 1 and only feeds the analytics event; it reflects the typed text, not
        // the tags.
        if (StringUtil.isEmpty(editContent)) {
            hasContent = 0;
        } else {
            hasContent = 1;
        }
        CommonUtility.uMengEventCaculate(context, "ask_ic_judge_submit", "type", starRating + "", "content", hasContent + "");
        String url = Constants.praiseUrl;
        // Request body keys; WebSiteId is always "0" and MsgFrom carries checkedLevel as text.
        Map<String, String> paramsmsg = new HashMap<String, String>();
        paramsmsg.put("TID", tid);
        paramsmsg.put("Msg", builderPraise.toString());
        paramsmsg.put("StaffSessionID", staffSessionId);
        paramsmsg.put("StaffName", staffName);
        paramsmsg.put("WebSiteId", "0");
        paramsmsg.put("MsgFrom", checkedLevel + "");
        JSONObject jsonObjectmsg = new JSONObject(paramsmsg);

        // With a non-null JSON body this Volley constructor sends a POST to Constants.praiseUrl.
        JsonObjectRequest jsonObjectRequestCommit = new JsonObjectRequest(
                url, jsonObjectmsg, createResponseListener(),
                createErrorListener());

        addRequest(jsonObjectRequestCommit);
    }

    protected void addRequest(Request<?> request) {
        // Null requests are ignored; otherwise the request is handed to RequestManager along with
        // this popup.
        if (request != null && this != null)
            RequestManager.addRequest(request, this);
    }

    private Response.Listener<JSONObject> createResponseListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any exception in the handler, such as a JSONException when "Type" is absent, is
                // caught and printed, which leaves the popup open.
                try {
                    if (context == null) {
                        return;
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    String info = "";
                    if (null != satisfactionLabel && null != satisfactionLabel.getText()) {
                        info = satisfactionLabel.getText().toString();
                    }
                    // Type "0" is the success path: notify the listener, toast and close; any
                    // other Type closes silently without notifying.
                    if (response.getString("Type").equals("0")) {
                        if (null != praiseListener) {
                            // Both branches pass the current isFiveStar value along with the label
                            // text.
                            if (isFiveStar) {
                                praiseListener.isFiveStartPraise(true, info);
                            } else {
                                praiseListener.isFiveStartPraise(false, info);
                            }
                        }
                        ToastUtils.show(context, "评分成功");
                        dismiss();
                        // Hides a view held statically by ChatFragment after closing the popup.
                        ChatFragment.popupHelperView.setVisibility(View.GONE);
                    } else {
                        dismiss();
                        ChatFragment.popupHelperView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    protected Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the UI work when there is no context to show a toast with.
                if (context == null) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Chooses the message by Volley error type: timeout, no connection, or a generic
                // slow-network message for all others; the submit button stays enabled for a
                // retry.
                if (error instanceof TimeoutError) {
                    ToastUtils.show(context,
                            "加载超时，请检查您的网络...");
                } else if (error instanceof NoConnectionError) {
                    ToastUtils.show(context,
                            "您当前没有网络，请您设置网络");
                } else {
                    ToastUtils.show(context,
                            "您的网络有点慢，请稍候重试...");
                }
            }
        };
    }

    /**
     * Passing null is allowed; the response listener checks for it before calling.
     */
    public void setFiveStartPraiseListener(FiveStartPraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }
}
