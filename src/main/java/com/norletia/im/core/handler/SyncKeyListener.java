package com.norletia.im.core.handler;

/**
 * Hears the sync key a group reached.
 */
public interface SyncKeyListener {

    void onGroupSyncKey(String groupId, long syncKey);
}
