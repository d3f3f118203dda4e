package unnamed;

/**
 * Base of the pieces FieldStreamDecoder reads from an RSS expanded bit stream (DualDigitSpec,
 * TextEntry): the bit position just after the piece.
 */
public abstract class DecodedObject {
    public final int position;

    public DecodedObject(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
