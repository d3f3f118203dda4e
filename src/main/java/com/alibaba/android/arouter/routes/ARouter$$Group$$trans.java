/*
 * Registers the forty-one activity routes of the "trans" group in the router's shared path table.
 * Each map key is repeated as the path argument of RouteMeta.build, and "trans" is the group
 * argument, matching every key's first segment. Five entries pass a map from parameter name to the
 * library's type code. The router uses that map to convert values carried in a URI or injected
 * into fields before the activity runs. All other entries pass null, so their extras reach the
 * activity untyped. Every entry uses priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.addtrans.activity.EditGrowActivity;
import com.beltezo.biz.addtrans.activity.NewEditTransTemplateActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.AddOrEditCategoryActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.BasicDataEditActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.BasicDataSettingActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.CorporationActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.FirstCategoryActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.FirstCategorySelectorActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.MemberActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.ProjectActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.SecondCategoryActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.activity.BasicDataMultiCopyActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.activity.CategoryMultiEditActivity;
import com.beltezo.biz.billimport.billrecognize.BillRecognizeActivity;
import com.beltezo.biz.billrecognize.BillMultiEditActivity;
import com.beltezo.biz.billrecognize.activity.BillEditActivity;
import com.beltezo.biz.billrecognize.activity.BillExportActivity;
import com.beltezo.biz.billrecognize.activity.BillImportActivity;
import com.beltezo.biz.billrecognize.activity.BillSetActivity;
import com.beltezo.biz.billrecognize.activity.ReimbursementSetActivity;
import com.beltezo.biz.budget.BudgetMainV12Activity;
import com.beltezo.biz.budget.BudgetTypeSelect12Activity;
import com.beltezo.biz.budget.activity.ShortTermBudgetActivity;
import com.beltezo.biz.budget.activity.ShortTermBudgetStateActivity;
import com.beltezo.biz.crossbook.CrossBookMainActivity;
import com.beltezo.biz.investment.ForbiddenDialogActivity;
import com.beltezo.biz.navtrans.activity.NavMonthTransActivity;
import com.beltezo.biz.navtrans.activity.NavWeekTransActivity;
import com.beltezo.biz.navtrans.activity.NavYearTransActivity;
import com.beltezo.biz.navtrans.activity.ShowTransDynamicActivityV12;
import com.beltezo.biz.report.activity.ReportActivityV12;
import com.beltezo.biz.report.activity.ReportSettingActivityV12;
import com.beltezo.biz.supertrans.v12.activity.SuperTransMainActivityV12;
import com.beltezo.biz.supertrans.v12.activity.SuperTransTemplateManagerActivity;
import com.beltezo.biz.supertransactiontemplate.activity.EditSuperTemplateListActivity;
import com.beltezo.biz.supertransactiontemplate.activity.SuperBudgetActivity;
import com.beltezo.biz.todocard.activity.AddOrEditTodoJobActivity;
import com.beltezo.biz.todocard.activity.AddOrEditTodoListActivity;
import com.beltezo.biz.todocard.activity.MoreTodoJobActivity;
import com.beltezo.lend.biz.activity.ReimburseCenterActivityV12;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

/**
 * The class holds no state. Calling loadInto again writes the same forty-one keys and values into
 * the given map.
 */
public class ARouter$$Group$$trans implements IRouteGroup {
  /**
   * Entries are put in alphabetical order of path. Map ordering does not matter for lookup, so a
   * new route can go anywhere, but its key must be unique in this group or it replaces the earlier
   * entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/trans/add_or_edit_todo_job", RouteMeta.build(RouteType.ACTIVITY, AddOrEditTodoJobActivity.class, "/trans/add_or_edit_todo_job", "trans", null, -1, -2147483648));
    atlas.put("/trans/add_or_edit_todo_list", RouteMeta.build(RouteType.ACTIVITY, AddOrEditTodoListActivity.class, "/trans/add_or_edit_todo_list", "trans", null, -1, -2147483648));
    // The path name "basic_data_copy" and the class BasicDataMultiCopyActivityV12 differ in
    // wording. Callers depend only on the string.
    atlas.put("/trans/basic_data_copy", RouteMeta.build(RouteType.ACTIVITY, BasicDataMultiCopyActivityV12.class, "/trans/basic_data_copy", "trans", null, -1, -2147483648));
    // The bill_* entries each map to a different class, some from one bill package and some from
    // another. The path prefix alone does not show which package a target lives in.
    atlas.put("/trans/bill_edit", RouteMeta.build(RouteType.ACTIVITY, BillEditActivity.class, "/trans/bill_edit", "trans", null, -1, -2147483648));
    atlas.put("/trans/bill_export", RouteMeta.build(RouteType.ACTIVITY, BillExportActivity.class, "/trans/bill_export", "trans", null, -1, -2147483648));
    atlas.put("/trans/bill_import", RouteMeta.build(RouteType.ACTIVITY, BillImportActivity.class, "/trans/bill_import", "trans", null, -1, -2147483648));
    atlas.put("/trans/bill_multi_edit", RouteMeta.build(RouteType.ACTIVITY, BillMultiEditActivity.class, "/trans/bill_multi_edit", "trans", null, -1, -2147483648));
    atlas.put("/trans/bill_recognize", RouteMeta.build(RouteType.ACTIVITY, BillRecognizeActivity.class, "/trans/bill_recognize", "trans", null, -1, -2147483648));
    atlas.put("/trans/bill_set", RouteMeta.build(RouteType.ACTIVITY, BillSetActivity.class, "/trans/bill_set", "trans", null, -1, -2147483648));
    // The path "budget_type" opens BudgetTypeSelect12Activity. Note that "12" sits inside this
    // class name, unlike the "V12" suffix used by most of the other classes here.
    atlas.put("/trans/budget_type", RouteMeta.build(RouteType.ACTIVITY, BudgetTypeSelect12Activity.class, "/trans/budget_type", "trans", null, -1, -2147483648));
    // The parameter map is built with a double-brace initializer, an anonymous HashMap subclass
    // whose instance block puts one key. Here that key is "system_own_template" with type code 3.
    // A fresh map is created each time loadInto runs.
    atlas.put("/trans/cross_book_main", RouteMeta.build(RouteType.ACTIVITY, CrossBookMainActivity.class, "/trans/cross_book_main", "trans", new HashMap<String, Integer>() {{put("system_own_template", 3); }}, -1, -2147483648));
    // The key "edit_api_trans" gives no hint of its target, EditGrowActivity. Rename the class
    // freely, but changing the string breaks every caller that uses it.
    atlas.put("/trans/edit_api_trans", RouteMeta.build(RouteType.ACTIVITY, EditGrowActivity.class, "/trans/edit_api_trans", "trans", null, -1, -2147483648));
    // Declares "type" with code 3, the same code that the v12_add_category route gives its "type"
    // key. Values arriving under that name are therefore parsed the same way for both routes.
    atlas.put("/trans/edit_multi_category", RouteMeta.build(RouteType.ACTIVITY, CategoryMultiEditActivity.class, "/trans/edit_multi_category", "trans", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/trans/edit_super_template_list", RouteMeta.build(RouteType.ACTIVITY, EditSuperTemplateListActivity.class, "/trans/edit_super_template_list", "trans", null, -1, -2147483648));
    // This route's class comes from an investment package, yet it sits in the "trans" group.
    // Lookups depend only on the path prefix, not on where the class lives.
    atlas.put("/trans/forbidden_dialog", RouteMeta.build(RouteType.ACTIVITY, ForbiddenDialogActivity.class, "/trans/forbidden_dialog", "trans", null, -1, -2147483648));
    // The month, week and year transaction routes (month_trans here, week_trans and year_trans
    // near the end) each point to their own Nav*TransActivity class.
    atlas.put("/trans/month_trans", RouteMeta.build(RouteType.ACTIVITY, NavMonthTransActivity.class, "/trans/month_trans", "trans", null, -1, -2147483648));
    atlas.put("/trans/more_todo_job", RouteMeta.build(RouteType.ACTIVITY, MoreTodoJobActivity.class, "/trans/more_todo_job", "trans", null, -1, -2147483648));
    atlas.put("/trans/reimburse_center", RouteMeta.build(RouteType.ACTIVITY, ReimburseCenterActivityV12.class, "/trans/reimburse_center", "trans", null, -1, -2147483648));
    atlas.put("/trans/reimbursement_set", RouteMeta.build(RouteType.ACTIVITY, ReimbursementSetActivity.class, "/trans/reimbursement_set", "trans", null, -1, -2147483648));
    atlas.put("/trans/report_setting_v12", RouteMeta.build(RouteType.ACTIVITY, ReportSettingActivityV12.class, "/trans/report_setting_v12", "trans", null, -1, -2147483648));
    atlas.put("/trans/st_budget_setting", RouteMeta.build(RouteType.ACTIVITY, ShortTermBudgetActivity.class, "/trans/st_budget_setting", "trans", null, -1, -2147483648));
    atlas.put("/trans/st_budget_state", RouteMeta.build(RouteType.ACTIVITY, ShortTermBudgetStateActivity.class, "/trans/st_budget_state", "trans", null, -1, -2147483648));
    atlas.put("/trans/super_budget", RouteMeta.build(RouteType.ACTIVITY, SuperBudgetActivity.class, "/trans/super_budget", "trans", null, -1, -2147483648));
    atlas.put("/trans/super_trans_template_manager", RouteMeta.build(RouteType.ACTIVITY, SuperTransTemplateManagerActivity.class, "/trans/super_trans_template_manager", "trans", null, -1, -2147483648));
    // The path says "add_category", but the target is FirstCategorySelectorActivityV12, not the
    // editing class at "/trans/v12_category_edit". The "type" parameter uses code 3.
    atlas.put("/trans/v12_add_category", RouteMeta.build(RouteType.ACTIVITY, FirstCategorySelectorActivityV12.class, "/trans/v12_add_category", "trans", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/trans/v12_add_template", RouteMeta.build(RouteType.ACTIVITY, NewEditTransTemplateActivityV12.class, "/trans/v12_add_template", "trans", null, -1, -2147483648));
    // Maps "/trans/v12_add_trans" to AddTransActivityV12 with no typed parameters, so any extras
    // are passed through without the router converting them.
    atlas.put("/trans/v12_add_trans", RouteMeta.build(RouteType.ACTIVITY, AddTransActivityV12.class, "/trans/v12_add_trans", "trans", null, -1, -2147483648));
    atlas.put("/trans/v12_basic_data_edit", RouteMeta.build(RouteType.ACTIVITY, BasicDataEditActivityV12.class, "/trans/v12_basic_data_edit", "trans", null, -1, -2147483648));
    atlas.put("/trans/v12_budget", RouteMeta.build(RouteType.ACTIVITY, BudgetMainV12Activity.class, "/trans/v12_budget", "trans", null, -1, -2147483648));
    atlas.put("/trans/v12_category_edit", RouteMeta.build(RouteType.ACTIVITY, AddOrEditCategoryActivityV12.class, "/trans/v12_category_edit", "trans", null, -1, -2147483648));
    atlas.put("/trans/v12_corporation", RouteMeta.build(RouteType.ACTIVITY, CorporationActivityV12.class, "/trans/v12_corporation", "trans", null, -1, -2147483648));
    atlas.put("/trans/v12_first_category", RouteMeta.build(RouteType.ACTIVITY, FirstCategoryActivityV12.class, "/trans/v12_first_category", "trans", null, -1, -2147483648));
    atlas.put("/trans/v12_member", RouteMeta.build(RouteType.ACTIVITY, MemberActivityV12.class, "/trans/v12_member", "trans", null, -1, -2147483648));
    atlas.put("/trans/v12_project", RouteMeta.build(RouteType.ACTIVITY, ProjectActivityV12.class, "/trans/v12_project", "trans", null, -1, -2147483648));
    // "showDropdownMenu" is declared with code 0, the only code 0 in this group. A value for it
    // supplied in a URI is parsed according to that code, not as the code-3 keys are.
    atlas.put("/trans/v12_report", RouteMeta.build(RouteType.ACTIVITY, ReportActivityV12.class, "/trans/v12_report", "trans", new HashMap<String, Integer>() {{put("showDropdownMenu", 0); }}, -1, -2147483648));
    atlas.put("/trans/v12_second_category", RouteMeta.build(RouteType.ACTIVITY, SecondCategoryActivityV12.class, "/trans/v12_second_category", "trans", null, -1, -2147483648));
    // Shares the "system_own_template" key and code 3 with the cross_book_main route. Both
    // activities therefore receive that parameter with the same type.
    atlas.put("/trans/v12_super_trans", RouteMeta.build(RouteType.ACTIVITY, SuperTransMainActivityV12.class, "/trans/v12_super_trans", "trans", new HashMap<String, Integer>() {{put("system_own_template", 3); }}, -1, -2147483648));
    atlas.put("/trans/v12_time_line", RouteMeta.build(RouteType.ACTIVITY, ShowTransDynamicActivityV12.class, "/trans/v12_time_line", "trans", null, -1, -2147483648));
    // The key "v12_view_config" opens BasicDataSettingActivityV12, whose name differs from the
    // path.
    atlas.put("/trans/v12_view_config", RouteMeta.build(RouteType.ACTIVITY, BasicDataSettingActivityV12.class, "/trans/v12_view_config", "trans", null, -1, -2147483648));
    atlas.put("/trans/week_trans", RouteMeta.build(RouteType.ACTIVITY, NavWeekTransActivity.class, "/trans/week_trans", "trans", null, -1, -2147483648));
    // Last entry in the group. After this method returns, the map holds every "/trans/..." key
    // listed above.
    atlas.put("/trans/year_trans", RouteMeta.build(RouteType.ACTIVITY, NavYearTransActivity.class, "/trans/year_trans", "trans", null, -1, -2147483648));
  }
}
