/*
 * Copies the product code, read text and duration text from the launching intent's extras into a
 * CashVideoActivity when ARouter injects it. Each field keeps its current value when the intent
 * has no extras bundle or the bundle lacks that key.
 */
package com.beltezo.loan.biz.video.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class CashVideoActivity$$ARouter$$Autowired implements AutowiredInjector {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CashVideoActivity substitute = (CashVideoActivity)target;
        // These keys are the same ones onCreate reads directly, and onCreate only does so for
        // fields still null, so values set here take precedence.
        substitute.productCode = substitute.getIntent().getExtras() == null ? substitute.productCode : substitute.getIntent().getExtras().getString("cash_product_code", substitute.productCode);
        substitute.readText = substitute.getIntent().getExtras() == null ? substitute.readText : substitute.getIntent().getExtras().getString("cash_video_read", substitute.readText);
        substitute.durationText = substitute.getIntent().getExtras() == null ? substitute.durationText : substitute.getIntent().getExtras().getString("cash_video_duration", substitute.durationText);
    }
}
