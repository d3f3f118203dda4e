/*
 * Registers four activity routes for the "user_second" group: coupon center, favorite book, news
 * following and nickname. Each has no typed parameters and uses the default priority and extra
 * value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.home.favoritebook.MyFavoriteBookActivity;
import com.beltezo.biz.personalcenter.NewsFollowingActivity;
import com.beltezo.biz.personalcenter.cardcoupons.CouponCenterActivity;
import com.beltezo.biz.setting.SettingNicknameActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

public class ARouter$$Group$$user_second implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The targets come from several packages (personal center, home, setting). The "/user_second/"
    // prefix and the group string are what tie them together.
    atlas.put("/user_second/coupon_center", RouteMeta.build(RouteType.ACTIVITY, CouponCenterActivity.class, "/user_second/coupon_center", "user_second", null, -1, -2147483648));
    atlas.put("/user_second/favorite_book", RouteMeta.build(RouteType.ACTIVITY, MyFavoriteBookActivity.class, "/user_second/favorite_book", "user_second", null, -1, -2147483648));
    atlas.put("/user_second/news_following", RouteMeta.build(RouteType.ACTIVITY, NewsFollowingActivity.class, "/user_second/news_following", "user_second", null, -1, -2147483648));
    // The path "nickname" opens SettingNicknameActivity. Keep the key and the path argument
    // identical whenever either changes.
    atlas.put("/user_second/nickname", RouteMeta.build(RouteType.ACTIVITY, SettingNicknameActivity.class, "/user_second/nickname", "user_second", null, -1, -2147483648));
  }
}
