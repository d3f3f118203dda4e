package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.bbs.BBSMockApplication;
import com.beltezo.bbs.provider.BBSProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "BbsModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$BbsModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.mockapplication.IBBSMockApplication", RouteMeta.build(RouteType.PROVIDER, BBSMockApplication.class, "/BbsModule/bbs_mock_application", "BbsModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.provider.BBSProvider", RouteMeta.build(RouteType.PROVIDER, BBSProviderImpl.class, "/BbsModule/bbs_provider", "BbsModule", null, -1, -2147483648));
  }
}
