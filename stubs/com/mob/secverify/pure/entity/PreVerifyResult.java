// Stand-in for MobTech SecVerify (com.mob), which no registry serves: a pre-fetched (masked) phone number and its operator's terms.
package com.mob.secverify.pure.entity;

public class PreVerifyResult {
    private String securityPhone;
    private final UiElement uiElement = new UiElement();

    public String getSecurityPhone() {
        return securityPhone;
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    public static class UiElement {
        private String privacyName;
        private String privacyUrl;

        public String getPrivacyName() {
            return privacyName;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }
    }
}
