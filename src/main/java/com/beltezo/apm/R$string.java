package com.beltezo.apm;

/**
 * Generated resource IDs for this module. The fields are static but not final, so code that uses
 * them cannot put them in switch case labels.
 */
public final class R$string {
    public static int app_name = 2131954382;

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private R$string() {
    }
}
