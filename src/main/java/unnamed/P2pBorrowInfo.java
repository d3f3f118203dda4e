package unnamed;

/**
 * Plain data holder with public fields. The constructor sets only the six strings, so level, count
 * and priority start at 0, and error and action start as null until their setters are called.
 */
public class P2pBorrowInfo {
    public int level;
    public String title;
    public String subtitle;
    public ErrorInfo error;

    public String getTitle() {
        return title;
    }
    public String description;
    public String url;
    public String icon;
    public ActionInfo action;
    public String footer;
    public int count;

    public int priority;

    public int getLevel() {
        return level;
    }

    public String getIcon() {
        return icon;
    }

    public String getFooter() {
        return footer;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public String getDescription() {
        return description;
    }

    public ActionInfo getAction() {
        return action;
    }

    public void setAction(ActionInfo action) {
        this.action = action;
    }

    public ErrorInfo getError() {
        return error;
    }

    public P2pBorrowInfo(String title, String subtitle, String description,String url,String icon , String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.url = url;
        this.icon = icon;
        this.footer = footer;
    }

    /**
     * Stores the code, message and context exactly as passed in. Nothing is checked or defaulted.
     */
    public static class ErrorInfo {
        public int code;
        public String message;
        public String context;

        public ErrorInfo(int code, String message, String context) {
            this.code = code;
            this.message = message;
            this.context = context;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getContext() {
            return context;
        }
    }

    /**
     * Stores the four strings as passed in. The public fields can also be read directly.
     */
    public static class ActionInfo {
        public String title;
        public String url;
        public String target;
        public String extra;

        public ActionInfo(String title, String url, String target, String extra) {
            this.title = title;
            this.url = url;
            this.target = target;
            this.extra = extra;
        }

        public String getTitle() {
            return url;
        }

        public String getUrl() {
            return target;
        }

        public String getTarget() {
            return title;
        }

        public String getExtra() {
            return extra;
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
