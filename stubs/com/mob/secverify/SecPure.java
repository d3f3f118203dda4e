// Stand-in for MobTech SecVerify (com.mob), which no registry serves: one-tap sign-in by the phone's number. No carrier
// answers here, so the number can't be fetched and nobody is signed in: both calls fail (6119140).
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

public final class SecPure {
    /** The code of every failure: no carrier network to verify the number with. */
    public static final int CODE_NOT_SIGNED_IN = 6119140;

    private SecPure() {
    }

    private static void fail(OperationCallback<?> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new VerifyException(CODE_NOT_SIGNED_IN, "not signed in: no carrier verification")));
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback, boolean ignoreCache) {
        fail(callback);
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        fail(callback);
    }
}
