/*
 * Puts the FinanceModule group's two provider routes into the router's map. Each call builds a
 * RouteMeta and stores it under its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.provider.FinanceProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$FinanceModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This entry is registered with RouteType.PROVIDER, so navigating to this path yields a
    // FinanceMockApplication instance rather than starting a screen.
    atlas.put("/FinanceModule/finance_mock_application", RouteMeta.build(RouteType.PROVIDER, FinanceMockApplication.class, "/financemodule/finance_mock_application", "financemodule", null, -1, -2147483648));
    atlas.put("/FinanceModule/finance_provider", RouteMeta.build(RouteType.PROVIDER, FinanceProviderImpl.class, "/financemodule/finance_provider", "financemodule", null, -1, -2147483648));
  }
}
