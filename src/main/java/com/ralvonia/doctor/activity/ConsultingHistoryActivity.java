/*
 * Shows consultation history as a pull-to-refresh list that combines server pages with chats
 * stored on the device, and lets the user check rows and delete them. loadPage advances pageIndex
 * and sends a Volley GET. The page listener parses the reply into histories, merges stored chats
 * into page 1, and signals the main-thread handler, which creates or refreshes the adapter and
 * switches the empty, edit and refresh views. Each failure path steps pageIndex back so the next
 * pull asks for the same page again. Deleting splits the checked rows into server entries, removed
 * through a delete request, and local chats, removed from preferences at once.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ChatSharePreferences;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.adapter.ConsultingHistoryAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.ChatBean;
import com.ralvonia.domain.ConsultingHistory;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.HomePagerAskingView;
import com.ralvonia.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的咨询-咨询历史
 */
public class ConsultingHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its refresh listener always calls loadPage, so every pull requests the next page rather than
     * reloading page 1.
     */
    private PullToRefreshScrollView refreshScrollView;
    private ListViewInScrollView consultHistoryList;
    private ConsultingHistoryAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is edited in place and never
     * replaced: server rows are appended in page order, local chats are put in front, and deletes
     * remove from it directly.
     */
    private List<ConsultingHistory> histories;
    private RelativeLayout deleteLayout; // 删除布局
    /**
     * Shown by showNoNet when a load fails with no network; its reload button restarts from page
     * 1.
     */
    private RelativeLayout noNetBlock;  // 网络提示布局
    private RelativeLayout emptyLayout;  // 无记录布局
    private TextView titleView;     //  标题
    private RelativeLayout titleBarLayout;
    /**
     * Shared by every page load; the page listener, parseHistory and the error listener each
     * dismiss it on their own paths.
     */
    private Dialog loadingDialog;
    private ImageView backButton;
    private TextView editView; // 编辑按钮
    private Button reloadButton; // 重新加载按钮
    /**
     * Last page requested. initViews sets it to 0 and loadPage adds one before building the URL,
     * so the first request asks for curPage=1. The failure paths subtract one so the same page is
     * asked for again.
     */
    private int pageIndex = -1;  // 页码
    private Button deleteButton;   // 删除按钮
    /**
     * Set when a server question row is opened; deleteHistories sends it as the topic id when the
     * account is not logged in.
     */
    private long selectedAskId; // 选中某个问题
    private CheckBox selectAllBox; // 全选
    /**
     * Created anew for each confirmed delete; dismissed by the delete listeners, by the shared
     * error listener, or directly when only local chats were removed.
     */
    private Dialog deleteDialog;  // 删除对话框
    /**
     * Merged into histories only while pageIndex is 1, and trimmed by the merge and delete code.
     */
    private List<ChatBean> chatBeans; // 本地聊天数据

    /**
     * Changed only by the edit button's click, where it decides whether that click enters or
     * leaves selection mode.
     */
    boolean isEditing = false; // 当前页面处于可编辑状态


    /**
     * Message codes: 100 means page 1 arrived, 200 means a later page arrived, 50 means nothing
     * more to load, 150 means a delete finished, 10 means a non-empty server page was parsed or
     * local chats were merged. The handler is created with the activity's looper, so all of these
     * run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both 100 and 200 create the adapter on the first page that has data and otherwise
            // only notify it, since histories was already changed in place.
            if (msg.what == 100) { // 首次加载的时候
                if (histories != null) {
                    if (adapter == null) {
                        adapter = new ConsultingHistoryAdapter(getApplicationContext(), histories,
                                R.layout.my_consulting_history_item);
                        consultHistoryList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                refreshScrollView.onRefreshComplete();
            } else if (msg.what == 200) {  // 分页加载的时候
                if (histories != null) {
                    if (adapter == null) {
                        adapter = new ConsultingHistoryAdapter(getApplicationContext(), histories,
                                R.layout.my_consulting_history_item);
                        consultHistoryList.setAdapter(adapter);
                    }
                    else {
                        adapter.notifyDataSetChanged();
                    }
                }
                refreshScrollView.onRefreshComplete();
            } else if (50 == msg.what) {
                // getChildCount counts the list's child views, unlike the getCount used by message
                // 10.
                if (consultHistoryList.getChildCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

                refreshScrollView.onRefreshComplete();
                // 加载更多滑动到底部的时候就无法加载下一页了
                refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else if (150 == msg.what) {  // 删除提问成功后
                showToast("删除问题成功");

                // When the deletes leave no rows, pageIndex is reset to 0 so loadPage adds one and
                // requests page 1 again.
                if (consultHistoryList.getChildCount() == 0) {
                    pageIndex = 0;
                    loadPage();
                }
            } else if (10 == msg.what) {
                // The edit button only turns visible here, when getCount is above zero, so it can
                // only be shown once the list has an adapter with items.
                emptyLayout.setVisibility(consultHistoryList.getCount() == 0 ? View.VISIBLE : View.GONE);
                editView.setVisibility(consultHistoryList.getCount() == 0 ? View.GONE : View.VISIBLE);
                if (consultHistoryList.getCount() == 0) {
                    deleteLayout.setVisibility(View.GONE);
                }
                refreshScrollView.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.my_consulting_history);
    }

    @Override
    protected void initViews() {
        // Stored local chats are read once here. They are merged into the list only for page 1.
        chatBeans = SharedPreferencesUtil.getChatContent(this);
        // Zero so that the first loadPage call sends curPage=1.
        pageIndex = 0;
        histories = new ArrayList<ConsultingHistory>();
        loadingDialog = LoadingDialog.createLoadingDialog(this); // 加载对话框
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        consultHistoryList = (ListViewInScrollView) findViewById(R.id.lvConsultHistoryList);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.center_back);
        editView = (TextView) findViewById(R.id.tvEndChat);
        editView.setText("编辑");
        editView.setVisibility(View.GONE);
        editView.setTextColor(Color.parseColor("#00aeff"));
        editView.setBackgroundColor(Color.WHITE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("咨询历史");
        titleView.setTextColor(getResources().getColor(R.color.main_heading_icon));
        titleBarLayout = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
        titleBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        noNetBlock = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
        reloadButton = (Button) findViewById(R.id.btnReloading);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlNotMsg);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.cb_allselect);
        // Checking or unchecking select-all passes the new state to adapter.refreshUI. The edit
        // button's click unchecks it, which fires this listener too. The adapter, created by
        // message 100 or 200, must exist before the box changes.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.refreshUI(true);
                }
                else
                    adapter.refreshUI(false);
            }
        });
    }

    @Override
    protected void initListeners() {
        editView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadPage();
            }
        });
        consultHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtility.uMengEventCaculate(ConsultingHistoryActivity.this, "me_oldAsk_details");
                // Rows with a questionId are server questions and open the question detail screen;
                // rows without one are local chats and open ChatActivity with their cid and tid
                // when present.
                if (histories != null && histories.size() >= position) {
                    ConsultingHistory history = histories.get(position);
                    if (StringUtil.isNotEmpty(history.getQuestionId())) {
                        Intent intent = new Intent(ConsultingHistoryActivity.this, AskdetailsNewActivity.class);
                        // Long.parseLong throws NumberFormatException on a non-numeric id. The
                        // value is kept in selectedAskId for deleteHistories.
                        selectedAskId = Long.parseLong(history.getQuestionId());
                        intent.putExtra("askid", selectedAskId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ConsultingHistoryActivity.this, ChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "ConsultingHistoryActivity");

                        if (StringUtil.isNotEmpty(history.getCid()))
                            bundle.putString("cid", history.getCid());

                        if (StringUtil.isNotEmpty(history.getTid()))
                            bundle.putString("tid", history.getTid());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Called by every pull, by the reload button and by message 150 after deletes empty the list.
     */
    @Override
    protected void loadPage() {
        // Incremented before the request so the URL carries the page to fetch; curPage counts from
        // 1, with ten items per page.
        pageIndex += 1;
        String url = RequestUrlsUtils.HOST + "/app/Topic/MyHistoryTopic?accessToken=" + CommonData.getAccessToken()
                + "&curPage=" + pageIndex + "&pageSize=10";
        System.out.println("llllllllllllll 咨询历史 url = " + url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, url, null,
                createPageListener(), getErrorListener());
        loadingDialog.show();
        // showContent hides the no-network block that the error listener may have shown.
        showContent();
        addRequest(jsonRequest);
    }

    private Response.Listener<JSONObject> createPageListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("info");
                    // A non-empty "info" array is parsed and appended. An empty page 1 falls back to
                    // stored local chats; any other empty page, or one without local chats, sends
                    // message 50. A missing or non-array "info" throws JSONException, which ends the
                    // load and steps pageIndex back.
                    if (jsonArray != null && jsonArray.length() != 0) {
                        // parseHistory appends the rows and sends 100 or 200 itself. Message 10
                        // then updates the empty and edit views, and as both share one queue, 10
                        // is handled after the list message.
                        parseHistory(response);
                        handler.sendEmptyMessage(10);
                    } else {
                        loadingDialog.dismiss();
                        if (pageIndex == 1 && chatBeans != null && chatBeans.size() > 0) {
                            mergeLocalChats();

                            // The merge has put the chats into histories, so message 100 creates
                            // or refreshes the adapter before message 10 reads its count.
                            handler.sendEmptyMessage(100);
                            handler.sendEmptyMessage(10);
                        } else
                            handler.sendEmptyMessage(50);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    // Stepping back makes the next pull request the same page again.
                    pageIndex -= 1;
                    refreshScrollView.onRefreshComplete();
                }
            }
        };
    }

    /**
     * topicId may hold several ids joined by "&topicid=", e.g. "12&topicid=34" yields the query
     * ...&topicid=12&topicid=34. When not logged in, topicId is ignored and the id of the last
     * opened question is sent.
     */
    private void deleteHistories(String topicId, List<ConsultingHistory> selectedHistories) {
        String deleteUrl;
        if (AccountService.getInstance().isLogin())
            deleteUrl = RequestUrlsUtils.HOST + "/app/topic/deletetopic?accessToken=" + CommonData.getAccessToken()
                    + "&topicid=" + topicId;
        else
            deleteUrl = RequestUrlsUtils.HOST + "/app/topic/deletetopic?accessToken="
                    + CommonData.getAccessToken() + "&topicid=" + selectedAskId;
        LogUtils.i(ConsultingHistoryActivity.class,"删除问题deleteUrl:" + deleteUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, deleteUrl, null,
                createDeleteListener(selectedHistories), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (deleteDialog != null)
                            deleteDialog.dismiss();
                        showToast("当前没有网络，请检查你的网络是否正常");
                    }
                });
        addRequest(jsonObjectRequest);
    }

    /**
     * selectedHistories are the server rows sent for deletion; they leave histories only after the
     * server answers with errorcode "0".
     */
    private Response.Listener<JSONObject> createDeleteListener(final List<ConsultingHistory> selectedHistories) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                LogUtils.i(ConsultingHistoryActivity.class,"content " + logTag + ":" + response.toString());
                if (!"".equals(response) && "0".equals(response.optString("errorcode"))) {
                    int index = -1;
                    if (selectedHistories != null && selectedHistories.size() > 0) {
                        index = histories.size() % selectedHistories.size();
                        // The selected objects were taken from histories itself, so removeAll
                        // finds them even by identity.
                        histories.removeAll(selectedHistories);
                    }

                    adapter.refreshUI(false);
                    // performClick runs onClick for the edit button. When the screen is in edit
                    // mode, this leaves it, unchecks select-all and hides the delete bar.
                    editView.performClick();
                    // deleteDialog is set in deleteConsultations before the request is queued, so
                    // it is non-null here.
                    deleteDialog.dismiss();

                    Message msg = Message.obtain();
                    msg.obj = index;
                    msg.what = 150;
                    handler.sendMessage(msg);
                } else {
                    // On any other errorcode the rows stay in the list and the server's errormsg
                    // is shown.
                    deleteDialog.dismiss();
                    showToast(response.optString("errormsg"));
                }
            }
        };
    }

    /**
     * Shared by page loads; it also dismisses the delete dialog in case one is open.
     */
    @Override
    protected Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (deleteDialog != null)
                    deleteDialog.dismiss();
                // Both branches step pageIndex back so the failed page is asked for again; only
                // the no-network branch swaps the list for the reload block.
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    pageIndex -= 1;
                    showNoNet();
                    Toast.makeText(ConsultingHistoryActivity.this, "当前没有网络，请检查你的网络是否正常", Toast.LENGTH_LONG)
                            .show();
                } else {
                    pageIndex -= 1;
                    showToast("当前没有网络，请检查你的网络是否正常");
                }
            }
        };
    }

    @Override
    protected void showNoNet() {
        emptyLayout.setVisibility(View.GONE);
        noNetBlock.setVisibility(View.VISIBLE);
        refreshScrollView.setVisibility(View.GONE);
    }

    @Override
    protected void showContent() {
        noNetBlock.setVisibility(View.GONE);
        refreshScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads each element of "info" into a ConsultingHistory and appends it, then merges local
     * chats on page 1 and signals 100 or 200. Missing string fields become empty strings through
     * optString.
     */
    private void parseHistory(JSONObject response) {
        try {
            if ("0".equals(response.optString("errorcode"))) {
                JSONArray jsonArray = response.getJSONArray("info");
                if (jsonArray != null && jsonArray != null) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            ConsultingHistory history = new ConsultingHistory();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String questionId = obj.optString("questionId");
                            String title = obj.optString("title");
                            String name = obj.optString("name");
                            String creationDate = obj.optString("creationDate");
                            // A missing or non-array "list" leaves the answer empty.
                            JSONArray list = obj.optJSONArray("list");
                            String answer = "";
                            if (list != null && list.length() > 0)
                                answer = list.get(0).toString();
                            history.setQuestionId(questionId);
                            history.setTitle(title);
                            history.setList(answer);
                            history.setCreationDate(creationDate);
                            history.setName(name);
                            histories.add(history);
                        }
                        // The merge runs after this page is appended, so local chats end up ahead
                        // of page 1's server rows.
                        if (pageIndex == 1)
                            mergeLocalChats();

                        loadingDialog.dismiss();
                        if (pageIndex == 1) {
                            handler.sendEmptyMessage(100);
                        } else if (pageIndex > 1) {
                            handler.sendEmptyMessage(200);
                        }
                    }
                }
            } else {
                // A non-zero errorcode steps the page back like a network failure, so the same
                // page is asked for again.
                pageIndex -= 1;
                Toast.makeText(ConsultingHistoryActivity.this, "当前没有网络，请检查你的网络是否正常", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (JSONException e) {
            LogUtils.d(HomePagerAskingView.class, "解析/app/Topic/MyHistoryTopic?accessToken=数据出错！");
            e.printStackTrace();
        }
    }

    // 将本地聊天记录与服务器端进行合并
    private void mergeLocalChats() {
        // With server rows present, the merge runs in a Runnable posted to the main looper. It is
        // queued before the 100 message sent right after this call, so histories is updated before
        // the adapter is created or refreshed.
        if (chatBeans != null && chatBeans.size() > 0) {
            final ChatBean firstChat = chatBeans.get(0);

            if (histories != null && histories.size() > 0) {
                // 比较最后一个元素,决定下一步怎么操作
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The starting index is the smaller of the two sizes minus one, and isUp
                        // records which list was smaller. E.g. 3 server rows and 5 chats start at
                        // index 2 with isUp true; 10 rows and 3 chats start at index 2 with isUp
                        // false.
                        if (histories.size() < chatBeans.size()) {
                            int lastIndex = histories.size() - 1;

                            mergeChatBeans(firstChat, lastIndex, true);
                        } else {
                            int lastIndex = chatBeans.size() - 1;
                            mergeChatBeans(firstChat, lastIndex, false);
                        }
                    }
                });
            } else {
                // With no server rows, each chat is pushed to the front in turn, so stored order
                // is reversed: chats A, B, C become C, B, A.
                LinkedList<ConsultingHistory> linkedList = new LinkedList<ConsultingHistory>(histories);
                for (int i = 0; i < chatBeans.size(); i++) {
                    ChatBean cb = chatBeans.get(i);
                    ConsultingHistory h = new ConsultingHistory();
                    h.setQuestionId("");
                    h.setTitle(cb.getTitle());
                    h.setList(cb.getAnswerContent());
                    h.setCreationDate(cb.getCreationDate());
                    h.setName(cb.getName());
                    h.setTid(cb.getTid());
                    h.setCid(cb.getCid());
                    linkedList.addFirst(h);
                }
                histories.clear();
                histories.addAll(linkedList);
            }
        }
    }

    /**
     * Walks lastHistoryIndex down from its start, one recursive call per step, comparing the first
     * stored chat's title with the server row at that index. A match above index 0 prepends the
     * last gap chats, reaching index 0 without a match prepends all chats, and a match at index 0
     * adds nothing. firstChat's title must be non-null, as equals is called on it.
     */
    private void mergeChatBeans(ChatBean firstChat, int lastHistoryIndex, boolean isUp) {
        if (lastHistoryIndex >= 0) {
            // 匹配
            ConsultingHistory history = histories.get(lastHistoryIndex);
            // 相等则开始查找差集
            if (firstChat.getTitle().equals(history.getTitle())) {
                if (lastHistoryIndex > 0) {

                    int gap;
                    if (isUp)
                        gap = histories.size() - lastHistoryIndex;
                    else
                        gap = chatBeans.size() - 1 - lastHistoryIndex;
                    if (gap > 0) {
                        LinkedList<ConsultingHistory> linkedList = new LinkedList<ConsultingHistory>(histories);
                        for (int j = chatBeans.size() - gap; j < chatBeans.size(); j++) {
                            ChatBean cc = chatBeans.get(j);
                            ConsultingHistory h = new ConsultingHistory();
                            h.setQuestionId("");
                            h.setTitle(cc.getTitle());
                            h.setList(cc.getAnswerContent());
                            h.setCreationDate(cc.getCreationDate());
                            h.setName(cc.getName());
                            h.setTid(cc.getTid());
                            h.setCid(cc.getCid());
                            linkedList.addFirst(h);
                        }

                        histories.clear();
                        histories.addAll(linkedList);
                    }

                    // gap is fixed and the condition rereads chatBeans.size() on every pass, so
                    // the loop only ends if deleteChatContent shrinks chatBeans. Each pass deletes
                    // by the title of the current first chat.
                    while (chatBeans.size() - 1 - gap > 0) {
                        SharedPreferencesUtil.deleteChatContent(ConsultingHistoryActivity.this, chatBeans,
                                chatBeans.get(0).getTitle(), false);
                    }
                }
            } else {
                // 首位仍不匹配则全部插入
                if (lastHistoryIndex == 0) {
                    // Same reversed prepend as the no-server case: chats A, B, C go in front of
                    // the server rows as C, B, A.
                    LinkedList<ConsultingHistory> linkedList = new LinkedList<ConsultingHistory>(histories);
                    for (int j = 0; j < chatBeans.size(); j++) {
                        ChatBean cc = chatBeans.get(j);
                        ConsultingHistory h = new ConsultingHistory();
                        h.setQuestionId("");
                        h.setTitle(cc.getTitle());
                        h.setList(cc.getAnswerContent());
                        h.setCreationDate(cc.getCreationDate());
                        h.setName(cc.getName());
                        h.setTid(cc.getTid());
                        h.setCid(cc.getCid());
                        linkedList.addFirst(h);
                    }

                    histories.clear();
                    histories.addAll(linkedList);
                } else {
                    // The pre-decrement passes the next lower index, so the recursion makes at
                    // most one call per index down to 0.
                    mergeChatBeans(firstChat, --lastHistoryIndex, isUp);
                }
            }
        }
    }

    // 删除提问
    public void deleteConsultations() {
        // Two-button confirm dialog: make_sure only cancels it, while make_sure2 carries out the
        // delete.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.dialog_layout2);
        dialog.show();
        Button make_sure = (Button) dialog.findViewById(R.id.make_sure);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        content.setText("您确定要删除已选中的提问吗？");
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }

        });
        Button make_sure2 = (Button) dialog.findViewById(R.id.make_sure2);
        make_sure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                StringBuffer idBuffer = new StringBuffer();
                List<ConsultingHistory> selectedHistories = new ArrayList<ConsultingHistory>();
                List<ConsultingHistory> selectedLocalHistories = new ArrayList<ConsultingHistory>();
                // mChecked is indexed like histories. Rows with a questionId go into the server
                // batch with their ids joined by "&topicid=", e.g. ids 12 and 34 give
                // "12&topicid=34"; rows without one are local chats.
                for (int i = 0; i < adapter.mChecked.size(); i++) {
                    if (adapter.mChecked.get(i)) {
                        if (histories != null && histories.size() > i) {
                            ConsultingHistory history = histories.get(i);
                            if (StringUtil.isNotEmpty(history.getQuestionId())) {
                                selectedHistories.add(history);
                                if (idBuffer.toString().length() == 0) {
                                    idBuffer.append(history.getQuestionId());
                                } else {
                                    idBuffer.append("&topicid=");
                                    idBuffer.append(history.getQuestionId());
                                }
                            } else {
                                selectedLocalHistories.add(history);
                            }
                        }
                    }
                }


                deleteDialog = LoadingDialog.createLoadingDialog(ConsultingHistoryActivity.this);
                deleteDialog.show();

                if (selectedLocalHistories != null && selectedLocalHistories.size() > 0) {
                    // When at least as many local rows are picked as there are stored chats, one
                    // call with the flag true replaces the per-title calls.
                    if (selectedLocalHistories.size() >= chatBeans.size()) {
                        SharedPreferencesUtil.deleteChatContent(ConsultingHistoryActivity.this, chatBeans, "", true);
                    } else {
                        for (int i = 0; i < selectedLocalHistories.size(); i++) {
                            SharedPreferencesUtil.deleteChatContent(ConsultingHistoryActivity.this, chatBeans, selectedLocalHistories.get(i)
                                    .getTitle(), false);
                        }
                    }
                    // Local rows leave histories at once, with no server round trip.
                    histories.removeAll(selectedLocalHistories);

                    adapter.refreshUI(false);
                }

                if (selectedHistories != null && selectedHistories.size() > 0) {
                    // Server rows are removed only in the delete listener after success, which
                    // also sends 150.
                    deleteHistories(idBuffer.toString(), selectedHistories);
                }

                // With no server rows picked there is no request to dismiss the dialog, so it is
                // dismissed here and 150 is sent directly. With both kinds picked, 150 waits for
                // the server reply.
                if (selectedLocalHistories != null && selectedLocalHistories.size() > 0) {
                    if (selectedHistories == null || selectedHistories.size() == 0) {
                        deleteDialog.dismiss();
                        Message msg = Message.obtain();
                        msg.what = 150;
                        handler.sendMessage(msg);
                    }
                }

                // Runs after every confirmed delete, whatever kinds of rows were picked.
                ChatSharePreferences.setIsShowNotice(getApplicationContext(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.btnReloading:
                // Reset to 0 so that loadPage requests page 1.
                pageIndex = 0;
                loadPage();
                break;
            case R.id.btn_delete:
                CommonUtility.uMengEventCaculate(this, "me_oldAsk_delete");
                deleteConsultations();
                break;
            case R.id.tvEndChat:
                // Unchecking select-all fires its listener, which clears every check before the
                // mode changes.
                selectAllBox.setChecked(false);
                if (isEditing) {
                    deleteLayout.setVisibility(View.GONE);
                    // Leaving edit mode hides the delete bar and the row checkboxes and redraws
                    // with nothing checked; entering it shows both.
                    adapter.shouldShowCheckBox = false;
                    adapter.refreshUI(false);
                    isEditing = false;
                    editView.setText("编辑");
                } else {
                    CommonUtility.uMengEventCaculate(this, "me_oldAsk_edit_button");
                    deleteLayout.setVisibility(View.VISIBLE);
                    adapter.shouldShowCheckBox = true;
                    adapter.refreshUI(false);
                    isEditing = true;
                    editView.setText("取消");
                }
                break;
            default:
                break;
        }
    }
}
