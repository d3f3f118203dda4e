// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: receives the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
