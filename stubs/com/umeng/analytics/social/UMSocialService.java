/*
 * Stand-in for the old UMeng social analytics (com.umeng.analytics.social.UMSocialService), which
 * no registry serves (the served umeng common 9.8.9 lacks it). The app only declares a field of
 * this type, so it has no members.
 */
package com.umeng.analytics.social;

public interface UMSocialService {
}
