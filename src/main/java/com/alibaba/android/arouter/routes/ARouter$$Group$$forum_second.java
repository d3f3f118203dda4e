/*
 * Adds one screen route to the map passed to loadInto, binding "/forum_second/my_threads" to
 * MyThreadsActivity in group "forum_second" with no declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.personalcenter.MyThreadsActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$forum_second implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key, so another group that puts the same path into
    // the same map later would override it.
    atlas.put("/forum_second/my_threads", RouteMeta.build(RouteType.ACTIVITY, MyThreadsActivity.class, "/forum_second/my_threads", "forum_second", null, -1, Integer.MIN_VALUE));
  }
}
