package unnamed;

/**
 * Writes a point's label, or its y value when it has none, at the end of arr and returns how many
 * chars it wrote.
 */
public class DefaultValueFormatter implements CharArrayHandler {
    @Override
    public int matchChars(char[] arr, PointValue pointValue) {
        char[] text = pointValue.getLabel();
        if (text == null) {
            float y = pointValue.getY();
            text = (y == (long) y ? String.valueOf((long) y) : String.valueOf(y)).toCharArray();
        }
        int n = Math.min(text.length, arr.length);
        System.arraycopy(text, text.length - n, arr, arr.length - n, n);
        return n;
    }
}
