/*
 * Registers two provider routes under "/sdk/service/", binding DegradeServiceImpl and
 * PathReplaceServiceImpl in group "sdk" with no declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.vendor.router.provider.DegradeServiceImpl;
import com.beltezo.vendor.router.provider.PathReplaceServiceImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$sdk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // PROVIDER marks these as service entries, so the router instantiates the class instead of
    // starting a screen.
    atlas.put("/sdk/service/degrade", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/sdk/service/degrade", "sdk", null, -1, Integer.MIN_VALUE));
    atlas.put("/sdk/service/path", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/sdk/service/path", "sdk", null, -1, Integer.MIN_VALUE));
  }
}
