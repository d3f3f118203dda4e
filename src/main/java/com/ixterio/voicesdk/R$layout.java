package com.ixterio.voicesdk;

/**
 * Holds a layout resource id. The private constructor prevents instances.
 */
public final class R$layout {
    public static int ifly_layout_mnotice_image=2131559322;
    private R$layout() {}
}
