package unnamed;

/**
 * getType always returns the shared TYPE, whatever type string was passed to the constructor.
 */
public class BinaryPayload extends AbstractPayload {
    public static final ShortValue TYPE = new ShortValue(0x6375);

    /**
     * Constructor
     */
    public BinaryPayload() {
    }
    
    /**
     * Constructor
     * @param type
     * @param payload
     */
    public BinaryPayload(String type, byte[] payload, int offset, int len) {
        super(type, payload, offset, len);
    }


    /**
     * Returns type of message 
     * 
     * @return the type of the message
     */
    @Override
    public ShortValue getType() {
        return TYPE;
    }

}
