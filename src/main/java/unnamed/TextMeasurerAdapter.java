/*
 * Adapts NumberFormatter to CharDecoder: measure calls formatFloat, findIndex calls formatWithFill
 * with the pair's size and text; the constructor first sets the decimal separator.
 */
package unnamed;

public class TextMeasurerAdapter implements CharDecoder {
    public NumberFormatter measurer = new NumberFormatter();

    public TextMeasurerAdapter() {
        measurer.initDecimalSeparator();
    }

    @Override
    public int measure(char[] generator, float itemSize, int index) {
        return measurer.formatFloat(generator, itemSize, index);
    }

    @Override
    public int findIndex(char[] dest, CharArrayFloatPair pair) {
        return measurer.formatWithFill(dest, pair.getSize(), pair.getText());
    }

}
