/*
 * Injects the url extra into a FinanceMarketActivity, keeping the field's current value when the
 * intent has no extras or no url key, after fetching the SerializationService from ARouter into a
 * field.
 */
package com.beltezo.finance.biz.market.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class FinanceMarketActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FinanceMarketActivity substitute = (FinanceMarketActivity) target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
