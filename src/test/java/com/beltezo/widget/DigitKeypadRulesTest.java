package com.beltezo.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.RadioGroup;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The amount keypad of the budget, salary and service pages: the limits on what a key may add, the sums of
 * an expression, the delete key's step back, and a new amount after confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitKeypadRulesTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    private NewDigitInputPanelV12 panel;
    private final List<String> shown = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();

    @Before
    public void setUp() {
        JobStart.app();
        Activity activity = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        panel = new NewDigitInputPanelV12(activity);
        panel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
            @Override public void onResultChanged(String result) { shown.add(result); }
            @Override public void showMessage(CharSequence expr) { }
            @Override public void onFinish(String result) { finished.add(result); }
            @Override public void onTabChanged(RadioGroup group, int id, int transTypeTag) { }
            @Override public void onCalculatingChanged(boolean isPlusOrMinusPressed) { }
        });
    }

    /** Presses keys: digits, '.', '+', '-', '=', '<' (delete), 'k' (confirm). */
    private String press(String keys) {
        for (char c : keys.toCharArray()) {
            int id;
            switch (c) {
                case '.': id = R.id.dot; break;
                case '+': id = R.id.add; break;
                case '-': id = R.id.subtract; break;
                case '=': id = R.id.equal; break;
                case '<': id = R.id.delete; break;
                case 'k': id = R.id.ok; break;
                default: id = new int[]{R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                        R.id.seven, R.id.eight, R.id.nine}[c - '0'];
            }
            panel.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void digitsAreCappedByLengthAndMaximum() {
        assertEquals("5.00", press("05"));
        assertEquals("5", panel.getOperationNum());
        panel.clearAll();
        press("1234567891");
        assertEquals("123456789", panel.getOperationNum());
        panel.clearAll();
        panel.setMaxNum(100);
        press("100");
        assertEquals("10", panel.getOperationNum());
    }

    @Test
    public void expressionsSumAndTheSecondOperandStopsAtTwoDecimals() {
        press("12+3=");
        assertEquals("15", panel.getOperationNum());
        panel.clearAll();
        press("5-8=");
        assertEquals("-3", panel.getOperationNum());
        panel.clearAll();
        // Minus with no operand starts a negative number.
        press("-5-3=");
        assertEquals("-8", panel.getOperationNum());
        panel.clearAll();
        assertEquals("1.25", press("1+.256"));
        // + right after - replaces the operator instead of stacking it.
        panel.clearAll();
        press("9-+1=");
        assertEquals("10", panel.getOperationNum());
    }

    @Test
    public void deleteStepsBackAndConfirmStartsANewAmount() {
        press("12.5<");
        assertEquals("12.", panel.getOperationNum());
        panel.clearAll();
        press("123<");
        assertEquals("12", panel.getOperationNum());
        press("<<");
        assertEquals("0", panel.getOperationNum());
        // Deleting the last operand of an expression returns to its first operand.
        panel.clearAll();
        press("7+2<");
        assertEquals("7.00", shown.get(shown.size() - 1));
        // After confirm the next digit starts a new amount.
        press("=k4");
        assertEquals("4", panel.getOperationNum());
        assertEquals("4.00", shown.get(shown.size() - 1));
    }

    @Test
    public void confirmHandsTheTypedAmountToTheListener() {
        // Amount keypads: OK hands the amount typed to the page, not the input reset after the key.
        press("12k");
        assertEquals("[12]", finished.toString());
    }
}
