package com.norletia.im.core.message.system;

public enum ConversationType {
    PRIVATE,
    GROUP,
    SYSTEM,
    CUSTOMER,
    CUSTOMER_SUPER
}
