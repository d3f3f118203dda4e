package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.vendor.router.provider.DegradeServiceImpl;
import com.beltezo.vendor.router.provider.PathReplaceServiceImpl;

import java.util.Map;

/**
 * Provider table of the group "sdk": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$sdk implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/sdk/service/degrade", "sdk", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/sdk/service/path", "sdk", null, -1, -2147483648));
  }
}
