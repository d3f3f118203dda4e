/*
 * Registers the thirteen activity routes of the "setting" group in the router's path table, so
 * that a navigation call with any of these path strings opens the listed activity. Each entry maps
 * a path key to a RouteMeta built from the route type, the target class, the same path, the group
 * name, a parameter-type map, a priority and an extra value. In this group every key equals the
 * path passed to RouteMeta.build and starts with "/setting/", which matches the group string. None
 * of these routes declares typed parameters, and all of them keep the same priority and extra
 * values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.main.v12.bottomboard.setting.HomePageSettingActivity;
import com.beltezo.biz.setting.AboutActivity;
import com.beltezo.biz.setting.AddTransSettingActivity;
import com.beltezo.biz.setting.CategoryLabelSettingActivity;
import com.beltezo.biz.setting.MainSettingActivity;
import com.beltezo.biz.setting.RecommendationSettingActivity;
import com.beltezo.biz.setting.SettingAdvanceActivityV12;
import com.beltezo.biz.setting.SettingFeedbackActivity;
import com.beltezo.biz.setting.help.FeedbackRecordActivity;
import com.beltezo.biz.setting.help.SettingFeedbackMainActivity;
import com.beltezo.biz.setting.help.SettingFeedbackSubmitActivity;
import com.beltezo.biz.upgrade.UpgradeDialogActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

/**
 * The class has no fields, so its whole effect is the set of writes it makes into the map passed
 * to loadInto.
 */
public class ARouter$$Group$$setting implements IRouteGroup {
  /**
   * Adds entries to the caller's map instead of returning a new one. Map.put replaces any value
   * already stored under the same key, so if a path were registered twice, the entry loaded last
   * would win.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // -1 is the priority and -2147483648 (Integer.MIN_VALUE) is the extra value. A null parameter
    // map means the route declares no typed parameters.
    atlas.put("/setting/about_ssj", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/setting/about_ssj", "setting", null, -1, -2147483648));
    atlas.put("/setting/add_trans_setting", RouteMeta.build(RouteType.ACTIVITY, AddTransSettingActivity.class, "/setting/add_trans_setting", "setting", null, -1, -2147483648));
    atlas.put("/setting/advanced", RouteMeta.build(RouteType.ACTIVITY, SettingAdvanceActivityV12.class, "/setting/advanced", "setting", null, -1, -2147483648));
    atlas.put("/setting/category_label_setting", RouteMeta.build(RouteType.ACTIVITY, CategoryLabelSettingActivity.class, "/setting/category_label_setting", "setting", null, -1, -2147483648));
    // The three "/setting/feedback/..." paths below are separate keys, not children of this one,
    // so each lookup needs the exact full string.
    atlas.put("/setting/feedback", RouteMeta.build(RouteType.ACTIVITY, SettingFeedbackActivity.class, "/setting/feedback", "setting", null, -1, -2147483648));
    atlas.put("/setting/feedback/main", RouteMeta.build(RouteType.ACTIVITY, SettingFeedbackMainActivity.class, "/setting/feedback/main", "setting", null, -1, -2147483648));
    atlas.put("/setting/feedback/record", RouteMeta.build(RouteType.ACTIVITY, FeedbackRecordActivity.class, "/setting/feedback/record", "setting", null, -1, -2147483648));
    atlas.put("/setting/feedback/submit", RouteMeta.build(RouteType.ACTIVITY, SettingFeedbackSubmitActivity.class, "/setting/feedback/submit", "setting", null, -1, -2147483648));
    // This path reuses SettingFeedbackMainActivity, the same class as "/setting/feedback/main", so
    // both strings open one activity. Deleting either key breaks only the callers that use that
    // string.
    atlas.put("/setting/help", RouteMeta.build(RouteType.ACTIVITY, SettingFeedbackMainActivity.class, "/setting/help", "setting", null, -1, -2147483648));
    atlas.put("/setting/home_page_setting", RouteMeta.build(RouteType.ACTIVITY, HomePageSettingActivity.class, "/setting/home_page_setting", "setting", null, -1, -2147483648));
    atlas.put("/setting/main_page_setting", RouteMeta.build(RouteType.ACTIVITY, MainSettingActivity.class, "/setting/main_page_setting", "setting", null, -1, -2147483648));
    atlas.put("/setting/recommendation_setting", RouteMeta.build(RouteType.ACTIVITY, RecommendationSettingActivity.class, "/setting/recommendation_setting", "setting", null, -1, -2147483648));
    // The key lives under "/setting/", but the target class comes from an upgrade package. To
    // trace who opens this activity, search for the path string, not the class name.
    atlas.put("/setting/upgrade", RouteMeta.build(RouteType.ACTIVITY, UpgradeDialogActivity.class, "/setting/upgrade", "setting", null, -1, -2147483648));
  }
}
