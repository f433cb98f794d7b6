/*
 * Shows a product's instructions in a web view and its manual as a vertical stack of images,
 * switched between by two tab labels. The host calls initData with a product response after the
 * view exists. initData loads the instructions page and starts fetching the manual image paths,
 * and each path is posted to the UI thread and added as an ImageView sized against the screen
 * width. The web view's loading status shows and dismisses the dialog. mContext is set on attach
 * and cleared on detach, which lets callbacks arriving after detach stop early. onDestroyView
 * tears down the web view and allows the images to be requested again.
 */
package com.ralvonia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.app.util.ManualImgGetter;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.draralix.httpresponse.SearchByproductCodeResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.view.JKWebview;

import java.io.Serializable;

public class MedicineDetailsFragment extends BaseFragment implements View.OnClickListener, Serializable {

    private static final long serialVersionUID = 5794187775973681050L;
    private static final String TAG_PRODUCT_DETAILS = "productDetails";
    private JKWebview wvProductExplain;
    private TextView tvSpecification;
    private TextView tvGraphicDetails;
    private LinearLayout flyProductExplain;
    private LinearLayout lyGraphicDetails;
    private LinearLayout llNoGraphicDetails;
    private Context mContext;

    /**
     * These defaults are replaced by the real display size in initViews, and the width is read
     * again in loadImage.
     */
    private int screenWidth = 720;
    private int screenHeight = 1080;

    private String productId;
    private String manual;
    /**
     * When true, a "loading" status from the web view does not show the dialog.
     */
    private boolean isFinishLoad = false;
    /**
     * Set once the manual images have been requested, so the graphic tab does not request them
     * again; reset in onDestroyView.
     */
    private boolean isManualRequested = false;

    public static MedicineDetailsFragment newInstance() {
        return new MedicineDetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.medicine_details_fragment, container, false);
        mContext = getActivity();

        initViews(view);
        bindListeners();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    private void initViews(View view) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        tvSpecification = (TextView) view.findViewById(R.id.tvSpecification);
        flyProductExplain = (LinearLayout) view.findViewById(R.id.flyProductExplain);
        wvProductExplain = (JKWebview) view.findViewById(R.id.wvProductExplain);
        wvProductExplain.setDefaultConfig(getActivity());

        tvGraphicDetails = (TextView) view.findViewById(R.id.tvGraphicDetails);
        lyGraphicDetails = (LinearLayout) view.findViewById(com.jk.mall.R.id.lyGraphicDetails);
        llNoGraphicDetails = (LinearLayout) view.findViewById(R.id.llNoGraphicDetails);
    }

    /**
     * Requires views from onCreateView and an attached fragment, and does nothing for a null
     * response or when detached. It uses response.productInfo without a null check.
     */
    public void initData(SearchByproductCodeResponse response) {
        if (response == null || mContext == null) {
            return;
        }
        productId = response.productInfo.productCode;
        String host = RequestUrlsUtils.HOST_MALL_DONGGUAN;
        // Drops one trailing slash so the path joins cleanly; for example, a host "abc/" becomes
        // "abc/HomePage/Instructions?productCode=" plus the code. The product code is appended
        // without encoding.
        if(!TextUtils.isEmpty(host) && host.endsWith("/")){
            host = host.substring(0, host.length() - 1);
        }
        host = host + "/HomePage/Instructions?productCode=" + productId;
        wvProductExplain.loadUrl(host);
        // An empty Manual requests no images; the graphic tab then shows the no-details layout.
        manual = response.productInfo.Manual;
        loadManualImages();


    }


    private void bindListeners() {
        tvSpecification.setOnClickListener(this);
        tvGraphicDetails.setOnClickListener(this);
        wvProductExplain.setWebViewClient(new JKWebview.JKWebViewClient(new JKWebview.CallBackListener() {
            @Override
            public void callBackLoadingStatus(int status) {
                // 0: page is loading; 1 and 2: loading has ended
                switch (status) {
                    case 0:
                        // isFinishLoad only suppresses the dialog for status 0; statuses 1 and 2
                        // always dismiss it.
                        if (isFinishLoad) {
                            return;
                        }
                        dialogShow();
                        break;
                    case 1:
                        dialogDismiss();
                        break;
                    case 2:
                        dialogDismiss();
                        break;
                }
            }
        }));
    }

    /**
     * The active tab label is coloured #61b1f4 and the other #666666. This applies here and in
     * showGraphicDetails.
     */
    private void showSpecification() {
        tvSpecification.setTextColor(Color.parseColor("#61b1f4"));
        tvGraphicDetails.setTextColor(Color.parseColor("#666666"));
        lyGraphicDetails.setVisibility(View.GONE);
        llNoGraphicDetails.setVisibility(View.GONE);

        flyProductExplain.setVisibility(View.VISIBLE);
    }

    private void showGraphicDetails() {
        tvSpecification.setTextColor(Color.parseColor("#666666"));
        tvGraphicDetails.setTextColor(Color.parseColor("#61b1f4"));
        if (StringUtil.isNotEmpty(manual)) {
            lyGraphicDetails.setVisibility(View.VISIBLE);
            llNoGraphicDetails.setVisibility(View.GONE);


        } else {
            lyGraphicDetails.setVisibility(View.GONE);
            llNoGraphicDetails.setVisibility(View.VISIBLE);
        }
        flyProductExplain.setVisibility(View.GONE);
    }

    /**
     * Each path from ManualImgGetter becomes one image, appended in callback order. Adding goes
     * through post, so addView runs on the view's UI thread whatever thread delivers the callback.
     */
    private void loadManualImages() {
        if (StringUtil.isNotEmpty(manual)) {
            isManualRequested = true;
            ManualImgGetter.imgGetter(manual, new ManualImgGetter.SourceListener() {
                @Override
                public void sourceCallBack(final String imagePath) {
                    if (mContext == null) {
                        return;
                    }
                    lyGraphicDetails.post(new Runnable() {
                        @Override
                        public void run() {
                            addManualImage(lyGraphicDetails, imagePath);
                        }
                    });
                }
            });
        }
    }

    /**
     * The ImageView is added right away, and loadImage fills it once the image's size is known.
     */
    private void addManualImage(LinearLayout linearLayout, String manualUrl) {
        if (mContext == null || linearLayout == null || StringUtil.isEmpty(manualUrl)) {
            return;
        }

        final ImageView imageView = (ImageView) LayoutInflater.from(getActivity())
                .inflate(R.layout.imageview_product_details, null);
        loadImage(imageView, manualUrl);
        linearLayout.addView(imageView);

    }

    private void loadImage(final ImageView imageView, final String imgUrl) {
        if (mContext == null) {
            return;
        }
        // The width is read again on each load, so images added after a rotation use the current
        // screen width.
        screenWidth = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;

        ImageLoader.getInstance().getImgWidthHeight(getActivity(), imgUrl, new ImageLoader.ImageLoaderCallBack() {
            @Override
            public void getImgWidthHeight(int width, int height) {

                // The image's measured size and the screen width go to resetImgWidthHeight. The
                // view it returns is the load target, with the product placeholder drawable shown
                // until the image loads.
                ImageLoader.getInstance().load(getActivity(), ImageLoader.getInstance().resetImgWidthHeight(imageView, width, height, screenWidth)
                        , imgUrl, BaseApplication.getInstance().getResources().getDrawable(R.drawable.icon_product_defoult));

            }
        });

    }

    @Override
    public void onDestroyView() {
        // The web view is released before super. The flag is cleared so a recreated view can
        // request the manual images again.
        releaseWebView();
        isManualRequested = false;
        super.onDestroyView();
    }

    private void releaseWebView(){
        // The view is detached from its parent and its loading is stopped before destroy is
        // called. The field is then nulled, so a second call does nothing.
        if(wvProductExplain != null){
            wvProductExplain.clearObject();
            ViewParent parent = wvProductExplain.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvProductExplain);
            }

            wvProductExplain.stopLoading();
            wvProductExplain.getSettings().setJavaScriptEnabled(false);
            wvProductExplain.clearHistory();
            wvProductExplain.clearView();
            wvProductExplain.removeAllViews();

            try {
                wvProductExplain.destroy();
            } catch (Throwable ex) {

            }
            wvProductExplain = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels register this listener, in bindListeners.
        switch (v.getId()) {
            case R.id.tvSpecification:
                showSpecification();
                break;
            case R.id.tvGraphicDetails:
                if (getActivity() == null) {
                    return;
                }
                // Records an analytics event for each tap on the graphic tab.
                CommonUtility.uMengEventCaculate(getActivity(), "drug_detail_picture");
                showGraphicDetails();
                // Images are requested here only when none have been requested or added yet. Repeat
                // taps after a load has started do not duplicate them.
                if (lyGraphicDetails.getChildCount() == 0 && !isManualRequested) {
                    loadManualImages();
                }
                break;
        }
    }
}
