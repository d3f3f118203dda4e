package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.BizBookProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "BizBookModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$BizBookModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.provider.BizBookProvider", RouteMeta.build(RouteType.PROVIDER, BizBookProviderImpl.class, "/BizBookModule/biz_book_provider", "BizBookModule", null, -1, -2147483648));
  }
}
