/*
 * Home-page advert dialog built from one banner entry. onCreate fills the title, loads the image
 * with Glide or hides it when there is no image URL, and makes the image and the title open the
 * advert page. show() records the banner as shown each time it is shown. The banner list is only
 * carried along for getBannerList.
 */
package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.AdvertUtils;
import com.bumptech.glide.Glide;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.HomeBannerBean;

import java.util.List;

/**
 * 首页弹窗广告：显示广告的图片（没有图片时显示标题），点击打开广告页面，关闭或点击后记为今天已弹出
 */
public class HomeAdvertDialog extends Dialog {

    private Context context;
    private List<HomeBannerBean.BannerListBean> bannerList;
    private HomeBannerBean.BannerListBean bannerBean;

    /**
     * bannerBean is read in onCreate and show, so it must not be null.
     */
    public HomeAdvertDialog(Context context, List<HomeBannerBean.BannerListBean> bannerList,
                            HomeBannerBean.BannerListBean bannerBean) {
        super(context);
        this.context = context;
        this.bannerList = bannerList;
        this.bannerBean = bannerBean;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside doesn't close it, which leaves the close view, the advert itself and the
        // back key as the ways out.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_advert);
        ImageView advertIV = (ImageView) findViewById(R.id.homeAdvertIV);
        TextView titleTV = (TextView) findViewById(R.id.homeAdvertTitleTV);
        // The title is filled even when an image is shown, so the title view is never left blank.
        titleTV.setText(bannerBean.getTitle());
        if (TextUtils.isEmpty(bannerBean.getImgUrl())) {
            advertIV.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(bannerBean.getImgUrl()).dontAnimate().into(advertIV);
        }
        // The dialog closes first; with an empty advert URL a tap only closes it.
        View.OnClickListener openAdvert = v -> {
            dismiss();
            if (!TextUtils.isEmpty(bannerBean.getUrl())) {
                // The advert URL goes through AdvertUtils.appendUserId before it opens in
                // WebviewActivity.
                WebviewActivity.startWebviewActivity(context, bannerBean.getTitle(),
                        AdvertUtils.appendUserId(bannerBean.getUrl()), true);
            }
        };
        advertIV.setOnClickListener(openAdvert);
        titleTV.setOnClickListener(openAdvert);
        findViewById(R.id.homeAdvertCloseTV).setOnClickListener(v -> dismiss());
    }

    /**
     * The banner is recorded as shown as soon as it appears, through
     * AdvertUtils.saveHomeAdvertShown, whether the user closes it or taps it.
     */
    @Override
    public void show() {
        super.show();
        AdvertUtils.saveHomeAdvertShown(bannerBean);
    }

    public List<HomeBannerBean.BannerListBean> getBannerList() {
        return bannerList;
    }
}
