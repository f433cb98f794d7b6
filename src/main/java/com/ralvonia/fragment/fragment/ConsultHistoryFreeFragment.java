/*
 * Shows the free-consultation history list. On creation and after each delete it asks the
 * presenter for page one, passing the chats read from SharedPreferences. The presenter answers
 * through IView callbacks that refill the histories list the adapter reads. Edit mode shows
 * checkboxes and a delete bar; a successful delete leaves edit mode and reloads. After each load,
 * nextState is pushed to the hosting MyConsultHistoryActivity so its top-right button matches
 * whether there is anything to edit.
 */
package com.ralvonia.fragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.app.util.CommonData;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.ralvonia.adapter.ConsultingHistoryAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.activity.MyConsultHistoryActivity;
import com.ralvonia.domain.ChatBean;
import com.ralvonia.domain.ConsultingHistory;
import com.ralvonia.fragment.contract.ConsultHistoryFreeContract;
import com.ralvonia.fragment.presenter.ConsultHistoryFreePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 咨询历史的"免费咨询"页：服务器上的提问记录和本机保存的值班医生聊天，可编辑删除。
 * 有问题id的打开问题详情，没有的打开老版聊天的记录。
 */
public class ConsultHistoryFreeFragment extends Fragment implements ConsultHistoryFreeContract.IView {

    /**
     * refreshData always requests page 1 with this many rows.
     */
    private static final int PAGE_ROW = 20;

    /** 右上角按钮的下一个状态：MyConsultHistoryActivity.GONE / EDIT / CANCEL */
    public int nextState = MyConsultHistoryActivity.GONE;

    private ConsultHistoryFreeContract.Presenter presenter;
    private ListView historyList;
    private View emptyView;
    private View deleteLayout;
    private CheckBox selectAllBox;
    private ConsultingHistoryAdapter adapter;
    /**
     * Final because the adapter was built over this very list; callbacks clear and refill it in
     * place, so the adapter keeps seeing current data and click positions index the same rows.
     */
    private final List<ConsultingHistory> histories = new ArrayList<ConsultingHistory>();
    /**
     * Reloaded from SharedPreferences on every refreshData, so the presenter merges, and
     * deleteChecked hands over, the chats stored at that moment.
     */
    private List<ChatBean> chatBeans = new ArrayList<ChatBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consult_history_free, container, false);
        historyList = (ListView) view.findViewById(R.id.lv_consult_history_free);
        emptyView = view.findViewById(R.id.rl_consult_history_free_empty);
        deleteLayout = view.findViewById(R.id.rl_consult_history_free_delete);
        selectAllBox = (CheckBox) view.findViewById(R.id.cb_consult_history_free_all);
        adapter = new ConsultingHistoryAdapter(getActivity(), histories, R.layout.my_consulting_history_item);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openHistory(histories.get(position));
            }
        });
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.refreshUI(isChecked);
            }
        });
        view.findViewById(R.id.btn_consult_history_free_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
        presenter = new ConsultHistoryFreePresenter(this, getActivity());
        refreshData();
        return view;
    }

    /**
     * 重新加载第一页
     */
    public void refreshData() {
        // Guards calls from the hosting activity that arrive before onCreateView has created the
        // presenter.
        if (presenter == null) {
            return;
        }
        chatBeans = SharedPreferencesUtil.getChatContent(getActivity());
        // Uses the current time as the cutoff, formatted as year-month-day hours:minutes:seconds,
        // so everything up to now is eligible for page 1.
        String beforeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        presenter.getGuangDongConsultHistory(beforeTime, PAGE_ROW, 1, chatBeans, false);
    }

    /**
     * 进入编辑：显示勾选框和删除栏
     */
    public void editMode() {
        adapter.shouldShowCheckBox = true;
        adapter.refreshUI(false);
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 退出编辑
     */
    public void cancel() {
        adapter.shouldShowCheckBox = false;
        // Unchecking select-all fires its listener, which already calls refreshUI(false); the
        // explicit call below still covers a box that was unchecked already and fires no event.
        selectAllBox.setChecked(false);
        adapter.refreshUI(false);
        deleteLayout.setVisibility(View.GONE);
    }

    private void openHistory(ConsultingHistory history) {
        // A non-numeric question id makes parseLong throw, and the click is then ignored without
        // opening anything.
        if (StringUtil.isNotEmpty(history.getQuestionId())) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.ralvonia.doctor.activity.AskdetailsNewActivity");
            try {
                intent.putExtra("askid", Long.parseLong(history.getQuestionId()));
            } catch (NumberFormatException e) {
                return;
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "ConsultingHistoryActivity");
            bundle.putString("cid", history.getCid());
            bundle.putString("tid", history.getTid());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void deleteChecked() {
        List<String> topicIds = new ArrayList<String>();
        List<ConsultingHistory> checked = new ArrayList<ConsultingHistory>();
        // Walks only indices present in both lists, so differing lengths cannot throw; for
        // example, 5 flags against 3 histories checks indices 0 to 2.
        for (int i = 0; i < adapter.mChecked.size() && i < histories.size(); i++) {
            if (adapter.mChecked.get(i)) {
                checked.add(histories.get(i));
                topicIds.add(histories.get(i).getQuestionId());
            }
        }
        // With nothing checked, no request is sent and edit mode stays open.
        if (checked.isEmpty()) {
            return;
        }
        presenter.deleteConsultHistory(CommonData.getAccessToken(), topicIds, histories, chatBeans);
    }

    private void showRightButton() {
        // Only the dedicated history activity has the top-right button; under any other host the
        // state stays in nextState but is not shown.
        if (getActivity() instanceof MyConsultHistoryActivity) {
            ((MyConsultHistoryActivity) getActivity()).setNextRLHideOrShow(nextState);
        }
    }

    @Override
    public void vieeGetConsultHistorySuccess(List<ConsultingHistory> result) {
        histories.clear();
        if (result != null) {
            histories.addAll(result);
        }
        adapter.refreshUI(false);
        emptyView.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
        // An empty result hides the button (GONE); otherwise it offers EDIT.
        nextState = histories.isEmpty() ? MyConsultHistoryActivity.GONE : MyConsultHistoryActivity.EDIT;
        showRightButton();
    }

    @Override
    public void vieeGetConsultHistoryFailure() {
        // A failed load keeps the rows already shown; the button is hidden only when there was
        // nothing to show anyway.
        emptyView.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
        if (histories.isEmpty()) {
            nextState = MyConsultHistoryActivity.GONE;
            showRightButton();
        }
    }

    @Override
    public void viewDeleteSuccess() {
        // Leaves edit mode first, so the reloaded list appears without checkboxes and with the
        // delete bar hidden.
        cancel();
        refreshData();
    }

    @Override
    public void viewDeleteFailure() {
        // The failure may arrive after the fragment has been detached, when there is no activity
        // to show a toast from.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Ends the presenter's subscriptions together with the views that this class's
            // callbacks update.
            presenter.onUnSubscribe();
        }
    }
}
