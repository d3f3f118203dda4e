/*
 * Picks the prefix (3202) for values below 10000 and (3203) otherwise, and removes 10000 from the
 * larger ones; for example, 12345 gives (3203) and 2345.
 */
package unnamed;

public final class WeightCodeDecoder extends EncodedFieldDecoder {

    public WeightCodeDecoder(InformationBits information) {
        super(information);
    }

    @Override
    public void appendCode(StringBuilder buf, int newPosition) {
        if (newPosition < 10000) {
            buf.append("(3202)");
        } else {
            buf.append("(3203)");
        }
    }

    @Override
    public int getCodeValue(int code) {
        return code < 10000 ? code : code - 10000;
    }

}
