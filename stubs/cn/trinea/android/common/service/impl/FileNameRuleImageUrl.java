/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.service.impl.FileNameRuleImageUrl),
 * which no registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.service.impl;

/**
 * The rule "name a cached image file after its url", as a cache setting.
 */
public class FileNameRuleImageUrl {
}
