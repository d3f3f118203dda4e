package com.beltezo.bbs.biz.forum.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.tg4;
import unnamed.x;

public class ForumDetailActivity$$ARouter$$Autowired implements tg4 {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = x.i().o(SerializationService.class);
    ForumDetailActivity substitute = (ForumDetailActivity)target;
    // url keeps its current value when there are no extras or when "url" is absent or null.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
