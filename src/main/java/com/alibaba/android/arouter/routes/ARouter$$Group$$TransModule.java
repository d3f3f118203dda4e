/*
 * Puts the TransModule group's three provider routes (card, mock application and transaction
 * provider) into the router's map, keyed by mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.TransMockApplication;
import com.beltezo.cardniu.config.CardNiuProviderImpl;
import com.beltezo.provider.TransProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$TransModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // CardNiuProviderImpl sits in a cardniu config package apart from the other two targets. Its
    // group string is still transmodule, matching its path's first segment like the rest.
    atlas.put("/TransModule/cardniu_provider", RouteMeta.build(RouteType.PROVIDER, CardNiuProviderImpl.class, "/transmodule/cardniu_provider", "transmodule", null, -1, -2147483648));
    atlas.put("/TransModule/trans_mock_application", RouteMeta.build(RouteType.PROVIDER, TransMockApplication.class, "/transmodule/trans_mock_application", "transmodule", null, -1, -2147483648));
    atlas.put("/TransModule/trans_provider", RouteMeta.build(RouteType.PROVIDER, TransProviderImpl.class, "/transmodule/trans_provider", "transmodule", null, -1, -2147483648));
  }
}
