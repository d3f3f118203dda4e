// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: facts about a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private String networkPlacementId;

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }
}
