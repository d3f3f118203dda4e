/*
 * Holds a product's debt entry, a flag plus button text and page link, as
 * P2pProductDetail.parseDebtInfo builds it.
 */
package unnamed;

/**
 * 债权信息
 */
public class DebtInfo {
    //产品是否有债券
    public boolean debtTag;
    //债权按钮文案
    public String debtTitle;
    //债权页面链接地址
    public String debtPageUrl;

    public DebtInfo(boolean debtTag, String debtTitle, String debtPageUrl) {
        this.debtTag = debtTag;
        this.debtTitle = debtTitle;
        this.debtPageUrl = debtPageUrl;
    }

}
