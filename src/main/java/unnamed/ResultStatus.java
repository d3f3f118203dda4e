/*
 * Holds a result type, fixed at construction, and an optional message set later. getStatusText
 * maps types 1 to 4 to upload-failed, unauthorized, not-logged-in and empty-key-field texts. Any
 * other value, 0 included, reads as capture success.
 */
package unnamed;

public class ResultStatus {
    // 结果状态
    public int type;
    public String message;

    public ResultStatus(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusText() {
        String statusText;
        switch (type) {
            case 3:
                statusText = "用户未登录";
                break;
            case 2:
                statusText = "未授权";
                break;
            case 1:
                statusText = "上传失败";
                break;
            case 4:
                statusText = "关键字段为空";
                break;
            default:
                statusText = "抓取成功";
        }
        return statusText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }
}
