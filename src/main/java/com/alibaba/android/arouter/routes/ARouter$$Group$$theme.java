/*
 * Registers two activity routes for the "theme" group in the router's path table. Each has no
 * typed parameters and uses the default priority and extra value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.main.accountbook.theme.ThemePreviewActivity;
import com.beltezo.biz.main.accountbook.theme.ThemeSelectActivityV12;

import java.util.Map;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

public class ARouter$$Group$$theme implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the path argument must stay identical. The group argument "theme" must also
    // match the first path segment.
    atlas.put("/theme/detail", RouteMeta.build(RouteType.ACTIVITY, ThemePreviewActivity.class, "/theme/detail", "theme", null, -1, -2147483648));
    atlas.put("/theme/v12_list", RouteMeta.build(RouteType.ACTIVITY, ThemeSelectActivityV12.class, "/theme/v12_list", "theme", null, -1, -2147483648));
  }
}
