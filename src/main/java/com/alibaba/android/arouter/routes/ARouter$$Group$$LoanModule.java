/*
 * Registers LoanMockApplication as the LoanModule group's only provider route in the supplied map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.loan.LoanMockApplication;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$LoanModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Calling loadInto twice on the same map just overwrites this entry with a freshly built
    // RouteMeta.
    atlas.put("/LoanModule/loan_mock_application", RouteMeta.build(RouteType.PROVIDER, LoanMockApplication.class, "/loanmodule/loan_mock_application", "loanmodule", null, -1, -2147483648));
  }
}
