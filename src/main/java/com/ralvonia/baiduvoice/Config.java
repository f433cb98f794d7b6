package com.ralvonia.baiduvoice;

/**
 * 语音识别的设置: 对话框样式, 识别领域, 语言, 音量与提示音
 */
public class Config {
    /**
     * 对话框样式 (BaiduASRDigitalDialog_theme)
     */
    public static int DIALOG_THEME = 0;
    /**
     * 识别领域: 20000 输入, 10005 搜索
     */
    public static int CURRENT_PROP = 20000;
    /**
     * 显示音量
     */
    public static boolean SHOW_VOL = true;
    /**
     * 开始/结束提示音
     */
    public static boolean PLAY_START_SOUND = true;
    public static boolean PLAY_END_SOUND = true;

    /**
     * 普通话
     */
    public static String getCurrentLanguage() {
        return "cmn-Hans-CN";
    }
}
