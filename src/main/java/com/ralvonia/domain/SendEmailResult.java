/*
 * Single read-only flag, false unless deserialization sets it true.
 */
package com.ralvonia.domain;

/**
 * 发送电子发票邮件的结果
 */
public class SendEmailResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
