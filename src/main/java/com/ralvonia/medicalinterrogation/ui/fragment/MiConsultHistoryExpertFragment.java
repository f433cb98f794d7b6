/*
 * Lists the signed-in user's consultation history in a paged, pull-to-refresh RecyclerView, and
 * lets the user select entries and delete them. ConsultHistoryExpertPresenter loads pages and
 * deletes entries, then calls back into the view methods here. pageIndex is reset to 1 for a fresh
 * load and advances only after a non-empty page; a first page also clears the list and the
 * selection state. Tapping an entry either asks a lazily created MyDoctorPresenter for the latest
 * consultation or opens the chat history screen, depending on its progress. An
 * OnDataChangeListener owner learns through setIsRightShow whether the list has data.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.ConsultHistoryDetail;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.MyDoctorInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.FZPatientChatHistoryActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.ConsultHistoryAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.ConsultHistoryExpertContract;
import com.ralvonia.medicalinterrogation.ui.contract.MyDoctorContract;
import com.ralvonia.medicalinterrogation.ui.presenter.ConsultHistoryExpertPresenter;
import com.ralvonia.medicalinterrogation.ui.presenter.MyDoctorPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.widget.JkHeader;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.net.entity.LatestInterrogation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MiConsultHistoryExpertFragment extends MiBaseFragment implements CompoundButton.OnCheckedChangeListener,
        ConsultHistoryExpertContract.IView, MyDoctorContract.View {
    /**
     * Bundle key for the consultation type passed to getInstance; onCreate reads it back into
     * consultType.
     */
    public static final String EXTRA_CONSULT_TYPE = "extra_consult_type";
    
    @BindView(R2.id.consultHistorySRL)
    SmartRefreshLayout refreshLayout;
    
    @BindView(R2.id.consultHistoryRV)
    RecyclerView consultHistoryRV;
    
    @BindView(R2.id.rlNoNetBlock)
    RelativeLayout rlNoNetBlock;
    
    @BindView(R2.id.rlNotMsg)
    RelativeLayout rlNotMsg;
    
    @BindView(R2.id.deleteRL)
    RelativeLayout deleteRL;
    
    @BindView(R2.id.allselectCB)
    CheckBox allselectCB;
    
    @BindView(R2.id.deleteBtn)
    Button deleteBtn;
    
    @BindView(R2.id.btnReloading)
    Button btnReloading;
    
    private MyDoctorPresenter myDoctorPresenter;
    
    private ConsultHistoryAdapter adapter;
    
    /**
     * Backing list shared with the adapter. A first page clears it, and each page's items are
     * appended to it before the whole list is passed to setDatas.
     */
    private List<ConsultHistoryDetail> consultHistoryList = new ArrayList<>();
    
    /**
     * 1-based number of the next page to request. Refresh, reload and a successful delete reset it
     * to 1, and it is incremented only when a page returns items.
     */
    private int pageIndex = 1;
    
    /**
     * Page size sent with every request; a reply shorter than this disables load-more.
     */
    private int pageSize = 20;
    
    private int consultType;
    
    /**
     * Taken from a "doctorId" argument in initViews. getInstance does not set that argument, so
     * the field stays null unless a caller adds it.
     */
    private String doctorId;
    
    private boolean isLoading = false;
    
    /**
     * stateEmpty (0) and stateHasData (1) are the only values given to nextState. nextState is
     * what setIsRightShow receives.
     */
    private int stateEmpty = 0;
    
    private int stateHasData = 1;
    
    public int nextState = stateEmpty;
    
    private OnDataChangeListener dataChangeListener;
    
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }
    
    public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }
    
    /**
     * Stores the type in the arguments so the fragment can be recreated with it; onCreate reads
     * it.
     */
    public static MiConsultHistoryExpertFragment getInstance(int type) {
        MiConsultHistoryExpertFragment fragment = new MiConsultHistoryExpertFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CONSULT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    
    @Override
    protected int getLayout() {
        return R.layout.mi_fragment_consult_history;
    }
    
    
    protected ConsultHistoryExpertPresenter createPresenter() {
        return new ConsultHistoryExpertPresenter(this);
    }
    
    
    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            doctorId = arguments.getString("doctorId");
        }
        
        refreshLayout.setRefreshHeader(new JkHeader(ContextManager.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new JkFooter(ContextManager.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        
        consultHistoryRV.setLayoutManager(new LinearLayoutManager(hostActivity));
        // Draws a 10dp light-gray gap between items; dip2px converts the dp value to pixels for
        // the current screen density.
        consultHistoryRV.addItemDecoration(new CustomerDecoration(hostActivity,
                0,
                DensityUtil.dip2px(hostActivity, 10.0F),
                ContextCompat.getColor(hostActivity, R.color.mi_gray_light)));
        
        // Pull-to-refresh restarts at page 1. Load-more keeps pageIndex, which already points at
        // the next page because it was incremented after the last success. Neither of these
        // requests shows the progress dialog.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            requestHistory(false);
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> requestHistory(false));
        
        adapter = new ConsultHistoryAdapter(getActivity(), consultHistoryList);
        consultHistoryRV.setAdapter(adapter);
        allselectCB.setOnCheckedChangeListener(this);
        // The adapter reports whether every item is checked, so the select-all box mirrors it.
        // This setChecked happens without a press, so onCheckedChanged ignores it and does not
        // re-toggle the items.
        adapter.setOnCheckChangedListener(new ConsultHistoryAdapter.OnCheckedChangedListener() {
            
            @Override
            public void isAllItemChecked(boolean isChecked) {
                allselectCB.setChecked(isChecked);
            }
            
            @Override
            public void onHistoryItemClick(int position, ConsultHistoryDetail detail) {
                // Kept on the fragment because the default branch of openHistoryDetail reads its
                // ids from selectedDetail rather than from its parameter.
                selectedDetail = detail;
                if (selectedDetail == null) {
                    return;
                }
                openHistoryDetail(selectedDetail);
            }
        });
        // The first load shows the progress dialog; later refresh and load-more requests rely on
        // the refresh spinners instead.
        requestHistory(true);
        
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews, so consultType is already set by the time the view is built.
        if (getArguments() != null) {
            consultType = getArguments().getInt(EXTRA_CONSULT_TYPE);
        }
        
    }
    
    private void requestHistory(boolean isShowProgress) {
        // Sends no request before a presenter exists. The user id is read from the current
        // account, so account user info is expected to be present.
        if (presenter != null) {
            ((ConsultHistoryExpertPresenter) presenter).getConsultHistory(doctorId,
                    AccountService.getInstance().getUserInfo().getUserid(), pageSize, pageIndex, isShowProgress);
        }
    }
    
    
    @Override
    public void viewGetConsultHistorySuccess(List<ConsultHistoryDetail> list) {
        // Stops both the refresh and the load-more spinner, whichever of them started the request.
        finishRefreshing();
        // A first page (refresh, reload, or after a delete) resets the state. It notifies the
        // owner, assumes there is data, unchecks select-all, hides the delete bar, returns the
        // adapter to NORMAL and empties the list before adding the new items.
        if (pageIndex == 1) {
            if (dataChangeListener != null) {
                dataChangeListener.changeRightState();
            }
            nextState = stateHasData;
            allselectCB.setChecked(false);
            deleteRL.setVisibility(View.GONE);
            adapter.setState(ConsultHistoryAdapter.NORMAL);
            consultHistoryList.clear();
        }
        // On an empty reply for the first page, the no-message block is shown and state 0 is
        // reported. On a later page nothing changes and pageIndex stays the same, so the next
        // load-more requests that page again.
        if (list == null || list.size() == 0) {
            if (pageIndex == 1) {
                rlNoNetBlock.setVisibility(View.GONE);
                rlNotMsg.setVisibility(View.VISIBLE);
                nextState = stateEmpty;
                if (dataChangeListener != null) {
                    dataChangeListener.setIsRightShow(0);
                }
            }
        } else {
            // Example with pageSize 20: a first page of 20 items leaves pageIndex 2 with load-more
            // on. A following page of 7 items gives 27 rows and pageIndex 3, and turns load-more
            // off.
            if (dataChangeListener != null) {
                dataChangeListener.setIsRightShow(nextState);
            }
            consultHistoryList.addAll(list);
            adapter.setDatas(consultHistoryList, adapter.getState(), true, allselectCB.isChecked());
            pageIndex++;
            rlNotMsg.setVisibility(View.GONE);
            rlNoNetBlock.setVisibility(View.GONE);
            if (list.size() < pageSize) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
            }
        }
    }
    
    
    @Override
    public void viewGetImStateSuccess(LatestInterrogation interrogation) {
        if (interrogation == null) {
            return;
        }
    }
    
    
    @Override
    public void viewGetConsultHistoryFailure() {
        finishRefreshing();
        if (pageIndex == 1) {
            rlNotMsg.setVisibility(View.GONE);
            rlNoNetBlock.setVisibility(View.VISIBLE);
            nextState = stateEmpty;
            if (dataChangeListener != null) {
                dataChangeListener.setIsRightShow(nextState);
            }
        }
        
    }
    
    
    @Override
    public void viewDeleteSuccess() {
        // Reloads from page 1 with the progress dialog. The first-page reset then also clears the
        // selection and hides the delete bar.
        ToastUtil.showShort(getActivity(), "删除成功");
        pageIndex = 1;
        requestHistory(true);
    }
    
    
    @Override
    public void viewDeleteFailure() {
        ToastUtil.showShort(getActivity(), "删除失败");
        
    }
    
    
    @Override
    public void viewGetImStateFailure() {
        ToastUtil.showShort(getActivity(), "获取问诊状态异常");
    }
    
    
    @Override
    public void startChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo, ABCConversation conversation) {
        // Missing doctor or consultation info shows a toast instead of opening the chat. The
        // conversation argument is not used by this callback or by consultStartChatActivity, and
        // both open the chat with the same flags.
        if (doctorInfo == null || interrogationInfo == null) {
            ToastUtil.showShort(getActivity(), "信息错误");
            return;
        }
        ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, false, true);
    }
    
    
    @Override
    public void consultStartChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo, ABCConversation conversation) {
        if (doctorInfo == null || interrogationInfo == null) {
            ToastUtil.showShort(getActivity(), "信息错误");
            return;
        }
        ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, false, true);
    }
    
    
    private ConsultHistoryDetail selectedDetail;
    
    
    @Override
    public void updateMyDoctorUI(List<MyDoctorInfo> doctorInfos) {
    
    }
    
    
    @Override
    public void updateMyDoctorUIFailure(String msg) {
    
    }
    
    
    @Override
    public void viewRemoveDoctorSuccess(ABCConversation conversation) {
    
    }
    
    
    @Override
    public void startDoctorDetailActivity(ABCConversation conversation) {
    
    }
    
    
    @Override
    public void startQuestionDetail(String jsonData) {
    
    }
    
    
    @Override
    public void showProgress(boolean show) {
        // true opens the shared ShowProgressDialog with a loading title, and false closes it.
        if (show) {
            ShowProgressDialog.showProgressOn(hostActivity, "正在加载", "", false);
        } else {
            ShowProgressDialog.showProgressOff();
        }
    }
    
    /**
     * Consultations that are asked, accepted or visited ask MyDoctorPresenter for the latest
     * consultation with that doctor for the current user. That presenter is created on first use
     * and unsubscribed in onDestroyView. Every other progress value opens the chat history screen
     * with the doctor, patient and record ids of selectedDetail.
     */
    private void openHistoryDetail(ConsultHistoryDetail detail) {
        Progress progress = detail.getProgress();
            switch (progress) {
                case HAVE_ASK_QUESTIONS: //已提问
                case ALREADY_ACCEPTS: //已接诊
                case HAVE_VISIT: //已问诊
                    if (this.myDoctorPresenter == null) {
                        this.myDoctorPresenter = new MyDoctorPresenter(MiConsultHistoryExpertFragment.this);
                    }
                    this.myDoctorPresenter.getLastAskData(detail.getDoctorId(),
                            AccountService.getInstance().getUserInfo().getUserid(), null);
                    break;
                default:
                    if (detail != null) {
            FZPatientChatHistoryActivity.startFZChatHistoryActivity(getActivity(),
                                selectedDetail.getDoctorId(), selectedDetail.getDoctorName(), selectedDetail.getPatientId(),
                                selectedDetail.getPatientName(), selectedDetail.getId());
                    }

                    break;
            }
    }
    
    
    @OnClick(R2.id.deleteBtn)
    void delete() {
        // There is nothing to delete when the list is empty.
        if (consultHistoryList == null || consultHistoryList.size() == 0) {
            return;
        }
        // Gathers the ids of the checked items. The map step comes after observeOn, so it runs on
        // the main thread, as does the subscriber. An empty selection shows a toast; otherwise the
        // user is asked to confirm.
        Observable.just(consultHistoryList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                map(new Func1<List<ConsultHistoryDetail>, List<String>>() {
                    @Override
                    public List<String> call(List<ConsultHistoryDetail> consultHistoryDetails) {
                        List<String> ids = new ArrayList<>();
                        for (ConsultHistoryDetail detail : consultHistoryDetails) {
                            if (detail.isChecked()) {
                                ids.add(detail.getId());
                            }
                        }
                        return ids;
                    }
                }).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> ids) {
                if (ids == null || ids.size() == 0) {
                    ToastUtil.showShort(getActivity(), "您未选择咨询历史哦");
                } else {
                    confirmDelete(ids);
                }
            }
        });
    }
    
    
    @OnClick(R2.id.btnReloading)
    void reloading() {
        pageIndex = 1;
        requestHistory(true);
    }
    
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }
    
    
    private void confirmDelete(List<String> ids) {
        // The overridden deleteItem closes the dialog and sends the current user id and the
        // selected ids to the presenter. The list is reloaded only through viewDeleteSuccess.
        new ConfirmDialog(getActivity(), "是否确认删除咨询历史？") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                ((ConsultHistoryExpertPresenter) MiConsultHistoryExpertFragment.this.presenter).deleteConsultHistory(
                        AccountService.getInstance().getUserInfo().getUserid(),
                        ids);
            }
        }.show();
    }
    
    /**
     * Called by the owner to enter selection mode. It shows the delete bar and animates the items
     * open, and does nothing when the adapter holds no items.
     */
    public void editMode() {
        if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
            return;
        }
        deleteRL.setVisibility(View.VISIBLE);
        adapter.openItemAnimation();
    }
    
    /**
     * Leaves selection mode by hiding the delete bar and animating the items closed.
     */
    public void cancel() {
        if (adapter.getDatas() == null && adapter.getDatas().size() == 0) {
            return;
        }
        deleteRL.setVisibility(View.GONE);
        adapter.closeItemAnimation();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases MyDoctorPresenter's subscriptions, if that presenter was ever created.
        if (this.myDoctorPresenter != null) {
            this.myDoctorPresenter.onUnSubscribe();
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("expert------------onHidden");
    }
    
    /**
     * Lets the owner re-read the current state by sending nextState to setIsRightShow again.
     */
    public void refreshData() {
        if (dataChangeListener != null) {
            dataChangeListener.setIsRightShow(nextState);
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a real user tap on select-all acts on the items. Programmatic setChecked calls,
        // from the adapter callback or the first-page reset, are ignored because the box is not
        // pressed at that moment.
        if (!buttonView.isPressed()) {
            return;
        }
        
        List<ConsultHistoryDetail> list = adapter.getDatas();
        if (list == null || list.size() == 0) {
            return;
        }
        // Sets the checked flag of every item to match the box, then passes the list back to the
        // adapter in SLIDE mode with the current select-all state.
        Observable.just(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                map(new Func1<List<ConsultHistoryDetail>, List<ConsultHistoryDetail>>() {
                    @Override
                    public List<ConsultHistoryDetail> call(List<ConsultHistoryDetail> details) {
                        for (ConsultHistoryDetail detail : details) {
                            detail.setChecked(isChecked);
                        }
                        return details;
                    }
                }).subscribe(new Action1<List<ConsultHistoryDetail>>() {
            @Override
            public void call(List<ConsultHistoryDetail> consultHistoryDetails) {
                adapter.setDatas(consultHistoryDetails, ConsultHistoryAdapter.SLIDE, false, allselectCB.isChecked());
            }
        });
    }
    
    /**
     * Implemented by the screen that hosts this fragment. changeRightState is called on every
     * successful first page. setIsRightShow receives 0 when the list is empty or failed to load,
     * and 1 when it has items.
     */
    public interface OnDataChangeListener {
        public void changeRightState();
        
        public void setIsRightShow(int nextState);
    }
}
