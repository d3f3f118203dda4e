/*
 * Fills the url and title fields of a CommonWebViewActivity from its intent extras under the keys
 * url and title. Each field's current value is passed as the default, so a missing key leaves that
 * field as it was, and with no extras bundle neither field is touched.
 */
package com.beltezo.common;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonWebViewActivity$$ARouter$$Autowired implements AutowiredInjector {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonWebViewActivity substitute = (CommonWebViewActivity)target;

    if (null != substitute.getIntent().getExtras()) {
      substitute.url = substitute.getIntent().getExtras().getString("url", substitute.url);
    }
    if (null != substitute.getIntent().getExtras()) {
      substitute.title = substitute.getIntent().getExtras().getString("title", substitute.title);
    }
  }
}
