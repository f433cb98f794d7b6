/*
 * Stand-in for trinea-android-common
 * (cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst), which no registry serves.
 * Written from the app's calls only.
 */
package cn.trinea.android.common.service.impl;

/**
 * The rule "when the cache is full, drop the entry used longest ago first", as a cache setting.
 */
public class RemoveTypeLastUsedTimeFirst<T> {
}
