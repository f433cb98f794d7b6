/*
 * Shows a product's details under two tabs, a specification page and a graphic-details page, each
 * in its own WebView. The host passes the product in through setMallProductDetail, which loads
 * both WebViews at once and so needs them already bound. The specification WebView gets a URL
 * built from the product code, and the graphic WebView gets the product's manual as HTML. The two
 * tab labels switch which panel is visible and recolor themselves; the fragment makes no presenter
 * calls.
 */
package com.jk.mall.ui.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jk.mall.R;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.model.MallProductDetail;
import com.jk.mall.model.MallProductInfo;
import com.jk.mall.net.Urls;
import com.jk.mall.ui.base.BaseFragment;
import com.jk.mall.ui.contract.MallProductDetailContract;
import com.jk.mall.ui.presenter.MallProductDetailPresenter;
import com.jk.mall.utils.HtmlFormatUtils;

public class MallProductDetailFragment extends BaseFragment implements MallProductDetailContract.IView {

    @BindView(R.id.tvSpecification)
    TextView tvSpecification;
    @BindView(R.id.tvGraphicDetails)
    TextView tvGraphicDetails;
    @BindView(R.id.graphicDetailsRL)
    View graphicDetailsRL;
    @BindView(R.id.llNoGraphicDetails)
    View llNoGraphicDetails;
    @BindView(R.id.graphicDetailsWv)
    WebView graphicDetailsWv;
    @BindView(R.id.productExplainWV)
    WebView productExplainWV;
    @BindView(R.id.productExplainLL)
    LinearLayout productExplainLL;

    /**
     * Set by setMallProductDetail; loadProductContent reads its product code and manual.
     */
    private MallProductInfo productInfo;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static MallProductDetailFragment getInstance() {
        return new MallProductDetailFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mall_product_detail;
    }

    @Override
    protected void initViews() {
        // Only the graphic-details WebView gets these settings; the specification WebView keeps
        // its defaults.
        WebSettings settings = graphicDetailsWv.getSettings();
        settings.setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        settings.setDomStorageEnabled(true); // 设置是否开启DOM存储
        settings.setAllowFileAccess(false);// 设置不允许访问文件数据
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page still load some insecure resources. The
            // setting exists only from Lollipop on, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The default user agent is kept, and a tab, the app token and the version text from
        // getVersionName are appended to it.
        settings.setUserAgentString(settings.getUserAgentString() + "\t" + "RalvoniaDoctor/" + getVersionName(context));

    }

    /**
     * Replaces the product and reloads both WebViews straight away, so the views must already be
     * bound.
     */
    public void setMallProductDetail(MallProductDetail mallProductDetail) {
        productInfo = mallProductDetail.getProductInfo();
        loadProductContent();
    }

    /**
     * Returns versionName followed by versionCode in parentheses. Any failure returns the literal
     * "versionName", so the user agent still gets a value.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName + "(" + packageInfo.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
            return "versionName";
        }
    }

    private void loadProductContent() {
        // Both pages use the mall base URL. The specification page is fetched with the product
        // code as a query parameter, and the manual HTML is loaded with that URL as its base, so
        // relative links and images resolve against it.
        productExplainWV.loadUrl(Urls.mall_dongguan.getBaseUrl()+"HomePage/Instructions?productCode="+productInfo.getProductCode());
        // 药品图文详情
        graphicDetailsWv.loadDataWithBaseURL(Urls.mall_dongguan.getBaseUrl(), HtmlFormatUtils.formatWidth100(productInfo.getManual()), "text/html", "utf-8", null);

    }

    @OnClick({R.id.tvSpecification, R.id.tvGraphicDetails})
    public void onClick(View view) {
        int viewId = view.getId();
        // Each tab highlights itself, dims the other and shows its own panel.
        if (viewId == R.id.tvSpecification) {
            setTabColors(true, false);
            showProductExplain(true);
        } else if (viewId == R.id.tvGraphicDetails) {
            setTabColors(false, true);
            showProductExplain(false);
        }
    }

    /**
     * The active tab's text uses mall_blue_02 and the inactive one uses color_66. The two flags
     * are applied independently.
     */
    private void setTabColors(boolean productExplain, boolean graphicDetails) {
        if (productExplain) {
            tvSpecification.setTextColor(ContextCompat.getColor(context, R.color.mall_blue_02));
        } else {
            tvSpecification.setTextColor(ContextCompat.getColor(context, R.color.color_66));
        }
        if (graphicDetails) {
            tvGraphicDetails.setTextColor(ContextCompat.getColor(context, R.color.mall_blue_02));
        } else {
            tvGraphicDetails.setTextColor(ContextCompat.getColor(context, R.color.color_66));
        }
    }

    private void showProductExplain(boolean show) {
        // After each call exactly one of the two panels is visible.
        if (show) {
            productExplainLL.setVisibility(View.VISIBLE);
            graphicDetailsRL.setVisibility(View.GONE);
        } else {
            productExplainLL.setVisibility(View.GONE);
            graphicDetailsRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns no presenter, so createPresenter hands the base class null.
     */
    protected MallProductDetailPresenter newPresenter() {
        return null;
    }

}
