/*
 * Shows the detail screen for one medical check, either a single check or a combination of checks,
 * as chosen by the COMBINATION_STATUS extra. onCreate builds a navigation strip and one module
 * view per section title. It then starts a Volley request whose response is parsed and filled into
 * those modules. After filling, the screen measures each section's vertical offset and each
 * navigation item's left edge so that scrolling highlights the matching tab and tapping a tab
 * scrolls to its section. A separate flow reads, adds or removes the favorite through
 * ArticleCollection and a worker thread, with results handed back to the main thread through
 * handlers.
 */
package com.ralvonia.healthtools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ArticleCollection;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.JacksonParser;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.base.BaseFragmentActivity;
import com.ralvonia.fragment.FragmentDiseaseEncyclopediaMainBody;
import com.ralvonia.healthtools.bean.CheckContent;
import com.ralvonia.healthtools.bean.CheckContentInfo;
import com.ralvonia.healthtools.bean.CheckContentInfoCheck;
import com.ralvonia.healthtools.bean.CheckContentInfoJibing;
import com.ralvonia.healthtools.bean.CheckContentInfoLabor;
import com.ralvonia.view.ObservableScrollView;
import com.ralvonia.view.SharePopupWindow;
import com.ralvonia.view.widget.Tag;
import com.ralvonia.view.widget.TagListView4ReportLineLimited;
import com.ralvonia.view.widget.TagView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 检查结果详细页面
 */
public class CheckDetailsActivity extends BaseFragmentActivity implements OnClickListener,
        Response.ErrorListener, Response.Listener<JSONObject>,
        ArticleCollection.OnCollectionResultListener {

    /**
     * Values of combinationStatus: 1 selects the group URL and layout with a clinic-department
     * block, 0 the single-check ones; the switch statements test these same literals.
     */
    public static int COMBINATION = 1;
    public static int NON_COMBINATION = 0;

    /**
     * Selection index of this instance only. Screens opened from a combination tag keep their own.
     */
    private int currentNavIndex = 0;

    private Context appContext;
    private LayoutInflater inflater;
    private LinearLayout navigationLayout;
    private LinearLayout contentLayout;
    private LinearLayout summarizeLayout;
    private HorizontalScrollView navigationScrollView;
    private TextView navigationTextView;
    private TextView summarizeSubtitleView;
    private TextView summarizeContentView;

    private LinearLayout clinicDepartmentLayout;
    private TextView clinicDepartmentContentView;
    private TextView moduleTitleView;
    private View navigationItemView;
    private View moduleItemView;

    private ImageView favoriteButton;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private SharePopupWindow sharePopup;

    private FragmentDiseaseEncyclopediaMainBody diseaseFragment;
    private ObservableScrollView scrollView;

    private Dialog loadingDialog;

    /**
     * Distinct what codes for scrollHandler: scroll to a section, parse loaded content, and
     * measure sections then attach the scroll listener.
     */
    private int MSG_SCROLL_TO = 1;
    private int MSG_CONTENT_LOADED = 2;
    private int MSG_REFRESH_VIEWS = 3;
    /**
     * Identifier sent to the detail, favorite and share requests; set from the contentId extra in
     * onCreate.
     */
    private long contentId;
    private String contentName;
    private int combinationStatus;
    /**
     * Set by the login callback so that onCollectionResult adds the favorite once it learns the
     * item is not yet collected.
     */
    private boolean fromLogin = false;
    private View titleMiddleView;
    /**
     * Written by favoriteRunnable on its worker thread and read by favoriteHandler; 0 means the
     * add or delete succeeded.
     */
    private int favoriteResult;
    /**
     * Current favorite state; it decides whether favoriteRunnable calls Add or Delete and which
     * branch favoriteHandler takes.
     */
    private boolean collected;
    /**
     * True from a tab tap until the tap's scroll is applied, so the scroll listener does not
     * reselect tabs while the view jumps.
     */
    private boolean isNavigating;
    /**
     * Vertical start of each section, relative to the top of the summarize block; index 0 is
     * always 0. Seven slots cap the sections, so a title array longer than seven would throw
     * ArrayIndexOutOfBoundsException when offsets are stored.
     */
    private final int sectionOffsets[] = new int[7];
    /**
     * Window x coordinate of each navigation item, used to scroll the tab strip so the selected
     * tab stays in view.
     */
    private final int sectionLefts[] = new int[7];
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only tab taps carry obj true; scroll-driven selections also post this message but
            // are ignored here. isNavigating is cleared after scrollTo, so the scroll callback
            // fired by this jump is skipped.
            if (msg.what == MSG_SCROLL_TO && (Boolean) msg.obj) {
                scrollView.scrollTo(0, sectionOffsets[Integer.valueOf(msg.arg1)]);
                isNavigating = false;
            }
            if (msg.what == MSG_CONTENT_LOADED) {
                loadingDialog.dismiss();
                String json = ((JSONObject) msg.obj).toString();
                // Jackson maps the response into CheckContent; showContent then reads it, and its
                // first labor entry must exist.
                CheckContent checkContent = JacksonParser.readValue(json, CheckContent.class);
                showContent(checkContent);
            }
            if (msg.what == MSG_REFRESH_VIEWS) {
                // Deferred to a message so measurement happens after showContent has filled the
                // modules and returned.
                computeSectionOffsets();
                computeNavigationLefts();
                scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

                    @Override
                    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                                int oldx, int oldy, int maxY) {
                        if (sectionOffsets == null || isNavigating) return;
                        int range = 0;
                        // range becomes the last index whose offset is larger than the one before
                        // it. Example: offsets {0,300,700,1100,0,0,0} give range 3, because the
                        // trailing unused zeros never exceed 1100.
                        for (int i = 0; i < sectionOffsets.length - 1; i++) {
                            range = sectionOffsets[i + 1] > sectionOffsets[i] ? i + 1 : range;
                        }
                        // Each index below range matches y inside [offset[i], offset[i+1]). The
                        // last tested index, range, matches any y at or past its own offset.
                        for (int i = 0; i <= range; i++) {
                            if (i != range) {
                                // Tracing the example above with y=800: index 1 covers 300 to 699
                                // and fails, index 2 covers 700 to 1099 and matches, so tab 2 is
                                // selected; y=1500 falls to index 3.
                                if (y >= sectionOffsets[i] && y < sectionOffsets[i + 1]) {
                                    selectNavigation(navigationLayout.getChildAt(i), false, sectionLefts[i], y);
                                    return;
                                }
                            } else {
                                if (y >= sectionOffsets[i]) {
                                    selectNavigation(navigationLayout.getChildAt(i), false, sectionLefts[i], y);
                                    return;
                                }
                            }
                        }
                    }
                });
            }

        }
    };

    private Handler favoriteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!collected) {
                // The same success test serves both directions: on add the shared favorite count
                // goes up by one and the icon turns to collected, on remove the count goes down
                // and the icon turns back.
                if (favoriteResult == 0) {
                    CommonData.setFavorite_check_count(CommonData.getFavorite_check_count() + 1);
                    Toast.makeText(appContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                    favoriteButton.setImageDrawable(getResources().getDrawable(
                            R.drawable.collected));
                    collected = true;
                } else {
                    Toast.makeText(appContext, "收藏失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (favoriteResult == 0) {
                    CommonData.setFavorite_check_count(CommonData.getFavorite_check_count() - 1);
                    Toast.makeText(appContext, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                    favoriteButton.setImageDrawable(getResources().getDrawable(
                            R.drawable.collect_blue));
                    collected = false;
                } else {
                    Toast.makeText(appContext, "取消收藏失败！", Toast.LENGTH_SHORT).show();
                }
            }
            // Re-enabled here because onClick disables the button before starting the worker, so a
            // second tap cannot start an overlapping request.
            favoriteButton.setClickable(true);
        }
    };
    /**
     * Runs on a worker thread because HttpUtil.geturl blocks. The UI update is handed to
     * favoriteHandler. If any exception is thrown, a failure result is sent.
     */
    private Runnable favoriteRunnable = new Runnable() {

        @Override
        public void run() {

            // Add is called when not yet collected and Delete when collected; both pass the access
            // token and contentId as query parameters.
            String url = "";
            try {
                if (!collected) {
                    url = RequestUrlsUtils.HOST + "/app/FavoriteCheck/Add?accessToken="
                            + CommonData.getAccessToken() + "&id=" + contentId;
                } else {
                    url = RequestUrlsUtils.HOST
                            + "/app/FavoriteCheck/Delete?accessToken="
                            + CommonData.getAccessToken() + "&id=" + contentId;
                }
                String resultString = HttpUtil.geturl(url);
                JSONObject json = new JSONObject(resultString);
                // optInt returns 0 when the key is missing, so a response without a result field
                // is handled as success.
                favoriteResult = json.optInt("result", 0);
                favoriteHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                favoriteResult = -1;
                favoriteHandler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // All three extras are read before any request is built, since loadDetails and
        // setupContent depend on combinationStatus and contentId.
        combinationStatus = bundle.getInt("COMBINATION_STATUS");
        contentId = bundle.getLong("contentId");
        contentName = bundle.getString("content");
        inflater = LayoutInflater.from(this);
        Log.i("Marlo", "COMBINATION_STATUS = " + combinationStatus);
        setContentView(R.layout.check_details_activity);

        appContext = getApplicationContext();

        loadingDialog = LoadingDialog.createLoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Type 7 is the same value used when the login callback re-queries the state; the answer
        // arrives in onCollectionResult.
        requestCollectionState(contentId, 7);
        // Shows the loading dialog, which is dismissed either by the content message or by
        // onErrorResponse.
        loadDetails(contentId);
        // Builds the navigation strip and the empty module views that showContent later fills by
        // index.
        setupContent();
    }

    /**
     * 取收藏状态
     */
    private void requestCollectionState(long id, int type) {
        // The activity is passed as the listener, so the result comes back through
        // onCollectionResult.
        ArticleCollection articleCollection = new ArticleCollection(appContext);
        articleCollection.getCollectionResult(this, id, type, "");
    }

    private void loadDetails(final long id) {
        loadingDialog.show();

        String host = RequestUrlsUtils.HOST;
        String checkDetailsUrl = null;
        // Status 0 requests a single check and 1 a check group; both use the same id parameter.
        switch (combinationStatus) {
            case 0:
                checkDetailsUrl = host + "/app/Diagnostics/CheckOnly?id=" + id;
                break;
            case 1:
                checkDetailsUrl = host + "/app/Diagnostics/CheckGroup?id=" + id;
                break;
        }
        Log.i("Marlo", "CheckDetailsUrl = " + checkDetailsUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                checkDetailsUrl, null, this, this);
        // This activity serves as both listener and error listener, so the outcome goes to
        // onResponse or onErrorResponse.
        addRequest(jsonObjectRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void bindTitleBar() {
        backButton = (ImageView) titleMiddleView.findViewById(R.id.btnBack);
        // The title TextView is looked up with an id from a different R class than the other
        // title-bar views.
        titleView = (TextView) titleMiddleView.findViewById(com.jk.mall.R.id.tv_title);
        favoriteButton = (ImageView) titleMiddleView.findViewById(R.id.btnAddFav);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) favoriteButton
                .getLayoutParams();
        favoriteButton.setLayoutParams(rlp);
        shareButton = (ImageView) titleMiddleView.findViewById(R.id.btnShare);
        shareButton.setVisibility(View.VISIBLE);

        titleView.setText("检查详情");
        backButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
    }

    /**
     * findViews must run first, because bindTitleBar and the builders below use the fields it
     * assigns.
     */
    private void setupContent() {
        findViews();
        bindTitleBar();
        String[] moduleTitle = null;
        switch (combinationStatus) {
            case 0:
                moduleTitle = getResources().getStringArray(
                        R.array.non_combine_navigation_name);
                // Navigation gets one tab per title, but modules start at title 1, since tab 0 is
                // the static summarize block; for combinations they start at title 2, since tab 1
                // is the clinic-department block.
                buildNavigation(moduleTitle);
                addNonCombinationModules(moduleTitle);
                break;
            case 1:
                moduleTitle = getResources().getStringArray(
                        R.array.combine_navigation_name);
                buildNavigation(moduleTitle);
                clinicDepartmentLayout.setVisibility(View.VISIBLE);
                addCombinationModules(moduleTitle);
                break;
        }
    }

    /**
     * Module indexes here count only the inflated views in contentLayout, so single-check module 0
     * is title 1 and combination module 0 is title 2.
     */
    private void showContent(CheckContent checkContent) {
        CheckContentInfo checkContentInfo = checkContent.getInfo();
        List<CheckContentInfoLabor> laborList = checkContentInfo.getLabor();
        CheckContentInfoLabor labor = laborList.get(0);
        List<CheckContentInfoCheck> checkList = checkContentInfo.getCheck();
        List<CheckContentInfoJibing> jibingList = checkContentInfo.getJibing();
        List<Tag> tagList = new ArrayList<Tag>();
        Tag tag = null;

        summarizeSubtitleView.setText("：" + contentName);
        summarizeContentView.setText(labor.getSumarize().trim());

        switch (combinationStatus) {
            case 0:
                // Each text that contains the no-data phrase is drawn in gray; the text itself is
                // still shown.
                if(labor.getNormal().trim().contains("暂无相关资料")) {
                    getModuleText(0).setTextColor(Color.parseColor("#999999"));
                }
                if(labor.getUsefunless().trim().contains("暂无相关资料")) {
                    getModuleText(1).setTextColor(Color.parseColor("#999999"));
                }
                if(checkContentInfo.getZhengzhuang().trim().contains("暂无相关资料")) {
                    getModuleText(2).setTextColor(Color.parseColor("#999999"));
                }
                // Single-check modules 0 to 2 take the normal range, the usefulness text and the
                // related symptoms; module 3 holds the disease tags.
                getModuleText(0).setText(labor.getNormal().trim());
                getModuleText(1).setText(labor.getUsefunless().trim());
                getModuleText(2).setText(checkContentInfo.getZhengzhuang().trim());
                // Each related disease becomes a tag whose extra is the disease id and whose title
                // is its name; an empty list shows the no-data text instead of tags.
                if (jibingList.size() != 0) {
                    for (int i = 0; i < jibingList.size(); i++) {
                        CheckContentInfoJibing jibing = jibingList.get(i);
                        tag = new Tag();
                        tag.setBackgroundResId(R.drawable.check_details_rounded_rectangle_bg);
                        tag.setExtra(jibing.getId());
                        tag.setTitle(jibing.getDisesse());
                        tag.setChecked(true);
                        tagList.add(tag);
                    }

                    // getModuleTagList also makes the tag area visible, so only sections that
                    // receive tags show one.
                    getModuleTagList(3).setTags(tagList);
                    getModuleTagList(3).setOnTagClickListener(diseaseTagListener);
                } else {
                    getModuleText(3).setText("暂无相关资料。");
                    getModuleText(3).setTextColor(Color.parseColor("#999999"));

                }
                break;
            case 1:
                // Combination module 0 lists the component checks; tapping one opens a
                // single-check screen for it.
                clinicDepartmentContentView.setText("：" + checkContentInfo.getKs());

                List<Tag> combiTagList = new ArrayList<Tag>();
                if (checkList.size() != 0) {
                    for (int i = 0; i < checkList.size(); i++) {
                        CheckContentInfoCheck check = checkList.get(i);
                        tag = new Tag();
                        tag.setBackgroundResId(R.drawable.check_details_rounded_rectangle_bg);
                        tag.setChecked(true);
                        tag.setExtra(check.getId());
                        tag.setTitle(check.getName());
                        combiTagList.add(tag);
                    }

                    getModuleTagList(0).setTags(combiTagList);
                    getModuleTagList(0).setOnTagClickListener(combinationTagListener);

                } else {
                    getModuleText(0).setText("暂无相关资料。");
                    getModuleText(0).setTextColor(Color.parseColor("#999999"));
                }
                if(labor.getNotice().trim().contains("暂无相关资料")) {
                    getModuleText(1).setTextColor(Color.parseColor("#999999"));
                }
                if(labor.getUsefunless().trim().contains("暂无相关资料")) {
                    getModuleText(2).setTextColor(Color.parseColor("#999999"));
                }
                if(checkContentInfo.getZhengzhuang().trim().contains("暂无相关资料")) {
                    getModuleText(3).setTextColor(Color.parseColor("#999999"));
                }
                // Combination modules 1 to 3 take the notice, the usefulness text and the related
                // symptoms, one index later than in the single-check layout.
                getModuleText(1).setText(labor.getNotice().trim());
                getModuleText(2).setText(labor.getUsefunless().trim());
                getModuleText(3).setText(checkContentInfo.getZhengzhuang().trim());

                if (jibingList.size() != 0) {
                    for (int i = 0; i < jibingList.size(); i++) {
                        CheckContentInfoJibing jibing = jibingList.get(i);
                        tag = new Tag();
                        tag.setBackgroundResId(R.drawable.check_details_rounded_rectangle_bg);
                        tag.setExtra(jibing.getId());
                        tag.setTitle(jibing.getDisesse());
                        tag.setChecked(true);
                        tagList.add(tag);
                    }

                    getModuleTagList(4).setTags(tagList);
                    getModuleTagList(4).setOnTagClickListener(diseaseTagListener);
                } else {
                    getModuleText(4).setText("暂无相关资料。");
                    getModuleText(4).setTextColor(Color.parseColor("#999999"));

                }
                break;
        }
        // Section positions are measured only after content is filled, since the text lengths set
        // each module's height.
        scrollHandler.sendEmptyMessage(MSG_REFRESH_VIEWS);
    }

    /**
     * Each item is tagged with its position, which selectNavigation reads back as the selected
     * index; all items share one listener.
     */
    private void buildNavigation(String[] moduleTitle) {
        OnNavigationClickedListener listener = new OnNavigationClickedListener();
        for (int i = 0; i < moduleTitle.length; i++) {
            navigationItemView = inflater.inflate(R.layout.check_details_single_navigation_model,
                    null);
            // Sets navigationTextView to the item just inflated, so the next line labels that
            // item.
            bindNavigationItem(navigationItemView);
            navigationTextView.setText(moduleTitle[i]);
            navigationLayout.addView(navigationItemView);
            navigationItemView.setTag(i);
            navigationItemView.setOnClickListener(listener);
        }
        // Highlights tab 0 to match the starting value of currentNavIndex.
        getNavigationIcon(0).setVisibility(View.VISIBLE);
        getNavigationTitle(0).setTextColor(getResources().getColor(R.color.title_color));
    }

    /**
     * Navigation Item 点击事件监听器
     */
    class OnNavigationClickedListener implements OnClickListener {

        @Override
        public void onClick(View clickedView) {
            // Set before selecting so the scroll listener ignores movement until the tap's scroll
            // has been applied.
            isNavigating = true;
            selectNavigation(clickedView, true, 0, 0);
        }
    }

    /**
     * 选中Navigation头标按钮
     */
    private void selectNavigation(View clickedView, boolean isClicked, int offsetX, int offsetY) {
        if (!isClicked) {
            // Only scroll-driven selections move the tab strip, to the selected item's left edge;
            // taps leave the strip where the user put it.
            navigationScrollView.scrollTo(offsetX, offsetY);
        }
        if (clickedView == null) {
            Log.i("Marlo", "View为空！");
        }
        int selectedIndex = (Integer) clickedView.getTag();
        // Old and new tabs are restyled only when the index changes, so repeated scroll callbacks
        // within one section do no view work.
        if (currentNavIndex != selectedIndex) {
            if (navigationLayout == null) {
                navigationLayout = (LinearLayout) clickedView
                        .findViewById(R.id.check_details_navigation_linearLayout);
            }
            getNavigationIcon(currentNavIndex).setVisibility(View.INVISIBLE);
            getNavigationTitle(currentNavIndex).setTextColor(
                    getResources().getColor(R.color.text_color_black));
            getNavigationIcon(selectedIndex).setVisibility(View.VISIBLE);
            getNavigationTitle(selectedIndex).setTextColor(
                    getResources().getColor(R.color.title_color));
        }
        currentNavIndex = selectedIndex;

        // 通过Handler跳转到对应内容位置（仅点击时滚动）
        Message m = new Message();
        m.what = MSG_SCROLL_TO;
        m.arg1 = selectedIndex;
        m.obj = isClicked;
        scrollHandler.sendMessage(m);
    }

    /**
     * 绑定Navigation Item View变量
     */
    private void bindNavigationItem(View itemView) {
        navigationTextView = (TextView) itemView
                .findViewById(R.id.check_details_navigation_textView);
    }

    /**
     * 获取Navigation Item
     */
    private View getNavigationItem(int index) {
        return navigationLayout.getChildAt(index);
    }

    /**
     * 获取Title
     */
    private TextView getNavigationTitle(int index) {
        return (TextView) navigationLayout.getChildAt(index).findViewById(
                R.id.check_details_navigation_textView);
    }

    /**
     * 获取Icon
     */
    private ImageView getNavigationIcon(int index) {
        return (ImageView) navigationLayout.getChildAt(index).findViewById(
                R.id.check_details_navigation_imageView);
    }

    /**
     * Titles 0 and 1 are skipped because the summarize and clinic-department sections are fixed in
     * the layout.
     */
    private void addCombinationModules(String[] moduleTitle) {
        for (int i = 2; i < moduleTitle.length; i++) {
            moduleItemView = inflater.inflate(R.layout.check_details_single_module_model, null);
            bindModuleTitle(moduleItemView);
            moduleTitleView.setText(moduleTitle[i]);
            moduleItemView.setTag(moduleTitle[i]);
            contentLayout.addView(moduleItemView);
        }
    }

    /**
     * Title 0 is skipped because the summarize section is fixed in the layout.
     */
    private void addNonCombinationModules(String[] moduleTitle) {
        for (int i = 1; i < moduleTitle.length; i++) {
            moduleItemView = inflater.inflate(R.layout.check_details_single_module_model, null);
            bindModuleTitle(moduleItemView);
            moduleTitleView.setText(moduleTitle[i]);
            contentLayout.addView(moduleItemView);
        }
    }

    private void bindModuleTitle(View itemView) {
        moduleTitleView = (TextView) itemView
                .findViewById(R.id.check_details_single_module_textView_title);
    }

    private View getModuleView(int index) {
        return contentLayout.getChildAt(index);
    }

    private TextView getModuleTitle(int index) {
        return (TextView) contentLayout.getChildAt(index).findViewById(
                R.id.check_details_single_module_textView_title);
    }

    private LinearLayout getModuleContentLayout(int index) {
        return (LinearLayout) contentLayout.getChildAt(index).findViewById(
                R.id.check_details_single_module_rounded_rectangle_content_layout);
    }

    /**
     * Reveals the tag area as a side effect before returning the tag list.
     */
    private TagListView4ReportLineLimited getModuleTagList(int index) {
        getModuleContentLayout(index).setVisibility(View.VISIBLE);
        return (TagListView4ReportLineLimited) contentLayout.getChildAt(index).findViewById(
                R.id.check_details_single_module_rounded_rectangle_content);
    }

    private LinearLayout getModuleTextLayout(int index) {
        return (LinearLayout) contentLayout.getChildAt(index).findViewById(
                R.id.check_details_single_module_textView_content_layout);
    }

    /**
     * Reveals the text area as a side effect, so any section that is given text becomes visible.
     */
    private TextView getModuleText(int index) {
        getModuleTextLayout(index).setVisibility(View.VISIBLE);
        return (TextView) contentLayout.getChildAt(index).findViewById(
                R.id.check_details_single_module_textView_content);
    }

    /**
     * Offsets are window-y differences from the summarize block. Example: summarize at y=200 and a
     * module at y=900 store 700, the scroll distance that brings that module to the top.
     */
    private void computeSectionOffsets() {
        int[] viewCoords = new int[2];
        int[] parentViewCoords = new int[2];
        summarizeLayout.getLocationInWindow(parentViewCoords);
        sectionOffsets[0] = 0;
        switch (combinationStatus) {
            case 0:
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    View moduleView = getModuleView(i);
                    moduleView.getLocationInWindow(viewCoords);
                    // Single-check module i is tab i+1 because tab 0 is summarize.
                    sectionOffsets[i + 1] = viewCoords[1] - parentViewCoords[1];
                }
                break;
            case 1:
                clinicDepartmentLayout.getLocationInWindow(viewCoords);
                // Combination tab 1 is the clinic-department block and module i is tab i+2.
                sectionOffsets[1] = viewCoords[1] - parentViewCoords[1];

                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    View moduleView = getModuleView(i);
                    moduleView.getLocationInWindow(viewCoords);
                    sectionOffsets[i + 2] = viewCoords[1] - parentViewCoords[1];
                }
                break;
        }
    }

    private void computeNavigationLefts() {
        int viewCoords[] = new int[2];
        // One left edge is stored per tab, so the tab count must stay within the seven slots.
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            getNavigationItem(i).getLocationInWindow(viewCoords);
            sectionLefts[i] = viewCoords[0];
        }
    }

    private void findViews() {
        navigationLayout = (LinearLayout) findViewById(R.id.check_details_navigation_linearLayout);
        scrollView = (ObservableScrollView) findViewById(R.id.check_details_scrollView);
        navigationScrollView = (HorizontalScrollView) findViewById(R.id.check_details_navigation_horizontalScrollView);
        contentLayout = (LinearLayout) findViewById(R.id.check_details_content_linearLayout);
        summarizeLayout = (LinearLayout) findViewById(R.id.check_details_module_summarize);
        summarizeSubtitleView = (TextView) findViewById(R.id.check_details_summarize_subtitle);
        summarizeContentView = (TextView) findViewById(R.id.check_details_summarize_content);
        clinicDepartmentLayout = (LinearLayout) findViewById(R.id.check_details_module_clinicDepartment);
        clinicDepartmentContentView = (TextView) findViewById(R.id.check_details_clinicDepartment_content);
        titleMiddleView = findViewById(R.id.check_details_title_middle);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Hides the content blocks so only the no-network view remains.
        loadingDialog.dismiss();
        showNoNetBlock("网络错误，请稍后再试");
        contentLayout.setVisibility(View.GONE);
        clinicDepartmentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        contentLayout.setVisibility(View.VISIBLE);
        // The clinic-department block is shown again only for combinations, undoing the error
        // handler's hiding.
        clinicDepartmentLayout.setVisibility(combinationStatus == COMBINATION ? View.VISIBLE : View.GONE);
        Message m = new Message();
        m.what = MSG_CONTENT_LOADED;
        m.obj = jsonObject;
        // Parsing and view filling are handed to scrollHandler instead of being done in this
        // callback.
        scrollHandler.sendMessage(m);
    }

    private TagListView4ReportLineLimited.OnTagClickListener combinationTagListener =
            new TagListView4ReportLineLimited.OnTagClickListener() {
                @Override
                public void onTagClick(TagView view, Tag tag) {
                    Intent intent = new Intent(CheckDetailsActivity.this, CheckDetailsActivity.class);
                    // Tag extras hold the check id set in showContent, so the cast to Long expects
                    // that type.
                    long contentId = (Long) tag.getExtra();
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", contentId);
                    bundle.putString("content", tag.getTitle());
                    bundle.putBoolean("isCollected", false);
                    // A component check always opens as a single check, so its own page has no
                    // combination tags.
                    bundle.putInt("COMBINATION_STATUS", NON_COMBINATION);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            };

    private TagListView4ReportLineLimited.OnTagClickListener diseaseTagListener =
            new TagListView4ReportLineLimited.OnTagClickListener() {
                @Override
                public void onTagClick(TagView view, Tag tag) {
                    Intent intent = new Intent(CheckDetailsActivity.this, DiseaseEncyclopediaActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the disease name is passed, though the tag's extra also holds its id.
                    bundle.putString("disease", tag.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            };
    static final int REQUEST_CODE = 100;

    //分享信息
    String shareTitle = "";
    String shareSummary = "";
    String shareUrl = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAddFav:
                Log.i("tkv", "--------------检查详情收藏----------");
                // A logged-out tap starts login; its callback re-queries the favorite state and
                // sets fromLogin so the add happens in onCollectionResult.
                if (!AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(this,"collect_login");
                    // 跳医客账号登录
                    KernelLoginUtils.startLoginForResult(userInfo -> {
                        fromLogin = true;
                        ArticleCollection articleCollection = new ArticleCollection(appContext);
                        articleCollection.getCollectionResult(CheckDetailsActivity.this, contentId, 7, "");
                    });
                }else{
                    CommonUtility.uMengEventCaculate(this, "check_collect");
                    // Disabled until favoriteHandler runs, which happens after both success and
                    // failure.
                    favoriteButton.setClickable(false);
                    new Thread(favoriteRunnable).start();
                }
                break;
            case R.id.btnShare:
                // The popup is built once, on the first tap, from the name and the summary text
                // shown at that moment; later taps reuse it unchanged.
                if (sharePopup == null) {
                    shareTitle = contentName;
                    shareSummary = summarizeContentView.getText().toString().trim();
                    shareUrl = com.app.util.BackendHost.rebase("http://m.healthsite.example/jiancha/CombinationCheck?id=")
                            + contentId;
                    sharePopup = new SharePopupWindow(this, shareTitle,
                            shareSummary, shareUrl, null);
                }
                sharePopup.showAtLocation((View) findViewById(R.id.btnBack), Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }

    @Override
    public void onCollectionResult(int result) {
        // 0 means already collected; the icon and the collected flag follow the server state.
        if (result == 0) {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
            collected = true;
        } else {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
            collected = false;
            // After a login started from the favorite button, an item that is not yet collected is
            // added at once.
            if (fromLogin) {
                CommonUtility.uMengEventCaculate(this,"check_collect");
                new Thread(favoriteRunnable).start();
            }
        }
        // Attaches the click listener again, the same listener that bindTitleBar already set.
        favoriteButton.setOnClickListener(CheckDetailsActivity.this);
    }
}
