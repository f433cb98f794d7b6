/*
 * Bottom-anchored share sheet that sends a web link to WeChat chats or Moments through
 * ThirdShareHelper. It also receives the share result and shows a short toast. The constructor
 * turns ShareInfo into a share entity and only then builds the views. Taps on the background or
 * the cancel button close the sheet, while taps on the content panel are consumed. destroy()
 * releases the view bindings.
 */
package com.ralvonia.medicalinterrogationshell.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.ShareInfo;
import com.ralvonia.medicalinterrogationshell.R;
import com.jk.umeng.ThirdShareCallback;
import com.jk.umeng.ThirdShareHelper;
import com.jk.umeng.model.ShareImage;
import com.jk.umeng.model.UmengShareWebEntity;

public class SharePopWindow extends PopupWindow implements ThirdShareCallback {

    private Activity activity;
    private Unbinder unbinder;
    private UmengShareWebEntity shareEntity;

    public SharePopWindow(Activity activity, ShareInfo shareInfo) {
        super(activity);
        this.activity = activity;
        // With a null activity or share info, the entity and views are never built and unbinder
        // stays null.
        if (this.activity == null || shareInfo == null) {
            return;
        }

        // An empty head-image value falls back to the bundled app icon. Otherwise the image is
        // loaded from the given head image.
        ShareImage shareImage = TextUtils.isEmpty(shareInfo.getHeadImg())
                ? new ShareImage(this.activity, R.mipmap.mi_icon)
                : new ShareImage(this.activity, shareInfo.getHeadImg());
        shareEntity = new UmengShareWebEntity(shareInfo.getTitle(), shareInfo.getContent(),
                shareInfo.getShareUrl(), shareImage);

        initView();
    }

    protected void initView() {
        // Inflated with the application-wide context. The sheet fills the whole screen, and a
        // transparent background lets the outer container catch taps.
        View view = LayoutInflater.from(ContextManager.getContext()).inflate(R.layout
                .mi_pop_share_layout, null);
        unbinder = ButterKnife.bind(this, view);

        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(View parent) {
        // Shows the sheet at the bottom of the parent's window, with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    @OnClick({R.id.container, R.id.cancelTV})
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Same height rule as the department drop-down: on API 24 and later the height runs from the
     * anchor's visible bottom to the screen bottom. show() itself uses showAtLocation and does not
     * pass through here.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels -
                    visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public void destroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.shareWeChatTV)
    public void onShareWeChatTVClicked() {
        // This popup is passed as the callback, so the result methods below handle the outcome of
        // the share.
        ThirdShareHelper.shareToWexin(activity, shareEntity, this);
    }

    @OnClick(R.id.shareMoment)
    public void onShareMomentClicked() {
        ThirdShareHelper.shareToWeixinCircle(activity, shareEntity, this);
    }

    @Override
    public void onStart(String shareWay) {
    }

    @Override
    public void onResult(String shareWay) {
        // Success only shows a toast. The sheet stays open.
        ToastUtil.showShort(ContextManager.getContext(), "分享成功");

    }

    @Override
    public void onError(String shareWay, Throwable t) {
        // The error is logged before a short failure toast is shown.
        LogUtils.e(t);
        ToastUtil.showShort(ContextManager.getContext(), "分享失败");
    }

    @Override
    public void onCancel(String shareWay) {

    }

    /**
     * An empty handler on the content panel consumes taps inside the sheet, so they do not reach
     * the outer container and dismiss it.
     */
    @OnClick(R.id.contentContainer)
    public void nothing() {
    }
}
