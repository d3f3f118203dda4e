/*
 * Provider contract that takes a routing Postcard and returns a boolean, with init receiving the
 * Android Context.
 */
package com.beltezo.vendor.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import unnamed.ContextInitializer;

public interface FunctionService extends ContextInitializer {

    boolean executeFunction(Postcard accessibilityNode);

    @Override
    void init(Context context);

}
