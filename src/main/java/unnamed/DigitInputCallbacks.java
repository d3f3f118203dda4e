/*
 * Static entry points for digit-panel events. Each receives the listener, and the append and
 * replace forms also take a position index and the digit string.
 */
package unnamed;

import com.beltezo.widget.NewDigitInputPanelV12;

public final class DigitInputCallbacks {

    public static void onDigitAppended(final NewDigitInputPanelV12.DigitPanelListener listener, final int index,
            final String digit) {
    }

    public static void onDigitCleared(final NewDigitInputPanelV12.DigitPanelListener listener) {
    }

    public static void onDigitReplaced(final NewDigitInputPanelV12.DigitPanelListener listener, final int index,
            final String digit) {
    }
}
