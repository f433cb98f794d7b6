package com.ralvonia.doctor.chat.constant;

import com.app.util.BackendHost;

/**
 * 老版问诊聊天的接口地址, read from the one setting (BackendHost).
 */
public class Constants {

    /** 是否正在提问, format with accountId; answers 0, 1 or 2 as plain text */
    public static String CHECK_ASKING_NOW_URL = BackendHost.url("/app/chat/checkAskingNow?accountId=%s");
    /** 未读消息 */
    public static String noReadUrl = BackendHost.url("/app/chat/noRead");
    /** 评价医生 */
    public static String praiseUrl = BackendHost.url("/app/chat/praise");
}
