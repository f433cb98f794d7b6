/*
 * Shows the signed-in user's favorite articles as a paged list that grows by pull-to-refresh, and
 * lets a long press delete one. getData works out which page to request from currentPage,
 * totalPage and deletedCount. The Volley listener stores the returned page and posts message 1 to
 * the handler, which appends one row per item after skipping skipRows. A confirmed delete posts
 * message 16, which removes the row and counts the deletion for the next request, then reloads
 * from the first page once the list is empty. The loading flag is set before each page request and
 * cleared by both listeners, so two pages are never requested at once.
 */
package com.ralvonia.fragment;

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
import android.widget.ImageView;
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
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseFragment;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionNews extends BaseFragment {

    private View rootView;
    final String tag = this.getClass().getSimpleName();

    FrameLayout listContainer;
    LinearLayout noDataLayout;
    LinearLayout listLayout;
    RelativeLayout noNetLayout;
    Button reloadButton;

    PullToRefreshScrollView refreshScrollView;

    private int flag;

    /**
     * The deletion arithmetic in getData treats each server page as holding pageSize rows.
     */
    int pageSize = 10;
    /**
     * Starts high so the first getData passes its currentPage < totalPage check; each successful
     * response replaces it with the server's totalpage, or 1 when that is absent.
     */
    int totalPage = 1000;
    /**
     * Zero means no page has loaded yet. getData requests currentPage + 1 unless rows were
     * deleted since.
     */
    int currentPage = 0;

    /**
     * Holds only the most recently returned page, which message 1 turns into rows; earlier pages
     * remain only as views in listLayout.
     */
    JSONArray newsList = null;
    /**
     * Set just before a page request is sent and cleared by either listener, so pull-to-refresh
     * and the reload button cannot start a second page request while one is pending.
     */
    boolean loading = false;
    /**
     * Counts rows removed since the last page request, which resets it to zero.
     */
    private int deletedCount = 0;
    /**
     * The rows at the head of the requested page that are already on screen; message 1 skips them.
     */
    private int skipRows = 0;

    /**
     * Created in onCreateView; getData and the listeners call it, so none of them may run before
     * the view exists.
     */
    Dialog loadingDialog = null;

    /**
     * Stores flag in the argument bundle, which onCreateView reads back.
     */
    public static CollectionNews newInstance(int flag) {
        CollectionNews fragment = new CollectionNews();

        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.my_collection_news_fragment, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }
        CommonData.setFavorite_article_count(0);
        dialog.dismiss();
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
        initView();

        Log.i("debug", "flag==" + flag);
        // currentPage starts at 0, so this first call asks for page 1.
        getData();

        return rootView;
    }

    private void initView() {

        listContainer = (FrameLayout) rootView.findViewById(R.id.flList);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.llNoData);
        noNetLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoNetBlock);
        // The reload button goes through getData, so it asks for the page after currentPage rather
        // than starting over. The no-network block stays visible until a successful response hides
        // it.
        reloadButton = (Button) rootView.findViewById(R.id.btnReloading);// 重新加载按钮
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Every row loaded so far is appended to this vertical layout, which is built in code and
        // placed inside the frame.
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listContainer.addView(listLayout);



        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                System.out.println("tttttttttttttttt onRefresh curpage=" + currentPage);
                System.out.println("tttttttttttttttt onRefresh totalpage=" + totalPage);
                System.out.println("tttttttttttttttt onRefresh isDownLoading=" + loading);

                // Loads the next page only when more pages remain and no request is in flight.
                // A request in flight ends the refresh itself. Otherwise message 80 ends the
                // refresh and turns pulling off.
                if ((currentPage < totalPage) && (!loading)) {
                    // 加载下一页数据
                    getData();
                } else if (!loading) {
                    Message message = new Message();
                    message.what = 80;
                    handler.sendMessage(message);
                }
            }
        });

    }

    public void getData() {

        // Returns when detached, since the network check and the dialogs need the activity.
        if (getActivity() == null) {
            return;
        }

        if (currentPage < totalPage && !loading) {
            // For example, with currentPage 0 this asks for page 1, and after page 3 has loaded it
            // asks for page 4. Each row deleted since the last request moved a later favorite up
            // onto the pages shown: the page of row currentPage * pageSize - deletedCount is asked
            // for, and the rows before it on that page are skipped.
            int firstRow = Math.max(0, currentPage * pageSize - deletedCount);
            // With currentPage 2 and 3 rows deleted, firstRow is 20 - 3 = 17, so page 17 / 10 + 1
            // = 2 is requested and skipRows becomes 7. The first 7 rows of the new page 2 are
            // already shown, so only its last 3 are added. Math.max keeps firstRow at 0 when more
            // rows were deleted than were loaded.
            int page = firstRow / pageSize + 1;

            // When the user is not signed in, this hands over to the login flow and returns before
            // any state changes, so a later getData retries the same page.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().startLogin();
                return;
            }
            String url = RequestUrlsUtils.HOST + "/app/FavoriteArticle/MyList?accesstoken="
                    + CommonData.getAccessToken() + "&currentpage=" + page;
            // The dialog is shown before the network check, so the offline branch must dismiss it
            // again.
            loadingDialog.show();
            if (!Utils.isNetworkAvailable(getActivity())) {
                loadingDialog.dismiss();
                showCustomToast("当前没有网络，请设置您的网络！");
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }

            // State changes only once the request is certain to be sent, so the early returns
            // above keep deletedCount for the next try. Message 1 reads skipRows when this page
            // arrives, and deletedCount is cleared because skipRows now accounts for those
            // deletions.
            loading = true;
            skipRows = firstRow % pageSize;
            deletedCount = 0;

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, createDataListener(),
                    errorListener());
            executeRequest(request);
        }
    }

    @Override
    protected Response.ErrorListener errorListener() {
        // On any failure this ends the pending state and the pull animation, then picks the toast
        // by error type. currentPage is untouched, so the next pull asks for the same page.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                loading = false;
                loadingDialog.dismiss();
                refreshScrollView.onRefreshComplete();
                if (volleyError instanceof TimeoutError) {
                    showCustomToast("加载超时，请检查您的网络...");
                } else if (volleyError instanceof NoConnectionError) {
                    showCustomToast("您当前没有网络，请您设置网络");

                } else {
                    showCustomToast("您的网络有点慢，请稍候重试...");
                }

            }
        };
    }

    private Response.Listener<JSONObject> createDataListener() {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Clearing loading and ending the refresh come first, so a later pull can go ahead
                // even if the body is rejected; a non-zero errorcode changes nothing else.
                loading = false;
                loadingDialog.dismiss();
                refreshScrollView.onRefreshComplete();

                if (response != null) {

                    // optString turns a numeric 0 into "0" and a missing key into an empty string,
                    // so both forms of zero pass the check.
                    String errorCode = response.optString("errorcode");
                    if ("0".equals(errorCode)) {
                        try {

                            JSONObject jsonTemp = response.optJSONObject("info");

                            newsList = jsonTemp.optJSONArray("list");

                            // The server's page numbers replace the local ones. After a
                            // deletion-adjusted request returns page 2, currentPage is 2 and the
                            // next pull asks for page 3.
                            currentPage = jsonTemp.optInt("currentpage", 1);
                            totalPage = jsonTemp.optInt("totalpage", 1);
                        } catch (Exception ex) {

                        } finally {

                            // This is sent from finally, so message 1 runs and the no-network
                            // block is hidden even when reading info or list throws.
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);

                            noNetLayout.setVisibility(View.GONE);

                        }
                    }
                }

            }
        };
    }

    /**
     * Builds one row from a favorite's id, title, pic and url, each read with a default, so a
     * missing key gives 0 or an empty string. A null item still returns the inflated row, with no
     * content and no listeners.
     */
    private LinearLayout createItemView(JSONObject jsonTemp) {

        LinearLayout item = (LinearLayout) LinearLayout.inflate(getActivity(),
                R.layout.my_collection_news_item_middle, null);

        if (jsonTemp != null) {

            long id = jsonTemp.optLong("id", 0);
            String title= jsonTemp.optString("title", "");
            String pic = jsonTemp.optString("pic", "");
            final String url = jsonTemp.optString("url", "");

            ImageView ivFace = (ImageView) item.findViewById(R.id.ivFace);
            TextView tvContent = (TextView) item.findViewById(R.id.tvContent);

            // An empty pic skips Picasso, leaving whatever image the row layout sets.
            if (pic != null && pic.length() > 0) {
                Picasso.with(getActivity()).load(pic).placeholder(R.drawable.icon).error(R.drawable.icon)
                        .into(ivFace);
            }
            tvContent.setText(title);


            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openDetails(url);
                }
            });

            // The id is copied into a final local for the listener. Returning true consumes the
            // long press, so the click listener does not also open the details.
            final long contentId = id;
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showDeleteDialog(contentId, item);

                    return true;
                }
            });
        }

        return item;
    }

    /**
     * Handles three message codes: 1 appends the page held in newsList, 80 marks the end of the
     * list, and 16 removes a deleted row.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message menuMsg) {
            switch (menuMsg.what) {
                case 1:
                    if (newsList != null && newsList.length() > 0) {
                        int size = (currentPage <=1)?pageSize:newsList.length();
                        {
                            // Starting at skipRows drops rows already on screen after deletions. A
                            // row whose item cannot be read is logged and skipped, and the rest
                            // are still added.
                            for (int i = skipRows; i < newsList.length(); i++) {

                                try {
                                    JSONObject jsonTemp = newsList.getJSONObject(i);

                                    if (jsonTemp != null) {

                                        LinearLayout iv = createItemView(jsonTemp);
                                        listLayout.addView(iv);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {

                        // An empty page shows the no-data block only when no rows are on screen,
                        // so an empty later page leaves the loaded list as it is.
                        if (listLayout.getChildCount() <= 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case 80:// 已加载全部内容 handle the update of UI with the refreshed data

                    // Returns before any view work when detached, since the toast needs the
                    // activity.
                    if (getActivity() == null) {
                        return;
                    }

                    Toast.makeText(getActivity(), "已加载全部内容", Toast.LENGTH_SHORT).show();

                    refreshScrollView.onRefreshComplete();
                    refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

                    break;

                case 16:

                    // Removes whichever row selectedView holds when the response arrives;
                    // showDeleteDialog set it when that row was long-pressed.
                    if (selectedView != null) {
                        listLayout.removeView(selectedView);

                        showCustomToast("删除成功!");

                        // Each deletion is counted so the next getData steps back by one row. When
                        // the last row goes, currentPage 0 makes getData start again at page 1:
                        // for example, 10 deletions give firstRow max(0, 0 - 10) = 0 and skipRows
                        // 0.
                        deletedCount++;
                        if (listLayout.getChildCount() == 0) {
                            currentPage = 0;
                            getData();
                        }
                    }

                    break;
                default:

                    break;

            }
        }
    };

    /**
     * Opens the article page only for a non-empty url, passing it as the url extra; otherwise the
     * tap does nothing.
     */
    private void openDetails(final String url) {

        if (getActivity() == null) {
            return;
        }
        if (url != null && url.length() > 0) {

            Intent details = new Intent(getActivity(), NewsDetailsActivity.class);
            details.putExtra("url", url);
            startActivity(details);
        }
    }

    /**
     * These hold the item and row picked by the last long press. The confirm button reads newsId
     * when clicked, and message 16 removes selectedView.
     */
    long newsId;
    LinearLayout selectedView;

    private void showDeleteDialog(long id, LinearLayout view) {
        newsId = id;
        selectedView = view;

        if (getActivity() == null) {
            return;
        }

        final Dialog deleteDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        deleteDialog.setContentView(R.layout.dialog_layout2);
        deleteDialog.show();

        // make_sure only closes the dialog, while make_sure2 closes it, shows the spinner and
        // sends the delete.
        Button button = (Button) deleteDialog.findViewById(R.id.make_sure);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        });
        Button confirmButton = (Button) deleteDialog.findViewById(R.id.make_sure2);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
                loadingDialog.show();

                String url = RequestUrlsUtils.HOST + "/app/FavoriteArticle/Delete?accesstoken="
                        + CommonData.getAccessToken() + "&id=" + newsId;
                // Uses its own error listener, so a failed delete leaves the loading flag alone.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                        createDeleteListener(), deleteErrorListener(loadingDialog));
                executeRequest(request);

            }
        });
    }

    private Response.Listener<JSONObject> createDeleteListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The spinner is dismissed on any response; a non-success errorcode leaves the row
                // in place without a message.
                loadingDialog.dismiss();

                if (response != null) {
                    // opt returns the raw value, so this matches only when errorcode is the string
                    // "0"; a numeric 0 does not equal it.
                    Object errorCode = response.opt("errorcode");

                    if ("0".equals(errorCode)) {
                        Message message = Message.obtain();
                        message.what = 16;
                        handler.sendMessage(message);
                    }
                }
            }
        };
    }
}
