package com.ralvonia.core.context;

import android.content.Context;

/**
 * Holds the application context, set once at start (MainApplication).
 */
public class ContextManager {

    private static Context context;

    public static void init(Context context) {
        ContextManager.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
