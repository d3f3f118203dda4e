package com.beltezo.vendor.router.provider;

import android.content.Context;

import unnamed.AccessibilityNode;
import unnamed.ContextInitializer;

/**
 * Router provider that receives a Context through init before use.
 */
public interface FunctionService extends ContextInitializer {

    boolean executeFunction(AccessibilityNode accessibilityNode);

    @Override
    void init(Context context);

}
