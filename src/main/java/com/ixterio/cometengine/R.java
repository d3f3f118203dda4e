package com.ixterio.cometengine;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int account_navi_item = 2131230875;
        public static int app_community_navi_item = 2131231105;
        public static int app_setting_navi_item = 2131231106;
        public static int bg_line_chart_empty = 2131231347;
        public static int bg_trans_empty = 2131231398;
        public static int bg_trans_sort_empty = 2131231399;
        public static int budget_navi_item = 2131231501;
        public static int calendar_navi_item = 2131231516;
        public static int category_navi_item = 2131231524;
        public static int chart_navi_item = 2131231551;
        public static int community_navi_item = 2131231741;
        public static int config_comet_navi_item = 2131231744;
        public static int day_home_icon = 2131232009;
        public static int financial_score_card_bg = 2131232259;
        public static int ic_ad_right = 2131232415;
        public static int ic_item_select = 2131232477;
        public static int ic_module_add = 2131232496;
        public static int ic_module_adviser = 2131232497;
        public static int ic_module_remove = 2131232498;
        public static int ic_no_data = 2131232507;
        public static int ic_no_network = 2131232508;
        public static int ic_report_arrow_right = 2131232527;
        public static int ic_report_calendar = 2131232528;
        public static int ic_right_arrow = 2131232538;
        public static int ic_topend_close = 2131232570;
        public static int ic_trans_balance = 2131232571;
        public static int ic_trans_category_default = 2131232572;
        public static int ic_trans_empty_tip = 2131232574;
        public static int ic_trans_loan_payment_reimbursement = 2131232576;
        public static int ic_trans_transfer = 2131232578;
        public static int ic_trans_yuebiangeng = 2131232580;
        public static int ic_weak_right_arrow = 2131232582;
        public static int icon_add_trans_tab = 2131232668;
        public static int icon_back = 2131232699;
        public static int icon_cover_pictore_replace = 2131232851;
        public static int icon_customer_service_avatar = 2131232858;
        public static int icon_eye_close_v12 = 2131232881;
        public static int icon_eye_open_v12 = 2131232883;
        public static int icon_float_entry_close = 2131232894;
        public static int icon_placeholder_circle = 2131233131;
        public static int icon_placeholder_round_corner = 2131233133;
        public static int icon_placeholder_square = 2131233134;
        public static int icon_trans_photo_label = 2131233464;
        public static int liushui_fubaijuhui = 2131233804;
        public static int member_and_role_navi_item = 2131233965;
        public static int member_navi_item = 2131233966;
        public static int merchant_navi_item = 2131233972;
        public static int month_home_icon = 2131233984;
        public static int project_navi_item = 2131234235;
        public static int report_navi_item = 2131234309;
        public static int service_navi_item = 2131234369;
        public static int suite_bg_for_standard_0 = 2131234600;
        public static int tool_bar_cycle_bill = 2131234699;
        public static int tool_bar_forum = 2131234700;
        public static int tool_bar_loan = 2131234701;
        public static int tool_bar_notice = 2131234702;
        public static int tool_bar_permission = 2131234703;
        public static int top_bar_account = 2131234706;
        public static int top_bar_budget = 2131234707;
        public static int top_bar_calendar = 2131234708;
        public static int top_bar_category = 2131234709;
        public static int top_bar_chart = 2131234710;
        public static int top_bar_collect = 2131234711;
        public static int top_bar_comet_config = 2131234712;
        public static int top_bar_customer = 2131234713;
        public static int top_bar_forum = 2131234714;
        public static int top_bar_loan = 2131234715;
        public static int top_bar_member = 2131234716;
        public static int top_bar_member_and_role = 2131234717;
        public static int top_bar_merchant = 2131234718;
        public static int top_bar_notice = 2131234719;
        public static int top_bar_permission = 2131234720;
        public static int top_bar_project = 2131234721;
        public static int top_bar_report = 2131234722;
        public static int top_bar_service = 2131234723;
        public static int top_bar_tag_selected_triangle_indicator = 2131234724;
        public static int top_bar_transaction = 2131234725;
        public static int transaction_navi_item = 2131234768;
        public static int week_home_icon = 2131234845;
        public static int year_home_icon = 2131234916;
        public static int bg_trans_uncategorized_empty = 0x7f0813f5;
        public static int cul_score_card_arrow = 0x7f0813f6;

        private drawable() {
        }
    }

    public static final class font {
        public static int sui_number_bold = 2131296257;
        public static int sui_number_medium = 2131296258;
        public static int sui_number_regular = 2131296259;

        private font() {
        }
    }
}
