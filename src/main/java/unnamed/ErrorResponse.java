package unnamed;

/**
 * The accurat API's bare answer (its error code and message), for calls whose result is not read.
 */
public class ErrorResponse {
    public int errCode;
    public String errMsg;
}
