/*
 * Holds one history message as read-only data: ids of sender and receiver, objname, the content as
 * text and a long timestamp. There are getters only and no setters or constructor, so no code
 * outside the class sets a field.
 */
package com.jk.imlib.bean;

/**
 * One message of a consultation's history as the IM service lists it.
 */
public class ServiceMsg {

    private String uuid;
    private String sender;
    private String receiver;
    private String objname;
    private String content;
    private long timestamp;

    public String getUuid() {
        return uuid;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getObjname() {
        return objname;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
