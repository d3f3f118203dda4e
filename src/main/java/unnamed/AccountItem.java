/*
 * Holds one account's display data on top of FinanceUrlLauncher, with the constructor setting the
 * inherited mode to 4. Setters store raw strings. The card number and secret code getters check
 * AccountInfoPrefs on every read and hide the stored value behind a fixed mask when wallet money
 * is not visible. The two color getters turn the stored strings into color ints and use one fixed
 * fallback when parsing fails.
 */
package unnamed;

import android.graphics.Color;

public class AccountItem extends FinanceUrlLauncher {

    /**
     * 账户名称
     */
    public String accountName;
    /**
     * 图标名称
     */
    public String iconName;
    /**
     * 卡号
     */
    public String cardNumber;
    /**
     * 账户颜色
     */
    public String color;
    /**
     * 密码
     */
    public String secretCode;
    /**
     * 账户二级颜色
     */
    public String secondaryColor;
    /**
     * 备注
     */
    public String memo;

    public AccountItem() {
        this.mode = 4;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCardNumber() {
        // The visibility check runs on each call, so a preference change shows on the next read
        // without touching the stored number.
        if (AccountInfoPrefs.isWalletMoneyVisible()) {
            return this.cardNumber;
        } else {
            return "****";
        }
    }

    public int getColor() {
        // Color.parseColor throws on a malformed or null string; any such exception falls back to
        // the fixed color, so a stored "#12" yields the int for #fb7a52.
        try {
            return Color.parseColor(this.color);
        } catch (Exception e) {
            return Color.parseColor("#fb7a52");
        }
    }

    public String getIconName() {
        return iconName;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getSecretCode() {
        if (AccountInfoPrefs.isWalletMoneyVisible()) {
            return this.secretCode;
        } else {
            return "****";
        }
    }

    /**
     * Uses the same fallback as getColor, not the parsed primary color, so an unparsable secondary
     * color gives #fb7a52 even when color is valid.
     */
    public int getSecondaryColor() {
        try {
            return Color.parseColor(this.secondaryColor);
        } catch (Exception e) {
            return Color.parseColor("#fb7a52");
        }
    }

    public void setAccountName(String name) {
        this.accountName = name;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIconName(String icon) {
        this.iconName = icon;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }
}
