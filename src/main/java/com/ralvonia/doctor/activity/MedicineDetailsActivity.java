/*
 * Shows one product's detail screen, built from two pages in a vertical pager: an information page
 * on top and a details page below. The launching intent gives the product id, and initData fetches
 * the product record and hands it to both page fragments. The same response supplies the cart ids
 * and the prescription level, then triggers the favourite-state check when logged in and a refresh
 * of the cart badge. Cart, buy-now and favourite actions all pass through onClick, and several
 * read values straight from the views of the first fragment the fragment manager holds. On
 * recreation the saved fragments, page index and response rebuild the pager instead of a new
 * network load.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.trinea.android.common.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.util.ArticleCollection;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.app.util.image.ImageLoader;
import com.draralix.ApiCallback;
import com.draralix.api.ApiArticleCollection;
import com.draralix.api.ApiSearchMedicine;
import com.draralix.api.ApiShoppingCart;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.SearchByproductCodeResponse;
import com.draralix.httpresponse.ShoppingCartCountResponse;
import com.ralvonia.adapter.MedicineFragmentAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.ui.presenter.PrescriptionAddToCartPresenter;
import com.ralvonia.fragment.MedicineDetailsFragment;
import com.ralvonia.fragment.MedicineInformationFragment;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.activity.MiRecommendedMyDoctorActivity;
import com.ralvonia.view.BuyNowPopupWindow;
import com.ralvonia.view.DragFrameLayoutView;
import com.ralvonia.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 药品详情
 */
@Route(path = "/doctor/ProductDetail")
public class MedicineDetailsActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, ArticleCollection.OnCollectionResultListener {
    /**
     * Receives the raw cart count string from refreshShoppingCarCount each time a numeric count
     * arrives; only one listener is held, set through setUpdateShoppingCarListener.
     */
    public interface UpdateShoppingCarListener {
        void updateCount(String count);
    }

    /**
     * Read from the PRODUCT_ID extra in initViews and null without extras. It is sent as text to
     * the detail, cart and favourite-add calls, and parsed with Long.parseLong for the
     * favourite-state checks, where a null or non-numeric id throws NumberFormatException.
     */
    private String productId;
    /************
     * 购物车相关
     ***********/
    private LinearLayout shoppingCarLayout;// 右上角可点击添加到购物车的图标
    private TextView shoppingCarCountText;// 购物车数量显示

    // 设置购物车变化的监听器
    private UpdateShoppingCarListener updateShoppingCarListener;
    /************
     * 顶部布局
     ***********/
    private LinearLayout titleUpLayout;
    /**
     * Shown instead of titleUpLayout while the information page reports a pull-down; the callback
     * toggles the two together.
     */
    private LinearLayout titleDownLayout;

    private ImageView btnBack;
    private TextView informationTab;
    private TextView detailsTab;
    /**
     * Underlines for pages 0, 1 and 2; for each of those indexes onPageScrolled makes exactly one
     * of the three visible.
     */
    private ImageView tabLineOne;
    private ImageView tabLineTwo;
    private ImageView tabLineThree;
    /************
     * fragment部分
     ***********/
    private NoScrollViewPager pageViewPager;

    private MedicineInformationFragment informationFragment;// 药品信息fragment
    private MedicineDetailsFragment detailsFragment;// 药品详情fragment
    /************
     * 底部按钮布局
     ***********/
    private View addAndBuyLayout;

    private TextView addToCartText;
    /**
     * Opens the buy-now popup, after a login first when the user is logged out.
     */
    private TextView buyNowText;
    // 处方、且未绑定时显示，咨询购药
    private TextView consultationText;

    private LinearLayout collectLayout;// 收藏区域布局
    private ImageView collectIcon;// 收藏图标
    /************
     * 立即购买弹出窗口
     ***********/
    private BuyNowPopupWindow buyNowPopupWindow;
    /**
     * Anchor view passed to showAtLocation when the buy-now popup opens.
     */
    private LinearLayout buttonBoardLayout;// 按钮区域整体
    /************
     * 无网络布局
     ***********/
    private RelativeLayout noNetLayout;
    private ImageView netIcon;// 网络图标
    private TextView netDescText;// 网络描述文字
    /**
     * Its tap sets needInitFragments back to true and reruns initData.
     */
    private Button reloadButton;// 重新加载按钮
    /***********
     * 购物车未读红点布局
     **********/
    private LinearLayout redPointLayout;
    /************
     * 直播相关布局
     ***********/
    private ImageView closeIcon;// 关闭布局的图标
    private FrameLayout livingLayout;
    private DragFrameLayoutView liveContainer;

    /************
     * 其他变量
     ***********/
    private boolean pendingCollect = false;//操作某种行为后，再去获取收藏状态所需要的标记
    /**
     * Shared by checkCollectionState and toggleCollection; each of them creates a new instance
     * first if this field is null.
     */
    private ApiArticleCollection articleCollectionApi = new ApiArticleCollection();//收藏相关接口请求类
    /**
     * Counts automatic resends after onError in addToShoppingCart. It is only ever incremented, so
     * the limit of three resends covers all add-to-cart taps on this screen together, not each
     * tap.
     */
    private int addCartRetryCount = 0;
    /**
     * Local copy of the badge number. refreshShoppingCarCount sets it from the server, and
     * addToShoppingCart raises it by the quantity added; for example, 2 in the cart plus a
     * quantity of 3 shows 5.
     */
    private int shoppingCarCount = 0;
    /**
     * Copied from productInfo after a successful detail load and sent with each add-to-cart call
     * and in the buy-now map; null until then.
     */
    private String eMark;// 电子购物车identity
    private String iShopCart;// 商品电子购物车productIdentity
    private String collectionState;//记录收藏状态：默认null，收藏true，未收藏false

    /**
     * Last successful detail response. It is saved in the state bundle and read by showBuyNowPopup
     * for the head image, which uses it without a null check, so the buy-now path needs a loaded
     * or restored response.
     */
    private SearchByproductCodeResponse productResponse;
    private List<Fragment> fragmentList;//上下切换透明层
    private MedicineFragmentAdapter fragmentAdapter;
    /**
     * Set by onPageScrolled, written to the saved state and used by reinitFragments to reopen the
     * same page after recreation.
     */
    private int currentIndex;//当前切换到的页面下标
    /**
     * Set after a successful add. On back, through the button or the key, it raises the
     * shared-preferences flag that asks the cart to update, and is then cleared.
     */
    private boolean addedToCart = false;//记录加入购物车状态

    public static final int LOGIN_REQUEST_CODE = 100;
    /**
     * Request codes checked in onActivityResult: RESULT_OK under BUY_LOGIN_REQUEST_CODE opens the
     * buy-now popup, and any result under SHOPPING_CAR_REQUEST_CODE refreshes the badge.
     */
    public static final int BUY_LOGIN_REQUEST_CODE = 200;
    public static final int SHOPPING_CAR_REQUEST_CODE = 300;

    /**
     * Intent extra key that initViews reads the product id from.
     */
    public static final String PRODUCT_ID = "productId";
    public static final String EXTRA_IS_FROM_LIVING = "isFromLiving";

    /**
     * 保存fragment的key
     */
    public static final String MEDICINE_INFORMATION_FRAGMENT_SAVE = "medicine_information_fragment_save";
    public static final String MEDICINE_DETAILS_FRAGMENT_SAVE = "medicine_details_fragment_save";
    public static final String CURRENT_INDEX_SAVE = "current_index_save";
    /**
     * Key for needInitFragments in the bundle; the stored value is always false, because
     * onSaveInstanceState clears the flag just before writing it.
     */
    public static final String IS_NEED_INITFRAGMENT_SAVE = "is_need_initfragment_save";
    /**
     * True on a fresh start. onSaveInstanceState sets it to false, so after recreation the pager
     * is rebuilt from the restored fragments instead of new ones. In that case initData() skips one
     * network load and sets the flag back to true, and onDestroy leaves the fragments alone.
     */
    private boolean needInitFragments = true;
    /**
     * 保存商品详情
     */
    public static final String MEDICINE_INFO_RESPONSE_SAVE = "medicine_info_response_save";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag already holds the restored value if anything
        // started from super.onCreate reaches initFragments or initData(). Both of those skip their work
        // when it is false.
        if (savedInstanceState != null) {
            needInitFragments = savedInstanceState.getBoolean(IS_NEED_INITFRAGMENT_SAVE);
        }
        super.onCreate(savedInstanceState);

        CommonUtility.uMengEventCaculate(this, "drug_active");//负责统计
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_medicine_details);
    }

    /**
     * Binds every view field by id and, on a fresh start only, builds the pager with new
     * fragments.
     */
    @Override
    protected void initViews() {
        /* 获得产品的id */
        Intent intent = getIntent();
        // Without an intent or extras, productId stays null and every later request receives null.
        if (intent != null && intent.getExtras() != null) {
            productId = intent.getExtras().getString(PRODUCT_ID);
        }
        titleUpLayout = (LinearLayout) findViewById(R.id.tvTitle4);
        titleDownLayout = (LinearLayout) findViewById(R.id.tvTitle5);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        informationTab = (TextView) findViewById(R.id.tvTitle1);
        detailsTab = (TextView) findViewById(R.id.tvTitle2);

        tabLineOne = (ImageView) findViewById(R.id.id_tab_line_iv1);
        tabLineTwo = (ImageView) findViewById(R.id.id_tab_line_iv2);
        tabLineThree = (ImageView) findViewById(R.id.id_tab_line_iv3);

        pageViewPager = (NoScrollViewPager) findViewById(R.id.id_page_vp);
        addAndBuyLayout = findViewById(R.id.addAndByLL);
        addToCartText = (TextView) findViewById(R.id.tvAddShoppingCar);
        buyNowText = (TextView) findViewById(R.id.tvBuyRightNow);
        consultationText = (TextView) findViewById(R.id.consultationTV);
        collectLayout = (LinearLayout) findViewById(R.id.llProductCollect);
        collectIcon = (ImageView) findViewById(R.id.ivCollection);
        shoppingCarLayout = (LinearLayout) findViewById(R.id.llShopCarIron);
        buttonBoardLayout = (LinearLayout) findViewById(R.id.llButtonBoard);
        noNetLayout = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
        netIcon = (ImageView) findViewById(R.id.ivNetIcon);
        netDescText = (TextView) findViewById(R.id.tvNetDesc);
        reloadButton = (Button) findViewById(R.id.btnReloading);
        redPointLayout = (LinearLayout) findViewById(R.id.rlRedPoint);
        shoppingCarCountText = (TextView) findViewById(R.id.tvShoppingCarCount);
        closeIcon = (ImageView) findViewById(R.id.closeIV);
        livingLayout = (FrameLayout) findViewById(R.id.livingFL);
        liveContainer = (DragFrameLayoutView) findViewById(R.id.liveContainerFL);

        //创建fragment，初始化pageViewPager
        initFragments();
        // The draggable live container starts hidden; its own tap finishes the activity and the
        // close icon hides it.
        liveContainer.setVisibility(View.GONE);
    }

    /**
     * Creates the two page fragments, gives the title callback only to the information fragment,
     * and wires both into a new adapter starting at page 0. It returns at once after recreation,
     * because onRestoreInstanceState rebuilds the pager from the restored instances.
     */
    private void initFragments() {
        if (!needInitFragments) {
            return;
        }
        informationFragment = MedicineInformationFragment.newInstance();
        informationFragment.setCallBack(callback);
        detailsFragment = MedicineDetailsFragment.newInstance();
        fragmentList = new ArrayList<>();
        fragmentList.add(informationFragment);
        fragmentList.add(detailsFragment);
        fragmentAdapter = new MedicineFragmentAdapter(getSupportFragmentManager(), fragmentList);
        pageViewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count (2) keeps both pages alive while paging, so each keeps
        // the data initData gave it.
        pageViewPager.setOffscreenPageLimit(fragmentList.size());//设置页面缓存数量为所有fragment
        pageViewPager.setCurrentItem(0);//默认当前item为上
    }

    /**
     * Same wiring as initFragments, but around the fragments restored from the bundle and opening
     * at the saved page. It uses both fragments without null checks and reads currentIndex, so it
     * has to run after onRestoreInstanceState has set all three.
     */
    private void reinitFragments() {
        informationFragment.setCallBack(callback);
        fragmentList = new ArrayList<>();
        fragmentList.add(informationFragment);
        fragmentList.add(detailsFragment);
        fragmentAdapter = new MedicineFragmentAdapter(getSupportFragmentManager(), fragmentList);
        pageViewPager.setAdapter(fragmentAdapter);
        pageViewPager.setOffscreenPageLimit(fragmentList.size());//设置页面缓存数量为所有fragment
        pageViewPager.setCurrentItem(currentIndex);//恢复之前所在的页面
    }

    /**
     * Runs after onStart on recreation. It takes the fragments back from the fragment manager
     * under the saved keys, gives both the saved response, restores the page index, and only then
     * rebuilds the pager. The fragments are used unchecked, so both must have been stored by
     * onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            informationFragment = (MedicineInformationFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, MEDICINE_INFORMATION_FRAGMENT_SAVE);
            detailsFragment = (MedicineDetailsFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, MEDICINE_DETAILS_FRAGMENT_SAVE);
            System.out.println("ccccccccccc onRestoreInstanceState medicineInformationFragment = "
                    + informationFragment);
            productResponse = (SearchByproductCodeResponse) savedInstanceState
                    .getSerializable(MEDICINE_INFO_RESPONSE_SAVE);
            // The saved response is null if the screen was saved before a detail load succeeded,
            // and it is passed on as is.
            informationFragment.initData(productResponse);
            detailsFragment.initData(productResponse);

            currentIndex = savedInstanceState.getInt(CURRENT_INDEX_SAVE);

            reinitFragments();
        }
    }

    /**
     * Stores both fragments with putFragment, along with the page index, the response and the init
     * flag forced to false. The flag change also holds on this instance, so a later onDestroy
     * skips releaseFragments unless initData or the reload button sets the flag back first.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, MEDICINE_INFORMATION_FRAGMENT_SAVE, informationFragment);
        getSupportFragmentManager().putFragment(outState, MEDICINE_DETAILS_FRAGMENT_SAVE, detailsFragment);
        outState.putInt(CURRENT_INDEX_SAVE, currentIndex);
        needInitFragments = false;
        outState.putBoolean(IS_NEED_INITFRAGMENT_SAVE, needInitFragments);
        outState.putSerializable(MEDICINE_INFO_RESPONSE_SAVE, productResponse);
        super.onSaveInstanceState(outState);
    }

    /**
     * Routes every tappable view to onClick and pager scrolling to onPageScrolled.
     */
    @Override
    protected void initListeners() {
        reloadButton.setOnClickListener(this);
        informationTab.setOnClickListener(this);
        detailsTab.setOnClickListener(this);
        pageViewPager.addOnPageChangeListener(this);
        btnBack.setOnClickListener(this);
        addToCartText.setOnClickListener(this);
        buyNowText.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shoppingCarLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        liveContainer.setOnClickListener(this);
        consultationText.setOnClickListener(this);
    }

    /**
     * Loads the product and drives the rest of the screen from its response. It is skipped once
     * after recreation, since the restored response already filled the fragments, and the flag is
     * re-armed for the next call. The loading dialog opened here is closed by whichever callback
     * ends the chain: the favourite check when logged in, otherwise the detail callback itself.
     */
    @Override
    protected void initData() {
        if (!needInitFragments) {
            needInitFragments = true;
            return;
        }
        // 网路连接判断
        if (!Utils.isNetworkAvailable(this)) {
            showNoNetwork();
        }
        else {
            hideNoNetwork();
        }
        dialogShow();
        ApiSearchMedicine api = new ApiSearchMedicine();
        LogUtils.i("cccccccccccccc 获取产品详情 productId = " + productId);
        api.getProductDetialsByproductCode(productId, this, new ApiCallback<SearchByproductCodeResponse>() {
            @Override
            public void onSuccess(SearchByproductCodeResponse response) {
                LogUtils.i("ccccccccccccccc 获取产品详情 onSuccess");
                // A response without productInfo counts as a failed load: the dialog closes and a
                // toast appears, with no fields changed.
                if (response != null && response.productInfo != null) {
                    productResponse = response;
                    SensorsDataUtils.sensorsDataSearchResultItem(MedicineDetailsActivity.this,
                            null,
                            productId,
                            response.productInfo.productName,
                            SensorsDataUtils.getProductShelfState(response.productInfo.productLeft));
                    eMark = response.productInfo.eMark;
                    iShopCart = response.productInfo.iShopCart;

                    // Favourite state needs a login. When logged in, the dialog stays open until
                    // checkCollectionState gets its answer.
                    if (AccountService.getInstance().isLogin()) {
                        checkCollectionState();
                    } else {
                        dialogDismiss();
                    }

                    // releaseFragments sets both fragments to null, hence the checks before
                    // handing over the response.
                    if (informationFragment != null) {
                        informationFragment.initData(response);
                    }
                    if (detailsFragment != null) {
                        detailsFragment.initData(response);
                    }

                    // 请求购物车数量
                    refreshShoppingCarCount();

                    // 处方药处理
                    if (response.productInfo != null && !TextUtils.isEmpty(response.productInfo.OTCLevel)) {
                        // OTCLevel arrives as text. A non-numeric value throws
                        // NumberFormatException, which the empty catch swallows, leaving both
                        // button groups as they were.
                        try {
                            int OTCLevel = Integer.parseInt(response.productInfo.OTCLevel);
                            boolean isPrescription = PrescriptionAddToCartPresenter.isPrescription(OTCLevel);
                            //是处方药，判断用户是否可加购
                            if (isPrescription) {
                                // The answer comes back through the lambda: true hides the add/buy
                                // group and shows the consultation button, false does the reverse.
                                // For non-prescription items neither view is touched here.
                                PrescriptionAddToCartPresenter.isCanAddToCart(canAdd -> {
                                    if (canAdd) {
                                        addAndBuyLayout.setVisibility(View.GONE);
                                        consultationText.setVisibility(View.VISIBLE);
                                    } else {
                                        addAndBuyLayout.setVisibility(View.VISIBLE);
                                        consultationText.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }

                } else {
                    dialogDismiss();
                    ToastUtil.showShort(MedicineDetailsActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(String msg) {
                System.out.println("ccccccccccccccc 获取产品详情 onError");
                dialogDismiss();
                // An empty message closes the dialog without any toast.
                if (StringUtil.isNotEmpty(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure() {
                System.out.println("ccccccccccccccc 获取产品详情 onFailure");
                dialogDismiss();
                // When offline, initData() already showed the overlay before the request, so only the
                // online case needs the load-failed hint here.
                if (Utils.isNetworkAvailable(MedicineDetailsActivity.this)) {
                    // Hides the no-network icon and swaps the hint, so the overlay reads as a load
                    // failure with the reload button still available.
                    netIcon.setVisibility(View.GONE);
                    netDescText.setHint("数据加载失败，请重新加载");

                    showNoNetwork();

                }
            }
        });
    }

    // 刷新购物车数量
    private void refreshShoppingCarCount() {
        // Asks the cart service for the item count, using the device id, login name, access token
        // and a timestamp, with the two fixed arguments passed as they are. Only a successful
        // response with a numeric count changes anything.
        ApiShoppingCart apiShoppingCart = new ApiShoppingCart();
        String uniquelogin = ShoppingCartUtils.getUniqueId(MedicineDetailsActivity.this);
        String loginName = ShoppingCartUtils.getLoginName();
        String sign = CommonData.getAccessToken();
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        apiShoppingCart.getShoppingCarCount(uniquelogin, loginName, sign, timeStamp, "10", "5",
                MedicineDetailsActivity.this, new ApiCallback<ShoppingCartCountResponse>() {
                    @Override
                    public void onSuccess(ShoppingCartCountResponse response) {
                        if (response != null && response.isSuccess()) {
                            // An empty or non-numeric count is ignored, leaving both the badge and
                            // shoppingCarCount as they were.
                            if (StringUtil.isNotEmpty(response.shoppingCarCount) && StringUtil.strIsNum(
                                    response.shoppingCarCount)) {
                                shoppingCarCount = Integer.parseInt(response.shoppingCarCount);

                                if (updateShoppingCarListener != null) {
                                    updateShoppingCarListener.updateCount(response.shoppingCarCount);
                                }
                                // Raised for every numeric count, zero included, so the cart
                                // screen reloads on its next use.
                                SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true);
                                // For example, a count of "3" writes "3" and shows the red dot; a
                                // count of "0" hides the dot and leaves the old number in the text
                                // view.
                                if (shoppingCarCount > 0) {
                                    shoppingCarCountText.setText(response.shoppingCarCount);
                                    redPointLayout.setVisibility(View.VISIBLE);
                                }
                                else if (redPointLayout.getVisibility() == View.VISIBLE) {
                                    redPointLayout.setVisibility(View.GONE);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors from this background count request still surface as toasts, with
                        // a generic text when the message is empty.
                        if (StringUtil.isNotEmpty(msg)) {
                            showToast(msg);
                        }
                        else {
                            showToast("信息异常");
                        }
                    }

                    @Override
                    public void onFailure() {
                        showToast("网络不给力");
                    }
                });
    }

    /** 查看产品是否收藏 */
    private void checkCollectionState() {
        if (articleCollectionApi == null) {
            articleCollectionApi = new ApiArticleCollection();
        }

        // Any onSuccess counts as collected and any onError as not collected, whatever the
        // response holds. onFailure only closes the dialog, leaving collectionState as it was; on
        // the first load that is null, which turns the favourite tap into a no-op.
        articleCollectionApi.isArticleCollection(Long.parseLong(productId), 1, this, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                System.out.println("cccccccccccc 判断是否收藏 onSuccess");
                dialogDismiss();
                updateCollectionIcon("true");
            }

            @Override
            public void onError(String msg) {
                System.out.println("cccccccccccc 判断是否收藏 onError");
                dialogDismiss();
                updateCollectionIcon("false");
            }

            @Override
            public void onFailure() {
                System.out.println("cccccccccccc 判断是否收藏 onError");
                dialogDismiss();
            }
        });
    }

    /** 收藏/取消收藏 */
    private void toggleCollection() {
        if (articleCollectionApi == null) {
            articleCollectionApi = new ApiArticleCollection();
        }
        // The request depends on collectionState: "false" adds the favourite, "true" removes it,
        // and anything else, such as null before the state is known, just closes the dialog.
        dialogShow();
        if ("false".equals(collectionState)) {
            articleCollectionApi.medicineAddArticleCollection(productId, this, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    dialogDismiss();
                    // On success the icon flips. On a server error it is set back to its state
                    // before the tap, and on a network failure it is left as it was.
                    updateCollectionIcon("true");
                    showToast("收藏成功");
                }

                @Override
                public void onError(String msg) {
                    System.out.println("cccccccccccccc 添加药品收藏 onError");
                    dialogDismiss();
                    updateCollectionIcon("false");
                    showToast("收藏失败");
                }

                @Override
                public void onFailure() {
                    System.out.println("cccccccccccccc 添加药品收藏 onFailure");
                    dialogDismiss();
                    showToast("网络不给力");
                }
            });
        } else if ("true".equals(collectionState)) {
            articleCollectionApi.medicineDeleteArticleCollection(productId, this, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The removal branch mirrors the add branch: success flips to "false", a
                    // server error restores "true", and a network failure changes nothing.
                    updateCollectionIcon("false");
                    dialogDismiss();
                    Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String msg) {
                    System.out.println("ccccccccccccc 取消药品收藏 onError");
                    updateCollectionIcon("true");
                    dialogDismiss();
                    Toast.makeText(getApplicationContext(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure() {
                    System.out.println("ccccccccccccc 取消药品收藏 onFailure");
                    dialogDismiss();
                    ToastUtils.show(getApplicationContext(), "网络不给力");
                }
            });
        } else {
            dialogDismiss();
        }
    }

    /**
     * Fragments are released only when the flag is true; after onSaveInstanceState it is false,
     * and the instances stay for the fragment manager to restore.
     */
    @Override
    protected void onDestroy() {
        if (needInitFragments) {
            releaseFragments();
        }
        super.onDestroy();
    }

    /**
     * Drops this activity's references and the pager's child views; the fragments are not removed
     * from the fragment manager here.
     */
    private void releaseFragments() {
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }

        if (fragmentAdapter != null) {
            fragmentAdapter = null;
        }

        if (pageViewPager != null) {
            pageViewPager.removeAllViews();
        }
        detailsFragment = null;
        informationFragment = null;
    }

    /**
     * The one place where the string state and the icon change together. A value other than "true"
     * or "false" is stored but leaves the icon unchanged.
     */
    private void updateCollectionIcon(String isCollected) {
        collectionState = isCollected;
        if ("true".equals(collectionState)) {
            ImageLoader.getInstance()
                    .load(this, collectIcon, ImageLoader.getDrawableSource(this, R.drawable.collected));
        }
        else if ("false".equals(collectionState)) {
            ImageLoader.getInstance()
                    .load(this, collectIcon, ImageLoader.getDrawableSource(this, R.drawable.collrct_gray));
        }
    }

    /**
     * 跳转到登录页面或购物车后的返回方法
     */
    @Override
    protected void onActivityResult(int requestCode, int ResultCode, Intent intent) {
        // Only the buy-login code requires RESULT_OK; returning from the cart refreshes the badge
        // whatever the result. The super call runs after the switch for every code.
        switch (requestCode) {
            case BUY_LOGIN_REQUEST_CODE:
                if (ResultCode == RESULT_OK) {
                    showBuyNowPopup();
                }
                break;
            case SHOPPING_CAR_REQUEST_CODE:
                refreshShoppingCarCount();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, ResultCode, intent);
    }

    /** 设置内部购物车增减监听 */
    public void setUpdateShoppingCarListener(UpdateShoppingCarListener listener) {
        // A later call replaces the earlier listener, and null turns the notification off.
        this.updateShoppingCarListener = listener;
    }

    @Override
    protected void showNoNetwork() {
        //在网络异常页添加了点击监听，防止事件透传
        if(noNetLayout!=null) {
            noNetLayout.setVisibility(View.VISIBLE);
            noNetLayout.setOnClickListener(v -> {
            });
        }
    }

    @Override
    protected void hideNoNetwork() {
        if(noNetLayout!=null) {
            noNetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Title and pager control handed to the information fragment and the buy-now popup. Only the
     * pull-down and pull-up methods have bodies here; the rest are empty.
     */
    Callback callback = new Callback() {

        @Override
        public void ChangeTitlePullDown() {
            // Switches to the lower title bar, hides the first underline and locks swiping with
            // setNoScroll(true); ChangeTitlePullUp undoes all three.
            titleUpLayout.setVisibility(View.GONE);
            titleDownLayout.setVisibility(View.VISIBLE);
            tabLineOne.setVisibility(View.GONE);

            pageViewPager.setNoScroll(true);//禁止滑动
        }

        @Override
        public void ChangeTitlePullUp() {
            titleUpLayout.setVisibility(View.VISIBLE);
            titleDownLayout.setVisibility(View.GONE);
            tabLineOne.setVisibility(View.VISIBLE);

            pageViewPager.setNoScroll(false);//允许滑动
        }

        @Override
        public void freeCallBack(String tip) {

        }

        @Override
        public void ConsultOnline() {
        }

        @Override
        public void CallDoctor() {
        }

        @Override
        public void ToDetails() {
        }

        @Override
        public void ChangeIVShopCarNum() {
        }

        @Override
        public void ShowShareBoard() {
        }

        @Override
        public void SelectCouponPopWindw() {
        }

        @Override
        public void ReloadView(String tip, boolean showToast) {

        }

    };

    /**
     * i is the position of the first page currently shown during a scroll, so the underline and
     * currentIndex follow the drag, not only the settled page. A position above 2 leaves the
     * underlines as they were but still sets currentIndex.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        switch (i) {
            case 0:
                tabLineOne.setVisibility(View.VISIBLE);
                tabLineTwo.setVisibility(View.INVISIBLE);
                tabLineThree.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabLineOne.setVisibility(View.INVISIBLE);
                tabLineTwo.setVisibility(View.VISIBLE);
                tabLineThree.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tabLineOne.setVisibility(View.INVISIBLE);
                tabLineTwo.setVisibility(View.INVISIBLE);
                tabLineThree.setVisibility(View.VISIBLE);
                break;
        }
        currentIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onCollectionResult(int result) {
        // Called by ArticleCollection with the favourite status after a login started from the
        // favourite tap. 0 marks the product collected. Any other value marks it not collected
        // and, if a tap is pending, runs toggleCollection once, which then adds the favourite
        // because the state is now "false". An already collected product is left as it is.
        if (result == 0) {
            ImageLoader.getInstance()
                    .load(this, collectIcon, ImageLoader.getDrawableSource(this, R.drawable.collected));
            collectionState = "true";
        }
        else {
            ImageLoader.getInstance()
                    .load(this, collectIcon, ImageLoader.getDrawableSource(this, R.drawable.collrct_gray));
            collectionState = "false";
            if (pendingCollect) {
                pendingCollect = false;
                toggleCollection();
            }
        }
    }

    public static final String EXTRA_LIVEMODEL = "liveModel";

    // 添加到购物车
    private void addToShoppingCart(final String number) {
        // Sends the quantity text exactly as read from the information page. On onError it resends
        // itself with the same quantity while addCartRetryCount is under 3, keeping the dialog
        // open; the fourth error closes the dialog and shows the message. Network failures are not
        // retried.
        dialogShow();
        new ApiSearchMedicine().addShoppingCar(productId, number, eMark, iShopCart, this,
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        System.out.println("ccccccccccc 添加购物车 onSuccess");
                        addedToCart = true;
                        dialogDismiss();
                        showToast("成功加入购物车");
                        // A non-numeric quantity still counts as success but leaves the local
                        // count unchanged before the badge is redrawn.
                        if (StringUtil.strIsNum(number)) {
                            shoppingCarCount += Integer.parseInt(number);
                        }
                        shoppingCarCountText.setText(shoppingCarCount + "");
                        // The badge is shown after every successful add, even when the count stays
                        // at 0.
                        if (redPointLayout.getVisibility() == View.GONE) {
                            redPointLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        System.out.println("ccccccccccc 添加购物车 onError");
                        if (addCartRetryCount < 3) {
                            addCartRetryCount++;
                            addToShoppingCart(number);
                        }
                        else {
                            dialogDismiss();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFailure() {
                        System.out.println("ccccccccccc 添加购物车 onFailure");
                        dialogDismiss();
                        showToast("网络不给力");
                    }
                });
    }

    /**
     * 按钮点击区域
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReloading:
                // Forces a real load even if an earlier onSaveInstanceState cleared the flag.
                needInitFragments = true;
                initData();
                break;
            case R.id.tvTitle1:
                pageViewPager.setCurrentItem(0);
                break;
            case R.id.tvTitle2:
                CommonUtility.uMengEventCaculate(this, "drug_detail");//负责统计
                pageViewPager.setCurrentItem(1);
                break;
            case R.id.btnBack:
                // Same handling as the back key in onKeyDown.
                if (addedToCart) {//同步购物车
                    addedToCart = false;
                    SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true);
                }
                AppManager.getInstance().finishActivity();
                break;
            case R.id.llProductCollect:
                CommonUtility.uMengEventCaculate(this, "drug_collect");//负责统计
                // When logged out, the favourite status is fetched first after login, and
                // pendingCollect lets onCollectionResult finish the tap. When logged in, the tap
                // toggles directly from the known state.
                if (!AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(this, "collect_login");//收藏-去登录
                    KernelLoginUtils.startLoginForResult(user -> {
                        pendingCollect = true;

                        new ArticleCollection(getApplicationContext()).getCollectionResult(this,
                                Long.parseLong(productId), 1, "");
                    });
                }
                else {
                    pendingCollect = false;
                    toggleCollection();
                }
                break;
            case R.id.tvAddShoppingCar:
                CommonUtility.uMengEventCaculate(MedicineDetailsActivity.this, "drug_add");
                // Reads the quantity from tvNumber in the view of the first fragment the manager
                // returns. This relies on index 0 being the information page with its view already
                // created.
                Fragment fragment = getSupportFragmentManager()
                        .getFragments()
                        .get(0);
                View view = fragment.getView();
                TextView numberText = (TextView) view.findViewById(
                        R.id.tvNumber);

                addToShoppingCart(numberText.getText().toString());
                break;
            case R.id.closeIV:
                liveContainer.setVisibility(View.GONE);
                break;
            case R.id.llShopCarIron:
                CommonUtility.uMengEventCaculate(MedicineDetailsActivity.this, "drug_cart");
                gotoShoppingCart();
                break;
            case R.id.tvBuyRightNow:
                CommonUtility.uMengEventCaculate(MedicineDetailsActivity.this, "drug_buy");
                // Buy-now needs a login; the popup opens in the login callback, or at once when
                // already logged in.
                if (!AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(this, "collect_login");//收藏-去登录
                    KernelLoginUtils.startLoginForResult(user -> {
                        showBuyNowPopup();
                    });
                }
                else {
                    showBuyNowPopup();
                }
                break;
            case R.id.liveContainerFL:
                LogUtils.i("关闭当前页面");
                finish();
                break;
            case R.id.consultationTV:
                // The consultation button always goes through the login helper, whose lambda
                // records a page-jump event and opens the doctor list.
                KernelLoginUtils.startLoginForResult(info -> {
                    SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.mydoctor_frompage_b,
                            "快速购药-处方药-找医生购买时");
                    Intent intent = new Intent(MedicineDetailsActivity.this, MiRecommendedMyDoctorActivity.class);
                    startActivity(intent);
                });
                break;
                default:
                break;
        }
    }

    @Override
    public void finish() {
        // Each call to finish on this activity, including the live container tap, reports
        // RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Fills the popup's map from two sources: the image from productResponse, and the name, size,
     * price and quantity as currently displayed in the first fragment's views. The cart ids and
     * product id come from fields. productResponse must be non-null, which holds only after a
     * successful load or a restore of one.
     */
    private void showBuyNowPopup() {
        // 获取详情页里面的信息数据，传递给立即购买弹出窗口
        String imgHeadUrl = "";
        // Only the first image's head_img is used, appended to the host returned by
        // BackendHost.rebase; with no images the URL stays empty.
        if (productResponse.imgList != null && productResponse.imgList.size() > 0) {
            imgHeadUrl = com.app.util.BackendHost.rebase("http://img.pharmacy.example") + productResponse.imgList.get(0).head_img;
        }

        String product_name = ((TextView) getSupportFragmentManager().getFragments()
                .get(0).getView().findViewById(R.id.tv_product_name)).getText().toString();
        String format = ((TextView) getSupportFragmentManager().getFragments()
                .get(0).getView().findViewById(R.id.tvFormat)).getText().toString();
        String price = ((TextView) getSupportFragmentManager().getFragments().get(0)
                .getView()
                .findViewById(R.id.tv_product_price)).getText()
                .toString();
        String num = ((TextView) getSupportFragmentManager().getFragments().get(0)
                .getView()
                .findViewById(R.id.tvNumber)).getText().toString();

        HashMap<String, Object> productMap = new HashMap<>();
        productMap.put("imageUrl", imgHeadUrl);
        productMap.put("name", product_name);
        productMap.put("size", format);
        productMap.put("price", price);
        productMap.put("num", num);
        productMap.put("productId", productId);
        productMap.put("eMark", eMark);
        productMap.put("iShopCart", iShopCart);

        // The popup receives the same callback object as the information fragment and is anchored
        // to the button area.
        buyNowPopupWindow = new BuyNowPopupWindow(MedicineDetailsActivity.this, callback, productMap);
        buyNowPopupWindow.showAtLocation(buttonBoardLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back flags the cart for refresh when something was added, then closes through
        // AppManager. The method returns false for every key, back included, and never calls
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (addedToCart) {//同步购物车
                addedToCart = false;
                SharedPreferencesUtil.setIsNeedUpdateShoppingCart(true);
            }

            AppManager.getInstance().finishActivity();
        }
        return false;
    }

    /**
     * Contract between this activity and the information fragment and buy-now popup. In this
     * activity only ChangeTitlePullUp and ChangeTitlePullDown have any effect.
     */
    public interface Callback {
        void freeCallBack(String tip);

        void ChangeTitlePullUp();

        void ChangeTitlePullDown();

        void ConsultOnline();

        void CallDoctor();

        void ToDetails();

        void ChangeIVShopCarNum();

        void ShowShareBoard();

        void SelectCouponPopWindw();

        void ReloadView(String tip, boolean isClose);
    }

}
