/*
 * Builds the endpoint URLs of a remote API by appending fixed paths to base URLs. The base URLs
 * are read from ServerUrls once, when the shared instance is built. getInstance hands out that
 * instance. Five getters use the ebank base and getMobileCreditUrl uses the mail base.
 */
package unnamed;

public final class ApiUrls {
    public final String ebankBaseUrl;
    public final String mailBaseUrl;
    public final String cardBaseUrl;
    public final String staticBaseUrl;

    public ApiUrls() {
        this.ebankBaseUrl = ServerUrls.getAltBaseUrl();
        this.mailBaseUrl = ServerUrls.getBaseUrl();
        this.cardBaseUrl = ServerUrls.getCardBaseUrl();
        this.staticBaseUrl = ServerUrls.getDatacenterUrl();
    }

    public static ApiUrls getInstance() {
        return ApiUrls.InstanceHolder.INSTANCE;
    }

    public String getUseBankCardListUrl() {
        return this.ebankBaseUrl + "/ebank/getUseBankCardList.do";
    }

    public String getLogonUrl() {
        return this.ebankBaseUrl + "/ebank/logon.do";
    }

    public String getBankStateUrl() {
        return this.ebankBaseUrl + "/ebank/getBankState.do";
    }

    public String getValidationCodeUrl() {
        return this.ebankBaseUrl + "/ebank/getValidationCode.do";
    }

    public String getHouseholderUrl() {
        return this.ebankBaseUrl + "/mergemailgrap/gethouseholder.do";
    }

    public String getMobileCreditUrl() {
        return this.mailBaseUrl + "/mailgrap/credit/mobile.do";
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which getInstance triggers,
     * so the base URLs are read at first use rather than at class load of ApiUrls.
     */
    public static class InstanceHolder {
        public static ApiUrls INSTANCE = new ApiUrls();
    }
}
