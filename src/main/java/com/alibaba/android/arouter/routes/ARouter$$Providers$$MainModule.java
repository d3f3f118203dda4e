package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.MainMockApplication;
import com.beltezo.provider.MainProviderImpl;
import com.beltezo.provider.TemplateCreateProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "MainModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$MainModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.mockapplication.IMainMockApplication", RouteMeta.build(RouteType.PROVIDER, MainMockApplication.class, "/MainModule/main_mock_application", "MainModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.provider.MainProvider", RouteMeta.build(RouteType.PROVIDER, MainProviderImpl.class, "/MainModule/main_provider", "MainModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.provider.TemplateCreateProvider", RouteMeta.build(RouteType.PROVIDER, TemplateCreateProviderImpl.class, "/MainModule/templateCreate_provider", "MainModule", null, -1, -2147483648));
  }
}
