/*
 * Contract for two char-array operations: an index lookup and a width-based measurement.
 */
package unnamed;

public interface CharDecoder {

    int findIndex(char[] sbcChars, CharArrayFloatPair pair);

    int measure(char[] chars, float widthSP, int odd);

}
