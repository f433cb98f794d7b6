/*
 * Shows one drug, whose product code and image url arrive in a DrugDetailDeliver passed through
 * startDrugDetailActivity. Once the views exist, two loads start. One asks the drug API for the
 * product record and binds the name, prescription mark, packing and introduction. The other
 * downloads the instruction page for that code with Jsoup on an io thread, repairs double-escaped
 * entities and shows the result in the WebView. Both subscriptions sit in one
 * CompositeSubscription that onDestroy cancels.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.MIRequestUrl;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DrugDetail;
import com.ralvonia.medicalinterrogation.net.model.DrugDetailDeliver;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DrugDetailActivity
        extends MiBaseActivity
{
    @BindView(R2.id.webView)
    WebView       webView;
    @BindView(R2.id.iv_drug)
    ImageView     ivDrug;
    @BindView(R2.id.tv_drug_name)
    TextView      tvDrugName;
    @BindView(R2.id.tv_drug_specification)
    TextView      tvDrugSpecification;
    @BindView(R2.id.tv_drug_range)
    TextView      tvDrugRange;
    private DrugDetailDeliver drugDetailDeliver;
    private String            requestUrl;
    /**
     * Holds both loads so onDestroy can stop them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private static final String DRUG_DETAIL_DELIVER_KEY = "DRUG_DETAIL_DELIVER";

    public static void startDrugDetailActivity(Context context, DrugDetailDeliver deliver) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra(DRUG_DETAIL_DELIVER_KEY, deliver);
        // NEW_TASK lets the caller pass a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_drug_detail;
    }

    @NonNull
    private String buildInstructionUrl() {
        // With product code A1, this gives the host followed by "product/instructionBook/A1"; the
        // same url later serves as the WebView's base url.
        return MIRequestUrl.HOST_DRUG_DETAIL + "product/instructionBook/"
                + drugDetailDeliver.getProductCode();
    }

    @Override
    protected void initData() {
        super.initData();
        drugDetailDeliver = getIntent().getParcelableExtra(DRUG_DETAIL_DELIVER_KEY);
        // Without the deliver object there is no product code, so the screen closes before any url
        // is built.
        if (drugDetailDeliver == null) {
            ToastUtil.showShort(ContextManager.getContext(), "无效的商品");
            finish();
            return;
        }
        requestUrl = buildInstructionUrl();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initWebSettings();
        // Nothing to load when initData has finished the screen for a missing deliver object.
        if (drugDetailDeliver == null) return;
        loadDrugDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Neither load may reach the views of the destroyed screen, so the progress dialog that
        // the drug request would have closed is released here.
        subscriptions.unsubscribe();
        ShowProgressDialog.release();
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_drug_detail;
    }

    @Override
    protected BasePresenter getPresenter() {
        // There is no presenter; both requests are made directly from this activity.
        return null;
    }

    private void bindDrugDetail(DrugDetail drugDetail) {
        // The image comes from the deliver object rather than the fetched record, with a default
        // medicine picture shown until it loads.
        Glide.with(this)
                .load(drugDetailDeliver.getImageUrl())
                .dontAnimate()
                .placeholder(R.mipmap.default_medicine)
                .dontAnimate()
                .into(ivDrug);
        // Prescription drugs get the rx icon left of the name; setBounds is needed because
        // setCompoundDrawables draws a drawable only when its bounds are set.
        if (drugDetail.getProduct().isIsRX()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_rx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDrugName.setCompoundDrawables(drawable, null, null, null);
            tvDrugName.setCompoundDrawablePadding(DensityUtil.dip2px(this, 10));
        }
        tvDrugName.setText(drugDetail.getProduct().getProductName());
        // An empty packing leaves the specification text as the layout has it.
        if (!TextUtils.isEmpty(drugDetail.getProduct().getPacking())) {
            tvDrugSpecification.setText(String.format(getString(R.string.mi_drag_package_st), drugDetail.getProduct().getPacking()));
        }
        String highLight = drugDetail.getProduct().getIntroduction();
        tvDrugRange.setText(highLight);
    }

    private void showHtml(String htmlBody) {
        // Using the instruction url as the base lets relative links and images in the page resolve
        // against its host.
        webView.loadDataWithBaseURL(requestUrl, htmlBody, "text/html; charset=UTF-8", null, null);
    }

    private String fetchHtml(String url) {
        String html = "";
        try {
            // A network failure becomes an IllegalArgumentException, so it reaches the stream's
            // error handler without needing a checked exception inside map.
            Document doc = Jsoup.connect(url).get();
            html = doc.html();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        // An empty page is also treated as a failure, which ends with the WebView hidden.
        if (TextUtils.isEmpty(html)) {
            throw new IllegalArgumentException("load html null");
        }
        return html;
    }

    /**
     * The page carries double-escaped entities such as "&amp;ldquo;" that would show literally, so
     * they are swapped for the characters. The patterns hold no regex metacharacters, so
     * replaceAll matches them literally.
     */
    private String replaceHtmlEntities(String rawHtml) {
        rawHtml = rawHtml.replaceAll("&amp;ldquo;", "“");
        rawHtml = rawHtml.replaceAll("&amp;rdquo;", "”");
        rawHtml = rawHtml.replaceAll("&amp;mdash;", "--");
        rawHtml = rawHtml.replaceAll("&amp;middot;", "•");
        rawHtml = rawHtml.replaceAll("&amp;hellip;", "…");
        rawHtml = rawHtml.replaceAll("&amp;beta;", "β");
        rawHtml = rawHtml.replaceAll("&amp;ge;", "≥");
        rawHtml = rawHtml.replaceAll("&amp;gt;", ">");
        rawHtml = rawHtml.replaceAll("&amp;le;", "≤");
        rawHtml = rawHtml.replaceAll("&amp;lt;", "<");
        return rawHtml;
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, and the wide viewport together with overview mode scales the page
        // to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    private void loadDrugDetail() {
        // Only the drug request closes this dialog, on success or on error; the instruction page
        // has no effect on it.
        showProgress(true);
        subscriptions.add(ApiClient.getDrugApi().getDrugDetail(drugDetailDeliver.getProductCode())
                .subscribe(drugDetail -> {
                    bindDrugDetail(drugDetail);
                    showProgress(false);
                }, throwable -> {
                    ToastUtil.showShort(ContextManager.getContext(), "网络异常");
                    showProgress(false);
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                }));
        // observeOn(io) moves the download and the entity repair off the main thread, and the
        // result is switched back before it touches the WebView.
        subscriptions.add(Observable.just(requestUrl)
                .observeOn(Schedulers.io())
                .map(s -> fetchHtml(s))
                .map(s -> replaceHtmlEntities(s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    showHtml(s);
                }, throwable -> {
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                    ToastUtil.showShort(ContextManager.getContext(), "加载药品说明失败");
                    // On failure the WebView is hidden rather than left blank, while the drug
                    // fields can still show.
                    webView.setVisibility(View.GONE);
                }));
    }
}
