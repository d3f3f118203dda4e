package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.sync.provider.SyncProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "SyncModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$SyncModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.provider.SyncProvider", RouteMeta.build(RouteType.PROVIDER, SyncProviderImpl.class, "/SyncModule/sync_provider", "SyncModule", null, -1, -2147483648));
  }
}
