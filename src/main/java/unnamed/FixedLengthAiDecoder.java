/*
 * Decodes by passing a new StringBuilder and the value 5 to a() on the object that b() returns,
 * and returns the resulting text.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class FixedLengthAiDecoder extends m1 {

    public FixedLengthAiDecoder(mo0 information) {
        super(information);
    }

    @Override
    public String d() throws NotFoundException, FormatException {
        StringBuilder buff = new StringBuilder();

        return this.b().a(buff, 5);
    }

}
