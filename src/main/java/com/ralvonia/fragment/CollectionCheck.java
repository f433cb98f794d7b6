/*
 * Shows the user's favorited check items as rows in a pull-to-refresh list, loaded page by page
 * from the server, and lets the user open an item's detail screen or delete it. onCreateView
 * builds the views and calls getData, which sends a Volley page request. The success listener
 * stores the page and the paging counters, then posts message 1 to the handler, which appends rows
 * built by createItemView. A long press opens a confirm dialog whose delete request ends in
 * message 16, which removes the row and counts the deletion so the next getData can shift its
 * page. All of these share currentPage, totalPage, isDownLoading, deleteCount and skipRows.
 */
package com.ralvonia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.healthtools.LaboratoryCheckDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏--检查项目
 *
 */
public class CollectionCheck extends BaseFragment {

    final String TAG = getClass().getSimpleName();

    private View rootView;
    LinearLayout listContainer;
    FrameLayout flList;
    LinearLayout llNoData;
    RelativeLayout rlNoNetBlock;
    Button btnReloading;

    PullToRefreshScrollView pullRefreshScrollView;

    /**
     * Page size sent to the server, and the divisor used to turn a row offset into a page number
     * and a skip count.
     */
    int pageRows = 10;
    /**
     * Starts high so the first getData passes its currentPage < totalPage check before the server
     * has reported the real page count.
     */
    int totalPage = 1000;
    /**
     * Zero means no page has been loaded yet, so the next request asks for page 1. After each
     * successful response it holds the server's currentpage.
     */
    int currentPage = 0;


    /**
     * Rows of the most recently received page only, not of everything shown; message 1 reads it.
     */
    JSONArray dataList = null;

    /**
     * Guards getData and the pull handler against a second request while one is in flight; both
     * Volley listeners clear it.
     */
    boolean isDownLoading = false;

    /**
     * Read from the arguments that newInstance writes; here it is only logged.
     */
    private int flag;

    /**
     * Set by showDeleteDialog on a long press and read later by the delete click (the name to
     * send) and by message 16 (the row to remove).
     */
    String selectedName;
    LinearLayout selectedLayout;
    /**
     * Rows removed since the last page request; getData subtracts it from the next row offset,
     * then resets it.
     */
    private int deleteCount = 0;
    /**
     * The rows at the head of the requested page that are already on screen; message 1 skips them.
     */
    private int skipRows = 0;

    Dialog loadingDialog = null;

    /**
     * Stores picNum in the arguments under "flag" so that onCreateView can read it back after the
     * fragment is recreated.
     */
    public static CollectionCheck newInstance(int picNum) {
        CollectionCheck fragment = new CollectionCheck();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", picNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_collection_check_fragment, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }
        CommonData.setFavorite_check_count(0);
        dialog.dismiss();
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
        initViews();
        Log.i("lcy", "flag==" + flag);
        // With currentPage at 0 and no deletions, this first call requests page 1 with no rows
        // skipped.
        getData();
        return rootView;
    }

    private void initViews() {
        flList = (FrameLayout) rootView.findViewById(R.id.flList);

        llNoData = (LinearLayout) rootView.findViewById(R.id.llNoData);
        rlNoNetBlock = (RelativeLayout) rootView.findViewById(R.id.rlNoNetBlock);
        btnReloading = (Button) rootView.findViewById(R.id.btnReloading);
        btnReloading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Rows are added to this plain vertical layout, created in code and placed inside flList,
        // rather than to an adapter-backed list.
        listContainer = new LinearLayout(getActivity());
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flList.addView(listContainer);

        pullRefreshScrollView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.pull_refresh_scrollview);

        pullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        System.out
                                .println("tttttttttttttttt onRefresh curpage="
                                        + currentPage);
                        System.out.println("tttttttttttttttt onRefresh totalpage="
                                + totalPage);
                        System.out
                                .println("tttttttttttttttt onRefresh isDownLoading="
                                        + isDownLoading);
                        // Pulling loads the next page only while pages remain and no request is in
                        // flight. A request in flight ends the refresh itself. Otherwise message 80
                        // reports that everything is loaded and turns pulling off.
                        if (currentPage < totalPage && !isDownLoading) {
                            getData();
                        } else if (!isDownLoading) {
                            Message message = new Message();
                            message.what = 80;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    public void getData() {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        // The same check the pull handler makes, repeated here because the reload button and
        // message 16 call getData directly.
        if (currentPage < totalPage && !isDownLoading) {
            // Each row deleted since the last request moved a later favorite up onto the pages
            // shown: the page of row currentPage * pageRows - deleteCount is asked for, and the
            // rows before it on that page are skipped.
            int firstRow = Math.max(0, currentPage * pageRows - deleteCount);
            // Worked example: pageRows 10, currentPage 2 and 3 deletions give firstRow 17, so page
            // 2 is requested and skipRows is 7. Only that page's rows 17 to 19 are new, because
            // rows 10 to 16 moved up into the list already shown.
            int page = firstRow / pageRows + 1;
            // The login check comes before any dialog is shown or counter is reset, so a
            // logged-out user gets only the login screen and deleteCount is kept for the next try.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().startLogin();
                return;
            }

            String url = RequestUrlsUtils.HOST + "/app/FavoriteCheck/CollectList?accessToken=" + CommonData.getAccessToken()
                    + "&currentPage=" + page + "&pageRows=" + pageRows;
            Log.e("tr4565", url);
            // Shown before the network check, so the offline branch must dismiss it again.
            loadingDialog.show();
            if (Utils.isNetworkAvailable(context)) {
                // Set before the request is queued so that a pull arriving in the meantime cannot
                // start a duplicate page load.
                isDownLoading = true;
                // The delete counter starts over with every page request.
                skipRows = firstRow % pageRows;
                deleteCount = 0;
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, createSuccessListener(), errorListener());
                executeRequest(request);
            } else {
                loadingDialog.dismiss();
                showCustomToast("当前没有网络，请设置您的网络！");
                rlNoNetBlock.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the in-flight flag, the loading dialog and the pull indicator before
                // choosing a toast: timeout, no connection, or a generic slow-network message for
                // any other error.
                isDownLoading = false;
                loadingDialog.dismiss();
                pullRefreshScrollView.onRefreshComplete();
                if (error instanceof TimeoutError) {
                    showCustomToast("加载超时，请检查您的网络...");
                } else if (error instanceof NoConnectionError) {
                    showCustomToast("您当前没有网络，请您设置网络");
                } else {
                    showCustomToast("您的网络有点慢，请稍候重试...");
                }
            }
        };
    }

    private Response.Listener<JSONObject> createSuccessListener() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Cleanup happens before the errorcode check, so a response with a non-zero code
                // still ends the loading state but adds no rows.
                isDownLoading = false;
                loadingDialog.dismiss();
                pullRefreshScrollView.onRefreshComplete();
                if (response != null) {
                    // optString turns a numeric 0 into "0" as well, so either form of the code
                    // counts as success.
                    if ("0".equals(response.optString("errorcode"))) {
                        JSONObject info = response.optJSONObject("info");
                        dataList = info.optJSONArray("list");
                        // Missing counters default to 1, which makes the next pull see currentPage
                        // equal to totalPage and report that everything is loaded.
                        currentPage = info.optInt("currentpage", 1);
                        totalPage = info.optInt("totalpage", 1);
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                        rlNoNetBlock.setVisibility(View.GONE);
                    }
                }

            }
        };
    }

    private LinearLayout createItemView(JSONObject jsonObject) {
        final LinearLayout itemView = (LinearLayout) LinearLayout.inflate(getActivity(),
                R.layout.my_collection_check_item, null);
        if (jsonObject != null) {
            long id = jsonObject.optLong("id", 0);
            final String title = jsonObject.optString("title");
            String collectTime = jsonObject.optString("collectTime", "");
            String content = jsonObject.optString("content", "");
            int type = jsonObject.optInt("type", 1);
            // Type 2 is folded into 0, so the label below shows the combination text only for type
            // 1 and the single-item text for every other value.
            if (type == 2) {
                type = 0;
            }

            TextView checkTitle = (TextView) itemView.findViewById(R.id.collect_check_module_title);
            TextView checkContent = (TextView) itemView.findViewById(R.id.collect_check_module_Content);
            TextView checkType = (TextView) itemView.findViewById(R.id.collect_check_module_checkType);
            TextView createTime = (TextView) itemView.findViewById(R.id.tvCreatetime);
            try {
                String newTitle = new String(title.getBytes(), "UTF-8");
                checkTitle.setText(newTitle);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            checkContent.setText(content);
            checkType.setText(type == 1 ? "检查组合" : "检查单项");

            if (collectTime != null && collectTime.length() > 0) {
                try {
                    // A value such as "/Date(1500000000000)/" is reduced to its milliseconds and
                    // shown in local time as yyyy/MM/dd HH:mm. If parsing fails the exception is
                    // caught and the time field stays empty.
                    collectTime = collectTime.replace("/Date(", "").replace(")/", "");
                    long headerTime = Long.parseLong(collectTime);
                    Date date = new Date(headerTime);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    createTime.setText(format.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The detail screen is opened by the item's title, not its id.
                    openCheckDetail(title);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    showDeleteDialog(title, itemView);
                    // Returning true consumes the long press, so the click listener does not also
                    // open the detail screen.
                    return true;
                }
            });
        }
        return itemView;
    }

    private void openCheckDetail(String checkCode) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        CommonUtility.uMengEventCaculate(context, "askself_result_relatedAsk");
        Intent intent = new Intent(context, LaboratoryCheckDetailActivity.class);
        intent.putExtra("projectCheckName", checkCode);
        startActivity(intent);
    }

    private void showDeleteDialog(String name, LinearLayout itemView) {
        // Stored before the context check, so the fields are updated even when no dialog can be
        // shown.
        this.selectedName = name;
        this.selectedLayout = itemView;
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.dialog_layout2);
        dialog.show();

        Button yesButton = (Button) dialog.findViewById(R.id.make_sure);
        Button noButton = (Button) dialog.findViewById(R.id.make_sure2);
        // The make_sure button only closes the dialog; the delete request is sent from make_sure2.
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                loadingDialog.show();
                // The item is deleted by its URL-encoded title, the same value the long press
                // stored in selectedName.
                String url = RequestUrlsUtils.HOST + "/app/FavoriteCheck/DeleteCollect?accesstoken="
                        + CommonData.getAccessToken() + "&name=" + URLEncoder.encode(selectedName);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, createDeleteListener(),
                        deleteErrorListener(loadingDialog));
                executeRequest(request);
            }
        });

    }

    private Response.Listener<JSONObject> createDeleteListener() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    // Here errorcode is compared as the raw value, so only a JSON string "0" posts
                    // message 16; a numeric 0 leaves the row in place.
                    if ("0".equals(response.opt("errorcode"))) {
                        Message message = Message.obtain();
                        message.what = 16;
                        handler.sendMessage(message);
                    }
                }
            }
        };
    }


    /**
     * Built with no looper argument, so it is bound to the looper of the thread that creates the
     * fragment. Message 1 appends a page, 16 completes a deletion and 80 ends paging.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    if (dataList != null && dataList.length() > 0) {
                        if (currentPage <= 1) {
                            int length = dataList.length();
                        }
                        // Starts at skipRows so that rows already on screen after deletions are
                        // not added twice. With no deletions skipRows is 0 and the whole page is
                        // appended.
                        for (int i = skipRows; i < dataList.length(); i++) {
                            try {
                                JSONObject jsonObject = dataList
                                        .getJSONObject(i);
                                if (jsonObject != null) {
                                    listContainer
                                            .addView(createItemView(jsonObject));
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    } else if (listContainer.getChildCount() <= 0){
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                case 16:
                    if (selectedLayout != null) {
                        listContainer.removeView(selectedLayout);
                        showCustomToast("删除成功!");
                        // Counted only after the server confirms the deletion, so a failed delete
                        // does not shift the next page offset.
                        deleteCount++;
                        if (listContainer.getChildCount() == 0) {
                            // Once the last visible row is removed, paging restarts. max() in
                            // getData clamps the negative offset to row 0, so page 1 is requested
                            // with no skip.
                            currentPage = 0;
                            getData();
                        }
                    }
                    break;

                case 80:
                    // The toast needs a context, so nothing is done once the fragment is detached.
                    if(getActivity()==null){
                        return;
                    }
                    Toast.makeText(getActivity(), "已加载全部内容", Toast.LENGTH_SHORT)
                            .show();
                    pullRefreshScrollView.onRefreshComplete();
                    // Turning pulling off stops further page requests from this view.
                    pullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    break;
            }
        }
    };
}
