// Stand-in for the Megvii Face++ SDKs (com.megvii), which no registry serves: a licence that the manager fetches.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Expiry (ms since epoch) of the cached licence; 0 when there is none. */
    long checkCachedLicense();
}
