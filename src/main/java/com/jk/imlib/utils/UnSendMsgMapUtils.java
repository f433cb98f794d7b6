package com.jk.imlib.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which messages (by id) could not be sent, so a failure notice is shown once.
 */
public class UnSendMsgMapUtils {

    private static final Set<Long> failed = new HashSet<>();

    public static synchronized void putUnSendMsgFailure(Long messageId) {
        if (messageId != null) {
            failed.add(messageId);
        }
    }

    public static synchronized void putUnSendMsgSuccess(Long messageId) {
        if (messageId != null) {
            failed.remove(messageId);
        }
    }

    public static synchronized boolean isUnSend(Long messageId) {
        return messageId != null && failed.contains(messageId);
    }
}
