/*
 * Builds a frozen sequence of matchers from a pattern string. parse sets temporary symbols,
 * modifier and lastField state, calls com.ibm.icu.impl.number.b.m with the string and this object,
 * then clears that state and freezes. c maps each field it receives to a matcher and inserts the
 * modifier between fields where needed. equals and hashCode use the pattern string alone.
 */
package unnamed;

public class PatternToken extends NumberPatternBase implements com.ibm.icu.impl.number.b.b_2 {
    public CharacterSet modifier;
    public final String pattern;
    public NumberFormatConfig symbols;
    public int lastField = 0;

    public PatternToken(String patternString) {
        this.pattern = patternString;
    }

    public static PatternToken parse(String patternString, NumberFormatConfig symbols, int flags) {
        if (patternString.isEmpty()) {
            return null;
        }
        PatternToken t = new PatternToken(patternString);
        t.symbols = symbols;
        // Flag bit 512 turns the modifier off, so c neither inserts it nor drops fields that are
        // in its set.
        if ((flags & 512) != 0) {
            t.modifier = null;
        } else {
            t.modifier = symbols.getRules();
        }
        t.lastField = 0;
        com.ibm.icu.impl.number.b.m(patternString, t);
        // c reads symbols for every negative field, and those values are present only until b.m
        // returns.
        t.symbols = null;
        t.modifier = null;
        t.lastField = 0;
        t.freeze();
        return t;
    }

    @Override
    public void c(int field) {
        CharacterSet modifier = this.modifier;
        // The modifier is inserted only after something has been added, and only when the previous
        // field is not itself in the modifier set. Example: with a set holding 32 and fields 65,
        // 32, 66, the result is matcher 65, modifier, matcher 66. Field 32 triggers the insertion
        // and is itself dropped, and 66 adds no second modifier because 32 is in the set.
        if (modifier != null && size() > 0 && (this.lastField < 0 || !modifier.getSet().contains(this.lastField))) {
            add(this.modifier);
        }
        if (field < 0) {
            switch (field) {
                case -10:
                case -9:
                case -8:
                case -7:
                case -6:
                    add(this.symbols.createNumberFormat());
                    break;
                case -5:
                    add(this.symbols.getSpelloutFormat());
                    break;
                case -4:
                    add(this.symbols.getShortFormat());
                    break;
                case -3:
                // -3 and any negative value outside -10 to -1 throw AssertionError.
                default:
                    throw new AssertionError();
                case -2:
                    add(this.symbols.getPluralFormat());
                    break;
                case -1:
                    add(this.symbols.getPercentFormat());
                    break;
            }
        } else {
            CharacterMatcher characterSet = this.modifier;
            if (characterSet == null || !characterSet.getSet().contains(field)) {
                add(CodePointMatcher.of(field));
            }
        }
        this.lastField = field;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PatternToken)) {
            return false;
        }
        PatternToken k = (PatternToken) obj;
        return this.pattern.equals(k.pattern);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.pattern.hashCode();
    }

    public String getPattern() {
        return this.pattern;
    }

    @Override // java.lang.Object
    public String toString() {
        return this.pattern;
    }
}
