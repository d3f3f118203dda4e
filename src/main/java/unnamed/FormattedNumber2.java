/*
 * CharSequence over formatted number text: charAt, length and toString read the text field
 * directly, and subSequence goes through its t method. The number info, measure unit and string
 * given to the constructor are stored in final fields. Plural operands and an attributed character
 * iterator are offered as further views over the same data.
 */
package unnamed;

import com.ibm.icu.impl.FormattedValueStringBuilderImpl;
import com.ibm.icu.text.PluralRules;
import com.ibm.icu.util.MeasureUnit;

import java.text.AttributedCharacterIterator;

public class FormattedNumber2 implements CharSequence {
    public final com.ibm.icu.impl.c text;
    public final com.ibm.icu.impl.number.e numberInfo;
    public final MeasureUnit unit;
    public final String formattedString;
    public FormattedNumber2(com.ibm.icu.impl.c string, com.ibm.icu.impl.number.e numberInfo, MeasureUnit measureUnit, String str) {
        this.text = string;
        this.numberInfo = numberInfo;
        this.unit = measureUnit;
        this.formattedString = str;
    }

    @Deprecated
    public PluralRules.e getPluralOperands() {
        // Returns the stored number info itself as the plural operands object.
        return this.numberInfo;
    }

    public AttributedCharacterIterator toAttributedCharacterIterator() {
        // Passes the text and a null second argument to FormattedValueStringBuilderImpl.g.
        return FormattedValueStringBuilderImpl.g(this.text, null);
    }

    @Override // java.lang.CharSequence
    public char charAt(int i) {
        return this.text.charAt(i);
    }

    @Override // java.lang.CharSequence
    public int length() {
        return this.text.length();
    }

    @Override // java.lang.CharSequence
    public CharSequence subSequence(int i, int i2) {
        // Both indices go straight to text.t, with no checking here.
        return this.text.t(i, i2);
    }

    @Override // java.lang.Object
    public String toString() {
        return this.text.toString();
    }
}
