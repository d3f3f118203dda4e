/*
 * Injects routed intent extras into FirstCategorySelectorActivityV12. inject fetches the ARouter
 * SerializationService, casts the target, and reads the int extra "type" into categoryType,
 * keeping the field's current value as the default.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class FirstCategorySelectorActivityV12$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FirstCategorySelectorActivityV12 substitute = (FirstCategorySelectorActivityV12)target;
    substitute.categoryType = substitute.getIntent().getIntExtra("type", substitute.categoryType);
  }
}
