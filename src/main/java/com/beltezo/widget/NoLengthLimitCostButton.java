/*
 * Formats an amount string for a CostButton, choosing a decimal format by how many decimals were
 * typed, capped at the inherited scale.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.text.NumberFormat;

import unnamed.LogHelper;

public class NoLengthLimitCostButton extends CostButton {
    public NoLengthLimitCostButton(Context context) {
        this(context, null);
    }

    public NoLengthLimitCostButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Commas are stripped first. E.g. with scale 2, "1,234.567" has 3 decimals, so
     * SCALE_FORMATS[2] is used and the extra digit is cut to give "1234.56". A leading dot or no
     * dot uses WHOLE_FORMAT. Unparsable text formats 0, and other errors return the text as it
     * stands.
     */
    @Override
    public String formatAmount(String amount) {
        NumberFormat formatter = CostButton.WHOLE_FORMAT;

        double num;
        try {
            amount = amount.replaceAll(",", "");
            if (amount.indexOf('.') > 0) {
                int i = amount.length() - amount.indexOf('.') - 1;
                int scale = this.scale;
                int formatIndex = i > scale ? scale : i;

                formatter = CostButton.SCALE_FORMATS[formatIndex];
                // Only one extra digit is cut; more extra digits are left to the formatter.
                if (i == scale + 1) {
                    amount = amount.substring(0, amount.length() - 1);
                }
            }

            num = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            num = 0.0D;
            LogHelper.logCaught("流水", "trans", "NoLengthLimitCostButton", e);
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "NoLengthLimitCostButton", e);
            return amount;
        }

        return formatter.format(num);
    }
}
