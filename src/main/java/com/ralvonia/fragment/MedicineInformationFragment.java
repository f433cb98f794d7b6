/*
 * Shows one product's details: a rotating image carousel, name, maker, a price or a prescription
 * notice, effect, packing choices, course of treatment, freight, service, a buy-count stepper, and
 * two tabs (an instructions web page and manual images). onCreateView finds the views and binds
 * listeners, and the host then passes a response to initData, which fills the views, loads the
 * instructions page and starts loading the manual images. Picking a packing tag sets productId and
 * calls getData, which clears the image and packing lists, fetches again and redraws through
 * initCycleView, updateMedicineInfoUI and loadManualImages. Scroll callbacks from the web view and
 * the outer container decide which nested scroller gets touches and tell the activity callback to
 * change its title. onDestroyView releases the container and web view and resets the
 * manual-request flag.
 */
package com.ralvonia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.util.ManualImgGetter;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.draralix.ApiCallback;
import com.draralix.api.ApiSearchMedicine;
import com.draralix.httpresponse.SearchByproductCodeResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MedicineDetailsActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.view.JKWebview;
import com.ralvonia.view.ObservableScrollView;
import com.ralvonia.view.ProductScrollViewContainer;
import com.ralvonia.view.cycleview.CycleModel;
import com.ralvonia.view.cycleview.CycleView;
import com.ralvonia.view.widget.Tag;
import com.ralvonia.view.widget.TagListViewOrig;
import com.ralvonia.view.widget.TagView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 */
public class MedicineInformationFragment extends BaseFragment implements View.OnClickListener, Serializable {

    private static final String PRODUCT_DETAILS_KEY = "productDetails";
    private static final long serialVersionUID = -293630004674728491L;
    private View marketPriceLL;
    private TextView tvMedicineEffect, tvFormat, tvTreatmentContent, tvFreight, tvMerchantService,
            tvNumber, tvSpecification;
    private TextView tvGraphicDetails, rxTipsTV;
    private ScrollView topScrollView; // 用于顶部滚动
    private ObservableScrollView bottomScrollView; // 用于底部滚动
    private ProductScrollViewContainer productScrollViewContainer; // 商品信息容器
    private JKWebview wvProductExplain;
    private LinearLayout lyGraphicDetails, llAdd, llSub, llTreatmentBoard, flyProductExplain, llFormat, llNoGraphicDetails;
    /**
     * Quantity shown in tvNumber; it starts at 1, llAdd raises it and llSub never takes it below
     * 1.
     */
    private int buyCount = 1;
    /**
     * Empty until initData runs; getData sends whatever value it holds as the product code.
     */
    private String productId = "";
    /**
     * True while the packing tag list is expanded and the single packing text is hidden; the
     * llFormat click flips it.
     */
    private boolean isShowMuchFormat = false;
    private ImageView ivFormat;
    private CycleView cycleview_medicine;
    private TextView tvProductName, tvProductMake, tvProductPrice, tvMarketPrice;
    /**
     * Carousel entries. initData appends to it; getData clears it before the request so the
     * success handler's addAll replaces the entries.
     */
    private ArrayList<SearchByproductCodeResponse.Image> imgList = new ArrayList<SearchByproductCodeResponse.Image>();
    private TagListViewOrig tagViewFormat;
    /**
     * One Tag per packing, rebuilt by initPackingTags; the tag click listener edits the checked
     * flags in place and then re-renders the list.
     */
    private List<Tag> mMedicinePackingTags = new ArrayList<Tag>();
    /**
     * Defaults used until initViews reads the real display metrics; loadProductImage uses
     * screenWidth as the target width for manual images.
     */
    private int screenWidth = 720;
    private int screenHeight = 1080;
    /**
     * getData clears it, and updateMedicineInfoUI swaps in a new list only when the response has
     * packings. With no packings it stays empty, so initPackingTags hides the format row.
     */
    private ArrayList<SearchByproductCodeResponse.ProductInfo.Packings> packingList;
    /**
     * Set in onAttach and cleared in onDetach; initData does nothing while it is null.
     */
    private Context mContext;
    /**
     * May stay null; each use is guarded, so without it the container's up/down events change
     * nothing.
     */
    private MedicineDetailsActivity.Callback callBack;
    /**
     * Source passed to ManualImgGetter. When it is empty, the graphic-details tab shows the
     * no-details layout instead of the images.
     */
    private String manual;
    /**
     * Set once loadManualImages starts a request and reset in onDestroyView; onClick checks it so
     * a tab tap does not start a second load.
     */
    private boolean isManualRequested = false;
    // 分别保存第一屏和第二屏的高度
    private int firstScrollViewHeight;
    private int secondScrollViewHeight;

    /**
     * Takes no argument bundle; product data arrives later through initData.
     */
    public static MedicineInformationFragment newInstance() {
        MedicineInformationFragment medicineInformationFragment = new MedicineInformationFragment();
        return medicineInformationFragment;
    }

    public void setCallBack(MedicineDetailsActivity.Callback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so initData and updateMedicineInfoUI can tell whether the fragment is attached and
        // can resolve colors.
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so a response that arrives after detachment is ignored by
        // initData.
        mContext = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println("cccccccccccccc onCreateView MedicineInformationFragment = " + this);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootview = inflater.inflate(R.layout.medicine_information_fragment, container, false);
        // initViews must run first because bindListeners sets listeners on the views it finds.
        initViews(rootview);
        bindListeners();
        return rootview;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        System.out.println("cccccccccccccccc Fragment onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    private void initViews(View rootview) {
        System.out.println("ccccccccccccc MedicineInformationFragment initViews");
        // Real screen size replaces the 720x1080 defaults before any image is sized.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        cycleview_medicine = (CycleView) rootview.findViewById(R.id.cycleview_medicine);
        tvProductName = (TextView) rootview.findViewById(R.id.tv_product_name);
        tvProductMake = (TextView) rootview.findViewById(R.id.tvProductMake);
        rxTipsTV = (TextView) rootview.findViewById(R.id.rxTipsTV);
        tvProductPrice = (TextView) rootview.findViewById(R.id.tv_product_price);
        marketPriceLL = rootview.findViewById(R.id.marketPriceLL);
        tvMarketPrice = (TextView) rootview.findViewById(R.id.tvMarketPrice);
        tvMedicineEffect = (TextView) rootview.findViewById(R.id.tvMedicineEffect);
        tvFormat = (TextView) rootview.findViewById(R.id.tvFormat);
        tagViewFormat = (TagListViewOrig) rootview.findViewById(R.id.tagViewFormat);
        llFormat = (LinearLayout) rootview.findViewById(R.id.llFormat);
        ivFormat = (ImageView) rootview.findViewById(R.id.ivFormat);
        // Some ids come from com.jk.mall.R rather than the app's own R class.
        llTreatmentBoard = (LinearLayout) rootview.findViewById(com.jk.mall.R.id.llTreatmentBoard);
        tvTreatmentContent = (TextView) rootview.findViewById(com.jk.mall.R.id.tvTreatmentContent);
        tvFreight = (TextView) rootview.findViewById(R.id.tvFreight);
        tvMerchantService = (TextView) rootview.findViewById(R.id.tvMerchantService);
        tvNumber = (TextView) rootview.findViewById(R.id.tvNumber);
        // Shows the current count, which is 1 on first creation.
        tvNumber.setText("" + buyCount);
        llAdd = (LinearLayout) rootview.findViewById(R.id.llAdd);
        llSub = (LinearLayout) rootview.findViewById(R.id.llSub);
        tvSpecification = (TextView) rootview.findViewById(R.id.tvSpecification);
        flyProductExplain = (LinearLayout) rootview.findViewById(R.id.flyProductExplain);
        wvProductExplain = (JKWebview) rootview.findViewById(R.id.wvProductExplain);
        // The web view is configured here, before initData calls loadUrl on it.
        wvProductExplain.setDefaultConfig(getActivity());
        tvGraphicDetails = (TextView) rootview.findViewById(R.id.tvGraphicDetails);
        lyGraphicDetails = (LinearLayout) rootview.findViewById(com.jk.mall.R.id.lyGraphicDetails);
        llNoGraphicDetails = (LinearLayout) rootview.findViewById(R.id.llNoGraphicDetails);

        productScrollViewContainer = (ProductScrollViewContainer) rootview.findViewById(R.id.productScrollViewContainer);
        topScrollView = (ScrollView) rootview.findViewById(com.jk.mall.R.id.top_ScrollView);
        bottomScrollView = (ObservableScrollView) rootview.findViewById(R.id.bottom_ScrollView);

    }

    @Override
    public void onDestroy() {
        System.out.println("ccccccccccccccc MedicineInformationFragment onDestroy");
        super.onDestroy();
    }

    /**
     * Must be called after onCreateView, because it writes straight to the views. It does nothing
     * when the response, its productInfo or the context is null.
     */
    public void initData(SearchByproductCodeResponse response) {
        System.out.println("ccccccccccc initData");
        System.out.println("ccccccccccc response = " + response);
        System.out.println("ccccccccccc mContext = " + mContext);
        System.out.println("ccccccccccc tvProductName = " + tvProductName);
        if(response != null && response.productInfo != null && mContext != null) {
            productScrollViewContainer.setVisibility(View.VISIBLE);
            // productId starts as the response's productCode. Picking a packing tag later replaces
            // it with that tag's id (the packing's productCode when that is not numeric), and
            // getData requests whatever productId holds at that time.
            productId = response.productInfo.productCode;
            imgList.addAll(response.imgList);
            System.out.println("cccccccccccc initData imgList.size = " + imgList.size());
            initCycleView();
            updateMedicineInfoUI(response);
            // post runs after layout, so the measured height is available here; the runnable only
            // logs it.
            topScrollView.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("cccccccccccc topScrollView = " + topScrollView.getMeasuredHeight());

                }
            });

            // 商品信息
            String base_url = RequestUrlsUtils.HOST_MALL_DONGGUAN;
            // Trims one trailing slash so the path below joins with a single slash; for example
            // "host/" becomes "host", which gives "host/HomePage/Instructions?productCode=...".
            if(!TextUtils.isEmpty(base_url)) {
                if(base_url.endsWith("/")) {
                    base_url = base_url.substring(0, base_url.length() - 1);
                }
            }

            // At this point productId equals the response's productCode, so the instructions page
            // matches the loaded product.
            String productExplainUrl = base_url + "/HomePage/Instructions?productCode=" + productId;

            wvProductExplain.loadUrl(productExplainUrl);

            // 说明书
            this.manual = response.productInfo.Manual;
            // Starts fetching manual images now, so the graphic tab may already be filled when it
            // is first opened.
            loadManualImages();

            bottomScrollView.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("cccccccccccccccc bottomScrollView = " + bottomScrollView.getMeasuredHeight());
                    System.out.println("cccccccccccccccc productScrollViewContainer  = " + productScrollViewContainer.getMeasuredHeight());
                }
            });

        }
    }

    /**
     * 设置各种监听器
     */
    private void bindListeners() {
        // The plain clicks (stepper, format toggle and the two tabs) all go to onClick.
        llAdd.setOnClickListener(this);
        llSub.setOnClickListener(this);
        llFormat.setOnClickListener(this);
        tvSpecification.setOnClickListener(this);
        tvGraphicDetails.setOnClickListener(this);

        // Tag点击事件
        tagViewFormat.setOnTagClickListener(new TagListViewOrig.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tag, Tag tagInfo) {
                // A click on a tag that reports itself checked selects that packing and reloads; a
                // click on a tag that reports itself unchecked only clears the selection.
                boolean isTagChecked = tagInfo.isChecked();
                int id = tagInfo.getId();
                if(isTagChecked) {
                    if(mMedicinePackingTags == null || mMedicinePackingTags.size() <= 0) {
                        return;
                    }
                    // Every tag with another id is unchecked, and the list is rebuilt after each
                    // one. For example, with three tags and the middle one clicked, the first and
                    // third are unchecked and setTags runs twice.
                    for(int i = 0; i < mMedicinePackingTags.size(); i++) {
                        Tag tagChild = mMedicinePackingTags.get(i);
                        if(tagChild.getId() != id) {
                            tagChild.setChecked(false);
                            mMedicinePackingTags.set(i, tagChild);
                            tagViewFormat.removeAllViews();
                            tagViewFormat.setTags(mMedicinePackingTags, true);
                        }

                        // 其实只要把点击的改变就行了
                        String title = tagInfo.getTitle();
                        if(!TextUtils.isEmpty(title)) {
                            if(title.equals(tagChild.getTitle())) {
                                tagChild.setChecked(tagInfo.isChecked());
                            }
                        }
                    }
                    // The tag id is the packing's numeric productCode. If that code is not
                    // numeric, the id is the packing's list position (see initPackingTags), and
                    // that packing's productCode is requested instead.
                    productId = "" + tagInfo.getId();
                    // Example: packing 0 "A" with code "123" has id 123, and packing 1 "B" with
                    // code "X9" has id 1. Clicking B first gives "1"; then at i == 1 the code is
                    // not numeric and the title matches, so productId becomes "X9".
                    for(int i = 0; packingList != null && i < packingList.size(); i++) {
                        SearchByproductCodeResponse.ProductInfo.Packings packing = packingList.get(i);
                        if(i == id && !StringUtil.strIsNum(packing.productCode.trim())
                                && TextUtils.equals(packing.packing, tagInfo.getTitle())) {
                            productId = packing.productCode.trim();
                        }
                    }
                    // Fetches the chosen packing's details; its success handler rebuilds the
                    // carousel, the info views and the tags.
                    getData();
                } else {
                    // Unchecking sends no request; only the tag with the matching title is cleared
                    // and the list is re-rendered.
                    String title = tagInfo.getTitle();
                    for(int i = 0; i < mMedicinePackingTags.size(); i++) {
                        Tag tagChild = mMedicinePackingTags.get(i);

                        // 其实只要把点击的改变就行了
                        if(!TextUtils.isEmpty(title)) {
                            if(title.equals(tagChild.getTitle())) {
                                tagChild.setChecked(false);
                            }
                        }
                    }
                    tagViewFormat.removeAllViews();
                    tagViewFormat.setTags(mMedicinePackingTags, true);
                }
            }
        });

        // 滚动到顶部
        wvProductExplain.setScrollViewListener(new JKWebview.ScrollViewListener() {
            @Override
            public void onScrollToTop() {
                if(bottomScrollView != null) {
                    bottomScrollView.requestDisallowInterceptTouchEvent(false);
                }
                if(productScrollViewContainer != null) {
                    productScrollViewContainer.setIsNeedUpScoll(true);
                }
            }

            @Override
            public void onScrollChanged(JKWebview webViewContent, int x, int y, int oldx, int oldy) {
                if(webViewContent.getScrollY() > 0) {
                    if(bottomScrollView != null) {
                        bottomScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        });

        // 加载状态回调
        wvProductExplain.setWebViewClient(new JKWebview.JKWebViewClient(new JKWebview.CallBackListener() {

            @Override
            public void callBackLoadingStatus(int loadingStatus) {
                // Status 0, 1 and 2 are only logged, as loading started, loaded and failed; other
                // values are ignored.
                switch(loadingStatus) {
                    case 0:
                        System.out.println("ccccccccccc 开始加载");
                        break;
                    case 1:
                        System.out.println("ccccccccccc 加载成功");
                        break;
                    case 2:
                        System.out.println("ccccccccccc 加载失败");
                        break;
                }
            }
        }));

        // 滑动到顶部做一些效果上的处理
        productScrollViewContainer.setProductScrollViewListener(new ProductScrollViewContainer.ProductScrollViewListener() {

            @Override
            public void up() {
                if(callBack != null) {
                    callBack.ChangeTitlePullDown();
                }
            }

            @Override
            public void down() {
                if(callBack != null) {
                    callBack.ChangeTitlePullUp();
                }

            }
        });
    }

    // 获取产品详情，刷新产品选项卡
    protected void getData() {
        // The loading dialog is dismissed on every callback path: success, error and failure.
        dialogShow();
        // Old packing and image entries are cleared before the request, so a successful response
        // replaces them rather than adding to them.
        if(packingList != null) {
            packingList.clear();
        }
        if(imgList != null) {
            imgList.clear();
        }
        new ApiSearchMedicine().getProductDetialsByproductCode(productId, getActivity(),
                new ApiCallback<SearchByproductCodeResponse>() {

                    @Override
                    public void onSuccess(SearchByproductCodeResponse data) {
                        System.out.println("ccccccccccccccc 获取产品详情 onSuccess");
                        dialogDismiss();
                        // When the data or its productInfo is null, the lists stay empty and the
                        // views keep the previous product.
                        if(data == null || data.productInfo == null) {
                            return;
                        }
                        imgList.addAll(data.imgList);
                        manual = data.productInfo.Manual;
                        // Removes the previous product's manual images before the new ones are
                        // posted in.
                        if(lyGraphicDetails != null) {
                            lyGraphicDetails.removeAllViews();
                        }
                        loadManualImages();

                        initCycleView();
                        updateMedicineInfoUI(data);
                    }

                    @Override
                    public void onError(String ret) {
                        System.out.println("ccccccccccccccc 获取产品详情 onError");
                        dialogDismiss();
                    }

                    @Override
                    public void onFailure() {
                        System.out.println("ccccccccccccccc 获取产品详情 onFailure");
                        dialogDismiss();
                    }
                });
    }

    private void updateMedicineInfoUI(SearchByproductCodeResponse response) {
        System.out.println("cccccccccccc updateMedicineInfoUI");
        System.out.println("cccccccccccc response.productInfo = " + response.productInfo);
        // Returns without changes when the response has no productInfo.
        if(response == null || response.productInfo == null) {
            return;
        }

        tvProductName.setText(response.productInfo.productName);
        tvProductMake.setText(response.productInfo.Manufacturer);

        // 是否是处方药
        boolean isRx = false;
        // parseBoolean is true only for "true" in any case, so null, "1" or any other text counts
        // as not prescription and shows the prices.
        try {
            isRx = Boolean.parseBoolean(response.productInfo.isRX);
        } catch(Exception e) {
            // do nothing
        }
        // A prescription item shows the notice text in rxTipsTV and hides both prices. Otherwise
        // rxTipsTV becomes the red currency sign shown before the price.
        if(isRx) {
            rxTipsTV.setText(StringUtil.showRxTips(mContext, "价格：该药品为处方药，请咨询医生"));
            tvProductPrice.setVisibility(View.GONE);
            marketPriceLL.setVisibility(View.GONE);
        } else {
            rxTipsTV.setText("¥");
            rxTipsTV.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red1));
            tvProductPrice.setVisibility(View.VISIBLE);
            marketPriceLL.setVisibility(View.VISIBLE);

            String price = StringUtil.dealProductPrice(response.productInfo.ourPrice);
            tvProductPrice.setText(price);
            String marketPrice = StringUtil.dealProductPrice(response.productInfo.marketPrice);
            tvMarketPrice.setText("¥" + marketPrice);
            // 给加上删除线
            tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // An empty effect leaves whatever text the view already had.
        if(StringUtil.isNotEmpty(response.productInfo.productEffect)) {
            tvMedicineEffect.setText(response.productInfo.productEffect.trim());
        }

        tvFormat.setText(response.productInfo.packing);
        if(StringUtil.isNotEmpty(response.productInfo.coursOfTreatment)) {
            tvTreatmentContent.setText(response.productInfo.coursOfTreatment.trim());
            llTreatmentBoard.setVisibility(View.VISIBLE);
        } else {
            llTreatmentBoard.setVisibility(View.GONE);
        }
        tvFreight.setText(response.productInfo.freight);
        tvMerchantService.setText(response.productInfo.MerchantService);
        // 处理packing
        if(response.productInfo.packings != null) {
            packingList = new ArrayList<>();
            packingList.addAll(response.productInfo.packings);
        }
        System.out.println("cccccccccccc response.productInfo.productName = " + response.productInfo.productName);
        if(productScrollViewContainer != null) {
            productScrollViewContainer.setVisibility(View.VISIBLE);
        }
        // Builds the tags from the packingList set just above.
        initPackingTags(response);

    }

    /**
     * 添加包装tags
     */
    private void initPackingTags(SearchByproductCodeResponse response) {
        // Any exception while building, for example from parseInt or a null productCode or
        // packing, is printed, and the packings not yet added are skipped.
        try {
            mMedicinePackingTags.clear();
            if(packingList != null && packingList.size() > 0) {
                for(int i = 0; i < packingList.size(); i++) {
                    Tag tag = new Tag();
                    tag.setBackgroundResId(R.drawable.medicine_tag_pressed_bg);
                    // Numeric codes become the tag id; otherwise the list position is used, and
                    // the tag listener maps that position back to the code.
                    if(StringUtil.strIsNum(packingList.get(i).productCode.trim())) {
                        tag.setId(Integer.parseInt(packingList.get(i).productCode.trim()));
                    } else {
                        tag.setId(i);
                    }
                    tag.setTitle(packingList.get(i).packing);
                    mMedicinePackingTags.add(tag);
                    // The tag whose packing text equals the response's current packing starts
                    // checked.
                    if(packingList.get(i).packing.equals(response.productInfo.packing)) {
                        tag.setChecked(true);
                    }
                }
                tagViewFormat.setTags(mMedicinePackingTags, true);
            } else {
                // With no packings the whole format row is hidden.
                llFormat.setVisibility(View.GONE);
            }
            System.out.println("ccccccccccccc initPackingTags 完成");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始化CycleView组件，填充数据
     */
    private void initCycleView() {
        // Returns early without an activity, without images or without the carousel view, so the
        // carousel keeps its last data in those cases.
        if(getActivity() == null) {
            return;
        }
        List<CycleModel> list = new ArrayList<CycleModel>();
        if(imgList == null || imgList.size() == 0) {
            return;
        }
        // Each image's URL is the rebased image host plus that entry's head_img.
        for(int i = 0; i < imgList.size(); i++) {
            list.add(new CycleModel("", com.app.util.BackendHost.rebase("http://img.shop.example") + imgList.get(i).head_img));
        }

        if(cycleview_medicine == null) {
            return;
        }
        cycleview_medicine.setAlignParentCenter(24);
        cycleview_medicine.setIsHasWheel(true); // 是否需要转动
        // Rotation interval is 6000 ms; onPause stops it with cancelWheel and onResume rebuilds
        // the carousel.
        cycleview_medicine.setDelay(6000); // 设置转动时间间隔
        cycleview_medicine.setData(list, getActivity(), new CycleView.CycleViewListener() {

            @Override
            public void onItemClick(int position) {
                if(imgList == null || imgList.size() == 0 || position >= imgList.size()) {
                    return;
                }
                if(getActivity() == null) {
                    return;
                }
                if(imgList.get(position) == null) {
                    return;
                }

                if(StringUtil.isEmpty(imgList.get(position).head_img)) {
                    return;
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding here restarts the rotation that onPause cancelled.
        initCycleView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(cycleview_medicine != null) {
            cycleview_medicine.cancelWheel();
        }
    }

    /**
     * The specification tab shows the instructions web view and hides both manual layouts; the
     * active tab text gets the first color and the other tab gets the second.
     */
    private void showSpecificationTab() {
        tvSpecification.setTextColor(Color.parseColor("#61b1f4"));
        tvGraphicDetails.setTextColor(Color.parseColor("#666666"));
        lyGraphicDetails.setVisibility(View.GONE);
        llNoGraphicDetails.setVisibility(View.GONE);
        flyProductExplain.setVisibility(View.VISIBLE);
    }

    private void showGraphicDetailsTab() {
        tvSpecification.setTextColor(Color.parseColor("#666666"));
        tvGraphicDetails.setTextColor(Color.parseColor("#61b1f4"));

        // With a manual the image list is shown; without one the placeholder layout is shown
        // instead.
        if(StringUtil.isNotEmpty(manual)) {
            lyGraphicDetails.setVisibility(View.VISIBLE);
            llNoGraphicDetails.setVisibility(View.GONE);
        } else {
            lyGraphicDetails.setVisibility(View.GONE);
            llNoGraphicDetails.setVisibility(View.VISIBLE);
        }

        flyProductExplain.setVisibility(View.GONE);
    }

    /**
     * ManualImgGetter calls back once for each image source. Each call is posted onto
     * lyGraphicDetails, so the image is added on the UI thread in the order the callbacks arrive.
     */
    private void loadManualImages() {
        if(StringUtil.isNotEmpty(manual)) {
            isManualRequested = true;
            ManualImgGetter.imgGetter(manual, new ManualImgGetter.SourceListener() {

                @Override
                public void sourceCallBack(final String imgSrc) {
                    lyGraphicDetails.post(new Runnable() {
                        @Override
                        public void run() {
                            addManualImage(lyGraphicDetails, imgSrc);
                        }
                    });
                }
            });
        }
    }

    private void addManualImage(LinearLayout parentLayout, final String imgSrc) {
        // Skips the image when the fragment is detached, the layout is missing or the source is
        // empty.
        if(getActivity() == null || parentLayout == null || StringUtil.isEmpty(imgSrc)) {
            return;
        }
        // Inflated without a parent, so the XML root's layout params are not applied; addView then
        // uses the LinearLayout's default params.
        ImageView imageView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.imageview_product_details, null);
        loadProductImage(imageView, imgSrc);
        parentLayout.addView(imageView);
    }

    /**
     * 加载图片
     */
    private void loadProductImage(final ImageView imageView, final String imgSrc) {
        if(getActivity() == null) {
            return;
        }
        // Refreshes screenWidth from the application's metrics in case the display changed.
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        ImageLoader.getInstance().getImgWidthHeight(getActivity(), imgSrc, new ImageLoader.ImageLoaderCallBack() {

            @Override
            public void getImgWidthHeight(int widthPx, int heightPx) {
                ImageLoader.getInstance().load(getActivity(),
                        ImageLoader.getInstance().resetImgWidthHeight(imageView, widthPx, heightPx, screenWidth), imgSrc,
                        BaseApplication.getInstance().getResources().getDrawable(R.drawable.icon_product_defoult));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.llAdd:
                buyCount++;
                tvNumber.setText("" + buyCount);
                break;
            case R.id.llSub:
                // Example: at 1 the count stays 1; at 3 it becomes 2.
                if(buyCount > 1) {
                    buyCount--;
                } else {
                    buyCount = 1;
                }
                tvNumber.setText("" + buyCount);
                break;
            case R.id.llFormat:
                // Toggles between the single packing text and the full tag list, swapping the
                // arrow icon each time.
                if(!isShowMuchFormat) {
                    ivFormat.setImageResource(R.drawable.pick_up);
                    isShowMuchFormat = true;

                    tvFormat.setVisibility(View.GONE);
                    tagViewFormat.setVisibility(View.VISIBLE);
                } else {
                    ivFormat.setImageResource(R.drawable.load);
                    isShowMuchFormat = false;

                    tvFormat.setVisibility(View.VISIBLE);
                    tagViewFormat.setVisibility(View.GONE);
                }
                break;
            case R.id.tvSpecification:
                showSpecificationTab();
                break;
            case R.id.tvGraphicDetails:
                showGraphicDetailsTab();
                // Manual images are loaded here only when none have been requested or added yet, so
                // a tap while their posts are pending does not duplicate them.
                if(lyGraphicDetails.getChildCount() == 0 && !isManualRequested) {
                    loadManualImages();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the container and web view and nulls them; the scroll listeners check for null
        // because of this.
        releaseViews();
        // Reset so the next view created for this fragment can load the manual images again.
        isManualRequested = false;
        super.onDestroyView();
    }

    private void releaseViews() {
        if(productScrollViewContainer != null) {
            // clearObject is called before the reference is dropped, so the container can release
            // what it holds.
            productScrollViewContainer.clearObject();
            productScrollViewContainer = null;
        }
        if(wvProductExplain != null) {
            wvProductExplain.clearObject();
            wvProductExplain = null;
        }
        if(bottomScrollView != null) {
            bottomScrollView = null;
        }
    }

}
