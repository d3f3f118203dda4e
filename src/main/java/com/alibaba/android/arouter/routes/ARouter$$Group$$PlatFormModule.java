/*
 * Adds two platform provider routes, BMS config and precision ad, to the router's map under the
 * PlatFormModule group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.precisionad.PrecisionAdProviderImpl;
import com.beltezo.bms.BMSConfigProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$PlatFormModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries are put in alphabetical order of key. The order has no effect on lookups, because
    // the map is read by path key.
    atlas.put("/PlatFormModule/bms_config_provider", RouteMeta.build(RouteType.PROVIDER, BMSConfigProviderImpl.class, "/platformmodule/bms_config_provider", "platformmodule", null, -1, -2147483648));
    atlas.put("/PlatFormModule/precision_ad_provider", RouteMeta.build(RouteType.PROVIDER, PrecisionAdProviderImpl.class, "/platformmodule/precision_ad_provider", "platformmodule", null, -1, -2147483648));
  }
}
