/*
 * Registers OvertimeProviderImpl as the single provider route of the OvertimeModule group in the
 * map the router passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.overtimebook.provider.OvertimeProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$OvertimeModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the group's only put, so no other /OvertimeModule/ path gets an entry from this
    // call.
    atlas.put("/OvertimeModule/overtime_provider", RouteMeta.build(RouteType.PROVIDER, OvertimeProviderImpl.class, "/overtimemodule/overtime_provider", "overtimemodule", null, -1, -2147483648));
  }
}
