package unnamed;

/**
 * Base of the pieces FieldStreamDecoder reads from an RSS expanded bit stream (DualDigitSpec,
 * TextEntry): the bit position just after the piece.
 */
public abstract class TypedEntry2 {
    public final int position;

    public TypedEntry2(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
