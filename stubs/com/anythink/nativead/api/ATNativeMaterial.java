// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a self-rendered native ad's content.
package com.anythink.nativead.api;

public interface ATNativeMaterial {
    String getDescriptionText();

    String getMainImageUrl();
}
