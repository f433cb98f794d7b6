package com.norletia.im.mo;

/**
 * Body of the group sync packets: the group and its last synced key.
 */
public class ABCGroupSyncKey {
    public String groupID;
    public long syncKey;
}
