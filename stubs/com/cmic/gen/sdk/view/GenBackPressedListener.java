// Stand-in for the China Mobile one-tap login SDK (com.cmic.gen), which no registry serves: told when back is pressed on the auth page.
package com.cmic.gen.sdk.view;

public interface GenBackPressedListener {
    void onBackPressed();
}
