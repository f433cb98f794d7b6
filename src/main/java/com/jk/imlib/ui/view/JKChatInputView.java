/*
 * Builds chat messages from the input bar and hands them to the ABCChatListener given in
 * setABCConversation. Nothing is sent until that call supplies both a conversation and a listener.
 * Text comes from the edit field. An image comes from the system content picker: it returns
 * through onActivityResult, is copied to the cache directory and measured, and then an image
 * message is made. Each outgoing content goes through send, which fills in the current user when
 * the content has none and writes the conversation's ask id, status and department into the extra
 * as JSON.
 */
package com.jk.imlib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norletia.im.R;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.ui.contract.ImInputViewContract;
import com.jk.imlib.utils.IMUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 患者端聊天输入栏：文字输入和发送，“+”展开的更多功能里可选一张图片发送。
 * 生成的消息带上当前用户信息和会话的问诊扩展（askId、状态），交给聊天监听去发送。
 */
public class JKChatInputView extends LinearLayout implements ImInputViewContract.IView {

    /**
     * The hosting activity must pass this request code back to onActivityResult. Any other request
     * code is ignored there.
     */
    public static final int REQUEST_PICK_IMAGE = 0x1A01;

    private EditText inputET;
    private TextView sendTV;
    private View moreIV;
    private View moreFunctionLL;
    private TextView recordHintTV;

    private ABCConversation conversation;
    private ABCUserInfo userInfo;
    private ABCChatListener listener;

    public JKChatInputView(Context context) {
        this(context, null);
    }

    public JKChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this view itself, so the ids below are found among its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.im_chat_input_view, this, true);
        inputET = findViewById(R.id.imInputET);
        sendTV = findViewById(R.id.imSendTV);
        moreIV = findViewById(R.id.imMoreIV);
        moreFunctionLL = findViewById(R.id.imMoreFunctionLL);

        sendTV.setOnClickListener(v -> sendText());
        // The + button toggles the panel: a visible panel is hidden, and any other state shows it.
        moreIV.setOnClickListener(v -> showMoreFunction(moreFunctionLL.getVisibility() != VISIBLE));
        findViewById(R.id.imPickImageTV).setOnClickListener(v -> pickImage());
    }

    @Override
    public void setABCConversation(ABCConversation conversation, ABCUserInfo userInfo, ABCUserInfo targetInfo,
                                   ABCChatListener listener) {
        this.conversation = conversation;
        this.userInfo = userInfo;
        this.listener = listener;
    }

    @Override
    public void addAnimationViewToWindow() {
        // Needs an activity to reach its content view. A second call does nothing while the hint
        // view exists.
        if (!(getContext() instanceof Activity) || recordHintTV != null) {
            return;
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        recordHintTV = new TextView(getContext());
        recordHintTV.setText(R.string.im_record_hint);
        recordHintTV.setVisibility(GONE);
        // Added hidden and centred over the whole window content.
        content.addView(recordHintTV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void showMoreFunction(boolean show) {
        moreFunctionLL.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void sendPatientMedicalRecord(String askId, String name, String askInfo, String displayName) {
        MedicalRecordPatientMessage record = new MedicalRecordPatientMessage();
        record.askId = askId;
        // The content is the name alone when there is no ask info, otherwise the name, a
        // full-width colon and the info.
        record.content = TextUtils.isEmpty(askInfo) ? name : name + "：" + askInfo;
        send(record);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only for a successful pick made with this view's request code and carrying a
        // content Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading the bitmap into
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // The sender name is null when no user has been set.
        String senderName = userInfo == null ? null : userInfo.getDisplayName();
        send(ABCImageMessage.obtain(options.outWidth, options.outHeight, file.getPath(), senderName,
                getContext().getString(R.string.im_image_push)));
        // The panel closes whether or not send accepted the message.
        showMoreFunction(false);
    }

    @Override
    public void onDestroy() {
        // The hint view is removed only if it is still attached to a parent.
        if (recordHintTV != null && recordHintTV.getParent() != null) {
            ((ViewGroup) recordHintTV.getParent()).removeView(recordHintTV);
        }
        recordHintTV = null;
        // With no listener, send returns false, so the bar stops sending after this.
        listener = null;
    }

    private void sendText() {
        // Trimmed, so input that is only whitespace sends nothing.
        String text = inputET.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared only when the message was handed on, so text typed before a
        // conversation is set stays in the field.
        if (send(ABCTextMessage.obtain(text))) {
            inputET.setText("");
        }
    }

    /**
     * @return false 时还没有会话，未发送
     */
    private boolean send(ABCMessageContent content) {
        if (listener == null || conversation == null) {
            return false;
        }
        // Content that already names a user with a uid keeps that user. Otherwise the current user
        // is set, and that may be null.
        if (content.getUserInfo() == null || TextUtils.isEmpty(content.getUserInfo().getUid())) {
            content.setUserInfo(userInfo);
        }
        // Overwrites any extra already on the content. A missing or unreadable conversation extra
        // yields an empty ConversationExt, and so an ext without an ask id.
        content.setExtra(JSON.toJSONString(IMUtil.getMessageExtFromConversation(IMUtil.getConversationExt(conversation))));
        // Wraps the content with the conversation's id and type before handing it on.
        listener.sendMessage(ABCMessage.obtain(conversation.getConversationId(), conversation.getConversationType(), content));
        return true;
    }

    private void pickImage() {
        // startActivityForResult needs an activity. In any other context the tap does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 选中的图片复制到缓存目录，上传时按文件读取
     */
    private File copyToCache(Uri uri) {
        // Named from the current time in milliseconds, with a .jpg suffix whatever the picked type
        // is.
        File file = new File(getContext().getCacheDir(), "im_image_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The content resolver can return null, and then there is nothing to copy and no
            // message.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
