package sdk.meizu.auth.exception;

/**
 * An authorization answer that could not be read.
 */
public class ResponseParseException extends Exception {
    public ResponseParseException(String message) {
        super(message);
    }
}
