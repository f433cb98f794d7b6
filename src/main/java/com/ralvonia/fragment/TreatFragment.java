/*
 * Shows a diagnosis tab with a search box that fetches suggestions as the user types, a voice
 * button that fills the box from speech recognition, two entry buttons to self-check screens, and
 * a short news list loaded from the server. Each Volley response stores its JSON array in a field
 * and posts a message to the handler. The handler then turns that array into adapter rows: what 1
 * builds the news rows and what 10 builds the suggestion rows. The text watcher drives both the
 * suggestion requests and the swap between the voice and search buttons. onCreateView must run
 * first, because it inflates the cached view and attaches every listener the other methods depend
 * on.
 */
package com.ralvonia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.ralvonia.api.utils.LogUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ralvonia.adapter.IndexNewsAdapter;
import com.ralvonia.baiduvoice.Config;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.DiseaseProblemAnswerActivity;
import com.ralvonia.doctor.activity.TreatDpmItemActivity;
import com.ralvonia.doctor.activity.TreatSelfActivity;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreatFragment extends BaseFragment implements View.OnClickListener {

    private final String pageName = "TreatFragment";

    private View rootView = null;// 视图容器

    private View dividerLine = null;// 分割线

    private ImageView searchButton = null;// 搜索

    private ImageView voiceButton = null;// 语音搜索

    private FrameLayout treatSelfButton = null;// 症状自查

    /**
     * Entry button that opens the item-based self-check screen; it is handled in onClick alongside
     * treatSelfButton.
     */
    private FrameLayout treatDpmButton = null;

    private ClearEditText searchEditText = null;// 搜索

    ListView newsListView = null;

    ListView tipListView = null;

    VoiceRecognitionConfig voiceRecognitionConfig = null;// 语音识别配置

    private BaiduASRDigitalDialog voiceDialog = null;// 语音识别对话框

    private DialogRecognitionListener recognitionListener = null;// 语音识别监听

    View voiceCoverView = null;// 识别语音覆盖上去

    private AnimationDrawable voiceAnimation = null;// 识别语音动画

    ImageView voiceIcon = null;// 语音动画图标

    private int dialogTheme = Config.DIALOG_THEME;// 对话框样式

    IndexNewsAdapter newsAdapter = null;// 诊疗资讯适配器

    JSONArray newsArray = null;// 资讯列表

    SimpleAdapter tipAdapter = null;// 提示列表适配器

    /**
     * Backing list handed to tipAdapter by reference, so it must always be cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    List<HashMap<String, Object>> tipItems = new ArrayList<HashMap<String, Object>>();

    /**
     * When true, onTextChanged sends a suggestion request. A suggestion click sets it to false
     * just before its own setText, so that one programmatic change skips the request and resets
     * the flag to true.
     */
    boolean suppressTipSearch = true;// 抑制提示搜索

    /**
     * Parallel list of suggestion names; it is rebuilt together with tipItems in the handler.
     */
    List<String> tipNames = new ArrayList<String>();// 提示名称

    JSONArray tipArray = null;// 提示列表

    /**
     * Both network listeners hand results here by message code. Rows are built on the thread that
     * owns this handler's looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Builds news rows only while the adapter is still empty. For example,
                // onCreateView calls loadNews and onResume may call it again before the first
                // reply arrives; the second reply then returns here instead of adding four
                // duplicate rows.
                case 1:
                    if (newsArray != null) {
                        if (newsAdapter.getData().size() != 0) {
                            return;
                        }
                        for (int i = 0; i < newsArray.length(); i++) {
                            try {
                                JSONObject data = newsArray.getJSONObject(i);
                                String id = data.optString("id");
                                String title = data.optString("title");
                                String headImg = data.optString("pic");
                                String url = data.optString("url");
                                // optString never returns null, so every object in the list
                                // becomes a row, with missing keys stored as empty strings.
                                if (title != null) {
                                    HashMap<String, String> item = new HashMap<String, String>();
                                    item.put("id", id);
                                    item.put("title", title);
                                    item.put("head_img", headImg);
                                    item.put("url", url);
                                    newsAdapter.addData(item);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        newsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10:
                    if (tipArray != null) {
                        // If the user cleared the box before the reply arrived, stale suggestions
                        // are dropped instead of shown.
                        if (searchEditText.getText().length() == 0) {
                            clearDataTig();
                        } else {
                            tipNames.clear();
                            tipItems.clear();
                            for (int i = 0; i < tipArray.length(); i++) {
                                try {
                                    JSONObject data = tipArray.getJSONObject(i);
                                    String name = data.optString("product_name", "");
                                    tipNames.add(name);
                                    HashMap<String, Object> item = new HashMap<String, Object>();
                                    item.put("product_name", name);
                                    tipItems.add(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Invalidation after the in-place refill makes the dropdown redraw
                            // from tipItems, and setSelection(0) scrolls back to the first
                            // suggestion.
                            tipAdapter.notifyDataSetInvalidated();
                            tipListView.setSelection(0);
                        }
                    }
                    break;
            }
        }
    };

    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // A false flag means this change came from picking a suggestion, so the request is
            // skipped once and the flag is re-armed for the next edit.
            if (!suppressTipSearch) {
                suppressTipSearch = true;
                return;
            }
            String tStr = s.toString();
            // Empty text sends no request; clearing the tips for empty text happens in
            // afterTextChanged.
            if (tStr != null && tStr.length() > 0) {
                if (keyword == null) {
                    keyword = "";
                }
                if (!tStr.equals(keyword)) {
                    keyword = tStr;
                }

                if (keyword != null && keyword.length() > 0) {
                    // The keyword is URL-encoded so spaces and non-ASCII characters survive the
                    // query string; for example "a b" is sent as "a%20b".
                    String uri = RequestUrlsUtils.HOST + "/product/getsearchtip?text=" + Uri.encode(keyword);
                    JsonObjectRequest tipRequest = new JsonObjectRequest(
                            Request.Method.GET, uri, null, createTipListener(),
                            errorListener());
                    executeRequest(tipRequest);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text hides the voice button and shows the search button with its divider.
            // Empty text reverses this and also clears the suggestion list. The text size and
            // padding are reset the same way in both branches.
            if (s.length() > 0) {
                searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.textSize_14));
                searchEditText.setPadding(0, 10, 8, 10);
                if (voiceButton.getVisibility() == View.VISIBLE) {
                    voiceButton.setVisibility(View.GONE);
                }
                if (searchButton.getVisibility() == View.GONE) {
                    searchButton.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                }
            } else {
                searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.textSize_14));
                searchEditText.setPadding(0, 10, 8, 10);
                clearDataTig();
                if (searchButton.getVisibility() == View.VISIBLE) {
                    searchButton.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                }
                if (voiceButton.getVisibility() == View.GONE) {
                    voiceButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    /**
     * Latest non-empty search text, used to build the suggestion request URL.
     */
    String keyword;


    private Response.Listener<JSONObject> createTipListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optJSONArray yields null when "tip_list" is missing or not an array, and the
                // handler then ignores the message.
                tipArray = response.optJSONArray("tip_list");
                Message msg = new Message();
                msg.what = 10;
                handler.sendMessage(msg);
            }
        };
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so the views, listeners and news request are set
        // up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_treat, null);
            initViews(rootView);
            loadNews();
        }
        // A cached view may still be attached to the container from an earlier creation. Returning
        // it without detaching would fail, since a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadNews() {
        // Requests only the first page with four rows; no later page is ever requested.
        String uri = RequestUrlsUtils.HOST + "/app/diagnostics/index?currenpage=1&pagerows=4";
        JsonObjectRequest newsRequest = new JsonObjectRequest(Request.Method.GET, uri, null,
                createNewsListener(), createErrorListener());
        executeRequest(newsRequest);
    }

    private Response.Listener<JSONObject> createNewsListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (null != response) {
                    // Only a string "0" counts as success; any other value or type of errorcode
                    // falls to the error log.
                    if ("0".equals(response.opt("errorcode"))) {
                        JSONObject newsObject = response.optJSONObject("info");
                        newsArray = newsObject.optJSONArray("list");

                        Message msg = Message.obtain();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        LogUtils.e(TreatFragment.class, "获取诊疗下边信息出错");
                    }
                } else {
                    LogUtils.e(TreatFragment.class, "获取诊疗下边信息出错");
                }
            }
        };
    }

    /**
     * Errors are dropped silently. The news adapter then stays empty, and onResume retries the
     * news load on the next resume.
     */
    protected Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    @SuppressLint("InflateParams")
    private void initViews(View rootView) {

        dividerLine = rootView.findViewById(R.id.viewLine);
        searchButton = (ImageView) rootView.findViewById(R.id.btn_search);
        voiceButton = (ImageView) rootView.findViewById(R.id.btn_voice);

        treatSelfButton = (FrameLayout) rootView
                .findViewById(R.id.btnTreatSelf);
        treatDpmButton = (FrameLayout) rootView
                .findViewById(R.id.btnTreatDpm);

        searchEditText = (ClearEditText) rootView.findViewById(R.id.et_search);
        // The watcher is attached before any text is set here, so every later setText, including
        // voice results and suggestion picks, passes through it.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnClickListener(this);

        // 诊疗资讯
        initNewsList(rootView);

        // The suggestion list must exist before the watcher can fire, because the handler and
        // clearDataTig refresh tipAdapter.
        initTipList(rootView);

        // 语音识别监听
        recognitionListener = new DialogRecognitionListener() {

            @Override
            public void onResults(Bundle results) {
                // Uses the first recognition candidate and drops its last character before putting
                // it in the box. Setting the text triggers the watcher, so a suggestion request
                // follows and the cursor is moved to the end.
                ArrayList<String> texts = results != null ? results
                        .getStringArrayList("results_recognition") : null;
                if (texts != null && texts.size() > 0) {

                    String text = texts.get(0);
                    text = text.substring(0, text.length() - 1);

                    searchEditText.setText(text);
                    searchEditText.setSelection(text.length());
                }
            }
        };

        // 语音识别动画
        LayoutInflater inflater = LayoutInflater
                .from(getActivity().getApplicationContext());
        // The cover layout is inflated once and reused as extra content for the voice dialog. Zero
        // alpha and a transparent background hide the icon image itself.
        voiceCoverView = inflater.inflate(R.layout.cover_baidu, null);
        voiceIcon = (ImageView) voiceCoverView.findViewById(R.id.iv_voice);
        voiceIcon.setBackgroundColor(0);
        voiceIcon.setAlpha(0);
        // The cast only works if the layout gives the icon an animation-list drawable.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();

        // 语音识别
        initVoiceRecognition();

        searchButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        treatSelfButton.setOnClickListener(this);
        treatDpmButton.setOnClickListener(this);
    }

    private void initNewsList(View rootView) {
        newsListView = (ListView) rootView.findViewById(R.id.lvNews);
        newsAdapter = new IndexNewsAdapter(getActivity());
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The id is range-checked against the downloaded array before the adapter item is
                // cast to a map; a bad cast or lookup is caught and printed.
                if (newsArray != null && id >= 0 && id < newsArray.length()) {
                    try {
                        HashMap<String, String> item = (HashMap<String, String>) newsAdapter
                                .getItem((int) id);
                        if (item != null) {
                            openNewsDetail(item.get("url"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void initTipList(View rootView) {
        tipListView = (ListView) rootView.findViewById(R.id.lvTig);
        tipAdapter = new SimpleAdapter(getActivity(), tipItems,
                R.layout.simple_dropdown_item_1line,
                new String[]{"product_name"}, new int[]{R.id.text1});
        tipListView.setAdapter(tipAdapter);
        tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The id is bounds-checked against tipItems, which the handler may have cleared
                // since the list was drawn.
                if ((id >= 0) && (id < tipItems.size())) {
                    HashMap<String, Object> item = tipItems.get((int) id);
                    if (item != null) {
                        suppressTipSearch = false;
                        // The flag is lowered first so this setText does not start another
                        // suggestion request for the chosen name.
                        searchEditText.setText(item.get("product_name") + "");
                        Editable etext = searchEditText.getText();
                        if (etext instanceof Spannable) {
                            Selection.setSelection((Spannable) etext,
                                    etext.length());
                        }
                        // Clearing the suggestions after a pick closes the dropdown while the
                        // chosen name stays in the box.
                        clearDataTig();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:// 搜索结果
                openSearchAnswer();
                break;
            case R.id.btn_voice:// 语音搜索
                // The box is emptied first, so the watcher clears suggestions and the voice result
                // fills an empty field.
                searchEditText.setText(null);
                // The dialog is built once and rebuilt only when the configured theme differs from
                // the one last used; the old dialog is dismissed before it is replaced.
                if (voiceDialog == null || dialogTheme != Config.DIALOG_THEME) {
                    dialogTheme = Config.DIALOG_THEME;
                    if (voiceDialog != null) {
                        voiceDialog.dismiss();
                    }
                    Bundle params = new Bundle();
                    params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
                    params.putString("open_secret_key", "YOUR_BAIDU_SECRET_KEY");
                    params.putInt("BaiduASRDigitalDialog_theme",
                            Config.DIALOG_THEME);
                    voiceDialog = new BaiduASRDigitalDialog(getActivity(), params);
                    voiceDialog.setDialogRecognitionListener(recognitionListener);// 设置语音识别监听
                    LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    coverParams.bottomMargin = 20;
                    voiceDialog.addContentView(voiceCoverView, coverParams);
                    voiceAnimation.start();
                }
                // Recognition property and language are copied into the dialog's parameters on
                // every show, so changes in Config take effect without rebuilding the dialog.
                Bundle bundle = voiceDialog.getParams();
                bundle.putInt("prop", Config.CURRENT_PROP);
                bundle.putString("language", Config.getCurrentLanguage());
                voiceDialog.show();

                break;
            // Tapping the box hides any open suggestion list.
            case R.id.et_search:
                clearDataTig();
                break;
            case R.id.btnTreatSelf:
                // Each entry button records an analytics event before it starts its screen.
                CommonUtility.uMengEventCaculate(getActivity(), "Symptoms_self_diagnostics");
                startActivity(new Intent(getActivity(), TreatSelfActivity.class));
                break;
            case R.id.btnTreatDpm:
                CommonUtility.uMengEventCaculate(getActivity(), "clinical_self_diagnostics");
                startActivity(new Intent(getActivity(),
                        TreatDpmItemActivity.class));
            default:
                break;
        }
    }

    // 打开搜索结果
    private void openSearchAnswer() {
        Intent intent = new Intent(getActivity(),
                DiseaseProblemAnswerActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current box text as the search keyword. The search button is visible only
        // while the text is non-empty.
        bundle.putString("keyword", searchEditText.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 初始化语音识别
    private void initVoiceRecognition() {
        // Builds a recognition configuration from Config values. The property is remapped in one
        // case, NLU and volume display are turned on, start and end sounds are added when their
        // flags are set, and audio is sampled at 8000 Hz.
        VoiceRecognitionConfig config = new VoiceRecognitionConfig();
        int prop = Config.CURRENT_PROP;
        if (prop == 20000) {
            prop = 10005;
        }
        config.setProp(prop);
        config.setLanguage(Config.getCurrentLanguage());
        config.enableNLU(); // Enable the NLU
        config.enableVoicePower(Config.SHOW_VOL); // Show the voice power

        if (Config.PLAY_START_SOUND) {
            config.enableBeginSoundEffect(R.raw.bdspeech_recognition_start);
        }

        if (Config.PLAY_END_SOUND) {
            config.enableEndSoundEffect(R.raw.bdspeech_speech_end);
        }

        config.setSampleRate(8000);
    }

    // 打开诊疗资讯详情
    private void openNewsDetail(String url) {
        // Rows without a URL open nothing. The "treat" content value tells the detail screen which
        // section opened it.
        if ((url != null) && (url.length() > 0)) {
            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("content", "treat");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Retries the news load on each resume while no rows have arrived; the adapter null check
        // covers a resume before the views exist.
        if (newsAdapter != null) {
            if (newsAdapter.getData().size() == 0) {
                loadNews();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        // Suggestions are cleared on pause so a stale dropdown is not shown on return.
        clearDataTig();
    }

    /**
     * Shared by clicks, empty text, suggestion picks and pause. It empties the backing list in
     * place and redraws the dropdown when the adapter exists.
     */
    public void clearDataTig() {

        try {
            tipItems.clear();
            if (tipAdapter != null) {
                tipAdapter.notifyDataSetInvalidated();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
