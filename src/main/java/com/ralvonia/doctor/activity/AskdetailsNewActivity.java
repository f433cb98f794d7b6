/*
 * Shows one question-and-answer thread and lets the user favorite, share, send a follow-up or move
 * on to asking a doctor. The "from" extra picks one of three modes, and initViews stores the
 * choice as the screen title text; later methods branch by comparing that text. In the plain and
 * consult modes the thread is fetched as JSON, posted to dataHandler, and rebuilt as title and
 * reply rows inside ll1. When submitted question text arrives, loadPatientRecord reads cached age
 * and sex, runs a symptom diagnosis, and then always loads related questions. Favorite toggling
 * runs on a worker thread that shares the result and isFav fields with favoriteHandler.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ArticleCollection;
import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.ImageLoaderUtil;
import com.app.util.LoadProductInfo;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.data.SpLocalCache;
import com.data.cache.PatientRecordCache;
import com.draralix.ApiCallback;
import com.draralix.api.ApiRelatedQuestion;
import com.draralix.api.ApiSymptomDiagnoseNew;
import com.draralix.httpresponse.RelatedQuestionResponse;
import com.draralix.httpresponse.SymptomDiagnoseNewResponse;
import com.draralix.okhttp.OkHttpRequestUtils;
import com.ralvonia.adapter.AskImageItemAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.AskListSearchResultActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.view.CompatGridView;
import com.ralvonia.view.SharePopupWindow;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情页新版本
 */
public class AskdetailsNewActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        ArticleCollection.OnCollectionResultListener {


    /**
     * Intent extra key for submitted question text. A non-empty value switches on the diagnosis
     * and related-questions path in loadData.
     */
    public static final String SUBMITQUESTIONCONTANT = "submitQuestionContant";
    final String TAG = "AskdetailsNewActivity";
    private ImageView btnBack;// 返回按钮
    private ImageView btnFav;// 添加收藏按钮
    private ImageView btnShare;
    private TextView tvTitle;// 标题文字
    private LinearLayout flDetails;// 详情区;
    private LinearLayout llSimilaQuestion;// 相似问题文字
    private LinearLayout divide_line;// 分割线
    /**
     * Created in code inside initViews and added to flDetails. Each render clears it and refills
     * it with title and reply rows.
     */
    LinearLayout ll1;// 保存复杂的标签布局，请保持其style=”vertical“
    private LinearLayout llabout_disease;// 保持其style=”vertical“
    /**
     * createDiseaseItem stores each cleaned disease title under its position here, so that its
     * click listener can look the keyword up later.
     */
    private SparseArray<String> tvtitles;// 相关疾病的标题
    private RelativeLayout rlNoNetBlock;
    private RelativeLayout rlBody;
    private Button btnReloading;

    private TextView tvAskDoctor;
    /**
     * Set by onCollectionResult and by favoriteHandler. favoriteRunnable reads it to choose
     * between the add request and the delete request.
     */
    private boolean isFav;// 收藏与否
    /**
     * Holds the first reply's text after a render. loadPatientRecord URL-encodes it, and replaces
     * it with the encoded submitted text when there is some.
     */
    private String tvContant;// 第一个回复的内容
    private LoadProductInfo loadObject;
    /**
     * False when the access token equals the question's userid, otherwise true. Only the true case
     * loads attachments and shows the image grid on the title row.
     */
    private boolean mIsOtherUser;                            //加载问题的人是不是当前用户本身

    LinearLayout llAskDoctor;// 询问医生按钮
    RelativeLayout rlKeepask;// 输入追问的布局
    EditText et2;// 追问的编辑框
    LinearLayout askquestion;// 追问按钮
    /**
     * Ends each render holding the lastaskreplyid of the final reply in the list. sendReply posts
     * to it and does nothing while it is null.
     */
    String id;// 追问的id
    JSONObject info;// 详情区的结果
    String userId;// 提问用户的id
    String title;// 问题标题

    JSONObject extraInfo;// 额外内容的json
    /**
     * Read from the "askid" extra with a default of 0. It is used in the detail, favorite, reply
     * and share URLs, and openQuestion and askDoctor only act when it is above 0.
     */
    private long askid = 0;

    private String fromSource = null;
    private String submitContant;
    /**
     * Written on the favorite worker thread and read by favoriteHandler on the main thread once
     * message 0 arrives.
     */
    private int result = 0;
    /**
     * Age bracket code produced by setRq and sent with the diagnosis request. It is cleared to
     * empty when no patient record is cached.
     */
    private String rq = "";

    /**
     * createTitleItem overwrites this on every call, so after a render it holds the text of the
     * last title-style row built. It is shared as the title.
     */
    String content = "";
    /**
     * Ends each render holding the last reply's text. extractProductPositon then rewrites it into
     * plain text for the share body.
     */
    String qcontent = "";
    /**
     * Share link prefix; shareQuestion appends askid to it.
     */
    String sharePcrefix = com.app.util.BackendHost.rebase("http://m.askhealth.example/ask/question/");//分享链接的统一前缀
    private String sex = "";
    private String time = "";
    /**
     * Filled only when the viewer is not the asker. The title row's image grid and its tap handler
     * both read it.
     */
    private JSONArray attachmentList = null;
    private ApiSymptomDiagnoseNew diagnoseApi;
    private SharePopupWindow menuWindow;
    /**
     * Shows at most two decimals and drops trailing zeros, so 12.5 prints as "12.5" and 50.0
     * prints as "50".
     */
    private DecimalFormat format = new DecimalFormat("#.##");


    /**
     * Defers entirely to the base class; all view setup happens in the hook methods below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void showNoNetView() {
        // Swaps the whole body for the no-network block, whose reload button calls loadData again.
        rlNoNetBlock.setVisibility(View.VISIBLE);
        rlBody.setVisibility(View.GONE);
    }

    @Override
    protected void showContentView() {
        rlNoNetBlock.setVisibility(View.GONE);
        rlBody.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ask_details_new);
    }

    /**
     * Reads the extras, looks up the views and chooses the mode. The title text set here is read
     * later by loadData, showSymptomDiagnose and several click handlers, so it works as the mode
     * flag.
     */
    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            submitContant = bundle.getString(SUBMITQUESTIONCONTANT);
            fromSource = bundle.getString("from");
        }


        findViewById(R.id.llAskDetails).setOnTouchListener(this);
        btnBack = (ImageView) this.findViewById(R.id.btnBack);
        btnFav = (ImageView) this.findViewById(R.id.btnAddFav);
        tvAskDoctor = (TextView) this.findViewById(R.id.tvAskDoctor);

        btnFav.setClickable(true);//可以被点击
        btnFav.setOnClickListener(this);
        btnShare = (ImageView) this.findViewById(R.id.btnShare);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        // With from="possibleDisease" the title reads "possible diseases" and favorite and share
        // are hidden. With from="consultHistoryFreeFragment" the button instead says "ask again".
        // Any other value, including none, gives the plain Q&A mode.
        if (fromSource != null && "possibleDisease".equals(fromSource)) {
            tvTitle.setText("可能的疾病");
            btnFav.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
        } else if (fromSource != null && "consultHistoryFreeFragment".equals(fromSource)) {
            tvTitle.setText("咨询医生");
            tvAskDoctor.setText("再次提问");
            btnFav.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
        } else {
            //点击普通提问进来的
            tvTitle.setText("问答详情");
            btnFav.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
        }

        flDetails = (LinearLayout) this.findViewById(R.id.flDetails);
        divide_line = (LinearLayout) this.findViewById(R.id.divide_line);

        llSimilaQuestion = (LinearLayout) this.findViewById(R.id.llSimilaQuestion);
        llabout_disease = (LinearLayout) this.findViewById(R.id.ll_about_disease);
        // 动态添加LinearLayout
        ll1 = new LinearLayout(this);
        // Vertical orientation makes the title and reply rows added during rendering stack one
        // below another.
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        flDetails.addView(ll1);
        llAskDoctor = (LinearLayout) this.findViewById(R.id.btnAskDocotor);
        // In possible-disease mode the ask-doctor bar stays hidden. createReplyItem checks the
        // same title before it shows the bar.
        if ("可能的疾病".equals(tvTitle.getText().toString().trim())) {
            llAskDoctor.setVisibility(View.GONE);
        }
        rlKeepask = (RelativeLayout) this.findViewById(R.id.rlKeepask);
        et2 = (EditText) this.findViewById(R.id.etContent);
        askquestion = (LinearLayout) this.findViewById(R.id.btnReask);
        rlNoNetBlock = (RelativeLayout) this.findViewById(R.id.rlNoNetBlock);
        rlBody = (RelativeLayout) this.findViewById(R.id.llBody);
        btnReloading = (Button) this.findViewById(R.id.btnReloading);


        //加载条取消
        if (dialog != null) {
            // The dialog cannot be cancelled by the default handling, but any key event that
            // reaches it dismisses it through dialogDismiss. Returning false leaves that event
            // unconsumed.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    dialogDismiss();
                    return false;
                }
            });
        }

        Intent intent = getIntent();
        // A missing extra gives 0, which disables openQuestion and askDoctor and yields id=0 in
        // the request URLs.
        askid = intent.getLongExtra("askid", 0);
    }

    @Override
    protected void initListeners() {
        // 设置返回按钮的OnClickListener
        btnBack.setOnClickListener(this);

        ArticleCollection watchCollection = new ArticleCollection(getApplicationContext());
        watchCollection.getCollectionResult(this,askid, 2,"");

        btnShare.setOnClickListener(this);
        llAskDoctor.setOnClickListener(this);
        askquestion.setOnClickListener(this);
        btnReloading.setOnClickListener(this);
    }

    /**
     * 分享问答详情
     */
    private void shareQuestion() {
        CommonUtility.uMengEventCaculate(this, "question_share");
        // Runs first so that the product markers are removed from qcontent before it becomes the
        // share body.
        extractProductPositon();
        menuWindow = new SharePopupWindow(this, content, qcontent, sharePcrefix + askid, null);
        menuWindow.showAtLocation((View) findViewById(R.id.btnBack), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Replaces product and summary markers in qcontent with their bare names. For each one it
     * records {number, name, start, end, type}, where type is 1 for "product" and 0 for "gaishu".
     * Example: "A[product:12]Pill[/product]B" splits into "A" and "B" with one match, giving
     * "APillB" and the entry {12, Pill, 1, 5, 1}.
     */
    private void extractProductPositon() {
        if (qcontent == null)
            return;
        // Line breaks are turned into newlines before matching. Because "." does not cross a
        // newline, a marker whose name spans a line break is not matched.
        qcontent = qcontent.replace("<br />", "\n");
        Pattern pattern = Pattern.compile(".(product|gaishu):([0-9]{0,100}).(.+?)..(product|gaishu).");
        Matcher matcher = pattern.matcher(qcontent);

        List<String[]> products = new ArrayList<String[]>();
        while (matcher.find()) {
            if (matcher.groupCount() == 4) {// 除去整体，共四组
                // 取出完整的标记语，看看是product还是gaishu
                String matchedStr = matcher.group();
                int type = 0;
                if (matchedStr != null && matchedStr.indexOf("product") > -1) {
                    type = 1;
                }
                products.add(new String[]{matcher.group(2), matcher.group(3), "0", "0", type + ""});
            }
        }
        // 以上代码以匹配商品
        int i = 0;
        // split drops trailing empty pieces, so text that consists only of markers gives an empty
        // array; the first branch below handles that case.
        String[] tmps = pattern.split(qcontent);
        String realContent = "";

        if (tmps.length == 0) {
            // 如果直接全是产品的话，那么tmps就为空数组
            if (products.size() > 0) {
                for (String[] product : products) {
                    int sp = realContent.length();
                    realContent += product[1];
                    int ep = realContent.length();
                    product[2] = sp + "";
                    product[3] = ep + "";
                }
            }
        } else {
            // Each text piece is followed by the product with the same index. sp and ep are that
            // name's start and end offsets in the rebuilt text.
            for (i = 0; i < tmps.length; i++) {
                realContent += tmps[i];
                int sp = realContent.length();
                String[] product;
                if (i < products.size()) {
                    product = products.get(i);
                    realContent += product[1];
                    // 计算插入的具体位置
                    int ep = realContent.length();
                    product[2] = sp + "";
                    product[3] = ep + "";
                }
            }
        }
        qcontent = realContent;
    }


    @Override
    protected void loadData() {
        // 提交的问答内容存储页面传递过来以后，进行的相关疾病搜索以及 相似问题列表展示
        if (submitContant != null && !submitContant.equals("")) {
            LinearLayout line = (LinearLayout) findViewById(R.id.divide_line);
            line.setVisibility(View.GONE);
            loadPatientRecord();
        }

        // 如果是点击普通问答进来的，就进行请求数据，设置显示
        if ("问答详情".equals(tvTitle.getText().toString().trim())||"咨询医生".equals(tvTitle.getText().toString().trim())) {
            // Only an errorcode of exactly "0" counts as success. Anything else, or an empty body,
            // leaves the current rows in place.
            String twoApiUrl = RequestUrlsUtils.HOST + "/app/question/index?id=" + askid;
            System.out.println("ccccccccc askDetailUrl = " + twoApiUrl);
            //异步获取网络数据
            OkHttpRequestUtils.getInstance().requestByGet(twoApiUrl, null, String.class, "request_id_two", this, new ApiCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (StringUtil.isNotEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            dialogDismiss();
                            if (json != null && StringUtil.isNotEmpty(json.optString("errorcode")) && "0".equals(json.optString("errorcode"))) {
                                // Rendering is handed to dataHandler as message 1 instead of being
                                // done inside the network callback.
                                info = json.optJSONObject("info");
                                Message mes = Message.obtain();
                                mes.what = 1;
                                dataHandler.sendMessage(mes);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(String err_msg) {
                    System.out.println("cccccccc err_msg = " + err_msg);
                }

                @Override
                public void onFailure() {
                    System.out.println("cccccccc onFailure");
                }
            });
        }

    }


    /**
     * Volley version of the same success handling: it dismisses the dialog, requires errorcode
     * "0", stores info and posts message 1.
     */
    private Response.Listener<JSONObject> createDetailListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                dialogDismiss();
                System.out.println("cccccccccccccc 获取问答详情成功 result= " + result);
                if (result == null || !StringUtil.isNotEmpty(result.optString("errorcode")) || !"0".equals(result.optString("errorcode"))) {
                    //请求失败
                    return;
                }

                info = result.optJSONObject("info");
                Message mes = Message.obtain();
                mes.what = 1;
                dataHandler.sendMessage(mes);
            }
        };
    }

    @SuppressLint("HandlerLeak")
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16://发送追问成功后延时调用
                    loadData();
                    break;


                case 1:

                    // Returning here also skips updateDividerVisibility, because the return leaves
                    // handleMessage entirely.
                    if (info == null) {
                        return;
                    }
                    ll1.removeAllViews();// 清空之前的内容
                    userId = info.optString("userid");
                    title = info.optString("title");
                    // Matching token and userid means the viewer is the asker. In that case
                    // attachmentList keeps its previous value and the grid is not shown.
                    if (TextUtils.equals(CommonData.getAccessToken(), userId)) {
                        mIsOtherUser = false;
                    } else {
                        //设置图片
                        attachmentList = info.optJSONArray("attachmentList");
                        mIsOtherUser = true;
                    }

                    ll1.addView(createTitleItem(info.optString("title").trim(),
                            info.optString("createtime"), info.optString("pic"), mIsOtherUser,
                            true));
                    // 设置动态内容
                    JSONArray jarray = info.optJSONArray("list");
                    // id is never reset before this loop. With a three-item list it ends as the
                    // third item's reply id; with an empty list it keeps whatever an earlier
                    // render left.
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jo = jarray.optJSONObject(i);
                            String rpId = jo.optString("lastaskreplyid");// 回复度Id
                            // 追问发给最后一条回复
                            id = rpId;
                            String rpContant = jo.optString("content");// 回复内容
                            if (i == 0)
                                tvContant = rpContant;
                            qcontent = rpContant;

                            String rpCreatetime = jo.optString("createtime");// 回复时间
                            String rpName = jo.optString("name");// 回复用户昵称
                            String rpUserType = jo.optString("usertype");// 回复用户身份
                            String rpPic = jo.optString("pic");// 回复用户头像
                            // A reply is skipped when it is empty or mentions a .jpg, .gif or .png
                            // file, so image-only replies produce no row.
                            if (!TextUtils.isEmpty(rpContant)
                                    && !rpContant.contains(".jpg")
                                    && !rpContant.contains(".gif")
                                    && !rpContant.contains(".png")) {
                                // 回复内容
                                ll1.addView(createReplyItem(rpId, rpCreatetime,
                                        rpContant, rpName, rpUserType,
                                        rpPic,true));
                            }

                            // Nested entries are follow-ups. Types 0 and 2 render as reply rows
                            // that reuse the enclosing reply's name, user type and avatar. Types 1
                            // and 3 render as title-style rows without a date and are skipped when
                            // they contain an "<img src" tag. Other types are ignored.
                            JSONArray jarray2 = jo.optJSONArray("list");
                            if (jarray2 != null) {
                                for (int j = 0; j < jarray2.length(); j++) {
                                    JSONObject jo2 = jarray2.optJSONObject(j);
                                    if (jo2 != null) {
                                        String content = jo2.optString("content", "");
                                        int interrogationtype = jo2.optInt("type", 0);
                                        String interrogationId = jo2.optString("id", "");
                                        String interrogationtime = jo2.optString("createtime", "");
                                        String interrogationPic = jo.optString("pic");
                                        switch (interrogationtype) {
                                            case 0:
                                            case 2:
                                                if (!TextUtils.isEmpty(content)
                                                        && !content.contains(".jpg")
                                                        && !content.contains(".gif")
                                                        && !content.contains(".png")) {
                                                    // 回复内容

                                                    ll1.addView(createReplyItem(interrogationId, interrogationtime,
                                                            content, rpName, rpUserType,
                                                            interrogationPic, false));

                                                }
                                                break;
                                            case 1:
                                            case 3:
                                                if (!content.contains("<img src")) {
                                                    ll1.addView(createTitleItem(content, interrogationtime,
                                                            info.optString("pic"), false, false));
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 有回复时显示追问输入框
                    rlKeepask.setVisibility(id == null ? View.GONE : View.VISIBLE);
                    break;

                default:
                    break;
            }
            updateDividerVisibility();
        }

        ;
    };

    /**
     * 根据相关问题和相关疾病的情况更新中间那个分割线的显示
     */
    private void updateDividerVisibility() {
        if (llSimilaQuestion.getChildCount() <= 0 && llabout_disease.getChildCount() <= 0) {
            divide_line.setVisibility(View.GONE);
        } else {
            divide_line.setVisibility(View.VISIBLE);
        }

        if (submitContant != null && !submitContant.equals("")) {
            LinearLayout line = (LinearLayout) findViewById(R.id.divide_line);
            line.setVisibility(View.GONE);
        }

    }

    /**
     * 加载相关问题
     */
    private void loadRelatedQuestions() {
        if (submitContant != null && !submitContant.equals("")) {
            title = submitContant;
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (title.length() > 100) {
            title = title.substring(0, 100);
        }

        new ApiRelatedQuestion().getRelatedQuestionData(title, 5, 1, 5, this, new ApiCallback<RelatedQuestionResponse>() {
            @Override
            public void onSuccess(RelatedQuestionResponse result) {
                // An empty list leaves the section as it was. Errors are silent, and only
                // onFailure shows the "network unavailable" toast.
                if (result.info.list != null && result.info.list.size() > 0) {
                    showRelatedQuestions(result.info.list);
                }
            }

            @Override
            public void onFailure() {
                showToast("网络不给力");
            }

            @Override
            public void onError(String err_msg) {
            }
        });
    }


    //显示相关问题
    private void showRelatedQuestions(ArrayList<RelatedQuestionResponse.RelatedQuestionInfo> list) {
        llSimilaQuestion.removeAllViews();

        LinearLayout titleItem = (LinearLayout) LinearLayout
                .inflate(this, R.layout.ask_details_related_title_item,
                        null);
        llSimilaQuestion.addView(titleItem);//先加一条标题

        for (int i = 0; i < list.size(); i++) {
            RelatedQuestionResponse.RelatedQuestionInfo info = list.get(i);
            String titleStr = info.title;
            String createtimee = info.createtime;
            long questionId = 0;
            // An empty id leaves questionId at 0. A non-numeric id makes Long.parseLong throw.
            if (StringUtil.isNotEmpty(info.id)) {
                questionId = Long.parseLong(info.id);
            }
            LinearLayout relatedItem = (LinearLayout) LinearLayout
                    .inflate(this, R.layout.ask_details_related_item,
                            null);

            // The first row hides its ImageView01 view; every later row keeps it.
            if (i == 0) {
                View imageView01 = relatedItem.findViewById(R.id.ImageView01);
                imageView01.setVisibility(View.GONE);
            }

            // This local tvTitle shadows the activity's field. The click listener below therefore
            // reaches the screen title through AskdetailsNewActivity.this.tvTitle.
            TextView tvTitle = (TextView) relatedItem.findViewById(R.id.tvTitle);
            TextView timestamp = (TextView) relatedItem.findViewById(R.id.timestamp);
            if (StringUtil.isNotEmpty(titleStr)) {
                tvTitle.setText(titleStr);
            }

            if (StringUtil.isNotEmpty(createtimee)) {
                timestamp.setText(createtimee);
            } else {
                timestamp.setVisibility(View.GONE);
            }

            final long finalquestionId = questionId;
            relatedItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("可能的疾病".equals(AskdetailsNewActivity.this.tvTitle.getText().toString().trim())) {
                        CommonUtility.uMengEventCaculate(AskdetailsNewActivity.this, "ask_ic_pd_relatedAsk");//统计查看可能疾病相关提问人数
                    }

                    String content = "";
                    if (StringUtil.isNotEmpty(tvTitle.getText().toString())) {
                        content = tvTitle.getText().toString();
                    }
                    // Opens the question with the row's displayed title, which the new screen
                    // treats as submitted text.
                    openQuestion(finalquestionId, tvTitle.getText().toString());
                }
            });

            llSimilaQuestion.addView(relatedItem);
        }

        LinearLayout moreRelatedView = (LinearLayout) LinearLayout
                .inflate(this, R.layout.ask_details_related_more_item, null);
        moreRelatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多相关问题
                CommonUtility.uMengEventCaculate(AskdetailsNewActivity.this, "more_related_issues");
                openMoreRelated();
            }
        });
        llSimilaQuestion.addView(moreRelatedView);
    }


    /**
     * Maps an age to a bracket code: ages 1–13 give "0", 14–59 give "3", and 60 and above give
     * "2". For example, age 30 sets rq to "3". An age of zero or below leaves rq unchanged.
     */
    public void setRq(int ret) {
        String rqCode = "";
        if (ret > 0) {
            if (ret < 14) {
                rqCode = "0";
            } else if (ret >= 14 && ret < 60) {
                rqCode = "3";
            } else {

                rqCode = "2";
            }
            this.rq = rqCode;
        }
    }

    private SpLocalCache<PatientRecordCache> spLocalCache;

    /**
     * 加载病人信息
     */
    private void loadPatientRecord() {
        // Reads the cached patient record and maps its age and sex for the diagnosis request.
        // Diagnosis success, failure and error all go on to loadRelatedQuestions, so related
        // questions always load after the diagnosis attempt.
        spLocalCache = new SpLocalCache<PatientRecordCache>(PatientRecordCache.class);
        spLocalCache.read(BaseApplication.getInstance(), new SpLocalCache.LocalCacheCallBack() {
            @Override
            public <T> void readCacheComplete(T result) {
                if (result != null) {
                    PatientRecordCache cache = (PatientRecordCache) result;
                    if (cache != null) {
                        String sexCode = cache.sex;
                        String age = cache.age;

                        // The age must pass strIsNum before it is trimmed and parsed.
                        if (StringUtil.isNotEmpty(age) && StringUtil.strIsNum(age)) {
                            setRq(Integer.parseInt(age.trim()));
                        }

                        // Cached sex "1" is sent as "0" and "2" as "1". Any other code leaves sex
                        // at its previous value.
                        if ("1".equals(sexCode)) {
                            sex = "0";
                        } else if ("2".equals(sexCode)) {
                            sex = "1";
                        }
                    }
                } else {
                    sex = "";
                    rq = "";
                }

                if (tvContant != null) {
                    // The one-argument URLEncoder.encode uses the platform default charset.
                    tvContant = URLEncoder.encode(tvContant);
                }

                if (submitContant != null && !submitContant.equals("")) {
                    tvContant = URLEncoder.encode(submitContant);
                    //获取诊断数据
                    diagnoseApi = new ApiSymptomDiagnoseNew();
                    if (diagnoseApi == null) {
                        return;
                    }

                    dialogShow();
                    // The raw submitted text is sent here, not the encoded tvContant, along with
                    // the rq and sex values worked out above.
                    diagnoseApi.getSymptomDiagnoseData("diagnose", submitContant, rq, sex, AskdetailsNewActivity.this, new ApiCallback<SymptomDiagnoseNewResponse>() {
                        @Override
                        public void onSuccess(SymptomDiagnoseNewResponse result) {
                            dialogDismiss();
                            showSymptomDiagnose(result);
                            loadRelatedQuestions();
                        }

                        @Override
                        public void onFailure() {
                            dialogDismiss();
                            ToastUtils.show(AskdetailsNewActivity.this, "网络不给力");
                            loadRelatedQuestions();
                        }

                        @Override
                        public void onError(String err_msg) {
                            dialogDismiss();
                            loadRelatedQuestions();
                        }
                    });
                }
            }
        });
    }

    /**
     * A null response or null list changes nothing. An empty list hides the section. Otherwise it
     * adds a header and one row per disease, limited to two rows in Q&A and consult modes; five
     * results in Q&A mode therefore show two rows, while possible-disease mode shows all.
     */
    private void showSymptomDiagnose(SymptomDiagnoseNewResponse result) {
        if (result == null) {
            return;
        }

        if (result.rst == null) {
            return;
        }

        llabout_disease.removeAllViews();
        //当结果不存在时，不显示头标题
        if (result.rst.size() == 0) {
            llabout_disease.setVisibility(View.GONE);
        } else {
            llabout_disease.setVisibility(View.VISIBLE);
            llabout_disease.addView(createAboutDiseaseTitle());// 创建一个有关疾病的标题
        }


        int total = 0;

        if (result.rst != null) {
            //如果是从问答详情页面或者是从咨询医生页面进来的
            if ("问答详情".equals(tvTitle.getText().toString().trim()) || "咨询医生".equals(tvTitle.getText().toString().trim())) {
                total = result.rst.size();
                if (total > 2) {//如果大于2，默认显示两条
                    total = 2;
                }
            } else {
                total = result.rst.size();//这个是可能的疾病中
            }

        }

        for (int i = 0; i < total; i++) {
            final SymptomDiagnoseNewResponse.Rst rst = result.rst.get(i);
            View symptomsAutognosisView = LayoutInflater.from(this.getApplication()).inflate(R.layout.layout_may_symtoms_autognosis_item, null);
            TextView tv_may_symtoms_autognosis_item_name = (TextView) symptomsAutognosisView.findViewById(R.id.tv_may_symtoms_autognosis_item_name);
            TextView tvPercent = (TextView) symptomsAutognosisView.findViewById(R.id.tv_symptoms_autognosis_percentage);
            ProgressBar pbSymptomsAutognosis = (ProgressBar) symptomsAutognosisView.findViewById(R.id.pb_symptoms_autognosis);

            if (StringUtil.isNotEmpty(rst.name)) {
                tv_may_symtoms_autognosis_item_name.setText(rst.name.trim());
            }

            //设置百分比
            if (StringUtil.isNotEmpty(rst.weight)) {
                // The weight is treated as a fraction. "0.125" becomes 12.5, displays as "12.5%"
                // and sets the progress to 12 because the int cast truncates. A non-numeric weight
                // makes parseDouble throw.
                double value = (Double.parseDouble(rst.weight.trim()) * 100);
                tvPercent.setText(format.format(value) + "%");
                pbSymptomsAutognosis.setProgress((int) value);
            }

            symptomsAutognosisView.findViewById(R.id.ly_may_symptoms_autognosis).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only plain Q&A mode logs the first event. Consult mode and possible-disease
                    // mode both log the second.
                    if ("问答详情".equals(tvTitle.getText().toString().trim()) && !"咨询医生".equals(tvTitle.getText().toString().trim())) {
                        CommonUtility.uMengEventCaculate(AskdetailsNewActivity.this, "relatedQuestion_disease");//从问答详情点击进入疾病百科
                    } else {
                        CommonUtility.uMengEventCaculate(AskdetailsNewActivity.this, "ask_ic_pd_possibleDisease");//从可能的疾病点击疾病进入疾病百科的点击次数
                    }
                    //跳转到疾病百科
                    Intent intent = new Intent(AskdetailsNewActivity.this, DiseaseEncyclopediaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("disease", rst.name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            llabout_disease.addView(symptomsAutognosisView);
        }
        llabout_disease.requestLayout();
        llabout_disease.invalidate();

        updateDividerVisibility();
    }

    /**
     * Volley request that adds the question to favorites. createFavoriteListener counts result 1
     * as newly added and any other value as already added.
     */
    private void addFavorite() {
        String myUrl = "";
        myUrl = RequestUrlsUtils.HOST
                + "/favoriteask/add?accesstoken="
                + CommonData.getAccessToken() + "&askid=" + askid;
        dialog.show();

        JsonObjectRequest mJsonObjRequest = new JsonObjectRequest(
                Request.Method.GET, myUrl, null, createFavoriteListener(),
                createErrorListener());

        addRequest(mJsonObjRequest);
    }

    private Response.Listener<JSONObject> createFavoriteListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                dialogDismiss();
                int resultNum = result.optInt("result", 0);
                if (resultNum == 1) {
                    // 收藏数加1
                    int tem = CommonData.getFavorite_ask_count();
                    // Keeps the locally cached favorite count in step after a successful add.
                    tem += 1;
                    CommonData.setFavorite_ask_count(tem);
                    Toast.makeText(getApplication(), "收藏成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplication(), "您已添加过该收藏",
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the follow-up to the last reply id, with the text URL-encoded into a GET query.
     * Nothing is sent while id is null.
     */
    private void sendReply(String content) {
        if (id != null) {
            dialog.show();
            content = URLEncoder.encode(content);
            String myUrl = RequestUrlsUtils.HOST
                    + "/answer/addreplyask?accountId="
                    + CommonData.getAccessToken() + "&id=" + id
                    + "&questionId=" + askid + "&content=" + content;
            JsonObjectRequest mJsonObjRequest = new JsonObjectRequest(
                    Request.Method.GET, myUrl, null, createReplyListener(),
                    createErrorListener());

            addRequest(mJsonObjRequest);
        }
    }

    private Response.Listener<JSONObject> createReplyListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                dialogDismiss();
                if (result == null) {
                    return;
                }
                int fb = result.optInt("result", 0);
                // On result 1 it hides the input box, clears it and reloads the thread 300 ms
                // later through message 16. Other results only dismiss the dialog.
                if (fb == 1) {
                    rlKeepask.setVisibility(View.GONE);
                    showToast("提交成功");
                    et2.setText("");
                    // 添加延时加载
                    dataHandler.sendEmptyMessageDelayed(16, 300);

                }

            }
        };
    }

    @SuppressLint("SimpleDateFormat")
    private LinearLayout createTitleItem(String titleText, String createTime,
                                         String titleImage, boolean needShowGridView,
                                         boolean needShowDate) {

        content = titleText;
        LinearLayout ll = (LinearLayout) View.inflate(getApplication(),
                R.layout.ask_details_title_new_item, null);
        ll.setOnTouchListener(AskdetailsNewActivity.this);


        TextView tvTitle = (TextView) ll.findViewById(R.id.tvTitle);
        TextView timestamp = (TextView) ll.findViewById(R.id.tvTime);
        if (needShowDate) {
            timestamp.setVisibility(View.VISIBLE);
        }
        ImageView imageView = (ImageView) ll.findViewById(R.id.ivFace);
        if (needShowGridView) {
            if (needShowGridView && attachmentList != null && attachmentList.length() > 0) {
                CompatGridView gv_possibleDisease = (CompatGridView) ll.findViewById(R.id.gv_possible_disease);
                gv_possibleDisease.setVisibility(View.VISIBLE);
                //添加适配器//加载网络图片
                gv_possibleDisease.setAdapter(new AskImageItemAdapter(this, attachmentList));
                gv_possibleDisease.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int pos, long itemId) {
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        for (int i = 0; i < attachmentList.length(); i++) {
                            imageUrls.add(attachmentList.optString(i));
                        }

                        Bundle b = new Bundle();
                        b.putStringArrayList("pics", imageUrls);
                        b.putInt("pos", pos);
                        Intent intent = new Intent(AskdetailsNewActivity.this, ImagePagerActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });

            }
        }

        tvTitle.setText(titleText);
        //只显示当前用户的真实头像
        if (TextUtils.equals(CommonData.getAccessToken(), userId)) {
            String face = AccountService.getInstance().getUserInfo().getFace();
            if (!TextUtils.isEmpty(TextUtils.isEmpty(face) ? titleImage : face)) {
                Picasso.with(getApplicationContext())
                        .load(TextUtils.isEmpty(face) ? titleImage : face)
                        .placeholder(R.drawable.chat_user_default)
                        .error(R.drawable.chat_user_default)
                        .into(imageView);
            }
        }

        if (createTime != null && createTime.length() > 0) {
            try {
                // Expects the form "/Date(N)/", with N in epoch milliseconds, and formats it in
                // the device time zone. If parsing fails the trace is printed and the timestamp
                // text is left unchanged.
                String mc = createTime.replace("/Date(", "").replace(")/", "");
                long sRis = Long.parseLong(mc);
                Date date = new Date(sRis);

                createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(date);
                timestamp.setText(createTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ll;

    }

    /**
     * Builds a reply row whose text goes through LoadProductInfo.getClickableSpan and is shown
     * with clickable links in opaque yellow. Its ask button sends the user either to chat or to
     * the question submission screen.
     */
    private LinearLayout createReplyItem(String id, String createTime,
                                         String createContent, String createUserName,
                                         String createUserType, String createUserHead,
                                         boolean showDate) {
        LinearLayout ll = (LinearLayout) View.inflate(getApplication(),
                R.layout.ask_details_reply_item, null);

        ll.setOnTouchListener(AskdetailsNewActivity.this);
        TextView tvContent = (TextView) ll.findViewById(R.id.tvContent);
        ImageView ivPet = (ImageView) ll.findViewById(R.id.ivHead);
        TextView tvName = (TextView) ll.findViewById(R.id.tvAuthorname);
        TextView tvType = (TextView) ll.findViewById(R.id.stuff_type);
        LinearLayout askdoctor = (LinearLayout) ll.findViewById(R.id.btnAsk);
        TextView tvask = (TextView) ll.findViewById(R.id.tvAsk);
        TextView timestamp = (TextView) ll.findViewById(R.id.tvTime);
        if (showDate) {
            timestamp.setVisibility(View.VISIBLE);
        }

        tvContent.setLinkTextColor(0xffffff00);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // A new loader replaces the previous one for each row, so onDestroy detaches only the one
        // from the last row built.
        loadObject = new LoadProductInfo();
        loadObject.setActivity(this);
        CharSequence temp = LoadProductInfo.getClickableSpan(this,
                createContent);
        tvContent.setText(temp == null ? "" : temp);

        tvName.setText(createUserName.trim());
        if (!createUserType.trim().equals("")) {
            tvType.setText(createUserType.trim());
            tvType.setVisibility(View.VISIBLE);
        }

        // For the asker the row's ask label is hidden. For other viewers the bottom ask-doctor bar
        // is revealed, except in possible-disease mode.
        if (TextUtils.equals(CommonData.getAccessToken(), userId)) {
            tvask.setText("咨询");
            tvask.setVisibility(View.GONE);
        } else {
            //显示底部咨询医生传递问题
            if (!"可能的疾病".equals(tvTitle.getText().toString().trim())) {
                llAskDoctor.setVisibility(View.VISIBLE);
            }
        }
        askdoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login, and the callback chooses chat or submission from
                // ChatActivity.getChatState. A logged-in user's choice comes from the "state"
                // flag, which defaults to true, in a preferences file named after the stored user
                // id: false opens chat and true opens submission.
                if (!AccountService.getInstance().isLogin()) {
                    KernelLoginUtils.startLoginForResult(result -> {
                        if(!ChatActivity.getChatState()) {
                            startActivity(new Intent(AskdetailsNewActivity.this,
                                    ChatActivity.class));
                        }else{
                            CommonUtility.uMengEventCaculate(AskdetailsNewActivity.this, "login_loginGo");
                            //跳转到有关医生的提问页面
                            Intent it = new Intent(AskdetailsNewActivity.this, AskSubmitQuestionActivity.class);
                            startActivity(it);
                            return;
                        }
                    });
                    return;
                }

                //登陆以后就把询问医生
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "userLoginId", Context.MODE_PRIVATE);
                String userId = sharedPreferences.getString("id", "");
                boolean chatState = getSharedPreferences(userId,
                        Context.MODE_PRIVATE).getBoolean("state", true);
                if (!chatState) {
                    Intent intent = new Intent(AskdetailsNewActivity.this, ChatActivity.class);
                    startActivity(intent);
                } else if (chatState) {
                    //跳转到有关医生的提问页面
                    Intent it = new Intent(AskdetailsNewActivity.this, AskSubmitQuestionActivity.class);
                    startActivity(it);
                }
            }
        });

        if (createTime != null && createTime.length() > 0) {
            try {
                String mc = createTime.replace("/Date(", "").replace(")/", "");
                long sRis = Long.parseLong(mc);
                Date date = new Date(sRis);

                createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(date);
                timestamp.setText(createTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ll;
    }

    private LinearLayout createAboutDiseaseTitle() {
        LinearLayout ll = (LinearLayout) LinearLayout.inflate(this,
                R.layout.ask_details_about_disease_title_item, null);
        return ll;
    }

    /**
     * Builds a disease row with <sub> tags stripped from its title and an HTML description. A null
     * json gives null. Tapping the row opens the disease answer list, using the title stored in
     * tvtitles under i as the keyword.
     */
    private LinearLayout createDiseaseItem(JSONObject json, final int i) {
        if (json == null) {
            return null;
        }

        String diseaseTitle = json.optString("title", "");

        if (diseaseTitle.contains("<sub>")) {
            // 去掉<sub>标签
            diseaseTitle = diseaseTitle.replace("<sub>", "").replace(
                    "</sub>", "");
        }
        // 保存标题内容
        tvtitles.put(i, diseaseTitle);
        String diseaseContant = json.optString("description", "");
        final String pic = json.optString("img");

        final LinearLayout ll = (LinearLayout) LinearLayout.inflate(this,
                R.layout.ask_details_disease_item, null);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关联疾病
                CommonUtility.uMengEventCaculate(AskdetailsNewActivity.this, "related_diseases");
                // 保存标题制定键值的标题内容
                Intent si1 = new Intent(AskdetailsNewActivity.this, DiseaseProblemAnswerActivity.class);
                Bundle b1 = new Bundle();
                b1.putString("keyword", tvtitles.get(i));
                si1.putExtras(b1);
                startActivity(si1);

            }
        });
        TextView title = (TextView) ll.findViewById(R.id.tvAboutDiseaseTitle);
        TextView contant = (TextView) ll
                .findViewById(R.id.tvAboutDiseaseContent);
        ImageView imageView = (ImageView)ll.findViewById(R.id.ivAboutDiseasePic);
        title.setText(diseaseTitle);

        contant.setText(Html.fromHtml(diseaseContant));

        ImageLoaderUtil.loadImageByPicasso(getApplicationContext(), pic, imageView, R.drawable.icon_product_defoult);

        return ll;
    }

    private void openQuestion(long aId,String content) {
        // Starts a new copy of this screen for a related question. It has no "from" extra, so it
        // opens in Q&A mode and also runs the diagnosis path with the passed title. It only acts
        // when askid is above 0 or the current mode is possible disease.
        if (askid > 0 || (fromSource != null && "possibleDisease".equals(fromSource))) {
            Intent intent = new Intent(AskdetailsNewActivity.this, AskdetailsNewActivity.class);
            intent.putExtra("askid", aId);
            Bundle bundle = new Bundle();
            bundle.putString(AskdetailsNewActivity.SUBMITQUESTIONCONTANT, content);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void openMoreRelated() {
        Intent intent = new Intent(AskdetailsNewActivity.this, AskListSearchResultActivity.class);
        // The search key is the title field, which loadRelatedQuestions may have replaced with the
        // truncated submitted text.
        intent.putExtra("show_type", 2);
        intent.putExtra("search_key", title);
        startActivity(intent);
    }

    /**
     * 询问医生
     */
    private void askDoctor() {
        // Does nothing unless askid is above 0. It applies the same login and chat-state routing
        // as the reply rows and also broadcasts a request to dismiss the chat notification when it
        // opens chat.
        if (askid > 0) {
            // 询问医生
            if (!AccountService.getInstance().isLogin()) {
                CommonUtility.uMengEventCaculate(this, "Login");
                KernelLoginUtils.startLoginForResult(result -> {
                    if(!ChatActivity.getChatState()) {
                        startActivity(new Intent(this, ChatActivity.class));
                    }else{
                        CommonUtility.uMengEventCaculate(this, "login_loginGo");
                        startActivity(new Intent(this, AskSubmitQuestionActivity.class));
                    }
                });
                return;
            }

            boolean chatState = getSharedPreferences(getSharedPreferences("userLoginId", Context.MODE_PRIVATE).getString("id", ""), Context.MODE_PRIVATE).getBoolean("state", true);
            if (!chatState) {
                startActivity(new Intent(this, ChatActivity.class));
                ChatUtil.sendBroadcast2DismissNotification(this);
            } else if (chatState) {
                startActivity(new Intent(this, AskSubmitQuestionActivity.class));
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStop() {
        // LoadProductInfo's cleanup hook is called on every stop, before the base class handles
        // the stop.
        LoadProductInfo.callInOnDestory();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open follow-up box instead of leaving the screen.
        if (rlKeepask.isShown()) {
            rlKeepask.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaches the activity from the last product loader before destruction.
        if (loadObject != null) {
            loadObject.setActivity(null);
            loadObject = null;
        }
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (rlKeepask.isShown()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = this.getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }


    @Override
    public void onCollectionResult(int code) {
        if (code == 0){
            btnFav.setImageDrawable(getResources().getDrawable(R.drawable.collected));
            isFav = true;
        }
        else{
            btnFav.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
            isFav = false;
            if(loginPendingFavorite && !isFav){
                CommonUtility.uMengEventCaculate(this, "question_collect");
                new Thread(favoriteRunnable).start();
                btnFav.setClickable(false);
            }
        }

        btnFav.setOnClickListener(this);
    }


    /**
     * Set to true only inside the login callback of the favorite button.
     */
    private boolean loginPendingFavorite = false;


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Logged-in users get the dialog, the worker thread and a disabled button, which
            // favoriteHandler re-enables. Guests log in first, and the state is then queried again
            // with the pending flag set.
            case R.id.btnAddFav:
                if (!AccountService.getInstance().isLogin()){
                    CommonUtility.uMengEventCaculate(AskdetailsNewActivity.this,"collect_login");
                    KernelLoginUtils.startLoginForResult(result -> {
                        loginPendingFavorite = true;
                        new ArticleCollection(getApplicationContext()).getCollectionResult(AskdetailsNewActivity.this,askid, 2,"");
                    });
                }else {
                    dialog.show();
                    CommonUtility.uMengEventCaculate(this, "question_collect");
                    new Thread(favoriteRunnable).start();
                    btnFav.setClickable(false);
                }
                break;
            case R.id.btnShare:
                shareQuestion();
                break;
            case R.id.btnAskDocotor:
                if (!AccountService.getInstance().isLogin()) {
                    // The analytics "case" value is 1 for a guest, 3 when the user is routed to
                    // chat and 2 when routed to submission.
                    CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "5", "case", "1");
                    CommonUtility.uMengEventCaculate(this, "questionDetail_consult", "case", "1");
                    KernelLoginUtils.startLoginForResult(result -> {
                        if(!ChatActivity.getChatState()) {
                            startActivity(new Intent(this, ChatActivity.class));
                        }else{
                            CommonUtility.uMengEventCaculate(this, "login_loginGo");
                            //跳转到有关医生的提问页面
                            Intent it = new Intent(this, AskSubmitQuestionActivity.class);
                            startActivity(it);
                            return;
                        }
                    });
                }
                //登陆以后就把询问医生
                else {
                    SharedPreferences sharedPreferences = getSharedPreferences("userLoginId", Context.MODE_PRIVATE);
                    String userId = sharedPreferences.getString("id", "");
                    boolean chatState = getSharedPreferences(userId, Context.MODE_PRIVATE).getBoolean("state", true);
                    if (!chatState) {
                        CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "5", "case", "3");
                        CommonUtility.uMengEventCaculate(this, "questionDetail_consult", "case", "3");
                        Intent intent = new Intent(this, ChatActivity.class);
                        startActivity(intent);
                        ChatUtil.sendBroadcast2DismissNotification(getApplication());
                    } else if (chatState) {
                        CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "5", "case", "2");
                        CommonUtility.uMengEventCaculate(this, "questionDetail_consult", "case", "2");
                        //跳转到有关医生的提问页面
                        Intent it = new Intent(this, AskSubmitQuestionActivity.class);
                        startActivity(it);
                    }
                }
                break;

            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;

            case R.id.btnReask:
                CommonUtility.uMengEventCaculate(this, "consulting_button");
                String question = et2.getText().toString().trim();//提交问题到服务器
                // Input that is empty after trimming only shows a toast and sends nothing.
                if (question.length() == 0) {
                    showToast("输入不能为空");
                } else {
                    sendReply(question);
                }
                break;
            case R.id.btnReloading:
                loadData();
                break;

            default:
                break;
        }
    }

    /**
     * Blocking request run on a plain thread. An add reads "result", where 1 means success; a
     * delete reads info.code, where 0 means success and a missing code counts as 1. Any exception
     * stores the failure value for the current direction, and message 0 is sent in every case.
     */
    private Runnable favoriteRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String url;
                if(!isFav){
                    url = RequestUrlsUtils.HOST + "/favoriteask/add?accesstoken="
                            + CommonData.getAccessToken() + "&askid=" + askid;
                }else{
                    url = RequestUrlsUtils.HOST + "/app/FavoriteAsk/Delete?"
                            + "accesstoken=" + CommonData.getAccessToken() + "&id=" + askid;
                }
                String result = HttpUtil.geturl(url);
                JSONObject json = new JSONObject(result);
                if(!isFav){
                    AskdetailsNewActivity.this.result = json.optInt("result", 0);
                }else{
                    json = json.getJSONObject("info");
                    AskdetailsNewActivity.this.result = json.optInt("code", 1);
                }

                favoriteHandler.sendEmptyMessage(0);

            } catch (Exception e) {
                e.printStackTrace();
                AskdetailsNewActivity.this.result = isFav ? 1 : 0;
                favoriteHandler.sendEmptyMessage(0);
            }
        }
    };

    private Handler favoriteHandler = new Handler(){
        // Reads result according to the direction in isFav. On success it updates the cached
        // count, the icon and isFav; on failure it only shows a toast. Either way the button is
        // made clickable again.
        @Override
        public void handleMessage(Message msg) {
            dialogDismiss();
            if(!isFav){//这是要从状态消除的转为收藏
                if(result == 1){
                    CommonData.setFavorite_ask_count(CommonData.getFavorite_ask_count() + 1);
                    Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
                    btnFav.setImageDrawable(getResources().getDrawable(R.drawable.collected));
                    isFav = true;
                }else {
                    Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
                }
            }else{
                if(result == 0){
                    CommonData.setFavorite_ask_count(CommonData.getFavorite_ask_count() - 1);
                    Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
                    btnFav.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
                    isFav = false;
                }else {
                    Toast.makeText(getApplicationContext(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
                }
            }
            btnFav.setClickable(true);
        }
    };
}
