// Stand-in for MobTech SecVerify (com.mob), which no registry serves: the privacy-policy grant.
package com.mob;

public final class MobSDK {
    private static boolean policyGranted;
    private static MobCustomController controller;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(MobCustomController customController, boolean granted) {
        controller = customController;
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
