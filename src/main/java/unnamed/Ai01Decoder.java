/*
 * Produces the text for data carrying the (01) identifier: the prefix, then the general decoder's
 * numeric value at 4, digit groups from 8, and the remaining codes from 48.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class Ai01Decoder extends Ai01BaseDecoder {

  public Ai01Decoder(BitArray information) {
    super(information);
  }

  @Override
  public String parseInformation() throws NotFoundException, FormatException {
    StringBuilder buf = new StringBuilder();
    buf.append("(01)");
    int initialGs1Position = buf.length();
    buf.append(getGeneralDecoder().extractNumericValue(4, 4));

    appendDigitGroups(buf, 8, initialGs1Position);

    return getGeneralDecoder().decodeAllCodes(buf, 48);
  }

}
