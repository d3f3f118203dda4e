package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.cloud.provider.CloudBookProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "CloudBookModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$CloudBookModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.provider.CloudBookProvider", RouteMeta.build(RouteType.PROVIDER, CloudBookProviderImpl.class, "/CloudBookModule/cloud_book_provider", "CloudBookModule", null, -1, -2147483648));
  }
}
