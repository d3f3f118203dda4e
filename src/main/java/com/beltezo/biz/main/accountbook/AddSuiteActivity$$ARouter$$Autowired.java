/*
 * Copies the "id" string extra from an AddSuiteActivity's launch intent into its accountBookId
 * field, and keeps the field's current value when the intent has no extras or no "id" key.
 */
package com.beltezo.biz.main.accountbook;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter auto inject for AddSuiteActivity
 */
public class AddSuiteActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddSuiteActivity substitute = (AddSuiteActivity)target;
    substitute.accountBookId = substitute.getIntent().getExtras() == null ? substitute.accountBookId : substitute.getIntent().getExtras().getString("id", substitute.accountBookId);
  }
}
