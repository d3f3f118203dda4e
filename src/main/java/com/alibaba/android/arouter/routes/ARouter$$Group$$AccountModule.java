/*
 * Registers the AccountModule group's two provider routes into a map handed in by the router, one
 * path-to-RouteMeta entry per put.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.account.AccountMockApplication;
import com.beltezo.account.provider.AccountProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$AccountModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Build arguments run type, target class, path, group, parameter types (none), priority -1 and
    // extra -2147483648 (Integer.MIN_VALUE). The key is mixed case, but the stored path and group
    // are lower-case.
    atlas.put("/AccountModule/account_mock_application", RouteMeta.build(RouteType.PROVIDER, AccountMockApplication.class, "/accountmodule/account_mock_application", "accountmodule", null, -1, -2147483648));
    atlas.put("/AccountModule/account_provider", RouteMeta.build(RouteType.PROVIDER, AccountProviderImpl.class, "/accountmodule/account_provider", "accountmodule", null, -1, -2147483648));
  }
}
