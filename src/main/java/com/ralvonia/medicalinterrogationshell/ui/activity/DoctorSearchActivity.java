/*
 * Runs a doctor search screen that opens with the keyboard up, shows the saved search history and
 * starts the doctor list for a chosen word. A text watcher switches the action button between a
 * search label and a cancel label, and searchClicked decides what to do by comparing that label.
 * History is read and written through the SearchDoctorPresenter made in createPresenter. onResume
 * reloads the history each time the screen returns to the foreground.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.database.entity.DepartmentDoctorSearchHistory;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.view.ClearEditText;
import com.ralvonia.medicalinterrogation.ui.view.ListViewInScrollView;
import com.ralvonia.medicalinterrogationshell.ui.adapter.SearchHistoryAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.SearchDoctorContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.SearchDoctorPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

import java.util.List;

public class DoctorSearchActivity extends JkApiBaseActivity implements SearchDoctorContract.View {

    @BindView(R.id.keyword)
    ClearEditText keyword;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lv_doctor_search_history)
    ListViewInScrollView lvDoctorSearchHistory;
    @BindView(R.id.ll_clear_history)
    LinearLayout llClearHistory;

    private SearchHistoryAdapter historyAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Last word searched, set from the box or from a tapped history entry.
     */
    private String searchWord;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_activity_search_doctor;
    }

    @Override
    protected void initViews() {
        // Focuses the keyword box and forces the soft keyboard open so typing can start at once.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyword.setFocusable(true);
        keyword.setFocusableInTouchMode(true);
        keyword.requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput(keyword, 0);
        bindListeners();
    }

    protected SearchDoctorContract.Presenter createPresenter() {
        return new SearchDoctorPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHistory();
    }


    private void bindListeners() {
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even text made only of spaces, shows the search label.
                // Clearing the box brings back the cancel label, which searchClicked treats as
                // close.
                if (s.toString().length() > 0) {
                    tvSearch.setText(com.ralvonia.medicalinterrogation.R.string.mi_search);
                } else {
                    tvSearch.setText(com.ralvonia.medicalinterrogation.R.string.mi_cancel);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvDoctorSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped history entry is trimmed, saved to history again through the presenter
                // and searched at once. The box text is not used.
                inputMethodManager.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                TextView tvSearchTips = (TextView) view.findViewById(com.ralvonia.medicalinterrogation.R.id.tv_search_tips);
                DepartmentDoctorSearchHistory histroy = (DepartmentDoctorSearchHistory) historyAdapter
                        .getItem(position);
                searchWord = histroy.getKeyWord().trim();
                ((SearchDoctorContract.Presenter) presenter).addHistoryData(searchWord);
                ActivitySvc.startDoctorListActivity(searchWord);
            }
        });
    }

    /**
     * 获取历史记录并显示
     */
    private void refreshHistory() {
        // A null list leaves the current display untouched. A non-empty list shows the clear row,
        // but an empty list does not hide it here; only deleting entries and clearHistory hide it.
        List<DepartmentDoctorSearchHistory> list = ((SearchDoctorContract.Presenter) presenter).querySearchHistoryData();
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            llClearHistory.setVisibility(View.VISIBLE);
        }
        // The adapter and its delete listener are created on the first load only. Later loads just
        // replace its data.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(this, (SearchDoctorContract.Presenter) presenter);
            historyAdapter.setDatas(list);
            historyAdapter.setOnDeleteImageClickListener(new SearchHistoryAdapter.OnDeleteImageClickListener() {
                @Override
                public void item(String searchTips, int position) {
                    ((SearchDoctorContract.Presenter) presenter).deletedData(searchTips);
                    historyAdapter.remove(position);
                    if ((historyAdapter.getDatas() == null) || (historyAdapter.getDatas().size() == 0)) {
                        llClearHistory.setVisibility(View.GONE);
                    }
                }
            });
            lvDoctorSearchHistory.setAdapter(historyAdapter);
        } else {
            historyAdapter.setDatas(list);
        }
    }

    /**
     * 搜索响应
     */
    @OnClick(R.id.tv_search)
    void searchClicked() {
        inputMethodManager.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
        // The label decides the action. With the search label showing, the trimmed box text is
        // saved and searched: "  heart " is searched as "heart". With the cancel label showing,
        // the screen closes. If getText returns null, the previous searchWord is reused.
        if (TextUtils.equals(tvSearch.getText(), getString(com.ralvonia.medicalinterrogation.R.string.mi_search))) {
            if (keyword.getText() != null) {
                searchWord = keyword.getText().toString().trim();
            }
            ((SearchDoctorContract.Presenter) presenter).addHistoryData(searchWord);
            ActivitySvc.startDoctorListActivity(searchWord);
        } else
            finish();
    }

    /**
     * 清除历史记录按钮
     */
    @OnClick(R.id.ll_clear_history)
    void clearHistory() {
        // Clears the on-screen list if it was ever loaded, hides the clear row and then deletes
        // every saved entry through the presenter.
        if (historyAdapter != null) {
            historyAdapter.clear();
        }
        llClearHistory.setVisibility(View.GONE);
        ((SearchDoctorContract.Presenter) presenter).deletedAllData();
    }



}
