/*
 * Registers three interceptor classes with the router, each keyed by its priority number.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.beltezo.vendor.router.interceptor.AccountBookSupportRouterInterceptor;
import com.beltezo.vendor.router.interceptor.ConditionInterceptor;
import com.beltezo.vendor.router.interceptor.FillUriParamInterceptor;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

public class ARouter$$Interceptors$$base implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Keys are priorities. The library runs interceptors in ascending priority, so this one (-1)
    // runs before those at 0 and 2. Reusing a key here would replace the earlier class.
    interceptors.put(-1, ConditionInterceptor.class);
    interceptors.put(0, FillUriParamInterceptor.class);
    interceptors.put(2, AccountBookSupportRouterInterceptor.class);
  }
}
