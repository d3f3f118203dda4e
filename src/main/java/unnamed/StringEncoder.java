package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A {@link ResourceLoader} that encodes the given string into a ByteBuffer.
 * If a charset is null, it will use the platform default.
 *
 */
public class StringEncoder implements ResourceLoader {

    public final String charsetName;

    public StringEncoder() {
        this.charsetName = null;
    }

    @Override
    public boolean hasAsset(String fileName) {
        // Every name counts as available, because the name itself is the content.
        return true;
    }

    /**
     * The fileName text is encoded and wrapped; nothing is read from disk. An unknown charset name
     * throws UnsupportedEncodingException, an IOException.
     */
    @Override
    public ByteBuffer readFileBuffer(String fileName) throws IOException {
        ByteBuffer byteBuffer;
        if (null == charsetName) {
            // The platform default charset is used, so the bytes can differ between devices.
            byteBuffer = ByteBuffer.wrap(fileName.getBytes());
        } else {
            byteBuffer = ByteBuffer.wrap(fileName.getBytes(charsetName));
        }
        return byteBuffer;
    }

    public StringEncoder(String charsetName) {
        this.charsetName = charsetName;
    }
}
