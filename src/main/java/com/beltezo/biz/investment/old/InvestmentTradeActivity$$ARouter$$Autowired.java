/*
 * Copies the "transId" and "tradeType" Intent extras into the target InvestmentTradeActivity's
 * fields. Each field's current value is passed as the default, so a missing extra leaves that
 * field unchanged.
 */
package com.beltezo.biz.investment.old;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class InvestmentTradeActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InvestmentTradeActivity substitute = (InvestmentTradeActivity)target;
    substitute.transId = substitute.getIntent().getLongExtra("transId", substitute.transId);
    substitute.tradeType = substitute.getIntent().getIntExtra("tradeType", substitute.tradeType);
  }
}
