package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.jscore.HybridSdkMockApplication;

import java.util.Map;

/**
 * Provider table of the group "JsCoreModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$JsCoreModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.mockapplication.IHybridSdkMockApplication", RouteMeta.build(RouteType.PROVIDER, HybridSdkMockApplication.class, "/JsCoreModule/js_core_mock_application", "JsCoreModule", null, -1, -2147483648));
  }
}
