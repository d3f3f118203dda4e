package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.provider.FinanceProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "FinanceModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$FinanceModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.mockapplication.IFinanceMockApplication", RouteMeta.build(RouteType.PROVIDER, FinanceMockApplication.class, "/FinanceModule/finance_mock_application", "FinanceModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.provider.FinanceProvider", RouteMeta.build(RouteType.PROVIDER, FinanceProviderImpl.class, "/FinanceModule/finance_provider", "FinanceModule", null, -1, -2147483648));
  }
}
