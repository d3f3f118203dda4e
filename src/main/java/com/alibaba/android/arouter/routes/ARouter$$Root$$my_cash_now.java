package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the group "my_cash_now": the router loads the group's routes on its first use.
 */
public class ARouter$$Root$$my_cash_now implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("my_cash_now", ARouter$$Group$$my_cash_now.class);
  }
}
