package com.ixterio.permission;

/**
 * Holds integer handles for string resources. All values share the upper half 0x7f13, e.g. 0x1309
 * for permission_camera_desc.
 */
public final class R$string {
    private R$string() {}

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
}
