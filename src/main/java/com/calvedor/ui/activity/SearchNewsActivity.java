/*
 * Search screen with five tabs. Selecting a tab resets paging, stores its index in currentTab and
 * calls searchByTab. That method switches between the combined view (allLL), which
 * viewDiseaseSearchSuccess fills section by section, and the paged list doctorListRV, which
 * addSearchResults fills. The keyword comes from the EditText through a TextWatcher, and
 * getSearchText trims it; a blank keyword sends no request. Pull-to-refresh, the search button and
 * the "more" links all start a search by selecting a tab, while load-more advances pageNum, which
 * the failure callbacks roll back.
 */
package com.calvedor.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ShowMessage;

import com.bumptech.glide.Glide;
import com.ralvonia.coupon.activity.BaseActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calvedor.adapter.SearchNewsAllAdapter;
import com.calvedor.ui.contract.SearchNewsContract;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;
import com.calvedor.ui.presenter.SearchNewsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索资讯页
 */
public class SearchNewsActivity extends BaseActivity implements SearchNewsContract.IView {
    /** 搜索关键字和打开的分类（tab的位置），由综合搜索的"更多"传入 */
    public static final String KEYWORD = "keyword";
    /**
     * Read in initData as an index into tabs, with 0 as the default; a value outside 0 to 4 throws
     * when that tab is fetched.
     */
    public static final String TYPE = "type";
    @BindView(R.id.titleET)
    EditText titleET;//标题
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.allLL)
    View allLL;//全部模式view
    @BindView(R.id.doctorContainerLL)
    View doctorContainerLL;
    @BindView(R.id.moreDoctorTV)
    View moreDoctorTV;
    @BindView(R.id.doctorListLL)
    LinearLayout doctorListLL;
    @BindView(R.id.medicineContainerLL)
    View medicineContainerLL;
    @BindView(R.id.moreMedicineTV)
    View moreMedicineTV;
    @BindView(R.id.medicineListLL)
    LinearLayout medicineListLL;
    @BindView(R.id.questionAnswerContainerLL)
    View questionAnswerContainerLL;
    @BindView(R.id.moreQuestionTV)
    View moreQuestionTV;
    @BindView(R.id.questionAnswerListLL)
    LinearLayout questionAnswerListLL;
    @BindView(R.id.newsContainerLL)
    View newsContainerLL;
    @BindView(R.id.moreNewsTV)
    View moreNewsTV;
    @BindView(R.id.newsListLL)
    LinearLayout newsListLL;
    @BindView(R.id.doctorListRV)
    RecyclerView doctorListRV;//分类搜索结果列表
    /**
     * Each title's index becomes its tab's tag, and that tag is the case number used in
     * searchByTab and onClick, so the order must stay in step with those switches.
     */
    private String[] tabTitles = {"全部", "医生", "药品", "问答", "咨询"};
    private List<Fragment> fragments;
    private List<TabLayout.Tab> tabs;
    /**
     * Holds the CharSequence last passed to onTextChanged, so it is null until the field's text
     * first changes.
     */
    private CharSequence keyword;//搜索关键字
    /**
     * The same list instance is handed to the adapter in initListeners; addSearchResults clears or
     * extends it in place.
     */
    private List<Object> dataList;
    private SearchNewsAllAdapter adapter;
    private SearchNewsPresenter presenter;
    private static final int PAGE_START = 1;
    /**
     * Page numbers start at 1. The value is reset on every tab selection, increased by load-more
     * and decreased again when a paged search fails.
     */
    private int pageNum = PAGE_START;
    private int pageSize = 10;
    /**
     * Index into tabs; refresh and the search button re-select this tab to run the search again.
     */
    private int currentTab;//当前的tab

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_search_news;
    }

    @Override
    protected void initData() {
        loadingView.startLoading();
        fragments = new ArrayList<>();
        tabs = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tablayout.newTab();
            // The tab's index is stored as its tag and parsed back with toString in onTabSelected.
            tab.setTag(i);
            tab.setText(tabTitles[i]);
            tabs.add(tab);
            tablayout.addTab(tab);
        }
        dataList = new ArrayList<>();
        presenter = new SearchNewsPresenter(this);
        if (currentTab == 0) {
            showAllMode(true);
        } else {
            showAllMode(false);
        }
        titleET.setText(getIntent().getStringExtra(KEYWORD));
        // Selecting the tab named by TYPE goes through onTabSelected (when the tab listener is
        // attached) to start the first search with the keyword set just above.
        tabs.get(getIntent().getIntExtra(TYPE, 0)).select();
    }

    @Override
    protected void initListeners() {
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new selection always starts from page 1, and addSearchResults then treats the
                // results as a fresh list instead of appending them.
                pageNum = PAGE_START;
                int index = Integer.parseInt(tab.getTag().toString());
                currentTab = index;
                searchByTab(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Re-running the selection on reselect is what lets refresh and the search button
                // trigger a search, since both call select() on a tab that is already selected.
                onTabSelected(tab);
            }
        });
        titleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the text is recorded here; typing never starts a search by itself.
                keyword = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Goes through onTabReselected, so a refresh also resets pageNum to the first
                // page.
                tabs.get(currentTab).select();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If it fails, the failure callback steps
                // it back: for example, a failed page 2 returns pageNum to 1, and the next
                // load-more asks for page 2 again.
                pageNum++;
                searchByTab(currentTab);
            }
        });
        doctorListRV.setLayoutManager(new LinearLayoutManager(this));
        doctorListRV.addItemDecoration(CustomerDecoration.getDefaultDecoration(context));
        // The adapter shares dataList with this activity.
        adapter = new SearchNewsAllAdapter(context, dataList);
        doctorListRV.setAdapter(adapter);
    }

    private void resetTab(int currentTab) {
    }

    private void searchByTab(int index) {
        switch (index) {
            case 0://全部
                showAllMode(true);
                searchDisease();
                break;
            case 1://医生
                showAllMode(false);
                break;
            case 2://药品
                showAllMode(false);
                searchMedicine();
                break;
            case 3://问答
                showAllMode(false);
                searchQuestion();
                break;
            case 4://咨询
                showAllMode(false);
                searchNews();
                break;
        }
    }

    /**
     * The "more" links jump to the matching category tab (1 to 4); the search button re-selects
     * the current tab.
     */
    @OnClick({R.id.searchBT, R.id.moreDoctorTV, R.id.moreMedicineTV, R.id.moreQuestionTV, R.id.moreNewsTV})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBT://搜索
                tabs.get(currentTab).select();
                break;
            case R.id.moreDoctorTV://更多医生
                tabs.get(1).select();
                break;
            case R.id.moreMedicineTV://更多药品
                tabs.get(2).select();
                break;
            case R.id.moreQuestionTV://更多问答
                tabs.get(3).select();
                break;
            case R.id.moreNewsTV://更多咨询
                tabs.get(4).select();
                break;
        }
    }

    /**
     * The combined view is not paged, so load-more is switched off there. List mode turns it on,
     * and addSearchResults may switch it off again once a short page arrives.
     */
    private void showAllMode(boolean show) {
        if (show) {
            refreshLayout.setEnableLoadmore(false);
            allLL.setVisibility(View.VISIBLE);
            doctorListRV.setVisibility(View.GONE);
        } else {
            refreshLayout.setEnableLoadmore(true);
            allLL.setVisibility(View.GONE);
            doctorListRV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the trimmed keyword, or null when it is null, empty or only whitespace; for example
     * "  aspirin " gives "aspirin" and "   " gives null.
     */
    private String getSearchText() {
        if (!TextUtils.isEmpty(keyword) && keyword.toString().trim().length() > 0) {
            return keyword.toString().trim();
        }
        return null;
    }

    /**
     * 疾病搜索
     */
    private void searchDisease() {
        final String diseaseName = getSearchText();
        // Without a usable keyword no request is sent.
        if (!TextUtils.isEmpty(diseaseName)) {
            presenter.diseaseSearch(diseaseName);
        }
    }

    @Override
    public void viewDiseaseSearchSuccess(List<Medicine> medicines, List<Question> questions, List<News> newsList) {
        // Every "more" link is hidden first, and only a section that returns at least 4 items
        // shows its link again.
        finishRefreshLoad();
        moreDoctorTV.setVisibility(View.GONE);
        moreMedicineTV.setVisibility(View.GONE);
        moreQuestionTV.setVisibility(View.GONE);
        moreNewsTV.setVisibility(View.GONE);
        // A null or empty list hides the whole section.
        if (medicines != null && medicines.size() > 0) {
            medicineContainerLL.setVisibility(View.VISIBLE);
            // For example, 3 medicines leave the link hidden and 4 show it.
            if (medicines.size() >= 4) {
                moreMedicineTV.setVisibility(View.VISIBLE);
            }
            // Rows from the previous search are removed before new ones are inflated, so repeated
            // searches do not stack up.
            medicineListLL.removeAllViews();
            for (Medicine medicine : medicines) {
                // Inflating with a null parent drops the item root's layout params; addView then
                // gives the row the LinearLayout defaults.
                View view = LayoutInflater.from(context).inflate(R.layout.item_search_news_medicine, null);
                ImageView medicinePicIV = view.findViewById(R.id.medicinePicIV);
                TextView medicineNameTV = view.findViewById(R.id.medicineNameTV);
                TextView medicinePriceTV = view.findViewById(R.id.medicinePriceTV);
                TextView medicineMarketPriceTV = view.findViewById(R.id.medicineMarketPriceTV);
                TextView medicineEffectTV = view.findViewById(R.id.medicineEffectTV);
                // The default image is shown while loading and when the load fails.
                Glide.with(context).load(medicine.getPic())
                        .error(R.drawable.default_medicine)
                        .placeholder(R.drawable.default_medicine)
                        .into(medicinePicIV);
                medicineNameTV.setText(medicine.getName());
                medicinePriceTV.setText(medicine.getPrice());
                medicineMarketPriceTV.setText(medicine.getMarketPrice());
                medicineEffectTV.setText(medicine.getEffect());
                medicineListLL.addView(view);
            }
        } else {
            medicineContainerLL.setVisibility(View.GONE);
        }
        if (questions != null && questions.size() > 0) {
            questionAnswerContainerLL.setVisibility(View.VISIBLE);
            if (questions.size() >= 4) {
                moreQuestionTV.setVisibility(View.VISIBLE);
            }
            questionAnswerListLL.removeAllViews();
            for (Question question : questions) {

                View view = LayoutInflater.from(context).inflate(R.layout.item_search_news_question, null);
                TextView questionTitleTV = view.findViewById(R.id.questionTitleTV);
                ImageView questionPicIV = view.findViewById(R.id.questionPicIV);
                TextView questionContentTV = view.findViewById(R.id.questionContentTV);
                questionTitleTV.setText(question.getTitle());
                Glide.with(context).load(question.getPic())
                        .error(R.drawable.send_mind_doctor_default)
                        .placeholder(R.drawable.send_mind_doctor_default)
                        .into(questionPicIV);
                questionContentTV.setText(question.getContent());
                questionAnswerListLL.addView(view);
            }
        } else {
            questionAnswerContainerLL.setVisibility(View.GONE);
        }
        if (newsList != null && newsList.size() > 0) {
            newsContainerLL.setVisibility(View.VISIBLE);
            if (newsList.size() >= 4) {
                moreNewsTV.setVisibility(View.VISIBLE);
            }
            newsListLL.removeAllViews();
            for (News news : newsList) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_search_news_news, null);
                ImageView newsPicIV = view.findViewById(R.id.newsPicIV);
                TextView newsTitleTV = view.findViewById(R.id.newsTitleTV);
                TextView newsContentTV = view.findViewById(R.id.newsContentTV);
                newsTitleTV.setText(news.getTitle());
                Glide.with(context).load(news.getPic())
                        .error(R.drawable.default_medicine)
                        .placeholder(R.drawable.default_medicine)
                        .into(newsPicIV);
                newsContentTV.setText(news.getContent());
                newsListLL.addView(view);
            }
        } else {
            newsContainerLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void viewDiseaseSearchFailure(String errmsg) {
        finishRefreshLoad();
    }

    /**
     * 搜索药品
     */
    private void searchMedicine() {
        final String diseaseName = getSearchText();
        if (!TextUtils.isEmpty(diseaseName)) {
            presenter.searchNewsMedicine(pageNum, pageSize, diseaseName, 1);
        }
    }

    @Override
    public void viewSearchNewsMedicineSuccess(List<Medicine> medicines) {
        addSearchResults(medicines, Medicine.class);
    }

    @Override
    public void viewSearchNewsMedicineFailure(String message) {
        ShowMessage.showToast(context, message);
        // The page is only stepped back above the first page, so pageNum never drops below
        // PAGE_START.
        if (pageNum > PAGE_START) {
            pageNum--;
        }
        finishRefreshLoad();
    }

    /**
     * 搜索问答
     */
    private void searchQuestion() {
        final String diseaseName = getSearchText();
        if (!TextUtils.isEmpty(diseaseName)) {
            presenter.searchNewsQuestion(pageNum, pageSize, diseaseName, 5);
        }
    }

    @Override
    public void viewSearchNewsQuestionSuccess(List<Question> questions) {
        addSearchResults(questions, Question.class);
    }

    @Override
    public void viewSearchNewsQuestionFailure(String message) {
        ShowMessage.showToast(context, message);
        if (pageNum > PAGE_START) {
            pageNum--;
        }
        finishRefreshLoad();
    }

    /**
     * 搜索资讯
     */
    private void searchNews() {
        final String diseaseName = getSearchText();
        if (!TextUtils.isEmpty(diseaseName)) {
            presenter.searchNewsNews(pageNum, pageSize, diseaseName, 4);
        }
    }

    @Override
    public void viewSearchNewsNewsSuccess(List<News> newsList) {
        addSearchResults(newsList, News.class);
    }

    @Override
    public void viewSearchNewsNewsFailure(String message) {
        ShowMessage.showToast(context, message);
        if (pageNum > PAGE_START) {
            pageNum--;
        }
        finishRefreshLoad();
    }

    /**
     * Decides whether to replace or append, based on the class the adapter reports for its items.
     * If that class equals tClass, page 1 clears the list (a fresh search) and later pages append.
     * If the classes differ, the list is cleared because the rows belong to another tab. If the
     * adapter reports null, nothing is cleared.
     */
    private void addSearchResults(List datas, Class tClass) {
        Object objClass = adapter.getOneItemClass();
        if (objClass != null) {
            if (objClass == tClass) {
                if (pageNum == PAGE_START) {
                    dataList.clear();
                }
            } else {
                dataList.clear();
            }
        }
        dataList.addAll(datas);
        // The whole accumulated list is passed, not just the newly received page.
        adapter.addDatas(dataList);
        // A short page marks the end of the results. With pageSize 10, receiving 7 items turns
        // load-more off, while receiving 10 keeps it on.
        if (datas.size() < pageSize) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        finishRefreshLoad();
    }

    /**
     * Called on every success and failure path, so the loading view and whichever refresh or
     * load-more gesture started the request are both ended.
     */
    private void finishRefreshLoad() {
        loadingView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showLoading(String message) {
        ShowProgressDialog.showProgressOn3s(context, message, "");
    }

    @Override
    public void dismissLoading() {
        ShowProgressDialog.showProgressOff();
    }
}
