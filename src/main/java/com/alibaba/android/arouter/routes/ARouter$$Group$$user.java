/*
 * Registers seven activity routes for the "user" group: account info, email and phone binding, two
 * login screens, product payment and password setting. Two routes declare typed parameters. One
 * route carries an extra value of 2 instead of Integer.MIN_VALUE, which lets code reading a
 * route's extra value treat it differently from the others.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity;
import com.beltezo.account.biz.login.activity.LoginGuideActivity;
import com.beltezo.account.biz.member.ProductPayActivity;
import com.beltezo.account.biz.personalcenter.activity.AccountInfoActivity;
import com.beltezo.account.biz.personalcenter.activity.EditEmailBindingActivity;
import com.beltezo.account.biz.personalcenter.activity.SettingPwdActivity;
import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Extra is 2 here, while every other entry in these groups uses Integer.MIN_VALUE. Anything
    // that branches on a route's extra value will therefore see account_info as different.
    atlas.put("/user/account_info", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity.class, "/user/account_info", "user", null, -1, 2));
    atlas.put("/user/bind_email", RouteMeta.build(RouteType.ACTIVITY, EditEmailBindingActivity.class, "/user/bind_email", "user", null, -1, -2147483648));
    // Declares one parameter, "phoneNum", with type code 8.
    atlas.put("/user/bind_phone", RouteMeta.build(RouteType.ACTIVITY, EditPhoneBindingNewActivity.class, "/user/bind_phone", "user", new HashMap<String, Integer>() {{put("phoneNum", 8); }}, -1, -2147483648));
    atlas.put("/user/login_guide", RouteMeta.build(RouteType.ACTIVITY, LoginGuideActivity.class, "/user/login_guide", "user", null, -1, -2147483648));
    atlas.put("/user/login_new", RouteMeta.build(RouteType.ACTIVITY, LoginAndRegisterActivity.class, "/user/login_new", "user", null, -1, -2147483648));
    // Four dotted keys, all with type code 8. The dots are part of each key, so callers must use
    // exactly "extra.productId" and the others, not "productId".
    atlas.put("/user/product_pay", RouteMeta.build(RouteType.ACTIVITY, ProductPayActivity.class, "/user/product_pay", "user", new HashMap<String, Integer>() {{put("extra.productId", 8); put("extra.productName", 8); put("extra.productDesc", 8); put("extra.productCost", 8); }}, -1, -2147483648));
    // Uses the defaults: no typed parameters, priority -1, extra Integer.MIN_VALUE.
    atlas.put("/user/setting_pwd", RouteMeta.build(RouteType.ACTIVITY, SettingPwdActivity.class, "/user/setting_pwd", "user", null, -1, -2147483648));
  }
}
