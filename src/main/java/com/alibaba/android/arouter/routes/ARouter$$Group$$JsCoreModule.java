/*
 * Adds one provider route, HybridSdkMockApplication under /JsCoreModule/js_core_mock_application,
 * to the map given by the router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.jscore.HybridSdkMockApplication;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$JsCoreModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument jscoremodule is the lower-cased first path segment, the same pattern the
    // other module groups follow.
    atlas.put("/JsCoreModule/js_core_mock_application", RouteMeta.build(RouteType.PROVIDER, HybridSdkMockApplication.class, "/jscoremodule/js_core_mock_application", "jscoremodule", null, -1, -2147483648));
  }
}
