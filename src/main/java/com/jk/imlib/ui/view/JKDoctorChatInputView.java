/*
 * Doctor-side input bar that adds nothing to JKChatInputView. Both constructors pass straight
 * through, so it sends text and images exactly as the patient bar does.
 */
package com.jk.imlib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 医生端聊天输入栏：与患者端相同的文字和图片发送。
 */
public class JKDoctorChatInputView extends JKChatInputView {

    public JKDoctorChatInputView(Context context) {
        super(context);
    }

    public JKDoctorChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
