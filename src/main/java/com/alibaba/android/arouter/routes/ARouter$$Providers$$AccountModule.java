package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.beltezo.account.AccountMockApplication;
import com.beltezo.account.provider.AccountProviderImpl;

import java.util.Map;

/**
 * Provider table of the group "AccountModule": each service interface, for lookups by type, to its route.
 */
public class ARouter$$Providers$$AccountModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.beltezo.base.mockapplication.IAccountMockApplication", RouteMeta.build(RouteType.PROVIDER, AccountMockApplication.class, "/AccountModule/account_mock_application", "AccountModule", null, -1, -2147483648));
    providers.put("com.beltezo.base.provider.AccountProvider", RouteMeta.build(RouteType.PROVIDER, AccountProviderImpl.class, "/AccountModule/account_provider", "AccountModule", null, -1, -2147483648));
  }
}
