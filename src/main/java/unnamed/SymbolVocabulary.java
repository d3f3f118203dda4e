/*
 * Maps integer token types to literal, symbolic and display names held in three arrays indexed by
 * type. fromNames splits one combined name array by each name's first character. getDisplayName
 * falls back from the display name to the literal name, then the symbolic name, and finally the
 * number itself.
 */
package unnamed;

import java.util.Arrays;

public class SymbolVocabulary implements TokenVocabulary {

    /**
     * Shared vocabulary that fromNames returns for null or empty input.
     */
    public static final SymbolVocabulary EMPTY;
    public static final String[] EMPTY_NAMES = new String[0];

    public final String[] literalNames;
    public final String[] symbolicNames;
    public final String[] displayNames;
    public final int maxTokenType;

    public SymbolVocabulary(String[] literalNames, String[] symbolicNames) {
        this(literalNames, symbolicNames, null);
    }

    public static TokenVocabulary fromNames(String[] tokenNames) {
        if (tokenNames == null || tokenNames.length == 0) {
            return EMPTY;
        }

        String[] literalNames = Arrays.copyOf(tokenNames, tokenNames.length);
        String[] symbolicNames = Arrays.copyOf(tokenNames, tokenNames.length);
        for (int i = 0; i < tokenNames.length; i++) {
            String tokenName = tokenNames[i];
            if (tokenName == null) {
                continue;
            }

            if (!tokenName.isEmpty()) {
                char firstChar = tokenName.charAt(0);
                // A leading quote marks a literal name and a leading uppercase letter a symbolic
                // one, and any other name ends up in neither. For {"'+'", "ID", "expr"} the
                // literals are {"'+'", null, null} and the symbolics {null, "ID", null}.
                if (firstChar == '\'') {
                    symbolicNames[i] = null;
                    continue;
                } else if (Character.isUpperCase(firstChar)) {
                    literalNames[i] = null;
                    continue;
                }
            }

            /* wasn't a literal or symbolic name */
            literalNames[i] = null;
            symbolicNames[i] = null;
        }
        // The original array becomes the display names, so all three names in that example remain
        // available for display.
        return new SymbolVocabulary(literalNames, symbolicNames, tokenNames);
    }

    @Override
    public String getLiteralName(int tokenType) {
        if (tokenType >= 0 && tokenType < literalNames.length) {
            return literalNames[tokenType];
        }

        return null;
    }

    @Override
    public String getDisplayName(int tokenType) {
        if (tokenType >= 0 && tokenType < displayNames.length) {
            String displayName = displayNames[tokenType];
            if (displayName != null) {
                return displayName;
            }
        }

        String literalName = getLiteralName(tokenType);
        if (literalName != null) {
            return literalName;
        }

        String symbolicName = getSymbolicName(tokenType);
        if (symbolicName != null) {
            return symbolicName;
        }

        // A type with no name in any array, such as 7 in arrays shorter than 8, yields "7".
        return Integer.toString(tokenType);
    }

    @Override
    public String getSymbolicName(int tokenType) {
        if (tokenType >= 0 && tokenType < symbolicNames.length) {
            return symbolicNames[tokenType];
        }

        // -1 is never a valid index, so it always reaches this check and is named EOF.
        if (tokenType == -1) {
            return "EOF";
        }

        return null;

    }

    static {
        // Static initializers run in textual order, so EMPTY_NAMES is already set when this runs.
        EMPTY = new SymbolVocabulary(EMPTY_NAMES, EMPTY_NAMES, EMPTY_NAMES);
    }

    public SymbolVocabulary(String[] literalNames, String[] symbolicNames, String[] displayNames) {
        // Null arrays become EMPTY_NAMES, so the lookups never need null checks.
        this.literalNames = literalNames != null ? literalNames : EMPTY_NAMES;
        this.symbolicNames = symbolicNames != null ? symbolicNames : EMPTY_NAMES;
        this.displayNames = displayNames != null ? displayNames : EMPTY_NAMES;
        // Highest type any array covers: lengths 3, 2 and 0 give 2, and all-empty arrays give -1.
        this.maxTokenType = Math.max(this.displayNames.length, Math.max(this.literalNames.length, this.symbolicNames.length)) - 1;
    }
}
