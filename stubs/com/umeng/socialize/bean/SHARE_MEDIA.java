/*
 * Stand-in for the UMeng social SDK's platform list (share-core), which no registry serves.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
