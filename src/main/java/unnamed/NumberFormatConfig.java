package unnamed;

import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.ULocale;

/**
 * Holds locale, symbols, currency, rules and digit count as public mutable fields.
 */
public class NumberFormatConfig {
    public ULocale locale;
    public DecimalFormatSymbols symbols;
    public Currency currency;
    public CharacterSet rules;
    public int digits;

    /**
     * Each getter builds a new matcher from the current symbols on every call, so symbols must be
     * set before any getter runs.
     */
    public CombinedCurrencyMatcher createNumberFormat() {
        return CombinedCurrencyMatcher.create(currency, symbols, digits);
    }

    public CharacterSet getRules() {
        return rules;
    }

    public MinusSignMatcher getPercentFormat() {
        return MinusSignMatcher.of(symbols, true);
    }

    public NanMatcher2 getShortFormat() {
        return NanMatcher2.forSymbols(symbols);
    }

    public PermilleMatcher getSpelloutFormat() {
        return PermilleMatcher.forSymbols(symbols);
    }

    public PlusSignMatcher getPluralFormat() {
        return PlusSignMatcher.forSymbols(symbols, true);
    }
}
