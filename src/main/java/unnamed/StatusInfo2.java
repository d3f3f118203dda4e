/*
 * Extends FinanceUrlLauncher with a code, a severity and a message. Each is a public field that is
 * also reached through plain getters and setters, and nothing here checks its value.
 */
package unnamed;

public class StatusInfo2 extends FinanceUrlLauncher {
    public int code;
    public int severity;
    public String message;

    public String getMessage() {
        return message;
    }

    public int getSeverity() {
        return severity;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String value) {
        message = value;
    }

    public void setSeverity(int value) {
        severity = value;
    }

    public void setCode(int value) {
        code = value;
    }

}
