/*
 * Shows a read-only, paged message history for one chat target. initViews builds the adapter and
 * requests page 1 through getDataFromIM, which asks the subclass for data through onExtraEvent,
 * passing the cached token. The subclass answers with setMessageData for the first page,
 * appendMessageData for each later page, or getMessageDataError. pageIndex is shared by these
 * methods and decides which page the next pull-down asks for. Sender info is looked up through a
 * per-screen cache keyed by uid, so a message with incomplete sender data can still show a user
 * seen complete earlier.
 */
package com.jk.imlib.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMessageListView;
import com.norletia.imkit.model.ABCUIMessage;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.imlib.ImManagerEx;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.ui.adapter.MessageListAdapter;
import com.jk.imlib.utils.PreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天历史记录：只读的消息列表，按页（从 1 开始）向子类要数据（onExtraEvent），下拉加载更早的一页。
 * 子类取到数据后调用 setMessageData（第一页）、appendMessageData（之后的页）或 getMessageDataError。
 * 视图由 ChatHistoryActivity_ViewBinding 绑定。
 */
public abstract class ChatHistoryActivity<T extends BasePresenter> extends BaseActivity<T> {

    /**
     * Number of messages asked for on every request; it is passed to onExtraEvent unchanged.
     */
    private static final int PAGE_SIZE = 20;

    public View imTitleBarRL;
    public ImageView backIV;
    public TextView titleTV;
    public View nextRL;
    public TextView nextTV;
    public ImageView nextIV;
    public ABCMessageListView mChatView;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout btnBottomLL;

    protected MessageListAdapter<ABCUIMessage> mAdapter;
    /**
     * 当前用户，聊天对象的 id 和名称，历史记录所属患者
     */
    protected ABCUserInfo userInfo;
    protected String targetId;
    protected String targetName;
    protected String historyPatientId;
    protected String historyPatientName;

    /**
     * 下一次要取的页
     */
    private int pageIndex = 1;
    /**
     * Holds only users that isUserInfoComplete accepted. Entries are never removed while the
     * activity lives.
     */
    private Map<String, ABCUserInfo> userInfoCache = new HashMap<>();

    protected abstract ABCImageLoader createImageLoader();

    /**
     * 取一页历史消息：token 为缓存的 IM token，refresh 为下拉加载
     */
    protected abstract void onExtraEvent(String token, int pageIndex, int pageSize, boolean refresh);

    protected abstract void openMessage(ABCUIMessage message, UserRoleType roleType);

    protected abstract void onMessageLongClick(ABCUIMessage message, UserRoleType roleType);

    protected abstract void showMessageMenu(ABCUIMessage message, UserRoleType roleType);

    /**
     * @return true 时缓存该用户信息，之后同一 uid 的消息用它显示
     */
    protected abstract boolean isUserInfoComplete(ABCIUser user);

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_history_activity;
    }

    @Override
    public void initData() {
        // Any of these extras may be absent. A missing userInfo makes initViews fall back to the
        // IM client's current uid.
        userInfo = getIntent().getParcelableExtra("AbcUserInfo");
        targetId = getIntent().getStringExtra("targetId");
        targetName = getIntent().getStringExtra("targetName");
        historyPatientId = getIntent().getStringExtra("historyPatientId");
        historyPatientName = getIntent().getStringExtra("historyPatientName");
    }

    @Override
    public void initViews() {
        titleTV.setText(targetName);
        backIV.setOnClickListener(v -> onBackPressed());

        // The uid comes from the intent's user info when there is one, else from the IM client,
        // and the adapter takes it as its sender id.
        String curUid = userInfo != null ? userInfo.getUid() : ABCIMClient.getInstance().getCurUid();
        // Complete info overwrites the cached entry for its uid and is returned. Incomplete info
        // returns the cached entry instead, or null if that uid was never seen complete.
        ABCUserDataLoader userDataLoader = (uid, info) -> {
            if (isUserInfoComplete(info)) {
                userInfoCache.put(uid, info);
                return info;
            }
            return userInfoCache.get(uid);
        };
        mAdapter = new MessageListAdapter<>(curUid, createImageLoader(), userDataLoader);
        // The role is read at the moment of each click, not once here.
        mAdapter.setOnMsgClickListener(message -> openMessage(message, ImManagerEx.getInstance().getUserRole()));
        // A long click runs both handlers, onMessageLongClick first and then showMessageMenu, with
        // the same role.
        mAdapter.setMsgLongClickListener(message -> {
            onMessageLongClick(message, ImManagerEx.getInstance().getUserRole());
            showMessageMenu(message, ImManagerEx.getInstance().getUserRole());
        });
        mChatView.setAdapter(mAdapter);

        // Load-more at the bottom is off. Only pull-down is used, and it fetches the next, older
        // page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(layout -> getDataFromIM(true));
        // The first request goes out with pageIndex 1 and refresh false.
        getDataFromIM(false);
    }

    /**
     * 取下一页：第一页未取到前为第一页
     */
    protected void getDataFromIM(boolean refresh) {
        // Uses the current pageIndex. It is 1 until setMessageData runs, then 2, and it grows by
        // one on each appendMessageData. A failed page leaves it unchanged, so the next pull-down
        // asks for the same page again.
        onExtraEvent(PreferencesUtil.getInstance(this).getCacheToken(), pageIndex, PAGE_SIZE, refresh);
    }

    /**
     * 第一页：替换列表（最新的消息在前）
     */
    protected void setMessageData(List<ABCMessage> messages) {
        // Clearing first makes a repeated first-page load replace the list instead of duplicating
        // it.
        mAdapter.clear();
        mAdapter.addToEnd(toUiMessages(messages));
        // Position 0 holds the newest message, so this shows the latest one.
        mAdapter.getLayoutManager().scrollToPosition(0);
        // Set to 2 outright, not incremented, so a first-page reload always restarts paging after
        // page 1.
        pageIndex = 2;
    }

    /**
     * 之后的页：更早的消息加在列表后面
     */
    protected void appendMessageData(List<ABCMessage> messages) {
        // Older messages go after the ones already shown.
        mAdapter.addToEnd(toUiMessages(messages));
        // Counts the page as loaded even when it was empty. For example, after pages 1 and 2, an
        // empty page 3 makes the next pull ask for page 4.
        pageIndex++;
        refreshLayout.finishRefresh();
    }

    /**
     * Stops the pull-down spinner and shows the error as a toast. A null or empty error just stops
     * the spinner. pageIndex is not touched.
     */
    protected void getMessageDataError(String error) {
        refreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps each IM message in a UI message in the same order. A null list throws
     * NullPointerException in the loop.
     */
    private List<ABCUIMessage> toUiMessages(List<ABCMessage> messages) {
        List<ABCUIMessage> list = new ArrayList<>();
        for (ABCMessage message : messages) {
            list.add(new ABCUIMessage(message));
        }
        return list;
    }
}
