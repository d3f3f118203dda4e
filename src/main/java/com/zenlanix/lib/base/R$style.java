package com.zenlanix.lib.base;

/**
 * Holds style identifiers. They are static and not final, like the layout holder, so callers read
 * each value at run time rather than having it inlined into their own code.
 */
public final class R$style {
    /**
     * Field order is plain character order, with capitals before lowercase and letters before
     * underscore. For example, Widget_Button precedes custom_action_bar_back_iv, and
     * BaseTheme_Wallpaper_NoTitleBar precedes Base_Widget_ActionButtonV12.
     */
    public static int ActivityAnimation = 2132017153;
    public static int AlertDialogAnim = 2132017156;
    public static int AlphaAnimation = 2132017157;
    public static int BaseTheme = 2132017448;
    public static int BaseTheme_CustomDatePickerDialog = 2132017452;
    public static int BaseTheme_Dialog = 2132017453;
    public static int BaseTheme_Dialog_Alert = 2132017454;
    public static int BaseTheme_Dialog_Alert_New = 2132017455;
    public static int BaseTheme_Dialog_BottomSheet = 2132017456;
    public static int BaseTheme_DropDownListView = 2132017459;
    public static int BaseTheme_FullTransparentActivity = 2132017460;
    public static int BaseTheme_FullTransparentDialogActivity = 2132017461;
    public static int BaseTheme_FullTransparentNoAnimActivity = 2132017462;
    public static int BaseTheme_NoTitleBar = 2132017466;
    public static int BaseTheme_Toast = 2132017474;
    public static int BaseTheme_Translucent = 2132017475;
    public static int BaseTheme_Translucent_NoActivityAnimTranslucent = 2132017476;
    public static int BaseTheme_Wallpaper = 2132017477;
    public static int BaseTheme_Wallpaper_NoTitleBar = 2132017478;
    /**
     * This field's value, 2132017354, is smaller than that of BaseTheme above it, which is
     * 2132017448. Values therefore do not always rise with field position, and nothing should rely
     * on position in this file to compare or range-check style identifiers.
     */
    public static int Base_Widget_ActionButtonV12 = 2132017354;
    public static int CommonSpaceDivider = 2132017492;
    public static int CustomDatePickerDialogAnimation = 2132017496;
    public static int ListItemGroupTitle = 2132017533;
    public static int ListItemRightArrow = 2132017534;
    public static int ListItemRightDetail = 2132017535;
    public static int ListItemTitle = 2132017536;
    public static int ListItemWrapper = 2132017537;
    public static int Matisse = 2132017559;
    public static int Money = 2132017562;
    public static int Money_Button = 2132017568;
    public static int Money_Button_Minor = 2132017569;
    public static int Money_CheckBox = 2132017571;
    public static int Money_ComonContent = 2132017572;
    public static int Money_Divider = 2132017573;
    public static int Money_DividerMarginLeft18 = 2132017575;
    public static int Money_DividerV12 = 2132017576;
    public static int Money_EditText = 2132017577;
    public static int Money_ExpandListView = 2132017578;
    public static int Money_GridView = 2132017579;
    public static int Money_InnerDivider = 2132017580;
    public static int Money_ListItemNew = 2132017582;
    public static int Money_ListView = 2132017583;
    public static int Money_TextView = 2132017586;
    public static int Money_TextView_Desc = 2132017587;
    public static int Money_TextView_Loading = 2132017588;
    public static int Money_TextView_Main = 2132017589;
    public static int Money_TextView_Minor = 2132017590;
    public static int Money_TextView_Normal = 2132017591;
    public static int Money_VerticalDivider = 2132017592;
    public static int Money_Wheel = 2132017593;
    public static int Money_Wheel_Button = 2132017594;
    public static int Money_Wheel_Button_OK = 2132017597;
    public static int NoAnimStyle = 2132017609;
    public static int PopupAnimation = 2132017632;
    public static int SlideUpInAnimation = 2132017721;
    public static int SplashScreen = 2132017722;
    public static int SyncProgressDialog = 2132017748;
    public static int TabTextAppearance = 2132017749;
    public static int TransparentBottomSheet = 2132018099;
    public static int TransparentBottomSheetDialog = 2132018100;
    public static int Widget_Button = 2132018176;
    public static int custom_action_bar_back_iv = 2132018516;
    public static int custom_action_bar_title = 2132018517;
    public static int custom_action_bar_title_ly = 2132018518;
    public static int style_sui_list_sub_txt_c1 = 2132018548;
    public static int style_sui_list_txt_a1 = 2132018549;
    public static int style_sui_list_txt_c2 = 2132018550;
    public static int style_sui_main_title_c1 = 2132018551;
    public static int style_sui_num_list_r2 = 2132018552;
    public static int widget_dropdownlistview = 2132018597;
    public static int widget_popupWindow = 2132018598;

    /**
     * The private constructor prevents instances, since every member is static.
     */
    private R$style() {
    }
}
