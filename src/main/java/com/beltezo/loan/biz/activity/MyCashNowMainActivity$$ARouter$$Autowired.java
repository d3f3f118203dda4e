/*
 * Copies launch extras from the target activity's intent into its fields, keeping each field's
 * current value when the extra is missing.
 */
package com.beltezo.loan.biz.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyCashNowMainActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyCashNowMainActivity substitute = (MyCashNowMainActivity)target;
    // getIntExtra falls back to the field's own value, so an absent extra leaves
    // defaultFragmentIndex unchanged.
    substitute.defaultFragmentIndex = substitute.getIntent().getIntExtra("default_fragment_to_show", substitute.defaultFragmentIndex);
    // The string extras are read only when the extras bundle exists; with no bundle, or no key,
    // the field keeps its value.
    substitute.innerMedia = substitute.getIntent().getExtras() == null ? substitute.innerMedia : substitute.getIntent().getExtras().getString("inner_media", substitute.innerMedia);
    substitute.navTarget = substitute.getIntent().getExtras() == null ? substitute.navTarget : substitute.getIntent().getExtras().getString("nav", substitute.navTarget);
  }
}
