package com.ixterio.compose;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_banana_card_personal = 2131231323;
        public static int bg_data_error = 2131231330;
        public static int bg_empty_trans = 2131231336;
        public static int bg_gray_f8_radius_2dp = 2131231339;
        public static int bg_line = 2131231346;
        public static int bg_no_network = 2131231354;
        public static int close_circle = 2131231568;
        public static int dialog_notification_head_default = 2131232049;
        public static int dialog_notification_outer_default = 2131232050;
        public static int ic_acc_book_default = 2131232414;
        public static int ic_close_22 = 2131232448;
        public static int ic_empty_trans_tip = 2131232458;
        public static int ic_select_hook = 2131232543;
        public static int ic_share_photo = 2131232549;
        public static int ic_share_qq = 2131232550;
        public static int ic_share_qzone = 2131232551;
        public static int ic_share_timeline = 2131232552;
        public static int ic_share_wechat = 2131232553;
        public static int ic_share_weibo = 2131232554;
        public static int ic_trans_category_default = 2131232572;
        public static int ic_transform = 2131232581;
        public static int icon_category_default = 2131232798;
        public static int icon_cloud_invitation = 2131232830;
        public static int icon_link = 2131232989;
        public static int icon_placeholder_circle = 2131233131;
        public static int icon_placeholder_error = 2131233132;
        public static int icon_right_arrow = 2131233246;
        public static int icon_trans_photo_label = 2131233464;
        public static int icon_trans_transfer = 2131233467;
        public static int icon_transfer_acc = 2131233470;
        public static int image_error_placeholder = 2131233576;
        public static int indicator_tab_wave = 2131233593;
        public static int keyboard_delete = 2131233637;
        public static int no_data_medium = 2131234124;
        public static int not_login_head_icon = 2131234129;
        public static int shadow_empty_trans = 2131234412;
        public static int suite_bg_for_standard_0 = 2131234600;
        public static int colorfilter_topmenu_atyadd_ic_svg = 0x7f0813f7;
        public static int colorfilter_topmenu_atybook_ic_svg = 0x7f0813f8;
        public static int ic_share_link = 0x7f0813f9;
        public static int ic_share_xhs = 0x7f0813fa;
        public static int openclose_btn_down_ic_svg = 0x7f0813fb;
        public static int openclose_btn_up_ic_svg = 0x7f0813fc;
        public static int topbar_backbtn_ic_svg = 0x7f0813fd;

        private drawable() {
        }
    }

    public static final class font {
        public static int sui_number_bold = 2131296257;
        public static int sui_number_medium = 2131296258;

        private font() {
        }
    }

    public static final class raw {
        public static int sui_cloud_loading_orange = 2131886092;
        public static int sui_cloud_loading_white = 2131886093;

        private raw() {
        }
    }
}
