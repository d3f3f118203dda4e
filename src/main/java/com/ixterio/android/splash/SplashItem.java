/*
 * Base type for anything the splash screen can display. Each item carries a display duration in
 * milliseconds, an enabled flag, a label and free data, and each subclass adds its content: a plan
 * config, a view, a drawable, a color or resource id, text, or a fragment. SplashPresenter reads
 * duration to size its countdown.
 */
package com.ixterio.android.splash;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import unnamed.SplashAdData;

/**
 * 封装所有的起屏/闪屏的类型
 */
public abstract class SplashItem {
    /**
     * The value is in milliseconds. The presenter divides it by 1000 to get seconds and ticks
     * every 1000 ms.
     */
    public long duration = 3000L;

    public boolean enabled = true;

    public String label;

    public Object data;

    public static class ConfigSplash extends SplashItem {
        public final SplashAdData config;

        /**
         * The config's duration string replaces the default only when it is non-empty and digits
         * only. For example, "5000" gives 5000 ms. A digits-only string too long for a long makes
         * Long.valueOf throw.
         */
        public ConfigSplash(SplashAdData config) {
            this.config = config;

            // duration 为空或不是数字时保留默认值
            if (!TextUtils.isEmpty(config.duration) && TextUtils.isDigitsOnly(config.duration))
                this.duration = Long.valueOf(config.duration);
        }
    }

    public static abstract class SplashSource extends SplashItem {
        public abstract SplashItem resolve();
    }

    public static class ViewSplash extends SplashItem {
        public View view;
    }

    public static class DrawableSplash extends SplashItem {
        public Drawable drawable;
    }

    public static class ColorSplash extends SplashItem {
        public final int colorRes;

        public ColorSplash(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public static class ResourceSplash extends SplashItem {

        public final int resId;

        public ResourceSplash(int resId) {
            this.resId = resId;
        }
    }

    public static class TextSplash extends SplashItem {
        public String text;
    }

    public static class FragmentSplash extends SplashItem {
        public Fragment fragment;
        public FragmentManager fragmentManager;
    }
}
