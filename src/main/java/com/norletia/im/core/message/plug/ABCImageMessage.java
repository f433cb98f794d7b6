/*
 * Image content of a message, sent under the object name ABC:ImgMsg: a media file from
 * ABCMediaContent with its width, height and a one-line text.
 */
package com.norletia.im.core.message.plug;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMediaContent;
import com.norletia.im.mo.ABCUserInfo;

@ABCMessageTag(actionName = "ABC:ImgMsg")
public class ABCImageMessage extends ABCMediaContent {

    private int width;
    private int height;
    /**
     * Text shown where only a line fits (conversation list, notification).
     */
    private String pushContent;

    /**
     * Builds an image that is not yet uploaded: the local file serves as both file and thumbnail
     * path, and the sender's display name goes into a new ABCUserInfo set as the content's user
     * info.
     */
    public static ABCImageMessage obtain(int width, int height, String filePath, String senderName, String pushContent) {
        ABCImageMessage message = new ABCImageMessage();
        message.width = width;
        message.height = height;
        message.setFilePath(filePath);
        message.setThumbPath(filePath);
        message.pushContent = pushContent;
        ABCUserInfo userInfo = new ABCUserInfo();
        userInfo.setDisplayName(senderName);
        message.setUserInfo(userInfo);
        return message;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPushContent() {
        return pushContent;
    }
}
