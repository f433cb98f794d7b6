/*
 * Converts between dp and pixels using the display density, and reads screen sizes from the
 * context's display metrics.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸转换及屏幕尺寸工具类
 */
public class DensityUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds non-negative values to the nearest integer: at
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28 px. Negative inputs truncate toward zero
        // instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp，四舍五入
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度减去状态栏高度
     */
    public static int screenHeightWithoutStatusBar(Context context) {
        Resources resources = context.getResources();
        int statusBarHeight = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and the height is then left
        // unreduced.
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return resources.getDisplayMetrics().heightPixels - statusBarHeight;
    }

    /**
     * 屏幕像素，[0]为宽，[1]为高
     */
    public static int[] getScreenPixel(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
