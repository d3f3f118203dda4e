// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: constants.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
