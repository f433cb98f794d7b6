/*
 * The search screen has three panes in one layout: history, related words and results, and only
 * one is visible at a time. Typing sends the trimmed text to the presenter, whose answer fills the
 * related-word list. A search by button, keyboard, tapped word or starting extra does four things
 * in order. It sets the text without triggering a related-word request, moves the word to the top
 * of the history, writes the history to the database, and hands the word to SearchNewsAllFragment.
 * If that fragment has no view yet, the word waits until onResumeFragments.
 */
package com.calvedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvonia.api.utils.ShowMessage;

import com.calvedor.bean.ChannelItem;
import com.calvedor.bean.ChannelManage;
import com.calvedor.db.SQLHelper;
import com.calvedor.ui.adapter.SearchNewsHistoryAdapter;
import com.calvedor.ui.adapter.SearchNewsRelatedWordAdapter;
import com.calvedor.ui.contract.SearchNews2Contract;
import com.calvedor.ui.fragment.SearchNewsAllFragment;
import com.calvedor.ui.model.RelatedKeyWord;
import com.calvedor.ui.presenter.SearchNews2Presenter;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseFragmentActivity;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页 (the home search box): while nothing is typed it shows the search history; while typing,
 * the related words of the text; a search (the button, the keyboard's search key, a history or
 * related word) shows doctors, medicines, Q&A and news in SearchNewsAllFragment and puts the word
 * at the top of the history.
 */
public class SearchNews2Activity extends BaseFragmentActivity implements SearchNews2Contract.IView {

    /**
     * Intent extra with a word to search as soon as the screen opens.
     */
    public static final String KEYWORD = "keyword";

    /** 历史记录最多条数 */
    private static final int HISTORY_MAX = 10;

    /** 联想词类型: all content types */
    private static final String RELATED_TYPE_ALL = "0";

    private EditText searchET;
    private View historyLL;
    private ListView historyLV;
    private RecyclerView relatedWordRV;
    private View resultFL;

    private SearchNewsHistoryAdapter historyAdapter;
    private SearchNewsRelatedWordAdapter relatedWordAdapter;
    /**
     * Final and shared with relatedWordAdapter, so it is cleared and refilled in place and then
     * the adapter is notified.
     */
    private final List<RelatedKeyWord> relatedWords = new ArrayList<>();
    /**
     * Newest first and at most HISTORY_MAX long. Clearing the history replaces the list, and the
     * new one is handed to the adapter through setDatas.
     */
    private List<String> histories = new ArrayList<>();

    private SearchNews2Presenter presenter;
    private SearchNewsAllFragment allFragment;
    /** a search asked for before the result page had its view */
    private String pendingKeyword;
    /** true while the text is set by a search, so it asks for no related words */
    private boolean settingText;

    /**
     * 常见病症: searches the illness at once. Started from the home page, which gives no activity.
     */
    public static void startSearchNewsActivityFromCommonIllness(String name) {
        // Started without an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when
        // startActivity is called from a context that is not an Activity.
        Context context = ContextManager.getContext();
        Intent intent = new Intent(context, SearchNews2Activity.class);
        intent.putExtra(KEYWORD, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news2);
        // Created before the listeners below, which call it.
        presenter = new SearchNews2Presenter(this);

        searchET = findViewById(R.id.searchET);
        historyLL = findViewById(R.id.historyLL);
        historyLV = findViewById(R.id.historyLV);
        relatedWordRV = findViewById(R.id.relatedWordRV);
        resultFL = findViewById(R.id.resultFL);

        findViewById(R.id.backIV).setOnClickListener(v -> finish());
        findViewById(R.id.searchTV).setOnClickListener(v -> search(searchET.getText().toString()));
        findViewById(R.id.clearHistoryTV).setOnClickListener(v -> {
            // An empty list written through saveHistories also empties the history table.
            histories = new ArrayList<>();
            saveHistories();
            historyAdapter.setDatas(histories);
        });

        histories = loadHistories();
        historyAdapter = new SearchNewsHistoryAdapter(histories);
        historyLV.setAdapter(historyAdapter);
        // histories is read when the click happens, so it follows the list the adapter was last
        // given.
        historyLV.setOnItemClickListener((parent, view, position, id) -> search(histories.get(position)));

        relatedWordAdapter = new SearchNewsRelatedWordAdapter(this, relatedWords);
        relatedWordAdapter.setOnItemClickListener((parent, view, holder, position, data) ->
                search(relatedWords.get(position).getKeyword()));
        relatedWordRV.setLayoutManager(new LinearLayoutManager(this));
        relatedWordRV.setAdapter(relatedWordAdapter);

        searchET.setOnEditorActionListener((v, actionId, event) -> {
            // Some keyboards send the search action and others send an Enter key event, so both
            // start a search. Returning true marks the action as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(searchET.getText().toString());
                return true;
            }
            return false;
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText inside search fires this watcher at once, and the flag stops a searched
                // word from asking for related words.
                if (settingText) {
                    return;
                }
                String text = s.toString().trim();
                // Clearing the box brings the history back; any other text asks for related words,
                // and the answer arrives in viewSearchRelatedWordSuccess.
                if (TextUtils.isEmpty(text)) {
                    showHistory();
                } else {
                    presenter.getSearchRelatedWord(RELATED_TYPE_ALL, text);
                }
            }
        });

        String keyword = getIntent().getStringExtra(KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
        } else {
            showHistory();
        }
    }

    /**
     * 搜索: an empty text asks for one; otherwise the word goes to the top of the history and the
     * results are shown.
     */
    private void search(String text) {
        // A null is treated as empty, and surrounding spaces are dropped, so "  " asks the user
        // for input.
        final String keyword = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(keyword)) {
            ShowMessage.showToast(this, "请输入搜索内容");
            return;
        }
        // The flag is set and cleared around setText, which calls the watcher synchronously.
        settingText = true;
        searchET.setText(keyword);
        // Puts the cursor after the last character of the word.
        searchET.setSelection(keyword.length());
        settingText = false;
        // The history is updated first, so lastSearched already returns this word when the "more"
        // buttons are used.
        addHistory(keyword);

        historyLL.setVisibility(View.GONE);
        relatedWordRV.setVisibility(View.GONE);
        resultFL.setVisibility(View.VISIBLE);
        // Only the first search gets here. findFragmentById picks up a fragment that the
        // FragmentManager restored after recreation, so a second copy is not added over it.
        if (allFragment == null) {
            allFragment = (SearchNewsAllFragment) getSupportFragmentManager().findFragmentById(R.id.resultFL);
            boolean restored = allFragment != null;
            if (!restored) {
                allFragment = new SearchNewsAllFragment();
            }
            // 更多: the doctor list of the word, or the section's own tab of the search page
            allFragment.setSelectTypeListener(type -> {
                // Type 1 opens the doctor list, and any other type opens SearchNewsActivity on
                // that type. lastSearched is read at click time, so the newest word is used.
                if (type == 1) {
                    ActivitySvc.startDoctorListActivity(lastSearched());
                } else {
                    startActivity(new Intent(this, SearchNewsActivity.class)
                            .putExtra(SearchNewsActivity.KEYWORD, lastSearched()).putExtra(SearchNewsActivity.TYPE, type));
                }
            });
            if (!restored) {
                // commitNow adds the fragment before returning. During onCreate the fragment has
                // no view yet, so the word is kept as pending below.
                getSupportFragmentManager().beginTransaction().add(R.id.resultFL, allFragment).commitNow();
            }
        }
        if (allFragment.getView() != null) {
            allFragment.searchAll(keyword);
        } else {
            // Only the latest word is kept; a second search before the view exists overwrites the
            // first.
            pendingKeyword = keyword;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs once fragments are resumed, when the fragment's view exists. This covers a keyword
        // given in the starting Intent.
        if (pendingKeyword != null && allFragment != null && allFragment.getView() != null) {
            String keyword = pendingKeyword;
            // Cleared before the search so the word is searched only once.
            pendingKeyword = null;
            allFragment.searchAll(keyword);
        }
    }

    private void showHistory() {
        historyLL.setVisibility(View.VISIBLE);
        relatedWordRV.setVisibility(View.GONE);
        resultFL.setVisibility(View.GONE);
    }

    @Override
    public void viewSearchRelatedWordSuccess(List<RelatedKeyWord> words) {
        // An answer that comes after the text was cleared or searched is not shown.
        String text = searchET.getText().toString().trim();
        // Stale answers are dropped. If the text is empty, or the results for the word now in the
        // box are showing, the answer is ignored. After searching "感冒", a late answer for "感冒"
        // does not cover the results, but typing a new word does show its related words.
        if (TextUtils.isEmpty(text)
                || (resultFL.getVisibility() == View.VISIBLE && TextUtils.equals(text, lastSearched()))) {
            return;
        }
        relatedWords.clear();
        if (words != null) {
            relatedWords.addAll(words);
        }
        relatedWordAdapter.notifyDataSetChanged();
        historyLL.setVisibility(View.GONE);
        resultFL.setVisibility(View.GONE);
        relatedWordRV.setVisibility(View.VISIBLE);
    }

    @Override
    public void viewSearchRelatedWordFailure(String msg) {
    }

    private String lastSearched() {
        // Index 0 holds the newest search, because addHistory inserts there.
        return histories.isEmpty() ? "" : histories.get(0);
    }

    //<editor-fold desc="搜索历史">
    private SQLHelper sqlHelper() {
        // A new helper is made on each call; ChannelManage.getManage receives it every time.
        return new SQLHelper(getApplicationContext());
    }

    private List<String> loadHistories() {
        List<String> words = new ArrayList<>();
        // Each stored row's name is one word, and the order is kept as the manager returns it.
        for (ChannelItem item : ChannelManage.getManage(sqlHelper()).getHistoryList()) {
            words.add(item.getName());
        }
        return words;
    }

    private void addHistory(String keyword) {
        // remove(Object) takes out an earlier copy of the word, so searching b in [a, b, c] gives
        // [b, a, c]. An eleventh distinct word drops the oldest one at the end.
        histories.remove(keyword);
        histories.add(0, keyword);
        while (histories.size() > HISTORY_MAX) {
            histories.remove(histories.size() - 1);
        }
        saveHistories();
        historyAdapter.setDatas(histories);
    }

    /**
     * The history table is written again in the list's order, the newest first.
     */
    private void saveHistories() {
        ChannelManage manage = ChannelManage.getManage(sqlHelper());
        // Type 3 empties only the history table.
        manage.deleteAllChannel(3);
        List<ChannelItem> items = new ArrayList<>();
        for (String word : histories) {
            ChannelItem item = new ChannelItem();
            item.setName(word);
            // Each row is saved with selected set to 1.
            item.setSelected(1);
            items.add(item);
        }
        // Type 2 writes to the history table.
        manage.saveUserCheckHistory(items, 2);
    }
    //</editor-fold>

    @Override
    public void showLoading(String text) {
        ShowProgressDialog.showProgressOn3s(this, text, "");
    }

    @Override
    public void dismissLoading() {
        ShowProgressDialog.showProgressOff();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before super.onDestroy, while the activity is still whole.
        presenter.onUnSubscribe();
        super.onDestroy();
    }
}
