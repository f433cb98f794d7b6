package com.ralvonia.listener;

/**
 * 网络状态变化监听
 */
public interface NetChangeListener {
    /**
     * @param netWorkState 是否有可用网络
     * @param netType      网络类型名称，无网络时为空串
     */
    void onNetChange(boolean netWorkState, String netType);
}
