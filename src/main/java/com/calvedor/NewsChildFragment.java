/*
 * Shows one channel of a paged news list, chosen by the "healthType" argument, and opens an
 * article's detail page when a row is tapped. loadData resets the page counter, creates the API
 * client and fetches page 1; each load-more request increments the page and asks for 10 more
 * items, which addArticles maps into NewsBean rows and appends through NewsAdapter. Only channel 0
 * puts a headline row at position 0, and a pull-down then swaps that row for the next headline.
 * The fragment field newsBeans is the list handed to the adapter, and onItemClick reads rows from
 * it by position. Analytics events keyed on the "title" argument are counted when the channel is
 * lazily loaded and when a row is tapped.
 */
package com.calvedor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.app.util.DensityUtil;
import com.app.util.LoadingDialog;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.app.util.image.ImageLoader;
import com.bumptech.glide.Glide;
import com.draralix.ApiCallback;
import com.draralix.api.ApiNewsCenter;
import com.draralix.httpresponse.HealthHotResponse;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calvedor.bean.NewsBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the reload button and for list rows, so onClick and
 * onItemClick below receive those events.
 */
public class NewsChildFragment extends BaseLazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Dialog loadingDialog = null;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private NewsAdapter adapter;
    /**
     * Passed to NewsAdapter's constructor, and onItemClick looks rows up here by position, so
     * lookups match the list only while the adapter shows this same list.
     */
    private ArrayList<NewsBean> newsBeans = new ArrayList<>();
    private ImageView netIcon;
    private TextView netDesc;
    private Button reloadButton;
    /**
     * Number of the page last requested. loadData sets it to 0 and every load call increments it
     * before the request, so the first request of a load asks for page 1.
     */
    private int page = 0;

    private RelativeLayout noNetBlock;



    /**
     * Headlines from the first page of channel 0. The pull-down handler cycles through them to
     * replace row 0.
     */
    private ArrayList<HealthHotResponse.HeadLine> headLines;
    /**
     * Index into headLines of the headline currently shown in row 0.
     */
    private int headIndex = 0;


    /**
     * Created in loadData. The load-more path uses it and stops without a request while it is
     * still null.
     */
    private ApiNewsCenter apiNewsCenter = null;
    /**
     * The loading dialog is shown only when this is true and the fragment is visible. Channel 0
     * sets it false, other channels and the reload button set it true.
     */
    private boolean shouldShowDialog = false;
    /**
     * Set when loadData runs before the fragment has an activity. onCreateView then retries the
     * load for channels other than 0.
     */
    private boolean pendingLoad = false;

    /**
     * Display width in pixels, captured in onCreateView and used to size the headline image.
     */
    private int screenWidth = 0;
    /**
     * Stores the channel id and display title as arguments. Later code reads both back through
     * getArguments and needs them to be present.
     */
    public static NewsChildFragment newInstance(int healthType,String title) {
        NewsChildFragment fragment = new NewsChildFragment();
        Bundle args = new Bundle();
        args.putInt("healthType",healthType);
        args.putString("title",title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_child_fragment_layout, container, false);
        // Recorded here because bindItem needs the width later to compute the headline image
        // height.
        screenWidth= getActivity().getWindowManager().getDefaultDisplay().getWidth();
        initViews(view);
        initListeners();
        if (!Utils.isNetworkAvailable(getActivity())) {
            showNoNetBlock();
        } else {
            hideNoNetBlock();
        }
        // Channel 0 starts loading as soon as its view exists, without a dialog. Other channels
        // load later from lazyLoad, or here only if an earlier loadData call was deferred for lack
        // of an activity.
        if (getArguments().getInt("healthType")==0){
            shouldShowDialog=false;
            newsBeans.clear();
            loadData();
        } else {
            shouldShowDialog=true;
            if (pendingLoad) {
                loadData();
            }
        }
        return view;
    }

    /**
     * Counts the channel's analytics event, then fetches data only when nothing is loaded yet. If
     * data exists but the list view has no rows, it hands the existing list back to the adapter
     * rather than fetching again.
     */
    @Override
    protected void lazyLoad() {
        trackModuleEvent();
        if (newsBeans ==null||newsBeans.size()==0){
            loadData();
        } else {
            if (listView.getCount() == 0) {
                adapter.setData(newsBeans);
            }
        }

    }

    private void initViews(View view) {
        // The dialog is built once per view and cannot be dismissed by touching outside it, so
        // only dismissLoading closes it.
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);

        noNetBlock = view.findViewById(R.id.rlNoNetBlock);
        netIcon = view.findViewById(R.id.ivNetIcon);
        netDesc = view.findViewById(R.id.tvNetDesc);
        reloadButton = view.findViewById(R.id.btnReloading);



        refreshLayout=view.findViewById(R.id.refreshLayout);
        // Pull-down stays off until channel 0 receives its first page, because it only cycles
        // headlines; load-more fetches further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);

        listView = view.findViewById(R.id.listView);
    }

    private void initListeners() {
        reloadButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        adapter = new NewsAdapter(getActivity());
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(layout -> {
            // Each pull-down moves to the next headline and wraps to 0 past the end. With 3
            // headlines, index 2 becomes 3 and wraps to 0. If headLines is empty, row 0 is left
            // as it is.
            headIndex++;
            if (headLines!=null&&headLines.size()>0){
                NewsBean bean=new NewsBean();
                bean.setType(0);
                if (headLines.size()-1<headIndex){
                    headIndex=0;
                }
                if (headLines.size()>headIndex){
                    bean.setImgUrl(headLines.get(headIndex).pic);
                    bean.setTitle(headLines.get(headIndex).title);
                    bean.setHerfUrl(headLines.get(headIndex).url);
                }
                // Row 0 is replaced when the list has items; on an empty list set throws, and the
                // headline is appended as the first row.
                try {
                    newsBeans.set(0,bean);
                } catch (IndexOutOfBoundsException e){
                    newsBeans.add(bean);
                }
                adapter.setData(newsBeans);
            }
            refreshLayout.finishRefresh();
        });


        // Fetches the next page. If the list is still empty, page goes back to 0 so the request
        // asks for page 1.
        refreshLayout.setOnLoadmoreListener(refreshlayout -> {
            if (newsBeans==null||newsBeans.size()==0){
                page=0;
            }
            if (getArguments().getInt("healthType")==0){
                loadHealthHot();
            } else {
                loadOtherChannel();
            }
        });


    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without an attached activity the network check and the request cannot run, so the call
        // is only remembered in pendingLoad.
        if (getActivity()==null){
            pendingLoad=true;
            return;
        }
        // Resets paging so the request below, after its increment, asks for page 1. The list
        // itself is not cleared here.
        page = 0;
        if (!Utils.isNetworkAvailable(getActivity())) {
            showNoNetBlock();
        } else {
            hideNoNetBlock();
        }
        // isVisible is inherited state; the dialog appears only for a visible fragment whose load
        // asked for it.
        if (isVisible&&shouldShowDialog) {
            loadingDialog.show();
        }
        // A new client for each full load. The load-more calls reuse it.
        apiNewsCenter=new ApiNewsCenter();
        if (getArguments().getInt("healthType")==0){
            loadHealthHot();
        } else {
            loadOtherChannel();
        }
    }

    /**
     * 加载健康热点
     */
    private void loadHealthHot(){
        // The increment happens even when the client is null and the method returns without a
        // request.
        page++;
        if (apiNewsCenter==null){
            return;
        }
        apiNewsCenter.getHealthHot(page, 10, getActivity(), new ApiCallback<HealthHotResponse>() {
            @Override
            public void onSuccess(HealthHotResponse healthHotResponse) {

                // page is read when the callback runs, so it holds the latest increment. Only the
                // first page dismisses the dialog and builds the headline row.
                if (page==1){
                    dismissLoading();
                    headLines=healthHotResponse.headlineList;
                    // With no headlines, no row 0 is added and the list starts directly with
                    // articles.
                    if (headLines==null||headLines.size()==0){ }
                    else {
                        // The headline bean goes into newsBeans before addArticles appends the
                        // articles, so it ends up at position 0, where the pull-down handler and
                        // the headline analytics in onItemClick expect it.
                        NewsBean bean=new NewsBean();
                        bean.setType(0);
                        if (headLines.get(0)!=null){
                            bean.setImgUrl(headLines.get(0).pic);
                            bean.setTitle(headLines.get(0).title);
                            bean.setHerfUrl(headLines.get(0).url);
                        }
                        newsBeans.add(bean);
                    }

                    // Pull-down becomes available once the first page of this channel has arrived,
                    // whether or not it carried headlines.
                    refreshLayout.setEnableRefresh(true);
                }

                addArticles(healthHotResponse);
            }

            @Override
            public void onError(String error) {
                // A failed first page only closes the loading dialog. Later pages must end the
                // load-more animation instead, or the footer would keep spinning.
                if (page==1) {
                    dismissLoading();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (StringUtil.isNotEmpty(error)) {
                    showToast(error);
                }
            }

            @Override
            public void onFailure() {
                // On a first-page failure the network icon is hidden and the no-network block is
                // reused, with a hint saying loading failed and asking the user to reload, so its
                // reload button can start over.
                if (page == 1) {
                    dismissLoading();
                    netIcon.setVisibility(View.GONE);
                    netDesc.setHint("数据加载失败，请重新加载");
                    showNoNetBlock();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * 加载其他频道
     */
    private void loadOtherChannel(){
        page++;
        if (apiNewsCenter==null){
            return;
        }
        // Same paging and callbacks as loadHealthHot, but with the channel id as an extra request
        // parameter and no headline row.
        apiNewsCenter.getOtherChannelData(page, 10,getArguments().getInt("healthType"), getActivity(), new ApiCallback<HealthHotResponse>() {
            @Override
            public void onSuccess(HealthHotResponse healthHotResponse) {
                if (page==1){
                    dismissLoading();
                }
                addArticles(healthHotResponse);
            }

            @Override
            public void onError(String error) {
                if (page==1) {
                    dismissLoading();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (StringUtil.isNotEmpty(error)) {
                    showToast(error);
                }
            }

            @Override
            public void onFailure() {
                if (page == 1) {
                    dismissLoading();
                    netIcon.setVisibility(View.GONE);
                    netDesc.setHint("数据加载失败,请重新加载");
                    showNoNetBlock();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * Converts one page of articles into NewsBean rows and appends them, or, on a page with no
     * articles, shows a toast that all data is loaded and turns load-more off for good.
     */
    private void addArticles(HealthHotResponse healthHotResponse){
        if (healthHotResponse.healthArticleList!=null&&healthHotResponse.healthArticleList.size() > 0) {
            ArrayList<HealthHotResponse.HealthArticle> healthArticles = healthHotResponse.healthArticleList;
            // This local list shadows the field; the rows reach the field's list only through
            // adapter.addData.
            List<NewsBean> newsBeans = new ArrayList<>();
            for (int i = 0; i < healthArticles.size(); i++) {
                HealthHotResponse.HealthArticle healthArticle = healthArticles.get(i);
                NewsBean newsBean = new NewsBean();

                //无图，为纯文本类型
                if (healthArticle.itemType == 0) {
                    newsBean.setType(1);
                }
                //单图类型
                if (healthArticle.itemType == 1) {
                    newsBean.setType(2);
                    newsBean.setImgUrl(healthArticle.pic);
                }
                //多图类型
                if (healthArticle.itemType == 2) {
                    newsBean.setType(3);
                    newsBean.setMoreImgUrlList(healthArticle.imageUrlList);
                }
                //为新闻获取数据
                newsBean.setTitle(healthArticle.title);
                newsBean.setViewCount(healthArticle.newsNum);
                newsBean.setNewsType(healthArticle.type);
                newsBean.setHerfUrl(healthArticle.url);
                newsBean.setTime(healthArticle.date);
                newsBeans.add(newsBean);
            }
            // addData notifies the adapter, so the new rows appear without another call.
            adapter.addData(newsBeans);
            refreshLayout.finishLoadmore();
        } else {
            showToast("已加载全部数据");
            // After this no further load-more requests fire for this refresh layout.
            refreshLayout.setLoadmoreFinished(true);
        }
    }

    /**
     * Counts one module-view event keyed on the channel title. The hot channel is counted only
     * while the fragment is visible and the shared static isCaculateEvent flag is set; titles that
     * match no branch are not counted.
     */
    private void trackModuleEvent() {
        if ("热点".equals(getArguments().get("title"))) {
            if (isVisible&&isCaculateEvent) {
                CommonUtility.uMengEventCaculate(getActivity(), "news_hot_spot_module");
            }
        } else if ("减肥".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_lose_weight_module");
        } else if ("两性".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_sexual_module");
        } else if ("育儿".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_bringup_children_module");
        } else if ("美容".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_beauty_treatment_module");
        } else if ("中医疗养".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_Chinese_medicine_module");
        } else if ("男性".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_men_module");
        } else if ("女性".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_women_module");
        } else if ("糖尿病".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_diabetes_module");
        } else if ("肝病".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_liver_disease_module");
        } else if ("防癌".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_tumour_module");
        } else if ("戒毒".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_give_up_drugs_module");
        } else if ("眼科".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_eyes_module");
        } else if ("口腔".equals(getArguments().get("title"))) {
            CommonUtility.uMengEventCaculate(getActivity(), "news_oral_cavity_module");
        }
    }

    /**
     * Rows are recycled and hold all four layouts. The row type decides which layout is shown and
     * filled. Article rows clear their title, count and time first, so empty fields show blank.
     */
    private void bindItem(ViewHolder holder, NewsBean newsBean) {
        // Shows the container for this row type before filling it, so a recycled row never keeps a
        // layout from its previous type.
        bindTypeVisibility(newsBean.getType(), holder);

        switch (newsBean.getType()) {
            case 0:
                if (StringUtil.isNotEmpty(newsBean.getImgUrl())) {
                    ImageView iv = (ImageView) holder.getView(R.id.iv_health_head);
                    // The image spans the screen minus 30dp with a 680:260 aspect. For a 1080px
                    // screen at density 3, maxWidth is 1080 - 90 = 990 and the height is 990 * 260
                    // / 680 = 378 after integer division.
                    int maxWidth = screenWidth - DensityUtil.dip2px(ContextManager.getContext(), 30);
                    ViewGroup.LayoutParams lp = iv.getLayoutParams();
                    lp.height = (maxWidth * 260 / 680);
                    iv.setLayoutParams(lp);
                    Glide.with(this)
                            .load(newsBean.getImgUrl())
                            .dontAnimate()
                            .error(R.drawable.message_center_default_icon)
                            .into(iv);
                }
                // Unlike the article rows, header text is not cleared first, so an empty title or
                // category keeps the text of whatever row this view showed before.
                if (StringUtil.isNotEmpty(newsBean.getTitle())) {
                    holder.setText(R.id.tv_health_head_title, newsBean.getTitle());
                }
                if (StringUtil.isNotEmpty(newsBean.getHealthHeadCategoryName())) {
                    holder.setText(R.id.tv_health_head_category_name, newsBean.getHealthHeadCategoryName());
                }
                break;
            case 1:
                holder.setText(R.id.tv_news_only_text, "");
                holder.setText(R.id.tv_read_count, "");
                holder.setText(R.id.tv_time, "");
                if (StringUtil.isNotEmpty(newsBean.getTitle())) {
                    holder.setText(R.id.tv_news_only_text, newsBean.getTitle());
                }
                // A count of zero or less leaves the field blank rather than showing 0.
                if (newsBean.getViewCount() > 0) {
                    holder.setText(R.id.tv_read_count, newsBean.getViewCount() + "");
                }
                if (StringUtil.isNotEmpty(newsBean.getTime())) {
                    holder.setText(R.id.tv_time, newsBean.getTime());
                }
                // The news type is written into the same time view after the date, so when both
                // are present the type replaces the date.
                if (StringUtil.isNotEmpty(newsBean.getNewsType())){
                    holder.setText(R.id.tv_time,newsBean.getNewsType());
                }
                break;
            case 2:
                holder.setText(R.id.tv_one_img_title, "");
                holder.setText(R.id.tv_one_img_read_count, "");
                holder.setText(R.id.tv_one_img_time, "");
                if (StringUtil.isNotEmpty(newsBean.getTitle())) {
                    holder.setText(R.id.tv_one_img_title, newsBean.getTitle());
                }
                if (newsBean.getViewCount() > 0) {
                    holder.setText(R.id.tv_one_img_read_count, newsBean.getViewCount() + "");
                }
                if (StringUtil.isNotEmpty(newsBean.getTime())) {
                    holder.setText(R.id.tv_one_img_time, newsBean.getTime());
                }
                if (StringUtil.isNotEmpty(newsBean.getNewsType())) {
                    holder.setText(R.id.tv_one_img_time, newsBean.getNewsType());
                }
                // An exception from the image loader is swallowed so the rest of the row still
                // binds.
                if (StringUtil.isNotEmpty(newsBean.getImgUrl())) {
                    try {
                        ImageLoader.getInstance()
                                .load(getActivity(), holder.getView(R.id.iv_one_img), newsBean.getImgUrl());
                    } catch (Exception e) {

                    }
                }
                break;
            case 3:
                holder.setText(R.id.tv_three_img_title, "");
                holder.setText(R.id.tv_three_img_read_count, "");
                holder.setText(R.id.tv_three_img_time, "");
                if (StringUtil.isNotEmpty(newsBean.getTitle())) {
                    holder.setText(R.id.tv_three_img_title, newsBean.getTitle());
                }
                if (newsBean.getViewCount() > 0) {
                    holder.setText(R.id.tv_three_img_read_count, newsBean.getViewCount() + "");
                }
                if (StringUtil.isNotEmpty(newsBean.getTime())) {
                    holder.setText(R.id.tv_three_img_time, newsBean.getTime());
                }
                if (StringUtil.isNotEmpty(newsBean.getNewsType())) {
                    holder.setText(R.id.tv_three_img_time, newsBean.getNewsType());
                }
                // Shows as many image views as there are URLs, from one to three, and hides the
                // rest. A list of another size matches no case, so the image views keep their
                // visibility and images from earlier binds.
                if (newsBean.getMoreImgUrlList() != null && newsBean.getMoreImgUrlList().size() !=0){
                    switch (newsBean.getMoreImgUrlList().size()) {
                        case 3:
                            holder.getView(R.id.iv_three_img1).setVisibility(View.VISIBLE);
                            holder.getView(R.id.iv_three_img2).setVisibility(View.VISIBLE);
                            holder.getView(R.id.iv_three_img3).setVisibility(View.VISIBLE);
                            if (StringUtil.isNotEmpty(newsBean.getMoreImgUrlList().get(0))) {
                                try {
                                    ImageLoader.getInstance()
                                            .load(getActivity(), holder.getView(R.id.iv_three_img1),newsBean.getMoreImgUrlList().get(0));
                                } catch (Exception e){

                                }
                            }
                            if (StringUtil.isNotEmpty(newsBean.getMoreImgUrlList().get(1))) {
                                try {

                                    ImageLoader.getInstance()
                                            .load(getActivity(), holder.getView(R.id.iv_three_img2),newsBean.getMoreImgUrlList().get(1));
                                } catch ( Exception e) {

                                }
                            }
                            if (StringUtil.isNotEmpty(newsBean.getMoreImgUrlList().get(2))){
                                try {
                                    ImageLoader.getInstance()
                                            .load(getActivity(),holder.getView(R.id.iv_three_img3),newsBean.getMoreImgUrlList().get(2));
                                } catch (Exception e){

                                }
                            }
                            break;
                        case 2:
                            holder.getView(R.id.iv_three_img1).setVisibility(View.VISIBLE);
                            holder.getView(R.id.iv_three_img2).setVisibility(View.VISIBLE);
                            holder.getView(R.id.iv_three_img3).setVisibility(View.GONE);
                            if (StringUtil.isNotEmpty(newsBean.getMoreImgUrlList().get(0))) {
                                try {
                                    ImageLoader.getInstance()
                                            .load(getActivity(), holder.getView(R.id.iv_three_img1),newsBean.getMoreImgUrlList().get(0));
                                } catch (Exception e){

                                }
                            }
                            if (StringUtil.isNotEmpty(newsBean.getMoreImgUrlList().get(1))) {
                                try {
                                    ImageLoader.getInstance()
                                            .load(getActivity(), holder.getView(R.id.iv_three_img2),newsBean.getMoreImgUrlList().get(1));
                                } catch (Exception e) {

                                }
                            }
                            break;
                        case 1:
                            holder.getView(R.id.iv_three_img1).setVisibility(View.VISIBLE);
                            holder.getView(R.id.iv_three_img2).setVisibility(View.GONE);
                            holder.getView(R.id.iv_three_img3).setVisibility(View.GONE);
                            if (StringUtil.isNotEmpty(newsBean.getMoreImgUrlList().get(0))) {
                                try {
                                    ImageLoader.getInstance()
                                        .load(getActivity(), holder.getView(R.id.iv_three_img1),newsBean.getMoreImgUrlList().get(0));
                                } catch (Exception e){

                                }
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Makes exactly one of the four row containers visible for types 0 to 3. Any other type leaves
     * the visibility unchanged.
     */
    private void bindTypeVisibility(int type, ViewHolder holder) {
        switch (type) {
            case 0:
                holder.getView(R.id.ll_health_head).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_only_text_type).setVisibility(View.GONE);
                holder.getView(R.id.ll_one_img_type).setVisibility(View.GONE);
                holder.getView(R.id.ll_three_img_type).setVisibility(View.GONE);
                break;
            case 1:
                holder.getView(R.id.ll_health_head).setVisibility(View.GONE);
                holder.getView(R.id.ll_only_text_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_one_img_type).setVisibility(View.GONE);
                holder.getView(R.id.ll_three_img_type).setVisibility(View.GONE);
                break;
            case 2:
                holder.getView(R.id.ll_health_head).setVisibility(View.GONE);
                holder.getView(R.id.ll_only_text_type).setVisibility(View.GONE);
                holder.getView(R.id.ll_one_img_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_three_img_type).setVisibility(View.GONE);
                break;
            case 3:
                holder.getView(R.id.ll_health_head).setVisibility(View.GONE);
                holder.getView(R.id.ll_only_text_type).setVisibility(View.GONE);
                holder.getView(R.id.ll_one_img_type).setVisibility(View.GONE);
                holder.getView(R.id.ll_three_img_type).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Safe to call on every callback: it does nothing when the dialog is missing or already
     * closed.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * The null checks cover calls made before initViews has found the block.
     */
    private void showNoNetBlock() {
        if (noNetBlock != null) {
            noNetBlock.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoNetBlock() {
        if (noNetBlock != null) {
            noNetBlock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without an attached activity there is nothing to count or start, so the tap is ignored.
        if (getActivity()==null){
            return;
        }
        String title=getArguments().getString("title");
        if (StringUtil.isNotEmpty(title)){
            switch (title){
                // Each channel title reports its own channel number under the "news_type" event.
                // On the hot channel, a tap at position 0 also counts as a headline click, since
                // that channel's first row is its headline.
                case "热点":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "1");
                               if (position==0){
                                   CommonUtility.uMengEventCaculate(getActivity(),"news_hot_headline");
                               }
                               break;
                case "减肥":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "12");
                               break;
                case "两性":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "10");
                               break;
                case "育儿":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "9");
                               break;
                case "美容":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "8");
                               break;
                case "中医疗养": CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "14");
                                 break;
                case "男性":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "13");
                               break;
                case "女性":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "7");
                               break;
                case "糖尿病":  CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "6");
                               break;
                case "肝病":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "5");
                               break;
                case "防癌":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "4");
                               break;
                case "戒毒":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "3");
                               break;
                case "眼科":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "2");
                               break;
                case "口腔":   CommonUtility.uMengEventCaculate(getActivity(), "news_type", "newsChannel", "11");
                               break;
            }
        }

        // The bounds check keeps a position beyond the list from throwing. The tapped row's link
        // and title go to the detail page.
        if (newsBeans!=null&&newsBeans.size()>position){
            NewsBean newsBean=newsBeans.get(position);
            Utils.gotoNewsDetails(getActivity(),newsBean.getHerfUrl(),newsBean.getTitle(),false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReloading:
                // A reload always shows the dialog when visible and restarts from page 1 through
                // loadData.
                shouldShowDialog=true;
                loadData();
                break;
        }
    }

    /**
     * CommonAdapter over a single row layout that holds all four row layouts; bindItem picks which
     * one shows.
     */
    private class NewsAdapter extends CommonAdapter<NewsBean> {

        public NewsAdapter(Context context) {
            // Receives the fragment's newsBeans as its starting data.
            super(context, R.layout.news_lv_layout, newsBeans);
        }

        @Override
        protected void convert(ViewHolder viewHolder, NewsBean newsBean, int position) {
            // Rows are not bound once the fragment has lost its activity, because binding uses
            // getActivity for image loading.
            if (getActivity() == null)
                return;
            bindItem(viewHolder, newsBean);
        }

        /**
         * Replaces the adapter's list reference and redraws. lazyLoad and the pull-down handler
         * pass newsBeans.
         */
        public void setData(List<NewsBean> newsBeans) {
            this.mDatas = newsBeans;
            notifyDataSetChanged();
        }

        /**
         * Appends to the current list, or adopts the given list if there is none. A null or empty
         * list changes nothing and skips the redraw.
         */
        public void addData(List<NewsBean> newsBeans) {
            if (newsBeans == null || newsBeans.size() == 0) {
                return;
            }
            if (this.mDatas == null) {
                this.mDatas = newsBeans;
            } else {
                this.mDatas.addAll(newsBeans);
            }
            notifyDataSetChanged();
        }


    }

    /**
     * Static, so one value is shared by every instance. It gates only the hot channel's module
     * event in trackModuleEvent.
     */
    public static boolean isCaculateEvent=false;


}
