/*
 * Holds a compiled pattern string and forwards formatting and argument counting to
 * PatternFormatHelper. ofRange compiles the slice of a message between start and end into a new
 * instance.
 */
package unnamed;

public final class PatternFormatter {
    public final String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(CharSequence... argList) {
        return PatternFormatHelper.format(this.pattern, argList);
    }

    public StringBuilder formatTo(StringBuilder dst, int[] begin, CharSequence... argList) {
        return PatternFormatHelper.formatTo(this.pattern, dst, begin, argList);
    }

    @Override // java.lang.Object
    public String toString() {
        // Fills each argument slot with its own placeholder and formats with those. For example,
        // two arguments give "{0}" and "{1}". begin is passed as null.
        int count = getArgumentCount();
        String[] strArr = new String[count];
        for (int i = 0; i < count; i++) {
            strArr[i] = "{" + i + "}";
        }
        return formatTo(new StringBuilder(), null, strArr).toString();
    }

    public static PatternFormatter ofRange(CharSequence message, int start, int end) {
        String formatter = PatternFormatHelper.compile(message, new StringBuilder(), start, end);
        return new PatternFormatter(formatter);
    }

    public int getArgumentCount() {
        return PatternFormatHelper.getArgumentCount(this.pattern);
    }
}
