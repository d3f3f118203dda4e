/*
 * Registers eight screen routes in group "overtime": add and edit, four setting screens, a
 * statistic screen and a transaction list. No entry declares extras, and each passes -1 and
 * Integer.MIN_VALUE for the last two arguments. loadInto keeps no state. Calling it again only
 * overwrites the same eight keys with new RouteMeta objects.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.overtimebook.biz.add.OvertimeAddActivity;
import com.beltezo.overtimebook.biz.add.OvertimeEditActivity;
import com.beltezo.overtimebook.biz.setting.SettingAbsenceActivity;
import com.beltezo.overtimebook.biz.setting.SettingCycleActivity;
import com.beltezo.overtimebook.biz.setting.SettingDeductionActivity;
import com.beltezo.overtimebook.biz.setting.SettingSalaryActivity;
import com.beltezo.overtimebook.biz.statistic.OvertimeTransActivity;
import com.beltezo.overtimebook.biz.statistic.StatisticActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$overtime implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Add and edit go to separate activity classes and declare no extras, so the screen is chosen
    // by path alone.
    atlas.put("/overtime/add", RouteMeta.build(RouteType.ACTIVITY, OvertimeAddActivity.class, "/overtime/add", "overtime", null, -1, Integer.MIN_VALUE));
    atlas.put("/overtime/edit", RouteMeta.build(RouteType.ACTIVITY, OvertimeEditActivity.class, "/overtime/edit", "overtime", null, -1, Integer.MIN_VALUE));
    // The four setting routes share the "/overtime/setting_" prefix but are distinct exact keys.
    // This code does no prefix matching.
    atlas.put("/overtime/setting_absence", RouteMeta.build(RouteType.ACTIVITY, SettingAbsenceActivity.class, "/overtime/setting_absence", "overtime", null, -1, Integer.MIN_VALUE));
    atlas.put("/overtime/setting_cycle", RouteMeta.build(RouteType.ACTIVITY, SettingCycleActivity.class, "/overtime/setting_cycle", "overtime", null, -1, Integer.MIN_VALUE));
    atlas.put("/overtime/setting_deduction", RouteMeta.build(RouteType.ACTIVITY, SettingDeductionActivity.class, "/overtime/setting_deduction", "overtime", null, -1, Integer.MIN_VALUE));
    atlas.put("/overtime/setting_salary", RouteMeta.build(RouteType.ACTIVITY, SettingSalaryActivity.class, "/overtime/setting_salary", "overtime", null, -1, Integer.MIN_VALUE));
    atlas.put("/overtime/statistic", RouteMeta.build(RouteType.ACTIVITY, StatisticActivity.class, "/overtime/statistic", "overtime", null, -1, Integer.MIN_VALUE));
    // The key trans_list binds OvertimeTransActivity from the statistic package, not the add
    // package.
    atlas.put("/overtime/trans_list", RouteMeta.build(RouteType.ACTIVITY, OvertimeTransActivity.class, "/overtime/trans_list", "overtime", null, -1, Integer.MIN_VALUE));
  }
}
