/*
 * Reads the "type" intent extra into the activity's type field, and keeps the field's current
 * value when the extra is absent.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryMultiEditActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CategoryMultiEditActivity substitute = (CategoryMultiEditActivity)target;
    // The field's own value is the fallback, so a missing extra leaves type unchanged.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
