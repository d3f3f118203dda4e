/*
 * Copies the "url" extra from the activity's intent into ForumDetailActivity.url. The current
 * field value is kept when the intent has no extras or no "url" key.
 */
package com.beltezo.bbs.biz.forum.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.AutowiredInjector;

public class ForumDetailActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForumDetailActivity substitute = (ForumDetailActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
