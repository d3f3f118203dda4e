/*
 * Adds the BbsModule group's two provider routes to the map the router passes in, keyed by the
 * mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.bbs.BBSMockApplication;
import com.beltezo.bbs.provider.BBSProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$BbsModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/BbsModule/bbs_mock_application", RouteMeta.build(RouteType.PROVIDER, BBSMockApplication.class, "/bbsmodule/bbs_mock_application", "bbsmodule", null, -1, -2147483648));
    // A put whose key is already in the map replaces the earlier entry, so each path here must
    // stay unique within the map passed in.
    atlas.put("/BbsModule/bbs_provider", RouteMeta.build(RouteType.PROVIDER, BBSProviderImpl.class, "/bbsmodule/bbs_provider", "bbsmodule", null, -1, -2147483648));
  }
}
