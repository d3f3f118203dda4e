/*
 * The contract for a routed function: the factory asks isExecuteEnabled first and calls execute
 * only on callbacks that answer true.
 */
package com.beltezo.vendor.router.functioncallback;

import android.net.Uri;

import java.util.Map;

/**
 * 函数回调方式：
 * 函数支持的回调方式为节点处理 - Call Back
 *
 */
public interface FunctionCallback {

    boolean execute(FunctionContext functionContext, Uri uri, Map<String, String> extraInfo);

    boolean isExecuteEnabled(FunctionContext functionContext, Uri uri, Map<String, String> extraInfo);
}
