/*
 * Copies the launching intent's "type" int extra into CommonDialogActivity.dialogType, keeping the
 * field's current value when the extra is absent. The target passed in must be a
 * CommonDialogActivity, or the cast fails.
 */
package com.beltezo.base;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonDialogActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonDialogActivity substitute = (CommonDialogActivity)target;
    substitute.dialogType = substitute.getIntent().getIntExtra("type", substitute.dialogType);
  }
}
