/*
 * Registers the account group's two activity routes, the account screen and the add-account group
 * picker, into the router's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.AccountActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.SelectAccountGroupActivityV12;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the module groups, the key and the stored path here are the same lower-case string,
    // so a lookup by the RouteMeta's path finds this entry.
    atlas.put("/account/v12_account", RouteMeta.build(RouteType.ACTIVITY, AccountActivityV12.class, "/account/v12_account", "account", null, -1, -2147483648));
    atlas.put("/account/v12_add_account", RouteMeta.build(RouteType.ACTIVITY, SelectAccountGroupActivityV12.class, "/account/v12_add_account", "account", null, -1, -2147483648));
  }
}
