package com.beltezo.book;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int icon_more_function_message = 0x7f081535;
        public static int icon_more_function_qr_scan = 0x7f081536;
        public static int icon_more_function_sync = 0x7f081537;
        public static int icon_trans_height = 0x7f081538;
        public static int icon_warehouse = 0x7f081539;

        private drawable() {
        }
    }

    public static final class string {
        public static int AccountBookDbPreferences_res_id_15 = 0x7f131d39;
        public static int AccountBookDbPreferences_res_id_16 = 0x7f131d3a;
        public static int AccountBookDbPreferences_res_id_17 = 0x7f131d3b;
        public static int AccountBookDbPreferences_res_id_21 = 0x7f131d3c;
        public static int AccountBookDbPreferences_res_id_22 = 0x7f131d3d;
        public static int AccountBookDbPreferences_res_id_23 = 0x7f131d3e;
        public static int AccountBookDbPreferences_res_id_25 = 0x7f131d3f;
        public static int AccountBookDbPreferences_res_id_26 = 0x7f131d40;
        public static int AccountBookDbPreferences_res_id_28 = 0x7f131d41;
        public static int AccountBookDbPreferences_res_id_30 = 0x7f131d42;
        public static int AccountBookDbPreferences_res_id_31 = 0x7f131d43;
        public static int AccountBookDbPreferences_res_id_report = 0x7f131d44;
        public static int AccountBookDbPreferences_res_id_shop = 0x7f131d45;
        public static int AclPermission_res_id_10 = 0x7f131d46;
        public static int AclPermission_res_id_9 = 0x7f131d47;
        public static int AclServiceImpl_res_id_0 = 0x7f131d48;
        public static int FunctionEntranceConfig_res_id_22 = 0x7f131d49;
        public static int FunctionEntranceConfig_res_id_23 = 0x7f131d4a;
        public static int FunctionEntranceConfig_res_id_24 = 0x7f131d4b;
        public static int SettingCommonFragment_res_id_51 = 0x7f131d4c;
        public static int advance_setting = 0x7f131d4d;
        public static int apply_for_credit_card = 0x7f131d4e;
        public static int babybook_baby_data = 0x7f131d4f;
        public static int babybook_breast_feed = 0x7f131d50;
        public static int babybook_grow_line = 0x7f131d51;
        public static int babybook_vaccine = 0x7f131d52;
        public static int beautybook_category_manager = 0x7f131d53;
        public static int bizbook_boss_zone = 0x7f131d54;
        public static int bizbook_category_manager = 0x7f131d55;
        public static int bizbook_coupon_manage = 0x7f131d56;
        public static int bizbook_customer_service = 0x7f131d57;
        public static int bizbook_member_manage = 0x7f131d58;
        public static int bizbook_open_account = 0x7f131d59;
        public static int bizbook_order = 0x7f131d5a;
        public static int bizbook_printer_manager = 0x7f131d5b;
        public static int bizbook_receive_qr = 0x7f131d5c;
        public static int bizbook_retail_order = 0x7f131d5d;
        public static int bizbook_service_item = 0x7f131d5e;
        public static int bizbook_shop_setting = 0x7f131d5f;
        public static int category_label_setting = 0x7f131d60;
        public static int check_in = 0x7f131d61;
        public static int credit_finder = 0x7f131d62;
        public static int main_setting = 0x7f131d63;
        public static int mymoney_common_res_id_16 = 0x7f131d64;
        public static int nav_title_accountbook_market = 0x7f131d65;
        public static int nav_title_bill_recognize = 0x7f131d66;
        public static int reimburse_center = 0x7f131d67;
        public static int retailbook_product_manage = 0x7f131d68;
        public static int retailbook_supplier_manage = 0x7f131d69;
        public static int retailbook_warehouse = 0x7f131d6a;
        public static int setting_feedback = 0x7f131d6b;
        public static int shop_manage_settings = 0x7f131d6c;
        public static int super_trans_template_manager_setting = 0x7f131d6d;
        public static int trans_common_res_id_13 = 0x7f131580;
        public static int trans_common_res_id_15 = 0x7f13158a;
        public static int trans_common_res_id_16 = 0x7f131595;
        public static int trans_common_res_id_19 = 0x7f1315b0;
        public static int trans_common_res_id_5 = 0x7f13167c;
        public static int trans_common_res_id_7 = 0x7f131727;
        public static int trans_setting = 0x7f131d6e;
        public static int trans_common_res_creator = 0x7f131d38;
        public static int trans_common_res_id_144 = 2131957124;

        private string() {
        }
    }
}
