package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.biz.precisionad.PrecisionAdProviderImpl;
import com.beltezo.bms.BMSConfigProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "PlatFormModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$PlatFormModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.provider.BMSConfigProvider", RouteMeta.build(RouteType.PROVIDER, BMSConfigProviderImpl.class, "/PlatFormModule/bms_config_provider", "PlatFormModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.provider.PrecisionAdProvider", RouteMeta.build(RouteType.PROVIDER, PrecisionAdProviderImpl.class, "/PlatFormModule/precision_ad_provider", "PlatFormModule", null, -1, -2147483648));
  }
}
