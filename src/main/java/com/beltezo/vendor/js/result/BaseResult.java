package com.beltezo.vendor.js.result;

/**
 * The answer a web function sends to the page as JSON: whether it succeeded, and its result.
 */
public class BaseResult<T> {

    private boolean success;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /** The JSON of a failed call, with no result. */
    public static String getFailure() {
        return "{\"success\":false}";
    }
}
