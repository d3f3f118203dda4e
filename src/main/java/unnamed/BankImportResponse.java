package unnamed;

/**
 * Base of the bank-import replies (BankLoginResponse, VerifyCodeResponse): the status fields every reply
 * carries, as the strings their parse methods read from the JSON body.
 */
public class BankImportResponse {
    public String resultSuccess;
    public String resultCode;
    public String resultCodeDescription;
    public String sessionId;
    public String nextRequestDelayInSeconds;
}
