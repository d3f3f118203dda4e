package com.beltezo;

public final class R$array
{

    /**
     * Array resource ID with type byte 0x03, e.g. entry 0x000b here.
     */
    public static int trans_corp_project_select_way = 0x7f03000b;

    private R$array()
    {
    }
}
