/*
 * Applies rule strings to a RuleBasedNumberFormat and appends NumberValue output to a builder.
 */
package unnamed;

import com.ibm.icu.text.RuleBasedNumberFormat;

public interface NumberRuleWriter {
    void applyRule(RuleBasedNumberFormat thiz, String rule);

    void appendValue(StringBuilder toAppendTo, NumberValue number);
}
