package unnamed;

/**
 * Stand-in written from its callers (RechargeActivity, RechargeAdapter): one tier tile of the
 * recharge sheet.
 */
public class RechargeItem {
    private String productNo = "";
    private String productName = "";
    private String money = "";
    private String cornerText = "";
    private boolean selected;

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCornerText() {
        return cornerText;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
