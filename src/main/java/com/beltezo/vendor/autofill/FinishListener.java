package com.beltezo.vendor.autofill;

/**
 * Single-method callback taking a value of type T, so a lambda can implement it.
 */
public interface FinishListener<T> {
        void finish(T data);
    }
