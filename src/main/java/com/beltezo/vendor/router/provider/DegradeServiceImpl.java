package com.beltezo.vendor.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.DegradeService;

import unnamed.AccessibilityNode;

/**
 * ARouter degrade hook that only stores the init context; onLost does nothing with a lost route.
 */
public class DegradeServiceImpl implements DegradeService {

    private Context mContext;

    @Override
    public void onLost(Context context, AccessibilityNode accessibilityNode) {
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
