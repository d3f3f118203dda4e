// Stand-in for the Megvii Face++ SDKs (com.megvii), which no registry serves: fetches licences. There is no licence server here,
// so no licence is ever granted and the registered managers keep none.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        managers.add(licenseManager);
    }

    /** Asks for licences for this device; none is granted. */
    public String takeLicenseFromNetwork(String uuid) {
        return null;
    }
}
