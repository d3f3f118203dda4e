/*
 * ARouter degrade hook for routes that cannot be resolved: onLost is empty, so a lost route gets
 * no fallback here, and init keeps the context.
 */
package com.beltezo.vendor.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.DegradeService;

import com.alibaba.android.arouter.facade.Postcard;
public class DegradeServiceImpl implements DegradeService {

    private Context mContext;

    @Override
    public void onLost(Context context, Postcard accessibilityNode) {
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
