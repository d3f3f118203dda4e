/*
 * Encodes a string into a ByteBuffer with a fixed charset, or tests whether it can be encoded.
 * Encoding runs the encoder in a loop: characters the charset cannot encode are consumed one at a
 * time and passed to ByteBufferUtils.appendEscaped, a full buffer is grown, and underflow flushes
 * and stops.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Encodes strings into byte buffers with a given charset.
 */
public class CharsetByteEncoder implements ResourceLoader {
    public final Charset charset;

    public CharsetByteEncoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public ByteBuffer readFileBuffer(String path) {
        // Each call builds its own encoder, so no encoder state is shared between calls; REPORT
        // makes encode stop with a malformed or unmappable result instead of substituting a
        // character.
        final CharsetEncoder encoder = charset.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);

        final CharBuffer cb = CharBuffer.wrap(path);
        // Starts at about one and a half bytes per char, rounded up: a 5-char string gets 5 + 3 =
        // 8 bytes.
        ByteBuffer parsedString = ByteBuffer.allocate(path.length() + (path.length() + 1) / 2);

        // An empty string skips the loop, so nothing is flushed and the result has limit 0.
        while (cb.remaining() > 0) {
            final CoderResult cr = encoder.encode(cb, parsedString, true);

            if (cr.isUnmappable() || cr.isMalformed()) {
                // Each character that cannot be encoded takes up to 6 bytes
                final int requiredSize = cr.length() * 6;
                if (requiredSize > parsedString.remaining()) {
                    parsedString = ByteBufferUtils.grow(parsedString, parsedString.position() + requiredSize);
                }
                for (int i = 0; i < cr.length(); i++) {
                    ByteBufferUtils.appendEscaped(parsedString, cb.get());
                }
            } else if (cr.isOverflow()) {
                parsedString = ByteBufferUtils.grow(parsedString, 0);
            } else if (cr.isUnderflow()) {
                encoder.flush(parsedString);
                break;
            }
        }

        ((Buffer) parsedString).limit(parsedString.position());
        ((Buffer) parsedString).rewind();
        // The limit was moved to the write position and the position back to 0, so readers see
        // only the encoded bytes.
        return parsedString;
    }

    @Override
    public boolean hasAsset(String path) {
        final CharsetEncoder encoder = charset.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        return encoder.canEncode(path);
    }
}
