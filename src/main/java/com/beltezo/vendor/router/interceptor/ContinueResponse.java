package com.beltezo.vendor.router.interceptor;

import androidx.annotation.NonNull;

import unnamed.ContinuationCallback;

public class ContinueResponse implements Response {
    @Override
    public boolean respond(RouterData req, @NonNull ContinuationCallback callback) {
        // Leaves the callback untouched, so the caller must continue or interrupt itself.
        return false;
    }
}
