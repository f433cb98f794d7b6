/*
 * Lists the signed-in user's favorite products page by page inside a pull-to-refresh scroll view,
 * and deletes one after a long press and confirmation. getData works out which page to request
 * from currentPage, totalPage and deletedCount. The response listener keeps that page in
 * productList and posts message 1, and the handler appends a row for each item past skipRows. A
 * successful delete posts message 16, which removes the pressed row, counts the deletion for the
 * next request and starts over at page 1 when nothing is left. Tapping a row opens the product
 * details by id.
 */
package com.ralvonia.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.ralvonia.api.utils.LogUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonData;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MedicineDetailsActivity;
import com.ralvonia.doctor.base.BaseFragment;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionProduct extends BaseFragment {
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
     * The deletion arithmetic in getData assumes the server puts pageSize rows on each page.
     */
    int pageSize = 10;
    /**
     * Starts high so the opening getData passes its check; responses overwrite it with totalpage,
     * or with 1 when that is absent.
     */
    int totalPage = 1000;
    /**
     * Zero means no page has loaded yet. getData requests currentPage + 1 unless rows were
     * deleted since.
     */
    int currentPage = 0;
    /**
     * Holds only the latest page; message 1 reads it after the listener stores it.
     */
    JSONArray productList = null;
    /**
     * True from just before a page request until either listener runs, which blocks a second page
     * request in the meantime.
     */
    private boolean loading = false;
    /**
     * Counts rows removed since the last page request. Message 16 adds one each time, and getData
     * clears it once the count has been turned into skipRows.
     */
    private int deletedCount = 0;
    /**
     * The rows at the head of the requested page that are already on screen; message 1 skips them.
     */
    private int skipRows = 0;
    /**
     * Built in onCreateView; getData and the listeners use it, so they need the view to exist
     * first.
     */
    Dialog loadingDialog = null;

    /**
     * Stores flag in the argument bundle, which onCreateView reads back.
     */
    public static CollectionProduct newInstance(int flag) {
        CollectionProduct fragment = new CollectionProduct();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.my_collection_product_fragment, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }
        CommonData.setFavorite_product_count(0);
        dialog.dismiss();
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
        initView();
        // currentPage starts at 0, so this first call asks for page 1.
        getData();
        return rootView;
    }

    private void initView() {
        listContainer = (FrameLayout) rootView.findViewById(R.id.flList);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.llNoData);
        noNetLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoNetBlock);
        reloadButton = (Button) rootView.findViewById(R.id.btnReloading);// 重新加载按钮
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload goes through getData, so it requests the page after currentPage. Only a
                // successful response hides the no-network block again.
                getData();
            }
        });

        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listContainer.addView(listLayout);

        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Loads the next page only when more pages remain and no request is in flight.
                // A request in flight ends the refresh itself. Otherwise message 80 ends the
                // refresh and turns pulling off.
                if ((currentPage < totalPage) && (!loading)) {
                    // 加载下一页数据
                    getData();
                } else if (!loading) {
                    // 刷新数据完，调用该方法
                    Message message = new Message();
                    message.what = 80;
                    handler.sendMessage(message);
                }
            }
        });

    }

    public void getData() {

        // Nothing is requested once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        if (currentPage < totalPage && !loading) {

            // Sign-in is checked first and returns before the dialog or any state changes. No
            // network check runs before sending, so an offline request ends in errorListener
            // instead.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().startLogin();
                return;
            }
            // For example, with currentPage 2 this requests page 3. Each row deleted since the
            // last request moved a later favorite up onto the pages shown: the page of row
            // currentPage * pageSize - deletedCount is asked for, and the rows before it on that
            // page are skipped.
            int firstRow = Math.max(0, currentPage * pageSize - deletedCount);
            // With currentPage 3 and 2 rows deleted, firstRow is 30 - 2 = 28, page is 28 / 10 + 1
            // = 3 and skipRows is 8. The 8 rows of page 3 that deletions moved onto the screen are
            // skipped, and only 2 rows are added.
            int page = firstRow / pageSize + 1;

            String url = RequestUrlsUtils.HOST + "/app/FavoriteProduct/MyList?accesstoken="
                    + CommonData.getAccessToken() + "&currentpage=" + page;

            loadingDialog.show();
            // The three fields change together just before sending, so skipRows matches the page
            // this request brings back.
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
        // On failure the pending flag and the pull animation are cleared, and currentPage is left
        // alone, so the next pull retries the same page.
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
                    // Only a connection failure shows the no-network block with its reload button.
                    noNetLayout.setVisibility(View.VISIBLE);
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
                // These run before the body is checked, so even a rejected response lets the next
                // pull go ahead.
                loading = false;
                loadingDialog.dismiss();
                refreshScrollView.onRefreshComplete();

                if (response != null) {

                    // optString yields "0" for either a numeric or a string 0, and an empty string
                    // when the key is missing.
                    String errorCode = response.optString("errorcode");
                    if ("0".equals(errorCode)) {

                        JSONObject jsonTemp = response.optJSONObject("info");

                        productList = jsonTemp.optJSONArray("list");

                        // The server decides the page number. After a deletion-adjusted request
                        // for page 3, currentPage stays 3 and the next pull asks for page 4.
                        currentPage = jsonTemp.optInt("currentpage", 1);
                        totalPage = jsonTemp.optInt("totalpage", 1);

                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);

                        // Hides the no-network block left by an earlier connection failure.
                        noNetLayout.setVisibility(View.GONE);

                    }
                }

            }
        };
    }

    /**
     * Fills one product row. Each field is read with a default, so a missing key gives an empty
     * string, 0 or false. A null item returns the bare inflated row with no listeners.
     */
    private LinearLayout createItemView(JSONObject jsonTemp) {
        LinearLayout item = (LinearLayout) LinearLayout.inflate(getActivity(),
                R.layout.my_collection_product_item, null);
        if (jsonTemp != null) {
            long id = jsonTemp.optLong("id", 0);
            String name = jsonTemp.optString("name", "");
            String spec = jsonTemp.optString("spec", "");
            String content = jsonTemp.optString("content", "");
            String price = jsonTemp.optString("price", "");
            // objItem, read as a boolean, decides whether the sale block is shown or removed from
            // the layout.
            boolean sale = jsonTemp.optBoolean("objItem", false);
            String pic = jsonTemp.optString("pic", "");
            final String url = jsonTemp.optString("url", "");
            // When isRx is true, a fixed notice replaces the price line; otherwise the price is
            // shown after a yen sign.
            boolean isRx = jsonTemp.optBoolean("isRx");
            ImageView ivFace = (ImageView) item.findViewById(R.id.ivFace);
            TextView tvTitle = (TextView) item.findViewById(com.jk.mall.R.id.tvTitle);
            TextView tvSpce = (TextView) item.findViewById(R.id.tvSpce);
            TextView tvPrice = (TextView) item.findViewById(R.id.tvPrice);
            TextView tvContent = (TextView) item.findViewById(R.id.tvContent);
            LinearLayout llSale = (LinearLayout) item.findViewById(R.id.llSale);
            if (pic != null && pic.length() > 0) {
                Picasso.with(getActivity()).load(pic).placeholder(R.drawable.product_default)
                        .error(R.drawable.product_default).into(ivFace);
            }
            if (name != null) {
                tvTitle.setText(name);
            }
            tvSpce.setText("规格:  " + spec);
            if (isRx) {
                tvPrice.setText("该药品为处方药，点击查看详情");
            } else {
                tvPrice.setText(" ¥" + price);
            }
            tvContent.setText(content);
            if (sale) {
                llSale.setVisibility(LinearLayout.VISIBLE);
            } else {
                llSale.setVisibility(LinearLayout.GONE);
            }
            // The long press returns true, which consumes it so the tap listener does not also
            // fire.
            final long itemId = id;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(url, itemId, name, content);
                }
            });

            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showDeleteDialog(itemId, item);

                    return true;
                }
            });
        }

        return item;
    }

    /**
     * Handles message 1 to append the rows in productList, 80 to stop pulling once the last page
     * is reached, and 16 to drop a deleted row.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message menuMsg) {

            switch (menuMsg.what) {
                case 1:

                    if (productList != null && productList.length() > 0) {
                        int size = (currentPage <=1)?pageSize:productList.length();
                        {
                            // Starting at skipRows leaves out rows that deletions moved onto the
                            // screen. An unreadable entry is printed and passed over.
                            for (int i = skipRows; i < productList.length(); i++) {

                                try {
                                    JSONObject jsonTemp = productList.getJSONObject(i);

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

                        // The no-data block appears only while the list is still empty; a later
                        // empty page leaves the loaded rows alone.
                        if (listLayout.getChildCount() <= 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case 80:// 已加载全部内容 handle the update of UI with the refreshed data

                    // Returns before the toast when detached, since the toast needs the activity.
                    if (getActivity() == null) {
                        return;
                    }

                    Toast.makeText(getActivity(), "已加载全部内容", Toast.LENGTH_SHORT).show();
                    refreshScrollView.onRefreshComplete();
                    refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

                    break;

                case 16:

                    // selectedView is the row from the latest long press.
                    if (selectedView != null) {
                        listLayout.removeView(selectedView);
                        showCustomToast("删除该药品成功!");
                        // With 10 rows shown and all of them deleted, deletedCount is 10 and
                        // currentPage is reset to 0. getData then gets firstRow max(0, 0 - 10) = 0
                        // and requests page 1 with no skip.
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
     * Launches the medicine details screen with the id as a string extra under productId. The url
     * only decides whether to launch, so an item with an empty url cannot be opened.
     */
    private void openDetails(String url, long productId, String name, String content) {
        Bundle bundle;
        System.out.println("cccccccccccccc url = " + url);
        if (getActivity() == null) {
            return;
        }

        if (url != null && url.length() > 0) {
            Intent details = new Intent(getActivity(), MedicineDetailsActivity.class);
            bundle = new Bundle();
            bundle.putString("productId", productId + "");
            details.putExtras(bundle);
            startActivity(details);
        }
    }

    /**
     * Set by showDeleteDialog; the confirm click reads productId when pressed, and message 16
     * removes selectedView.
     */
    long productId;
    LinearLayout selectedView;

    private void showDeleteDialog(long id, LinearLayout view) {

        productId = id;
        selectedView = view;

        if (getActivity() == null) {
            return;
        }

        final Dialog deleteDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        deleteDialog.setContentView(R.layout.dialog_layout2);
        deleteDialog.show();
        // make_sure just closes the dialog; make_sure2 closes it, shows the spinner and sends the
        // delete.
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

                String url = RequestUrlsUtils.HOST + "/app/FavoriteProduct/delete?accesstoken="
                        + CommonData.getAccessToken() + "&id=" + productId;
                // the access token is masked in the log
                LogUtils.i(CollectionProduct.class,"删除药品url:" + RequestUrlsUtils.HOST
                        + "/app/FavoriteProduct/delete?accesstoken=***&id=" + productId);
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
                String result = response.toString();
                LogUtils.i(CollectionProduct.class,"删除药品返回结果:" + result);
                // The spinner closes on any response.
                loadingDialog.dismiss();

                if (response != null) {
                    // opt keeps the raw value, so only a string "0" counts as success. Anything
                    // else, a numeric 0 included, shows the failure toast and leaves the row in
                    // place.
                    Object errorCode = response.opt("errorcode");

                    if ("0".equals(errorCode)) {
                        Message message = Message.obtain();
                        message.what = 16;
                        handler.sendMessage(message);
                    } else {
                        showCustomToast("删除该药品失败!");
                    }
                }
            }
        };
    }

}
