// Stand-in for MobTech SecVerify (com.mob), which no registry serves: the tokens of a one-tap sign-in.
package com.mob.secverify.pure.entity;

public class VerifyResult {
    private String token;
    private String opToken;
    private String operator;

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
