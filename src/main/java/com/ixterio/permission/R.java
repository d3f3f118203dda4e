package com.ixterio.permission;

public final class R {
    private R() {
    }

    /**
     * Holds integer handles for layout resources. Every value shares the upper half 0x7f0d and differs
     * only in the low 16 bits, e.g. 0x068e for sui_permission_dialog_layout.
     */
    public static final class layout {
        /**
         * These fields are static but not final, so javac does not inline them into callers. Code that
         * reads them sees the current value, not a copy fixed at compile time.
         */
        public static int abc_action_bar_title_item = 0x7f0d0000;
        public static int abc_action_bar_up_container = 0x7f0d0001;
        public static int abc_action_menu_item_layout = 0x7f0d0002;
        public static int abc_action_menu_layout = 0x7f0d0003;
        public static int abc_action_mode_bar = 0x7f0d0004;
        public static int abc_action_mode_close_item_material = 0x7f0d0005;
        public static int abc_activity_chooser_view = 0x7f0d0006;
        public static int abc_activity_chooser_view_list_item = 0x7f0d0007;
        public static int abc_alert_dialog_button_bar_material = 0x7f0d0008;
        public static int abc_alert_dialog_material = 0x7f0d0009;
        public static int abc_alert_dialog_title_material = 0x7f0d000a;
        public static int abc_cascading_menu_item_layout = 0x7f0d000b;
        public static int abc_dialog_title_material = 0x7f0d000c;
        public static int abc_expanded_menu_layout = 0x7f0d000d;
        public static int abc_list_menu_item_checkbox = 0x7f0d000e;
        public static int abc_list_menu_item_icon = 0x7f0d000f;
        public static int abc_list_menu_item_layout = 0x7f0d0010;
        public static int abc_list_menu_item_radio = 0x7f0d0011;
        public static int abc_popup_menu_header_item_layout = 0x7f0d0012;
        public static int abc_popup_menu_item_layout = 0x7f0d0013;
        public static int abc_screen_content_include = 0x7f0d0014;
        public static int abc_screen_simple = 0x7f0d0015;
        public static int abc_screen_simple_overlay_action_mode = 0x7f0d0016;
        public static int abc_screen_toolbar = 0x7f0d0017;
        public static int abc_search_dropdown_item_icons_2line = 0x7f0d0018;
        public static int abc_search_view = 0x7f0d0019;
        public static int abc_select_dialog_material = 0x7f0d001a;
        public static int abc_tooltip = 0x7f0d001b;
        /**
         * Values jump from 0x001b to 0x027d here, so ids are not contiguous; never derive one id from
         * another by arithmetic.
         */
        public static int custom_dialog = 0x7f0d027d;
        public static int notification_action = 0x7f0d057c;
        public static int notification_action_tombstone = 0x7f0d057d;
        public static int notification_template_custom_big = 0x7f0d0585;
        public static int notification_template_icon_group = 0x7f0d0586;
        public static int notification_template_part_chronometer = 0x7f0d058a;
        public static int notification_template_part_time = 0x7f0d058b;
        public static int select_dialog_item_material = 0x7f0d0609;
        public static int select_dialog_multichoice_material = 0x7f0d060b;
        public static int select_dialog_singlechoice_material = 0x7f0d060d;
        public static int sui_permission_dialog_layout = 0x7f0d068e;
        public static int sui_permission_screen = 0x7f0d068f;
        public static int support_simple_spinner_dropdown_item = 0x7f0d06dd;

        /**
         * The private constructor stops instantiation; the class only carries static fields.
         */
        private layout() {
        }
    }

    /**
     * Holds integer handles for string resources. All values share the upper half 0x7f13, e.g. 0x1309
     * for permission_camera_desc.
     */
    public static final class string {
        /**
         * Like the layout ids, these are not final, so callers read the value at run time.
         */
        public static int abc_action_bar_home_description = 0x7f130908;
        public static int abc_action_bar_up_description = 0x7f130909;
        public static int abc_action_menu_overflow_description = 0x7f13090a;
        public static int abc_action_mode_done = 0x7f13090b;
        public static int abc_activity_chooser_view_see_all = 0x7f13090c;
        public static int abc_activitychooserview_choose_application = 0x7f13090d;
        public static int abc_capital_off = 0x7f13090e;
        public static int abc_capital_on = 0x7f13090f;
        public static int abc_menu_alt_shortcut_label = 0x7f130910;
        public static int abc_menu_ctrl_shortcut_label = 0x7f130911;
        public static int abc_menu_delete_shortcut_label = 0x7f130912;
        public static int abc_menu_enter_shortcut_label = 0x7f130913;
        public static int abc_menu_function_shortcut_label = 0x7f130914;
        public static int abc_menu_meta_shortcut_label = 0x7f130915;
        public static int abc_menu_shift_shortcut_label = 0x7f130916;
        public static int abc_menu_space_shortcut_label = 0x7f130917;
        public static int abc_menu_sym_shortcut_label = 0x7f130918;
        public static int abc_prepend_shortcut_label = 0x7f130919;
        public static int abc_search_hint = 0x7f13091a;
        public static int abc_searchview_description_clear = 0x7f13091b;
        public static int abc_searchview_description_query = 0x7f13091c;
        public static int abc_searchview_description_search = 0x7f13091d;
        public static int abc_searchview_description_submit = 0x7f13091e;
        public static int abc_searchview_description_voice = 0x7f13091f;
        public static int abc_shareactionprovider_share_with = 0x7f130920;
        public static int abc_shareactionprovider_share_with_application = 0x7f130921;
        public static int abc_toolbar_collapse_description = 0x7f130922;
        /**
         * Each permission has a desc and a title entry, and here the desc id is one below the title
         * id. Ids elsewhere skip values, so pair them by name, not by offset.
         */
        public static int permission_camera_desc = 0x7f131309;
        public static int permission_camera_title = 0x7f13130a;
        public static int permission_storage_desc = 0x7f131323;
        public static int permission_storage_title = 0x7f131324;
        public static int search_menu_title = 0x7f1313da;
        public static int status_bar_notification_info_overflow = 0x7f1314c5;

        private string() {
        }
    }

    public static final class drawable {
        public static int ic_permission_camera = 0x7f0813fe;
        public static int ic_permission_storage = 0x7f0813ff;

        private drawable() {
        }
    }

    public static final class id {
        public static int action = 0x7f0a22fb;
        public static int alertTitle = 0x7f0a22fc;
        public static int button_container = 0x7f0a22fd;
        public static int message = 0x7f0a22fe;
        public static int negative = 0x7f0a22ff;
        public static int permission_desc = 0x7f0a2300;
        public static int permission_icon = 0x7f0a2301;
        public static int permission_title = 0x7f0a2302;
        public static int positive = 0x7f0a2303;

        private id() {
        }
    }

    public static final class style {
        public static int PermissionDialog = 0x7f1405a7;

        private style() {
        }
    }
}
