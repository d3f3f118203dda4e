package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.book.BookProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "BookModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$BookModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.provider.BookProvider", RouteMeta.build(RouteType.PROVIDER, BookProviderImpl.class, "/BookModule/book_provider", "BookModule", null, -1, -2147483648));
  }
}
