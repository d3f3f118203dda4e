package com.ixterio.voicesdk;

/**
 * Holds the fade animation id used for the recognizer activity transitions.
 */
public final class R$anim {
    public static int fade_out=2130772049;
    private R$anim() {}
}
