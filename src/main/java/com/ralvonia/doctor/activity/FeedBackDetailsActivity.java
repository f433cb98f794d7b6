/*
 * Shows a conversation of feedback messages and loads older ones from the local database on
 * pull-down. initData fills the shared LinkedList feedBacks from the intent, either from the
 * database's first records via getRecentFeedBacks or from a serialized list, and hands that list
 * to the adapter. Each pull-down then prepends the next block of five database records to the same
 * list. pageIndex counts the blocks already shown, starting at 0 for the initial load.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.MessageCenterUtil;
import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewOfObservableScrollView;
import com.draralix.api.ApiMyFeedBack;
import com.ralvonia.adapter.FeedBackDetailsAdapter;
import com.ralvonia.doctor.FeedbackActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.MessageCenter;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 描述:意见反馈详情
 */
public class FeedBackDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 回退按钮
     */
    private View backButton;

    /**
     * 滚轮容器
     */
    private PullToRefreshScrollViewOfObservableScrollView pullRefreshScrollView;

    /**
     * 继续反馈按钮
     */
    private View continueFeedBackButton;

    /**
     * 反馈消息列表
     */
    private ListViewInScrollView feedBackList;

    /**
     * 反馈消息集合
     */
    private LinkedList feedBacks;

    private FeedBackDetailsAdapter adapter;

    private ArrayList dbFeedBacks;

    /**
     * 我的反馈API
     */
    private ApiMyFeedBack feedBackApi;

    /**
     * 刷新页码
     */
    private int pageIndex = 0;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_feed_back_details);
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.btnBack);
        TextView titleView = (TextView) findViewById(R.id.choose_type);
        titleView.setText("我的反馈");

        pullRefreshScrollView = (PullToRefreshScrollViewOfObservableScrollView) findViewById(R.id.pull_refresh_scrollview);
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        feedBackList = (ListViewInScrollView) findViewById(R.id.lv_feed_back);

        continueFeedBackButton = findViewById(R.id.rl_continue_feed_back);
    }

    @Override
    protected void bindListeners() {
        continueFeedBackButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // The index advances before the check. With 12 records, pull 1 adds records 5 to 9
                // and pull 2 adds 10 and 11. On pull 3, 12 is not above 15, so the all-loaded
                // toast shows.
                pageIndex++;
                // The database is read again on every pull, so records added in the meantime shift
                // which indices each block covers.
                dbFeedBacks = MessageCenterUtil.getFeedBackDataFromDB(FeedBackDetailsActivity.this);
                if (null != feedBacks && null != dbFeedBacks && (dbFeedBacks.size() > pageIndex * 5)) {
                    if (dbFeedBacks.size() > (pageIndex + 1) * 5) {
                        for (int i = pageIndex * 5; i < pageIndex * 5 + 5; i++) {
                            // addFirst puts each record at the top, so a block appears above the
                            // existing list in reverse order of its database indices.
                            feedBacks.addFirst(dbFeedBacks.get(i));
                        }
                    } else {
                        for (int i = pageIndex * 5; i < dbFeedBacks.size(); i++) {
                            feedBacks.addFirst(dbFeedBacks.get(i));
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // This toast also shows when the database returns null or no list is shown.
                    ToastUtils.show(FeedBackDetailsActivity.this, "已加载全部数据");
                }
                // The refresh indicator is closed on both branches.
                pullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {
        feedBackApi = new ApiMyFeedBack();
        Bundle bundle = getIntent().getExtras();

        // Without extras nothing is shown and feedBacks stays null, so every later pull-down only
        // shows the all-loaded toast.
        if (bundle != null) {
            ArrayList feedBackList = new ArrayList();

            if (bundle.getBoolean("parseDataFromDB")) {
                feedBackList = getRecentFeedBacks();
            } else {
                feedBackList = (ArrayList) bundle.getSerializable("list");
            }

            // A null list from the serialized extra leaves feedBacks null as well; an empty list
            // still gets an adapter.
            feedBacks = feedBackList != null ? new LinkedList(feedBackList) : null;

            if (feedBacks != null) {
                adapter = new FeedBackDetailsAdapter(this, feedBacks);
                this.feedBackList.setAdapter(adapter);
                // Scrolls to the final entry, which after getRecentFeedBacks is the database's
                // first record.
                this.feedBackList.smoothScrollToPosition(this.feedBackList.getCount() - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.rl_continue_feed_back:
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取最近 5 条意见反馈记录
     */
    private ArrayList getRecentFeedBacks() {
        // Takes the first five database records, or all of them when there are five or fewer, in
        // reverse order, so a long list gives indices 4, 3, 2, 1, 0. A null result yields an empty
        // list. These records are the block that pull-down paging treats as page 0.
        ArrayList feedBacks = MessageCenterUtil.getFeedBackDataFromDB(this);
        ArrayList list = new ArrayList();

        if (null != feedBacks) {
            if (feedBacks.size() > 5) {
                list = new ArrayList();

                for (int i = 4; i >= 0; i--) {
                    list.add((MessageCenter) feedBacks.get(i));
                }
            } else {
                list = new ArrayList();
                for (int i = feedBacks.size() - 1; i >= 0; --i) {
                    list.add((MessageCenter) feedBacks.get(i));
                }
            }
        }
        return list;
    }
}
