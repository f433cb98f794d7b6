/*
 * Keeps one process-wide map from the actionName of each content class's ABCMessageTag to that
 * class, and turns a message's raw JSON into a content object of the matching class. The lazily
 * built instance registers the built-in text, image, audio, video, recall and customer contents,
 * and registerMessageType can add more later. convertToEntityProperty looks up the class and
 * parses with the shared Gson, falling back to a plain ABCMessageContent. Registration and
 * conversion both lock the instance, so the map is never read while it is being written.
 */
package com.norletia.im.core.im;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCCustomerMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the message content types by object name and turns raw JSON into contents.
 */
public class ABCMessageHolder {

    private final Gson gson = new Gson();
    /**
     * Keyed by the tag's actionName; registering a second class under the same name replaces the
     * first.
     */
    private final Map<String, Class<? extends ABCMessageContent>> types = new HashMap<>();

    /**
     * Runs once, when Holder is first loaded; a class without the tag is skipped by
     * registerMessageType.
     */
    private ABCMessageHolder() {
        registerMessageType(ABCTextMessage.class);
        registerMessageType(ABCImageMessage.class);
        registerMessageType(ABCAudioMessage.class);
        registerMessageType(ABCVideoMessage.class);
        registerMessageType(ABCRecallMessage.class);
        registerMessageType(ABCCustomerMessage.class);
    }

    public static ABCMessageHolder getInstance() {
        return Holder.INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Registers a content class by the object name of its ABCMessageTag.
     */
    public synchronized void registerMessageType(Class<? extends ABCMessageContent> type) {
        // A class without ABCMessageTag yields null here and is not registered.
        String name = getObjName(type);
        if (name != null) {
            types.put(name, type);
        }
    }

    public String getObjName(Class<?> type) {
        ABCMessageTag tag = type.getAnnotation(ABCMessageTag.class);
        return tag == null ? null : tag.actionName();
    }

    /**
     * The content of that object name read from raw; an unknown name or unreadable raw gives a
     * plain ABCMessageContent.
     */
    public synchronized ABCMessageContent convertToEntityProperty(String objName, String raw) {
        // A null or unregistered name falls back to the base content class, so parsing still keeps
        // the common fields (uuid, userInfo, extra).
        Class<? extends ABCMessageContent> type = objName == null ? null : types.get(objName);
        if (type == null) {
            type = ABCMessageContent.class;
        }
        ABCMessageContent content = null;
        // Null or empty raw skips parsing and goes straight to an empty instance.
        if (raw != null && raw.length() > 0) {
            try {
                // fromJson can also return null (for example for the JSON literal null); the block
                // below covers that case too.
                content = gson.fromJson(raw, type);
            } catch (JsonSyntaxException e) {
                content = null;
            }
        }
        if (content == null) {
            try {
                // newInstance needs an accessible no-arg constructor; if it fails, a plain
                // ABCMessageContent is used, so this method never returns null.
                content = type.newInstance();
            } catch (Exception e) {
                content = new ABCMessageContent();
            }
        }
        return content;
    }

    /**
     * Holder is loaded on the first getInstance call, and the JVM's class initialization makes
     * that first creation thread-safe without locking.
     */
    private static class Holder {
        static final ABCMessageHolder INSTANCE = new ABCMessageHolder();
    }
}
