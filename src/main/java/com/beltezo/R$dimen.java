package com.beltezo;

public final class R$dimen
{

    /**
     * Dimension IDs use type byte 0x07. Digits in names like dimen_12_dip or sp_16 are not the ID
     * values.
     */
    public static int credit_task_item_divider_margin = 0x7f0700a9;
    public static int dimen_12_dip = 0x7f0700f9;
    public static int dimen_8_dip = 0x7f0700fa;
    public static int guide_recycler_padding_right = 0x7f070128;
    public static int perm_text1_size = 0x7f070401;
    public static int seperate_height = 0x7f07040a;
    public static int sp_12 = 0x7f07040b;
    public static int sp_16 = 0x7f07040d;
    public static int tips_padding = 0x7f070418;

    private R$dimen()
    {
    }
}
