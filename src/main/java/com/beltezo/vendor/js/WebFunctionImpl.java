/*
 * Gives empty implementations of every lifecycle and activity-result callback, so subclasses
 * override only what they need. The constructor ignores its context argument.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import unnamed.FragmentLifecycleListener;

/**
 * @describe 基础js函数实现，提供生命周期回调的空实现
 */
public class WebFunctionImpl implements FragmentLifecycleListener {
    public WebFunctionImpl(Context context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(@NonNull Fragment fragment) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }
}
