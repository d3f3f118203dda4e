/*
 * Number formatter that counts each format call and, once the count reaches the threshold in its
 * MacroProps, builds a compiled formatter that later calls reuse. formatDouble and formatNumber
 * wrap the input in a Multiplier and hand it through formatValue to computeResult, which, like
 * getPrefixOrSuffix, picks the compiled or uncompiled path through incrementAndMaybeCompile. The
 * count and compiled formatter are shared by every thread using the instance; the atomic updater
 * keeps the count exact, so only the call that hits the threshold builds the formatter.
 */
package unnamed;

import com.ibm.icu.impl.StandardPlural;
import com.ibm.icu.impl.number.LocalizedNumberFormatterAsFormat;

import java.text.Format;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class CachingNumberFormatter extends com.ibm.icu.number.e<CachingNumberFormatter> {

    public static final AtomicLongFieldUpdater<CachingNumberFormatter> callCountUpdater =
            AtomicLongFieldUpdater.newUpdater(CachingNumberFormatter.class, "e");

    public volatile com.ibm.icu.number.d compiledFormatter;
    // Call count; the updater above looks this field up by its name.
    public volatile long e;

    /**
     * Passes the parent, key and value up unchanged; the count starts at 0 and no compiled
     * formatter exists yet.
     */
    public CachingNumberFormatter(com.ibm.icu.number.e<?> parent, int key, Object value) {
        super(parent, key, value);
    }

    // Increments the call count, compiles the formatter when the count reaches the threshold,
    // and returns true if a compiled formatter is available.
    public final boolean incrementAndMaybeCompile() {
        MacroProps macros = f();
        // With threshold 3 the first two calls return false, the third builds the formatter, and
        // later calls return true because compiledFormatter is set; a threshold below 1 is never
        // matched.
        if (callCountUpdater.incrementAndGet(this) == macros.threshold.longValue()) {
            compiledFormatter = new com.ibm.icu.number.d(macros);
            return true;
        }
        return compiledFormatter != null;
    }

    @Override
    public CachingNumberFormatter a(int key, Object value) {
        return new CachingNumberFormatter(this, key, value);
    }

    public FormattedNumber2 formatDouble(double input) {
        return formatValue(new Multiplier(input));
    }

    public final FormattedNumber2 formatValue(com.ibm.icu.impl.number.e manager) {
        com.ibm.icu.impl.c string = new com.ibm.icu.impl.c();
        FormattedNumber result = computeResult(manager, string);
        // The text written into string is combined with the input and the unit and gender from the
        // computed result.
        return new FormattedNumber2(string, manager, result.outputUnit, result.gender);
    }

    public FormattedNumber2 formatNumber(Number input) {
        return formatValue(new Multiplier(input));
    }

    @Deprecated
    public FormattedNumber computeResult(com.ibm.icu.impl.number.e manager, com.ibm.icu.impl.c string) {
        if (incrementAndMaybeCompile()) {
            return compiledFormatter.a(manager, string);
        } else {
            MacroProps macros = f();
            return com.ibm.icu.number.d.b(macros, manager, string);
        }
    }

    @Deprecated
    public String getPrefixOrSuffix(boolean isPrefix, boolean isNegative) {
        com.ibm.icu.impl.c string = new com.ibm.icu.impl.c();
        // Formats with sign -1 for negative or 1 otherwise and plural OTHER; len marks where the
        // prefix ends in the output.
        byte signum = (byte) (isNegative ? -1 : 1);
        StandardPlural plural = StandardPlural.OTHER;
        int len;
        if (incrementAndMaybeCompile()) {
            len = compiledFormatter.c(signum, plural, string);
        } else {
            MacroProps macros = f();
            len = com.ibm.icu.number.d.e(macros, signum, plural, string);
        }
        // The prefix is [0, len) and the suffix is [len, end).
        if (isPrefix) {
            return string.subSequence(0, len).toString();
        } else {
            return string.subSequence(len, string.length()).toString();
        }
    }

    /**
     * Does not count toward the threshold; wraps this formatter with the locale from its
     * MacroProps.
     */
    public Format asFormat() {
        MacroProps macros = f();
        return new LocalizedNumberFormatterAsFormat(this, macros.locale);
    }

}
