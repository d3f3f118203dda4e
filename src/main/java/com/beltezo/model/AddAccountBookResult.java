package com.beltezo.model;

/**
 * The outcome of making a book from a suite template (StoreAccountBookManager): whether it worked,
 * the message to show, the failure type (-1 unknown error, -2 template file error, -3 template
 * missing or invalid, or its database failed to upgrade, -4 database newer than the app) and the
 * book made.
 */
public class AddAccountBookResult {
    private boolean success;
    private String message;
    private int failedType;
    private AccountBookVo accountBookVo;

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

    public int getFailedType() {
        return failedType;
    }

    public void setFailedType(int failedType) {
        this.failedType = failedType;
    }

    public AccountBookVo getAccountBookVo() {
        return accountBookVo;
    }

    public void setAccountBookVo(AccountBookVo accountBookVo) {
        this.accountBookVo = accountBookVo;
    }
}
