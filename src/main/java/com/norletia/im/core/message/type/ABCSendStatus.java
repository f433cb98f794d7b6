package com.norletia.im.core.message.type;

/**
 * Steps of an outgoing message: READY_ATTACHED (built), ATTACHED (stored), SENDING, SENT
 * (acknowledged) or FAILED.
 */
public enum ABCSendStatus {
    READY_ATTACHED,
    ATTACHED,
    SENDING,
    SENT,
    FAILED
}
