/*
 * Copies the "storeID" string extra from the launch intent into a TemplateMarketDetailActivity
 * when ARouter injects it.
 */
package com.beltezo.biz.main.templatemarket.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class TemplateMarketDetailActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TemplateMarketDetailActivity substitute = (TemplateMarketDetailActivity) target;
    // The current storeId is the fallback, so null extras or a missing key leave it unchanged.
    substitute.storeId = substitute.getIntent().getExtras() == null ? substitute.storeId : substitute.getIntent().getExtras().getString("storeID", substitute.storeId);
  }
}
