package com.norletia.im.core.message.system;

/**
 * Body of INPUTING: who is typing.
 */
public class ABCMessageInputIng {
    public String sender;
    public String receiver;
}
