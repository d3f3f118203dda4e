/*
 * Builds and runs an ICU-based number parser made of an ordered list of NumberMatcher objects.
 * create() turns DecimalFormatProperties and symbols into a bit mask of parse options, appends
 * matchers in a fixed order and freezes the parser. parse() positions a CodePointCursor and
 * consumes input either greedily or by a bounded search over match lengths. It then lets every
 * matcher post-process the FormatState before the sign is applied.
 */
package unnamed;

import com.ibm.icu.impl.number.CustomSymbolCurrency;
import com.ibm.icu.impl.number.DecimalFormatProperties;
import com.ibm.icu.impl.number.g;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NumberParser2 {
    /**
     * Insertion order is the order in which both parsing strategies try the matchers and the order
     * in which postProcess runs.
     */
    public final List<NumberMatcher> matchers;

    public final int flags;
    public boolean frozen;

    public NumberParser2(int flags) {
        this.matchers = new ArrayList<NumberMatcher>();
        this.flags = flags;

        frozen = false;
    }

    public void addMatcher(NumberMatcher matcher) {
        matchers.add(matcher);
    }

    public void addAllMatchers(Collection<? extends NumberMatcher> matchers) {
        this.matchers.addAll(matchers);
    }

    public void freeze() {
        frozen = true;
    }

    public int getFlags() {
        return flags;
    }

    public static NumberParser2 create(
            DecimalFormatProperties properties, DecimalFormatSymbols symbols, boolean isPureCurrency) {
        final ULocale locale = symbols.getULocale();
        final TokenReader tokenReader = ParserUtils.createTokenReader(properties);
        final Currency currency =
                CustomSymbolCurrency.resolve(properties.getCurrency(), locale, symbols);
        DecimalFormatProperties.ParseMode parseMode = properties.getParseMode();
        if (parseMode == null) {
            parseMode = DecimalFormatProperties.ParseMode.LENIENT;
        }
        final g grouping = g.a(properties);

        // Parse options collected as a bit mask
        int flags = 0;
        if (!properties.getParseCaseSensitive()) {
            flags |= 0x1;
        }
        if (properties.getParseIntegerOnly()) {
            flags |= 0x10;
        }
        if (properties.getParseToBigDecimal()) {
            flags |= 0x1000;
        }
        if (properties.getSignAlwaysShown()) {
            flags |= 0x400;
        }
        // Each mode sets its own group of bits; for example LENIENT with case-sensitive parsing,
        // no pure currency, a tokenReader not at its end, e() above zero and no other options set
        // leaves only 0x80 | 0x2000 = 0x2080.
        if (parseMode == DecimalFormatProperties.ParseMode.JAVA_COMPATIBILITY) {
            flags |= 0x4;
            flags |= 0x100;
            flags |= 0x200;
            flags |= 0x10000;
        } else if (parseMode == DecimalFormatProperties.ParseMode.STRICT) {
            flags |= 0x8;
            flags |= 0x4;
            flags |= 0x100;
            flags |= 0x200;
            flags |= 0x8000;
        } else {
            flags |= 0x80;
        }
        if (grouping.e() <= 0) {
            flags |= 0x20;
        }
        if (isPureCurrency || tokenReader.isAtEnd()) {
            flags |= 0x2;
        }
        if (!isPureCurrency) {
            flags |= 0x2000;
        }

        final NumberParser2 parser = new NumberParser2(flags);
        // The CharacterSet built from the final flags is shared: it goes into fmtConfig and
        // ParserSetup, is checked against the pad string and is itself added as a matcher.
        final CharacterSet rules = CharacterSet.fromFlags(flags);
        final NumberFormatConfig fmtConfig = new NumberFormatConfig();
        fmtConfig.currency = currency;
        fmtConfig.symbols = symbols;
        fmtConfig.rules = rules;
        fmtConfig.locale = locale;
        fmtConfig.digits = flags;

        // Receives the parser before any other matcher is added here, so anything it registers
        // sits ahead of them in the list.
        ParserSetup.setup(tokenReader, parser, fmtConfig, rules, flags);

        if (isPureCurrency || tokenReader.isAtEnd()) {
            parser.addMatcher(CombinedCurrencyMatcher.create(currency, symbols, flags));
        }

        final boolean allowNaN =
                parseMode == DecimalFormatProperties.ParseMode.LENIENT
                        && tokenReader.isFlagSet(-4);
        final boolean allowInfinity =
                parseMode == DecimalFormatProperties.ParseMode.LENIENT
                        && tokenReader.isFlagSet(-5);

        if (allowNaN) {
            parser.addMatcher(NanMatcher2.forSymbols(symbols));
        }

        if (allowInfinity) {
            parser.addMatcher(PermilleMatcher.forSymbols(symbols));
        }

        if (parseMode == DecimalFormatProperties.ParseMode.LENIENT) {
            parser.addMatcher(PlusSignMatcher.forSymbols(symbols, false));
            parser.addMatcher(MinusSignMatcher.of(symbols, false));
        }

        parser.addMatcher(NanMatcher.fromSymbols(symbols, flags));
        parser.addMatcher(InfinityMatcher.forSymbols(symbols));

        final String padString = properties.getPadString();
        if (padString != null && !rules.getCharacters().contains(padString)) {
            parser.addMatcher(PaddingMatcher.of(padString));
        }

        parser.addMatcher(rules);
        parser.addMatcher(DigitMatcher.create(symbols, grouping, flags));

        // The exponent matcher is left out only when no-exponent parsing is on and the minimum
        // exponent digit count is zero or less.
        if (!properties.getParseNoExponent() || properties.getMinimumExponentDigits() > 0) {
            parser.addMatcher(ExponentMatcher.create(symbols, grouping));
        }

        // RequireNumberRule is added in every mode, RequireAffixRule in every mode but LENIENT,
        // and RequireCurrencyModifier only for pure-currency parsing.
        parser.addMatcher(new RequireNumberRule());
        if (parseMode != DecimalFormatProperties.ParseMode.LENIENT) {
            parser.addMatcher(new RequireAffixRule());
        }
        if (isPureCurrency) {
            parser.addMatcher(new RequireCurrencyModifier());
        }

        // The argument is true when the separator is always shown or the maximum fraction digit
        // count is non-zero; a maximum of 0 with the separator hidden gives false.
        if (properties.getDecimalPatternMatchRequired()) {
            parser.addMatcher(
                    DecimalMatcher.create(
                            properties.getDecimalSeparatorAlwaysShown()
                                    || properties.getMaximumFractionDigits() != 0));
        }

        AffixPatternProvider ppp = AffixHolder.fromProperties(properties);
        if (ppp != null) {
            parser.addMatcher(new MultiplierHandler(ppp));
        }

        parser.freeze();
        return parser;
    }

    public void parse(String input, int start, boolean greedy, FormatState result) {
        // Bit 0x1, which create() sets when case-sensitive parsing is off, is handed to the cursor
        // before it skips to start.
        CodePointCursor cursor = new CodePointCursor(input, (flags & 0x1) != 0);
        cursor.skip(start);

        if (greedy) {
            parseGreedy(cursor, result);
        } else if ((flags & 0x4000) != 0) {
            parseRecursive(cursor, result, 1);
        } else {
            // Starting at -100 and adding one per nested call lets parseRecursive go 100 levels
            // deep before the zero check ends it.
            parseRecursive(cursor, result, -100);
        }

        // Post-processing runs only after all input has been consumed, in matcher order, and the
        // sign is applied last.
        for (NumberMatcher matcher : matchers) {
            matcher.postProcess(result);
        }

        result.negateIfNeeded();
    }

    /**
     * Tries matchers in list order; when one consumes input the scan restarts from the first
     * matcher, and it ends when input runs out or a full pass consumes nothing.
     */
    public final void parseGreedy(CodePointCursor segment, FormatState result) {
        outer:
        for (int i = 0; i < matchers.size(); i++) {
            if (segment.length() == 0) {
                return;
            }
            NumberMatcher matcher = matchers.get(i);
            if (!matcher.accept(segment)) {
                continue outer;
            }
            int initialOffset = segment.getStart();
            matcher.acceptWith(segment, result);
            if (segment.getStart() != initialOffset) {
                // Input consumed: start again with the first matcher
                i = -1;
            }
        }
    }

    /**
     * Searches for the best parse: each accepting matcher is fed prefixes one code point longer at
     * a time, each try starting from a copy of the entry state. Only a try that consumes exactly
     * its prefix has the rest parsed recursively, and the candidate replaces result when
     * isGreaterThan ranks it higher.
     */
    public final void parseRecursive(CodePointCursor segment, FormatState result, int recursionLevels) {
        if (segment.length() == 0) {
            return;
        } else if (recursionLevels == 0) {
            return;
        }

        FormatState savedState = new FormatState();
        savedState.copyFrom(result);
        FormatState candidate = new FormatState();
        int initialOffset = segment.getStart();

        for (int i = 0; i < matchers.size(); i++) {
            NumberMatcher matcher = matchers.get(i);
            if (!matcher.accept(segment)) {
                continue;
            }

            boolean success;
            int matchStart, matchLimit;
            for (int charsToConsume = 0; charsToConsume < segment.length(); ) {
                charsToConsume += Character.charCount(segment.codePointAtOffset(charsToConsume));

                candidate.copyFrom(savedState);
                segment.setLimit(charsToConsume);
                success = matcher.acceptWith(segment, candidate);
                segment.resetEnd();

                matchStart = initialOffset;
                matchLimit = segment.getStart();

                // For input "12" a matcher is tried on "1" and then on "12"; a try counts only if
                // it used up that whole prefix.
                if (matchLimit - matchStart == charsToConsume) {
                    parseRecursive(segment, candidate, recursionLevels + 1);

                    if (candidate.isGreaterThan(result)) {
                        result.copyFrom(candidate);
                    }
                }
                // Restore the original start offset
                segment.setStart(initialOffset);

                // A false return ends the longer-prefix tries for this matcher, but the next
                // matcher is still tried.
                if (!success) {
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "<NumberParserImpl matchers=" + matchers.toString() + ">";
    }
}
