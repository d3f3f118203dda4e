package com.ixterio.voicesdk;

/**
 * Holds a view id resource. The private constructor prevents instances.
 */
public final class R$id {
public static int ifly_mnotice_image_container=2131364443;
    private R$id() {}
}
