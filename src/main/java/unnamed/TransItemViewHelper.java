/*
 * Static helpers over transaction and investment item views. The two style methods return at once
 * for a null amount view; otherwise they test its type against AddTransItemV12 and
 * AddInvestItemV12 without changing any view. The two bind methods have empty bodies.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.beltezo.widget.AddInvestItemV12;
import com.beltezo.widget.AddTransItemV12;

public class TransItemViewHelper {
    public static void applyInvestItemStyle(Context context, View amountView, View remarkView) {
        if (amountView == null) {
            return;
        }
        if (!(amountView instanceof AddTransItemV12)) {
            boolean isInvestItem = amountView instanceof AddInvestItemV12;
        }
    }

    public static void bindInvestItemView(Context context, View baseView, View amountView, View initialBalanceView) {
    }

    public static void applyTransItemStyle(Context context, View amountView, View remarkView) {
        if (amountView == null) {
            return;
        }
        if (!(amountView instanceof AddTransItemV12)) {
            boolean isInvestItem = amountView instanceof AddInvestItemV12;
        }
    }

    public static void bindTransItemView(Context context, View baseView, View amountView, View initialBalanceView) {
    }
}
