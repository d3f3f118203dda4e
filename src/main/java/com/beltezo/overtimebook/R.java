package com.beltezo.overtimebook;

public final class R {
  private R() {}

  public static final class attr {
    public static int item_content=0x7f04037c;
    public static int item_icon=0x7f040380;
    public static int item_label=0x7f040381;
    public static int item_show_close=0x7f040383;
    public static int item_show_divider=0x7f040384;

    private attr() {}
  }

  public static final class drawable {
    public static int add_item_view_bg=0x7f0800a9;
    public static int icon_multiple=0x7f080937;
    public static int icon_multiple_one=0x7f080938;
    public static int icon_multiple_three=0x7f080939;
    public static int icon_multiple_two=0x7f08093a;
    public static int icon_salary=0x7f0809f0;
    public static int icon_salary_setting=0x7f0809f1;
    public static int overtime_tab_bottom_shadow=0x7f080d68;
    public static int setting_filter_time_activity_bg=0x7f080e63;
    public static int statistic_item_bottom_div_bg=0x7f080ee3;
    public static int statistic_item_top_div_bg=0x7f080ee4;
    public static int tag_item_bg=0x7f080f57;

    private drawable() {}
  }

  public static final class id {
    public static int affair_container=0x7f0a0177;
    public static int affair_hour_money_tv=0x7f0a0178;
    public static int affair_proportion_et=0x7f0a0179;
    public static int affair_title_tv=0x7f0a017a;
    public static int appbar=0x7f0a0324;
    public static int arrow_iv=0x7f0a0335;
    public static int auto=0x7f0a0346;
    public static int back_iv=0x7f0a0357;
    public static int back_ly=0x7f0a0359;
    public static int back_tv=0x7f0a035c;
    public static int bar=0x7f0a038a;
    public static int bottom_div=0x7f0a0436;
    public static int category=0x7f0a04ff;
    public static int check_iv=0x7f0a0546;
    public static int close_iv=0x7f0a0587;
    public static int container=0x7f0a05cd;
    public static int container_fl=0x7f0a05d3;
    public static int content=0x7f0a05d8;
    public static int content_et=0x7f0a05ec;
    public static int content_tv=0x7f0a05fe;
    public static int cost_btn=0x7f0a062c;
    public static int cost_detail_tv=0x7f0a0630;
    public static int cost_line_view=0x7f0a0632;
    public static int custom_toolbar=0x7f0a0696;
    public static int cycle_cell=0x7f0a06ae;
    public static int cycle_tip=0x7f0a06af;
    public static int cycle_tv=0x7f0a06b0;
    public static int date_divider=0x7f0a06fd;
    public static int date_ly=0x7f0a0702;
    public static int day_label=0x7f0a0716;
    public static int day_tv=0x7f0a071b;
    public static int delete_btn=0x7f0a073d;
    public static int desc_tv=0x7f0a0757;
    public static int divider=0x7f0a0789;
    public static int edit_iv=0x7f0a07db;
    public static int empty_ly=0x7f0a07fd;
    public static int empty_view=0x7f0a0807;
    public static int fragment=0x7f0a0943;
    public static int fund=0x7f0a095b;
    public static int group_money=0x7f0a099c;
    public static int group_title=0x7f0a09a3;
    public static int header_layout=0x7f0a09e3;
    public static int hour=0x7f0a0a22;
    public static int hour_label=0x7f0a0a24;
    public static int icon=0x7f0a0a32;
    public static int icon_iv=0x7f0a0a3b;
    public static int insurance=0x7f0a0aaf;
    public static int item_category=0x7f0a0b0d;
    public static int item_hour=0x7f0a0b2e;
    public static int item_money=0x7f0a0b34;
    public static int item_multiple=0x7f0a0b35;
    public static int item_proportion=0x7f0a0b39;
    public static int item_reason=0x7f0a0b3a;
    public static int item_shift=0x7f0a0b42;
    public static int item_time=0x7f0a0b48;
    public static int iv_panel_shadow=0x7f0a0b8a;
    public static int label_tv=0x7f0a0bc1;
    public static int memo_et=0x7f0a0d8b;
    public static int memo_label_tv=0x7f0a0d91;
    public static int memo_ly=0x7f0a0d94;
    public static int menu_save=0x7f0a0da8;
    public static int menu_save_iv=0x7f0a0da9;
    public static int menu_save_tv=0x7f0a0daa;
    public static int money=0x7f0a0de3;
    public static int money_label=0x7f0a0dec;
    public static int money_tv=0x7f0a0def;
    public static int month_cell=0x7f0a0dfe;
    public static int more_iv=0x7f0a0e12;
    public static int multiple_holiday=0x7f0a0e56;
    public static int multiple_rest_day=0x7f0a0e57;
    public static int multiple_work_day=0x7f0a0e58;
    public static int name=0x7f0a0e5a;
    public static int panel_container_ly=0x7f0a0f7e;
    public static int panel_fl=0x7f0a0f83;
    public static int percent=0x7f0a0fc1;
    public static int proportion=0x7f0a1084;
    public static int proportion_container=0x7f0a1085;
    public static int proportion_et=0x7f0a1086;
    public static int recyclerview=0x7f0a10e3;
    public static int salary_cell=0x7f0a11e7;
    public static int salary_hour=0x7f0a11e8;
    public static int salary_hour_holiday=0x7f0a11e9;
    public static int salary_hour_rest_day=0x7f0a11ea;
    public static int salary_hour_work_day=0x7f0a11eb;
    public static int salary_iv=0x7f0a11ec;
    public static int salary_month=0x7f0a11ed;
    public static int salary_tip=0x7f0a11ee;
    public static int save_btn=0x7f0a11fa;
    public static int save_btn_container_ly=0x7f0a11fc;
    public static int save_iv=0x7f0a11fe;
    public static int save_ly=0x7f0a1200;
    public static int save_new_btn=0x7f0a1201;
    public static int scroll_view=0x7f0a121a;
    public static int setting_tip_cl=0x7f0a12aa;
    public static int setting_tv=0x7f0a12ab;
    public static int setting_v=0x7f0a12ac;
    public static int shadow_v=0x7f0a12b6;
    public static int sick_container=0x7f0a1309;
    public static int sick_hour_money_tv=0x7f0a130a;
    public static int sick_proportion_et=0x7f0a130b;
    public static int sick_title_tv=0x7f0a130c;
    public static int sub_title=0x7f0a13ae;
    public static int subtitle_tv=0x7f0a13ba;
    public static int sui_toolbar_back_title=0x7f0a13d8;
    public static int swipe_operation_container_ly=0x7f0a13fa;
    public static int swipe_operation_delete=0x7f0a13fb;
    public static int swipe_operation_edit=0x7f0a13fd;
    public static int swipe_operation_holder=0x7f0a13ff;
    public static int tab_layout=0x7f0a1436;
    public static int tab_line=0x7f0a1437;
    public static int tab_ok_btn=0x7f0a143a;
    public static int tab_shadow=0x7f0a143f;
    public static int tag_shift_fl=0x7f0a1459;
    public static int tag_shift_tv=0x7f0a145a;
    public static int tag_time_fl=0x7f0a145c;
    public static int tag_time_tv=0x7f0a145d;
    public static int tax=0x7f0a147c;
    public static int text_iv=0x7f0a14bc;
    public static int time_layout=0x7f0a1502;
    public static int time_tv=0x7f0a1511;
    public static int tip_cl=0x7f0a1519;
    public static int tip_desc=0x7f0a151c;
    public static int tip_ly=0x7f0a151e;
    public static int tip_nav=0x7f0a151f;
    public static int title=0x7f0a1526;
    public static int title_tv=0x7f0a153f;
    public static int top_div=0x7f0a157d;
    public static int type=0x7f0a1725;
    public static int view_pager=0x7f0a17b7;
    public static int week_tv=0x7f0a1827;
    public static int wheel_view=0x7f0a1832;
    public static int year_cell=0x7f0a1854;

    private id() {}
  }

  public static final class layout {
    public static int activity_add_custom_toolbar_layout=0x7f0d0051;
    public static int activity_overtime_add=0x7f0d00b9;
    public static int activity_overtime_edit=0x7f0d00ba;
    public static int activity_overtime_trans=0x7f0d00bb;
    public static int activity_setting_absence=0x7f0d00d5;
    public static int activity_setting_cycle=0x7f0d00da;
    public static int activity_setting_deduction=0x7f0d00db;
    public static int activity_setting_deduction_detail=0x7f0d00dc;
    public static int activity_setting_edit_salary=0x7f0d00dd;
    public static int activity_setting_filter=0x7f0d00df;
    public static int activity_setting_filter_time=0x7f0d00e0;
    public static int activity_setting_salary=0x7f0d00e1;
    public static int activity_statistic=0x7f0d00e5;
    public static int add_item_layout=0x7f0d010a;
    public static int add_memo_layout=0x7f0d010b;
    public static int fragment_add_absence=0x7f0d031b;
    public static int fragment_add_deduction=0x7f0d031c;
    public static int fragment_add_overtime=0x7f0d031d;
    public static int fragment_salary_statistic=0x7f0d0340;
    public static int generic_edit_text_cell_layout=0x7f0d034d;
    public static int generic_text_cell_layout=0x7f0d034e;
    public static int main_page_overtime_trans_widget_empty_layout=0x7f0d04b5;
    public static int main_page_overtime_trans_widget_item_layout=0x7f0d04b6;
    public static int over_time_trans_tip_layout=0x7f0d05a0;
    public static int overtime_add_bottom_panel_container_layout=0x7f0d05a1;
    public static int overtime_record_item_head_layout=0x7f0d05a2;
    public static int overtime_record_item_layout=0x7f0d05a3;
    public static int statistic_cycle_time_layout=0x7f0d0682;
    public static int statistic_item_absence_detail_layout=0x7f0d0683;
    public static int statistic_item_absence_group_layout=0x7f0d0684;
    public static int statistic_item_empty_layout=0x7f0d0685;
    public static int statistic_item_expense_detail_layout=0x7f0d0686;
    public static int statistic_item_overtime_detail_layout=0x7f0d0687;
    public static int statistic_item_overtime_group_layout=0x7f0d0688;
    public static int statistic_item_salary_detail_layout=0x7f0d0689;
    public static int statistic_item_salary_group_layout=0x7f0d068a;
    public static int time_item_layout=0x7f0d0703;
    public static int tip_view_layout=0x7f0d0704;
    public static int wheel_view_simple_item_layout=0x7f0d07b2;
    public static int wheel_view_single_layout=0x7f0d07b3;

    private layout() {}
  }

  public static final class string {
    public static int app_name=0x7f130ace;
    public static int home_page_category_overtime_trans=0x7f130df2;
    public static int overtime_absence=0x7f131281;
    public static int overtime_absence_affair_err_tip=0x7f131282;
    public static int overtime_absence_affair_proportion_over_tip=0x7f131283;
    public static int overtime_absence_proportion_over_tip=0x7f131284;
    public static int overtime_absence_setting_salary_tip=0x7f131285;
    public static int overtime_absence_sick_err_tip=0x7f1331e4;
    public static int overtime_absence_sick_proportion_over_tip=0x7f131286;
    public static int overtime_add=0x7f131287;
    public static int overtime_add_absence_hour=0x7f131288;
    public static int overtime_add_absence_multiple=0x7f131289;
    public static int overtime_add_absence_reason=0x7f13128a;
    public static int overtime_add_absence_time=0x7f13128b;
    public static int overtime_add_expense_category_label=0x7f13128c;
    public static int overtime_add_expense_time=0x7f13128d;
    public static int overtime_add_hour=0x7f13128e;
    public static int overtime_add_memo=0x7f13128f;
    public static int overtime_add_multiple=0x7f131290;
    public static int overtime_add_new=0x7f131291;
    public static int overtime_add_overtime_multiple_one=0x7f131292;
    public static int overtime_add_overtime_multiple_one_2=0x7f131293;
    public static int overtime_add_overtime_multiple_three=0x7f131294;
    public static int overtime_add_overtime_multiple_three_2=0x7f131295;
    public static int overtime_add_overtime_multiple_two=0x7f131296;
    public static int overtime_add_overtime_multiple_two_2=0x7f131297;
    public static int overtime_add_save=0x7f131298;
    public static int overtime_add_shift=0x7f131299;
    public static int overtime_add_time=0x7f13129a;
    public static int overtime_add_time_label=0x7f13129b;
    public static int overtime_add_tip=0x7f13129c;
    public static int overtime_affair_rate=0x7f13129d;
    public static int overtime_cycle=0x7f13129e;
    public static int overtime_cycle_tip=0x7f13129f;
    public static int overtime_deduction=0x7f1312a0;
    public static int overtime_deduction_label=0x7f1312a1;
    public static int overtime_deduction_money=0x7f1312a2;
    public static int overtime_deduction_money_err_tip=0x7f1312a3;
    public static int overtime_deduction_proportion=0x7f1312a4;
    public static int overtime_deduction_proportion_err_tip=0x7f1312a5;
    public static int overtime_deduction_proportion_tip=0x7f1312a6;
    public static int overtime_delete_succeed=0x7f1312a7;
    public static int overtime_dialog_setting=0x7f1312a8;
    public static int overtime_edit_absence=0x7f1312a9;
    public static int overtime_edit_deduction=0x7f1312aa;
    public static int overtime_edit_overtime=0x7f1312ab;
    public static int overtime_edit_subsidy=0x7f1312ac;
    public static int overtime_expense=0x7f1312ad;
    public static int overtime_filter_time_day_label=0x7f1312ae;
    public static int overtime_filter_time_month=0x7f1312af;
    public static int overtime_filter_time_year=0x7f1312b0;
    public static int overtime_filter_time_year_label=0x7f1312b1;
    public static int overtime_fund=0x7f1312b2;
    public static int overtime_hour=0x7f1312b3;
    public static int overtime_income_label=0x7f1312b4;
    public static int overtime_insurance=0x7f1312b5;
    public static int overtime_money=0x7f1312b6;
    public static int overtime_multiple=0x7f1312b7;
    public static int overtime_multiple_label=0x7f1312b8;
    public static int overtime_nav_salary_setting_tip=0x7f1312b9;
    public static int overtime_no_overtime_record_tip=0x7f1312ba;
    public static int overtime_not_support_edit_tip=0x7f1312bb;
    public static int overtime_overtime=0x7f1312bc;
    public static int overtime_salary=0x7f1312bd;
    public static int overtime_salary_every_hour=0x7f1312be;
    public static int overtime_salary_fund_tip=0x7f1312bf;
    public static int overtime_salary_hour=0x7f1312c0;
    public static int overtime_salary_hour_tip=0x7f1312c1;
    public static int overtime_salary_insurance_tip=0x7f1312c2;
    public static int overtime_salary_money=0x7f1312c3;
    public static int overtime_salary_month_err_tip=0x7f1312c4;
    public static int overtime_salary_setting_cycle_tip=0x7f1312c5;
    public static int overtime_salary_setting_not_done_tip=0x7f1312c6;
    public static int overtime_salary_tax_tip=0x7f1312c7;
    public static int overtime_salary_yuan=0x7f1312c8;
    public static int overtime_save_failed=0x7f1312c9;
    public static int overtime_save_succeed=0x7f1312ca;
    public static int overtime_set_salary_tip=0x7f1312cb;
    public static int overtime_setting_absence=0x7f1312cc;
    public static int overtime_setting_auto_record=0x7f1312cd;
    public static int overtime_setting_cycle=0x7f1312ce;
    public static int overtime_setting_deduction=0x7f1312cf;
    public static int overtime_setting_deduction_type=0x7f1312d0;
    public static int overtime_setting_done=0x7f1312d1;
    public static int overtime_setting_fixed_money=0x7f1312d2;
    public static int overtime_setting_fixed_proportion=0x7f1312d3;
    public static int overtime_setting_fund=0x7f1312d4;
    public static int overtime_setting_insurance=0x7f1312d5;
    public static int overtime_setting_not_done=0x7f1312d6;
    public static int overtime_setting_salary=0x7f1312d7;
    public static int overtime_setting_save=0x7f1312d8;
    public static int overtime_setting_tax=0x7f1312d9;
    public static int overtime_sick_rate=0x7f1312da;
    public static int overtime_statistic=0x7f1312db;
    public static int overtime_statistic_absence_deduction_label=0x7f1312dc;
    public static int overtime_statistic_absence_hour_label=0x7f1312dd;
    public static int overtime_statistic_basic_project=0x7f1312de;
    public static int overtime_statistic_basic_salary=0x7f1312df;
    public static int overtime_statistic_deduction_project=0x7f1312e0;
    public static int overtime_statistic_other=0x7f1312e1;
    public static int overtime_statistic_overtime_hour_label=0x7f1312e2;
    public static int overtime_statistic_overtime_income_label=0x7f1312e3;
    public static int overtime_statistic_overtime_salary=0x7f1312e4;
    public static int overtime_statistic_subsidy_project=0x7f1312e5;
    public static int overtime_statistic_time_label=0x7f1312e6;
    public static int overtime_statistic_trans_record=0x7f1312e7;
    public static int overtime_subsidy=0x7f1312e8;
    public static int overtime_tax=0x7f1312e9;

    private string() {}
  }

  public static final class styleable {
    public static int AddItemView_item_content=0;
    public static int AddItemView_item_icon=1;
    public static int AddItemView_item_label=2;
    public static int AddItemView_item_show_close=3;
    public static int AddItemView_item_show_divider=4;
    public static int[] AddItemView={
      0x7f04037c, 0x7f040380, 0x7f040381, 0x7f040383,
      0x7f040384
    };

    private styleable() {}
  }
}
