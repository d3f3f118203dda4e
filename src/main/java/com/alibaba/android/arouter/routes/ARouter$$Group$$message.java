/*
 * Registers the single screen route "/message/message_center_v12" in group "message", bound to
 * MessageCenterActivity with no declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.message.MessageCenterActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path are identical, unlike several mixed-case keys in the main group.
    atlas.put("/message/message_center_v12", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/message/message_center_v12", "message", null, -1, Integer.MIN_VALUE));
  }
}
