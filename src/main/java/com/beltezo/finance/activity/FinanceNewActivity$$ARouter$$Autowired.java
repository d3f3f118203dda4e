/*
 * Copies the "channel_id" int and "switch_finance_wallet" boolean extras from the target
 * FinanceNewActivity's intent into its fields, keeping each field's current value when that extra
 * is absent.
 */
package com.beltezo.finance.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.AutowiredInjector;

public class FinanceNewActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a FinanceNewActivity; any other type fails this cast.
    FinanceNewActivity $$substitute = (FinanceNewActivity) target;
    $$substitute.channelId = $$substitute.getIntent().getIntExtra("channel_id", $$substitute.channelId);
    $$substitute.switchToWallet = $$substitute.getIntent().getBooleanExtra("switch_finance_wallet", $$substitute.switchToWallet);
  }
}
