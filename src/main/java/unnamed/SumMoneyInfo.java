/*
 * Holds a formatted total money string and its colour for display. getMaskedSumMoney returns
 * "****" instead of the amount whenever wallet money is set to hidden. getSumMoneyColor parses the
 * stored colour string and falls back to a fixed default colour when the string is null or cannot
 * be parsed.
 */
package unnamed;

import android.graphics.Color;

public class SumMoneyInfo extends FinanceUrlLauncher {

    public String sumMoney;

    public String sumMoneyColor;//颜色

    public SumMoneyInfo(){
        mode = 0;
    }

    public String getMaskedSumMoney() {
        String maskedMoney = sumMoney;
        if (!AccountInfoPrefs.isWalletMoneyVisible()) {
            maskedMoney = "****";
        }
        return maskedMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setSumMoneyColor(String sumMoneyColor) {
        this.sumMoneyColor = sumMoneyColor;
    }

    public int  getSumMoneyColor(){
        try {
            return Color.parseColor(sumMoneyColor);
        } catch (Exception e) {
            return Color.parseColor("#fb7a52");
        }
    }

    @Override
    public String toString() {
        return "SumMoney{" +
                "mSumMoney='" + sumMoney + '\'' +
                ", mSunMoneyColor='" + sumMoneyColor + '\'' +
                '}';
    }
}
