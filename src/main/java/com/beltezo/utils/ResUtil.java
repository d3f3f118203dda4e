package com.beltezo.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.beltezo.BaseApplication;

/**
 * 读取应用资源的便捷方法（基于 BaseApplication.context）。
 */
public class ResUtil {

    private ResUtil() {
    }

    public static String getString(int resId) {
        return BaseApplication.context.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.context, resId);
    }

    public static float getDimension(int resId) {
        return BaseApplication.context.getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.context, resId);
    }
}
