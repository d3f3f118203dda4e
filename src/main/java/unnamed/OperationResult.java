/*
 * Mutable holder for the outcome of a relayed operation: a success flag, a message, an error code
 * and the permission array passed through.
 */
package unnamed;

/**
 * Describe: 中转结果信息
 */
public class OperationResult {

    public OperationResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the varargs array itself; called with no arguments, it stores an empty array rather
     * than null.
     */
    public void setResult(String ...permissions){
        this.permissions = permissions;
    }
    public String[] getPermissions() {
        return permissions;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 成功or失败
     */
    public boolean success = false;
    /**
     * message
     */
    public String message = "";

    /**
     * 错误代码
     */
    public int code = -2;

    /**
     * 中转的权限结果
     */
    public String[] permissions = null;

}
