/*
 * Shows the patient's list of doctors by joining chat conversations with doctor records, and
 * handles tapping, deleting and refreshing those rows. The conversation presenter
 * (JKPatientConversationPresenter) loads conversations and reports them through
 * viewgetAllConversionSuccess or viewgetAllConversionFailure. Both of those ask MyDoctorPresenter
 * for doctor data, and updateMyDoctorUI merges that data into the list and hands it to the
 * adapter. A tap looks up the last consultation through MyDoctorPresenter, and a long press on a
 * finished consultation can remove the doctor. conversationLock guards position lookups, in-place
 * changes and removals on the shared conversations list.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.observer.JkObservable;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.util.ABCErrorCode;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriber;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.MyDoctorInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.MiProblemDetailsActivity;
import com.ralvonia.medicalinterrogation.ui.contract.MyDoctorContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.presenter.MyDoctorPresenter;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.ui.widget.IconTextView;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.jk.imlib.ImManager;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.bean.ext.UserInfoExt;
import com.jk.imlib.ui.adapter.JKPatientConversationAdapter;
import com.jk.imlib.ui.contract.PatientConversationContract;
import com.jk.imlib.ui.presenter.JKPatientConversationPresenter;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.JKConversationUtils;
import com.jk.imlib.utils.WrapLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two view contracts, so both presenters call back into this fragment, and their
 * results meet in the shared conversations list.
 */
public class MyDoctorListFragment extends JkApiBaseFragment
        implements MyDoctorContract.View, PatientConversationContract.IView {

    @BindView(R.layout.homepager_health_top_item)
    IconTextView backTv;
    @BindView(R.layout.common_titlebar_textleft)
    RecyclerView doctorListRV;
    @BindView(R.layout.mi_recycle_item_history_condition)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    /**
     * The row view most recently disabled by a tap; reenableClickRunnable turns it back on.
     */
    private View clickedView;

    /**
     * Read only in initViews, so setShowBack must be called before the views are set up to have
     * any effect.
     */
    private boolean showBack = false;
    /**
     * May be null; viewUnReadMsgSuccess then drops the count.
     */
    private UnReadMsgListener unReadMsgListener;
    /**
     * Non-null only while loadData is waiting for a login; it is cleared either in the login
     * callback or in onDestroyView.
     */
    private AccountSubscriber loginSubscriber;

    private JKPatientConversationAdapter adapter;
    /**
     * The reference is replaced wholesale by viewgetAllConversionSuccess, updateMyDoctorUI and
     * onResume, so after each replacement the adapter must be handed the new list through
     * setDatas.
     */
    private List<ABCConversation> conversations = new ArrayList<>();
    /**
     * Guards index checks in the click handlers, changeConversation and removal, so a row is not
     * read while another callback is changing it.
     */
    private final Object conversationLock = new Object();
    /**
     * 我的医生页面的presenter
     */
    private MyDoctorPresenter doctorPresenter;
    /**
     * 用户信息
     */
    private UserInfo userInfo;

    /**
     * Reads clickedView when it runs, not when it is posted, so it re-enables whichever row is
     * current at that moment.
     */
    private Runnable reenableClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (clickedView != null) {
                clickedView.setEnabled(true);
            }
        }
    };

    /**
     * The host receives unread counts here; onResume reports 0 when nobody is logged in.
     */
    public interface UnReadMsgListener {
        /**
         * 获取未读消息数
         *
         * @param count
         */
        void unReadMsg(int count);
    }

    /**
     * The casts of presenter elsewhere in this class rely on this object being a
     * PatientConversationContract.Presenter; doctorPresenter is built as a side effect of the same
     * call.
     */
    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getLayout() {
        return com.ralvonia.medicalinterrogation.R.layout.fragment_patient_conversation;
    }

    /**
     * Logs the page view first. When the user is not logged in, it registers a one-shot subscriber
     * and returns; loading resumes only after a login event arrives.
     */
    @Override
    protected void loadData() {
        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(),
                com.ralvonia.medicalinterrogation.R.string.mydoctor_page_b, "我的医生页面");

        if (!AccountService.getInstance().isLogin()) {
            loginSubscriber = new AccountSubscriber() {
                @Override
                public void update(JkObservable jkObservable, UserInfo o) {

                }

                @Override
                public void login(UserInfo o) {
                    // The field is cleared before the re-run so onDestroyView will not unsubscribe
                    // again. Because the user is now logged in, the re-run takes the onCreate path
                    // instead of registering another subscriber.
                    loginSubscriber = null;
                    loadData();
                    AccountService.getInstance().unSubscibe(this);
                }

                @Override
                public void logout(@Nullable UserInfo o, int reason) {

                }

            };
            AccountService.getInstance().addObserver(loginSubscriber);
            return;
        }
        ((PatientConversationContract.Presenter) presenter).onCreate();
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    @Override
    protected void initViews() {
        if (showBack) {
            backTv.setVisibility(View.VISIBLE);
        } else {
            // Without showBack, the back icon is shown only for users whose IM role is DIABETES.
            backTv.setVisibility(ImManager.getInstance().getUserRole() == UserRoleType.DIABETES
                    ? View.VISIBLE : View.GONE);
        }
        tv_title.setText("我的医生");

        // Only pull-to-refresh is offered; the list loads in one piece, not in pages.
        refreshLayout.setEnableLoadmore(false);
        doctorListRV.setLayoutManager(new WrapLinearLayoutManager(activity));
        doctorListRV.addItemDecoration(CustomerDecoration.getDefaultDecoration(activity));
        ((DefaultItemAnimator) doctorListRV.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter asks for doctor details row by row. When no IM user is present, the uid
        // falls back to an empty string, and the presenter answers through the listener it is
        // given.
        adapter = new JKPatientConversationAdapter(activity, conversations) {
            @Override
            public void onGetDoctorInfoData(ABCConversation conversation, GetDoctorInfoListener listener) {
                UserMo userInfo = ImManager.getInstance().getUserInfo();
                String s = userInfo != null ? userInfo.getUid() : "";

                doctorPresenter.getDoctorInfoData(
                        conversation.getConversationId(),
                        s,
                        conversation,
                        listener);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View parentView, View childView, RecyclerView.ViewHolder viewHolders, int position, Object item) {
                ABCConversation conversation;
                synchronized (conversationLock) {
                    // The position can be stale if the list was replaced between layout and tap;
                    // in that case the tap is ignored.
                    if (position < 0 || conversations.size() <= position) {
                        return;
                    }
                    conversation = conversations.get(position);
                }

                // Disables the tapped row for 500 ms so a double tap does not start two chat
                // lookups. Only the most recent row is tracked; an earlier row is turned back on
                // when another row is tapped.
                if (clickedView != null && clickedView != childView) {
                    clickedView.removeCallbacks(reenableClickRunnable);
                    clickedView.setEnabled(true);
                }
                clickedView = childView;
                clickedView.setEnabled(false);
                clickedView.postDelayed(reenableClickRunnable, 500);

                String conversationId = conversation.getConversationId();
                // The 500 ms guard is applied even when the user is logged out, in which case the
                // tap only opens the login screen.
                if (!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().startLogin();
                    return;
                }
                UserInfo userInfo = AccountService.getInstance().getUserInfoImmediately();
                doctorPresenter.getLastAskData(conversationId, userInfo.getUserid(), conversation);
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View parentView, View childView, RecyclerView.ViewHolder viewHolders, int position, Object item) {
                ABCConversation conversation;
                synchronized (conversationLock) {
                    if (position < 0 || conversations.size() <= position) {
                        return false;
                    }
                    conversation = conversations.get(position);
                }
                // Deletion is offered only for conversations whose status is NULL, cancelled,
                // turned out or evaluated. If setValue returns null or an ongoing status, the
                // handler returns false, so the long press is not consumed.
                Progress progress = Progress.setValue(IMUtil.getConversationExt(conversation)
                        .getConversationStatus());
                if (progress != null && (progress == Progress.NULL ||
                        progress == Progress.HAVE_CANCEL ||
                        progress == Progress.HAVE_TURNED_OUT ||
                        progress == Progress.HAVE_EVALUATION)) {
                    new ConfirmDialog(activity, "是否要删除该医生？") {
                        @Override
                        public void deleteItem(Dialog dialog) {
                            dialog.dismiss();
                            //更新消息都已读状态
                            ABCIMClient.getInstance().updateConversationMsgRead(conversation, null);
                            // Uses the userInfo field last read in onResume, not a fresh account
                            // lookup.
                            doctorPresenter.removeDoctor(conversation.getConversationId(), userInfo.getUserid(), conversation);
                        }
                    }.show();
                    return true;
                }
                return false;
            }
        });
        doctorListRV.setAdapter(adapter);

        // Refreshing reuses the presenter's onResume. The spinner is stopped only by
        // finishRefreshing, which is called from updateMyDoctorUI or updateMyDoctorUIFailure.
        refreshLayout.setOnRefreshListener(refreshLayout ->
                ((PatientConversationContract.Presenter) presenter).onResume());
    }

    /**
     * 到其它医生
     */
    @OnClick(R2.id.jk_chat_look_other_doctors_layout)
    public void lookOtherDoctor() {
        // The analytics label tells whether the user already had doctors listed; either way, the
        // department list is opened next.
        if (conversations != null && conversations.size() > 0) {
            SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(),
                    com.ralvonia.medicalinterrogation.R.string.section_page_frompage_b, "我的医生页-有医生时");
        } else {
            SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(),
                    com.ralvonia.medicalinterrogation.R.string.section_page_frompage_b, "我的医生页-无医生时");
        }
        MedicalInterrogation.getInstance().startDepartmentList();
    }

    /**
     * There are three cases. If both the account and IM are logged in, conversations are reloaded.
     * If only the account is logged in, the doctor list is fetched and merged into the current
     * conversations. If nobody is logged in, the list is cleared and zero unread messages are
     * reported.
     */
    @Override
    public void onResume() {
        super.onResume();
        //读取用户信息
        userInfo = AccountService.getInstance().getUserInfo();
        //判断当前是否已经登录,是则直接获取消息列表,否则,直接更新UI即可
        if (userInfo != null && ABCIMClient.getInstance().isLogin()) {
            //页面可见性改变,通知presenter
            ((PatientConversationContract.Presenter) presenter).onResume();
        } else if (userInfo != null) {
            doctorPresenter.updateMyDoctorInfo(userInfo.getUserid());
        } else {
            // Both must already exist, because onResume can run before the adapter is built.
            if (conversations != null && adapter != null) {
                conversations = new ArrayList<>();
                adapter.setDatas(null);
            }
            viewUnReadMsgSuccess(0);
        }
    }

    @OnClick(R2.id.common_back_icon)
    public void back() {
        activity.finish();
    }

    /**
     * Shuts down both presenters, any pending login subscriber and any pending re-enable callback
     * before the base class releases the views.
     */
    @Override
    public void onDestroyView() {
        ((PatientConversationContract.Presenter) presenter).onDestroy();
        doctorPresenter.onUnSubscribe();
        if (loginSubscriber != null) {
            AccountService.getInstance().unSubscibe(loginSubscriber);
            loginSubscriber = null;
        }
        if (clickedView != null) {
            clickedView.removeCallbacks(reenableClickRunnable);
        }
        super.onDestroyView();
    }

    /**
     * Builds two presenters: doctorPresenter is kept in a field, and the conversation presenter is
     * returned.
     */
    protected PatientConversationContract.Presenter initPresenter() {
        this.doctorPresenter = new MyDoctorPresenter(this);
        return new JKPatientConversationPresenter(this);
    }

    @Override
    public void viewUnReadMsgSuccess(int count) {
        if (unReadMsgListener != null) {
            unReadMsgListener.unReadMsg(count);
        }
    }

    @Override
    public void consultStartChatActivity(DoctorInfo doctor, InterrogationInfo info,
                                         ABCConversation conversation) {

    }

    /**
     * Adopts the presenter's list without redrawing; the redraw happens after the doctor data is
     * merged in updateMyDoctorUI. If userInfo is null, nothing is redrawn here.
     */
    @Override
    public void viewgetAllConversionSuccess(List<ABCConversation> conversations) {
        this.conversations = conversations;
        if (userInfo != null) {
            doctorPresenter.updateMyDoctorInfo(userInfo.getUserid());
        }
    }

    @Override
    public void viewonConverstionChangeSuccess(ABCConversation conversation) {
        synchronized (conversationLock) {
            // Applies the change in place under the lock; the adapter is passed so the helper can
            // refresh the affected rows.
            JKConversationUtils.changeConversation(conversations, conversation, adapter);
        }
    }

    /**
     * Even when conversations fail to load, the doctor list is still fetched and merged into
     * whatever conversations are currently held.
     */
    @Override
    public void viewgetAllConversionFailure(ABCErrorCode code) {
        if (userInfo != null) {
            doctorPresenter.updateMyDoctorInfo(userInfo.getUserid());
        }
    }

    @Override
    public void showProgress(boolean isShow) {
        if (isShow) {
            ShowProgressDialog.showProgressOn(activity, "正在加载", "", false);
        } else {
            ShowProgressDialog.showProgressOff();
        }
    }

    @Override
    public void updateMyDoctorUI(List<MyDoctorInfo> myDoctorInfos) {
        // The merged result becomes the fragment's own list, so later index lookups by position
        // match what the adapter shows.
        conversations = doctorPresenter.mergeDoctorListToConversations(conversations, myDoctorInfos);
        adapter.setDatas(conversations);
        finishRefreshing();
    }

    @Override
    public void startChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo,
                                  ABCConversation conversation) {
        // Title, department and hospital are copied from the sender details stored on the
        // conversation. When those details are absent, doctorInfo is passed on unchanged.
        UserInfoExt userInfo = IMUtil.getConversationExt(conversation).getSenderExtInfo();
        if (userInfo != null) {
            doctorInfo.setDoctorTitle(userInfo.getDoctorTitle());
            doctorInfo.setDepartmentName(userInfo.getDepartmentName());
            doctorInfo.setHospitalName(userInfo.getHospitalName());
        }
        ActivitySvc.startJkChatActivity(conversation, doctorInfo, interrogationInfo);
    }

    @Override
    public void startDoctorDetailActivity(ABCConversation doctorId) {
        // The parameter is a conversation; its conversation id is passed on as the doctor id.
        ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder()
                .setDoctorId(doctorId.getConversationId()).build());
    }

    @Override
    public void viewRemoveDoctorSuccess(final ABCConversation conversation) {
        // The IM conversation is removed first, and the row is dropped locally only after that
        // succeeds. On failure, a toast is shown and the list stays as it was.
        ABCIMClient.getInstance().removeConversation(ConversationType.PRIVATE, conversation.getConversationId(), new ABCResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                synchronized (conversationLock) {
                    conversations.remove(conversation);
                }
                adapter.setDatas(conversations);
            }

            @Override
            public void onError(ABCErrorCode abcErrorCode) {
                ShowMessage.showToast(activity,"删除失败");
            }
        });
    }

    @Override
    public void updateMyDoctorUIFailure(String msg) {
        // Shows the conversations without doctor data merged in, and still stops the refresh
        // spinner.
        adapter.setDatas(conversations);
        finishRefreshing();
    }

    @Override
    public void startQuestionDetail(String askId) {
        // The fragment may be detached by the time the presenter answers; in that case nothing is
        // opened.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MiProblemDetailsActivity.startProblemDetailsActivity(activity, askId, null);
    }

    private void finishRefreshing() {
        // The view may already be gone when a late presenter callback arrives.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading(String msg) {
        showProgress(true);
    }

    @Override
    public void dismissLoading() {
        showProgress(false);
    }

    public void setUnReadMsgListener(UnReadMsgListener unReadMsgListener) {
        this.unReadMsgListener = unReadMsgListener;
    }

}
