package com.beltezo.finance.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.tg4;
import unnamed.x;

public class FinanceNewActivity$$ARouter$$Autowired implements tg4 {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = x.i().o(SerializationService.class);
    FinanceNewActivity $$substitute = (FinanceNewActivity) target;
    // Missing extras keep the current field values: -1 for the channel and false for the wallet
    // switch.
    $$substitute.channelId = $$substitute.getIntent().getIntExtra("channel_id", $$substitute.channelId);
    $$substitute.switchToWallet = $$substitute.getIntent().getBooleanExtra("switch_finance_wallet", $$substitute.switchToWallet);
  }
}
