/*
 * Turns an expanded barcode bit field into text: a GTIN-14 read from bit 8, then an application
 * identifier written as (392n), where n is read at bit 48, then the general-purpose data that
 * starts at bit 50.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Decodes an expanded field with application identifier 392.
 */
public final class Ai392Decoder extends Gs1BarcodeWriter {

    public Ai392Decoder(BitArray information) {
        super(information);
    }

    @Override
    public String parseInformation() throws NotFoundException, FormatException {
        // A field shorter than 48 bits has no AI digit at bit 48, so decoding reports not found.
        if (getInformation().getSize() < 48) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buf = new StringBuilder();

        int initialPosition = 8;

        appendGtin14(buf, initialPosition);
        int lastAIdigit = getGeneralDecoder().decodeNumeric(48, 2);

        buf.append("(392");
        buf.append(lastAIdigit);
        buf.append(')');
        buf.append(getGeneralDecoder().decodeGeneral(50, null).getText());

        return buf.toString();
    }

}
