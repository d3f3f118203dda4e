/*
 * Recognizes a currency in number-parsing input, consuming optional spacing text on either side of
 * it and recording the currency in the shared FormatState. The constructor reads the currency's
 * symbol, ISO code and two spacing patterns for the locale, then, depending on one parse-flag bit,
 * loads either two locale parsing tries or one long plural name per standard plural form. match
 * handles the spacing and delegates to matchCurrency, which tries the symbol, then the ISO code,
 * then the tries or plural names, and stops at the first full match.
 */
package unnamed;

import com.ibm.icu.impl.StandardPlural;
import com.ibm.icu.impl.TextTrieMap;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.util.Currency;

import java.util.Iterator;

public class CombinedCurrencyMatcher implements NumberMatcher {

    /**
     * Spacing text from the locale symbols; the boolean argument picks the side before or after
     * the currency, and an empty pattern disables that side.
     */
    public final String afterSpacingPattern;
    public final String beforeSpacingPattern;

    public final String subtype;
    public final String symbol;                // symbol 类型的
    public final TextTrieMap<Currency.CurrencyStringInfo> symbolTrie;
    public final String isoCode;               // ISO 类型的
    public final TextTrieMap<Currency.CurrencyStringInfo> isoCodeTrie;
    /**
     * Null in trie mode; otherwise indexed in StandardPlural order with one long name per plural
     * form.
     */
    public final String[] pluralNames;         // 预加载信息处理的情况下，使用它来匹配 plural

    public static CombinedCurrencyMatcher create(Currency currency, DecimalFormatSymbols dfs, int parseFlags) {
        return new CombinedCurrencyMatcher(currency, dfs, parseFlags);
    }

    public CombinedCurrencyMatcher(Currency currency, DecimalFormatSymbols dfs, int parseFlags) {
        subtype = currency.getSubtype();
        symbol = currency.getSymbol(dfs.getULocale());
        isoCode = currency.getCurrencyCode();
        afterSpacingPattern = dfs.getPatternForCurrencySpacing(2, false);
        beforeSpacingPattern = dfs.getPatternForCurrencySpacing(2, true);

        // Bit 0x2000 selects the mode: when it is clear, both tries are loaded and pluralNames is
        // null; when it is set, the reverse holds. matchCurrency tests symbolTrie to pick its
        // branch.
        if ((parseFlags & 0x2000) == 0) {
            symbolTrie = Currency.getParsingTrie(dfs.getULocale(), Currency.LONG_NAME);
            isoCodeTrie = Currency.getParsingTrie(dfs.getULocale(), Currency.SYMBOL_NAME);
            pluralNames = null;
        } else {
            symbolTrie = null;
            isoCodeTrie = null;
            pluralNames = new String[StandardPlural.COUNT];
            for (int i = 0; i < StandardPlural.COUNT; i++) {
                String keyword = StandardPlural.VALUES.get(i).getKeyword();    // plural Keyword
                String pluralName = currency.getName(dfs.getLocale(), Currency.PLURAL_LONG_NAME, keyword, null);    // plural name
                pluralNames[i] = pluralName;
            }
        }
    }

    @Override
    public boolean match(CodePointCursor cursor, FormatState state) {
        // A non-null affix means an earlier match already recorded a currency, so nothing is
        // consumed.
        if (state.affix != null) {
            // 已有匹配结果时不再匹配
            return false;
        }

        boolean seenSpacing = false, seenCurrency;
        // Kept so that spacing skipped below can be rewound when no currency is recorded.
        int initialOffset = cursor.getStart();

        // 先匹配货币前面的 spacing
        if (state.isSet() && !beforeSpacingPattern.isEmpty()) {
            // The pattern is skipped only on a complete match; for example, a two-character
            // pattern needs offset 2.
            int offset = cursor.commonPrefixLengthPreset(beforeSpacingPattern);
            // 完整匹配时才跳过
            if (offset == beforeSpacingPattern.length()) {
                cursor.skip(offset);
            }
            // 输入全部消费之后，才确定为 spacing
            if (offset == cursor.length()) {
                // The flag is set when the common prefix covers all remaining input, so the input
                // ended inside or exactly at the pattern.
                seenSpacing = true;
            }
        }

        // 然后进行货币的匹配
        if (seenSpacing || matchCurrency(cursor, state)) {
            // If spacing already ran to the end of the input, matchCurrency is not called and the
            // currency counts as seen.
            seenCurrency = true;
        } else {
            seenCurrency = false;
        }

        // 货币已经识别成功
        if (state.affix != null) {
            if (!state.isSet() && !afterSpacingPattern.isEmpty()) {
                int offset = cursor.commonPrefixLengthPreset(afterSpacingPattern);
                if (offset == afterSpacingPattern.length()) {
                    cursor.skip(offset);
                }
                // 进行 afterSpacingPattern 的消费和识别
                if (seenCurrency || offset == cursor.length()) {
                    // A seen currency also marks the spacing as seen, even when the pattern did
                    // not match.
                    seenSpacing = true;
                }
            }
        } else {
            // No currency was recorded, so any skipped spacing is undone.
            cursor.setStart(initialOffset);
            return seenCurrency;
        }

        return seenSpacing || seenCurrency;
    }

    /**
     * 进行 Currency 的匹配，并返回匹配结果
     */
    public final boolean matchCurrency(CodePointCursor cursor, FormatState state) {
        // The -1 start means an empty symbol or ISO code never equals a length of 0 and so never
        // counts as a full match.
        int offset1 = -1, offset2 = -1;

        // 匹配 symbol，如果有的话找到相似的最长位移
        if (!symbol.isEmpty()) {
            offset1 = cursor.commonPrefixLengthStrict(symbol);
        }

        // For example, with input "US" and symbol "US$", the offset is 2, which equals the
        // remaining length, so this is true without a full match.
        boolean seenAll1 = offset1 == cursor.length();  // 是否已经到了末尾
        if (offset1 == symbol.length()) {
            // 如果 symbol 全部匹配成功，可以直接认为识别成功了
            state.affix = subtype;
            cursor.skip(offset1);
            // The state takes its position from the cursor after the symbol has been consumed.
            state.setPositionFrom(cursor);
            return seenAll1;
        }

        // 匹配 iso code，如果有的话找到相似的最长位移
        if (!isoCode.isEmpty()) {
            offset2 = cursor.commonPrefixLengthPreset(isoCode);
        }

        // This accumulates the end-of-input flags from both the symbol and ISO code attempts.
        boolean seenAll2 = seenAll1 || offset2 == cursor.length();
        if (offset2 == isoCode.length()) {
            // 如果 ISO code 全部匹配成功，可以认为识别成功了
            state.affix = subtype;
            cursor.skip(offset2);
            state.setPositionFrom(cursor);
            return seenAll2;
        }

        if (symbolTrie != null) {
            // 使用解析字典树进行匹配
            TextTrieMap.Output ce = new TextTrieMap.Output();

            // 先用 symbolTrie 进行匹配
            Iterator<Currency.CurrencyStringInfo> matchers = symbolTrie.get(cursor, 0, ce);
            // partialMatch reports input that ends partway through a trie entry.
            seenAll2 = seenAll2 || ce.partialMatch;

            // 没有匹配结果时再用 isoCodeTrie 匹配
            if (matchers == null) {
                matchers = isoCodeTrie.get(cursor, 0, ce);
                seenAll2 = seenAll2 || ce.partialMatch;
            }

            if (matchers != null) {
                // The affix comes from the first trie candidate's a(), not from subtype.
                state.affix = matchers.next().a();
                cursor.skip(ce.matchLength);
                state.setPositionFrom(cursor);
                return seenAll2;
            }
        } else {
            // 使用预加载的复数名称进行匹配
            int currentOffset = 0, previousOffset;
            // The longest fully matched plural name wins; for example, if names of length 9 and 10
            // both match completely, currentOffset ends at 10.
            for (int i = 0; i < StandardPlural.COUNT; i++) {
                String pluralName = pluralNames[i];

                if (!pluralName.isEmpty()) {

                    // 使用 name（带 plural） 来匹配
                    previousOffset = cursor.commonPrefixLengthPreset(pluralName);

                    if (previousOffset == pluralName.length() && pluralName.length() > currentOffset) {
                        currentOffset = pluralName.length();
                    }
                    // Any nonzero common prefix sets the flag, even without a full match.
                    seenAll2 = seenAll2 || previousOffset > 0;
                }
            }

            if (currentOffset > 0) {
                state.affix = subtype;
                cursor.skip(currentOffset);
                state.setPositionFrom(cursor);
                return seenAll2;
            }
        }

        return seenAll2;
    }

    @Override
    public void postProcess(FormatState state) {
        // Do nothing.
    }

    @Override
    public boolean isOptional(CodePointCursor cursor) {
        // Reported as optional for any cursor.
        return true;
    }

    @Override
    public String toString() {
        return "<CombinedCurrencyMatcher " + subtype + ">";
    }
}
