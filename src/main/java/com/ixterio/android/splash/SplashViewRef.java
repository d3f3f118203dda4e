/*
 * Keeps a weak reference to an attached SplashLayout, so this listener never keeps the layout
 * alive. Other views leave the reference as it is, and any detach clears it.
 */
package com.ixterio.android.splash;

import android.view.View;

import java.lang.ref.WeakReference;

import unnamed.ViewAttachListener;

/**
 * 负责记录和管理SplashLayout的弱引用
 */
public class SplashViewRef implements ViewAttachListener {
    public WeakReference<SplashLayout> viewRef;

    @Override
    public void onAttach(View view) {
        if (view instanceof SplashLayout) {
            viewRef = new WeakReference<>((SplashLayout) view);
        }
    }

    @Override
    public void onDetach(View view) {
        viewRef = null;
    }

}
