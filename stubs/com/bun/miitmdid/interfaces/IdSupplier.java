// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the device's advertising ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
