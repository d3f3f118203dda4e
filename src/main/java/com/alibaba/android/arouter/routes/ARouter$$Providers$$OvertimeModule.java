package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.overtimebook.provider.OvertimeProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "OvertimeModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$OvertimeModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.provider.OvertimeProvider", RouteMeta.build(RouteType.PROVIDER, OvertimeProviderImpl.class, "/OvertimeModule/overtime_provider", "OvertimeModule", null, -1, -2147483648));
  }
}
