/*
 * Opens a patient education article in the inherited web view, taking the page url and the
 * article, doctor and id values from the query parameters of the launching intent's data uri.
 * readParams builds the final url and picks a fixed title, initViews adds an optional share button
 * and a bottom divider to the title bar, and onLoadSuccess reveals the share button once the page
 * has loaded. showShareDialog builds the shared link from that same url.
 */
package com.ralvonia.doctor;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.util.DensityUtil;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.medicalinterrogation.entity.ShareInfo;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.dialog.SharePopWindow;

public class PatientArticleActivity extends WebviewActivity {
    private SharePopWindow sharePopWindow;
    private String shareTitle;
    private final String description = "医生原创患教文章，专业、透彻、易懂、实用，讲您所关心的健康，消除患者内心的困惑！";
    private boolean needShare;
    private ImageView shareButton;
    private final String articleIdKey = "articleId";
    private final String doctorIdKey = "doctorId";
    private final String idKey = "id";

    @Override
    protected void readParams() {
        // When the intent has no data uri none of the fields below are assigned here.
        if (null != getIntent().getData()) {
            url = getIntent().getData().getQueryParameter("url");
            if (url == null) {
                url = "";
            }
            String articleId = getIntent().getData().getQueryParameter(articleIdKey);
            String doctorId = getIntent().getData().getQueryParameter(doctorIdKey);
            if (!TextUtils.isEmpty(articleId)) {
                url = appendQueryParam(url, articleIdKey, articleId);
            }
            if (!TextUtils.isEmpty(doctorId)) {
                url = appendQueryParam(url, doctorIdKey, doctorId);
            }
            // The id value is appended under the articleId key, so when articleId was already
            // added or already appears in the url, this value is dropped.
            String id = getIntent().getData().getQueryParameter(idKey);
            if (!TextUtils.isEmpty(id)) {
                url = appendQueryParam(url, articleIdKey, id);
            }

            shareTitle = getIntent().getData().getQueryParameter("title");

            followWebTitle = false;

            needShare = getIntent().getBooleanExtra("is_need_share", false);

            title = needShare ? "患教文章" : "文章详情";

            if (!TextUtils.isEmpty(shareTitle)) {
                SensorsDataUtils.sensorsAppSkip(this, R.string.education_detail_skip, shareTitle);
            }
        }
    }

    /**
     * Appends key=data with ? or & as needed, but only when the key text appears nowhere in the
     * url; for example a.html with articleId and 5 gives a.html?articleId=5, and then doctorId
     * with 7 gives a.html?articleId=5&doctorId=7.
     */
    private String appendQueryParam(String url, String key, String data) {
        if (url == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(url);
        if (!builder.toString().contains(key)) {
            builder.append(builder.toString().contains("?") ? "&" : "?");
            builder.append(key);
            // A key that already contains = does not get a second one.
            if (!key.contains("=")) {
                builder.append("=");
            }
            builder.append(data);
        }
        return builder.toString();
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (titleLayout == null) {
            return;
        }
        // The button only works when titleLayout hands out FrameLayout.LayoutParams on addView;
        // otherwise needShare is cleared so onLoadSuccess never shows it.
        if (needShare) {
            shareButton = new ImageView(this);
            shareButton.setImageResource(R.drawable.share_blue);
            int padding = DensityUtil.dip2px(this, 15);
            shareButton.setPadding(padding, padding, padding, padding);
            titleLayout.addView(shareButton);
            ViewGroup.LayoutParams params = shareButton.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).height = DensityUtil.dip2px(this, 48);
                ((FrameLayout.LayoutParams) params).width = DensityUtil.dip2px(this, 48);
                ((FrameLayout.LayoutParams) params).gravity = Gravity.END;
                shareButton.setLayoutParams(params);
                shareButton.setOnClickListener(v -> showShareDialog());
            } else {
                needShare = false;
            }

            // Starts hidden and is revealed by onLoadSuccess after the page loads.
            shareButton.setVisibility(View.GONE);
        }

        // A 1 dp full-width divider pinned to the bottom of the title bar, hidden when the bar
        // does not use FrameLayout.LayoutParams.
        View view = new View(this);
        titleLayout.addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) params;
            frameLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            frameLayoutParams.height = DensityUtil.dip2px(this, 1);
            frameLayoutParams.gravity = Gravity.BOTTOM;
            view.setLayoutParams(frameLayoutParams);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_alpha));
        } else {
            view.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(shareTitle) && webView != null && webView.bridgeWebViewClient != null) {
            webView.bridgeWebViewClient.setShareTitle(shareTitle);
        }
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        if (needShare && shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    private void showShareDialog() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // For url a.html?articleId=5 this gives a.html?articleId=5&source=android&type=4; a url
        // without ? gets ?source=android first.
        String shareUrl = url + (url.contains("?") ? "&source=android" : "?source=android") + "&type=4";
        // The popup is built once, so later taps reuse the share url and title from the first tap.
        if (sharePopWindow == null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(shareTitle);
            shareInfo.setShareUrl(shareUrl);
            shareInfo.setHeadImg("");
            shareInfo.setContent(description);
            sharePopWindow = new SharePopWindow(this, shareInfo);
        }
        sharePopWindow.show(titleLayout);

        SensorsDataUtils.sensorsDoctordetail(this,R.string.share_articles,"分享");
    }
}
