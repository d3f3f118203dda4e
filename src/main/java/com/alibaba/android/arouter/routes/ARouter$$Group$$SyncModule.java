/*
 * Registers SyncProviderImpl as the only provider route of the SyncModule group in the map
 * supplied to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.sync.provider.SyncProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$SyncModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path argument is the key lower-cased, the same transform seen in the other module groups
    // here.
    atlas.put("/SyncModule/sync_provider", RouteMeta.build(RouteType.PROVIDER, SyncProviderImpl.class, "/syncmodule/sync_provider", "syncmodule", null, -1, -2147483648));
  }
}
