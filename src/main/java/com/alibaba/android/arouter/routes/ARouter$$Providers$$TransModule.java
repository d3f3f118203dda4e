package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.TransMockApplication;
import com.beltezo.cardniu.config.CardNiuProviderImpl;
import com.beltezo.provider.TransProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "TransModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$TransModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.provider.CardNiuProvider", RouteMeta.build(RouteType.PROVIDER, CardNiuProviderImpl.class, "/TransModule/cardniu_provider", "TransModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.mockapplication.ITransMockApplication", RouteMeta.build(RouteType.PROVIDER, TransMockApplication.class, "/TransModule/trans_mock_application", "TransModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.provider.TransProvider", RouteMeta.build(RouteType.PROVIDER, TransProviderImpl.class, "/TransModule/trans_provider", "TransModule", null, -1, -2147483648));
  }
}
