package unnamed;

/**
 * Outcome of a password-reset request: code 0 sent, 2 account unknown, 5 network failure, other
 * codes as the server gave them; the message to show and the account the reset went to.
 */
public class PasswordResetResult {
    public int code;
    public String message;
    public String account;

    public PasswordResetResult(int code, String message, String account) {
        this.code = code;
        this.message = message;
        this.account = account;
    }
}
