/*
 * Audio content of a message, sent under the object name ABC:VcMsg: a media file from
 * ABCMediaContent plus its duration.
 */
package com.norletia.im.core.message.plug;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMediaContent;

@ABCMessageTag(actionName = "ABC:VcMsg")
public class ABCAudioMessage extends ABCMediaContent {

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
