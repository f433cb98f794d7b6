/*
 * Specializes the chat-history screen. It supplies an image loader that sizes message pictures and
 * picks default avatars by role, opens video and image messages, and offers a copy menu for
 * messages that carry text. Opening an image collects the images in the adapter's message list,
 * reverses that list and passes it, with the tapped picture's index, to one preview popup held in
 * popupWindow. The message menu and its selection callback both use getCopyOptions and
 * getCopyText, so only messages with non-empty copyable text get a menu.
 */
package com.jk.imlib.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvonia.api.utils.LogUtils;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCIUser;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.model.ABCUIMessage;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.jk.imlib.ImManagerEx;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.utils.GlideCircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatHistoryActivityEx<T extends BasePresenter> extends ChatHistoryActivity<T> {


    @Override
    protected ABCImageLoader createImageLoader() {
        // The loader sizes message pictures from their aspect ratio and resolves avatars from the
        // user's URL or a role-dependent default icon.
        return new ABCImageLoader() {
            @Override
            public void loadImage(final ImageView imageView, final String path, float imageRatio) {
                // A ratio of 0 is treated as square. Anything below 0.58, negatives included, is
                // raised to 0.58, so tall images are capped at about 1.72 times their width.
                if (imageRatio == 0)
                    imageRatio = 1;
                if (imageRatio < 0.58) {
                    imageRatio = (float) 0.58;
                }
                // Landscape images (ratio above 1) use the larger max-width dimension and all
                // others use the standard width. Example: width 200 px and ratio 0.5 is clamped to
                // 0.58, giving a height of 344 after truncating 344.8.
                final int Width = getResources().getDimensionPixelOffset(imageRatio > 1 ? R.dimen.show_image_max_width : R.dimen.show_image_width);
                int Height = (int) (Width / imageRatio);
                // Falls back to a square box when the truncated height comes out zero or negative.
                if (Height <= 0) {
                    Height = Width;

                }
                // Copied into a final local so the anonymous target below can read it.
                final int finalHeight = Height;

                // The override size equals the computed box, so the image is center-cropped to it.
                // Placeholder and error both show the not-found picture.
                Glide.with(imageView.getContext())
                        .load(path)
                        .centerCrop()
                        .error(R.drawable.abc_picture_not_found)
                        .placeholder(R.drawable.abc_picture_not_found)
                        .override(Width, Height)
                        .into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // The view is resized only when a drawable arrives, and before the
                                // superclass shows it, so it takes the computed box. On a load
                                // error this method is not reached and the layout size is left as
                                // it was.
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = finalHeight;
                                layoutParams.width = Width;
                                super.onResourceReady(drawable, glideAnimation);
                            }
                        });
            }

            @Override
            public void loadAvatarImage(CircleImageView imageView, ABCIUser user) {
                // An avatar URL counts only when it is non-null and non-empty. Without one, the
                // default icon itself is loaded as the image.
                boolean hasAvatar = (user != null && user.getAvatarUrl() != null && !user.getAvatarUrl().isEmpty());

                // True when the shown user is the signed-in user. A null user gives false.
                boolean isDoctor = (user != null && ABCIMClient.getInstance().getCurUid().equals(user.getUid()));

                //医生端,当前用户为医生
                int defaultIconId = R.mipmap.im_default_doctor_head;
                // In the doctor role, the signed-in user gets the doctor head and every other user
                // gets the patient head. In any other role, one patient default is used for
                // everyone.
                if (ImManagerEx.getInstance().getUserRole() == UserRoleType.DOCTOR) {
                    if (isDoctor) {
                        defaultIconId = R.mipmap.im_default_doctor_head;
                    } else {
                        defaultIconId = R.mipmap.im_default_patient_head;
                    }
                }
                //患者端
                else {
                    defaultIconId = R.mipmap.icon_patient__default;
                }
                if (hasAvatar) {
                    // hasAvatar being true guarantees user is non-null here.
                    Glide.with(imageView.getContext()).load(user.getAvatarUrl())
                            .dontAnimate()
                            .placeholder(defaultIconId)
                            .error(defaultIconId)
                            .transform(new GlideCircleTransform(mContext))
                            .into(imageView);
                } else {

                    Glide.with(imageView.getContext())
                            .load(defaultIconId)
                            .placeholder(defaultIconId)
                            .transform(new GlideCircleTransform(mContext))
                            .into(imageView);

                }

            }
        };
    }

    /**
     * Fetched on the first copy and reused afterwards.
     */
    private ClipboardManager clipboardManager;
    /**
     * The single preview currently open, if any. It is replaced each time a new preview is shown.
     */
    private PerViewPopupWindow popupWindow;

    /**
     * Dismisses a preview that is still showing before opening the next, so only one popup is
     * anchored on the message list at a time.
     */
    private void showImagePreview(ArrayList<String> imageList, int currentPosition) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PerViewPopupWindow(this, new ImagePreviewInfo(imageList, currentPosition, null, 2));
        popupWindow.show(mChatView);
    }

    @Override
    protected void onExtraEvent(String type, int index, int count, boolean isExtraMessage) {

    }

    @Override
    protected T getPresenter() {
        return null;
    }

    @Override
    protected void openMessage(ABCUIMessage message, UserRoleType roleType) {
        // A UI message with no underlying message is ignored.
        if (null == message.getMessage()) {
            return;
        }
        ABCMessageContent messageContent = message.getMessage().getMessageContent();

        // Plays the local video file when its path exists on disk, otherwise the remote URL. If
        // both are missing, nothing happens.
        if (messageContent instanceof ABCVideoMessage) {
            ABCVideoMessage videoMessage = (ABCVideoMessage) messageContent;
            if (TextUtils.isEmpty(videoMessage.getFilePath()) || !new File(videoMessage.getFilePath()).exists()) {
                if (!TextUtils.isEmpty(videoMessage.getUrl())) {
                    ABCVideoActivity.startVideoActivity(this, videoMessage.getUrl());
                }
            } else {
                ABCVideoActivity.startVideoActivity(this, videoMessage.getFilePath());
            }
        } else if (messageContent instanceof ABCImageMessage) {
            // Picks the local file first, then the URL, the same rule the gathering loop below
            // uses, so indexOf can find the tapped picture in the list.
            String path = null;
            ABCImageMessage imageMessage = (ABCImageMessage) messageContent;
            if (!TextUtils.isEmpty(imageMessage.getFilePath()) && new File(imageMessage.getFilePath()).exists()) {
                path = imageMessage.getFilePath();
            } else if (!TextUtils.isEmpty(imageMessage.getUrl())) {
                path = imageMessage.getUrl();
            }
            if (TextUtils.isEmpty(path)) {
                LogUtils.e(LogUtils.Type.IM_MESSAGE, "Wrong Image Message");
                return;
            }
            // 获取当前会话中所有的图片信息
            ArrayList<String> imageList = new ArrayList<String>();
            // Every image message in the adapter contributes its local file or URL. Entries with
            // neither are skipped, so list positions need not match message positions.
            for (ABCUIMessage uiMessage : mAdapter.getMessageList()) {
                ABCMessageContent content = uiMessage.getMessage().getMessageContent();
                if (content instanceof ABCImageMessage) {
                    ABCImageMessage imageMsg = (ABCImageMessage) content;
                    if (!TextUtils.isEmpty(imageMsg.getFilePath()) && new File(imageMsg.getFilePath()).exists()) {
                        imageList.add(imageMsg.getFilePath());
                    } else if (!TextUtils.isEmpty(imageMsg.getUrl())) {
                        imageList.add(imageMsg.getUrl());
                    }
                }

            }
            // Reversed so the preview runs in the opposite order to the adapter list. indexOf then
            // returns the first match, so duplicate paths open at the earliest one.
            Collections.reverse(imageList);
            showImagePreview(imageList, imageList.indexOf(path));

        }
    }

    @Override
    protected void onMessageLongClick(ABCUIMessage message, UserRoleType roleType) {

    }

    /**
     * Shows a one-item dialog only when the message yields copyable text. For a null message or
     * other content, nothing is shown.
     */
    @Override
    protected void showMessageMenu(ABCUIMessage message, UserRoleType roleType) {
        final ABCMessage abcMessage = message.getMessage();
        CharSequence[] options = getCopyOptions(abcMessage);
        int length = options == null ? 0 : options.length;
        if (abcMessage == null || length == 0) {
            return;
        }

        new MaterialDialog.Builder(this)
                .items(getCopyOptions(abcMessage))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The tapped label is matched against the copy string, which is the only
                        // option getCopyOptions can add.
                        if (getString(com.norletia.im.R.string.copy).equals(text)) {
                            copyToClipboard(getCopyText(abcMessage));
                        }
                    }
                })
                .build().show();
    }

    /**
     * Complete means a non-null user with both a non-empty avatar URL and a non-empty display
     * name.
     */
    @Override
    protected boolean isUserInfoComplete(ABCIUser user) {
        return user != null
                && !TextUtils.isEmpty(user.getAvatarUrl())
                && !TextUtils.isEmpty(user.getDisplayName());
    }

    /**
     * Returns null for a null message, an empty array when there is no copyable text, and
     * otherwise one "copy" entry.
     */
    private CharSequence[] getCopyOptions(ABCMessage message) {
        if (message == null) {
            return null;
        }

        List<String> options = new ArrayList<>();
        if (!TextUtils.isEmpty(getCopyText(message))) {
            options.add(getString(com.norletia.im.R.string.copy));
        }

        return options.toArray(new String[0]);
    }

    /**
     * Text messages give their text and UserInfoMessage gives its content field. All other content
     * gives null, which hides the menu.
     */
    private String getCopyText(ABCMessage message) {
        if (message.getMessageContent() instanceof ABCTextMessage) {
            return ((ABCTextMessage) message.getMessageContent()).text;
        } else if (message.getMessageContent() instanceof UserInfoMessage) {
            return ((UserInfoMessage) message.getMessageContent()).content;
        }
        return null;
    }

    /**
     * Stores the text as a plain-text clip labelled "data" on the system clipboard, replacing its
     * current content.
     */
    private void copyToClipboard(String text) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }

        ClipData clipData = ClipData.newPlainText("data", text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
