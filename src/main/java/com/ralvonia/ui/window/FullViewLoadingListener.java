package com.ralvonia.ui.window;

/**
 * Starts the loading of a screen's whole content, behind a full-view progress overlay.
 */
public interface FullViewLoadingListener {
    void fullViewLoading();
}
