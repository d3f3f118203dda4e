package com.zenlanix.lib.base;

/**
 * Holds resource ids for XML files; the private constructor means fields are read statically.
 */
public final class R$xml {
    public static int file_paths = 2132148234;
    public static int symbols = 2132148243;
    public static int symbols_abc = 2132148244;
    public static int symbols_finish = 2132148245;
    public static int symbols_next = 2132148246;
    public static int symbols_num_abc = 2132148247;
    public static int symbols_point = 2132148248;
    public static int symbols_symbol = 2132148249;
    public static int symbols_x = 2132148250;

    private R$xml() {
    }
}
