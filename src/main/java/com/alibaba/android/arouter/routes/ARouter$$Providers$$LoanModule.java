package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.loan.LoanMockApplication;

import java.util.Map;

/**
 * Provider table of the group "LoanModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$LoanModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.mockapplication.ILoanMockApplication", RouteMeta.build(RouteType.PROVIDER, LoanMockApplication.class, "/LoanModule/loan_mock_application", "LoanModule", null, -1, -2147483648));
  }
}
