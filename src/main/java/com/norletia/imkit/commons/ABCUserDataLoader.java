package com.norletia.imkit.commons;

import com.norletia.im.mo.ABCUserInfo;

/**
 * Gives the message list the info to show for a sender: the uid and the info the message
 * carries; null when there is none to show yet.
 */
public interface ABCUserDataLoader {

    ABCUserInfo getUserInfoData(String uid, ABCUserInfo abcUserInfo);
}
