/*
 * Fills in ABCChatActivity's hooks. Clicks go to handleMessageContent, long clicks open a copy
 * dialog and avatar clicks go to onRemoteMessageArrived. onReceived passes on only live messages
 * of this conversation, and createImageLoader sizes image bubbles and picks default avatars by
 * role. presenter and adapter are aliases of mPresenter and messageAdapter, taken during onCreate,
 * so they are null until initData and initViews run. A single preview popup is kept, and it is
 * dismissed before a new one opens and on destroy.
 */
package com.jk.imlib.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvonia.api.utils.PermissionHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.mo.ABCIUser;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.model.ABCUIMessage;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.jk.imlib.ImManager;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.ui.adapter.MessageListAdapter;
import com.jk.imlib.utils.GlideCircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天页的通用实现：Glide 加载图片和头像，点开图片、视频消息，长按复制文字，点对方头像、收到本会话的新消息时
 * 交给子类的钩子（onRemoteMessageArrived、onReceiveMessage），点消息时交给 handleMessageContent。
 * context 在页面销毁后为 null，子类用它判断页面是否还在。
 */
public abstract class ChatActivityEx extends ABCChatActivity<BasePresenter> {

    /**
     * The default set used when pleaseRequestPermissions gets null: recording, camera and external
     * storage.
     */
    private static final String[] CHAT_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected Context context;
    protected BasePresenter presenter;
    protected MessageListAdapter<ABCUIMessage> adapter;

    private ClipboardManager clipboardManager;
    private PerViewPopupWindow popupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate because the base class runs initData and initViews from
        // there.
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The base class has already set mPresenter when initData runs, so this alias is non-null
        // whenever getPresenter returned a presenter.
        presenter = mPresenter;
        super.initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Copied after super.initViews returns, so the alias holds messageAdapter as the base
        // class left it.
        adapter = messageAdapter;
    }

    /**
     * 本会话收到一条新消息（已加入列表）后调用
     */
    protected void onReceiveMessage(ABCMessage abcMessage) {
    }

    /**
     * 点了消息的头像
     */
    protected void onRemoteMessageArrived(ABCUIMessage abcuiMessage, UserRoleType userRoleType) {
    }

    /**
     * 点了消息：图片消息打开预览，视频消息打开播放页
     */
    protected void handleMessageContent(ABCUIMessage uiMessage, UserRoleType userRoleType) {
        // A null wrapper, or a wrapper without a message, is ignored.
        if (uiMessage == null || uiMessage.getMessage() == null) {
            return;
        }
        ABCMessageContent content = uiMessage.getMessage().getMessageContent();
        if (content instanceof ABCVideoMessage) {
            ABCVideoMessage video = (ABCVideoMessage) content;
            // The local file is used while it still exists on disk; otherwise the remote URL is
            // used, and nothing opens when both are empty.
            String path = localOrUrl(video.getFilePath(), video.getUrl());
            if (!TextUtils.isEmpty(path)) {
                ABCVideoActivity.startVideoActivity(this, path);
            }
        } else if (content instanceof ABCImageMessage) {
            ABCImageMessage image = (ABCImageMessage) content;
            String path = localOrUrl(image.getFilePath(), image.getUrl());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // 会话里所有图片按时间先后排列，从点中的那张开始看
            ArrayList<String> imageList = new ArrayList<>();
            // Every image in the adapter is collected with the same local-or-URL rule, so the
            // tapped path is among them.
            for (ABCUIMessage m : messageAdapter.getMessageList()) {
                ABCMessageContent c = m.getMessage().getMessageContent();
                if (c instanceof ABCImageMessage) {
                    String p = localOrUrl(((ABCImageMessage) c).getFilePath(), ((ABCImageMessage) c).getUrl());
                    if (!TextUtils.isEmpty(p)) {
                        imageList.add(p);
                    }
                }
            }
            // Reverses the adapter's order: if the adapter holds images A, B and C in that order,
            // the preview gets C, B, A.
            Collections.reverse(imageList);
            // Only one preview at a time: a popup that is still showing is closed before the new
            // one replaces the field.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The start index is the first position equal to the tapped path, so two images with
            // the same path both open at the earlier one.
            popupWindow = new PerViewPopupWindow(this, new ImagePreviewInfo(imageList, imageList.indexOf(path), null, 2));
            popupWindow.show(mChatView);
        }
    }

    private static String localOrUrl(String filePath, String url) {
        // An empty local path, or one whose file is gone, falls back to url, which may itself be
        // empty; callers check the result.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return filePath;
        }
        return url;
    }

    @Override
    protected void onMessageClick2(ABCUIMessage message, UserRoleType userRole) {
        // Taps go through handleMessageContent, which subclasses can override to handle further
        // content types.
        handleMessageContent(message, userRole);
    }

    /**
     * 文字消息长按出“复制”
     */
    @Override
    protected void onMessageLongClick2(ABCUIMessage message, UserRoleType userRole) {
        // Only text messages with non-empty text get the menu; every other long press is ignored.
        if (message == null || message.getMessage() == null
                || !(message.getMessage().getMessageContent() instanceof ABCTextMessage)) {
            return;
        }
        final String text = ((ABCTextMessage) message.getMessage().getMessageContent()).text;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        new MaterialDialog.Builder(this)
                .items(getString(R.string.copy))
                .itemsCallback((dialog, itemView, position, item) -> {
                    // The clipboard service is looked up on the first copy and reused after that;
                    // the text is captured when the dialog opens.
                    if (clipboardManager == null) {
                        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("data", text));
                })
                .build().show();
    }

    @Override
    protected void onAvatarClick2(ABCUIMessage message, UserRoleType userRole) {
        // Avatar taps go to onRemoteMessageArrived, and this class does nothing else with them.
        onRemoteMessageArrived(message, userRole);
    }

    /**
     * 连接失败（token 被拒或账号在别处登录）时收起加载框
     */
    @Override
    public void onFail(int code) {
        showProgress(false);
    }

    /**
     * 单聊页不显示聊天室消息
     */
    @Override
    public void onReceivedRoomMsg(ABCRoomMessage message) {
    }

    @Override
    public void onReceived(ABCMessage message, boolean isSync) {
        super.onReceived(message, isSync);
        // Only live messages, not synced ones, whose conversation id and type both match the open
        // conversation reach the hook; with no conversation open, nothing is passed on.
        if (!isSync && conversation != null && conversation.getConversationId().equals(message.getConversationId())
                && conversation.getConversationType() == message.getConversationType()) {
            onReceiveMessage(message);
        }
    }

    @Override
    protected ABCImageLoader createImageLoader() {
        return new ABCImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String path, float imageRatio) {
                // 过高的图按 0.58 的宽高比显示，比例未知时按正方形
                float ratio = imageRatio <= 0 ? 1 : Math.max(imageRatio, 0.58f);
                // A ratio above 1 uses the wider max dimension. For example, a ratio of 0.3 is
                // raised to 0.58, so a width of 200 px gives a height of 344 px, and a ratio of 2
                // gives half the max width.
                int width = getResources().getDimensionPixelOffset(ratio > 1 ? R.dimen.show_image_max_width : R.dimen.show_image_width);
                int height = (int) (width / ratio);
                // imageView must already carry layout params, since they are changed in place to
                // the size Glide is told to decode to.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
                Glide.with(imageView.getContext())
                        .load(path)
                        .centerCrop()
                        .placeholder(R.drawable.abc_picture_not_found)
                        .error(R.drawable.abc_picture_not_found)
                        .override(width, height)
                        .into(imageView);
            }

            @Override
            public void loadAvatarImage(CircleImageView imageView, ABCIUser user) {
                // 医生端自己用医生默认头像、对方用患者默认头像；患者端一律用患者默认头像
                int defaultIconId = R.mipmap.icon_patient__default;
                if (getUserRoleType() == UserRoleType.DOCTOR) {
                    // Compares the IM client's current uid with the user's uid; a null user counts
                    // as the other side.
                    boolean isMe = user != null && ABCIMClient.getInstance().getCurUid().equals(user.getUid());
                    defaultIconId = isMe ? R.mipmap.im_default_doctor_head : R.mipmap.im_default_patient_head;
                }
                // Without an avatar URL, the default is set directly and Glide is skipped; with
                // one, the default shows while loading and on error, and the loaded image is cut
                // to a circle.
                if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
                    Glide.with(imageView.getContext()).load(user.getAvatarUrl())
                            .dontAnimate()
                            .placeholder(defaultIconId)
                            .error(defaultIconId)
                            .transform(new GlideCircleTransform(mContext))
                            .into(imageView);
                } else {
                    imageView.setImageResource(defaultIconId);
                }
            }
        };
    }

    private UserRoleType getUserRoleType() {
        // Read from ImManager on every call, so avatars loaded after a role change use the new
        // role.
        return ImManager.getInstance().getUserRole();
    }

    /**
     * 头像和昵称都有时才缓存
     */
    @Override
    protected boolean shouldCacheUser(ABCIUser userInfo) {
        return userInfo != null
                && !TextUtils.isEmpty(userInfo.getAvatarUrl())
                && !TextUtils.isEmpty(userInfo.getDisplayName());
    }

    /**
     * permissions 为 null 时申请聊天要用的录音、相机、存储权限
     *
     * @return true 全部已授予
     */
    @Override
    protected boolean pleaseRequestPermissions(String[] permissions) {
        // Only the permissions still denied are requested; false means at least one was missing
        // and a request has been made.
        String[] wanted = permissions == null ? CHAT_PERMISSIONS : permissions;
        List<String> denied = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        PermissionHelper.checkPermission(this, null, denied.toArray(new String[0]));
        return false;
    }

    @Override
    public void onDestroy() {
        // Dismissing the preview before super.onDestroy keeps a popup that is still on screen from
        // leaking its window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        // Nulled only after super.onDestroy, so code running during the base teardown still sees
        // the activity.
        context = null;
    }
}
