/*
 * Loads the doctor's consultation history page by page from the network, merges it with chats
 * stored on the device, and deletes selected topics both on the server and locally. The two public
 * request methods build RxJava chains whose results go to the contract view. mergeChatBeans and
 * mergeHistoryFrom splice local ChatBeans in as ConsultingHistory items with an empty question id,
 * and clearCheckedChats later relies on that empty id to tell local entries from network ones. All
 * request subscriptions sit in one CompositeSubscription so onUnSubscribe can cancel whatever is
 * still pending.
 */
package com.ralvonia.fragment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.ChatSharePreferences;
import com.app.util.CommonData;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.GuangDongResponse1;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.domain.ChatBean;
import com.ralvonia.domain.ConsultingHistory;
import com.ralvonia.fragment.contract.ConsultHistoryFreeContract;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ConsultHistoryFreePresenter implements ConsultHistoryFreeContract.Presenter {

    private ConsultHistoryFreeContract.IView view;
    /**
     * Holds every request subscription; clearing it cancels in-flight calls while keeping the
     * composite usable for later requests.
     */
    private CompositeSubscription subscriptions;
    /**
     * Used only by the local chat storage calls in clearCheckedChats and mergeHistoryFrom.
     */
    private Context context;

    public ConsultHistoryFreePresenter(ConsultHistoryFreeContract.IView view, Context context) {
        this.view = view;
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getGuangDongConsultHistory(String beforeTime, int PageRow, int PageIndex,
                                           List<ChatBean> beans, boolean isShowProgress) {
        // Local chats are merged into the first page, and also into an empty or null result on any
        // page; later non-empty pages pass through as fetched. With no local chats, mergeChatBeans
        // returns the network list unchanged, even when it is null.
        Observable<List<ConsultingHistory>> observable = ApiClient.getVerificationCodeApi()
                .getDoctorAskHistory(beforeTime, PageRow, PageIndex)
                .map(Pretreat::pretreat)
                .map(consultingHistories -> {
                    if (consultingHistories == null || consultingHistories.size() == 0) {
                        return mergeChatBeans(consultingHistories, beans);
                    }

                    if (PageIndex == 1) {
                        return mergeChatBeans(consultingHistories, beans);
                    } else {
                        return consultingHistories;
                    }
                })
                .compose(obs -> {
                    // The blocking progress dialog is attached only when the caller asks for it,
                    // so a load can also run without a dialog.
                    if (isShowProgress) {
                        return obs.compose(RxProgress.bindDisableCancel());
                    } else {
                        return obs;
                    }
                });
        subscriptions.add(observable.subscribe(new CallBack<List<ConsultingHistory>>() {

            @Override
            public void onNext(List<ConsultingHistory> consultingHistories) {
                view.vieeGetConsultHistorySuccess(consultingHistories);
            }

            @Override
            public void onError(Throwable e) {
                view.vieeGetConsultHistoryFailure();
            }
        }));

    }

    @Override
    public void deleteConsultHistory(String token, List<String> topicIds, List<ConsultingHistory> histories,
                                     List<ChatBean> localHistories) {
        // Joins the non-empty topic ids with &topicid= so each becomes its own query parameter:
        // ids a, empty, b give a&topicid=b, and the URL ends in topicid=a&topicid=b. If every id
        // is empty, the URL ends with an empty topicid value.
        StringBuilder stringBuilder = new StringBuilder();
        for (String topicId : topicIds) {
            if (!TextUtils.isEmpty(topicId)) {
                if (stringBuilder.toString().length() == 0) {
                    stringBuilder.append(topicId);
                } else {
                    stringBuilder.append("&topicid=");
                    stringBuilder.append(topicId);
                }
            }
        }

        String url = RequestUrlsUtils.HOST + "/app/topic/deletetopic?accessToken=" + CommonData.getAccessToken()
                + "&topicid=" + stringBuilder.toString();
        // Pretreat.check runs before the local clean-up, so if it throws, the local chats stay
        // untouched and the error goes to onError instead of onNext.
        subscriptions.add(ApiClient.getVerificationCodeApi()
                .deleteDoctorAskHistory(url)
                .doOnNext(Pretreat::check)
                .doOnNext(guangDongResponse -> {
                    // Local deletion happens on the response path, before the view is told about
                    // success.
                    clearCheckedChats(histories, localHistories);
                })
                .compose(RxProgress.bindCancelable("删除中...", ""))
                .subscribe(new CallBack<GuangDongResponse1<Void>>() {
                    @Override
                    public void onNext(GuangDongResponse1<Void> voidGuangDongResponse1) {
                        view.viewDeleteSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.viewDeleteFailure();
                    }
                }));

    }

    /**
     * 清除本地聊天记录
     */
    private void clearCheckedChats(List<ConsultingHistory> conHistory, List<ChatBean> localChats) {
        //分别得到选中来自接口的和本地数据的两个列表
        List<ConsultingHistory> checkedNetChats = new ArrayList<>();
        List<ConsultingHistory> checkedLocalChats = new ArrayList<>();
        for (ConsultingHistory consultingHistory : conHistory) {
            if (consultingHistory.isChecked()) {
                // Entries built from local ChatBeans get an empty question id in mergeChatBeans
                // and mergeHistoryFrom, so an empty id is what marks a checked entry as local.
                if (TextUtils.isEmpty(consultingHistory.getQuestionId())) {
                    checkedLocalChats.add(consultingHistory);
                } else {
                    checkedNetChats.add(consultingHistory);
                }
            }
        }

        //本地数据清除
        if (checkedLocalChats != null && checkedLocalChats.size() > 0) {
            // When at least as many local entries are checked as there are stored chats, one call
            // with an empty title and true replaces the per-title deletions; otherwise each
            // checked entry is deleted by its title.
            if (checkedLocalChats.size() >= localChats.size()) {
                SharedPreferencesUtil.deleteChatContent(context, localChats, "",
                        true);
            } else {
                for (int i = 0; i < checkedLocalChats.size(); i++) {
                    SharedPreferencesUtil.deleteChatContent(context, localChats,
                            checkedLocalChats.get(i).getTitle(), false);
                }
            }
            // The notice flag is turned off only after a local deletion; deleting only network
            // entries leaves it as it was.
            ChatSharePreferences.setIsShowNotice(context, false);
        }
    }

    /**
     * 合并本地记录与网络记录 得到最终返回的聊天记录
     * <p>
     * 如果接口数据为空 那么本地记录的数据全部充上
     */
    private List<ConsultingHistory> mergeChatBeans(List<ConsultingHistory> consultingHistories,
                                                   List<ChatBean> chatBeans) {
        // Without local chats the network list is returned as is, including a null or empty one.
        if (chatBeans == null || chatBeans.size() <= 0) {
            return consultingHistories;
        }

        //本地数据中第一个数据
        ChatBean firstLocalBean = chatBeans.get(0);
        // Empty network data: every local chat becomes a ConsultingHistory with an empty question
        // id, and addFirst reverses their order, so chats A, B, C come out as C, B, A.
        if (consultingHistories == null || consultingHistories.size() <= 0) {
            LinkedList<ConsultingHistory> linkedHistory = consultingHistories == null
                    ? new LinkedList<>() : new LinkedList<>(consultingHistories);
            for (int i = 0; i < chatBeans.size(); i++) {
                ChatBean chatBean = chatBeans.get(i);
                ConsultingHistory history = new ConsultingHistory();
                history.setQuestionId("");
                history.setTitle(chatBean.getTitle());
                history.setList(chatBean.getAnswerContent());
                history.setCreationDate(chatBean.getCreationDate());
                history.setName(chatBean.getName());
                history.setTid(chatBean.getTid());
                history.setCid(chatBean.getCid());
                linkedHistory.addFirst(history);
            }
            return new ArrayList<>(linkedHistory);
        }


        // The scan starts at the last index both lists share. With 3 network and 5 local items it
        // starts at index 2 with isLocalHigher true; with 5 network and 3 local items it starts at
        // 2 with isLocalHigher false.
        if (consultingHistories.size() < chatBeans.size()) {
            //对比的下标应以权重低的数据为标准 否则会有数组越界的风险
            consultingHistories = mergeHistoryFrom(firstLocalBean, consultingHistories.size() - 1, true, consultingHistories, chatBeans);
        } else {
            consultingHistories = mergeHistoryFrom(firstLocalBean, chatBeans.size() - 1, false, consultingHistories, chatBeans);
        }

        return consultingHistories;
    }

    /**
     * 对比本地数据与接口数据
     *
     * @param lastPointerInHistories 上一次对比的下标
     * @param isLocalHigher          本地数据的权重是否更高
     * @param consultingHistories    接口返回的数据
     * @param chatBeans              本地数据
     */
    private List<ConsultingHistory> mergeHistoryFrom(ChatBean localConsultingHistory, int
            lastPointerInHistories, boolean isLocalHigher, List<ConsultingHistory> consultingHistories, List<ChatBean>
                                                             chatBeans) {
        if (lastPointerInHistories < 0) {
            return consultingHistories;
        }

        int insertPointerInLocalChatBeans;
        //取出接口数据中指定下标的数据
        ConsultingHistory conHistory = consultingHistories.get(lastPointerInHistories);

        // Walks the network list from the start index down toward 0, looking for an item whose
        // title equals the first local chat's title. That local title must be non-null, since
        // equals is called on it.
        if (!localConsultingHistory.getTitle().equals(conHistory.getTitle())) {
            // No match all the way down to index 0: every local chat is prepended in reverse order
            // ahead of the network items, as mergeChatBeans does for an empty network list.
            if (lastPointerInHistories == 0) {
                LinkedList<ConsultingHistory> linkedHistory = new LinkedList<>(consultingHistories);
                for (int i = 0; i < chatBeans.size(); i++) {
                    ChatBean chatBean = chatBeans.get(i);
                    ConsultingHistory history = new ConsultingHistory();
                    history.setQuestionId("");
                    history.setTitle(chatBean.getTitle());
                    history.setList(chatBean.getAnswerContent());
                    history.setCreationDate(chatBean.getCreationDate());
                    history.setName(chatBean.getName());
                    history.setTid(chatBean.getTid());
                    history.setCid(chatBean.getCid());
                    linkedHistory.addFirst(history);
                }
                return new ArrayList<>(linkedHistory);
            } else {
                return mergeHistoryFrom(localConsultingHistory, lastPointerInHistories - 1, isLocalHigher,
                        consultingHistories,
                        chatBeans);
            }
        } else {
            // A match at index 0 falls through and returns the network list unchanged, with no
            // insertion and no local deletion.
            if (lastPointerInHistories > 0) {
                if (isLocalHigher) {
                    // Number of chats to insert, taken from the tail of chatBeans. Example: 3
                    // network and 5 local items matching at index 2 give 3 - 2 = 1, so
                    // chatBeans[4] is inserted.
                    insertPointerInLocalChatBeans = consultingHistories.size() - lastPointerInHistories;
                } else {
                    // Example: 5 network and 3 local items matching at index 1 give 3 - 1 - 1 = 1;
                    // a match at index 2 gives 0, and nothing is inserted.
                    insertPointerInLocalChatBeans = chatBeans.size() - 1 - lastPointerInHistories;
                }

                if (insertPointerInLocalChatBeans > 0) {
                    LinkedList<ConsultingHistory> linkedHistory = new LinkedList<>(consultingHistories);
                    // Copies chatBeans from index size - insert to the end, and addFirst places
                    // them ahead of the network items in reverse order.
                    for (int i = chatBeans.size() - insertPointerInLocalChatBeans; i < chatBeans.size(); i++) {
                        ChatBean chatBean = chatBeans.get(i);
                        ConsultingHistory history = new ConsultingHistory();
                        history.setQuestionId("");
                        history.setTitle(chatBean.getTitle());
                        history.setList(chatBean.getAnswerContent());
                        history.setCreationDate(chatBean.getCreationDate());
                        history.setName(chatBean.getName());
                        history.setTid(chatBean.getTid());
                        history.setCid(chatBean.getCid());
                        linkedHistory.addFirst(history);
                    }
                    consultingHistories = new ArrayList<>(linkedHistory);
                }

                // Each deleteChatContent call removes the first chat from chatBeans as well, until
                // insertPointer + 1 entries are left.
                while (chatBeans.size() - 1 - insertPointerInLocalChatBeans > 0) {
                    SharedPreferencesUtil.deleteChatContent(context, chatBeans, chatBeans.get(0).getTitle(), false);
                }
                return consultingHistories;
            }
        }
        return consultingHistories;
    }

    /**
     * Clears the composite rather than unsubscribing it, so the presenter can still start requests
     * afterwards.
     */
    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
