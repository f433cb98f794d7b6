/*
 * Holds one process-wide Context, preferring the application context so no Activity is kept alive;
 * getContext returns null until init has run.
 */
package com.ralvonia.core.context;

import android.content.Context;

/**
 * 全局的Application Context，由Application启动时设置
 */
public class ContextManager {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
