package com.beltezo.cloud;

public final class R$style {
    /**
     * Style ids, not final, read at run time like the layout ids.
     */
    public static int BottomSheet = 2132017485;
    public static int BottomSheetDialog = 2132017486;
    public static int ComonContent = 2132017493;
    public static int PhotoPickerBottomSheet = 2132017612;
    public static int PhotoPickerBottomSheetStyle = 2132017613;
    public static int SelectDialogStyle = 2132017656;
    public static int divider_line = 2132018520;
    public static int main_top_button_style = 2132018526;
    public static int v12_main_bottom_add_trans_button_style = 2132018588;
    public static int v12_main_bottom_button_style = 2132018589;

    private R$style() {
    }
}
