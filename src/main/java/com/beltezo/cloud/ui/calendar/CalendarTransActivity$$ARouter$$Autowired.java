package com.beltezo.cloud.ui.calendar;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.AutowiredInjector;

/**
 * The injector ARouter looks up for CalendarTransActivity's @Autowired fields (route
 * /cloudbook/calendarTrans: bookId, selectTime), written as its neighbours' generated ones are.
 */
public class CalendarTransActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CalendarTransActivity $$substitute = (CalendarTransActivity) target;
    // Missing extras keep the current field values: no book id (the current book) and the start of today.
    $$substitute.bookId = $$substitute.getIntent().getStringExtra("bookId");
    $$substitute.selectTime = $$substitute.getIntent().getLongExtra("selectTime", $$substitute.selectTime);
  }
}
