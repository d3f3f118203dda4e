/*
 * Holds one account's balance row for display: amount, display amount, name, remark and two color
 * strings. Both amount getters return "****" instead of the stored text whenever AccountInfoPrefs
 * reports wallet money as hidden, and both color getters parse hex strings, falling back to one
 * fixed color when parsing fails.
 */
package unnamed;

import android.graphics.Color;

import com.beltezo.finance.R;

/**
 * 资产账户余额
 */

public class AccountBalanceItem extends FinanceUrlLauncher {

    /**
     * Resolved from a string resource once, when the class is first loaded.
     */
    public static final String DEFAULT_MONEY_NAME = ResourceUtils.getString3(R.string.finance_wallet_default_money);

    /** 账户余额 */
    public String amount;
    /** 账户余额颜色 */
    public String colorHex;
    /** 账户名称 */
    public String name;
    public String displayAmount;
    public String negativeColor;
    public String remark;


    public AccountBalanceItem() {
        // Sets the mode field inherited from FinanceUrlLauncher to 1 for this kind of item.
        this.mode = 1;
    }

    public int getColor() {
        try {
            // Color.parseColor throws on a null or malformed string, and the catch turns either
            // case into the fallback color.
            return Color.parseColor(colorHex);
        } catch (Exception e) {
            return Color.parseColor("#fb7a52");
        }
    }

    public String getAmount() {
        if (AccountInfoPrefs.isWalletMoneyVisible()) {
            return amount;
        }

        return "****";
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getNegativeColor() {
        try {
            return Color.parseColor(negativeColor);
        } catch (Exception e) {
            return Color.parseColor("#fb7a52");
        }
    }

    public String getDisplayAmount() {
        if (AccountInfoPrefs.isWalletMoneyVisible()) {
            return displayAmount;
        }

        return "****";
    }

    public void setColor(String color) {
        this.colorHex = color;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNegativeColor(String negColor) {
        this.negativeColor = negColor;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }
}
