/*
 * Shows self-diagnosis results for a symptom keyword passed in the launching intent under SYMPTOM.
 * initData reads that keyword and then starts two searches. One fetches the first matching
 * symptom, whose id (diagnoseId) then drives a possible-disease lookup, the favourite state,
 * sharing and the detail page. The other pages in related questions, five per page, on the initial
 * load and on each pull-to-refresh. diagnoseId, pageIndex, collected and the two cached responses
 * are shared state between the network callbacks and the click handlers, so most actions do
 * nothing until the first search has set diagnoseId.
 */
package com.ralvonia.doctor.activity.symptom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.HTMLSpirit;
import com.app.util.ImageLoaderUtil;
import com.app.util.StringUtil;
import com.app.util.Unicode2String;
import com.app.util.Utils;
import com.app.util.image.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiArticleCollection;
import com.draralix.api.ApiSymptomsSelfDiagnostics;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.PossibleDiseaseResponse;
import com.draralix.httpresponse.SymptomSelfDiagnoseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.view.SharePopupWindow;

/**
 * 症状自诊结果
 */

public class SymptomsSelfDiagnosticsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key under which openRelatedQuestion passes the question id as a long to the
     * question detail screen.
     */
    public static final String ASK_ID = "askid";
    /**
     * Bundle key under which a possible-disease row passes its displayed name to the disease
     * encyclopedia screen.
     */
    public static final String DISEASE = "disease";
    /**
     * Bundle key read by readSymptomFromIntent; callers must put the symptom keyword here, or both
     * searches are skipped.
     */
    public static final String SYMPTOM = "symptom";
    /**
     * Used by loadRelatedQuestions for two of the search arguments, so each pull appends up to
     * five question rows.
     */
    private static final int PAGE_SIZE = 5;
    private PullToRefreshScrollView mainScrollView;
    private RelativeLayout noNetLayout;
    private Button reloadButton;
    private LinearLayout mainContentContainer;
    //action bar
    private TextView actionBarTitle;
    private ImageView favoriteIcon;
    private TextView diseaseTitleView;
    private TextView diseaseContentView;
    private LinearLayout possibleDiseaseContainer;
    private LinearLayout moreDiseaseLayout;
    private TextView moreDiseaseText;
    private ImageView moreDiseaseIcon;
    private LinearLayout relatedQuestionsContainer;
    private LinearLayout possibleDiseaseTitleLayout;
    private LinearLayout possibleDiseaseDivider;
    private LinearLayout relatedQuestionsTitleLayout;
    //api
    private ApiSymptomsSelfDiagnostics diagnosticsApi;
    private ApiArticleCollection collectionApi;
    //data
    private SymptomSelfDiagnoseResponse symptomResponse;
    private PossibleDiseaseResponse possibleDiseaseResponse;
    /**
     * Id of the first symptom in the diagnosis search result; stays empty until showDiagnosis
     * succeeds, and every action that needs it returns early while it is empty.
     */
    private String diagnoseId = "";
    private String symptomKeyword = "";
    /**
     * Mirrors the favourite icon; toggleCollect reads it to choose between adding and removing the
     * favourite.
     */
    private boolean collected;
    /**
     * Whether the possible-disease list shows every entry (true) or at most three (false); flipped
     * by togglePossibleDiseases.
     */
    private boolean moreDiseasesExpanded = false;
    /**
     * Last related-questions page requested; incremented before each request and decremented again
     * when that request errors, fails or returns no items, so the next pull asks for the same page
     * again.
     */
    private int pageIndex = 0;
    /**
     * Set by a pull-to-refresh so that an empty page then shows the all-loaded toast and disables
     * pulling; an empty page from the initial load stays silent.
     */
    private boolean pullRefreshing = false;
    //ShareDate
    private SharePopupWindow sharePopup;
    private String diseaseName = "";
    private String diseaseDescription = "";
    private String shareBaseUrl = "";
    private String shareUrl = "";

    @Override
    protected void initContentView()
    {
        // Clearing the window background leaves only the layout's own backgrounds to draw.
        setContentView(R.layout.activity_disease_autognosis);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initViews()
    {
        mainScrollView = (PullToRefreshScrollView) findViewById(R.id.scv_has_net_layout);
        noNetLayout = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
        reloadButton = (Button) findViewById(R.id.btnReloading);
        mainContentContainer = (LinearLayout) findViewById(R.id.ly_main_content_container);
        actionBarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        favoriteIcon = (ImageView) findViewById(R.id.iv_actionbar_add_fav);
        // Favourite and share icons in the shared action bar are hidden by default, so this screen
        // turns them on.
        favoriteIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_actionbar_share).setVisibility(View.VISIBLE);
        diseaseTitleView = (TextView) findViewById(R.id.tv_disease_title);
        diseaseContentView = (TextView) findViewById(R.id.tv_disease_content);
        possibleDiseaseContainer = (LinearLayout) findViewById(R.id.ly_may_disease_content);
        moreDiseaseLayout = (LinearLayout) findViewById(R.id.ly_more_possiable_disease);
        moreDiseaseText = (TextView) findViewById(R.id.tv_more_may_disease);
        moreDiseaseIcon = (ImageView) findViewById(R.id.iv_more_may_disease);
        relatedQuestionsContainer = (LinearLayout) findViewById(R.id.ly_related_questions_content);
        possibleDiseaseTitleLayout = (LinearLayout) findViewById(R.id.ly_may_disease_title);
        possibleDiseaseDivider = (LinearLayout) findViewById(R.id.ly_may_disease_div);
        relatedQuestionsTitleLayout = (LinearLayout) findViewById(R.id.ly_related_questions_title);

        actionBarTitle.setText("症状自诊");

        diagnosticsApi = new ApiSymptomsSelfDiagnostics();
        collectionApi = new ApiArticleCollection();
    }

    @Override
    protected void initListeners()
    {
        findViewById(R.id.ly_ask_about_doctor).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_back).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_share).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_add_fav).setOnClickListener(this);
        findViewById(R.id.rly_disease_autognosis_more_detail).setOnClickListener(this);
        findViewById(R.id.ly_more_may_disease).setOnClickListener(this);
        // A pull only loads the next related-questions page; the diagnosis and possible diseases
        // are not fetched again.
        mainScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                pullRefreshing = true;
                loadRelatedQuestions();
            }
        });
        reloadButton.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // The keyword must be read first, since both loads return immediately while symptomKeyword
        // is empty.
        readSymptomFromIntent();
        loadDiagnosis();
        loadRelatedQuestions();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume so the favourite icon reflects changes made elsewhere, such as
        // after logging in; it does nothing until diagnoseId has been set.
        refreshCollectionState();
        if (mainContentContainer != null)
            mainContentContainer.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void readSymptomFromIntent()
    {
        // Returns early on a missing intent or extras, leaving symptomKeyword as the empty string.
        if (getIntent() == null)
            return;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        symptomKeyword = bundle.getString(SYMPTOM, "");
    }

    /**
     * Asks the collection service whether diagnoseId is favourited, passing it as a long, so the
     * id must parse as a decimal long. onSuccess marks it collected and onError marks it not
     * collected, while onFailure leaves the icon and flag unchanged.
     */
    private void refreshCollectionState()
    {
        if (StringUtil.isEmpty(diagnoseId))
            return;
        if (collectionApi != null)
            collectionApi.isArticleCollection(Long.parseLong(diagnoseId), 6, this, new ApiCallback<BaseResponse>()
            {
                @Override
                public void onSuccess(BaseResponse response)
                {
                    updateCollectIcon(true);
                }

                @Override
                public void onError(String message)
                {
                    updateCollectIcon(false);
                }

                @Override
                public void onFailure()
                {
                    
                }
            });
    }

    /**
     * Keeps the collected flag and the favourite icon in step: the filled icon when collected, the
     * blue outline otherwise.
     */
    private void updateCollectIcon(boolean isCollected)
    {
        collected = isCollected;
        if (collected)
            ImageLoader.getInstance().load(this, favoriteIcon, ImageLoader.getDrawableSource(this, R.drawable.collected));
        else
            ImageLoader.getInstance().load(this, favoriteIcon, ImageLoader.getDrawableSource(this, R.drawable.collect_blue));
    }

    /**
     * Fetches the next page of related questions and appends them below those already shown. With
     * pageIndex at 0, the initial load requests page 1 and each later pull requests page 2, 3 and
     * so on.
     */
    private void loadRelatedQuestions()
    {
        if (StringUtil.isEmpty(symptomKeyword))
            return;
        if (diagnosticsApi == null)
            diagnosticsApi = new ApiSymptomsSelfDiagnostics();
        pageIndex++;
        diagnosticsApi.symptomSelfDiagnoseSearch(symptomKeyword, PAGE_SIZE, pageIndex, PAGE_SIZE, this, new ApiCallback<SymptomSelfDiagnoseResponse>()
        {
            @Override
            public void onSuccess(SymptomSelfDiagnoseResponse response)
            {
                if (mainScrollView != null)
                    mainScrollView.onRefreshComplete();
                showRelatedQuestions(response);
            }

            @Override
            public void onError(String message)
            {
                // An error response is treated as the end of the list: pulling is disabled, the
                // all-loaded toast is shown and the page counter is rolled back.
                if (mainScrollView != null)
                {
                    mainScrollView.onRefreshComplete();
                    mainScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                showToast("已加载全部数据");
                pageIndex--;
            }

            @Override
            public void onFailure()
            {
                if (mainScrollView != null)
                    mainScrollView.onRefreshComplete();
                // A network failure rolls back the page so the same page is requested on the next
                // pull, and pulling stays enabled.
                pageIndex--;
                ToastUtils.show(SymptomsSelfDiagnosticsActivity.this, "网络不给力");
            }
        });
    }

    /**
     * Builds one row per question and adds it after the existing rows, so repeated pages
     * accumulate; nothing here clears the container.
     */
    private void showRelatedQuestions(final SymptomSelfDiagnoseResponse response)
    {
        // An empty or missing list rolls pageIndex back; only during a pull does it also disable
        // pulling and tell the user everything is loaded.
        if (null == response.info || null == response.info.list || response.info.list.size() == 0)
        {
            if (pullRefreshing)
            {
                pullRefreshing = false;
                if (mainScrollView != null)
                    mainScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                showToast("已加载全部数据");
            }
            pageIndex--;
            return;
        }
        if (relatedQuestionsContainer == null || relatedQuestionsTitleLayout == null)
            return;
        // The section title starts hidden and is revealed once the first non-empty page arrives.
        relatedQuestionsTitleLayout.setVisibility(View.VISIBLE);
        for (final SymptomSelfDiagnoseResponse.Info.SymptomList item : response.info.list)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.item_related_questions_content, null);
            final TextView titleView = (TextView) view.findViewById(R.id.tv_related_questions_title);
            ImageView avatarView = (ImageView) view.findViewById(R.id.iv_related_questions_doctor_avatar);
            TextView doctorNameView = (TextView) view.findViewById(R.id.tv_related_questions_doctor_name);
            TextView answerView = (TextView) view.findViewById(R.id.tv_related_questions_answer);
            // Each field is set only when present and trimmed, so missing values leave the
            // layout's default text or image in place.
            if (StringUtil.isNotEmpty(item.title))
                titleView.setText(item.title.trim());
            if (StringUtil.isNotEmpty(item.pic))
                ImageLoaderUtil.loadImageByPicasso2Round(this, item.pic, avatarView, false, 5.0f, R.drawable.ask_reg_hospital);
            if (StringUtil.isNotEmpty(item.answername))
                doctorNameView.setText(item.answername.trim());
            if (StringUtil.isNotEmpty(item.content))
                answerView.setText(item.content.trim());
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CommonUtility.uMengEventCaculate(SymptomsSelfDiagnosticsActivity.this, "check_the_others_questions");
                    if (StringUtil.isNotEmpty(item.id))
                    {
                        // item.id must be a decimal that fits in a long. Other ids open nothing.
                        try
                        {
                            long askId = Long.parseLong(item.id);
                            // The row's displayed title, not item.title, is forwarded, so it is
                            // already trimmed.
                            openRelatedQuestion(askId, titleView.getText().toString());
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                }
            });
            relatedQuestionsContainer.addView(view);
        }
        relatedQuestionsContainer.requestLayout();
        relatedQuestionsContainer.invalidate();
    }

    /**
     * Opens the question detail for a positive id, passing the id under ASK_ID and the title as
     * submitQuestionContant; zero or negative ids only report the click event.
     */
    private void openRelatedQuestion(long askId, String submitContent)
    {
        CommonUtility.uMengEventCaculate(SymptomsSelfDiagnosticsActivity.this, "askself_result_relatedAsk");
        if (askId > 0)
        {
            Intent intent = new Intent(SymptomsSelfDiagnosticsActivity.this, AskdetailsNewActivity.class);
            intent.putExtra(ASK_ID, askId);
            Bundle bundle = new Bundle();
            bundle.putString("submitQuestionContant", submitContent);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Searches the keyword once more with fixed arguments 3, 1, 1 to get the headline symptom; its
     * result fills the top card and leads on to the possible-disease request.
     */
    private void loadDiagnosis()
    {
        if (StringUtil.isEmpty(symptomKeyword))
            return;
        if (diagnosticsApi == null)
            diagnosticsApi = new ApiSymptomsSelfDiagnostics();
        dialogShow();
        diagnosticsApi.symptomSelfDiagnoseSearch(symptomKeyword, 3, 1, 1, this, new ApiCallback<SymptomSelfDiagnoseResponse>()
        {
            @Override
            public void onSuccess(SymptomSelfDiagnoseResponse response)
            {
                // The content container is revealed only after a successful search, so an error or
                // failure leaves it as the layout defines it.
                if (mainContentContainer != null)
                    mainContentContainer.setVisibility(View.VISIBLE);
                // showDiagnosis starts its own loading dialog and request before this dialog is
                // dismissed.
                showDiagnosis(response);
                dialogDismiss();
            }

            @Override
            public void onError(String message)
            {
                dialogDismiss();
            }

            @Override
            public void onFailure()
            {
                ToastUtils.show(SymptomsSelfDiagnosticsActivity.this, "网络不给力");
                dialogDismiss();
            }
        });
    }

    private void showDiagnosis(SymptomSelfDiagnoseResponse response)
    {
        // The response is cached even when empty, so share later checks its list again before use.
        symptomResponse = response;
        if (null == response.info || null == response.info.list || response.info.list.size() == 0)
        {
            showToast("查询不到症状数据！");
            return;
        }
        // Only the first result is used: its id becomes diagnoseId, its title the headline, and
        // its description is rendered as HTML.
        diagnoseId = response.info.list.get(0).id;
        String title = response.info.list.get(0).title;
        String des = response.info.list.get(0).description;
        if (diseaseTitleView != null && StringUtil.isNotEmpty(title))
            diseaseTitleView.setText(title.trim());
        if (diseaseContentView != null && StringUtil.isNotEmpty(des))
            diseaseContentView.setText(Html.fromHtml(des.trim()));
        // Without an id there is nothing to check for favourites or look up diseases for, so the
        // page stops after the text.
        if (StringUtil.isEmpty(diagnoseId))
            return;
        // The favourite state can be checked only now, because the first onResume ran before
        // diagnoseId was known.
        refreshCollectionState();
        if (diagnosticsApi == null)
            diagnosticsApi = new ApiSymptomsSelfDiagnostics();
        dialogShow();
        diagnosticsApi.getPossibleDisease(diagnoseId, this, new ApiCallback<PossibleDiseaseResponse>()
        {
            @Override
            public void onSuccess(PossibleDiseaseResponse response)
            {
                showPossibleDiseases(response, false);
                dialogDismiss();
            }

            @Override
            public void onError(String message)
            {
                dialogDismiss();
            }

            @Override
            public void onFailure()
            {
                ToastUtils.show(SymptomsSelfDiagnosticsActivity.this, "网络不给力");
                dialogDismiss();
            }
        });
    }

    /**
     * Rebuilds the possible-disease rows from scratch each call, so toggling never duplicates
     * rows. With 5 diseases, the more toggle is shown and 3 rows appear collapsed or 5 expanded;
     * with 2 diseases the toggle is hidden and both rows appear.
     */
    private void showPossibleDiseases(final PossibleDiseaseResponse response, boolean isMore)
    {
        // Cached before the empty check so togglePossibleDiseases can redraw from it later.
        possibleDiseaseResponse = response;
        if (null == response.list || response.list.size() == 0)
            return;
        if (possibleDiseaseContainer == null || possibleDiseaseTitleLayout == null || possibleDiseaseDivider == null)
            return;
        possibleDiseaseContainer.setVisibility(View.VISIBLE);
        possibleDiseaseTitleLayout.setVisibility(View.VISIBLE);
        possibleDiseaseDivider.setVisibility(View.VISIBLE);
        possibleDiseaseContainer.removeAllViews();
        int finalSize = response.list.size();
        if (finalSize > 3)
        {
            if (moreDiseaseLayout != null)
                moreDiseaseLayout.setVisibility(View.VISIBLE);
            if (!isMore)
                finalSize = 3;
        }
        else
        {
            if (moreDiseaseLayout != null)
                moreDiseaseLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < finalSize; i++)
        {
            final PossibleDiseaseResponse.PossibleDiseaseList item = response.list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_may_disease_content, null);
            final TextView diseaseView = (TextView) view.findViewById(R.id.tv_disease_possible);
            // HTML tags are stripped from each name, and a row whose stripped name is empty keeps
            // the layout's default text.
            if (StringUtil.isNotEmpty(HTMLSpirit.removeHtmlTag(item.name)))
                diseaseView.setText(HTMLSpirit.removeHtmlTag(item.name.trim()));
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The click passes the text actually shown, so a row with an empty name opens
                    // nothing.
                    if (StringUtil.isEmpty(diseaseView.getText().toString()))
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString(DISEASE, diseaseView.getText().toString());
                    Intent intent = new Intent(SymptomsSelfDiagnosticsActivity.this, DiseaseEncyclopediaActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            possibleDiseaseContainer.addView(view);
        }
        possibleDiseaseContainer.requestLayout();
        possibleDiseaseContainer.invalidate();
    }

    @Override
    protected void showNoNetwork()
    {
        // Swaps the scrolling content for the reload block; hideNoNetwork reverses the swap.
        mainScrollView.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideNoNetwork()
    {
        noNetLayout.setVisibility(View.GONE);
        mainScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadContent()
    {
        // Without a network only the no-network block is shown. Otherwise the main view is shown
        // and initData() reads the intent and starts both requests again. Reloading therefore advances
        // pageIndex from its current value.
        if (!Utils.isNetworkAvailable(getApplicationContext()))
            showNoNetwork();
        else
        {
            hideNoNetwork();
            initData();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Single dispatcher for the action bar icons, the reload button and the tappable sections
        // registered in initListeners.
        switch (v.getId())
        {
            case R.id.btnReloading:
                loadContent();
                break;
            case R.id.iv_actionbar_add_fav:
                onCollectClick();
                break;
            case R.id.iv_actionbar_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.iv_actionbar_share:
                share();
                break;
            case R.id.ly_ask_about_doctor:
                askDoctor();
                break;
            case R.id.ly_more_may_disease:
                togglePossibleDiseases();
                break;
            case R.id.rly_disease_autognosis_more_detail:
                openDiseaseDetail();
                break;
        }
    }

    /**
     * Shares the headline symptom: its title, its description with Unicode escapes decoded and
     * HTML tags removed, and a link built by appending diagnoseId to the rebased base address. Any
     * empty part cancels the share without a message.
     */
    private void share()
    {
        if (symptomResponse == null)
            return;
        if (symptomResponse.info == null)
            return;
        if (symptomResponse.info.list == null)
            return;
        if (symptomResponse.info.list.size() == 0)
            return;
        diseaseName = symptomResponse.info.list.get(0).title;
        diseaseDescription = HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(symptomResponse.info.list.get(0).description));
        shareBaseUrl = com.app.util.BackendHost.rebase("http://m.symptoms.example/zhengzhuang/gaishu/");
        if (StringUtil.isEmpty(diseaseName) || StringUtil.isEmpty(diseaseDescription) || StringUtil.isEmpty(shareBaseUrl))
            return;
        if (StringUtil.isEmpty(diagnoseId))
            return;
        shareUrl = shareBaseUrl + diagnoseId;
        // 分享
        sharePopup = new SharePopupWindow(SymptomsSelfDiagnosticsActivity.this, diseaseName, diseaseDescription, shareUrl, null);
        sharePopup.showAtLocation((View) findViewById(R.id.iv_actionbar_back), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Adds the favourite when collected is false and removes it otherwise. On an error response
     * the icon is set back to the state before the tap; on a network failure neither the icon nor
     * the flag changes.
     */
    private void toggleCollect()
    {
        CommonUtility.uMengEventCaculate(this, "disease_collect");
        // Returns when diagnoseId is null, empty or only whitespace, after the click event has
        // already been reported.
        if (diagnoseId == null || diagnoseId.trim().equals(""))
            return;
        if (collectionApi == null)
            collectionApi = new ApiArticleCollection();
        if (!collected)
            collectionApi.symptomAddArticleCollection(diagnoseId, SymptomsSelfDiagnosticsActivity.this, new ApiCallback<BaseResponse>()
            {
                @Override
                public void onSuccess(BaseResponse response)
                {
                    updateCollectIcon(true);
                    Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String message)
                {
                    updateCollectIcon(false);
                    Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure()
                {
                    ToastUtils.show(getApplicationContext(), "网络不给力");
                }
            });
        else
        {
            collectionApi.symptomDeleteArticleCollection(diagnoseId, SymptomsSelfDiagnosticsActivity.this, new ApiCallback<BaseResponse>()
            {
                @Override
                public void onSuccess(BaseResponse response)
                {
                    updateCollectIcon(false);
                    Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String message)
                {
                    updateCollectIcon(true);
                    Toast.makeText(getApplicationContext(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure()
                {
                    ToastUtils.show(getApplicationContext(), "网络不给力");
                }
            });
        }
    }

    /**
     * Signed-in users toggle directly. Otherwise login is started and, once it returns, only adds
     * the favourite if the item is not yet collected, so signing in from this button never removes
     * one.
     */
    private void onCollectClick()
    {
        if (!AccountService.getInstance().isLogin())
        {
            CommonUtility.uMengEventCaculate(this, "collect_login");
            KernelLoginUtils.startLoginForResult(info -> {
                if (!collected)
                    toggleCollect();
            });
        }
        else
            toggleCollect();
    }

    /**
     * Flips between showing three diseases and all of them, updates the toggle's text and arrow
     * icon, and redraws from the cached response; it does nothing before any diseases have loaded.
     */
    private void togglePossibleDiseases()
    {
        if (possibleDiseaseResponse == null)
            return;
        if (null == possibleDiseaseResponse.list || possibleDiseaseResponse.list.size() == 0)
            return;
        if (!moreDiseasesExpanded)
        {
            moreDiseasesExpanded = true;
            moreDiseaseText.setText("收起可能的疾病");
            moreDiseaseIcon.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(R.drawable.pick_up));
        }
        else
        {
            moreDiseasesExpanded = false;
            moreDiseaseText.setText("更多可能的疾病");
            moreDiseaseIcon.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(R.drawable.load));
        }
        showPossibleDiseases(possibleDiseaseResponse, moreDiseasesExpanded);
    }

    /**
     * Opens the symptom detail screen for diagnoseId with type zhengzhuang; does nothing before
     * the diagnosis has loaded.
     */
    private void openDiseaseDetail()
    {
        if (StringUtil.isEmpty(diagnoseId))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("id", diagnoseId);
        bundle.putString("type", "zhengzhuang");
        Intent intentDetail = new Intent(SymptomsSelfDiagnosticsActivity.this, SymptomDetailActivity.class);
        intentDetail.putExtras(bundle);
        startActivity(intentDetail);
    }

    /**
     * Chooses between the chat screen and the ask-a-question screen. After a fresh login the
     * choice comes from ChatActivity.getChatState(); for a user already signed in it comes from
     * stored preferences instead.
     */
    private void askDoctor()
    {
        if (!AccountService.getInstance().isLogin())
        {
            CommonUtility.uMengEventCaculate(this, "Login");
            KernelLoginUtils.startLoginForResult(info -> {
                if (!ChatActivity.getChatState())
                    startActivity(new Intent(SymptomsSelfDiagnosticsActivity.this, ChatActivity.class));
                else
                {
                    CommonUtility.uMengEventCaculate(this, "login_loginGo");
                    startActivity(new Intent(SymptomsSelfDiagnosticsActivity.this, AskSubmitQuestionActivity.class));
                }
            });
        }
        else
        {
            // The signed-in user's id is read from the userLoginId preferences and names a
            // per-user preferences file whose state flag, defaulting to true, selects the screen.
            SharedPreferences userFile = getSharedPreferences("userLoginId", MODE_PRIVATE);
            String userId = userFile.getString("id", "");
            SharedPreferences userConfig = getSharedPreferences(userId, MODE_PRIVATE);
            boolean chatstate = userConfig.getBoolean("state", true);
            // A false state opens the chat and also broadcasts a request to dismiss the chat
            // notification; true opens the question form.
            if (!chatstate)
            {
                startActivity(new Intent(SymptomsSelfDiagnosticsActivity.this, ChatActivity.class));
                ChatUtil.sendBroadcast2DismissNotification(this);
            }
            else if (chatstate)
                startActivity(new Intent(SymptomsSelfDiagnosticsActivity.this, AskSubmitQuestionActivity.class));
        }
    }
}
