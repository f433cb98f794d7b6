/*
 * Which popup the patient chat page shows for a consultation's stage.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 患者聊天页按问诊进度弹出的窗口：不弹、评价、送心意、找其他医生
 */
public enum ChatWindowState {
    WINDOW_STATUS_NO_SHOW,
    WINDOW_STATUS_PRAISE,
    WINDOW_STATUS_SEND_MIND,
    WINDOW_STATUS_FIND_OTHER_DOCTOR
}
