package com.beltezo.http;

import retrofit2.Call;

/**
 * It's an {@link Call} with extra function.
 */
public interface ApiCall<T> extends Call<T> {

    /**
     * Synchronous variant whose failures surface as a thrown Exception instead of a Response.
     */
    T executeOrThrow() throws Exception;

    /**
     * The same call under the name other callers use.
     */
    default T k0() throws Exception {
        return executeOrThrow();
    }

    default T b0() throws Exception {
        return executeOrThrow();
    }

    default T syncGet() throws Exception {
        return executeOrThrow();
    }

    default T syncExecute() throws Exception {
        return executeOrThrow();
    }
}
